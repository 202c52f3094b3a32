package com.gallafen.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in Robolectric, its host here: starts the launcher activity as Android does,
 * runs the main looper and prints what the three pages show. The README's start command runs it;
 * the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id is set before the activity is built, so anything that reads it during
        // start finds a value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // The launcher activity comes from the manifest rather than a fixed class. If the package
        // declares none, launcher is null and the run fails on the next line.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // The update and feedback checks of the start answer from their own threads.
        Thread.sleep(2000);
        // Runs the callbacks that the update and feedback threads posted to the main thread during
        // the sleep.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = main.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Pages are read from the adapter's own list because the pager holds only the current
            // and adjacent pages as children, so page 3 would be missed.
            View page = (View) ((MainPagerAdapter) pager.getAdapter()).pages.get(i);
            System.out.println("Page " + (i + 1) + ":");
            print(page, "  ");
        }
        // Only the first queued start is reported; any later ones stay unread.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            System.out.println("Opened: " + started.getComponent().getShortClassName());
        }
    }

    /**
     * Depth-first walk. A hidden view hides its whole subtree, and the indent never grows, so the
     * output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views print nothing. Image views print only when they have an id, shown by
        // its resource entry name.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
