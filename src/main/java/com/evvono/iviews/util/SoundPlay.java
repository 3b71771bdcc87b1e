/*
 * Preloads three camera sounds into a SoundPool of up to five streams on the system stream; each
 * play method stays silent when its isOpen argument is false, and release frees the pool.
 */
package com.evvono.iviews.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evvono.iviews.R;

/**
 * 拍照，录像声音
 */

public class SoundPlay {
    private final SoundPool mSoundPool;

    public SoundPlay(Context c) {
        mSoundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        // The play calls use sound IDs 1, 2 and 3 to match these three loads in order, so
        // reordering them swaps which sound plays.
        mSoundPool.load(c, R.raw.videorecord, 1);
        mSoundPool.load(c, R.raw.videostop, 2);
        mSoundPool.load(c, R.raw.shutter, 3);

    }

    public void playShutter(boolean isOpen) {
      if (isOpen) {
          mSoundPool.play(3, 0.2F, 0.2F, 0, 0, 1);
      }
    }

    //播放录像开始音频
    public void playRecStart(boolean isOpen) {
        if (isOpen) {
            mSoundPool.play(1, 1, 1, 1, 0, 1);
        }
    }

    //播放录像结束音频
    public void playRecStop(boolean isOpen) {
        if (isOpen) {
            mSoundPool.play(2, 1, 1, 2, 0, 1);
        }
    }

    // Frees the pool and its loaded sounds; the owner calls it when it is destroyed.
    public void release() {
        mSoundPool.release();
    }

}
