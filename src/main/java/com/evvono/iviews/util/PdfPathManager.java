/*
 * Loads assets/pdf_paths.json once at construction and looks up a PDF path by key and locale under
 * "languages", mapping Chinese locales to the "zh" or "zh_TW" sections. If loading fails, json
 * stays null.
 */
package com.evvono.iviews.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfPathManager {
    private static final String JSON_FILE_NAME = "pdf_paths.json";
    private JSONObject json;

    public PdfPathManager(Context context) {
        loadPdfPaths(context);
    }

    private void loadPdfPaths(Context context) {
        try {
            InputStream is = context.getAssets().open(JSON_FILE_NAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            int bytesRead = is.read(buffer);
            is.close();
            if (bytesRead > 0) {
                String jsonString = new String(buffer, StandardCharsets.UTF_8);
                json = new JSONObject(jsonString);
            } else {
                LogUtil.e("Error reading JSON file: No data read from input stream");
            }
        } catch (IOException | JSONException e) {
            // LogUtil.e writes nothing while its LOGE switch is false.
            LogUtil.e("Error reading JSON file: " + e.getMessage());
        }
    }

    public String getPdfPath(String key, Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Hong Kong and Taiwan map to "zh_TW", other Chinese to "zh", and any language with
        // country CN also to "zh"; e.g. en_CN gives "zh", de_DE gives "de".
        if ("zh".equals(language)) {
            if ("HK".equals(country) || "TW".equals(country)) {
                language = "zh_TW";
            } else {
                language = "zh";
            }
        } else if ("CN".equals(country)) {
            language = "zh";
        }

        try {
            JSONObject languageObject = json.getJSONObject("languages").getJSONObject(language);
            // A missing language section or key ends in the catch and yields null.
            return languageObject.getString(key);
        } catch (JSONException e) {
            LogUtil.e("Error getting PDF path: " + e.getMessage());
            return null;
        }
    }
}
