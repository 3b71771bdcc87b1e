/*
 * Robolectric tests that walk the app through AppDriver to the PDF form and to the PDF viewer,
 * then act on their views as a user would. The form tests cover the date field's dash formatting,
 * filling and clearing a picture slot through the photo picker result, and writing the form to a
 * one-page PDF. The viewer test drives the activity's onTouchEvent with hand-built MotionEvents to
 * check pinch zoom and one-finger panning. The pinch and matrix helpers serve that test: pinch
 * builds two-finger events around one centre, and matrix reads the image matrix the view was left
 * with.
 */
package com.evvono.iviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvono.iviews.views.ZoomableImageView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so each test below opens its screens again through AppDriver.
        AppDriver.reset();
    }

    /**
     * Start screen, media library, then the PDF button.
     */
    private PdfActivity openForm() {
        MediaActivity media = AppDriver.openMediaLibrary();
        // The PDF button sits in the media library, so the form is always reached from there and
        // never launched on its own.
        media.findViewById(R.id.to_create_pdf).performClick();
        // AppDriver.next takes the activity that media started and hands it back as a PdfActivity,
        // so the caller works on the live form.
        return AppDriver.next(media, PdfActivity.class);
    }

    private static View actionBarButton(PdfActivity form, int index) {
        // The action bar's custom view is a ViewGroup of buttons picked by position: in the tests
        // below, child 2 writes the PDF and child 0 closes the form.
        return ((ViewGroup) form.getSupportActionBar().getCustomView()).getChildAt(index);
    }

    @Test
    public void dateFieldTakesTheDashes() {
        PdfActivity form = openForm();
        EditText date = form.findViewById(R.id.edit_date);
        // Eight bare digits come back as 2026-01-15, so the field puts dashes after the year and
        // the month. Partial text that already has its dash, or only four digits, stays as typed.
        date.setText("20260115");
        assertEquals("2026-01-15", date.getText().toString());
        date.setText("2026-01-");
        assertEquals("2026-01-", date.getText().toString());
        date.setText("2026");
        assertEquals("2026", date.getText().toString());
    }

    @Test
    public void pictureSlotShowsThePickedPhotoAndLongPressEmptiesIt() {
        PdfActivity form = openForm();
        ImageView slot = form.findViewById(R.id.image_select3);
        slot.performClick();
        // The slot's click must have started a pick for result. The same intent is handed back to
        // receiveResult so the form can match the result to its request.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Robolectric's ImageDecoder on SDK 35 decodes no content or file URI, so the picker
        // hands back an image resource's URI.
        Uri picked = Uri.parse("android.resource://com.evvono.iviews/" + R.drawable.ic_launcher);
        // The RESULT_OK reply carries the picked URI as its data, as a picker would, and reaches
        // the form's result handling.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(slot.getDrawable());
        // Once the slot shows a picture, its text_select3 caption hides. The long press clears the
        // picture and brings the caption back.
        assertEquals(View.GONE, form.findViewById(R.id.text_select3).getVisibility());
        slot.performLongClick();
        assertNull(slot.getDrawable());
        assertEquals(View.VISIBLE, form.findViewById(R.id.text_select3).getVisibility());
    }

    @Test
    public void createWritesTheFormAsOnePageAndBackCloses() throws IOException {
        PdfActivity form = openForm();
        ((EditText) form.findViewById(R.id.start_line)).setText("Inspection");
        // The root is fetched so its laid-out size can be compared with the page that the create
        // button writes.
        View root = form.findViewById(R.id.pdf_root);
        actionBarButton(form, 2).performClick();
        File[] docs = AppDriver.folder("i-ViewDocuments").listFiles();
        // One click on create gives exactly one file in the documents folder, so the check would
        // fail if the click wrote none or two.
        assertEquals(1, docs.length);
        // The toast is the success string followed directly by the file's path, with no separator.
        assertEquals(form.getString(R.string.text_pdf_save_success) + docs[0], ShadowToast.getTextOfLatestToast());
        // try-with-resources closes the loaded PDDocument even when an assert inside fails.
        try (PDDocument pdf = Loader.loadPDF(docs[0])) {
            assertEquals(1, pdf.getNumberOfPages());
            // The page's media box equals the root view in size, one PDF unit per pixel. A root
            // 1080 px wide, for example, gives a page 1080 wide.
            assertEquals(root.getWidth(), (int) pdf.getPage(0).getMediaBox().getWidth());
            assertEquals(root.getHeight(), (int) pdf.getPage(0).getMediaBox().getHeight());
        }
        actionBarButton(form, 0).performClick();
        assertTrue(form.isFinishing());
    }

    private static MotionEvent pinch(long down, int action, float span) {
        // Two pointers with ids 0 and 1 on one line at y = 400. They are spread symmetrically
        // about x = 300, so span 100 puts them at 250 and 350, and span 1000 puts them at -200 and
        // 800.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 300 + (i == 0 ? -span : span) / 2;
            coords[i].y = 400;
        }
        // The remaining obtain arguments are 0 for meta and button state, 1 for x and y precision,
        // and 0 for device id, edge flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] matrix(ZoomableImageView view) {
        float[] values = new float[9];
        // Fills values with the image matrix's 3x3 entries. The test reads the scale at MSCALE_X
        // and the translation at MTRANS_X and MTRANS_Y.
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void manualShowsPageOneZoomsBetweenOneAndThreeTimesAndPansWithTheFinger() {
        // In StartActivityTest, start(false) first leads to the consent screen. Here, start(true)
        // lets the manual button be used at once.
        StartActivity start = AppDriver.start(true);
        start.findViewById(R.id.iv_manual).performClick();
        PdfViewerActivity viewer = AppDriver.next(start, PdfViewerActivity.class);
        ZoomableImageView page = viewer.findViewById(R.id.pdfImageView);
        assertEquals(1224, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        assertEquals(1584, ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight());

        long down = SystemClock.uptimeMillis();
        // The first finger goes down at x = 250, where pinch places pointer 0 for span 100, so the
        // next event continues with the same finger.
        MotionEvent first = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, 400, 0);
        viewer.onTouchEvent(first);
        // The pointer index 1 is shifted into the action, so this ACTION_POINTER_DOWN adds the
        // second finger.
        viewer.onTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // The span grows from 150 to 1000 in steps of 50, 18 moves in all. Each sleep advances the
        // clock, so every move carries a later event time than the last.
        for (int span = 150; span <= 1000; span += 50) {
            SystemClock.sleep(10);
            viewer.onTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, span));
        }
        // The fingers end ten times as far apart as they started (1000 against 100), yet the scale
        // is 3, so zooming stops at three times.
        assertEquals(3f, matrix(page)[Matrix.MSCALE_X], 0.001f);
        // The finger that stays down after the pinch is at (-200, 400) and moves 3 px.
        viewer.onTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1000));
        float[] before = matrix(page);
        viewer.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, -197, 400, 0));
        // The finger moves from -200 to -197, and the translation grows by exactly 3, so panning
        // follows the finger one to one even at three times zoom.
        assertEquals(before[Matrix.MTRANS_X] + 3, matrix(page)[Matrix.MTRANS_X], 0.001f);
        viewer.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, -197, 400, 0));

        long panDown = SystemClock.uptimeMillis();
        // A fresh gesture starts. before is read after the down, so the down alone must not move
        // the page.
        viewer.onTouchEvent(MotionEvent.obtain(panDown, panDown, MotionEvent.ACTION_DOWN, 100, 100, 0));
        before = matrix(page);
        for (int step = 1; step <= 3; step++) {
            viewer.onTouchEvent(MotionEvent.obtain(panDown, panDown + 20 * step, MotionEvent.ACTION_MOVE, 100 + 10 * step, 100 + 5 * step, 0));
            // Each step moves 10 px right and 5 px down from the start point, and the shift adds
            // up against before: step 3 gives +30 and +15.
            assertEquals(before[Matrix.MTRANS_X] + 10 * step, matrix(page)[Matrix.MTRANS_X], 0.001f);
            assertEquals(before[Matrix.MTRANS_Y] + 5 * step, matrix(page)[Matrix.MTRANS_Y], 0.001f);
        }

        // The viewer's own back icon, not the system back, must finish it.
        viewer.findViewById(R.id.iv_action_pdf_back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
