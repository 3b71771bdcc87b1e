/*
 * Adapts a list of file paths either to list rows showing name, modified date and size, or to grid
 * thumbnails, and tracks a set of selected positions for multi-select. Grid mode reuses views
 * through a ViewHolder and asks NativeImageLoader for thumbnails. The loader may return a bitmap
 * at once or deliver it later through a callback that finds the target ImageView by its path tag
 * in parentView. Selection changes and updateView call notifyDataSetChanged so the views redraw.
 * Selections are stored as positions, so they index whatever list is current.
 */
package com.evvono.iviews.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvono.iviews.R;
import com.evvono.iviews.util.Utils;
import com.evvono.iviews.views.MyImageView;
import com.evvono.iviews.views.NativeImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ListViewAdapter extends BaseAdapter {
    private boolean isGridView;
    private List<String> list;
    private View parentView;
    protected LayoutInflater mInflater;
    /**
     * Shared by every grid item: each thumbnail's measured size is written here, and that size
     * goes to the loader with each request.
     */
    private final Point mPoint = new Point(0, 0);
    /**
     * Set per grid item from its extension; if a name matches neither array, the value from an
     * earlier item is used.
     */
    private NativeImageLoader.LOAD_TYPE loadType;

    private final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Looks up the view by tag when the bitmap arrives, so a reused view now tagged with another
     * path does not receive it; a null view or bitmap is skipped.
     */
    private final NativeImageLoader.NativeImageCallBack nativeImageCallBack = (bitmap, tag) -> {
        ImageView mImageView = this.parentView.findViewWithTag(tag);
        if (bitmap != null && mImageView != null) {
            mImageView.setImageBitmap(bitmap);
        }
    };
    private boolean isMultiSelectMode = false;
    private final Context context;

    public ListViewAdapter(Context context, List<String> list, View parentView, boolean isGridView) {
        this.list = list;
        this.parentView = parentView;
        this.isGridView = isGridView;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public boolean isMultiSelectMode() {
        return isMultiSelectMode;
    }

    /**
     * Turning multi-select on or off always clears the previous selection.
     */
    public void setMultiSelectMode(boolean multiSelectMode) {
        isMultiSelectMode = multiSelectMode;
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final String path = list.get(position);
        File file = new File(path);
        String name = file.getName();
        if (!isGridView) {
            // List rows are inflated fresh on every call and convertView is not reused.
            convertView = mInflater.inflate(R.layout.listview_item, null);
            TextView list_name = convertView.findViewById(R.id.list_name);
            TextView list_date = convertView.findViewById(R.id.list_data);
            TextView list_size = convertView.findViewById(R.id.list_size);
            ImageView selectedImage = convertView.findViewById(R.id.selectionIndicator_list);

            list_name.setText(name);
            long lastModified = file.lastModified();
            Date date = new Date(lastModified);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            list_date.setText(dateFormat.format(date));
            list_size.setText(Utils.convertFileSize(file.length()));
            if (isMultiSelectMode) {
                if (this.selectedPositions.contains(position)) {
                    selectedImage.setVisibility(View.VISIBLE);
                } else {
                    selectedImage.setVisibility(View.GONE);
                }
            } else {
                selectedImage.setVisibility(View.GONE);
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gridview_item, null);
                holder = new ViewHolder();
                holder.mImageView = convertView.findViewById(R.id.grid_image);
                holder.mSelectImage = convertView.findViewById(R.id.selectionIndicator_grid);
                holder.mImageView.setOnMeasureListener(mPoint::set);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The path tag must be set before loading, because the callback finds this view by it.
            holder.mImageView.setTag(path);
            if (Utils.checkFileType(name.toLowerCase(), context.getResources().getStringArray(R.array.fileEndingImage))) {
                loadType = NativeImageLoader.LOAD_TYPE.IMAGE;
            } else if (Utils.checkFileType(name.toLowerCase(), context.getResources().getStringArray(R.array.fileEndingVideo))) {
                loadType = NativeImageLoader.LOAD_TYPE.VIDEO;
            }
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(loadType, path, mPoint, nativeImageCallBack);
            // With no bitmap returned, the placeholder shows, and the callback may replace it
            // later.
            if (bitmap == null) {
                holder.mImageView.setImageResource(R.drawable.i_camera_picture_load);
            } else {
                holder.mImageView.setImageBitmap(bitmap);
            }

            // The indicator is visible only in multi-select mode for a selected position;
            // otherwise it is hidden, which also resets reused grid views.
            if (isMultiSelectMode) {
                if (this.selectedPositions.contains(position)) {
                    holder.mSelectImage.setVisibility(View.VISIBLE);
                } else {
                    holder.mSelectImage.setVisibility(View.GONE);
                }
            } else {
                holder.mSelectImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void toggleSelection(int position) {
        if (this.selectedPositions.contains(position)) {
            this.selectedPositions.remove(position);
        } else {
            this.selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Paths come out in the set's iteration order, which is not guaranteed to match list order.
     */
    public ArrayList<String> getSelectPaths() {
        ArrayList<String> select = new ArrayList<>();
        for (int index : selectedPositions) {
            select.add(list.get(index));
        }
        return select;
    }

    /**
     * Keeps each selected path keyed by its position, for callers that need both.
     */
    public Map<Integer, String> getSelectPathsAndIndex() {
        Map<Integer, String> select = new HashMap<>();
        for (int index : selectedPositions) {
            select.put(index, list.get(index));
        }
        return select;
    }

    public int getSelectedItemCount() {
        return selectedPositions.size();
    }

    public int getAllItemCount() {
        return list.size();
    }

    public void clearSelects() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds every index from 0 to size-1; positions already selected stay as they are, because the
     * set ignores duplicates.
     */
    public void selectAll() {
        for (int i = 0; i < list.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the data, parent view and mode without clearing selections, so the stored positions
     * then index into the new list.
     */
    public void updateView(View view, List<String> list, boolean isGridView) {
        this.parentView = view;
        this.list = list;
        this.isGridView = isGridView;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private MyImageView mImageView;
        private ImageView mSelectImage;
    }
}
