/*
 * Stand-in for VLC's Media (its native libraries can't load on this host): a file whose length
 * is the duration that Android's MediaMetadataRetriever gives.
 */
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class Media {
    final long length;

    public Media(LibVLC libVLC, String path) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value != null) {
                duration = Long.parseLong(value);
            }
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing is left open
            }
        }
        length = duration;
    }

    /**
     * Drops the caller's reference. The stand-in holds nothing native, and a player that was given
     * this media keeps it.
     */
    public void release() {
    }
}
