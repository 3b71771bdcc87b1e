package com.evvono.iviews.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

/**
 * Shows a layout as the action bar's whole content, without title or home icon. The layout is
 * inflated with the bar's themed context, which wraps the activity, so android:onClick handlers
 * in it reach the activity.
 */
public class CustomActivityActionBar {

    private CustomActivityActionBar() {
        throw new AssertionError();
    }

    public static void getHomeAndMeActionBar(ActionBar actionBar, int layoutId) {
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(actionBar.getThemedContext()).inflate(layoutId, null);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
