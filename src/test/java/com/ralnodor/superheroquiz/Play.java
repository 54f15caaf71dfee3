/*
 * Runs a scripted session in Robolectric. open starts a screen. After the launch, after each tap
 * and after the optional wait, step advances the main looper, switches to any activity just
 * started, and prints the visible views, a showing dialog and any new toasts. The controller,
 * activity and toasts fields carry this state from one step to the next. Taps and the screenshot
 * both use front(), which is a showing dialog's window, or else the activity's.
 */
package com.ralnodor.superheroquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric stands in for the phone. Launches the manifest's launcher activity, taps the
 * views named by -Dtaps (ids, comma-separated; a dialog's buttons are button1, button2) when they are
 * shown and enabled, as a finger would, lets -Dseconds pass, prints each screen and toast, follows a
 * started activity (destroying the one left if it has finished), and saves target/screen.png.
 * Run by README's start command only: its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Play {
    /**
     * Lifecycle controller of the current screen, kept so open can pause, stop and destroy it when
     * the next screen starts.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    /**
     * How many toasts have been printed so far; step prints only those shown since then.
     */
    private int toasts;

    @Test
    public void play() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        step("start", Duration.ZERO);
        // With no taps set, split gives one empty entry, and an empty entry from ",," is skipped
        // the same way.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            View view = find(tap);
            if (view == null) System.out.println("no view " + tap + " on the screen");
            else if (!view.isShown() || !view.isEnabled()) System.out.println(tap + " can't be tapped");
            else view.performClick();
            step("tap " + tap, Duration.ZERO);
        }
        int seconds = Integer.parseInt(System.getProperty("seconds", "0"));
        // idleFor moves the looper clock ahead and runs any timer or delayed task due within those
        // seconds; 0 or less skips the wait.
        if (seconds > 0) step(seconds + " seconds later", Duration.ofSeconds(seconds));

        View front = front();
        // Uses the laid-out size of the front window, so a showing dialog gives a picture of the
        // dialog alone.
        Bitmap bitmap = Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
        front.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // As on a phone, a screen that has finished is destroyed once it is left.
        if (activity != null && activity.isFinishing()) controller.pause().stop().destroy();
        // setup() takes the activity through create, start and resume and makes it visible; the
        // intent must name its activity class, since an implicit intent has no component.
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        activity = controller.get();
    }

    private void step(String what, Duration time) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // getNextStartedActivity removes the intent it returns, so only one started activity is
        // followed per step.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            open(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + what + ": " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println(" dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println(" toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // A view without an id (View.NO_ID is -1) is printed without a name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Buttons are TextViews, so they print their label here, marked when disabled; a TextView
        // with no text prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + ((TextView) view).getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Robolectric's shadow records the resource id the drawable was loaded from, which is
            // printed as its entry name.
            int picture = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println(indent + id + ": picture " + view.getResources().getResourceEntryName(picture));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View front() {
        Dialog dialog = showingDialog();
        return (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    private View find(String name) {
        // getIdentifier gives 0 when no such id exists; the app's ids are tried first, then the
        // platform's, where a dialog's button1 and button2 are.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
        // Searches only the front window, so while a dialog shows, the views of the activity
        // behind it are not found.
        return id == 0 ? null : front().findViewById(id);
    }
}
