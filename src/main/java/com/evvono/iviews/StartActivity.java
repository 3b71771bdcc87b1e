package com.evvono.iviews;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.evvono.iviews.util.CameraStatus;
import com.evvono.iviews.util.FormatParser;
import com.evvono.iviews.util.LanguageUtil;
import com.evvono.iviews.util.MyInterface;
import com.evvono.iviews.util.PdfPathManager;
import com.evvono.iviews.util.SharedHandler;
import com.evvono.iviews.util.SharedPreferencesUtils;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The launcher: applies the saved language, asks for privacy consent, shows whether a USB camera
 * is connected and reads its sizes for MainActivity, and opens the camera, media library, manual
 * and privacy screens.
 */
public class StartActivity extends IBaseActivity implements MyInterface {
    /**
     * The connected camera's sizes as FormatParser reads them; mCustomPreviewSizes is the sorted
     * copy whose index the saved resolution picks.
     */
    public static ArrayList<FormatParser.PreviewSize> mPreviewSizes;
    public static ArrayList<FormatParser.PreviewSize> mCustomPreviewSizes;
    private static final int REQUEST_CODE_PRIVACY = 1;

    private USBMonitor usbMonitor;
    private DeviceFilter cameraFilter;
    private TextView tvCameraState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale locale = SharedPreferencesUtils.getLocale(this);
        if (LanguageUtil.needUpdateLocale(this, locale)) {
            LanguageUtil.updateLocale(this, locale);
        }
        setContentView(R.layout.activity_start);
        SharedHandler.getInstance().setMyInterface(this);
        tvCameraState = findViewById(R.id.tv_camera_state);
        findViewById(R.id.iv_camera).setOnClickListener(v -> {
            if (CameraStatus.isConnect) {
                SharedHandler.getInstance().getHandler().sendEmptyMessage(SharedHandler.START_CAMERA);
            } else {
                Toast.makeText(this, getString(R.string.text_no_usbcamera), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.iv_media).setOnClickListener(v ->
                SharedHandler.getInstance().getHandler().sendEmptyMessage(SharedHandler.START_MEDIA));
        findViewById(R.id.iv_manual).setOnClickListener(v -> {
            Intent intent = new Intent(this, PdfViewerActivity.class);
            intent.putExtra("pdfPath", new PdfPathManager(this).getPdfPath("manual", LanguageUtil.getCurrentLocale(this)));
            startActivity(intent);
        });
        findViewById(R.id.tv_xieyi).setOnClickListener(v -> showPrivacy());
        cameraFilter = DeviceFilter.getDeviceFilters(this, R.xml.device_filter).get(0);
        usbMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        if (!SharedPreferencesUtils.getPrivacySwitch(this)) {
            showPrivacy();
        }
    }

    private void showPrivacy() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("isChinese", "zh".equals(LanguageUtil.getCurrentLocale(this).getLanguage()));
        startActivityForResult(intent, REQUEST_CODE_PRIVACY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PRIVACY) {
            if (resultCode == RESULT_OK) {
                SharedPreferencesUtils.setPrivacySwitch(this, true);
            } else {
                SharedPreferencesUtils.setPrivacySwitch(this, false);
                finish();
            }
        }
    }

    /**
     * The camera may have left while this screen was stopped: register() connects again only a
     * camera that is still attached.
     */
    @Override
    protected void onStart() {
        super.onStart();
        CameraStatus.isConnect = false;
        tvCameraState.setText(R.string.text_usbcamera_disconnect);
        usbMonitor.register();
    }

    /**
     * MainActivity's own USBMonitor takes the camera while this screen is not shown.
     */
    @Override
    protected void onStop() {
        usbMonitor.unregister();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        usbMonitor.destroy();
        super.onDestroy();
    }

    @Override
    public void startToMedia() {
        startActivity(new Intent(this, MediaActivity.class));
    }

    @Override
    public void startToCamera() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Opens the camera only to read its sizes, then closes it again for MainActivity.
     */
    private void readCameraSizes(USBMonitor.UsbControlBlock ctrlBlock) {
        UVCCamera camera = new UVCCamera();
        camera.open(ctrlBlock);
        FormatParser formatParser = new FormatParser();
        formatParser.parseJsonFormat(camera.getSupportedSize());
        camera.close();
        camera.destroy();
        mPreviewSizes = formatParser.getPreviewSizes();
        mCustomPreviewSizes = formatParser.getCustomPreviewSizes();
        CameraStatus.isSpecificCameraA = false;
        for (FormatParser.PreviewSize size : mPreviewSizes) {
            if (size.width == 2560 && size.height == 960) {
                CameraStatus.isSpecificCameraA = true;
            }
        }
    }

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            if (usbMonitor.getDeviceList(cameraFilter).contains(device)) {
                usbMonitor.requestPermission(device);
            }
        }

        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            readCameraSizes(ctrlBlock);
            CameraStatus.isConnect = true;
            tvCameraState.setText(R.string.text_usbcamera_connect);
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
        }

        @Override
        public void onDettach(UsbDevice device) {
            if (!cameraFilter.matches(device)) {
                return;
            }
            CameraStatus.isConnect = false;
            tvCameraState.setText(R.string.text_usbcamera_disconnect);
        }

        @Override
        public void onCancel(UsbDevice device) {
        }
    };
}
