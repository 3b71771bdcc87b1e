/*
 * Stores app settings in SharedPreferences, one private preferences file and one key per setting.
 * Getters fall back to defaults when nothing is saved: resolution index 0, sound and recorder on,
 * privacy consent off, locale English. Setters write with apply, and the locale is kept as Gson
 * JSON, written by LanguageUtil.updateLocale.
 */
package com.evvono.iviews.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Locale;

public class SharedPreferencesUtils {

    private static final String RESOLUTION_SP = "RESOLUTION_SP";
    private static final String RESOLUTION_SP_KEY = "RESOLUTION_SP_KEY";
    private static final String SOUND_SP = "SOUND_SP";
    private static final String SOUND_SP_KEY = "SOUND_SP_KEY";

    private static final String RECORDER_SP = "RECORDER_SP";
    private static final String RECORDER_SP_KEY = "RECORDER_SP_KEY";

    private static final String PRIVACY_SP = "PRIVACY_SP";
    private static final String PRIVACY_SP_KEY = "PRIVACY_SP_KEY";

    private static final String LOCALE_SP = "LOCALE_SP";
    private static final String LOCALE_SP_KEY = "LOCALE_SP_KEY";


    private SharedPreferencesUtils() {
        throw new AssertionError();
    }

    public static int getSupportResolution(Context c) {
        SharedPreferences sp = c.getSharedPreferences(RESOLUTION_SP, Context.MODE_PRIVATE);
        return sp.getInt(RESOLUTION_SP_KEY, 0);
    }

    public static void setSupportResolution(Context c, int index) {
        SharedPreferences sp = c.getSharedPreferences(RESOLUTION_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(RESOLUTION_SP_KEY, index);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        e.apply();
    }

    public static void setSoundSwitch(Context c, boolean isOpen) {
        SharedPreferences sp = c.getSharedPreferences(SOUND_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(SOUND_SP_KEY, isOpen);
        e.apply();
    }

    public static boolean getSoundSwitch(Context c) {
        SharedPreferences sp = c.getSharedPreferences(SOUND_SP, Context.MODE_PRIVATE);
        return sp.getBoolean(SOUND_SP_KEY, true);
    }

    public static void setRecorderSwitch(Context c, boolean isOpen) {
        SharedPreferences sp = c.getSharedPreferences(RECORDER_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(RECORDER_SP_KEY, isOpen);
        e.apply();
    }

    public static boolean getRecorderSwitch(Context c) {
        SharedPreferences sp = c.getSharedPreferences(RECORDER_SP, Context.MODE_PRIVATE);
        return sp.getBoolean(RECORDER_SP_KEY, true);
    }

    public static void setPrivacySwitch(Context c, boolean isOpen) {
        SharedPreferences sp = c.getSharedPreferences(PRIVACY_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(PRIVACY_SP_KEY, isOpen);
        e.apply();
    }

    public static boolean getPrivacySwitch(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PRIVACY_SP, Context.MODE_PRIVATE);
        // With nothing stored this reads false, so a first run reports no consent.
        return sp.getBoolean(PRIVACY_SP_KEY, false);
    }

    /**
     * 获取SharedPreferences中存入的语言
     * 第一次默认英文
     */
    public static Locale getLocale(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LOCALE_SP, Context.MODE_PRIVATE);
        // With nothing saved the fallback string is "en", the text of Locale.ENGLISH, which Gson
        // reads back as the English locale.
        String localeString = sp.getString(LOCALE_SP_KEY, String.valueOf(Locale.ENGLISH));
        Gson gson = new Gson();
        return gson.fromJson(localeString, Locale.class);
    }

    /**
     * 保存语言到SharedPreferences
     */
    public static void setLocale(Context context, Locale currentLocale) {
        SharedPreferences sp = context.getSharedPreferences(LOCALE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // 保存设置的语言（将Locale对象转为JSON数据，方便存储）
        Gson gson = new Gson();
        // Gson's built-in Locale adapter writes toString() as a JSON string, e.g.
        // Locale.TRADITIONAL_CHINESE becomes "zh_TW", which Gson splits back on underscores in
        // getLocale.
        String localeInfo = gson.toJson(currentLocale);
        editor.putString(LOCALE_SP_KEY, localeInfo);
        editor.apply();
    }

}
