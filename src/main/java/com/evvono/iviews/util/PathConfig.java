package com.evvono.iviews.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app keeps i-ViewPhotos, i-ViewVideos and i-ViewDocuments under its own external files
 * folder, which needs no storage permission.
 */
public class PathConfig {
    private static final String[] IMAGE_ENDINGS = {".jpg", ".jpeg", ".png", ".bmp"};
    private static final String[] VIDEO_ENDINGS = {".mp4", ".avi", ".3gp", ".mkv"};
    private static final String[] DOC_ENDINGS = {".pdf"};

    private PathConfig() {
        throw new AssertionError();
    }

    public static String getRootPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static List<String> getImagesList(File folder) {
        return getFileList(folder, IMAGE_ENDINGS);
    }

    public static List<String> getVideosList(File folder) {
        return getFileList(folder, VIDEO_ENDINGS);
    }

    public static List<String> getDocsList(File folder) {
        return getFileList(folder, DOC_ENDINGS);
    }

    /**
     * A missing folder gives an empty list.
     */
    private static List<String> getFileList(File folder, String[] endings) {
        List<String> paths = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && Utils.checkFileType(file.getName().toLowerCase(), endings)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
