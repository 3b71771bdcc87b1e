package com.evvono.iviews.photoview;

import android.view.View;

/**
 * Runs the task on the view's next animation frame.
 */
public class SDK16 {

    private SDK16() {
        throw new AssertionError();
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
