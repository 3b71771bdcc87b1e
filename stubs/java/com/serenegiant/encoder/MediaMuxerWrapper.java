/*
 * Stand-in for the UVC camera library's MediaMuxerWrapper (not served by any registry): only
 * getCaptureFile, naming a new file by date and time in the app's folder for its kind.
 */
package com.serenegiant.encoder;

import android.content.Context;

import com.evvono.iviews.util.PathConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaMuxerWrapper {

    public static File getCaptureFile(Context context, String extension) {
        String folder;
        if (".jpg".equals(extension)) {
            folder = "i-ViewPhotos";
        } else if (".mp4".equals(extension)) {
            folder = "i-ViewVideos";
        } else {
            folder = "i-ViewDocuments";
        }
        File dir = new File(PathConfig.getRootPath(context), folder);
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
        return new File(dir, name + extension);
    }
}
