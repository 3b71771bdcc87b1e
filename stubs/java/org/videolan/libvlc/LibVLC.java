/*
 * Stand-in for VLC's LibVLC: the served library needs its Android native libraries, which can't
 * load on this host. Here it only hands the context to the player stand-in.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
    public LibVLC(Context context) {
    }

    public void release() {
    }
}
