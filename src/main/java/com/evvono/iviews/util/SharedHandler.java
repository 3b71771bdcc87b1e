/*
 * Lazily creates one shared main-thread Handler that turns START_MEDIA and START_CAMERA messages
 * into calls on the registered MyInterface; other codes are ignored.
 */
package com.evvono.iviews.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SharedHandler {
    private static SharedHandler instance;

    public static final int START_MEDIA = 1;
    public static final int START_CAMERA = 2;

    private final Handler handler;
    private MyInterface myInterface;

    @SuppressLint("HandlerLeak")
    private SharedHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // setMyInterface must have been called before either message arrives, since
                // myInterface is used without a null check.
                if (msg.what == START_MEDIA) {
                    myInterface.startToMedia();
                } else if (msg.what == START_CAMERA){
                    myInterface.startToCamera();
                }
            }
        };
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized SharedHandler getInstance() {
        if (instance == null) {
            instance = new SharedHandler();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setMyInterface(MyInterface iface) {
        this.myInterface = iface;
    }

}
