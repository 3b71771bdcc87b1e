/*
 * Starts the launcher screen under Robolectric, walks its view tree depth-first and prints each
 * visible text and each identified image's drawable resource name, then reports which activity, if
 * any, the first start launched next. The printed tree begins at the window's decor view, so
 * window chrome is included alongside the layout's own views.
 */
package com.evvono.iviews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the launcher from the package's launch intent under
 * Robolectric and prints what the start screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StartActivity start = AppDriver.start(false);
        System.out.println("== " + start.getClass().getSimpleName() + " (" + start.getTitle() + ")");
        print(start.getWindow().getDecorView());
        // Robolectric records activities started from this one; the value is null when the start
        // screen launched nothing, and then the consent line is skipped.
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next != null) {
            System.out.println("== first start opens " + next.getComponent().getShortClassName() + " for consent");
        }
    }

    /**
     * Returning on a non-visible view also skips its whole subtree, so children of a GONE or
     * INVISIBLE container are never printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id get an empty name, which keeps getResourceEntryName from being
        // called with NO_ID.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println("text  " + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && !id.isEmpty()) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println("image " + id + ": " + view.getResources().getResourceEntryName(image));
        }
        // Children are visited in index order, so the output follows layout order from top to
        // bottom of the tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
