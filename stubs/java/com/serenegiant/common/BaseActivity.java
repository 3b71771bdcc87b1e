/*
 * Stand-in for the UVC camera library's BaseActivity, which no registry serves: an
 * AppCompatActivity that runs queued tasks on a worker thread. Written from the app's calls.
 */
package com.serenegiant.common;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private Handler workerHandler;

    /**
     * Runs the task on this activity's worker thread after the delay.
     */
    protected final synchronized void queueEvent(Runnable task, long delayMillis) {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread(getClass().getSimpleName());
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        workerHandler.postDelayed(task, delayMillis);
    }

    @Override
    protected synchronized void onDestroy() {
        if (workerHandler != null) {
            workerHandler.getLooper().quitSafely();
            workerHandler = null;
        }
        super.onDestroy();
    }
}
