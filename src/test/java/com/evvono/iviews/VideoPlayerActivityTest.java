/*
 * Robolectric tests of the video player, reached through the media library's video tab and a tap
 * on its first item. setUp places clip.mp4 in the videos folder and gives it a 60000 ms duration
 * through ShadowMediaMetadataRetriever, which the player shows as 01:00. The tests read the
 * player's private libvlc mediaPlayer field by reflection, and the tests that need playback time
 * to pass move it with AppDriver.advance.
 */
package com.evvono.iviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Before
    public void setUp() {
        AppDriver.reset();
        File video = AppDriver.file("i-ViewVideos", "clip.mp4");
        // The duration is keyed by the file's path, so the path must match the file the player
        // opens.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
    }

    /**
     * Start screen, media library, video tab, then a tap on the video.
     */
    private VideoPlayerActivity open() {
        MediaActivity media = AppDriver.openMediaLibrary();
        GridView grid = media.findViewById(R.id.media_list_gridview);
        // The tab switches to videos before the item click, so position 0 is the clip.
        media.findViewById(R.id.cv_video_mode).performClick();
        AppDriver.idle();
        grid.performItemClick(null, 0, 0);
        return AppDriver.next(media, VideoPlayerActivity.class);
    }

    private static MediaPlayer player(VideoPlayerActivity activity) {
        // The field is found by the name mediaPlayer, so renaming that field in
        // VideoPlayerActivity breaks these tests.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(VideoPlayerActivity activity) {
        // Gives the resource id the play/pause image was built from, compared against
        // icon_player_pause and icon_player_start.
        return shadowOf(((ImageView) activity.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A down and an up 100 ms apart at y = 100. In the tests, a 10 px move counts as a tap and a
     * 300 px move as a swipe.
     */
    private static void touch(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void videoPlaysAndPlayPauseToggles() {
        VideoPlayerActivity activity = open();
        assertTrue(player(activity).isPlaying());
        assertEquals("01:00", text(activity, R.id.time_total));
        assertEquals(R.drawable.icon_player_pause, icon(activity));
        // Three seconds of clock time show as 00:03.
        AppDriver.advance(3000);
        assertEquals("00:03", text(activity, R.id.time_current));
        activity.findViewById(R.id.play_pause).performClick();
        assertEquals(R.drawable.icon_player_start, icon(activity));
        assertTrue(!player(activity).isPlaying());
    }

    @Test
    public void seekBarMovesThePosition() {
        VideoPlayerActivity activity = open();
        SeekBar seekBar = activity.findViewById(R.id.player_progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener is called by hand in the order a drag gives: start, a change to 50 flagged
        // as from the user, then stop. With 100 as the end of the bar, 50 is half of 60 s, so the
        // expected time is 30 s.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        listener.onProgressChanged(seekBar, 50, true);
        listener.onStopTrackingTouch(seekBar);
        assertEquals("00:30", text(activity, R.id.time_current));
        assertTrue(Math.abs(player(activity).getTime() - 30000) < 300);
    }

    @Test
    public void fullScreenTurnsAndHidesControls() {
        VideoPlayerActivity activity = open();
        // Full screen asks for landscape and hides the controller, and a second click returns to
        // portrait with the top bar shown.
        activity.findViewById(R.id.full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.media_controller).getVisibility());
        activity.findViewById(R.id.full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toplayout).getVisibility());
    }

    @Test
    public void tapTogglesControlsAndSwipeSkipsFiveSeconds() {
        VideoPlayerActivity activity = open();
        View layout = activity.findViewById(R.id.player_layout);
        // A 10 px move is a tap, and each tap flips the top bar between hidden and shown.
        touch(layout, 100, 110);
        assertEquals(View.GONE, activity.findViewById(R.id.toplayout).getVisibility());
        touch(layout, 100, 110);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toplayout).getVisibility());
        activity.findViewById(R.id.play_pause).performClick();
        long before = player(activity).getTime();
        // A swipe 300 px to the right moves the position 5000 ms forward, and the reverse swipe
        // brings it back to the same value.
        touch(layout, 100, 400);
        assertEquals(before + 5000, player(activity).getTime());
        touch(layout, 400, 100);
        assertEquals(before, player(activity).getTime());
    }

    @Test
    public void playbackEndsAndBackCloses() {
        VideoPlayerActivity activity = open();
        // Advancing 61 s runs past the 60 s clip, so the bar ends at 100 and the icon returns to
        // play.
        AppDriver.advance(61000);
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.player_progress)).getProgress());
        assertEquals(R.drawable.icon_player_start, icon(activity));
        activity.findViewById(R.id.player_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
