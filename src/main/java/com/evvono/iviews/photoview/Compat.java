package com.evvono.iviews.photoview;

import android.view.View;

/**
 * Wrapper class for features that requires different implementation for different platform versions.
 */
public class Compat {

  /**
   * Integer division gives 16 ms, one frame at 60 fps.
   */
  private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

  private Compat() {
    throw new AssertionError();
  }

  /**
   * Delegates to SDK16.
   */
  public static void postOnAnimation(View view, Runnable runnable) {

      SDK16.postOnAnimation(view, runnable);
  }

}
