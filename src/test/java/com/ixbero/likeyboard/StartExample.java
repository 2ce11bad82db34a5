/*
 * Runs the app's start path once and prints each page's texts to standard output, giving the
 * launcher three seconds of main-looper time before it reads the page that was started.
 */
package com.ixbero.likeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a launcher would, with Robolectric as its host, and prints the page that comes
 * up after the launcher with its visible texts. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, the way a home screen would get it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        print(launcher);
        // Three seconds covers the launcher's delayed jump, as in LauncherTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("launcher finished: " + launcher.isFinishing());
        try {
            // The started intent names the next page by class. That class is loaded by name and
            // built with the same intent, so the page sees whatever extras the launcher set.
            print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(Activity activity) {
        System.out.println("page: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    static void printTexts(View view) {
        // Walks the view tree depth first from the decor view, printing only shown TextViews with
        // non-empty text, including subclasses such as buttons.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
