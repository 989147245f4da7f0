/*
 * Grid adapter that shows a list of image paths as square thumbnails, with an optional delete
 * badge and a tap that opens a full-screen pager. The adapter copies the incoming list into its
 * own list. Each change to that list (clear, addList, remove) calls notifyDataSetChanged so the
 * grid redraws. When a delete empties the list, the listener's onAllItemClean is called.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.healthcirclelibrary.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddPictureAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the adapter's own copy of the paths; it is created as an ArrayList in both
     * constructors, which the pager cast in getView relies on.
     */
    private List<String> listbackup;
    private final DisplayImageOptions options;
    //是否可以显示删除按钮
    private boolean tagdelete = true;
    OnViewClickListener onViewClickListener;
    /**
     * Default of four images per row, used by the three-argument constructor.
     */
    int onelinelimit = 4;
    /**
     * Side length in pixels of each square thumbnail, computed once in the constructor.
     */
    int imageweight = 0;

    public AddPictureAdapter(Context context, List<String> list, int onelinelimit, boolean delteable) {
        this.context = context;

        // Copying the list means later changes to the caller's list do not reach the grid.
        this.listbackup = new ArrayList<String>();
        if (list != null) {
            this.listbackup.addAll(list);
        }
        this.tagdelete = delteable;
        imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.image_default) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.image_default) // resource
                // or
                // drawable
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
        // Screen width minus 50dp of margin, split evenly across the row; e.g. 1080px wide with
        // dpToPx(50) returning 150 and 4 per row gives (1080-150)/4 = 232px squares.
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(50)) / onelinelimit;
    }

    public AddPictureAdapter(Context context, List<String> list, boolean delteable) {
        this.context = context;
        this.listbackup = new ArrayList<String>();
        if (list != null) {
            this.listbackup.addAll(list);
        }
        this.tagdelete = delteable;
        imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.image_default) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.image_default) // resource
                // or
                // drawable
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
        // Uses the default of 4 per row; e.g. 720px wide with dpToPx(50) returning 100 gives
        // (720-100)/4 = 155px.
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(50)) / onelinelimit;
    }

    public int getItemsize() {
        return listbackup != null ? listbackup.size() : 0;
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Empties the list but does not call onAllItemClean; only a delete tap does.
     */
    public void clear() {
        this.listbackup.clear();
        notifyDataSetChanged();
    }

    public void addList(List<String> list) {
        // Null or empty input is ignored and triggers no redraw.
        if (list != null && list.size() > 0) {
            this.listbackup.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so changes made through it bypass notifyDataSetChanged.
     */
    public List<String> getAllItem() {
        return this.listbackup;
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside the list.
     */
    public void remove(int position) {
        this.listbackup.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listbackup != null && listbackup.size() > 0 ? listbackup.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listbackup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A position past the list end returns convertView unchanged.
        if (position < listbackup.size()) {
            ViewHolder holder = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_gr_addpicture, null);
                holder = new ViewHolder();
                holder.iv = view.findViewById(R.id.iv);
                holder.iv_delete = view.findViewById(R.id.iv_delete);
                // Square size is applied only when the row view is first inflated; recycled views
                // keep it.
                holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(imageweight, imageweight));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (listbackup.get(position).startsWith("http")) {
                imageLoader.displayImage(listbackup.get(position), holder.iv,
                        options);
            } else {
                imageLoader.displayImage("file://" + listbackup.get(position), holder.iv,
                        options);
            }

            // A fresh listener is attached on each bind, so the captured position matches the
            // current row after a delete redraws the grid.
            holder.iv_delete.setOnClickListener(new DeleteItemListener(position));
            if (tagdelete) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requires the adapter's context to be a FragmentActivity; opens the pager at
                    // the tapped image with the whole list.
                    PhotoViewPagerActivity.start((FragmentActivity) context, position, (ArrayList<String>) listbackup, false);
                }
            });
        }
        return view;
    }

    class ViewHolder {

        ImageView iv;
        ImageView iv_delete;
    }

    class DeleteItemListener implements View.OnClickListener {
        private int position;

        public DeleteItemListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {

            // Removing shifts later items down; notifyDataSetChanged inside remove rebinds every
            // row with its new position.
            if (position >= 0) {
                remove(position);
            }

            // Reports an empty grid only after a delete, so callers can hide the grid or show an
            // add prompt.
            if (getCount() == 0) {
                if (onViewClickListener != null) {
                    onViewClickListener.onAllItemClean();
                }
            }

        }

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    private final ImageLoader imageLoader;

    public interface OnViewClickListener {
        void onAllItemClean();
    }
}
