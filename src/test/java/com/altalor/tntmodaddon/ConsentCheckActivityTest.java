/*
 * Starts ConsentCheckActivity twice in one test. On the first start nothing is stored, so the
 * consent form opens. Pressing its negative button stores the app's flag and moves on to
 * MainActivity. Before the second start only the app's preferences are cleared. ConsentInformation
 * still holds the earlier status in its own file, so no form opens and the flag is written again
 * from that status.
 */
package com.altalor.tntmodaddon;

import static com.altalor.tntmodaddon.Screens.idle;
import static com.altalor.tntmodaddon.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentCheckActivityTest {

    @Test
    public void firstStartAsksAndStoresTheChoiceLaterStartsUseTheStoredStatus() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("yeq8xcvl0emkbbu", Context.MODE_PRIVATE);
        ConsentCheckActivity first = Robolectric.buildActivity(ConsentCheckActivity.class).setup().get();
        // Runs the consent update and form load that were posted to the main looper. Before this,
        // no dialog is showing.
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // In ConsentForm's dialog the negative button is the non-personalized choice, which sets
        // the app's flag to true.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean("iq3f7b1awp1", false));
        assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Clears only the app's file. The status that ConsentForm stored lives in another
        // preferences file and survives.
        prefs.edit().clear().commit();
        ConsentCheckActivity second = Robolectric.buildActivity(ConsentCheckActivity.class).setup().get();
        idle();
        // The latest dialog is still the first form, which proves the second start showed none.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        // The flag was cleared above, so true here means the screen rewrote it from the status it
        // got back.
        assertTrue(prefs.getBoolean("iq3f7b1awp1", false));
        assertEquals(MainActivity.class.getName(), next(second).getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
