/*
 * Robolectric tests of the start screen: the consent flow, the language of the privacy text, USB
 * camera state, and the buttons that open the camera, the media library and the manual. The
 * consent tests capture the intent that the start screen sends for result, launch PrivacyActivity
 * from it, and feed the privacy screen's result back to the start screen. The camera tests plug
 * and unplug devices through AppDriver or send the permission broadcast themselves. They then read
 * the static flags in CameraStatus and the preview-size lists held in static fields of
 * StartActivity, which outlive any one activity.
 */
package com.evvono.iviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.TextView;

import com.evvono.iviews.util.CameraStatus;
import com.evvono.iviews.util.LanguageUtil;
import com.evvono.iviews.util.SharedPreferencesUtils;
import com.serenegiant.usb.USBMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, and every test then starts its own StartActivity through
        // AppDriver.
        AppDriver.reset();
    }

    private static String cameraState(StartActivity start) {
        // The camera state label is compared against the text_usbcamera_connect and
        // text_usbcamera_disconnect strings.
        return ((TextView) start.findViewById(R.id.tv_camera_state)).getText().toString();
    }

    private static String privacyText() {
        // The privacy text is read from the tv_content view of the latest AlertDialog, which the
        // privacy screen shows.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void clickInDialog(int id) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(id).performClick();
    }

    @Test
    public void firstStartAsksForConsentAndBackEndsIt() {
        StartActivity start = AppDriver.start(false);
        // With false, no consent is stored yet, so the start screen asks for it through an
        // activity for result. The intent is kept both to launch the privacy screen and to return
        // its answer.
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        PrivacyActivity privacy = AppDriver.launch(PrivacyActivity.class, intent);
        assertTrue(privacyText().contains("sends no data"));
        // Back on the privacy screen gives RESULT_CANCELED. Passed to the start screen, that
        // cancel finishes it, so refusing consent ends the app.
        privacy.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(privacy).getResultCode());
        shadowOf(start).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void agreeingKeepsTheConsent() {
        StartActivity start = AppDriver.start(false);
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        PrivacyActivity privacy = AppDriver.launch(PrivacyActivity.class, intent);
        // Agree answers RESULT_OK and closes the privacy screen. The start screen then stays open
        // and the stored privacy switch reads true.
        clickInDialog(R.id.btn_agree);
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        assertTrue(privacy.isFinishing());
        shadowOf(start).receiveResult(intent, Activity.RESULT_OK, null);
        assertFalse(start.isFinishing());
        assertTrue(SharedPreferencesUtils.getPrivacySwitch(start));
    }

    @Test
    public void privacyLinkShowsTheTextOfTheLanguageAndDisagreeWithdrawsConsent() {
        // The locale is stored before the start screen exists, so it has to be applied at start,
        // as the next assert checks.
        SharedPreferencesUtils.setLocale(AppDriver.context(), Locale.SIMPLIFIED_CHINESE);
        StartActivity start = AppDriver.start(true);
        assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageUtil.getCurrentLocale(start));
        start.findViewById(R.id.tv_xieyi).performClick();
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        // For simplified Chinese the privacy request carries isChinese true, and the dialog then
        // holds the Chinese text.
        assertTrue(intent.getBooleanExtra("isChinese", false));
        PrivacyActivity privacy = AppDriver.launch(PrivacyActivity.class, intent);
        assertTrue(privacyText().contains("隐私政策"));
        clickInDialog(R.id.btn_disagree);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(privacy).getResultCode());
        shadowOf(start).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());
        // Disagree also sets the stored switch to false, even though start(true) began with
        // consent given.
        assertFalse(SharedPreferencesUtils.getPrivacySwitch(start));
    }

    @Test
    public void cameraButtonWithoutCameraSaysSo() {
        StartActivity start = AppDriver.start(true);
        start.findViewById(R.id.iv_camera).performClick();
        AppDriver.idle();
        // With no camera plugged, the camera button only shows text_no_usbcamera and starts no
        // activity.
        assertEquals(start.getString(R.string.text_no_usbcamera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void grantedDualLensCameraFillsTheSizes() {
        StartActivity start = AppDriver.start(true);
        // With false, the camera stays unconnected until the permission broadcast below. Of the
        // four sizes, 1280x480 appears twice, and three preview sizes remain.
        UsbDevice device = AppDriver.plugCamera(false, "1280x480", "2560x960", "1920x1080", "1280x480");
        assertFalse(CameraStatus.isConnect);
        // USBMonitor's receiver takes this broadcast. Since permission is granted, it calls
        // connect, which reports onConnect with a new control block.
        start.sendBroadcast(new Intent(USBMonitor.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        AppDriver.idle();
        assertTrue(CameraStatus.isConnect);
        assertTrue(CameraStatus.isSpecificCameraA);
        assertEquals(3, StartActivity.mPreviewSizes.size());
        assertEquals(1280, StartActivity.mCustomPreviewSizes.get(0).width);
        // The custom list holds 1280 first and 2560 third, so 1920 falls between them.
        assertEquals(2560, StartActivity.mCustomPreviewSizes.get(2).width);
        assertEquals(start.getString(R.string.text_usbcamera_connect), cameraState(start));
        // A second device is plugged and unplugged. It has no control block, so USBMonitor only
        // reports onDettach, and the camera stays connected.
        AppDriver.unplug(AppDriver.plug("/dev/bus/usb/001/003", 0, 0, true));
        assertTrue(CameraStatus.isConnect);
        assertEquals(start.getString(R.string.text_usbcamera_connect), cameraState(start));
        // Unplugging the camera itself removes its control block: onDisconnect runs before
        // onDettach, and the state turns to disconnected.
        AppDriver.unplug(device);
        assertFalse(CameraStatus.isConnect);
        assertEquals(start.getString(R.string.text_usbcamera_disconnect), cameraState(start));
    }

    @Test
    public void cameraMediaAndManualOpen() {
        StartActivity start = AppDriver.start(true);
        UsbDevice device = AppDriver.plugCamera(true, AppDriver.DEFAULT_SIZES);
        // Unlike the sizes in the test above, DEFAULT_SIZES leave isSpecificCameraA false.
        assertFalse(CameraStatus.isSpecificCameraA);
        start.findViewById(R.id.iv_camera).performClick();
        AppDriver.idle();
        MainActivity main = AppDriver.next(start, MainActivity.class);
        main.onBackPressed();
        // The sizes are cleared while MainActivity is closed, so the check after returning proves
        // that the start screen fills them again on its own.
        StartActivity.mPreviewSizes = null;
        AppDriver.back(start);
        assertTrue(CameraStatus.isConnect);
        assertEquals(3, StartActivity.mPreviewSizes.size());
        start.findViewById(R.id.iv_camera).performClick();
        AppDriver.idle();
        main = AppDriver.next(start, MainActivity.class);
        AppDriver.unplug(device);
        // Unplugging the camera while MainActivity is open finishes that screen.
        assertTrue(main.isFinishing());
        AppDriver.back(start);
        assertFalse(CameraStatus.isConnect);
        assertEquals(start.getString(R.string.text_usbcamera_disconnect), cameraState(start));
        start.findViewById(R.id.iv_camera).performClick();
        // Once the camera is gone, its button gives the no-camera toast again.
        assertEquals(start.getString(R.string.text_no_usbcamera), ShadowToast.getTextOfLatestToast());
        start.findViewById(R.id.iv_media).performClick();
        AppDriver.idle();
        AppDriver.next(start, MediaActivity.class);
        start.findViewById(R.id.iv_manual).performClick();
        // The manual opens with a plain start, not for result, and names the file through the
        // pdfPath extra.
        Intent manual = shadowOf(start).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("manual.pdf", manual.getStringExtra("pdfPath"));
    }
}
