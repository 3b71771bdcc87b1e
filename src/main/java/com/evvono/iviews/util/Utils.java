package com.evvono.iviews.util;

import android.content.Context;

import java.util.Locale;

/**
 * Small helpers shared by the screens: screen width, time and size labels, file endings.
 */
public class Utils {

    private Utils() {
        throw new AssertionError();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 65000 ms gives "01:05"; past an hour the hours lead, 3725000 ms gives "1:02:05".
     */
    public static String stringForTime(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 1536 bytes give "1.50 KB"; below 1 KB the bytes are shown as they are.
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.2f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.2f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.2f KB", (float) size / kb);
        }
        return size + " B";
    }

    /**
     * Whether the (lower case) file name ends with one of the endings.
     */
    public static boolean checkFileType(String fileName, String[] endings) {
        for (String ending : endings) {
            if (fileName.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }
}
