/*
 * Pairs a message code with an activity held weakly, so keeping the message does not keep the
 * activity alive; getActivity returns null once it is collected.
 */
package com.evvono.iviews.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 定制静态handler messge
 */

public class MyMessage {

    private final WeakReference<Activity> activityReference;

    private final int what;

    public MyMessage(int what, Activity activity) {
        this.what = what;
        this.activityReference = new WeakReference<>(activity);
    }

    public int getWhat() {
        return what;
    }

    public Activity getActivity() {
        return this.activityReference.get();
    }
}
