/*
 * Wraps android.util.Log with per-level switches, tagging each message with the caller's simple
 * class name and prefixing the caller's line number, thread and method. Only d is switched on by
 * the constants below, so v, i, w and e write nothing. Both getTag and buildMessage read stack
 * frame 2, the code that called the public method.
 */
package com.evvono.iviews.util;

import android.util.Log;

import java.util.Locale;

public class LogUtil{

    private static final boolean LOGD = true;
    private static final boolean LOGV = false;
    private static final boolean LOGI = false;
    private static final boolean LOGW = false;
    private static final boolean LOGE = false;

    private LogUtil(){
        throw new AssertionError();
    }

    public static void v(String msg) {
        if (LOGV) {
            Log.v(getTag(), buildMessage(msg));
        }
    }

    public static void d(String msg) {
        if (LOGD) {
            Log.d(getTag(), buildMessage(msg));
        }
    }

    public static void i(String msg) {
        if (LOGI) {
            Log.i(getTag(), buildMessage(msg));
        }
    }

    public static void w(String msg) {
        if (LOGW) {
            Log.w(getTag(), buildMessage(msg));
        }
    }

    public static void e(String msg) {
        if (LOGE) {
            Log.e(getTag(), buildMessage(msg));
        }
    }

    /**
     * Frame 2 is the caller of v/d/i/w/e. The tag is its simple class name, e.g.
     * "com.evvono.iviews.MainActivity" becomes "MainActivity".
     */
    private static String getTag() {
        StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();

        int index = 2;
        for (int i = index; i < stackTraceElements.length; i++) {
            if (!stackTraceElements[i].getClass().equals(LogUtil.class)) {
                String className = stackTraceElements[i].getClassName();
                return className.substring(className.lastIndexOf('.') + 1);
            }
        }

        return "";
    }

    private static String buildMessage(String msg) {
        // Frame 0 is buildMessage and frame 1 the level method, so frame 2 supplies the caller's
        // method name and line.
        StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();

        int index = 2;
        String methodName = "";
        int lineNumber = 0;

        for (int i = index; i < stackTraceElements.length; i++) {
            if (!stackTraceElements[i].getClass().equals(LogUtil.class)) {
                methodName = stackTraceElements[i].getMethodName();
                lineNumber = stackTraceElements[i].getLineNumber();
                break;
            }
        }

        return String.format(Locale.US, "[%d] Thread Info:{[%d][%s]} (%s): %s", lineNumber,
                Thread.currentThread().getId(),
                Thread.currentThread().getName(),
                methodName,
                msg);
    }

   public static void printStackTrace() {
       Throwable ex = new Throwable("log trace");
       String s = Log.getStackTraceString(ex);
       // Called from here, frame 2 is this method, so the entry is tagged LogUtil and names
       // printStackTrace.
       LogUtil.d(s);
    }


}
