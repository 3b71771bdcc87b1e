/*
 * Plays one video, located by the "video" intent extra, through LibVLC inside a VLCVideoLayout,
 * with play/pause, fullscreen, a seek bar and elapsed/total time labels. onCreate builds the
 * LibVLC instance and player, binds the views, wires the listeners and then starts playback.
 * Player events drive the seek bar and time labels, while the seek bar and horizontal swipes move
 * the player. The isDragging flag keeps these two directions apart during a drag. onDestroy stops
 * and releases the player and then LibVLC.
 */
package com.evvono.iviews;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvono.iviews.util.LogUtil;
import com.evvono.iviews.util.Utils;
import com.serenegiant.common.BaseActivity;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class VideoPlayerActivity extends BaseActivity {
  private LibVLC libVlc;
  private MediaPlayer mediaPlayer;

  private VLCVideoLayout videoLayout;
  private ImageView playPauseButton;
  private ImageView fullScreenButton;
  private SeekBar seekBar;
  private TextView currentTimeTextView;
  private TextView totalTimeTextView;
  private boolean isFullScreen;
  private boolean isHideMenu;
  /**
   * True between onStartTrackingTouch and onStopTrackingTouch; while set, player position and time
   * events leave the seek bar and current-time label alone, and only user-made progress changes
   * seek.
   */
  private boolean isDragging = false;

  /**
   * Treats progress as a percentage of the media and maps it to the player's fractional position:
   * progress 25 becomes setPosition(0.25f).
   */
  private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (isDragging && fromUser) {
        LogUtil.d("onProgressChanged: "+progress);
        mediaPlayer.setPosition(progress / 100f);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      LogUtil.d("onStartTrackingTouch");
      isDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      LogUtil.d("onStopTrackingTouch");
      isDragging = false;
      // 更新当前播放时间上方的TextView
      int progress = seekBar.getProgress();
      mediaPlayer.setPosition(progress / 100f);
      // Computes the shown time from the length rather than waiting for a TimeChanged event:
      // progress 50 on a 120000 ms video gives 60000 ms.
      long currentTime = (long)(mediaPlayer.getLength()*(progress/100d));
      currentTimeTextView.setText(Utils.stringForTime((int) currentTime));

      // Releasing the thumb at the very end jumps to the full length and shows the start icon, as
      // EndReached does.
      if (progress == 100) {
        mediaPlayer.setTime(mediaPlayer.getLength());
        currentTimeTextView.setText(Utils.stringForTime((int) mediaPlayer.getLength()));
        playPauseButton.setImageResource(R.drawable.icon_player_start);
      }
    }
  };

  private final MediaPlayer.EventListener eventListener = new MediaPlayer.EventListener() {
    @Override
    public void onEvent(MediaPlayer.Event event) {
      switch (event.type) {
        case MediaPlayer.Event.EndReached:
          LogUtil.d("VLC EndReached");
          // Progress is forced to 100 before stop(), so the bar shows the end rather than the last
          // reported position.
          seekBar.setProgress(100);
          mediaPlayer.stop();
          playPauseButton.setImageResource(R.drawable.icon_player_start);
          break;
        case MediaPlayer.Event.Playing:
          LogUtil.d("VLC Playing");
          totalTimeTextView.setText(Utils.stringForTime((int) mediaPlayer.getLength()));
          break;
        case MediaPlayer.Event.Opening:
          LogUtil.d("VLC Opening");
          break;
        case MediaPlayer.Event.PositionChanged:
          if (!isDragging) {
            LogUtil.d("VLC PositionChanged："+event.getPositionChanged());
            // Position arrives as a fraction from 0 to 1 and is scaled to a percentage: 0.42
            // becomes 42.
            seekBar.setProgress((int) (event.getPositionChanged() * 100));
          }
          break;
        case MediaPlayer.Event.TimeChanged:
          if (!isDragging) {
            LogUtil.d("VLC TimeChanged："+event.getTimeChanged());
            currentTimeTextView.setText(Utils.stringForTime((int) event.getTimeChanged() ));
          }
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.video_player);
    libVlc = new LibVLC(this);
    mediaPlayer = new MediaPlayer(libVlc);

    String videoUrl = getIntent().getStringExtra("video");

    // initLayout must run before initListener, which attaches listeners to the view fields it
    // fills.
    initLayout();
    initListener();
    playVideo(videoUrl);
  }

  private void initListener() {
    playPauseButton.setOnClickListener(onClickListener);
    fullScreenButton.setOnClickListener(onClickListener);
    mediaPlayer.setEventListener(eventListener);
    seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    findViewById(R.id.player_back).setOnClickListener(v -> finish());
    findViewById(R.id.player_layout).setOnTouchListener(new View.OnTouchListener() {
      private float startX, startY;
      private static final int SWIPE_THRESHOLD = 100;
      private static final int SKIP_DISTANCE = 5000;
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            startX = event.getX();
            startY = event.getY();
            break;
          case MotionEvent.ACTION_UP:
            // Movement under 100 px on both axes counts as a tap, which flips the top bar and
            // controller between shown and hidden.
            if (Math.abs(event.getX() - startX) < SWIPE_THRESHOLD && Math.abs(event.getY() - startY) < SWIPE_THRESHOLD) {
              // 点击事件
              if (isHideMenu) {
                showOtherMenu();
              } else {
                hideOtherMenu();
              }
              v.performClick();
            } else {
              // Any larger movement is a swipe, and only the sign of the horizontal change picks
              // the direction: down at x=200, up at x=350 skips forward 5000 ms.
              if (event.getX() - startX > 0) {
                // 向右滑动，前进5秒
                mediaPlayer.setTime(mediaPlayer.getTime() + SKIP_DISTANCE);
              } else {
                // 向左滑动，后退5秒
                mediaPlayer.setTime(mediaPlayer.getTime() - SKIP_DISTANCE);
              }
              }
            break;
        }
        // Returning true for every action, ACTION_DOWN included, lets this view receive the later
        // ACTION_UP.
        return true;
      }
    });
  }

  private void initLayout() {
    videoLayout = findViewById(R.id.video_layout);
    playPauseButton = findViewById(R.id.play_pause);
    fullScreenButton = findViewById(R.id.full_screen);
    seekBar = findViewById(R.id.player_progress);
    currentTimeTextView = findViewById(R.id.time_current);
    totalTimeTextView = findViewById(R.id.time_total);
  }

  private void playVideo(String videoUrl) {
    Media media = new Media(libVlc, videoUrl);
    mediaPlayer.setMedia(media);
    // The player keeps its own reference to the media.
    media.release();
    mediaPlayer.attachViews(videoLayout, null, true, false);
    mediaPlayer.play();
    // togglePlayPause reads isPlaying() right after play() and sets the button icon from that
    // reading.
    togglePlayPause();
  }

  /**
   * The icon shows what the next tap will do: start while paused, pause while playing.
   */
  private void togglePlayPause() {
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      playPauseButton.setImageResource(R.drawable.icon_player_start);
    } else {
      mediaPlayer.play();
      playPauseButton.setImageResource(R.drawable.icon_player_pause);
    }
  }

  private final View.OnClickListener onClickListener = v -> {
    if (v.getId() == R.id.play_pause) {
      togglePlayPause();
    } else if (v.getId() == R.id.full_screen) {
      toggleFullScreen();
    }
  };

  /**
   * Changes window flags, requested orientation, button icon and menu visibility together:
   * fullscreen goes landscape with the menus hidden, and leaving it goes portrait with the menus
   * shown.
   */
  private void toggleFullScreen() {
    if (isFullScreen) {
      isFullScreen = false;
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      fullScreenButton.setBackgroundResource(R.drawable.icon_player_enlarge);
      showOtherMenu();
    } else {
      isFullScreen = true;
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      fullScreenButton.setBackgroundResource(R.drawable.icon_player_shrink);
      hideOtherMenu();
    }
  }

  private void hideOtherMenu() {
    isHideMenu = true;
    findViewById(R.id.toplayout).setVisibility(View.GONE);
    findViewById(R.id.media_controller).setVisibility(View.GONE);
  }

  private void showOtherMenu() {
    isHideMenu = false;
    findViewById(R.id.toplayout).setVisibility(View.VISIBLE);
    findViewById(R.id.media_controller).setVisibility(View.VISIBLE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The player is released before the LibVLC instance it was created from.
    mediaPlayer.stop();
    mediaPlayer.release();
    libVlc.release();
  }
}
