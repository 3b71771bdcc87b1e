/*
 * Stand-in for the UVC camera library's UVCCameraTextureView (not served by any registry): a
 * TextureView that keeps the preview's angle and has a SurfaceTexture once laid out, making its
 * own where the host gives none.
 */
package com.serenegiant.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class UVCCameraTextureView extends TextureView implements CameraViewInterface {
    /**
     * The first setRotate, at the first layout, lands on 0.
     */
    private int rotate = 270;
    private SurfaceTexture ownSurfaceTexture;

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (super.getSurfaceTexture() == null && ownSurfaceTexture == null) {
            ownSurfaceTexture = new SurfaceTexture(0);
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        SurfaceTexture surfaceTexture = super.getSurfaceTexture();
        return surfaceTexture != null ? surfaceTexture : ownSurfaceTexture;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Turns 90 degrees further: 0, 90, 180, 270, then 0 again.
     */
    public void setRotate() {
        rotate = (rotate + 90) % 360;
    }

    public int getRotate() {
        return rotate;
    }

    /**
     * Back to 0.
     */
    public void setSrotate() {
        rotate = 0;
    }
}
