/*
 * Feeds a sticky-header grid from a list of PhotoInfo items. Each item becomes a cell whose image
 * is loaded from its path, and its date text drives both the header grouping id and the header
 * title. getView and getHeaderView inflate their layout only when no view is handed back to reuse,
 * cache the looked-up child view in a holder stored as the view's tag, and read that holder again
 * from recycled views. getCount, getPhoto and getItem all index the same list, so positions from
 * the grid must stay below its size.
 */
package com.obsatix.mobile.triangel.tools.stickygridheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.PhotoInfo;
import com.obsatix.mobile.triangel.widget.ImageLoader;
import com.obsatix.mobile.triangel.widget.TaskOrder;

import java.util.List;

/**
 * Grid adapter that groups PhotoInfo entries under sticky headers. Entries with the same header id
 * share one header; the header text comes from getDate() and the image URL from
 * getPath().
 */
public class StickyGridHeadersPhotoInfoAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    protected static final String TAG = StickyGridHeadersSimpleArrayAdapter.class.getSimpleName();

    /**
     * The caller's list is stored by reference, not copied, and it is the list read on every call.
     */
    private List<PhotoInfo> photos;
    private int headerLayoutRes;
    private int itemLayoutRes;
    private LayoutInflater inflater;
    private Context context;

    public StickyGridHeadersPhotoInfoAdapter(Context context, List<PhotoInfo> photos, int headerLayoutRes, int itemLayoutRes) {
        init(context, photos, headerLayoutRes, itemLayoutRes);
    }

    private void init(Context context, List<PhotoInfo> photos, int headerLayoutRes, int itemLayoutRes) {
        this.context = context;
        this.photos = photos;
        this.headerLayoutRes = headerLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public long getHeaderId(int i) {
        final PhotoInfo p = getPhoto(i);
        long result = 0;
        try {
            // Removing colons and parsing the rest as a long gives the id, so text 1:23 becomes
            // 123. Text that fails to parse, or a null date, ends in 0, the same id as the text
            // "0".
            result = Long.valueOf(p.getDate().replaceAll(":", ""));
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(headerLayoutRes, viewGroup, false);
            holder = new HeaderViewHolder();
            holder.titleView = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            // The cast expects the recycled view to come from this method with a HeaderViewHolder
            // in its tag.
            holder = (HeaderViewHolder) view.getTag();
        }

        final PhotoInfo item = getPhoto(i);
        // Text "0" gets "#" as its title, and any other text is shown with each colon turned into
        // a dash, so 1:23 reads 1-23.
        if ("0".equals(item.getDate())) {
            holder.titleView.setText("#");
        } else {
            holder.titleView.setText(item.getDate().replaceAll(":", "-"));
        }

        return view;
    }

    public PhotoInfo getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public Object getItem(int i) {
        return this.getPhoto(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhotoViewHolder holder;
        if (view == null) {
            view = inflater.inflate(itemLayoutRes, viewGroup, false);
            holder = new PhotoViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.select_photo_activity_gridview_item_img);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        // The placeholder replaces whatever image a recycled cell still shows before the loader is
        // asked for the new one.
        holder.imageView.setImageResource(R.drawable.announce_activity_wish_preview);

        //将图片文件加载到ImageView中
        final PhotoInfo item = photos.get(i);
        loadImage(holder.imageView, item.getPath());
        return view;
    }

    public void loadImage(ImageView itemImageView,
                          String url) {
        // The loader is fetched on every call with the same arguments, and ImageLoader decides
        // what they set.
        ImageLoader imageLoader = ImageLoader.getInstance(3, TaskOrder.LIFO);
        imageLoader.loadImage(url, itemImageView);
    }
}
