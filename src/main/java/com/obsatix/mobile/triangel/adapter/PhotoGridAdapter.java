/*
 * Shows picked photo bitmaps in a grid, followed by an "add" tile while not in delete mode and
 * fewer than four photos are present. The add tile is decoded and scaled to the item size once, in
 * the constructor. setBitmaps must be called before the grid asks for items, since the list is
 * null until then. In delete mode each cell shows a delete icon whose tap reports the cell
 * position to the registered listener; the adapter itself removes nothing.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.tools.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * gridview adapter
 */
public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> bitmaps = null;
    private boolean deleteMode = false;
    OnPositionChangedListener deleteListener = null;
    private Bitmap addBitmap = null;
    /**
     * Cell size in pixels, taken from the wish preview width dimension.
     */
    private int itemSize;

    public PhotoGridAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();
        itemSize = res.getDimensionPixelSize(R.dimen.announce_activity_wish_preview_width);
        Bitmap addBmp = BitmapFactory.decodeResource(res, R.drawable.announce_activity_photo_gridview_add);
        Matrix matrix = new Matrix();
        // Both axes use the width ratio, so the aspect ratio is kept and the width becomes
        // itemSize. For example, itemSize 120 and a 60-pixel-wide icon give a 2x scale on both
        // axes.
        matrix.postScale((itemSize * 1f / (addBmp.getWidth() * 1f)), (itemSize * 1f / (addBmp.getWidth() * 1f)));
        addBitmap = Bitmap.createBitmap(addBmp, 0, 0, addBmp.getWidth(), addBmp.getHeight(), matrix, true);
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // The input is copied, so appending the add tile never changes the caller's list.
        this.bitmaps = new ArrayList<Bitmap>(bitmaps);
        if (deleteMode == false) {
            // With 3 photos the grid gets 4 items including the add tile; with 4 photos no tile is
            // added. In delete mode the tile is left out, so only real photos can be deleted.
            if (this.bitmaps.size() < 4) {
                this.bitmaps.add(this.bitmaps.size(), addBitmap);
            }
        }
    }

    /**
     * Only the flag flips. The add tile appears or disappears only when setBitmaps runs again.
     */
    public void toggleDeleteMode() {
        this.deleteMode = !deleteMode;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setOnDeleteListener(OnPositionChangedListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_view_item_layout, null);
            AvatarHolder holder = new AvatarHolder();
            holder.photo = (RoundedImageView) convertView.findViewById(R.id.announce_activity_gridview_round_image);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.announce_activity_gridview_delete_image);
            convertView.setTag(holder);
        }
        AvatarHolder holder = (AvatarHolder) convertView.getTag();
        // A null entry shows the default photo drawable.
        if (bitmaps.get(position) != null) {
            holder.photo.setImageBitmap(bitmaps.get(position));
        } else {
            holder.photo.setImageResource(R.drawable.wish_photo_default);
        }
        // Both branches set visibility, since a recycled cell may still carry the previous state.
        if (deleteMode) {
            holder.deleteImage.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImage.setVisibility(View.INVISIBLE);
        }
        // The listener is reset on each bind so it reports the cell's current position. Nothing
        // happens if no delete listener is set.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onPositionChanged(position);
                }
            }
        });
        return convertView;
    }
}
