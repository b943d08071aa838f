/*
 * start resolves the launcher activity, runs it to the resumed state and drains the main looper.
 * It then passes each window's root view to show. show prints the visible texts through the
 * recursive printTexts walk and renders the same view into a PNG.
 */
package com.altalor.tntmodaddon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start: Robolectric is its host here, and runs only inside JUnit. Like a phone's
 * launcher, this finds the MAIN/LAUNCHER activity through the package manager, starts it, prints
 * what the screen and any open dialog show, and saves them as PNGs under target/. It asserts
 * nothing. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity gives null when nothing matches MAIN/LAUNCHER in the package, and then
        // this line throws NullPointerException. The manifest must declare a launcher activity.
        ActivityInfo launcher = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        // Makes the intent explicit, so the started activity receives the same component a
        // launcher would send.
        launch.setClassName(launcher.packageName, launcher.name);
        // asSubclass throws ClassCastException if the named class is not an Activity. setup()
        // drives it through create, start, resume and becoming visible, so its views get a size.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.name).asSubclass(Activity.class), launch).setup().get();
        // Runs work posted to the main looper during startup, such as a consent update or form
        // load, so a dialog opened that way is already showing.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launcher.name + ", titled \"" + activity.getTitle() + "\"");
        show(activity.getWindow().getDecorView(), "target/start-screen.png");
        // Null when no dialog was shown in this test, which the check below handles.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Open dialog:");
            show(dialog.getWindow().getDecorView(), "target/start-dialog.png");
        }
    }

    private static void show(View root, String png) throws IOException {
        printTexts(root);
        // The view must already be laid out, since createBitmap throws IllegalArgumentException
        // for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels reach the bitmap only because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // target/. The folder must exist, or this throws FileNotFoundException.
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (saved as " + png + ")");
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped with its whole subtree, so texts inside
        // hidden containers are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Texts print depth-first in child order, which follows the
        // layout's nesting.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
