/*
 * Parses a camera's JSON format description into preview sizes and keeps them sorted by width,
 * then height. parseJsonFormat fills index, type, def and mPreviewSizes from the first entry of
 * "formats"; the getters then read that state, and getCustomPreviewSizes hands out a sorted copy.
 * isSizeGreaterThan compares two sizes by area.
 */
package com.evvono.iviews.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wifi Mode Format parse.
 */

public class FormatParser {
    public static class PreviewSize {
        public int width;
        public int height;
    }

    /**
     * Compares pixel counts, e.g. 1280x720 (921600) beats 1024x768 (786432); equal areas give
     * false.
     */
    public static boolean isSizeGreaterThan(PreviewSize sz1, PreviewSize sz2){
        int s1 = sz1.width * sz1.height;
        int s2 = sz2.width * sz2.height;
        if (s1 > s2) {
            return true;
        }
        return false;
    }

    private int index;
    private int type;
    private int def;
    ArrayList<PreviewSize> mPreviewSizes = new ArrayList<>();
    ArrayList<PreviewSize> mCustomPreviewSizes = new ArrayList<>();

    public ArrayList<PreviewSize> getPreviewSizes() {
        // Returns the live list, so changes made by the caller alter this parser's state.
        return mPreviewSizes;
    }

    public ArrayList<PreviewSize> getCustomPreviewSizes() {
        // The copy is a new list holding the same PreviewSize objects, so sorting or trimming it
        // leaves mPreviewSizes intact.
        mCustomPreviewSizes = new ArrayList<>(mPreviewSizes);
        return sortPreviewList(mCustomPreviewSizes);
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public int getDef() {
        return def;
    }

    public void parseJsonFormat(String jsonFormat) {
        if (jsonFormat == null) {
            return;
        }

        JSONObject jsonObject = null;
        JSONArray jsonArrayFormat = null;

        try {
            jsonObject = new JSONObject(jsonFormat);
            jsonArrayFormat = jsonObject.getJSONArray("formats");
            // Only JSONException is caught below; if it fires before the clear further down, the
            // previous size list is kept.
            index = jsonArrayFormat.getJSONObject(0).getInt("index");
            type = jsonArrayFormat.getJSONObject(0).getInt("type");
            def = jsonArrayFormat.getJSONObject(0).getInt("default");

            JSONArray  sizeArray = jsonArrayFormat.getJSONObject(0).getJSONArray("size");

            mPreviewSizes.clear();
            ArrayList<PreviewSize> tmpPreviewSizes = new ArrayList<>();


            // Entries from index 1 are parsed first; a string without an "x" or with non-numeric
            // parts throws an unchecked exception that the JSONException catch does not handle.
            for(int i = 1; i < sizeArray.length(); i ++){
                PreviewSize previewSize = new PreviewSize();
                String[] str = sizeArray.getString(i).split("x");
                previewSize.width = Integer.parseInt(str[0]);
                previewSize.height = Integer.parseInt(str[1]);

                tmpPreviewSizes.add(previewSize);

                LogUtil.d("width:" + previewSize.width + "  " + "height:" + previewSize.height);
            }

            for (int i = 0; i < tmpPreviewSizes.size(); i ++) {
                if (!checkDuplicates(tmpPreviewSizes.get(i), mPreviewSizes)) {
                    mPreviewSizes.add(tmpPreviewSizes.get(i));
                }
            }

            // Entry 0 is added last, at the front, only if not already present; e.g.
            // ["1280x720","640x480","1280x720"] keeps two sizes and the sort yields 640x480,
            // 1280x720.
            PreviewSize tmpPreviewSize = new PreviewSize();
            String[] str = sizeArray.getString(0).split("x");
            tmpPreviewSize.width = Integer.parseInt(str[0]);
            tmpPreviewSize.height = Integer.parseInt(str[1]);

            if(!checkDuplicates(tmpPreviewSize, mPreviewSizes)) {
                mPreviewSizes.add(0, tmpPreviewSize);
            }

            mPreviewSizes = sortPreviewList(mPreviewSizes);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<PreviewSize> sortPreviewList(ArrayList<PreviewSize> data)
    {
        Collections.sort(data, new Comparator<PreviewSize>() {
            @Override
            public int compare(PreviewSize size1, PreviewSize size2) {
                // Orders ascending by width, ties broken by height, so 1280x720 sorts before
                // 1280x960.
                int iWidthResult = size1.width - size2.width;

                if (iWidthResult == 0) {
                    return size1.height - size2.height;
                }

                return iWidthResult;
            }
        });

        return data;
    }

    private boolean checkDuplicates(PreviewSize tmpPreviewSize, ArrayList<PreviewSize> mPreviewSizes) {
        for (PreviewSize item : mPreviewSizes) {
            if ((item.width == tmpPreviewSize.width) && item.height == tmpPreviewSize.height) {
                return true;
            }
        }
        return false;
    }
}
