/*
 * Robolectric tests for AdLoadingActivity, always starting from the intent that a real tap in
 * MainActivity produces. A click on the start view begins background work that the test waits out
 * with waitUntilVisible, pumping the main looper. A click on the view that then appears shows the
 * interstitial dialog, and closeAd dismisses it. They check the picture and heading for item 0,
 * the copied .mcaddon file and the handoff of the same extras to LoadingActivity. They also check
 * how the stored consent flag shapes the banner and how leaving waits for the interstitial.
 */
package com.altalor.tntmodaddon;

import static com.altalor.tntmodaddon.Screens.closeAd;
import static com.altalor.tntmodaddon.Screens.next;
import static com.altalor.tntmodaddon.Screens.waitUntilVisible;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingActivityTest {

    @Test
    public void startCopiesTheItemAndOpenGoesOnWithTheSameExtras() throws Exception {
        // Position 0 is the item whose heading is "Mega TNT" and whose file name is
        // mega_tnt.mcaddon, as the asserts below show.
        Intent intent = Screens.itemIntent(0);
        AdLoadingActivity screen = Screens.open(AdLoadingActivity.class, intent);
        ImageView picture = screen.findViewById(R.id.Vklr3hx7p);
        // getCreatedFromResId reports which resource the drawable was inflated from, so this
        // proves the screen picked item 0's picture.
        assertEquals(R.drawable.mlduueiztsnf601a, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals("Mega TNT", ((TextView) screen.findViewById(R.id.ljhdqyptmjix3o)).getText().toString());

        screen.findViewById(R.id.A6ru3veqwpda).performClick();
        waitUntilVisible(screen.findViewById(R.id.Nsjt3f5j2ilwga));
        assertEquals(screen.getString(R.string.Dnwqlisp),
                ((TextView) screen.findViewById(R.id.Jrngdldxxg1b4iu)).getText().toString());
        // Compares byte for byte with the asset in the source tree. The relative path resolves
        // against the working directory, so the test must run from the module root. The copy is
        // named after the item's file name and lands in getFilesDir().
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/1.mcaddon")),
                Files.readAllBytes(new File(screen.getFilesDir(), "mega_tnt.mcaddon").toPath()));

        // The click shows the interstitial. The next screen starts only after closeAd dismisses
        // it, so next(screen) must come after closeAd.
        screen.findViewById(R.id.Nsjt3f5j2ilwga).performClick();
        closeAd();
        Screens.assertOpensWithSameExtras(LoadingActivity.class, intent, next(screen));
    }

    @Test
    public void aMissingAssetStillEndsWithOpen() throws Exception {
        // Only the first extra changes, to "9". With that value the file is not written, which
        // shows that this extra, not the file name, chooses the asset.
        Intent intent = new Intent(Screens.itemIntent(0)).putExtra("krx5uxrj6vkk7a4g", "9");
        AdLoadingActivity screen = Screens.open(AdLoadingActivity.class, intent);
        screen.findViewById(R.id.A6ru3veqwpda).performClick();
        // The screen still reaches the view that appears after the work, so a failed copy does not
        // stop the flow.
        waitUntilVisible(screen.findViewById(R.id.Nsjt3f5j2ilwga));
        assertFalse(new File(screen.getFilesDir(), "mega_tnt.mcaddon").exists());
    }

    @Test
    public void adsFollowTheStoredFlagAndLeavingShowsTheInterstitialFirst() {
        AdLoadingActivity personalized = Screens.open(AdLoadingActivity.class, Screens.itemIntent(0));
        AdView banner = personalized.findViewById(R.id.bannerAdView);
        // With no stored flag, as in a fresh test, the banner asks for personalized ads.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad: personalized", banner.getText().toString());

        // commit writes synchronously, so the screen created on the next line already reads true.
        // True here yields the non-personalized banner.
        RuntimeEnvironment.getApplication().getSharedPreferences("yeq8xcvl0emkbbu", Context.MODE_PRIVATE)
                .edit().putBoolean("iq3f7b1awp1", true).commit();
        AdLoadingActivity screen = Screens.open(AdLoadingActivity.class, Screens.itemIntent(0));
        assertEquals("Ad: non-personalized",
                ((AdView) screen.findViewById(R.id.bannerAdView)).getText().toString());
        // finish does not finish at once while an interstitial is ready. The ad dialog shows
        // first, and isFinishing turns true only after it is closed.
        screen.finish();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        closeAd();
        assertTrue(screen.isFinishing());

        // An ad that expired fails to show, and leaving still closes each screen.
        for (Class<? extends Activity> screenClass : List.of(AdLoadingActivity.class,
                LoadingActivity.class, InterstitialGateActivity.class)) {
            Activity stale = Screens.open(screenClass, Screens.itemIntent(0));
            // Advances the main looper's clock by an hour without real waiting and runs everything
            // scheduled in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            stale.finish();
            assertTrue(screenClass.getSimpleName(), stale.isFinishing());
        }
    }
}
