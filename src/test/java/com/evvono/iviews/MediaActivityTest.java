/*
 * Drives the media library screen over a fixed set of files: three photos, one video and one
 * document, created before each test. The photo, video and document tabs share one grid or list
 * whose adapter the tests read directly, and multi-select edit mode adds delete, share, save to
 * gallery and photos-to-PDF actions. Background work can be held on a latch so tests can act
 * before the first scan or check that saving runs off the UI thread; the latch is released after
 * every test.
 */
package com.evvono.iviews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evvono.iviews.photoview.ListViewAdapter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    private File photoA, photoB, photoC, video;
    /**
     * Null unless a test holds background work; while it is held, scans and saves wait until it is
     * counted down.
     */
    private CountDownLatch pool;

    @Before
    public void setUp() {
        AppDriver.reset();
        // The photos are created in the order a, c, b, yet the library lists them c, b, a, so the
        // order follows the names and not creation order.
        photoA = AppDriver.photo("2026-01-01-a.jpg", 64, 48);
        photoC = AppDriver.photo("2026-01-03-c.jpg", 32, 32);
        photoB = AppDriver.photo("2026-01-02-b.jpg", 48, 64);
        video = AppDriver.file("i-ViewVideos", "clip.mp4");
        // The document holds 10 bytes, which the document list shows as "10 B".
        AppDriver.file("i-ViewDocuments", "report.pdf");
    }

    @After
    public void letThePoolRun() {
        // Releasing the latch after each test lets held work run, so no background thread stays
        // blocked; a latch already at zero is unaffected by another countDown.
        if (pool != null) {
            pool.countDown();
        }
    }

    private MediaActivity open() {
        MediaActivity media = AppDriver.openMediaLibrary();
        // Waits for the photo tab's three entries; the video and document are not counted in it.
        AppDriver.waitFor(() -> adapter(media).getCount() == 3);
        return media;
    }

    private static ListViewAdapter adapter(MediaActivity media) {
        return (ListViewAdapter) ((GridView) media.findViewById(R.id.media_list_gridview)).getAdapter();
    }

    private static void tab(MediaActivity media, int card) {
        media.findViewById(card).performClick();
        // Idling after the tab press lets the adapter swap in before the test reads it.
        AppDriver.idle();
    }

    private static void clickItem(MediaActivity media, int listId, int position) {
        // Works for either the grid or the document list, since both are AbsListView.
        android.widget.AbsListView list = media.findViewById(listId);
        list.performItemClick(null, position, position);
        AppDriver.idle();
    }

    private static void edit(MediaActivity media) {
        // The same button toggles edit mode on and off, so calling this twice leaves edit mode.
        media.findViewById(R.id.tv_multi_select_mode).performClick();
    }

    @Test
    public void photoTabShowsNewestFirstAsThumbnails() {
        MediaActivity media = open();
        ListViewAdapter adapter = adapter(media);
        assertEquals(Arrays.asList(photoC.getPath(), photoB.getPath(), photoA.getPath()),
                Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
        GridView grid = media.findViewById(R.id.media_list_gridview);
        // Thumbnails load after the items are listed, so the check waits for three rows and a
        // bitmap in the first one.
        AppDriver.waitFor(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.grid_image)).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Opens the library while its first scan waits; counting down the latch lets the scan run.
     */
    private MediaActivity openBeforeTheFirstScan() throws InterruptedException {
        pool = AppDriver.holdBackgroundWork();
        // The screen opens while its first scan is held, so the adapter may still be missing or
        // empty.
        return AppDriver.pressMediaButton();
    }

    @Test
    public void editAndBackBeforeTheFirstScan() throws InterruptedException {
        MediaActivity media = openBeforeTheFirstScan();
        edit(media);
        // Before the first scan there is nothing to edit and the edit menu stays GONE, while back
        // still finishes the screen.
        assertEquals(View.GONE, media.findViewById(R.id.edit_menu).getVisibility());
        media.findViewById(R.id.iv_action_back).performClick();
        assertTrue(media.isFinishing());
    }

    @Test
    public void videoTabChosenBeforeTheFirstScanShowsAndOpensVideos() throws InterruptedException {
        MediaActivity media = openBeforeTheFirstScan();
        tab(media, R.id.cv_video_mode);
        // The video tab is chosen before the scan is released, and the scan's result then fills
        // the video tab, not the photo tab.
        pool.countDown();
        AppDriver.waitFor(() -> adapter(media) != null && adapter(media).getCount() == 1);
        clickItem(media, R.id.media_list_gridview, 0);
        // Tapping a video starts the player with the file path under the "video" extra.
        assertEquals(video.getPath(), shadowOf(media).getNextStartedActivity().getStringExtra("video"));
    }

    @Test
    public void videoAndDocumentTabs() {
        MediaActivity media = open();
        tab(media, R.id.cv_video_mode);
        assertEquals(1, adapter(media).getCount());
        assertEquals(video.getPath(), adapter(media).getItem(0));
        tab(media, R.id.cv_doc_mode);
        ViewSwitcher switcher = media.findViewById(R.id.view_switcher);
        // The document tab switches the view switcher over to the list view.
        assertEquals(R.id.media_list_listview, switcher.getCurrentView().getId());
        ListView list = media.findViewById(R.id.media_list_listview);
        // Reads a row straight from the adapter, so no layout pass is needed to check its name and
        // size.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("report.pdf", ((TextView) row.findViewById(R.id.list_name)).getText().toString());
        assertEquals("10 B", ((TextView) row.findViewById(R.id.list_size)).getText().toString());
    }

    @Test
    public void listIsReadAgainWhenTheScreenComesBack() {
        MediaActivity media = open();
        AppDriver.photo("2026-01-04-d.jpg", 8, 8);
        // A photo added after opening shows once the screen pauses and resumes, which reads the
        // folder again.
        AppDriver.pauseAndResume(media);
        AppDriver.waitFor(() -> adapter(media).getCount() == 4);
    }

    @Test
    public void tapOpensPhotoVideoAndDocument() {
        MediaActivity media = open();
        clickItem(media, R.id.media_list_gridview, 1);
        Intent photo = shadowOf(media).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), photo.getComponent().getClassName());
        // Tapping the second photo opens the pager with position 1.
        assertEquals(1, photo.getIntExtra("position", -1));

        tab(media, R.id.cv_video_mode);
        clickItem(media, R.id.media_list_gridview, 0);
        Intent player = shadowOf(media).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("video"));

        tab(media, R.id.cv_doc_mode);
        clickItem(media, R.id.media_list_listview, 0);
        Intent view = shadowOf(media).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Documents open through a content URI from the app's file provider, not a file path.
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.evvono.iviews.fileprovider", view.getData().getAuthority());
    }

    @Test
    public void documentWithoutViewerSaysSo() {
        MediaActivity media = open();
        // Robolectric now refuses to start an intent that no installed activity handles, so
        // opening the PDF finds no viewer and the screen shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tab(media, R.id.cv_doc_mode);
        clickItem(media, R.id.media_list_listview, 0);
        assertEquals(media.getString(R.string.text_no_documentation_checker), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressAsksAndDeletes() {
        MediaActivity media = open();
        GridView grid = media.findViewById(R.id.media_list_gridview);
        // The long-press listener is called directly for position 0, which is photoC.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(media.getString(R.string.text_warning), shadowOf(dialog).getTitle().toString());
        // Confirming the warning deletes the file and leaves two photos in the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(photoC.exists());
        assertEquals(2, adapter(media).getCount());
    }

    @Test
    public void editMenuOffersPdfOnlyForPhotosAndSaveNotForDocuments() {
        MediaActivity media = open();
        edit(media);
        assertEquals(View.VISIBLE, media.findViewById(R.id.edit_menu).getVisibility());
        assertEquals(View.VISIBLE, media.findViewById(R.id.photos_to_pdf).getVisibility());
        // Leaving edit mode before changing tabs, then entering it again, so the document tab's
        // menu is the one checked.
        edit(media);
        tab(media, R.id.cv_doc_mode);
        edit(media);
        // On the document tab both photos-to-PDF and save are GONE.
        assertEquals(View.GONE, media.findViewById(R.id.photos_to_pdf).getVisibility());
        assertEquals(View.GONE, media.findViewById(R.id.file_save).getVisibility());
    }

    @Test
    public void quickSelectSelectsAllThenNone() {
        MediaActivity media = open();
        edit(media);
        // The same button selects all three photos and then clears the selection.
        media.findViewById(R.id.select_quick).performClick();
        assertEquals(3, adapter(media).getSelectedItemCount());
        media.findViewById(R.id.select_quick).performClick();
        assertEquals(0, adapter(media).getSelectedItemCount());
    }

    @Test
    public void multiSelectDeleteKeepsTheOtherFiles() {
        MediaActivity media = open();
        edit(media);
        // Positions 0 and 2 are photoC and photoA, so photoB is the only file and list entry left.
        clickItem(media, R.id.media_list_gridview, 0);
        clickItem(media, R.id.media_list_gridview, 2);
        media.findViewById(R.id.file_del).performClick();
        assertFalse(photoC.exists());
        assertFalse(photoA.exists());
        assertTrue(photoB.exists());
        assertEquals(1, adapter(media).getCount());
        assertEquals(photoB.getPath(), adapter(media).getItem(0));
        // Deleting also ends multi-select mode.
        assertFalse(adapter(media).isMultiSelectMode());
    }

    @Test
    public void shareHandsOneOrSeveralFiles() {
        MediaActivity media = open();
        edit(media);
        clickItem(media, R.id.media_list_gridview, 0);
        media.findViewById(R.id.photo_share).performClick();
        // One selected file is shared with ACTION_SEND inside a chooser.
        Intent one = shadowOf(media).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        // The first selection is kept after sharing, so adding position 1 gives two files and
        // ACTION_SEND_MULTIPLE with two streams.
        clickItem(media, R.id.media_list_gridview, 1);
        media.findViewById(R.id.photo_share).performClick();
        Intent several = shadowOf(media).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(2, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void saveCopiesIntoTheGalleryWithProgressOffTheUiThread() throws InterruptedException {
        MediaActivity media = open();
        edit(media);
        clickItem(media, R.id.media_list_gridview, 0);
        // Held after the scan is done, so only the save work waits.
        pool = AppDriver.holdBackgroundWork();
        media.findViewById(R.id.file_save).performClick();
        AlertDialog progress = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(media.getString(R.string.text_saving_progress), shadowOf(progress).getTitle().toString());
        ShadowContentResolver resolver = shadowOf(media.getContentResolver());
        // The progress dialog is already shown while nothing has been inserted, which shows the
        // copy runs off the UI thread.
        assertEquals(0, resolver.getInsertStatements().size());
        pool.countDown();
        String saved = media.getString(R.string.text_is_saving) + " 1";
        // The progress message ends with the saving text followed by the count, 1 for the one file
        // saved.
        AppDriver.waitFor(() -> shadowOf(progress).getMessage().toString().endsWith(saved));
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        // The copy goes into the external images collection under DCIM/i-View/Images.
        assertEquals("DCIM/i-View/Images", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // 400 ms after finishing, the progress dialog is dismissed.
        AppDriver.advance(400);
        assertFalse(progress.isShowing());
    }

    @Test
    public void photosToPdfWritesOnePagePerPhoto() throws IOException {
        MediaActivity media = open();
        edit(media);
        // Positions 1 and 2 are photoB, 48 by 64, and photoA, 64 by 48.
        clickItem(media, R.id.media_list_gridview, 1);
        clickItem(media, R.id.media_list_gridview, 2);
        media.findViewById(R.id.photos_to_pdf).performClick();
        assertEquals(media.getString(R.string.text_topdf_success), ShadowToast.getTextOfLatestToast());
        // report.pdf is filtered out, so the one remaining file is the newly written PDF.
        File[] docs = AppDriver.folder("i-ViewDocuments").listFiles((dir, name) -> !name.equals("report.pdf"));
        assertEquals(1, docs.length);
        try (PDDocument pdf = Loader.loadPDF(docs[0])) {
            assertEquals(2, pdf.getNumberOfPages());
            float[][] sizes = new float[2][];
            for (int i = 0; i < 2; i++) {
                sizes[i] = new float[]{pdf.getPage(i).getMediaBox().getWidth(), pdf.getPage(i).getMediaBox().getHeight()};
            }
            // The pages are sorted by width so the check does not depend on page order; each
            // page's media box matches its photo's pixel size, 48 by 64 and 64 by 48.
            Arrays.sort(sizes, (a, b) -> Float.compare(a[0], b[0]));
            assertArrayEquals(new float[]{48, 64}, sizes[0], 0);
            assertArrayEquals(new float[]{64, 48}, sizes[1], 0);
        }
    }

    @Test
    public void pdfButtonOpensTheFormAndBackCloses() {
        MediaActivity media = open();
        media.findViewById(R.id.to_create_pdf).performClick();
        // The PDF button starts the PDF form screen; back on the library still finishes the
        // library.
        assertNotNull(AppDriver.next(media, PdfActivity.class));
        media.findViewById(R.id.iv_action_back).performClick();
        assertTrue(media.isFinishing());
    }
}
