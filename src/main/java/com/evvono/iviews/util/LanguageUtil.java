/*
 * Reads the app's active locale, decides whether a target locale differs from it, and applies and
 * saves a target. updateLocale persists the choice through SharedPreferencesUtils.setLocale, where
 * getLocale can read it back.
 */
package com.evvono.iviews.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LanguageUtil {

    private LanguageUtil() {
        throw new AssertionError();
    }

    public static final Locale LOCALE_CHINESE_SIMPLIFIED = Locale.SIMPLIFIED_CHINESE; // 简体中文
    public static final Locale LOCALE_CHINESE_TRADITIONAL = Locale.TRADITIONAL_CHINESE; // 繁体中文
    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH; // 英语
    public static final Locale LOCALE_GERMAN = Locale.GERMAN; // 德语
    public static final Locale LOCALE_FRENCH = Locale.FRENCH; // 法语
    /**
     * Locale has no constants for Spanish or Russian, so these two are built from language codes.
     */
    public static final Locale LOCALE_SPANISH = new Locale("es"); // 西班牙语
    public static final Locale LOCALE_ITALIAN = Locale.ITALIAN; // 意大利语
    public static final Locale LOCALE_JAPANESE = Locale.JAPANESE; // 日语
    public static final Locale LOCALE_KOREAN = Locale.KOREAN; // 韩语
    public static final Locale LOCALE_RUSSIAN = new Locale("ru"); // 俄语

    /**
     * 刷新语言
     * @param context 上下文
     * @param targetLocale 要更新的语言
     */
    public static boolean updateLocale(Context context, Locale targetLocale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(targetLocale);
        // The configured context is used only to store the locale; the method returns true on
        // every path.
        context = context.createConfigurationContext(configuration);
        SharedPreferencesUtils.setLocale(context, targetLocale);
        return true;
    }

    /**
     * 是否需要刷新语言
     * @param context 上下文
     */
    public static boolean needUpdateLocale(Context context, Locale targetLocale) {
        // Locale.equals compares language, country and variant, so "en" against "en_US" counts as
        // different and needs an update.
        return targetLocale != null // 数据正常
                && !getCurrentLocale(context).equals(targetLocale); // 不是要更新的语言
    }

    /**
     * 获取当前语言
     * @param context 上下文
     */
    public static Locale getCurrentLocale(Context context) {
        Locale locale;
        // API 24 and later keep a locale list whose first entry is the primary one; older releases
        // have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

}
