/*
 * Exercises the live camera screen against a simulated USB camera, reached by tapping the camera
 * icon on the start screen. Each test plugs in a camera with a given list of sizes, then inspects
 * the camera handler through reflection, reads captured files back from the photo and video
 * folders, and moves the scheduler clock to let timed steps such as lens switching and rotation
 * complete. The tests cover the preview size and aspect, photo and video capture, the audio
 * permission path, overlay and sound switches, rotation, lens switching, the hardware button,
 * closing, unplugging and handing the camera over when the media library is opened.
 */
package com.evvono.iviews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.hardware.usb.UsbDevice;
import android.view.View;

import com.evvono.iviews.util.PathConfig;
import com.evvono.iviews.util.SharedPreferencesUtils;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.UVCCameraTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Held so the unplug test can remove the same device that openCamera plugged in.
     */
    private UsbDevice device;

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    /**
     * The 1100 ms advance at the end matters: lensSwitchesWaitForThePreview shows the lens
     * switches stay disabled until that time has passed.
     */
    private MainActivity openCamera(String... sizes) {
        StartActivity start = AppDriver.start(true);
        device = AppDriver.plugCamera(true, sizes);
        start.findViewById(R.id.iv_camera).performClick();
        AppDriver.idle();
        MainActivity main = AppDriver.next(start, MainActivity.class);
        AppDriver.advance(1100);
        return main;
    }

    private static UVCCameraHandler handler(MainActivity main) {
        // Reads whatever handler the activity holds at the moment, so after leaving and returning
        // it yields the newer handler.
        return ReflectionHelpers.getField(main, "mCameraHandler");
    }

    private static File[] files(String folder) {
        File[] files = new File(PathConfig.getRootPath(AppDriver.context()), folder).listFiles();
        // listFiles gives null when the folder has not been created, so an empty array lets length
        // checks read 0 instead of failing.
        return files == null ? new File[0] : files;
    }

    @Test
    public void previewStartsUprightAtTheSavedSizeInItsRatio() {
        // Saved size index 1 with the default sizes leads to a 1280 by 720 preview.
        SharedPreferencesUtils.setSupportResolution(AppDriver.context(), 1);
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        assertTrue(handler(main).isPreviewing());
        assertEquals(1280, (int) ReflectionHelpers.getField(handler(main), "previewWidth"));
        assertEquals(720, (int) ReflectionHelpers.getField(handler(main), "previewHeight"));
        UVCCameraTextureView view = main.findViewById(R.id.camera_view);
        assertEquals(0, view.getRotate());
        int width = main.findViewById(R.id.camera_root).getWidth();
        // The view's height is the root width times 720/1280 = 0.5625; a 1080-pixel root gives
        // (int) 607.5 = 607.
        assertEquals((int) (width * 0.5625f), view.getLayoutParams().height);
    }

    @Test
    public void photoIsWrittenAtTheChosenSizeAndShowsOnTheMediaButton() {
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        ImageView media = main.findViewById(R.id.iv_main_media);
        Drawable before = media.getDrawable();
        main.findViewById(R.id.iv_camera_take).performClick();
        AppDriver.idle();
        File[] photos = files("i-ViewPhotos");
        assertEquals(1, photos.length);
        // With no size saved beforehand the photo is 640 by 480, whatever size the preview runs
        // at.
        assertArrayEquals(new int[]{640, 480}, photoSize(photos[0]));
        assertTrue(media.getDrawable() instanceof BitmapDrawable);
        // The media button's image is replaced by a new bitmap of the latest capture, not left as
        // the previous drawable.
        assertNotSame(before, media.getDrawable());
    }

    private static int[] photoSize(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so the width and height are read without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private static File newest(String folder) {
        File newest = null;
        for (File file : files(folder)) {
            // The winner is the name that sorts last, not the newest modification time, so it
            // relies on later captures getting names that sort later.
            if (newest == null || file.getName().compareTo(newest.getName()) > 0) {
                newest = file;
            }
        }
        return newest;
    }

    /**
     * The lens switch saves index 2; a camera with two sizes is plugged in afterwards.
     */
    @Test
    public void savedIndexPastTheListPreviewsTheLastSizeAtHalfRatioAndTakes640x480() {
        // Index 2 is past the end of the two-entry list plugged in next, so the preview falls back
        // to the last entry, 1280 by 720.
        SharedPreferencesUtils.setSupportResolution(AppDriver.context(), 2);
        MainActivity main = openCamera("640x480", "1280x720");
        assertEquals(1280, (int) ReflectionHelpers.getField(handler(main), "previewWidth"));
        assertEquals(720, (int) ReflectionHelpers.getField(handler(main), "previewHeight"));
        int width = main.findViewById(R.id.camera_root).getWidth();
        // Here the view height is half the root width, not 720/1280, and the photo is still 640 by
        // 480.
        assertEquals((int) (width * 0.5f), main.findViewById(R.id.camera_view).getLayoutParams().height);
        main.findViewById(R.id.iv_camera_take).performClick();
        AppDriver.idle();
        assertArrayEquals(new int[]{640, 480}, photoSize(newest("i-ViewPhotos")));
    }

    @Test
    public void videoRecordsWithTimerAndHiddenControls() {
        // Granting the audio permission first lets recording start on the first press, with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        // The mode button switches to video, so the capture button then starts recording instead
        // of taking a photo.
        main.findViewById(R.id.mode_change).performClick();
        main.findViewById(R.id.iv_camera_take).performClick();
        assertTrue(handler(main).isRecording());
        TextView timer = main.findViewById(R.id.tv_record_time);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The timer text is empty when recording begins; its first text reads one second.
        AppDriver.waitFor(() -> timer.getText().length() > 0);
        assertEquals("REC:00:00:01", timer.getText().toString());
        // While recording, the mode, media, rotation and mode-switch controls are hidden so they
        // cannot be used mid-recording.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mode_change).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_main_media).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_set_rotation).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_mode_switch).getVisibility());
        main.findViewById(R.id.iv_camera_take).performClick();
        assertFalse(handler(main).isRecording());
        // The second press stops the recording and leaves exactly one file in the video folder.
        assertEquals(1, files("i-ViewVideos").length);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mode_change).getVisibility());
    }

    @Test
    public void leavingVideoModeStopsTheRecording() {
        // With the recorder switch off, recording starts here without the audio permission being
        // granted.
        SharedPreferencesUtils.setRecorderSwitch(AppDriver.context(), false);
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        main.findViewById(R.id.mode_change).performClick();
        main.findViewById(R.id.iv_camera_take).performClick();
        assertTrue(handler(main).isRecording());
        // Switching back to photo mode during a recording stops it.
        main.findViewById(R.id.mode_change).performClick();
        assertFalse(handler(main).isRecording());
    }

    @Test
    public void audioPermissionRefusedSaysSoAndGrantedRecords() {
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        main.findViewById(R.id.mode_change).performClick();
        main.findViewById(R.id.iv_camera_take).performClick();
        // Without the permission the first press only asks for it and does not record.
        assertFalse(handler(main).isRecording());
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        // Request code 4 is passed as the activity's permission callback receives it; a denial
        // shows the denied toast and still does not record.
        main.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.text_permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(handler(main).isRecording());
        // Granting in the callback starts the recording by itself, without another press of the
        // capture button.
        main.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(handler(main).isRecording());
    }

    @Test
    public void gridOverlayAndSoundSwitch() {
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        View cursor = main.findViewById(R.id.main_cursor);
        // The grid overlay starts hidden and each press of its switch toggles it between GONE and
        // VISIBLE.
        assertEquals(View.GONE, cursor.getVisibility());
        main.findViewById(R.id.coordinate_switch).performClick();
        assertEquals(View.VISIBLE, cursor.getVisibility());
        main.findViewById(R.id.coordinate_switch).performClick();
        assertEquals(View.GONE, cursor.getVisibility());

        ImageView sound = main.findViewById(R.id.sound_switch);
        main.findViewById(R.id.sound_switch).performClick();
        assertEquals(R.drawable.ui_sound_close, shadowOf(sound.getDrawable()).getCreatedFromResId());
        main.finish();
        // A freshly built screen shows the sound-off icon, so the sound switch is stored and read
        // back on creation.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView soundAgain = again.findViewById(R.id.sound_switch);
        assertEquals(R.drawable.ui_sound_close, shadowOf(soundAgain.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rotateTurnsThePreviewAndThePhoto() {
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        UVCCameraTextureView view = main.findViewById(R.id.camera_view);
        main.findViewById(R.id.iv_set_rotation).performClick();
        // Each rotation is given 200 ms before its effect is checked.
        AppDriver.advance(200);
        assertEquals(90, view.getRotate());
        main.findViewById(R.id.iv_camera_take).performClick();
        AppDriver.idle();
        // At 90 degrees the captured photo is turned as well, 480 by 640 instead of 640 by 480.
        assertArrayEquals(new int[]{480, 640}, photoSize(newest("i-ViewPhotos")));
        int width = main.findViewById(R.id.camera_root).getWidth();
        main.findViewById(R.id.iv_set_rotation).performClick();
        AppDriver.advance(200);
        assertEquals(180, view.getRotate());
        // At 180 degrees the view is as wide as the root again.
        assertEquals(width, view.getWidth());
        main.findViewById(R.id.iv_set_rotation).performClick();
        AppDriver.advance(200);
        // After a third press to 270 degrees, a long press returns the rotation to 0, and the next
        // photo is 640 by 480 again.
        main.findViewById(R.id.iv_set_rotation).performLongClick();
        AppDriver.advance(200);
        assertEquals(0, view.getRotate());
        assertEquals(width, view.getWidth());
        main.findViewById(R.id.iv_camera_take).performClick();
        AppDriver.idle();
        assertArrayEquals(new int[]{640, 480}, photoSize(newest("i-ViewPhotos")));
    }

    @Test
    public void lensSwitchesOfTheDualLensCamera() {
        MainActivity main = openCamera("2560x960", "1920x1080", "1280x480");
        View dual = main.findViewById(R.id.dualcamera_switch);
        View mainLens = main.findViewById(R.id.maincamera_switch);
        View side = main.findViewById(R.id.sidecamera_switch);
        assertEquals(View.VISIBLE, dual.getVisibility());
        // With these three sizes the dual-lens switches are shown and, after openCamera's wait,
        // enabled.
        assertTrue(dual.isEnabled());
        mainLens.performClick();
        // Right after the main-lens press the other lens switches are disabled until the 1100 ms
        // switch time passes.
        assertFalse(side.isEnabled());
        // Main lens saves index 2 and captures at 1920 by 1080; side saves 1; dual saves 0 and
        // captures at 2560 by 960.
        assertEquals(2, SharedPreferencesUtils.getSupportResolution(main));
        AppDriver.advance(1100);
        assertTrue(side.isEnabled());
        main.findViewById(R.id.iv_camera_take).performClick();
        AppDriver.idle();
        assertArrayEquals(new int[]{1920, 1080}, photoSize(newest("i-ViewPhotos")));
        side.performClick();
        assertEquals(1, SharedPreferencesUtils.getSupportResolution(main));
        AppDriver.advance(1100);
        dual.performClick();
        assertEquals(0, SharedPreferencesUtils.getSupportResolution(main));
        AppDriver.advance(1100);
        main.findViewById(R.id.iv_camera_take).performClick();
        AppDriver.idle();
        assertArrayEquals(new int[]{2560, 960}, photoSize(newest("i-ViewPhotos")));
    }

    @Test
    public void lensSwitchesWaitForThePreview() {
        // Same steps as openCamera without the final 1100 ms advance, to see the switch before the
        // preview is ready.
        StartActivity start = AppDriver.start(true);
        device = AppDriver.plugCamera(true, "2560x960", "1920x1080", "1280x480");
        start.findViewById(R.id.iv_camera).performClick();
        AppDriver.idle();
        MainActivity main = AppDriver.next(start, MainActivity.class);
        assertFalse(main.findViewById(R.id.dualcamera_switch).isEnabled());
        AppDriver.advance(1100);
        assertTrue(main.findViewById(R.id.dualcamera_switch).isEnabled());
    }

    @Test
    public void cameraButtonTakesPhotoAndDoublePressSwitchesMode() {
        SharedPreferencesUtils.setRecorderSwitch(AppDriver.context(), false);
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        // Button press 1 with the mode untouched takes a photo, leaving one file.
        UVCCamera.pressButton(1);
        AppDriver.idle();
        assertEquals(1, files("i-ViewPhotos").length);
        // After pressButton(2), the next pressButton(1) starts a recording instead of a photo.
        UVCCamera.pressButton(2);
        UVCCamera.pressButton(1);
        AppDriver.idle();
        assertTrue(handler(main).isRecording());
    }

    @Test
    public void backStopsTheRecordingAndCloses() {
        SharedPreferencesUtils.setRecorderSwitch(AppDriver.context(), false);
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        main.findViewById(R.id.mode_change).performClick();
        main.findViewById(R.id.iv_camera_take).performClick();
        // The handler is captured before back is pressed so the check looks at the one that was
        // recording.
        UVCCameraHandler handler = handler(main);
        main.findViewById(R.id.iv_camera_back).performClick();
        assertFalse(handler.isRecording());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyCloses() {
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unpluggingTheCameraClosesTheScreen() {
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        // Unplugging the same device finishes the camera screen.
        AppDriver.unplug(device);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mediaButtonOpensTheLibraryAndReturningReleasesTheOldCamera() {
        MainActivity main = openCamera(AppDriver.DEFAULT_SIZES);
        // The handler in use before the media library opens is kept for comparison.
        UVCCameraHandler old = handler(main);
        main.findViewById(R.id.iv_main_media).performClick();
        AppDriver.next(main, MediaActivity.class);
        AppDriver.back(main);
        assertNotSame(old, handler(main));
        // On return the activity holds a new handler, and the old one's callback list is empty.
        assertTrue(((List<?>) ReflectionHelpers.getField(old, "callbacks")).isEmpty());
    }
}
