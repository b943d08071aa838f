/*
 * Exercises the options menu that the three item screens share. Its consent entry opens
 * ConsentForm's dialog, and its privacy entry opens a web page. The first test checks, per screen,
 * that each button stores the matching flag and that the page intent carries the URL from
 * resources. The second checks that a choice made on a screen reaches the banner requested when
 * that screen resumes.
 */
package com.altalor.tntmodaddon;

import static com.altalor.tntmodaddon.Screens.closeAd;
import static com.altalor.tntmodaddon.Screens.idle;
import static com.altalor.tntmodaddon.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    /** Opens the consent form from the screen's menu and presses one of its buttons. */
    private static void chooseConsent(Activity screen, int button) {
        // clickMenuItem delivers the selection of this id without opening the menu on screen. idle
        // then runs the posted form load, so the dialog is showing before the click below.
        shadowOf(screen).clickMenuItem(R.id.Lm2rnc42ogmde);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void eachItemScreenStoresTheConsentChoiceAndOpensThePrivacyPage() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("yeq8xcvl0emkbbu", Context.MODE_PRIVATE);
        Intent item = Screens.itemIntent(0);
        for (Class<? extends Activity> screenClass : List.of(AdLoadingActivity.class,
                LoadingActivity.class, InterstitialGateActivity.class)) {
            Activity screen = Screens.open(screenClass, item);
            // Negative comes first, then positive, so the second choice must overwrite the first,
            // not just set a fresh key.
            for (int choice : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                chooseConsent(screen, choice);
                boolean nonPersonalized = choice == DialogInterface.BUTTON_NEGATIVE;
                assertEquals(screenClass.getSimpleName(), nonPersonalized,
                        prefs.getBoolean("iq3f7b1awp1", !nonPersonalized));
            }

            shadowOf(screen).clickMenuItem(R.id.ooevmksqj7i1z);
            // next consumes the recorded start, so each loop pass reads only this screen's intent.
            Intent page = next(screen);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(app.getString(R.string.bnnj5cwxm), page.getDataString());
        }
    }

    @Test
    public void aChoiceMadeOnAScreenAppliesToTheAdsThatItRequestsLater() {
        // Keeps the controller so the test can drive the screen's lifecycle by hand later.
        ActivityController<InterstitialGateActivity> gate =
                Screens.start(InterstitialGateActivity.class, Screens.itemIntent(0));
        InterstitialGateActivity screen = gate.get();
        // Non-personalized is chosen here, while no flag was stored before, so the banner would
        // otherwise say personalized.
        chooseConsent(screen, DialogInterface.BUTTON_NEGATIVE);
        screen.findViewById(R.id.G9c6eoazlkvqzsc78).performClick();
        closeAd();
        // Back from the list: the screen resumes and requests new ads.
        gate.pause().stop().restart().start().resume();
        // Runs the banner load that resuming posted, since AdView sets its text only when that
        // posted task runs.
        idle();
        assertEquals("Ad: non-personalized",
                ((AdView) screen.findViewById(R.id.bannerAdView)).getText().toString());
    }
}
