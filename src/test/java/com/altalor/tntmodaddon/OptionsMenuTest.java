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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Test
    public void eachItemScreenStoresTheConsentChoiceAndOpensThePrivacyPage() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("yeq8xcvl0emkbbu", Context.MODE_PRIVATE);
        Intent item = Screens.itemIntent(0);
        for (Class<? extends Activity> screenClass : List.of(AdLoadingActivity.class,
                LoadingActivity.class, InterstitialGateActivity.class)) {
            Activity screen = Screens.open(screenClass, item);
            for (int choice : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                shadowOf(screen).clickMenuItem(R.id.Lm2rnc42ogmde);
                idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(choice).performClick();
                idle();
                boolean nonPersonalized = choice == DialogInterface.BUTTON_NEGATIVE;
                assertEquals(screenClass.getSimpleName(), nonPersonalized,
                        prefs.getBoolean("iq3f7b1awp1", !nonPersonalized));
            }

            shadowOf(screen).clickMenuItem(R.id.ooevmksqj7i1z);
            Intent page = next(screen);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(app.getString(R.string.bnnj5cwxm), page.getDataString());
        }
    }

    @Test
    public void aChoiceMadeOnAScreenAppliesToTheAdsThatItRequestsLater() {
        ActivityController<InterstitialGateActivity> gate = Robolectric.buildActivity(
                InterstitialGateActivity.class, new Intent(Screens.itemIntent(0))
                        .setClass(RuntimeEnvironment.getApplication(), InterstitialGateActivity.class)).setup();
        InterstitialGateActivity screen = gate.get();
        shadowOf(screen).clickMenuItem(R.id.Lm2rnc42ogmde);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        screen.findViewById(R.id.G9c6eoazlkvqzsc78).performClick();
        closeAd();
        // Back from the list: the screen resumes and requests new ads.
        gate.pause().stop().restart().start().resume();
        idle();
        assertEquals("Ad: non-personalized",
                ((AdView) screen.findViewById(R.id.bannerAdView)).getText().toString());
    }
}
