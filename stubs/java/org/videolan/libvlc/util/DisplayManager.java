/*
 * Stand-in for VLC's DisplayManager (its native libraries can't load on this host); the app only
 * passes null for it.
 */
package org.videolan.libvlc.util;

public class DisplayManager {
}
