/*
 * Tests for InterstitialGateActivity's buttons and rating prompt, each on a gate opened with item
 * 0's extras. The rating prompt is taken as the latest dialog, so rate works only right after
 * startGate, before anything else shows a dialog. The game-launch test clicks the same view twice,
 * first with no game known to the package manager, then after registering one.
 */
package com.altalor.tntmodaddon;

import static com.altalor.tntmodaddon.Screens.closeAd;
import static com.altalor.tntmodaddon.Screens.idle;
import static com.altalor.tntmodaddon.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterstitialGateActivityTest {

    private static InterstitialGateActivity startGate() {
        return Screens.open(InterstitialGateActivity.class, Screens.itemIntent(0));
    }

    private static AlertDialog rate(float stars) {
        // Assumes the latest dialog is the rating prompt, an androidx AlertDialog. Another dialog
        // shown in between would fail the cast or the view lookup.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) prompt.findViewById(R.id.shlk8hc)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before the caller checks for a started activity or a
        // toast.
        idle();
        return prompt;
    }

    @Test
    public void launchOpensTheGameWhenInstalledElseSaysItIsNot() {
        InterstitialGateActivity screen = startGate();
        screen.findViewById(R.id.Vih36m9).performClick();
        idle();
        // With no launcher activity for the game's package, nothing is started and a dialog
        // explains instead.
        assertNull(next(screen));
        AlertDialog notInstalled = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notInstalled.isShowing());
        assertEquals(screen.getString(R.string.ckihiqalax3aqy9),
                ((TextView) notInstalled.findViewById(android.R.id.message)).getText().toString());

        // Registers an activity in the package named by this string resource, with a MAIN/LAUNCHER
        // filter, so a launcher lookup for that package finds it. The class name only needs to be
        // consistent.
        String game = screen.getString(R.string.vmegbjo5pyd0);
        ComponentName gameActivity = new ComponentName(game, game + ".MainActivity");
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        packages.addActivityIfNotPresent(gameActivity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(gameActivity, launcher);
        screen.findViewById(R.id.Vih36m9).performClick();
        Intent launch = next(screen);
        assertEquals(gameActivity, launch.getComponent());
        // Masks the flags, so other flags may be set too, but NEW_TASK is required.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void continueOpensTheList() {
        InterstitialGateActivity screen = startGate();
        screen.findViewById(R.id.G9c6eoazlkvqzsc78).performClick();
        closeAd();
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void ratingPromptShowsOnceAndAHighRatingOpensTheStore() throws Exception {
        InterstitialGateActivity screen = startGate();
        // Five stars counts as high and opens the store listing. Three stars, in
        // aLowRatingShowsThanks, does not, so the threshold lies above 3.
        AlertDialog prompt = rate(5);
        Intent store = next(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.altalor.tntmodaddon", store.getDataString());

        // A new gate instance shows no new prompt, since the latest dialog is still the first one.
        // The "already shown" state outlives the activity.
        startGate();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLowRatingShowsThanks() {
        InterstitialGateActivity screen = startGate();
        rate(3);
        // A low rating starts nothing and shows a toast with the thanks string instead.
        assertNull(next(screen));
        assertEquals(screen.getString(R.string.Uwsyrxrnjmju8jw), ShadowToast.getTextOfLatestToast());
    }
}
