/*
 * Stand-in for VLC's VLCVideoLayout (its native libraries can't load on this host): the frame the
 * video would be drawn in.
 */
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
