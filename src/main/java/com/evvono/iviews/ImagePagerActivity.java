/*
 * Full-screen, swipeable viewer over the shared path list MediaActivity.photoList, with one page
 * per entry. The adapter inflates each page and loads its image through Universal Image Loader,
 * showing a spinner until loading ends. Tapping a photo or pressing the menu key shows the bottom
 * bar and schedules a timer task. After 2.5 s that task posts to the handler, which hides the bar
 * on the main thread. The page change listener keeps currItem and the counter text in step with
 * swipes. Delete and share act on currItem; delete also removes the list entry, rebuilds the pager
 * and sends a broadcast.
 */
package com.evvono.iviews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvono.iviews.photoview.PhotoView;
import com.evvono.iviews.photoview.PhotoViewAttacher;
import com.evvono.iviews.util.FileShare;
import com.evvono.iviews.views.ViewPagerFixed;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImagePagerActivity extends Activity {

    /**
     * Process-wide loader singleton; onCreate initialises it before any page calls displayImage.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    SamplePagerAdapter mViewPagerAdapter;
    DisplayImageOptions options;
    Bitmap defaultbmp;
    private ViewPagerFixed mViewPager;
    private ImageView iv_ImagePager_Actionbar_Back, iv_Actionbar_Bottom_Delete, iv_Actionbar_Bottom_Share;
    private LinearLayout layout_Actionbar_Bottom;
    private TextView txtcountTextView;
    /**
     * Created during construction, so it is bound to the main thread's looper. The timer thread
     * sends message 0 here so that only the main thread changes the bar's visibility; returning
     * true marks every message as handled.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                layout_Actionbar_Bottom.setVisibility(View.INVISIBLE);
            }
            return true;
        }
    });
    /**
     * Created in onCreate and cancelled in onDestroy; mTimerTask holds the most recently scheduled
     * hide task.
     */
    private Timer mTimer;
    private ActionbarTimerTask mTimerTask;
    /**
     * Index of the page on screen, used by delete and share and by the counter after a delete.
     */
    private int currItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before widgetInit, because findViewById searches it.
        setContentView(R.layout.activity_imagepager);

        defaultbmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // Must run before the adapter is attached in widgetInit, because page creation calls
        // displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image needs
        // about 2 MB. Images fade in over 300 ms, and placeholders are shown for empty or failed
        // URIs.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
        // Daemon timer thread, so a pending hide task does not keep the process alive.
        mTimer = new Timer(true);
        widgetInit();
    }

    private void widgetInit() {
        mViewPager = findViewById(R.id.viewpager);
        mViewPagerAdapter=new SamplePagerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);

        // A filePath extra overrides the position extra; a path not found in the list falls back
        // to page 0.
        int position = getIntent().getIntExtra("position", 0);
        String filePath = getIntent().getStringExtra("filePath");
        if (filePath != null) {
            position = getPositionFromFilePath(filePath);
        }
        // Set after the adapter is attached, so the requested page exists.
        mViewPager.setCurrentItem(position);
        currItem = position;
        layout_Actionbar_Bottom = findViewById(R.id.layout_Actionbar_Bottom);
        iv_ImagePager_Actionbar_Back = findViewById(R.id.iv_ImagePager_Actionbar_Back);
        iv_ImagePager_Actionbar_Back.setOnClickListener(clickListener);
        iv_Actionbar_Bottom_Delete = findViewById(R.id.iv_Actionbar_Bottom_Delete);
        iv_Actionbar_Bottom_Share = findViewById(R.id.iv_Actionbar_Bottom_Share);
        iv_Actionbar_Bottom_Delete.setOnClickListener(clickListener);
        iv_Actionbar_Bottom_Share.setOnClickListener(clickListener);

        txtcountTextView = findViewById(R.id.txt_imagecount);
        // The counter is 1-based: position 2 in a list of 5 shows "3/5".
        txtcountTextView.setText((position + 1) + "/" + MediaActivity.photoList.size());
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    //------------------基本操作-------------------------------------------------------------------------------------------
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            txtcountTextView.setText((position + 1) + "/" + MediaActivity.photoList.size());
            currItem = position;
        }
    };

    /**
     * Linear scan with exact string equality; the first match wins for duplicate paths, and an
     * empty list or no match yields 0.
     */
    private int getPositionFromFilePath(String filepath) {
        for (int i = 0; i < MediaActivity.photoList.size(); i++) {
            if (filepath.equals(MediaActivity.photoList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    //删除文件
    private void deleteFileOper(int displayPosition) {
        // The list entry is removed only if the file existed and was deleted; otherwise the list,
        // pager and counter stay unchanged.
        File file = new File(MediaActivity.photoList.get(displayPosition));
        if (file.exists() && file.delete()) {
            MediaActivity.photoList.remove(displayPosition);
            // Together with getItemPosition returning POSITION_NONE, this makes the pager discard
            // and rebuild every page, so the deleted image drops out.
            mViewPagerAdapter.notifyDataSetChanged();
            // Notifies other components of the deletion using MediaActivity's action constant.
            Intent broadcast = new Intent(MediaActivity.ACTION_DELETE_PHOTO);
            broadcast.putExtra("deletePosition", 0);
            sendBroadcast(broadcast);
            txtcountTextView.setText((currItem + 1) + "/" + MediaActivity.photoList.size());
        }
    }

    //分享文件
    private void shareFileOper(int displayPosition) {
        ArrayList<String> fileAddress = new ArrayList<String>();
        File file = new File(MediaActivity.photoList.get(displayPosition));
        // String.valueOf(file) yields the file's path, which is passed on as a one-element list.
        fileAddress.add(String.valueOf(file));
        FileShare fileShare = new FileShare(ImagePagerActivity.this);
        fileShare.shareFiles(fileAddress);
    }

    /**
     * Reads photoList on every call, so the page count follows list changes once
     * notifyDataSetChanged is called.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private final LayoutInflater inflater;

        SamplePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return MediaActivity.photoList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View viewLayout = inflater.inflate(R.layout.item_imagepager, container, false);
            final PhotoView photoView = viewLayout.findViewById(R.id.image);
            final ProgressBar spinner = viewLayout.findViewById(R.id.loading);

            // Turns the stored path into a file URI string for the image loader.
            Uri imageUri = Uri.fromFile(new File(MediaActivity.photoList.get(position)));
            String imageRef = imageUri.getScheme() + "://" + imageUri.getAuthority() + imageUri.getPath();

            // The spinner is shown while loading and hidden on both completion and failure.
            imageLoader.displayImage(imageRef, photoView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Maps the failure type to the toast text.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Toast.makeText(ImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();

                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });
            // Each tap shows the bar and restarts its hide countdown.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    layout_Actionbar_Bottom.setVisibility(View.VISIBLE);
                    startActionbarTimer();

                }
            });

            // The returned page view is the key object, so isViewFromObject compares by identity
            // and destroyItem casts it back.
            container.addView(viewLayout, 0);
            return viewLayout;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as removed on each notifyDataSetChanged, forcing the pages to be
            // recreated from the current list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    //--------Actionbar定时器---------------------
    private void startActionbarTimer() {
        // A cancelled TimerTask cannot be scheduled again, so the pending one is cancelled and a
        // new one created. For taps at 0 s and 2 s, only the second task fires, and it hides the
        // bar at 4.5 s.
        if (mTimer != null && mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new ActionbarTimerTask();
        mTimer.schedule(mTimerTask, 2500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key shows the bar just as a tap does, and the event still goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            layout_Actionbar_Bottom.setVisibility(View.VISIBLE);
            startActionbarTimer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer ends its thread and drops any pending task, so no hide message is
        // sent after destroy.
        mTimer.cancel();
        super.onDestroy();
    }

    private class ActionbarTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread, so it only posts message 0 to the main-thread handler.
            handler.sendEmptyMessage(0);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_ImagePager_Actionbar_Back) {
                // The listener is detached before leaving, so no counter updates run during the
                // exit.
                mViewPager.removeOnPageChangeListener(onPageChangeListener);
                ImagePagerActivity.this.onBackPressed();
            } else if (v.getId() == R.id.iv_Actionbar_Bottom_Delete) {
                // With an empty list, delete and share simply close the viewer.
                if (MediaActivity.photoList.size() > 0) {
                    deleteFileOper(currItem);
                } else
                    ImagePagerActivity.this.onBackPressed();
            } else if (v.getId() == R.id.iv_Actionbar_Bottom_Share) {
                if (MediaActivity.photoList.size() > 0)
                    shareFileOper(currItem);
                else
                    ImagePagerActivity.this.onBackPressed();
            }
        }
    };

}
