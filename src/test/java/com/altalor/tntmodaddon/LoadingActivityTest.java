/*
 * Runs LoadingActivity for item 1 from its picture to the handoff. It clicks the start view, waits
 * until the background progress shows the next view, opens and closes the interstitial, and checks
 * that InterstitialGateActivity gets the same five extras.
 */
package com.altalor.tntmodaddon;

import static com.altalor.tntmodaddon.Screens.closeAd;
import static com.altalor.tntmodaddon.Screens.next;
import static com.altalor.tntmodaddon.Screens.waitUntilVisible;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void startThenContinueOpensTheGateWithTheSameExtras() throws Exception {
        Intent intent = Screens.itemIntent(1);
        LoadingActivity screen = Screens.open(LoadingActivity.class, intent);
        ImageView picture = screen.findViewById(R.id.Vklr3hx7p);
        // Item 1's picture differs from item 0's in AdLoadingActivityTest, so the picture follows
        // the item.
        assertEquals(R.drawable.mlduueiztsnf602b, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // This screen's start view has its own id, unlike AdLoadingActivity's.
        screen.findViewById(R.id.ukv9f2xvwp2).performClick();
        waitUntilVisible(screen.findViewById(R.id.Nsjt3f5j2ilwga));
        // After the progress this screen shows its own message string, not the one
        // AdLoadingActivity shows.
        assertEquals(screen.getString(R.string.Vi1zesqz),
                ((TextView) screen.findViewById(R.id.Jrngdldxxg1b4iu)).getText().toString());
        screen.findViewById(R.id.Nsjt3f5j2ilwga).performClick();
        closeAd();
        Screens.assertOpensWithSameExtras(InterstitialGateActivity.class, intent, next(screen));
    }
}
