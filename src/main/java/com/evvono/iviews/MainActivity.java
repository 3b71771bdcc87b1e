/*
 * An Android screen that shows a live USB (UVC) camera preview and takes still photos or video
 * recordings from it. It also rotates the preview in 90-degree steps and, on the camera type
 * flagged by CameraStatus.isSpecificCameraA, switches between three resolution presets. onCreate
 * builds the widgets and a USBMonitor, and onStart creates a UVCCameraHandler sized from the
 * resolution index stored in SharedPreferences, then registers the monitor. The monitor's listener
 * requests USB permission on attach, opens the camera and starts a delayed preview on connect, and
 * finishes the screen on disconnect or detach. The view's rotation angle is always pushed to the
 * handler as well, so the preview and the captured output agree.
 */
package com.evvono.iviews;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvono.iviews.util.CameraStatus;
import com.evvono.iviews.util.LogUtil;
import com.evvono.iviews.util.RecordTimer;
import com.evvono.iviews.util.SharedHandler;
import com.evvono.iviews.util.SharedPreferencesUtils;
import com.evvono.iviews.util.SoundPlay;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.CameraViewInterface;
import com.serenegiant.widget.UVCCameraTextureView;

import java.util.List;

/**
 * Main Activity
 */
public final class MainActivity extends BaseActivity implements CameraDialog.CameraDialogParent {
    /**
     * preview resolution(width)
     */
    private static final int PREVIEW_WIDTH = 640;
    /**
     * preview resolution(height)
     */
    private static final int PREVIEW_HEIGHT = 480;
    /**
     * preview mode
     */
    private static final int PREVIEW_MODE = 1;

    private static final boolean USE_SURFACE_ENCODER = false;

    /**
     * Request code that onRequestPermissionsResult matches to send the microphone permission
     * answer to handleAudioRecordingPermissionResult.
     */
    private static final int REQUEST_CODE_ASK_RECORDER_WITH_AUDIO = 4;

    /**
     * Decides whether the take button, and the camera's own hardware button through takeCamera,
     * calls takePhoto or takeVideo; changeCameraMode flips it.
     */
    private enum CaptureMode {
        MODE_CAPTURE_PIC,
        MODE_CAPTURE_VIDEO
    }


    private CaptureMode mCaptureMode;
    private UVCCameraHandler mCameraHandler;
    private CameraViewInterface mUvcCameraView;
    private USBMonitor usbMonitor;
    private RecordTimer mRecordTimer;
    private SoundPlay soundPlay;
    private UVCCameraTextureView uvcCameraTextureView;

    private ConstraintLayout rootCameraView;
    private ConstraintLayout mainModeSwitchLayout;
    private ImageView ivCursor;
    private ImageView ivCoordinateSwitch;
    private ImageView ivSoundSwitch;
    private ImageView ivDualCameraSwitch;
    private ImageView ivMainCameraSwitch;
    private ImageView ivSideCameraSwitch;
    private ImageView ivToMedia;
    private ImageView ivChangeMode;
    private ImageView ivTakeButton;
    private ImageView ivRotationButton;

    /**
     * Shows or hides the cursor overlay; it always starts off and, unlike the sound switch, is
     * never saved.
     */
    private boolean coordinateSwitch;
    /**
     * Whether shutter and recording sounds play; it is passed to every SoundPlay call and saved to
     * SharedPreferences on each change.
     */
    private boolean soundSwitch;
    /**
     * Read again in every onStart; when true, recording includes audio, so takeVideo needs the
     * RECORD_AUDIO permission first.
     */
    private boolean recorderSwitch;
    /**
     * Selection flags for the dual, main and side presets; every toggle sets exactly one of them
     * true, and dual starts selected.
     */
    private boolean dualCameraSwitch;
    private boolean mainCameraSwitch;
    private boolean sideCameraSwitch;
    /**
     * Property name for ObjectAnimator, which animates the view through setRotation.
     */
    private final String rotation = "rotation";
    /**
     * Measured once, in the first global layout pass; both initCameraView and
     * updateCameraViewRotate size the preview from these maxima.
     */
    private int cameraViewMaxWidth;
    private int cameraViewMaxHeight;
    /**
     * Preview size handed to the handler; it starts at 640x480 and getCurrentRatio overwrites it
     * when the stored index points at a usable custom size.
     */
    private int currentWidth = PREVIEW_WIDTH;
    private int currentHeight = PREVIEW_HEIGHT;
    /**
     * Ensures USB permission is requested once per device connection; onDisconnect clears it so
     * the next attach asks again.
     */
    private boolean mHasRequest = false;
    private String clickedFilePath;

    /**
     * Set to false while a still capture is running and back to true in onCaptureComplete, so a
     * second tap cannot start an overlapping capture.
     */
    private boolean isTakeFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate:");
        setContentView(R.layout.activity_main);
        // initWidget runs getCurrentRatio, which sets currentWidth and currentHeight before
        // onStart passes them to createHandler.
        initWidget();
        // 设置导航栏颜色
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        usbMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        soundPlay = new SoundPlay(this);
    }

    private void initWidget() {
        rootCameraView = findViewById(R.id.camera_root);
        mainModeSwitchLayout = findViewById(R.id.main_mode_switch);
        uvcCameraTextureView = findViewById(R.id.camera_view);
        ImageView ivCameraBack = findViewById(R.id.iv_camera_back);
        TextView tvRecordTime = findViewById(R.id.tv_record_time);
        ivCursor = findViewById(R.id.main_cursor);
        ivCoordinateSwitch = findViewById(R.id.coordinate_switch);
        ivSoundSwitch = findViewById(R.id.sound_switch);
        ivDualCameraSwitch = findViewById(R.id.dualcamera_switch);
        ivMainCameraSwitch = findViewById(R.id.maincamera_switch);
        ivSideCameraSwitch = findViewById(R.id.sidecamera_switch);
        ivToMedia = findViewById(R.id.iv_main_media);
        ivChangeMode = findViewById(R.id.mode_change);
        ivTakeButton = findViewById(R.id.iv_camera_take);
        ivRotationButton = findViewById(R.id.iv_set_rotation);
        // The switch setup runs before getCurrentRatio because, on the special camera,
        // initDualCameraSwitch stores resolution index 0, and the ratio must be read from that
        // index.
        initDualCameraSwitch();
        initMainCameraSwitch();
        initSideCameraSwitch();
        // Called here only to load currentWidth and currentHeight; the returned ratio is not
        // needed until the view is sized.
        getCurrentRatio();
        // The view has no size yet, so sizing and the first rotation wait for a layout callback.
        getCameraViewMaxSize();
        initCoordinateSwitch();
        initSoundSwitch();
        initCameraMode();
        //接口对象
        mUvcCameraView = uvcCameraTextureView;
        //点击事件
        ivCameraBack.setOnClickListener(mOnClickListener);
        //记录视频录制时长
        mRecordTimer = new RecordTimer(this, tvRecordTime);
        ivCursor.setOnClickListener(mOnClickListener);
        ivCoordinateSwitch.setOnClickListener(mOnClickListener);
        ivSoundSwitch.setOnClickListener(mOnClickListener);
        ivDualCameraSwitch.setOnClickListener(mOnClickListener);
        ivMainCameraSwitch.setOnClickListener(mOnClickListener);
        ivSideCameraSwitch.setOnClickListener(mOnClickListener);
        ivToMedia.setOnClickListener(mOnClickListener);
        ivChangeMode.setOnClickListener(mOnClickListener);

        //拍摄/录制按钮
        ivTakeButton.setOnClickListener(mOnClickListener);
        ivRotationButton.setOnClickListener(mOnClickListener);

        //长按重置旋转角度
        ivRotationButton.setOnLongClickListener(view -> {
            resetRotation();
            return true;
        });


    }

    private void initCoordinateSwitch() {
        coordinateSwitch = false;
        changeCoordinateSwitch(coordinateSwitch);
    }

    /**
     * The saved value is written straight back by changeSoundSwitch, which also sets the icon.
     */
    private void initSoundSwitch() {
        soundSwitch = SharedPreferencesUtils.getSoundSwitch(this);
        changeSoundSwitch(soundSwitch);
    }

    /**
     * Dual starts selected. On the special camera, the stored index is forced to 0 to match, and
     * the three buttons stay disabled until onStartPreview enables them.
     */
    private void initDualCameraSwitch() {
        dualCameraSwitch = true;
        changeDualCameraSwitch(dualCameraSwitch);
        if (CameraStatus.isSpecificCameraA) {
            SharedPreferencesUtils.setSupportResolution(this, 0);
            ivDualCameraSwitch.setVisibility(View.VISIBLE);
            ivDualCameraSwitch.setEnabled(false);
        }
    }

    private void initMainCameraSwitch() {
        mainCameraSwitch = false;
        changeMainCameraSwitch(mainCameraSwitch);
        if (CameraStatus.isSpecificCameraA) {
            ivMainCameraSwitch.setVisibility(View.VISIBLE);
            ivMainCameraSwitch.setEnabled(false);
        }
    }

    private void initSideCameraSwitch() {
        sideCameraSwitch = false;
        changeSideCameraSwitch(sideCameraSwitch);
        if (CameraStatus.isSpecificCameraA) {
            ivSideCameraSwitch.setVisibility(View.VISIBLE);
            ivSideCameraSwitch.setEnabled(false);
        }
    }

    /**
     * Every launch starts in photo mode, whatever mode was used last.
     */
    private void initCameraMode() {
        mCaptureMode = CaptureMode.MODE_CAPTURE_PIC;
        ivTakeButton.setImageResource(R.drawable.ui_takephoto);
    }

    /**
     * Returns the height-to-width ratio used to size the preview, and updates currentWidth and
     * currentHeight as a side effect. For example, a custom size of 1280x720 gives 720/1280 =
     * 0.5625. The special camera uses fixed ratios instead: index 0 gives 0.375 (960/2560) and any
     * other index gives 0.5625 (1080/1920), matching the capture sizes in setCameraTakeSize. When
     * the list is null, the index is out of range or the width is not positive, it returns 0.5 and
     * leaves the current size unchanged.
     */
    private float getCurrentRatio() {
        // 依据当前选择的分辨率设置比例
        int currentIndex = SharedPreferencesUtils.getSupportResolution(this);
        if (StartActivity.mCustomPreviewSizes != null && StartActivity.mCustomPreviewSizes.size() > currentIndex) {
            if (StartActivity.mCustomPreviewSizes.get(currentIndex).width > 0) {
                currentWidth = StartActivity.mCustomPreviewSizes.get(currentIndex).width;
                currentHeight = StartActivity.mCustomPreviewSizes.get(currentIndex).height;
                LogUtil.d("width = " + currentWidth + " | height= " + currentHeight);

                if (CameraStatus.isSpecificCameraA) {
                    // 特定摄像头的固定比例
                    if (currentIndex == 0) {
                        return 0.375f;
                    } else {
                        return 0.5625f;
                    }
                } else {
                    return  (float) currentHeight/currentWidth;
                }
            } else {
                return 0.5f;
            }
        } else {
            return 0.5f;
        }
    }

    /**
     * 获取CameraView的宽高
     */
    private void getCameraViewMaxSize() {
        // The listener removes itself after the first pass, so the measurement and the first
        // rotation happen once, not on every relayout.
        uvcCameraTextureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取宽高
                cameraViewMaxWidth = uvcCameraTextureView.getWidth();
                cameraViewMaxHeight = uvcCameraTextureView.getHeight();
                // 初始化CameraView
                initCameraView();
                // 初始化旋转角度
                initRotation();
                // 移除监听器，防止多次执行
                uvcCameraTextureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 初始化CameraView
     */
    private void initCameraView() {
        ConstraintSet set = new ConstraintSet();
        set.clone(rootCameraView);
        // 以宽为基准，计算高度
        set.constrainWidth(R.id.camera_view, cameraViewMaxWidth);
        // getCurrentRatio also reloads currentWidth and currentHeight from the stored index; the
        // camera toggles depend on this before they call setCameraSize.
        int heightCameraView = (int) (cameraViewMaxWidth * getCurrentRatio());
        set.constrainHeight(R.id.camera_view, heightCameraView);
        set.centerHorizontally(R.id.camera_view, ConstraintSet.PARENT_ID);
        set.centerVertically(R.id.camera_view, ConstraintSet.PARENT_ID);
        set.applyTo(rootCameraView);
        // 等待布局变化完成后设置旋转中心
        uvcCameraTextureView.post(this::setRotationPivot);
    }

    /**
     * Sizes the preview for 90 and 270 degrees. The unrotated width becomes the container's
     * height, so after the quarter turn the preview spans the height. For example, a max height of
     * 900 and a ratio of 0.5 give a view of 900x450.
     */
    private void updateCameraViewRotate() {
        ConstraintSet set = new ConstraintSet();
        set.clone(rootCameraView);
        // 以最大高度为宽，计算高度
        int widthCameraView = cameraViewMaxHeight;
        set.constrainWidth(R.id.camera_view, widthCameraView);
        int heightCameraView = (int) (cameraViewMaxHeight * getCurrentRatio());
        set.constrainHeight(R.id.camera_view, heightCameraView);
        set.centerHorizontally(R.id.camera_view, ConstraintSet.PARENT_ID);
        set.centerVertically(R.id.camera_view, ConstraintSet.PARENT_ID);
        set.applyTo(rootCameraView);
        // 等待布局变化完成后设置旋转中心
        uvcCameraTextureView.post(this::setRotationPivot);
    }

    /**
     * A centered pivot makes the view turn in place; the pivot must be recomputed after every
     * resize, because the view's width and height change.
     */
    private void setRotationPivot() {
        // 设置旋转中心为视图的中心
        float pivotX = uvcCameraTextureView.getWidth() / 2.0f;
        float pivotY = uvcCameraTextureView.getHeight() / 2.0f;
        uvcCameraTextureView.setPivotX(pivotX);
        uvcCameraTextureView.setPivotY(pivotY);
    }

    /**
     * Resets the rotation in the view and in the handler together, so the preview and the captured
     * output agree. The view takes the unrotated layout again.
     */
    private void resetRotation() {
        initCameraView();
        uvcCameraTextureView.setRotation(0f);
        mCameraHandler.updateRotate(0);
        uvcCameraTextureView.setSrotate();
    }



    /**
     * Once registered, the monitor reports attach and connect events to mOnDeviceConnectListener.
     */
    private void startUsbCamera() {
        //注册广播USB、更新UVCCamera
        usbMonitor.register();
        if (mUvcCameraView != null) {
            mUvcCameraView.onResume();
        }
    }

    /**
     * Stops a running recording, with its sound and timer, before the camera is closed; the
     * monitor is unregistered last.
     */
    private void stopUsbCamera() {
        //停止UVCCamera更新、注销广播USB
        if (mCameraHandler.isOpened()) {
            if (mCameraHandler.isRecording()) {
                soundPlay.playRecStop(soundSwitch);
                mCameraHandler.stopRecording();
                //清除时间
                mRecordTimer.clearTime();
                //移除handler回调
                mRecordTimer.cancelShowTimer();
            }
        }
        mCameraHandler.close();
        if (mUvcCameraView != null) {
            mUvcCameraView.onPause();
        }
        usbMonitor.unregister();//注销广播
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("onStart:");
        //设置UVCCamera回调，并启动
        // The handler closed in onStop is released before a new one takes its place.
        if (mCameraHandler != null) {
            mCameraHandler.release();
        }
        // With custom sizes available, the handler uses the size that getCurrentRatio loaded;
        // otherwise it uses the 640x480 defaults.
        if (StartActivity.mCustomPreviewSizes != null && !StartActivity.mCustomPreviewSizes.isEmpty()){
            mCameraHandler = UVCCameraHandler.createHandler(
                    this,
                    mUvcCameraView,
                    1,
                    currentWidth,
                    currentHeight,
                    PREVIEW_MODE);
        } else {
            mCameraHandler = UVCCameraHandler.createHandler(
                    this,
                    mUvcCameraView,
                    1,
                    PREVIEW_WIDTH,
                    PREVIEW_HEIGHT,
                    PREVIEW_MODE);
        }
        // Preview size and capture size are pushed to the new handler before any preview can
        // start.
        setCameraSize();
        setCameraTakeSize();
        mCameraHandler.addCallback(mCameraCallback);
        mCameraHandler.setOnCaptureCompleteCallback(captureCompleteCallback);
        mCameraHandler.setOnCameraButtonListener(cameraButtonListener);
        // A fresh handler starts at rotation 0.
        mCameraHandler.updateRotate(0);
        recorderSwitch = SharedPreferencesUtils.getRecorderSwitch(this);
        mCameraHandler.setIsOpenSoundRecorder(recorderSwitch);
        // Called last, so any connect event finds a handler with its callbacks and sizes already
        // set.
        startUsbCamera();
    }

    /**
     * Capture size: on the special camera, index 0 (dual) uses 2560x960 and the other presets use
     * 1920x1080; other cameras capture at the preview size.
     */
    private void setCameraTakeSize() {
        if (CameraStatus.isSpecificCameraA) {
            int currentIndex = SharedPreferencesUtils.getSupportResolution(this);
            if (currentIndex == 0) {
                mCameraHandler.updateResolution(2560, 960);
            } else {
                mCameraHandler.updateResolution(1920, 1080);
            }
        } else {
            mCameraHandler.updateResolution(currentWidth, currentHeight);
        }
    }

    /**
     * Uses currentWidth and currentHeight when mPreviewSizes is null or the stored index is in
     * range. Otherwise it falls back to the last entry; for example, with three entries and index
     * 5 it uses entry 2.
     */
    private void setCameraSize() {
        int currentIndex = SharedPreferencesUtils.getSupportResolution(this);
        if (StartActivity.mPreviewSizes == null || currentIndex < StartActivity.mPreviewSizes.size()) {
            mCameraHandler.updatePreviewSize(
                    currentWidth,
                    currentHeight);
        } else {
            mCameraHandler.updatePreviewSize(
                    StartActivity.mPreviewSizes.get(
                            StartActivity.mPreviewSizes.size() - 1).width,
                    StartActivity.mPreviewSizes.get(
                            StartActivity.mPreviewSizes.size() - 1).height);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while this screen is in front; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtil.d("onResume");

    }

    /**
     * Reads the angle the view holds after setRotate and picks the layout and a 90-degree
     * animation that ends at that angle. 90 and 270 use the swapped layout; 180 and any other
     * value use the normal one, with the default case animating 270 to 360, which looks the same
     * as 0.
     */
    private void initRotation() {
        uvcCameraTextureView.setRotate();
        int rotate = uvcCameraTextureView.getRotate();
        ObjectAnimator animator;
        switch (rotate) {
            case 90:
                updateCameraViewRotate();
                animator = ObjectAnimator.ofFloat(
                        uvcCameraTextureView,
                        rotation,
                        0f,
                        90f);
                break;
            case 180:
                initCameraView();
                animator = ObjectAnimator.ofFloat(
                        uvcCameraTextureView,
                        rotation,
                        90f,
                        180f);
                break;
            case 270:
                updateCameraViewRotate();
                animator = ObjectAnimator.ofFloat(
                        uvcCameraTextureView,
                        rotation,
                        180f,
                        270f);
                break;
            default:
                initCameraView();
                animator = ObjectAnimator.ofFloat(
                        uvcCameraTextureView,
                        rotation,
                        270f,
                        360f);
                break;
        }
        animator.setDuration(500);
        animator.start();
        // The handler gets the same angle, so captured frames match what the preview shows.
        mCameraHandler.updateRotate(uvcCameraTextureView.getRotate());
    }

    @Override
    protected void onPause() {
        LogUtil.d("onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.d("onStop:");
        // stopRecording also restores the hidden controls and the take icon, which the recording
        // branch in stopUsbCamera does not.
        if (mCameraHandler.isRecording()) {
            stopRecording();
        }
        stopUsbCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The callback is removed before release, so the released handler cannot call back into
        // this screen.
        if (mCameraHandler != null) {
            mCameraHandler.removeCallback(mCameraCallback);
            mCameraHandler.release();
            LogUtil.d("onDestroy: mCameraHandler is released");
            mCameraHandler = null;
        }
        mRecordTimer.cancelTimer();
        soundPlay.release();

        if (usbMonitor != null) {
            try {
                // Blocks the main thread for 100 ms before the monitor is destroyed; an interrupt
                // is only logged and teardown goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e(e.toString());
            }
            usbMonitor.destroy();
            LogUtil.d("onDestroy: mUSBMonitor is released");
            usbMonitor = null;
        }

        // Clearing the view reference makes the null checks in startUsbCamera and stopUsbCamera
        // skip it from now on.
        mUvcCameraView = null;
        LogUtil.d("onDestroy: all is released");
        super.onDestroy();
    }


    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for one permission; the answer arrives in onRequestPermissionsResult with the same
     * request code.
     */
    private void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_RECORDER_WITH_AUDIO:
                handleAudioRecordingPermissionResult(grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * A grant starts the recording that takeVideo put off. An empty result array, as when the
     * request is interrupted, counts as a denial and shows a toast.
     */
    private void handleAudioRecordingPermissionResult(@NonNull int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            Toast.makeText(this, getString(R.string.text_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    //设置默认UVC外接设备
    private void setDefaultUsbDevice() {
        // Only the first filter in device_filter is used, and only the first matching device gets
        // a permission request.
        final List<DeviceFilter> deviceFilters = DeviceFilter.getDeviceFilters(this, R.xml.device_filter);
        List<UsbDevice> usbDevices = usbMonitor.getDeviceList(deviceFilters.get(0));
        if (!usbDevices.isEmpty()) {
            LogUtil.d("DevicesList: " + usbDevices.size());
            UsbDevice usbDevice = usbDevices.get(0);
            int vendorId = usbDevice.getVendorId();
            int productId = usbDevice.getProductId();
            LogUtil.d("get device id = " + vendorId);
            LogUtil.d("get device id = " + productId);

            // A second attach event before a disconnect does not repeat the request.
            if (!mHasRequest) {
                usbMonitor.requestPermission(usbDevice);
                mHasRequest = true;
            }
        }
    }

    /**
     * @Description: 开启USB摄像头预览
     */
    private void startPreview() {
        // Does nothing until the texture view has a surface texture and the handler exists; each
        // call wraps the texture in a new Surface.
        SurfaceTexture st = mUvcCameraView.getSurfaceTexture();
        if (st != null && mCameraHandler != null) {
            mCameraHandler.startPreview(new Surface(st));
        }
    }

    /**
     * 开始或停止录制
     */
    private void takeVideo() {
        if (mCameraHandler.isPreviewing()) {
            if (!mCameraHandler.isRecording()) {
               if (recorderSwitch) {
                   if (checkPermission(Manifest.permission.RECORD_AUDIO)) {
                       startRecording();
                   } else {
                       requestPermission(Manifest.permission.RECORD_AUDIO,
                               REQUEST_CODE_ASK_RECORDER_WITH_AUDIO);
                   }
               } else {
                   startRecording();
               }
            } else {
                stopRecording();
            }
        }
    }

    /**
     * Hides the media, mode, rotation and camera-switch controls so they cannot change during
     * recording; stopRecording shows all four again.
     */
    private void startRecording() {
        soundPlay.playRecStart(soundSwitch);
        //初始化录制时间
        mRecordTimer.initTime();
        //启动handler
        mRecordTimer.startShowTimer();
        mCameraHandler.startRecording();
        ivTakeButton.setImageResource(R.drawable.ui_recording_end);
        ivToMedia.setVisibility(View.INVISIBLE);
        ivChangeMode.setVisibility(View.INVISIBLE);
        ivRotationButton.setVisibility(View.INVISIBLE);
        mainModeSwitchLayout.setVisibility(View.INVISIBLE);
    }

    private void stopRecording() {
        soundPlay.playRecStop(soundSwitch);
        mCameraHandler.stopRecording();
        //清除时间
        mRecordTimer.clearTime();
        //移除handler回调
        mRecordTimer.cancelShowTimer();
        ivTakeButton.setImageResource(R.drawable.ui_recording_start);
        ivToMedia.setVisibility(View.VISIBLE);
        ivChangeMode.setVisibility(View.VISIBLE);
        ivRotationButton.setVisibility(View.VISIBLE);
        mainModeSwitchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 拍摄
     */
    private void takePhoto() {
        // For example, with two quick taps the second finds isTakeFinish false and does nothing
        // until the capture callback sets it back.
        if (mCameraHandler.isPreviewing() && isTakeFinish) {
            isTakeFinish = false;
            soundPlay.playShutter(soundSwitch);
            mCameraHandler.captureStill();
        }
    }

    private void toMediaActivity() {
        toMedia();
    }

    private void toMedia() {
        Intent intent = new Intent(MainActivity.this, MediaActivity.class);
        startActivity(intent);
    }



    /**
     * USB设备连接监听
     **/
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            LogUtil.d("USB_DEVICE_ATTACHED:");
            setDefaultUsbDevice();
        }

        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            LogUtil.d("USB_DEVICE_onConnect:");
            //打开UVCCamera并延迟开启预览
            mCameraHandler.open(ctrlBlock);
            // The preview starts 1000 ms after open, through the handler's own queue, so it is not
            // called in the same step as open.
            mCameraHandler.postDelayed(MainActivity.this::startPreview, 1000);
        }


        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            LogUtil.d("onDisconnect: ");
            mHasRequest = false;
            if (mCameraHandler != null) {
                if (mCameraHandler.isRecording()) {
                    stopRecording();
                }
                // Release runs as a queued task, so the fields are checked again there: by the
                // time it runs, onDestroy may already have set them to null.
                queueEvent(() -> {
                    if (mCameraHandler != null) {
                        if (usbMonitor != null) {
                            mCameraHandler.removeCallback(mCameraCallback);
                            mCameraHandler.release();
                        }
                    }
                }, 0);
            }
            // finish is posted instead of called, so it runs after the current callback returns.
            SharedHandler.getInstance().getHandler().post(MainActivity.this::finish);
        }

        @Override
        public void onDettach(UsbDevice device) {
            LogUtil.d("onDettach");
            SharedHandler.getInstance().getHandler().post(MainActivity.this::finish);
        }

        @Override
        public void onCancel(UsbDevice device) {
            // Runs when the permission request or device choice is canceled; the screen closes at
            // once.
            MainActivity.this.finish();
        }
    };

    @Override
    public USBMonitor getUSBMonitor() {
        return usbMonitor;
    }

    @Override
    public void onDialogResult(boolean canceled) {
        LogUtil.d("onDialogResult:canceled=" + canceled);
    }

    /**
     * 拍摄完成的回调
     */
    private final AbstractUVCCameraHandler.OnCaptureCompleteCallback captureCompleteCallback = new AbstractUVCCameraHandler.OnCaptureCompleteCallback() {
        @Override
        public void onCaptureComplete(Bitmap bitmap, String outputFile) {
            runOnUiThread(() -> {
                LogUtil.d("onCaptureComplete:" + bitmap);

                ivToMedia.setImageBitmap(bitmap);
                clickedFilePath = outputFile;
                // Clearing this flag here is what allows the next photo.
                isTakeFinish = true;

            });
        }
    };

    /**
     * 摄像头的回调
     */
    private final AbstractUVCCameraHandler.CameraCallback mCameraCallback = new AbstractUVCCameraHandler.CameraCallback() {
        @Override
        public void onOpen() {
            LogUtil.d("Camera open");
        }

        @Override
        public void onClose() {
            LogUtil.d("Camera close");
        }

        @Override
        public void onStartPreview() {
            LogUtil.d("Camera start preview");
            SharedHandler.getInstance().getHandler().post(() -> {
                if (CameraStatus.isSpecificCameraA) {
                    ivDualCameraSwitch.setEnabled(true);
                    ivMainCameraSwitch.setEnabled(true);
                    ivSideCameraSwitch.setEnabled(true);
                }
            });
        }

        @Override
        public void onStopPreview() {
            LogUtil.d("Camera stop preview");
        }

        @Override
        public void onStartRecording() {
            LogUtil.d("Camera start record");
        }

        @Override
        public void onStopRecording() {
            LogUtil.d("Camera stop record");
        }

        @Override
        public void onError(final Exception e) {
        }
    };

    /**
     * 开启双镜组合
     */
    private void toggleCameraToDualCamera() {
        if (dualCameraSwitch) {
            return;
        }
        closeCameraControlState();
        //停止预览
        mCameraHandler.stopPreview();

        // resetRotation sizes the view for the old index; the initCameraView call after the new
        // index is stored sizes it again and reloads currentWidth and currentHeight.
        resetRotation();

        //保存对应的分辨率序号
        SharedPreferencesUtils.setSupportResolution(MainActivity.this, 0);
        initCameraView();
        // Must follow initCameraView, because it reads the currentWidth and currentHeight that
        // getCurrentRatio just loaded for the new index.
        setCameraSize();
        setCameraTakeSize();
        //开启预览
        mCameraHandler.postDelayed(MainActivity.this::startPreview, 100);
        changeDualCameraSwitch(true);
        changeMainCameraSwitch(false);
        changeSideCameraSwitch(false);
        openCameraControlStateWhenPreviewing(3);
    }

    /**
     * Same sequence as toggleCameraToDualCamera, storing index 2.
     */
    private void toggleCameraMainCamera() {
        if (mainCameraSwitch) {
            return;
        }
        closeCameraControlState();
        //停止预览
        mCameraHandler.stopPreview();

        resetRotation();

        //保存对应的分辨率序号
        SharedPreferencesUtils.setSupportResolution(MainActivity.this, 2);
        initCameraView();
        setCameraSize();
        setCameraTakeSize();
        //开启预览
        mCameraHandler.postDelayed(MainActivity.this::startPreview, 100);
        changeDualCameraSwitch(false);
        changeMainCameraSwitch(true);
        changeSideCameraSwitch(false);
        openCameraControlStateWhenPreviewing(3);
    }

    /**
     * Same sequence as toggleCameraToDualCamera, storing index 1.
     */
    private void toggleCameraToSideCamera() {
        if (sideCameraSwitch) {
            return;
        }
        closeCameraControlState();
        //停止预览
        mCameraHandler.stopPreview();

        resetRotation();

        //保存对应的分辨率序号
        SharedPreferencesUtils.setSupportResolution(MainActivity.this, 1);
        initCameraView();
        setCameraSize();
        setCameraTakeSize();
        //开启预览
        mCameraHandler.postDelayed(MainActivity.this::startPreview, 100);
        changeDualCameraSwitch(false);
        changeMainCameraSwitch(false);
        changeSideCameraSwitch(true);
        openCameraControlStateWhenPreviewing(3);
    }

    /**
     * 开启摄像头控制状态（延时轮询）
     * @param retryCount 最大重试次数
     */
    private void openCameraControlStateWhenPreviewing(int retryCount) {
        SharedHandler.getInstance().getHandler().postDelayed(() -> {
            // 检查当前预览状态
            if (mCameraHandler != null && mCameraHandler.isPreviewing()) {
                openCameraControlState();
            } else {
                // 当摄像头未预览时，递归重试（直到重试次数为0）
                if (retryCount > 0) {
                    openCameraControlStateWhenPreviewing(retryCount - 1);
                }
            }
        }, 1000);

    }

    /**
     * 启用摄像头控制状态
     */
    private void openCameraControlState() {
        ivDualCameraSwitch.setEnabled(true);
        ivMainCameraSwitch.setEnabled(true);
        ivSideCameraSwitch.setEnabled(true);
    }

    /**
     * 禁用摄像头控制状态
     */
    private void closeCameraControlState() {
        ivDualCameraSwitch.setEnabled(false);
        ivMainCameraSwitch.setEnabled(false);
        ivSideCameraSwitch.setEnabled(false);
    }

    /**
     * Leaving video mode stops a running recording first. The mode button then shows the icon of
     * the other mode.
     */
    private void changeCameraMode() {

        if (mCaptureMode == CaptureMode.MODE_CAPTURE_PIC) {
            mCaptureMode = CaptureMode.MODE_CAPTURE_VIDEO;
            ivTakeButton.setImageResource(R.drawable.ui_recording_start);
            ivChangeMode.setImageResource(R.drawable.ui_mode_photo);
        } else {
            if (mCameraHandler.isRecording()) {
                stopRecording();
            }
            mCaptureMode = CaptureMode.MODE_CAPTURE_PIC;
            ivTakeButton.setImageResource(R.drawable.ui_takephoto);
            ivChangeMode.setImageResource(R.drawable.ui_mode_recording);
        }
    }

    /**
     * Stops any recording so its timer, sound and controls are reset before the screen closes.
     */
    private void exitCamera() {
        if (mCameraHandler.isRecording()) {
            stopRecording();
        }
        finish();
    }

    /**
     * Sets the icon and cursor visibility together; GONE removes the cursor from the layout
     * instead of just hiding it.
     */
    private void changeCoordinateSwitch(boolean switchTag) {
        if (switchTag) {
            ivCoordinateSwitch.setImageResource(R.drawable.ui_coordinate_open);
            ivCursor.setVisibility(View.VISIBLE);
        } else {
            ivCoordinateSwitch.setImageResource(R.drawable.ui_coordinate_close);
            ivCursor.setVisibility(View.GONE);
        }
        coordinateSwitch = switchTag;
    }

    private void changeSoundSwitch(boolean switchTag) {
        if (switchTag) {
            ivSoundSwitch.setImageResource(R.drawable.ui_sound_open);
        } else {
            ivSoundSwitch.setImageResource(R.drawable.ui_sound_close);
        }
        // Saved on every change, including the one made at startup.
        SharedPreferencesUtils.setSoundSwitch(this, switchTag);
        soundSwitch = switchTag;
    }

    /**
     * Only changes the flag and icon; the toggle methods do the actual camera switch.
     */
    private void changeDualCameraSwitch(boolean switchTag) {
        dualCameraSwitch = switchTag;
        if (switchTag) {
            ivDualCameraSwitch.setImageResource(R.drawable.ui_dualcamera_open);
        } else {
            ivDualCameraSwitch.setImageResource(R.drawable.ui_dualcamera_close);
        }
    }

    private void changeMainCameraSwitch(boolean switchTag) {
        mainCameraSwitch = switchTag;
        if (switchTag) {
            ivMainCameraSwitch.setImageResource(R.drawable.ui_maincamera_open);
        } else {
            ivMainCameraSwitch.setImageResource(R.drawable.ui_maincamera_close);
        }
    }

    private void changeSideCameraSwitch(boolean switchTag) {
        sideCameraSwitch = switchTag;
        if (switchTag) {
            ivSideCameraSwitch.setImageResource(R.drawable.ui_sidecamera_open);
        } else {
            ivSideCameraSwitch.setImageResource(R.drawable.ui_sidecamera_close);
        }
    }

    /**
     * takePhoto does not change the mode, so at most one of the two branches runs per call.
     */
    private void takeCamera() {
        if (mCaptureMode == CaptureMode.MODE_CAPTURE_PIC) {
            takePhoto();
        }
        if (mCaptureMode == CaptureMode.MODE_CAPTURE_VIDEO) {
            takeVideo();
        }
    }

    /**
     * Turns the preview one step. It returns early when the handler exists but is not previewing.
     * The preview is stopped while the angle changes and restarted 100 ms after the handler gets
     * the new angle.
     */
    private void rotateByClick() {
        if (mCameraHandler != null && !mCameraHandler.isPreviewing())
            return;

        // 禁用旋转按钮
        ivRotationButton.setEnabled(false);
        // 停止预览
        mCameraHandler.stopPreview();
        // 修改旋转角度
        uvcCameraTextureView.setRotate();

        // 创建动画，逐步旋转
        ObjectAnimator animator;
        switch (uvcCameraTextureView.getRotate()) {
            case 90:
                updateCameraViewRotate();
                animator = ObjectAnimator.ofFloat(
                        uvcCameraTextureView,
                        rotation,
                        0f,
                        90f);
                break;
            case 180:
                // 在这里初始化宽高，并在视图绘制后再执行旋转操作
                initCameraView();
                animator = ObjectAnimator.ofFloat(
                        uvcCameraTextureView,
                        rotation,
                        90f,
                        180f);
                break;
            case 270:
                updateCameraViewRotate();
                animator = ObjectAnimator.ofFloat(
                        uvcCameraTextureView,
                        rotation,
                        180f,
                        270f);
                break;
            default:
                initCameraView();
                animator = ObjectAnimator.ofFloat(
                        uvcCameraTextureView,
                        rotation,
                        270f,
                        360f);
                break;
        }

        animator.setDuration(500);
        animator.start();

        mCameraHandler.updateRotate(uvcCameraTextureView.getRotate());

        // 开启预览
        mCameraHandler.postDelayed(MainActivity.this::startPreview, 100);
        // The button is disabled for 1500 ms, longer than the 500 ms animation and the 100 ms
        // restart, so repeated taps cannot overlap rotations.
        SharedHandler.getInstance().getHandler().postDelayed(() -> {
            ivRotationButton.setEnabled(true);   // 启用旋转按钮
        }, 1500);

    }

    /**
     * A single listener shared by the widgets, dispatching by view id.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        if (view.getId() == R.id.iv_camera_back) {
            //退出摄像头界面
            exitCamera();
        } else if (view.getId() == R.id.coordinate_switch) {
            //切换坐标线显示与关闭
            changeCoordinateSwitch(!coordinateSwitch);
        } else if (view.getId() == R.id.sound_switch) {
            //切换声音开关
            changeSoundSwitch(!soundSwitch);
        } else if (view.getId() == R.id.dualcamera_switch) {
            //切换双镜组合
            toggleCameraToDualCamera();
        } else if (view.getId() == R.id.maincamera_switch) {
            //切换主镜头
            toggleCameraMainCamera();
        } else if (view.getId() == R.id.sidecamera_switch) {
            //切换侧镜头
            toggleCameraToSideCamera();
        } else if (view.getId() == R.id.iv_main_media) {
            //进入媒体库页面
            toMediaActivity();
        } else if (view.getId() == R.id.mode_change) {
            //切换拍摄/录制模式
            changeCameraMode();
        } else if (view.getId() == R.id.iv_camera_take) {
            //开始拍摄或录制
            takeCamera();
        } else if (view.getId() == R.id.iv_set_rotation) {
            //画面角度更新
            rotateByClick();
        }
    };

    /**
     * Reacts to the button on the camera itself: one press takes a photo or toggles recording, a
     * double press switches mode. Both run on the UI thread because they change views.
     */
    private final AbstractUVCCameraHandler.CameraButtonListener cameraButtonListener = new AbstractUVCCameraHandler.CameraButtonListener() {
        @Override
        public void onClickButton() {
            //视频拍摄与录制
            runOnUiThread(() -> {
                takeCamera();
            });

        }

        @Override
        public void onDoubleButton() {
            //切换拍摄录制模式
            runOnUiThread(() -> {
                changeCameraMode();
            });
        }

    };

    @Override
    public void onBackPressed() {
        LogUtil.d("onBackPressed()");
        // Stops a running recording before the default back handling closes the screen.
        if (mCameraHandler.isRecording()) {
            stopRecording();
        }
        super.onBackPressed();
    }
}
