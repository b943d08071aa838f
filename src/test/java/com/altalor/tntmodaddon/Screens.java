/*
 * Static helpers for the tests. itemIntent makes a real MainActivity handle a row tap, so every
 * screen starts with exactly what the list sends. start and open launch a screen with a copy of
 * that intent. next, waitUntilVisible and closeAd read Robolectric's records of started activities
 * and dialogs and pump the main looper.
 */
package com.altalor.tntmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do as a user would: choose an item, wait for the progress, close an ad. */
final class Screens {
    private Screens() {
    }

    /** The intent that the list sends when the item at this position is chosen. */
    static Intent itemIntent(int position) {
        // A fresh MainActivity per call. setup runs the lifecycle through resume, so the list
        // already has its adapter and listener.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView itemList = main.findViewById(R.id.item_list);
        // Calls the list's click listener for this position, which must be within the headings
        // array.
        shadowOf(itemList).performItemClick(position);
        // Returns the intent the listener started.
        return next(main);
    }

    /** Starts a screen with the item's extras, as the screen before it sends them. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent item) {
        // Copies the intent before retargeting it, so the caller's item intent keeps its component
        // and can be reused for several screens. The five extras carry over.
        return Robolectric.buildActivity(screen,
                new Intent(item).setClass(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    static <T extends Activity> T open(Class<T> screen, Intent item) {
        return start(screen, item).get();
    }

    /** Asserts that the next screen was opened with the five extras that this one received. */
    static void assertOpensWithSameExtras(Class<?> screen, Intent received, Intent sent) {
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        for (String key : new String[] {"krx5uxrj6vkk7a4g", "D4mufomk74bhjg", "tmd6cvmjdw9",
                "mpywwctyh9kest", "g5ichx2jif3"}) {
            // The key is the assert message, so a failure names the extra that differs.
            assertEquals(key, received.getStringExtra(key), sent.getStringExtra(key));
        }
    }

    static Intent next(Activity activity) {
        // Removes the intent from the queue of started activities. A second call returns the start
        // after it, or null when nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the progress thread works, until the view shows. */
    static void waitUntilVisible(View view) throws InterruptedException {
        // A real 30-second wall-clock budget, because the progress runs on its own thread. The
        // view change it posts reaches the view only when idle runs the main looper.
        long deadline = System.currentTimeMillis() + 30_000;
        while (view.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            // Gives the worker thread time to post its next update before the looper is drained
            // again.
            Thread.sleep(5);
            idle();
        }
        assertTrue("not shown in time", view.getVisibility() == View.VISIBLE);
    }

    /** Closes the interstitial that is showing, as its close button does. */
    static void closeAd() {
        // Needs a dialog to have been shown in this test, since getLatestDialog gives null
        // otherwise.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue("no ad is showing", ad.isShowing());
        ad.dismiss();
        // Android delivers the dismiss listener through a message, so this idle lets it run before
        // the caller checks for a started screen or a finishing one.
        idle();
    }
}
