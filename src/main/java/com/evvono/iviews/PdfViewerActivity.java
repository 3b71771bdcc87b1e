/*
 * Shows the first page of a PDF bundled as an app asset, named by the "pdfPath" intent extra, as a
 * bitmap. The image can be pinch-zoomed between 1x and 3x and panned with one finger while zoomed.
 * The asset is first copied to "temp.pdf" in the app's files directory, because PdfRenderer reads
 * from a ParcelFileDescriptor rather than an asset stream. The renderer, the open page and the
 * descriptor stay open in fields until onDestroy closes them. One shared Matrix holds the scale
 * and offset that the gesture handlers change and apply to the image view.
 */
package com.evvono.iviews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.evvono.iviews.util.Utils;
import com.evvono.iviews.views.CustomActivityActionBar;
import com.evvono.iviews.views.ZoomableImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfViewerActivity extends IBaseActivity {
    private ZoomableImageView imageView;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Shared by onCreate, ScaleListener and onTouchEvent; every change must be followed by
     * setImageMatrix to show on screen.
     */
    private final Matrix matrix = new Matrix();
    private final float defaultScaleFactor = 1.0f;
    /**
     * Kept between 1.0 and 3.0 by ScaleListener; panning is allowed only above 1.0.
     */
    private float scaleFactor = defaultScaleFactor;
    private float startX, startY;
    private PdfRenderer pdfRenderer;
    private PdfRenderer.Page currentPage;
    private ParcelFileDescriptor parcelFileDescriptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            CustomActivityActionBar.getHomeAndMeActionBar(actionBar, R.layout.pdfactivity_actionbar);
        }

        imageView = findViewById(R.id.pdfImageView);
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

        Intent intent = getIntent();
        String pdfPath = intent.getStringExtra("pdfPath");
        // The same file name is used every time, so each viewer opening overwrites the previous
        // copy.
        File pdfFile = new File(getFilesDir(), "temp.pdf");
        copyAsset(pdfPath, pdfFile);
        try (InputStream inputStream = getAssets().open(pdfPath);
             FileOutputStream outputStream = new FileOutputStream(pdfFile)) {

            byte[] buffer = new byte[1024];
            int bytesRead;

            // read returns -1 at end of stream, which ends the loop; only the bytes actually read
            // are written.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

            parcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);

            // Open the first page of the PDF
            currentPage = pdfRenderer.openPage(0);

            // Create a bitmap to render the page into
            Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth() * 2, currentPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // The bitmap is twice the page's size for a sharper image. A 595 by 842 page gives
            // 1190 by 1684 pixels, about 8 MB at four bytes per pixel. A null clip and null
            // transform fit the page to the whole bitmap.
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            int screenWidth = Utils.getScreenWidth(this);
            // Offset that centers the scaled bitmap horizontally; on a 1080-pixel screen with a
            // 1190-pixel bitmap at scale 1.0 it is (1080 - 1190) / 2 = -55.
            float centerX = (screenWidth - (bitmap.getWidth() * scaleFactor)) / 2;

            matrix.postTranslate(centerX, 0);
            matrix.postScale(scaleFactor, scaleFactor);

            // Set the bitmap as the image source for the ImageView
            imageView.setImageBitmap(bitmap);
            imageView.setImageMatrix(matrix);

        } catch (IOException e) {
            // On failure nothing is shown and the renderer fields may stay null, which onDestroy
            // checks for.
            e.printStackTrace();
        }

    }

    /**
     * Copies an asset byte for byte into destFile, replacing its contents; a failure is only
     * logged.
     */
    private void copyAsset(String assetName, File destFile) {

        try (InputStream inputStream = getAssets().open(assetName);
             FileOutputStream outputStream = new FileOutputStream(destFile)) {

            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onPDFActionbarBackPressed(View view) {
        finish();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector reports the change since the last callback, so multiplying builds up
            // the total: 2.5 times a 1.5 step gives 3.75, which the clamp cuts to 3.0.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(1.0f, Math.min(scaleFactor, 3.0f));
            // setScale replaces the whole matrix, so the centering offset and any panning are
            // dropped.
            matrix.setScale(scaleFactor, scaleFactor);
            imageView.setImageMatrix(matrix);
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the scale detector first, so a pinch is tracked even when no panning
        // happens below.
        scaleGestureDetector.onTouchEvent(event);
        // Panning happens only with one pointer and only when zoomed. The offsets x and y are
        // the finger's movement since the last event; when one finger of a pinch lifts, the one
        // that stays down is taken as the start.
        if (event.getPointerCount() == 1) {
            if (scaleFactor > 1.0f) {
                float x = event.getX() - startX;
                float y = event.getY() - startY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        matrix.postTranslate(x, y);
                        imageView.setImageMatrix(matrix);
                        startX = event.getX();
                        startY = event.getY();
                        break;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            int staysDown = event.getActionIndex() == 0 ? 1 : 0;
            startX = event.getX(staysDown);
            startY = event.getY(staysDown);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The page is closed before the renderer, since PdfRenderer will not close while a page is
        // open; each field may be null if onCreate failed early.
        try {
            if (currentPage != null) {
                currentPage.close();
            }
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
