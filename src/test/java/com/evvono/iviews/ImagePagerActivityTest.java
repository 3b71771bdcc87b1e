/*
 * Drives the full-screen photo pager the way a user reaches it: start screen, media library, then
 * a tap on one grid photo. Three photos are created before each test, and the delete and share
 * assertions show the library lists them as 3.jpg, 2.jpg, 1.jpg, so grid positions 0, 1 and 2 map
 * to first, second and third. Helpers read the page counter, find the page that is on screen, and
 * wait for page loads to settle, and the tests check swiping, the timed bottom bar, deletion and
 * sharing.
 */
package com.evvono.iviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evvono.iviews.photoview.PhotoView;
import com.evvono.iviews.views.ViewPagerFixed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {
    /**
     * Kept as fields so deletion tests can check on disk which files are gone; first is 3.jpg and
     * shows at position 0.
     */
    private File first, second, third;

    @Before
    public void setUp() {
        AppDriver.reset();
        first = AppDriver.photo("3.jpg", 40, 30);
        second = AppDriver.photo("2.jpg", 40, 30);
        third = AppDriver.photo("1.jpg", 40, 30);
    }

    /**
     * Start screen, media library, then a tap on the photo at the position.
     */
    private ImagePagerActivity open(int position) {
        MediaActivity media = AppDriver.openMediaLibrary();
        GridView grid = media.findViewById(R.id.media_list_gridview);
        // The click is held back until the grid holds all three photos, so the position given maps
        // to a listed photo.
        AppDriver.waitFor(() -> grid.getAdapter().getCount() == 3);
        // There is no clicked view, and the row id is passed equal to the position.
        grid.performItemClick(null, position, position);
        // Returns the pager activity that the media screen started from this tap.
        return AppDriver.next(media, ImagePagerActivity.class);
    }

    private static String counter(ImagePagerActivity pager) {
        // The counter reads as one-based position over total, for example "1/3" for the first of
        // three photos.
        return ((TextView) pager.findViewById(R.id.txt_imagecount)).getText().toString();
    }

    /**
     * Waits until every page shown has finished loading, so that no load of a deleted photo
     * reports back after the test.
     */
    private static void waitForLoads(ImagePagerActivity pager) {
        ViewPagerFixed viewPager = pager.findViewById(R.id.viewpager);
        AppDriver.waitFor(() -> {
            // Only pages currently attached to the pager are checked; each page carries its own
            // loading view, and loading is over once it is GONE.
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                if (viewPager.getChildAt(i).findViewById(R.id.loading).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * The shown page is the one whose left edge equals the pager's horizontal scroll; with
     * 480-pixel pages and scrollX 480 that is the second page.
     */
    private static PhotoView currentPhoto(ImagePagerActivity pager) {
        ViewPagerFixed viewPager = pager.findViewById(R.id.viewpager);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page.getLeft() == viewPager.getScrollX()) {
                return page.findViewById(R.id.image);
            }
        }
        // No page matches while the pager sits between two pages, which fails the test here
        // instead of returning the wrong photo.
        throw new AssertionError("no page shown");
    }

    @Test
    public void photoShowsAndSwipeMovesTheCounter() {
        ImagePagerActivity pager = open(0);
        assertEquals("1/3", counter(pager));
        PhotoView photo = currentPhoto(pager);
        // Waits for the bitmap so the swipe below does not race the first page's load.
        AppDriver.waitFor(() -> photo.getDrawable() != null);
        ((ViewPagerFixed) pager.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving to item 1 updates the counter to the second photo, "2/3".
        assertEquals("2/3", counter(pager));
    }

    @Test
    public void tapOnThePhotoShowsTheBottomBarForAWhile() {
        ImagePagerActivity pager = open(1);
        PhotoView photo = currentPhoto(pager);
        AppDriver.waitFor(() -> photo.getDrawable() != null);
        View bar = pager.findViewById(R.id.layout_Actionbar_Bottom);
        // The bottom bar starts hidden before any tap on the photo.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Touching at the photo's centre keeps the tap inside the view whatever its size.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // A down and an up 50 ms apart at the same point form a tap rather than a drag.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The clock is moved 400 ms before the check, so the bar is not required to appear at once
        // after the tap.
        AppDriver.advance(400);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar then hides again by itself, with no further touch.
        AppDriver.waitFor(() -> bar.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void deleteRemovesTheCurrentPhotoAndCounts() {
        ImagePagerActivity pager = open(0);
        // Loads are allowed to finish before deleting, so the deleted file is not still being
        // decoded.
        waitForLoads(pager);
        pager.findViewById(R.id.iv_Actionbar_Bottom_Delete).performClick();
        assertFalse(first.exists());
        // The media screen's static photo list shrinks with the deletion, and the pager's counter
        // follows it.
        assertEquals(2, MediaActivity.photoList.size());
        // With 3.jpg gone, the photo that was second becomes position 1 of 2.
        assertEquals("1/2", counter(pager));
        ((ViewPagerFixed) pager.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitForLoads(pager);
        pager.findViewById(R.id.iv_Actionbar_Bottom_Delete).performClick();
        assertFalse(third.exists());
        assertTrue(second.exists());
        assertEquals("1/1", counter(pager));
        // Waits once more so no page load of a deleted photo is still running when the test ends.
        waitForLoads(pager);
    }

    @Test
    public void shareSharesTheCurrentPhotoAndBackCloses() {
        ImagePagerActivity pager = open(2);
        pager.findViewById(R.id.iv_Actionbar_Bottom_Share).performClick();
        // The share goes out as a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Position 2 is 1.jpg, so the shared stream's URI ends with that name.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("1.jpg"));
        pager.findViewById(R.id.iv_ImagePager_Actionbar_Back).performClick();
        assertTrue(pager.isFinishing());
    }
}
