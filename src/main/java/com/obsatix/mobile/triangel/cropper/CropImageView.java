package com.obsatix.mobile.triangel.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap, fitted to the view, under a crop window. Dragging inside the window moves it and
 * dragging a corner resizes it, always within the image; getCroppedImage returns the part of the
 * bitmap inside the window.
 */
public class CropImageView extends View {

	/**参考线: 0 不显示, 1 拖动时显示, 2 一直显示*/
	private static final int GUIDELINES_ON_TOUCH = 1;

	private static final int GUIDELINES_ON = 2;

	/**手指离角这么近(dp)时拖动的是角*/
	private static final float CORNER_TOUCH_DIP = 24f;

	private static final int TOUCH_NONE = -1;

	private static final int TOUCH_MOVE = 4;

	private Bitmap bitmap = null;

	/**图片在View中的显示区域*/
	private final RectF imageRect = new RectF();

	private final RectF cropRect = new RectF();

	private boolean fixedAspectRatio = false;

	private int guidelines = GUIDELINES_ON_TOUCH;

	/**TOUCH_NONE, TOUCH_MOVE, 或被拖动的角: 0 左上, 1 右上, 2 右下, 3 左下*/
	private int touchMode = TOUCH_NONE;

	private float lastX;

	private float lastY;

	private final float cornerTouchRadius;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private final Paint shadePaint = new Paint();

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint guidelinePaint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		cornerTouchRadius = CORNER_TOUCH_DIP * density;
		shadePaint.setColor(0x99000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		guidelinePaint.setColor(0x99FFFFFF);
	}

	/**
	 * When fixed, the crop window stays square.
	 */
	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		this.fixedAspectRatio = fixedAspectRatio;
		resetCropRect();
		invalidate();
	}

	public void setGuidelines(int guidelines) {
		this.guidelines = guidelines;
		invalidate();
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetCropRect();
		invalidate();
	}

	/**
	 * Reads only the bitmap and the window, so it may be called off the UI thread.
	 *
	 * @return the bitmap inside the crop window, or null when there is none
	 */
	public Bitmap getCroppedImage() {
		if (bitmap == null || imageRect.isEmpty()) {
			return null;
		}
		float scale = bitmap.getWidth() / imageRect.width();
		int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
		int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
		int width = Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale));
		int height = Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale));
		if (width <= 0 || height <= 0) {
			return null;
		}
		return Bitmap.createBitmap(bitmap, left, top, width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetCropRect();
	}

	/**
	 * Fits the image into the view and puts the window over all of it, or over its centred square
	 * when the aspect ratio is fixed.
	 */
	private void resetCropRect() {
		imageRect.setEmpty();
		cropRect.setEmpty();
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		cropRect.set(imageRect);
		if (fixedAspectRatio) {
			float side = Math.min(w, h);
			cropRect.inset((w - side) / 2, (h - side) / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || imageRect.isEmpty()) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, borderPaint);
		if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && touchMode != TOUCH_NONE)) {
			for (int i = 1; i < 3; i++) {
				float x = cropRect.left + cropRect.width() * i / 3;
				float y = cropRect.top + cropRect.height() * i / 3;
				canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidelinePaint);
				canvas.drawLine(cropRect.left, y, cropRect.right, y, guidelinePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imageRect.isEmpty()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchMode = getTouchMode(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_MOVE) {
				cropRect.offset(
						clamp(x - lastX, imageRect.left - cropRect.left, imageRect.right - cropRect.right),
						clamp(y - lastY, imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom));
			} else if (touchMode != TOUCH_NONE) {
				moveCorner(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMode = TOUCH_NONE;
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return touchMode != TOUCH_NONE || event.getActionMasked() != MotionEvent.ACTION_DOWN;
	}

	private int getTouchMode(float x, float y) {
		float[][] corners = {
				{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
				{cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
		for (int i = 0; i < corners.length; i++) {
			if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= cornerTouchRadius) {
				return i;
			}
		}
		return cropRect.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
	}

	/**
	 * Moves the dragged corner to (x, y) while the opposite corner stays, keeping the window inside
	 * the image, no smaller than a corner's touch area, and square when the ratio is fixed.
	 */
	private void moveCorner(float x, float y) {
		boolean right = touchMode == 1 || touchMode == 2;
		boolean bottom = touchMode == 2 || touchMode == 3;
		float anchorX = right ? cropRect.left : cropRect.right;
		float anchorY = bottom ? cropRect.top : cropRect.bottom;
		float maxWidth = right ? imageRect.right - anchorX : anchorX - imageRect.left;
		float maxHeight = bottom ? imageRect.bottom - anchorY : anchorY - imageRect.top;
		float width = clamp(right ? x - anchorX : anchorX - x, 2 * cornerTouchRadius, maxWidth);
		float height = clamp(bottom ? y - anchorY : anchorY - y, 2 * cornerTouchRadius, maxHeight);
		if (fixedAspectRatio) {
			width = Math.min(Math.max(width, height), Math.min(maxWidth, maxHeight));
			height = width;
		}
		cropRect.set(right ? anchorX : anchorX - width, bottom ? anchorY : anchorY - height,
				right ? anchorX + width : anchorX, bottom ? anchorY + height : anchorY);
	}

	/**
	 * When min is above max, max wins.
	 */
	private static float clamp(float value, float min, float max) {
		return Math.min(Math.max(value, min), max);
	}
}
