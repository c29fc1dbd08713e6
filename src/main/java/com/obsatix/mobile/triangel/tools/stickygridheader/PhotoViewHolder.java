/*
 * Holds a grid cell's image view, kept on the cell through setTag.
 */
package com.obsatix.mobile.triangel.tools.stickygridheader;

import android.widget.ImageView;

public class PhotoViewHolder {
  public ImageView imageView;

}
