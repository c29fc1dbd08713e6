package com.obsatix.mobile.triangel.tools.stickygridheader;

import android.widget.ImageView;

/**
 * Holds the cell's image view so a recycled cell needs no findViewById.
 */
public class PhotoViewHolder {
  final StickyGridHeadersPhotoInfoAdapter adapter;
  protected PhotoViewHolder(StickyGridHeadersPhotoInfoAdapter adapter) {
    this.adapter = adapter;
  }

  public ImageView imageView;

}
