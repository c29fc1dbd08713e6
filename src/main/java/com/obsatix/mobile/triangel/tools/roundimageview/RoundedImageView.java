/*
 * Clips the image to a rounded rectangle covering the whole view, with 8 dp corners converted to
 * pixels. The path is rebuilt on each draw, so it follows size changes. save and restore keep the
 * clip to the image's own drawing. The path and rectangle are reused across draws rather than
 * allocated each time.
 */
package com.obsatix.mobile.triangel.tools.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rectangle with round corners.
 */
public class RoundedImageView extends ImageView {

	/**圆角半径(dp)*/
	private static final float CORNER_RADIUS_DIP = 8f;

	private final float cornerRadius;

	private final Path clipPath = new Path();

	private final RectF bounds = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cornerRadius = CORNER_RADIUS_DIP * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
