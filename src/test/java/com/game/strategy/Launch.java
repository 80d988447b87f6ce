/*
 * Drives the app's launch in one Robolectric test with native graphics: it starts StubServer,
 * builds SplashActivity, confirms the privacy dialog and grants requested permissions if they
 * appear, then follows each started activity until MainActivity or a 20-second limit. idle
 * advances the main looper while real time passes, and show prints the visible texts and saves a
 * PNG.
 */
package com.game.strategy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.game.strategy.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The app's start: runs the launcher (SplashActivity) against the stand-in server as a first-time
 * user would (accepts the privacy dialog, grants the permissions), follows the started activities to
 * MainActivity and its four tabs, and prints each screen with its texts and a PNG in target/screens/.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Counts calls to show; it numbers the printed headers and the PNG file names.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("stand-in server at " + server.url());
        // setup drives the activity through creation until it is visible, so any dialog it opens
        // on start already exists.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(300);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show(activity, "privacy dialog", privacy);
            privacy.findViewById(R.id.tv_confirm).performClick();
            idle(100);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            show(activity, "permissions asked", null);
            // Permissions are granted in the shadow application, then the activity's callback is
            // invoked by hand with PERMISSION_GRANTED for each requested name.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        boolean adShown = false;
        // Wall-clock limit: if MainActivity is not reached in 20 seconds, the loop ends and the
        // last activity is printed as the main screen.
        long end = System.currentTimeMillis() + 20000;
        while (!(activity instanceof MainActivity) && System.currentTimeMillis() < end) {
            idle(200);
            // getNextStartedActivity consumes the intent, so each started activity is followed
            // once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The old activity is finished and the next one is built from the same Intent, so
                // its extras reach it.
                activity.finish();
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                idle(300);
            } else if (!adShown && activity.findViewById(R.id.splash_holder) != null
                    && activity.findViewById(R.id.splash_holder).getVisibility() != View.VISIBLE) {
                // A splash_holder that exists but is not VISIBLE is taken as the ad phase; 2.5
                // seconds of idling lets it draw, and adShown limits this to one capture.
                idle(2500);
                show(activity, "splash ad", null);
                adShown = true;
            }
        }
        show(activity, "main screen", null);
        if (activity instanceof MainActivity) {
            for (int id : new int[]{R.id.rb_strategy, R.id.rb_map, R.id.rb_my, R.id.rb_home}) {
                RadioButton tab = activity.findViewById(id);
                tab.performClick();
                idle(500);
                show(activity, "tab " + tab.getText(), null);
            }
        }
        System.out.println("stand-in calls: " + server.hits.size());
    }

    /**
     * The do-while runs at least one step, even for 0; idle(100) runs about five steps, each
     * advancing the looper 20 ms and sleeping 20 ms so work on other threads can post back.
     */
    private void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void show(Activity activity, String what, Dialog dialog) throws Exception {
        screen++;
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        texts(root, texts);
        if (dialog != null) {
            texts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== screen " + screen + " (" + what + "): " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Screen 3 in SplashActivity is saved as 03-SplashActivity.png; %02d keeps names in order
        // up to 99.
        File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        // Math.max gives at least 1 by 1, since createBitmap throws on zero width or height, as
        // for a root not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // Centers the dialog: a 1080-wide root and an 800-wide dialog give a 140-pixel
            // horizontal shift.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png.getPath());
    }

    private static void texts(View view, List<String> out) {
        // isShown is false if this view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // RadioButton extends TextView, so tab labels are collected; empty texts are dropped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
