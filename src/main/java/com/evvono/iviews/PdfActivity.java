/*
 * Builds a one-page PDF from a form screen. The user types into five text fields, fills up to
 * eight image slots from the gallery, and then the whole root layout is drawn onto a PDF page and
 * written to a file. Each slot pairs an ImageView with a placeholder TextView. A tap starts the
 * picker with that slot's request code, and onActivityResult uses the code to load the image into
 * the slot and hide its placeholder. A long press empties the slot and shows the placeholder
 * again. The root view's size, read once after its first layout, becomes the page size, and the
 * date field is reformatted as the user types.
 */
package com.evvono.iviews;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvono.iviews.views.CustomActivityActionBar;
import com.serenegiant.encoder.MediaMuxerWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfActivity extends IBaseActivity {
    /**
     * The request codes 1 to 8 tell onActivityResult which slot a picked image belongs to, so each
     * must stay distinct and match its case there.
     */
    private static final int REQUEST_IMAGE_SELECT1 = 1;
    private static final int REQUEST_IMAGE_SELECT2 = 2;
    private static final int REQUEST_IMAGE_SELECT3 = 3;
    private static final int REQUEST_IMAGE_SELECT4 = 4;

    private static final int REQUEST_IMAGE_SELECT5 = 5;

    private static final int REQUEST_IMAGE_SELECT6 = 6;

    private static final int REQUEST_IMAGE_SELECT7 = 7;

    private static final int REQUEST_IMAGE_SELECT8 = 8;

    private ImageView photoOne,photoTwo, photoThree, photoFour;

    private ImageView photoFive, photoSix;
    private ImageView photoSeven, photoEight;
    private TextView selectOne, selectTwo, selectThree, selectFour;
    private TextView selectFive, selectSix, selectSeven, selectEight;
    private EditText pdfTitle, pdfModel, pdfDate, pdfDescription, pdfAuthor;
    private ConstraintLayout constraintLayout;

    /**
     * Set once by the layout listener in getPdfRootSize and used as the PDF page size; both stay 0
     * until the first layout pass completes.
     */
    private int rootHeight;
    private int rootWidth;

    /**
     * Dispatches on the tapped view's id. Only the eight image slot ids start a pick; any other
     * id, such as those of the text fields that also carry this listener, matches no branch and
     * does nothing.
     */
    View.OnClickListener mClickListener = view -> {
        int id = view.getId();
        if (id==R.id.image_select1) {
            selectImage(REQUEST_IMAGE_SELECT1);
        } else if (id==R.id.image_select2) {
            selectImage(REQUEST_IMAGE_SELECT2);
        } else if (id==R.id.image_select3) {
            selectImage(REQUEST_IMAGE_SELECT3);
        }else if (id==R.id.image_select4) {
            selectImage(REQUEST_IMAGE_SELECT4);
        }else if (id==R.id.image_select5) {
            selectImage(REQUEST_IMAGE_SELECT5);
        }else if (id==R.id.image_select6) {
            selectImage(REQUEST_IMAGE_SELECT6);
        }else if (id==R.id.image_select7) {
            selectImage(REQUEST_IMAGE_SELECT7);
        }else if (id==R.id.image_select8) {
            selectImage(REQUEST_IMAGE_SELECT8);
        }

    };

    private void selectImage(int request_code) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The request code comes back unchanged in onActivityResult, which is how the chosen image
        // reaches the right slot.
        startActivityForResult(intent, request_code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, leaves the slot as it was.
        if (resultCode == RESULT_OK && data != null) {

            Uri contentUri = data.getData();
            // Arrow cases do not fall through, and a code outside 1 to 8 matches no case and is
            // ignored; for example, code 3 loads the image into photoThree and hides selectThree.
            switch (requestCode) {
                case REQUEST_IMAGE_SELECT1 -> {
                    photoOne.setImageURI(contentUri);
                    selectOne.setVisibility(View.GONE);
                }
                case REQUEST_IMAGE_SELECT2 -> {
                    photoTwo.setImageURI(contentUri);
                    selectTwo.setVisibility(View.GONE);
                }
                case REQUEST_IMAGE_SELECT3 -> {
                    photoThree.setImageURI(contentUri);
                    selectThree.setVisibility(View.GONE);
                }
                case REQUEST_IMAGE_SELECT4 -> {
                    photoFour.setImageURI(contentUri);
                    selectFour.setVisibility(View.GONE);
                }

                case REQUEST_IMAGE_SELECT5 -> {
                    photoFive.setImageURI(contentUri);
                    selectFive.setVisibility(View.GONE);
                }

                case REQUEST_IMAGE_SELECT6 -> {
                    photoSix.setImageURI(contentUri);
                    selectSix.setVisibility(View.GONE);
                }

                case REQUEST_IMAGE_SELECT7 -> {
                    photoSeven.setImageURI(contentUri);
                    selectSeven.setVisibility(View.GONE);
                }

                case REQUEST_IMAGE_SELECT8 -> {
                    photoEight.setImageURI(contentUri);
                    selectEight.setVisibility(View.GONE);
                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom action bar is set up before setContentView and is skipped when the theme
        // provides no action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            CustomActivityActionBar.getHomeAndMeActionBar(actionBar, R.layout.createpdfactivity_actionbar);
        }
        setContentView(R.layout.activity_pdf);
        // initView must run first, because getPdfRootSize reads constraintLayout, which is null
        // until initView finds it.
        initView();
        getPdfRootSize();
    }

    private void getPdfRootSize() {
        // Width and height read as 0 before layout, so they are taken in the first global layout
        // callback instead of here.
        constraintLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootWidth = constraintLayout.getWidth();
                rootHeight = constraintLayout.getHeight();
                // Removing the listener keeps the size from the first layout; later layout changes
                // do not update the page size.
                constraintLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initView() {
        constraintLayout = findViewById(R.id.pdf_root);
        pdfTitle = findViewById(R.id.start_line);
        pdfModel = findViewById(R.id.edit_model);
        pdfDate = findViewById(R.id.edit_date);
        pdfDescription = findViewById(R.id.edit_des);
        pdfAuthor = findViewById(R.id.edit_author);

        photoOne = findViewById(R.id.image_select1);
        photoTwo = findViewById(R.id.image_select2);
        photoThree = findViewById(R.id.image_select3);
        photoFour = findViewById(R.id.image_select4);

        photoFive = findViewById(R.id.image_select5);
        photoSix = findViewById(R.id.image_select6);
        photoSeven = findViewById(R.id.image_select7);
        photoEight = findViewById(R.id.image_select8);

        selectOne = findViewById(R.id.text_select1);
        selectTwo = findViewById(R.id.text_select2);
        selectThree = findViewById(R.id.text_select3);
        selectFour = findViewById(R.id.text_select4);

        selectFive = findViewById(R.id.text_select5);
        selectSix = findViewById(R.id.text_select6);
        selectSeven = findViewById(R.id.text_select7);
        selectEight = findViewById(R.id.text_select8);

        pdfTitle.setOnClickListener(mClickListener);
        pdfModel.setOnClickListener(mClickListener);
        pdfDate.setOnClickListener(mClickListener);
        pdfDescription.setOnClickListener(mClickListener);
        pdfAuthor.setOnClickListener(mClickListener);
        photoOne.setOnClickListener(mClickListener);
        photoTwo.setOnClickListener(mClickListener);
        photoThree.setOnClickListener(mClickListener);
        photoFour.setOnClickListener(mClickListener);

        photoFive.setOnClickListener(mClickListener);
        photoSix.setOnClickListener(mClickListener);
        photoSeven.setOnClickListener(mClickListener);
        photoEight.setOnClickListener(mClickListener);

        // Each long-press handler clears its slot's image and shows its placeholder. Returning
        // true consumes the press, so the tap handler does not also open the picker.
        photoOne.setOnLongClickListener(view -> {
            photoOne.setImageDrawable(null);
            selectOne.setVisibility(View.VISIBLE);
            return true;
        });
        photoTwo.setOnLongClickListener(view -> {
            photoTwo.setImageDrawable(null);
            selectTwo.setVisibility(View.VISIBLE);
            return true;
        });
        photoThree.setOnLongClickListener(view -> {
            photoThree.setImageDrawable(null);
            selectThree.setVisibility(View.VISIBLE);
            return true;
        });
        photoFour.setOnLongClickListener(view -> {
            photoFour.setImageDrawable(null);
            selectFour.setVisibility(View.VISIBLE);
            return true;
        });

        photoFive.setOnLongClickListener(view -> {
            photoFive.setImageDrawable(null);
            selectFive.setVisibility(View.VISIBLE);
            return true;
        });
        photoSix.setOnLongClickListener(view -> {
            photoSix.setImageDrawable(null);
            selectSix.setVisibility(View.VISIBLE);
            return true;
        });
        photoSeven.setOnLongClickListener(view -> {
            photoSeven.setImageDrawable(null);
            selectSeven.setVisibility(View.VISIBLE);
            return true;
        });
        photoEight.setOnLongClickListener(view -> {
            photoEight.setImageDrawable(null);
            selectEight.setVisibility(View.VISIBLE);
            return true;
        });

        // Only the date field is watched, so it is the only field that gets reformatted.
        pdfDate.addTextChangedListener(textWatcher);
    }

    /**
     * Only afterTextChanged does work, and it runs after every edit to the date field.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            formatDateString(s);
        }
    };

    /**
     * The whole text is rewritten even when formatToDashedDate returns it unchanged, so after any
     * edit, including one made mid-text, the cursor jumps to the end.
     */
    private void formatDateString(Editable s) {
        String originalString = s.toString();

        // Remove the TextWatcher temporarily to avoid re-triggering it when setting the text
        pdfDate.removeTextChangedListener(textWatcher);

        // Update the EditText with the formatted string
        String formattedString = formatToDashedDate(originalString);
        pdfDate.setText(formattedString);

        // Move the cursor to the end of the text
        pdfDate.setSelection(formattedString.length());

        // Add the TextWatcher back
        pdfDate.addTextChangedListener(textWatcher);
    }

    /**
     * Only input of exactly 8 characters without a dash is split, e.g. "12345678" becomes
     * "1234-56-78". The result is 10 characters, so a second pass leaves it unchanged, and so does
     * backspacing it to "1234-56-". Any 8 characters other than dashes are split, not only digits.
     */
    private String formatToDashedDate(String input) {
        // Convert "YYYYMMDD" to "YYYY-MM-DD"
        if (input.length() == 8 && !input.contains("-")) {
            return input.substring(0, 4) + "-" + input.substring(4, 6) + "-" + input.substring(6);
        }
        return input; // Return the input if it doesn't match the expected format
    }

    public void onPDFCreatePressed(View view) {
        createPdfByLayout(rootWidth, rootHeight);
    }

    public void onPdfActionbarBackPressed(View view) {
        finish();
    }

    /**
     * Renders the form as it currently looks into a PDF whose single page matches the root view's
     * pixel size, which PdfDocument reads as points; the parameters shadow the fields of the same
     * name.
     */
    private void createPdfByLayout(int rootWidth, int rootHeight) {
        //clear all edit view focus
        clearAllEditViewFocus();
        //create a new PDF
        PdfDocument pdfDocument = new PdfDocument();

        // Page number 1 is the only page, so a root view of 1080 by 1920 pixels gives a page of
        // 1080 by 1920 points.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(rootWidth, rootHeight, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        // draw paints the view and all its children, including picked images and typed text, onto
        // the page canvas starting at its origin.
        constraintLayout.draw(canvas);

        // The page must be finished before the document is written, because PdfDocument does not
        // allow writing while a page is still open.
        pdfDocument.finishPage(page);
        savePdfDocument(pdfDocument);
        // Runs after saving whether or not the save succeeded, since savePdfDocument catches its
        // own IOException; close releases the document's native resources.
        pdfDocument.close();
    }

    /**
     * Clears focus from every field so that none is drawn in its focused state on the page.
     */
    private void clearAllEditViewFocus() {
        pdfTitle.clearFocus();
        pdfModel.clearFocus();
        pdfDate.clearFocus();
        pdfDescription.clearFocus();
        pdfAuthor.clearFocus();
    }

    private void savePdfDocument(PdfDocument pdfDocument) {
        try {
            // The output location comes from getCaptureFile with a ".pdf" suffix.
            File file = MediaMuxerWrapper.getCaptureFile(PdfActivity.this, ".pdf");
            FileOutputStream out = new FileOutputStream(file);
            pdfDocument.writeTo(out);
            out.close();
            // The success toast appends the file's path to the message text.
            Toast.makeText(PdfActivity.this, getString(R.string.text_pdf_save_success) + file, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // An IOException from creating or writing the file is reported only through the stack
            // trace and the failure toast and is never rethrown.
            e.printStackTrace();
            Toast.makeText(PdfActivity.this, getString(R.string.text_pdf_save_fail), Toast.LENGTH_SHORT).show();
        }

    }

}
