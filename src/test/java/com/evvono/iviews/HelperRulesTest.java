/*
 * Checks small helper rules without any screen: the format parser's handling of bad input, the
 * saved language round trip, when a locale counts as a change, and which manual file a locale
 * resolves to. Every test reads and writes through one application context.
 */
package com.evvono.iviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evvono.iviews.util.FormatParser;
import com.evvono.iviews.util.LanguageUtil;
import com.evvono.iviews.util.PdfPathManager;
import com.evvono.iviews.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    /**
     * Created once per test instance; the preference tests write through this same context and
     * read back through it.
     */
    private final Context context = AppDriver.context();

    /**
     * Renders sizes as "WxH" joined by commas, so one 640 by 480 entry reads "640x480" and an
     * empty list reads "".
     */
    private static String sizes(List<FormatParser.PreviewSize> list) {
        List<String> out = new ArrayList<>();
        for (FormatParser.PreviewSize size : list) {
            out.add(size.width + "x" + size.height);
        }
        return String.join(",", out);
    }

    @Test
    public void formatParserKeepsTheLastResultOnNullAndBadJson() {
        FormatParser parser = new FormatParser();
        // The first call parses one format with a single 640x480 size; the two later calls pass
        // null and then a "formats" value that is not an array, and the assertion pins that
        // neither clears the earlier sizes.
        parser.parseJsonFormat("{\"formats\":[{\"index\":1,\"type\":6,\"default\":1,\"size\":[\"640x480\"]}]}");
        parser.parseJsonFormat(null);
        parser.parseJsonFormat("{\"formats\":\"none\"}");
        assertEquals("640x480", sizes(parser.getPreviewSizes()));
    }

    @Test
    public void savedLanguageReadsBack() {
        SharedPreferencesUtils.setLocale(context, Locale.TRADITIONAL_CHINESE);
        assertEquals(Locale.TRADITIONAL_CHINESE, SharedPreferencesUtils.getLocale(context));
    }

    @Test
    public void languageNeedsUpdateOnlyForAnotherLocale() {
        Locale current = LanguageUtil.getCurrentLocale(context);
        // A null locale and the locale already in use both count as no change; only a different
        // locale such as Russian needs an update.
        assertFalse(LanguageUtil.needUpdateLocale(context, null));
        assertFalse(LanguageUtil.needUpdateLocale(context, current));
        assertTrue(LanguageUtil.needUpdateLocale(context, LanguageUtil.LOCALE_RUSSIAN));
    }

    @Test
    public void manualPathFollowsTheLanguage() {
        PdfPathManager manager = new PdfPathManager(context);
        // Both Chinese Hong Kong and Portuguese with country CN resolve to manual.pdf, while
        // Portuguese Brazil and an unknown base name give null, so the country decides the match
        // here and not only the language.
        assertEquals("manual.pdf", manager.getPdfPath("manual", new Locale("zh", "HK")));
        assertEquals("manual.pdf", manager.getPdfPath("manual", new Locale("pt", "CN")));
        assertNull(manager.getPdfPath("manual", new Locale("pt", "BR")));
        assertNull(manager.getPdfPath("missing", Locale.ENGLISH));
    }
}
