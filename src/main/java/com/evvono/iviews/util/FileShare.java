/*
 * Turns local file paths into content URIs through FileProvider and hands them to a system share
 * chooser titled by R.string.text_share_files. shareFiles picks a single-item ACTION_SEND intent
 * for one path and ACTION_SEND_MULTIPLE for several, and both builders take their MIME type from
 * getMimeType.
 */
package com.evvono.iviews.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.evvono.iviews.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Opens a share chooser for local files through the FileProvider authority
 * "com.evvono.iviews.fileprovider". The context is held weakly, so this object does not keep it
 * alive.
 */
public class FileShare {
    private final WeakReference<Context> contextRef;

    public FileShare(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void shareFiles(ArrayList<String> filePaths) {
        Context context = contextRef.get();
        // Nothing happens when the context has been collected or the list is null or empty.
        if (context == null || filePaths == null || filePaths.isEmpty()) {
            return;
        }

        if (filePaths.size() == 1) {
            shareSingleFile(context, filePaths.get(0));
        } else {
            shareMultipleFiles(context, filePaths);
        }
    }

    private void shareSingleFile(Context context, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(getMimeType(filePath));
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that authority.
        Uri uri = FileProvider.getUriForFile(context, 
            "com.evvono.iviews.fileprovider", new File(filePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(shareIntent, 
            context.getString(R.string.text_share_files)));
    }

    private void shareMultipleFiles(Context context, ArrayList<String> filePaths) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The whole batch gets the type of the first path only, so ["a.jpg", "b.mp4"] is shared as
        // image/jpeg.
        shareIntent.setType(getMimeType(filePaths.get(0)));
        
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : filePaths) {
            uris.add(FileProvider.getUriForFile(context, 
                "com.evvono.iviews.fileprovider", new File(path)));
        }
        
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(shareIntent, 
            context.getString(R.string.text_share_files)));
    }

    private String getMimeType(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension.toLowerCase());
        }
        return mimeType != null ? mimeType : "*/*";
    }
}
