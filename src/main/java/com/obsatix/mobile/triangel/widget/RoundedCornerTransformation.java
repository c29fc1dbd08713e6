/*
 * Implements a Picasso Transformation that redraws a bitmap with rounded corners, clipped to a
 * rectangle moved inward on every side by inset pixels.
 */
package com.obsatix.mobile.triangel.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornerTransformation implements Transformation {
	private int radius;
	//绘制区域向内偏移
	private int inset;

	public RoundedCornerTransformation(int radius, int inset) {
		super();
		this.radius = radius;
		this.inset = inset;
	}

	// 转换
	@Override
	public Bitmap transform(Bitmap source) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// CLAMP tiling repeats the edge pixels if the shape reaches past the source.
		paint.setShader(new BitmapShader(source,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP));
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// Example: a 100x80 source with inset 4 draws into the rectangle (4,4)-(96,76), leaving a
		// 4-pixel transparent border.
		RectF rect = new RectF(inset, inset, source.getWidth() - inset, source.getHeight() - inset);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Picasso expects the source to be recycled when a different bitmap is returned.
		if(source != output) {
			source.recycle();
		}
		return output;
	}

	// 获取转换的key，唯一
	@Override
	public String key() {
		// The key includes both radius and inset so that results with different settings are
		// cached apart.
		return "rounded(" + radius + "," + inset + ")";
	}

}
