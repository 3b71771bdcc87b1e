/*
 * Shows the photos, videos and PDF documents kept in three app folders, and lets the user open,
 * delete, share, copy to public storage, or merge photos into a PDF. getDataList lists the folders
 * on a pool thread and fills the shared lists on the main thread. It then sends SCAN_OK, which
 * builds or refreshes one ListViewAdapter that serves all three tabs; tab clicks send CHANGE_DATA
 * to rebind it to the grid or the list. Multi-select state lives in both the adapter and the
 * multiSelectMode flag, and the edit toggle, menu actions and exitMultiSelectMode change them
 * together. Saving copies each selected file on the pool thread and reports progress to a dialog
 * on the main thread.
 */
package com.evvono.iviews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evvono.iviews.photoview.ListViewAdapter;
import com.evvono.iviews.util.FileShare;
import com.evvono.iviews.util.LogUtil;
import com.evvono.iviews.util.MyThreadPool;
import com.evvono.iviews.util.PathConfig;
import com.evvono.iviews.util.SharedHandler;
import com.evvono.iviews.views.CustomActivityActionBar;
import com.serenegiant.encoder.MediaMuxerWrapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MediaActivity extends IBaseActivity {
    private ViewSwitcher viewSwitcher;
    private ConstraintLayout bottomMenu, modeMenu;
    private ImageView photosToPdf, delFiles, saveFile, editTextButton, fileShare, quickSelect;
    private GridView gridView;
    private ListView listView;
    private CardView setPhotoMode, setVideoMode, setDocMode;
    /**
     * Static and shared with other screens. The photo tab opens ImagePagerActivity with only a
     * position. getDataList clears and refills this list in place and never replaces it, so anyone
     * holding the reference sees each rescan.
     */
    public static List<String> photoList = new ArrayList<>();
    /**
     * Points at photoList or videoList, whichever grid tab is active; the grid adapter and both
     * delete paths use this list. It stays null until the first SCAN_OK or a tab click, and the
     * doc tab leaves it unchanged.
     */
    private List<String> mediaList;

    public static final String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";
    /**
     * Read by the handler on every message; if get() returns null, SCAN_OK falls through and no
     * adapter is built.
     */
    private WeakReference<Context> contextWeakRef;
    private ListViewAdapter dataAdapter;
    /**
     * Created by showProgressDialog for each save batch, then updated and dismissed only from
     * main-thread tasks.
     */
    private AlertDialog progressDialog;
    /**
     * Files finished in the current save batch. It is incremented on the pool thread after each
     * file, whether the copy worked or not, and reset to zero once it equals the batch total.
     */
    private int itemsSaved;
    /**
     * arg1 of a CHANGE_DATA message holds one of the TYPE_* values below.
     */
    private final int SCAN_OK = 0, CHANGE_DATA = 9;
    private final int TYPE_PHOTO = 1, TYPE_VIDEO = 2, TYPE_DOC = 3;
    /**
     * Filled only by getDataList on the main thread, then edited in place by the delete paths, and
     * docList also by createPdf.
     */
    private final List<String> videoList = new ArrayList<>();
    private final List<String> docList = new ArrayList<>();
    /**
     * True means the quick-select button will select everything. It turns false once every item is
     * selected, either through selectAllItems or through checkSelectedAll after single toggles.
     */
    private boolean isReadyToSelectAll = true;
    /**
     * Holds a TYPE_* value.
     */
    private int mode = TYPE_PHOTO;
    /**
     * multiSelectMode mirrors the adapter's own flag and is what the edit button toggles;
     * isLoadData stays false until the first scan result is queued.
     */
    private boolean multiSelectMode = false, isLoadData = false;
    /**
     * Matched in onRequestPermissionsResult to recognise the storage write request.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 0x1001;

    /**
     * Called after each single toggle. It only moves the button to its deselect state, when the
     * selected count equals the total; with zero items, 0 equals 0 and it flips as well. The way
     * back to select-all is selectNoItems or leaving multi-select.
     */
    private void checkSelectedAll() {
        int itemCount = dataAdapter.getAllItemCount();
        if (dataAdapter.getSelectedItemCount() == itemCount) {
            isReadyToSelectAll = false;
            quickSelect.setImageResource(R.drawable.icamera_menu_select_null);
        }
    }

    /**
     * Clears the adapter's selection and resets the flag and icon together, so isReadyToSelectAll
     * matches what is shown.
     */
    private void selectNoItems() {
        isReadyToSelectAll = true;
        dataAdapter.clearSelects();
        quickSelect.setImageResource(R.drawable.icamera_menu_select_all);
    }

    private void selectAllItems() {
        isReadyToSelectAll = false;
        dataAdapter.selectAll();
        quickSelect.setImageResource(R.drawable.icamera_menu_select_null);
    }

    /**
     * Handles SCAN_OK, which builds or refreshes the adapter, and CHANGE_DATA, which rebinds it to
     * the chosen tab. It takes the looper of the thread that creates the activity, so its work
     * runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Context context = contextWeakRef.get();
            if (msg.what == SCAN_OK && context != null) {
                // The adapter is built on the first SCAN_OK, showing photos unless a tab was chosen
                // before it, whose list is then shown; later scans only refresh it.
                if (dataAdapter == null) {
                    if (mediaList == null) {
                        mediaList = photoList;
                    }
                    // The adapter starts on the grid with the true flag; CHANGE_DATA passes true
                    // again for the grid and false for the list view.
                    dataAdapter = new ListViewAdapter(context, mediaList, gridView, true);
                    gridView.setAdapter(dataAdapter);
                    if (mode != TYPE_PHOTO) {
                        // Example: the doc tab is tapped before the scan ends. CHANGE_DATA is
                        // dropped because isLoadData is false, but mode is TYPE_DOC (3) and
                        // mediaList is still null. So the adapter is built on photoList, and this
                        // resend with arg1 3 switches to the list. isLoadData is set right after
                        // SCAN_OK is queued, before either message is handled, so the resend is
                        // handled.
                        handler.sendMessage(handler.obtainMessage(CHANGE_DATA, mode, 0));
                    }
                } else {
                    dataAdapter.notifyDataSetChanged();
                }
                return true;
            } else if (msg.what == CHANGE_DATA && isLoadData && dataAdapter != null) {
                // arg1 carries a TYPE_* value; only TYPE_DOC shows the list view, photos and
                // videos share the grid.
                viewSwitcher.setDisplayedChild(msg.arg1 == TYPE_DOC ? 1 : 0);
                if (msg.arg1 == TYPE_DOC) {
                    // The list view gets docList with false and the grid path gets mediaList with
                    // true, and setAdapter is called on the chosen view after each update.
                    dataAdapter.updateView(listView, docList, false);
                    listView.setAdapter(dataAdapter);
                } else {
                    dataAdapter.updateView(gridView, mediaList, true);
                    gridView.setAdapter(dataAdapter);
                }
                // Returning false lets the Handler's own handleMessage run, and that does nothing
                // because it is not overridden.
                return false;
            }
            return false;
        }
    });

    /**
     * setContentView must come before initList, which finds the views and starts the first scan.
     * initListener then attaches to those views, so it must run after initList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate");
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            CustomActivityActionBar.getHomeAndMeActionBar(actionbar, R.layout.mediaactivity_actionbar);
        }
        setContentView(R.layout.activity_media);
        contextWeakRef = new WeakReference<>(this);
        initList();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on every resume, so files added or removed elsewhere show up on return. On first
        // launch the folders are scanned twice, once from initList and once here; each scan clears
        // and refills the lists and sends SCAN_OK.
        getDataList(new File(PathConfig.getRootPath(this) + "/i-ViewPhotos"),
                new File(PathConfig.getRootPath(this) + "/i-ViewVideos"),
                new File(PathConfig.getRootPath(this) + "/i-ViewDocuments"));
        // Refreshes the adapter with what the lists hold now; the rescan's results arrive later
        // through SCAN_OK.
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy");
    }

    /**
     * Multi-select is cleared on the adapter before the activity finishes. Before the first scan
     * there is no adapter yet.
     */
    public void onActionbarBackPressed(View view) {
        if (dataAdapter != null && dataAdapter.isMultiSelectMode()) {
            multiSelectMode = false;
            dataAdapter.setMultiSelectMode(false);
        }
        finish();
    }

    /**
     * Does nothing before the first scan has built the adapter.
     */
    public void onActionbarEditPressed(View view) {
        if (dataAdapter == null) return;
        // Keeps the pressed view so exitMultiSelectMode and the PDF action can reset its icon.
        // Only this method sets multiSelectMode true, so exitMultiSelectMode, which returns early
        // otherwise, always finds editTextButton set.
        editTextButton = (ImageView) view;
        multiSelectMode = !multiSelectMode;
        if (multiSelectMode) {
            // Entering multi-select swaps the mode menu for the edit menu, which fades in over 500
            // ms.
            modeMenu.setVisibility(View.GONE);
            findViewById(R.id.to_create_pdf).setVisibility(View.INVISIBLE);
            editTextButton.setImageResource(R.drawable.icamera_media_cancel);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            bottomMenu.setAnimation(animation);
            // PDF merge is offered only for photos, and saving to public storage is hidden for
            // documents.
            if (mode == TYPE_PHOTO) {
                photosToPdf.setVisibility(View.VISIBLE);
            } else {
                photosToPdf.setVisibility(View.GONE);
            }
            if (mode == TYPE_DOC) {
                saveFile.setVisibility(View.GONE);
            } else {
                saveFile.setVisibility(View.VISIBLE);
            }
            bottomMenu.setVisibility(View.VISIBLE);
        } else {
            bottomMenu.setVisibility(View.GONE);
            modeMenu.setVisibility(View.VISIBLE);
            findViewById(R.id.to_create_pdf).setVisibility(View.VISIBLE);
            editTextButton.setImageResource(R.drawable.icamera_media_edit);
            // Leaving resets the quick-select flag and icon here; the adapter is told to leave
            // multi-select at the end of the method.
            isReadyToSelectAll = true;
            quickSelect.setImageResource(R.drawable.icamera_menu_select_all);
        }
        dataAdapter.setMultiSelectMode(multiSelectMode);
    }

    /**
     * Makes the same reset as the leave branch of onActionbarEditPressed and is called after a
     * menu action. It does nothing when multi-select is not active.
     */
    public void exitMultiSelectMode() {
        if (!multiSelectMode) return;
        multiSelectMode = false;
        bottomMenu.setVisibility(View.GONE);
        modeMenu.setVisibility(View.VISIBLE);
        findViewById(R.id.to_create_pdf).setVisibility(View.VISIBLE);
        editTextButton.setImageResource(R.drawable.icamera_media_edit);
        isReadyToSelectAll = true;
        quickSelect.setImageResource(R.drawable.icamera_menu_select_all);
        dataAdapter.setMultiSelectMode(multiSelectMode);
    }

    public void onActionbarPDFPressed(View view) {
        startActivity(new Intent(this, PdfActivity.class));
    }

    /**
     * Binds all views, then starts the first scan of the i-ViewPhotos, i-ViewVideos and
     * i-ViewDocuments folders under PathConfig's root, the same folders onResume scans.
     */
    private void initList() {
        viewSwitcher = findViewById(R.id.view_switcher);
        bottomMenu = findViewById(R.id.edit_menu);
        modeMenu = findViewById(R.id.mode_menu);
        photosToPdf = findViewById(R.id.photos_to_pdf);
        delFiles = findViewById(R.id.file_del);
        saveFile = findViewById(R.id.file_save);
        fileShare = findViewById(R.id.photo_share);
        quickSelect = findViewById(R.id.select_quick);
        gridView = findViewById(R.id.media_list_gridview);
        listView = findViewById(R.id.media_list_listview);
        setPhotoMode = findViewById(R.id.cv_photo_mode);
        setVideoMode = findViewById(R.id.cv_video_mode);
        setDocMode = findViewById(R.id.cv_doc_mode);
        getDataList(new File(PathConfig.getRootPath(this) + "/i-ViewPhotos"),
                new File(PathConfig.getRootPath(this) + "/i-ViewVideos"),
                new File(PathConfig.getRootPath(this) + "/i-ViewDocuments"));
    }

    /**
     * The grid and the list share one click listener and one long-click listener, and both branch
     * on mode; the tab cards share another listener and the menu icons a fourth.
     */
    private void initListener() {
        gridView.setOnItemClickListener(adapterOnItemListener);
        gridView.setOnItemLongClickListener(adapterOnItemLongListener);
        listView.setOnItemClickListener(adapterOnItemListener);
        listView.setOnItemLongClickListener(adapterOnItemLongListener);
        setPhotoMode.setOnClickListener(onClickListener);
        setVideoMode.setOnClickListener(onClickListener);
        setDocMode.setOnClickListener(onClickListener);
        photosToPdf.setOnClickListener(onMenuClickListener);
        delFiles.setOnClickListener(onMenuClickListener);
        saveFile.setOnClickListener(onMenuClickListener);
        fileShare.setOnClickListener(onMenuClickListener);
        quickSelect.setOnClickListener(onMenuClickListener);
    }

    /**
     * Tab click: updates the three icons and card colours, sets mode and, for the grid tabs,
     * mediaList, then sends CHANGE_DATA with the tab's TYPE_* value. The doc tab leaves mediaList
     * unchanged, since CHANGE_DATA uses docList for TYPE_DOC.
     */
    private final View.OnClickListener onClickListener = v -> {
        ImageView imagePhotoMode = findViewById(R.id.media_view_photo);
        ImageView imageVideoMode = findViewById(R.id.media_view_video);
        ImageView imageDocMode = findViewById(R.id.media_view_doc);
        imagePhotoMode.setImageResource(R.drawable.icamera_media_photo_click);
        // obtainMessage returns a cleared Message. If the clicked id matches none of the three
        // cards, arg1 stays 0, which CHANGE_DATA handles as a grid tab with no change to mode.
        Message message = handler.obtainMessage();
        message.what = CHANGE_DATA;
        if (v.getId() == R.id.cv_photo_mode) {
            imagePhotoMode.setImageResource(R.drawable.icamera_media_photo_click);
            imageVideoMode.setImageResource(R.drawable.icamera_media_video_model);
            imageDocMode.setImageResource(R.drawable.icamera_media_doc_model);
            setPhotoMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
            setVideoMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            setDocMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            mode = TYPE_PHOTO;
            // mediaList becomes the static list itself, so deletions in the photo tab also change
            // photoList.
            mediaList = photoList;
            message.arg1 = TYPE_PHOTO;
        } else if (v.getId() == R.id.cv_video_mode) {
            imagePhotoMode.setImageResource(R.drawable.icamera_media_photo_model);
            imageVideoMode.setImageResource(R.drawable.icamera_media_video_click);
            imageDocMode.setImageResource(R.drawable.icamera_media_doc_model);
            setVideoMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
            setPhotoMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            setDocMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            mode = TYPE_VIDEO;
            mediaList = videoList;
            message.arg1 = TYPE_VIDEO;
        } else if (v.getId() == R.id.cv_doc_mode) {
            imagePhotoMode.setImageResource(R.drawable.icamera_media_photo_model);
            imageVideoMode.setImageResource(R.drawable.icamera_media_video_model);
            imageDocMode.setImageResource(R.drawable.icamera_media_doc_click);
            setDocMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
            setVideoMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            setPhotoMode.setCardBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            mode = TYPE_DOC;
            message.arg1 = TYPE_DOC;
        }
        handler.sendMessage(message);
    };

    /**
     * Lists each folder on a pool thread and sorts its paths in reverse natural string order. For
     * example a/1.jpg, a/3.jpg, a/2.jpg become a/3.jpg, a/2.jpg, a/1.jpg. The local lists hide the
     * fields, which are reached through MediaActivity.photoList and MediaActivity.this.
     */
    private void getDataList(File photoFiles, File videoFiles, File docFiles) {
        MyThreadPool.THREAD_POOL_EXECUTOR.execute(() -> {
            List<String> photoList = PathConfig.getImagesList(photoFiles);
            Collections.sort(photoList);
            Collections.reverse(photoList);

            List<String> videoList = PathConfig.getVideosList(videoFiles);
            Collections.sort(videoList);
            Collections.reverse(videoList);

            List<String> docList = PathConfig.getDocsList(docFiles);
            Collections.sort(docList);
            Collections.reverse(docList);

            // Publishing through the handler keeps every change to the adapter's lists on the UI
            // thread.
            handler.post(() -> {
                // Cleared and refilled rather than replaced, so mediaList and the adapter keep
                // pointing at the same list objects.
                MediaActivity.photoList.clear();
                MediaActivity.photoList.addAll(photoList);

                MediaActivity.this.videoList.clear();
                MediaActivity.this.videoList.addAll(videoList);

                MediaActivity.this.docList.clear();
                MediaActivity.this.docList.addAll(docList);
                // isLoadData is the result of sendEmptyMessage, i.e. whether SCAN_OK was queued;
                // CHANGE_DATA messages are ignored until then.
                isLoadData = handler.sendEmptyMessage(SCAN_OK);
            });
        });
    }

    /**
     * Handles the edit-menu icons; each action reads the current selection from the adapter.
     */
    private final View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.photos_to_pdf) {
                // With nothing selected the tap is ignored, and multi-select stays on.
                if (dataAdapter.getSelectedItemCount() > 0) {
                    // createPdf runs on the main thread and decodes every selected image before
                    // returning.
                    if (createPdf()) {
                        bottomMenu.setVisibility(View.GONE);
                        modeMenu.setVisibility(View.VISIBLE);
                        editTextButton.setImageResource(R.drawable.icamera_media_edit);
                        Toast.makeText(MediaActivity.this, getString(R.string.text_topdf_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MediaActivity.this, getString(R.string.text_topdf_fail), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after success and failure alike.
                    exitMultiSelectMode();
                }
            } else if (v.getId() == R.id.file_save) {
                // saveSelectedFilesToLocal returns as soon as the copy is scheduled, so
                // multi-select ends while files may still be copying.
                saveSelectedFilesToLocal();
                exitMultiSelectMode();
            } else if (v.getId() == R.id.file_del) {
                if (dataAdapter.getSelectedItemCount() > 0) {
                    // Keys are used as indices into the current tab's list, and values are the
                    // file paths to delete.
                    Map<Integer, String> selectPathsAndIndex = dataAdapter.getSelectPathsAndIndex();
                    List<Integer> sortedKeys = new ArrayList<>(selectPathsAndIndex.keySet());

                    // Remove from the highest index down so the remaining indices stay valid
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sortedKeys.sort(Collections.reverseOrder());
                    } else {
                        Collections.sort(sortedKeys, Collections.reverseOrder());
                    }
                    // Example: positions 1 and 4 are selected in [a,b,c,d,e]. Going 4 then 1
                    // removes e, then b. Ascending order would remove b first and shift e down to
                    // index 3, so remove(4) would be out of range.
                    for (int k : sortedKeys) {
                        String path = selectPathsAndIndex.get(k);
                        if (path != null) {
                            // A null path skips the disk delete, but the list entry at that index
                            // is still removed.
                            deleteFile(new File(path));
                        }
                        if (mode == TYPE_DOC) {
                            docList.remove(k);
                        } else {
                            // In the photo tab this removes from the static photoList, because
                            // mediaList points at it.
                            mediaList.remove(k);
                        }
                        selectPathsAndIndex.remove(k);
                    }
                    selectNoItems();
                    exitMultiSelectMode();
                }
            } else if (v.getId() == R.id.photo_share) {
                // Sharing leaves multi-select and the selection in place, unlike the other
                // actions.
                ArrayList<String> paths = dataAdapter.getSelectPaths();
                FileShare fileShare = new FileShare(MediaActivity.this);
                fileShare.shareFiles(paths);
            } else if (v.getId() == R.id.select_quick) {
                // The same button alternates between select-all and clear, following
                // isReadyToSelectAll.
                if (isReadyToSelectAll) {
                    selectAllItems();
                } else {
                    selectNoItems();
                }
            }
        }
    };

    /**
     * In multi-select a long press toggles the item like a tap. Otherwise it asks to delete the
     * single item at that position in the current tab. Returning true consumes the event so no
     * click follows.
     */
    private final AdapterView.OnItemLongClickListener adapterOnItemLongListener = (parent, view, position, id) -> {
        if (dataAdapter.isMultiSelectMode()) {
            dataAdapter.toggleSelection(position);
            checkSelectedAll();
        } else {
            dialogDelete(mode, position);
        }
        return true;
    };

    /**
     * Outside multi-select, a tap opens the item: a photo by position, a video by its path in
     * mediaList, a document through a content URI.
     */
    private final AdapterView.OnItemClickListener adapterOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dataAdapter.isMultiSelectMode()) {
                dataAdapter.toggleSelection(position);
                checkSelectedAll();
            } else {
                if (mode == TYPE_PHOTO) {
                    Intent intent = new Intent(MediaActivity.this, ImagePagerActivity.class);
                    // Only the index is sent, not the path.
                    intent.putExtra("position", position);
                    startActivity(intent);
                } else if (mode == TYPE_VIDEO) {
                    Intent intent = new Intent(MediaActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("video", mediaList.get(position));
                    startActivity(intent);
                } else if (mode == TYPE_DOC) {
                    String filePath = docList.get(position);
                    File pdfFile = new File(filePath);

                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException. The read-permission flag lets
                    // the chosen viewer open the URI.
                    Uri uri = FileProvider.getUriForFile(MediaActivity.this, "com.evvono.iviews.fileprovider", pdfFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MediaActivity.this, getString(R.string.text_no_documentation_checker), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Builds one page per selected path, sized to that image's pixel width and height, and draws
     * the bitmap at the origin. Every page gets page number 1. The document is written to a new
     * .pdf file from MediaMuxerWrapper.getCaptureFile. It returns false when opening or writing
     * that file throws IOException; on success the path is added to docList.
     */
    private boolean createPdf() {
        PdfDocument pdfDocument = new PdfDocument();

        for (String imagePath : dataAdapter.getSelectPaths()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only width and height without allocating pixels. For example,
            // a 4000x3000 image yields a 4000x3000 page, and the full decode follows once the page
            // is started.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(imageWidth, imageHeight, 1).create();

            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            canvas.drawBitmap(bitmap, 0, 0, null);
            pdfDocument.finishPage(page);
        }
        File file = MediaMuxerWrapper.getCaptureFile(MediaActivity.this, ".pdf");
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // The document is closed on both the success and failure paths; the stream is closed
            // separately in finally.
            pdfDocument.writeTo(outputStream);
            pdfDocument.close();
        } catch (IOException e) {
            LogUtil.e(e.toString());
            pdfDocument.close();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtil.e(e.toString());
                }
            }
        }
        // docList gets the same reverse sort as getDataList, so the new PDF takes its sorted place
        // without a rescan.
        docList.add(String.valueOf(file));
        Collections.sort(docList);
        Collections.reverse(docList);
        return true;
    }

    /**
     * Confirms the deletion of one item. mode and position are captured when the dialog opens, and
     * the list is indexed only when Yes is pressed. A mode outside the three types leaves the
     * message empty.
     */
    private void dialogDelete(int mode, int position) {
        String title = getString(R.string.text_warning);
        String message = "";
        if (mode == TYPE_PHOTO) {
            message = getString(R.string.text_is_del_photo);
        } else if (mode == TYPE_VIDEO) {
            message = getString(R.string.text_is_del_video);
        } else if (mode == TYPE_DOC) {
            message = getString(R.string.text_is_del_doc);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MediaActivity.this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.text_yes), (dialog, which) -> {
            // Deletes the file, removes the entry at the same index from the tab's list, then
            // refreshes the adapter.
            if (mode == TYPE_DOC) {
                deleteFile(new File(docList.get(position)));
                docList.remove(position);
            } else {
                deleteFile(new File(mediaList.get(position)));
                mediaList.remove(position);
            }
            dataAdapter.notifyDataSetChanged();
        });
        builder.setNegativeButton(getString(R.string.text_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Logs success, failure or absence, and tells the caller nothing; callers remove the list
     * entry whatever the outcome.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                LogUtil.d("文件删除成功。");
            } else {
                LogUtil.e("文件删除失败。");
            }
        } else {
            LogUtil.e("文件不存在。");
        }
    }

    /**
     * Saves one file after another in descending key order on the pool thread, so the progress
     * dialog can update; total is the number of selected files.
     */
    private void saveSelectedFilesToLocal() {
        // A null or empty selection returns before any dialog is shown.
        Map<Integer, String> selectPathsAndIndex = dataAdapter.getSelectPathsAndIndex();
        if (selectPathsAndIndex == null || selectPathsAndIndex.isEmpty()) {
            return;
        }
        List<Integer> sortedKeys = new ArrayList<>(selectPathsAndIndex.keySet());
        // Uses the same descending order as the delete path; here it only decides which file is
        // saved first.
        Collections.sort(sortedKeys, Collections.reverseOrder());

        // The dialog is shown on the main thread before the background loop starts, starting from
        // the total.
        showProgressDialog(getString(R.string.text_saving_progress), sortedKeys.size());

        MyThreadPool.THREAD_POOL_EXECUTOR.execute(() -> {
            for (int key : sortedKeys) {
                String path = selectPathsAndIndex.get(key);
                // A key mapped to null makes requireNonNull throw NullPointerException here, which
                // ends the loop for the remaining files.
                File fromFile = new File(Objects.requireNonNull(path));
                // Picks the save path by platform level: from Android 10 (API 29) a MediaStore
                // insert with a relative path; from 6 to 9 a runtime write-permission check first;
                // below 6 a direct copy. total goes to each call for progress.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveFileAfterAndroid10(fromFile, sortedKeys.size());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    saveFileAfterAndroid6To9(fromFile, sortedKeys.size());
                } else {
                    saveFileBeforeAndroid6(fromFile, sortedKeys.size());
                }
            }
        });
        // Runs as soon as the task is scheduled, not after the files are copied.
        selectNoItems();
    }

    /**
     * Copies into DCIM/i-View/Images or DCIM/i-View/Videos, chosen by MIME type, under the current
     * time in milliseconds plus the source extension. For example, a .mp4 path gives video/mp4 and
     * <millis>.mp4 under Videos, and unknown types go to Images. The copy is then registered with
     * MediaStore.
     */
    private void saveFileBeforeAndroid6(File file, int total) {
        final String fileName;
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        File outputFile;
        fileName = System.currentTimeMillis() + "." + MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        if (mimeType != null && mimeType.startsWith("image/")) {
            outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/i-View/Images");
        } else if (mimeType != null && mimeType.startsWith("video/")) {
            outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/i-View/Videos");
        } else {
            outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/i-View/Images");
        }
        if (!outputFile.exists()) {
            // If mkdirs fails, null goes to handleFileSaveError, so no toast shows, and the return
            // comes before the counter is incremented, so the dialog's count stays below total.
            if (!outputFile.mkdirs()) {
                handleFileSaveError(null);
                return;
            }
        }
        File savedFile = new File(outputFile, fileName);
        try {
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(savedFile)) {
                copyFile(in, out);
            }

            ContentValues contentValues = new ContentValues();
            // DATA holds the absolute path of the copy already written; insert only adds a media
            // row pointing at it.
            contentValues.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

            if (mimeType != null && mimeType.startsWith("image/")) {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            handleFileSaveError(e);
        }
        // Counted whether the copy succeeded or threw.
        updateProgressDialogMessage(total, ++itemsSaved);
    }

    /**
     * On these levels, writing to shared storage needs a runtime grant. Without it, this only
     * requests the permission and skips the file, so neither the file nor the progress count
     * moves; onRequestPermissionsResult does not retry.
     */
    private void saveFileAfterAndroid6To9(File file, int total) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            performFileSave(file, total);
        }
    }

    /**
     * Same folder choice, naming, copy and MediaStore registration as saveFileBeforeAndroid6, run
     * once the write permission is held.
     */
    private void performFileSave(File file, int total) {
        final String fileName;
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        File outputFile;
        fileName = System.currentTimeMillis() + "." + MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        if (mimeType != null && mimeType.startsWith("image/")) {
            outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/i-View/Images");
        } else if (mimeType != null && mimeType.startsWith("video/")) {
            outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/i-View/Videos");
        } else {
            outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/i-View/Images");
        }
        if (!outputFile.exists()) {
            if (!outputFile.mkdirs()) {
                handleFileSaveError(null);
                return;
            }
        }
        File savedFile = new File(outputFile, fileName);
        try {
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(savedFile)) {
                copyFile(in, out);
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

            if (mimeType != null && mimeType.startsWith("image/")) {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            handleFileSaveError(e);
        }
        updateProgressDialogMessage(total, ++itemsSaved);
    }

    /**
     * Lets MediaStore create the entry from DISPLAY_NAME and RELATIVE_PATH, then writes the bytes
     * through the URI it returns, so no direct path into public storage is used.
     */
    private void saveFileAfterAndroid10(File file, int total) {
        try {
            LogUtil.d("saved start" + file.getPath());
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeType = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
            String fileName;
            Uri uri = null;
            String relPath = null;
            // Types other than image and video leave both uri and relPath null.
            if (mimeType != null && mimeType.startsWith("image/")) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                relPath = Environment.DIRECTORY_DCIM + "/i-View/Images";
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                relPath = Environment.DIRECTORY_DCIM + "/i-View/Videos";
            }
            ContentValues values = new ContentValues();
            // A missing type falls back to the generic binary type before being stored.
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            fileName = System.currentTimeMillis() + "." + MimeTypeMap.getFileExtensionFromUrl(file.getPath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (relPath != null) {
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, relPath);
                }
            }

            // insert returns the new item's URI or null. null goes to handleFileSaveError(null),
            // which shows nothing, but the progress count still advances below.
            Uri savedFileUri = getContentResolver().insert(uri, values);

            if (savedFileUri != null) {
                try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
                     OutputStream outputStream = getContentResolver().openOutputStream(savedFileUri)) {
                    copyFile(inputStream, outputStream);
                }
            } else {
                handleFileSaveError(null);
            }
        } catch (Exception e) {
            handleFileSaveError(e);
        }
        // Reached after an insert or copy error as well, so the progress count still reaches total.
        updateProgressDialogMessage(total, ++itemsSaved);
        LogUtil.d("saved end" + file.getPath());
    }

    /**
     * Closes both streams when done, so a later close by the caller has no effect. A read or write
     * failure stops the copy and goes to the caller, which shows the save-failed toast.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[40966];
        int length;
        try {
            // Reads until read returns -1, writing only the bytes filled in each pass, so the last
            // partial chunk is copied exactly.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            // If closing the input throws, the output close is skipped and the exception is only
            // logged.
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                LogUtil.d(e.toString());
            }
        }
    }

    /**
     * The toast and log run inside a task posted to SharedHandler's handler instead of on the
     * calling pool thread. When e is null the posted task does nothing.
     */
    private void handleFileSaveError(Exception e) {
        SharedHandler.getInstance().getHandler().post(() -> {
            if (e != null) {
                Toast.makeText(this, getString(R.string.text_save_fail), Toast.LENGTH_SHORT).show();
                LogUtil.e(e.toString());
            }
        });
    }

    /**
     * The first message shows only the total. Cancel closes the dialog but does not stop the
     * background copy.
     */
    private void showProgressDialog(String title, int total) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(getString(R.string.text_num_sum) + " " + total)
                .setNegativeButton(getString(R.string.text_cancel), (dialog, which) -> {
                });
        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Runs on the main thread once per finished file. With total 3 the message reports saved
     * counts 1, 2 and 3; at 3 the dialog is dismissed 300 ms later through SharedHandler and
     * itemsSaved returns to zero for the next batch.
     */
    private void updateProgressDialogMessage(int total, int savedCount) {
        runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.setMessage(getString(R.string.text_num_sum) + " " + total
                        + "  " + getString(R.string.text_is_saving) + " " + savedCount);
                if (savedCount == total) {
                    SharedHandler.getInstance().getHandler().postDelayed(this::hideProgressDialog, 300);
                    itemsSaved = 0;
                }
            }
        });
    }

    /**
     * Does nothing if the dialog was never created or is already closed.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only a denial gets a response, a toast. A grant does not resume files skipped while the
     * permission was missing, so saving has to be started again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.text_authorization_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
