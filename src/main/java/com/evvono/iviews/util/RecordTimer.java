/*
 * Shows elapsed recording time as REC:hh:mm:ss in a TextView. startShowTimer schedules a task
 * every 500 ms that posts setTime to the UI thread, and setTime adds one to the count whenever the
 * wall-clock second has changed, so polling twice a second yields about one step per second.
 * initTime resets the count; cancelTimer ends the shared Timer for good.
 */
package com.evvono.iviews.util;

import android.app.Activity;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Show video record time in seconds (REC) format.
 */

public class RecordTimer {
    private final Activity mActivity;
    private final TextView mTextView;
    private final Timer showTimer;
    private ShowTimerTask showTimerTask;
    private int recTime;
    private int second;

    public RecordTimer(Activity activity, TextView textView) {
        mActivity = activity;
        mTextView = textView;
        initTime();
        showTimer = new Timer();
    }

    private void setTime(){
        Time t = new Time();
        t.setToNow();
        int sec = t.second;
        // recTime 0 forces the first tick to count, so a fresh start shows REC:00:00:01; a count
        // of 3725 shows REC:01:02:05.
        if(second != sec || recTime == 0){
            second = sec;
            recTime++;
            int hour = recTime / 3600;
            int minute = (recTime % 3600) / 60;
            int second = recTime % 60;
            mTextView.setText("REC:" + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second));
        }
    }

    public void initTime() {
        recTime = 0;
        Time t = new Time();
        t.setToNow();
        second = t.second;
    }

    public void clearTime() {
        // Only the remembered second is reset; the count is kept, and the next tick counts unless
        // the clock second is 0.
        second = 0;
    }

    private class ShowTimerTask extends TimerTask {

        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTime();
                }
            });
        }
    }


    public void cancelShowTimer() {
       if(showTimer != null && showTimerTask != null) {
            showTimerTask.cancel();
        }
        mTextView.setVisibility(View.INVISIBLE);
    }

    public void startShowTimer() {
        if (showTimer != null && showTimerTask != null) {
            showTimerTask.cancel();
        }

        mTextView.setText(null);
        mTextView.setVisibility(View.VISIBLE);

        // A cancelled TimerTask cannot be scheduled again, so each start makes a new one.
        showTimerTask = new ShowTimerTask();
        showTimer.schedule(showTimerTask, 500, 500);
    }

    /**
     * Ends the Timer's thread; the owner calls it once, when it is destroyed.
     */
    public void cancelTimer() {
        showTimer.cancel();
    }
}
