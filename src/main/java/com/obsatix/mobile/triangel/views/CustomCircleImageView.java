/*
 * Image view that draws a bitmap clipped to a circle of a fixed target size. The constructor reads
 * the source drawable and the target width and height from layout attributes, falls back to a
 * default image, and scales the source to exactly that size. onDraw then paints a circle through a
 * bitmap shader onto a new bitmap and draws it over what ImageView itself drew. setSrcBitmap swaps
 * the bitmap without scaling it.
 */
package com.obsatix.mobile.triangel.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obsatix.mobile.triangel.R;

public class CustomCircleImageView extends ImageView {

    private Bitmap srcBitmap = null;
    private float targetWidth;
    private float targetHeight;

    public CustomCircleImageView(Context context) {
        this(context, null);
    }

    public CustomCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleImageView, defStyle, 0);
        Drawable drawable = a.getDrawable(R.styleable.CustomCircleImageView_circleSrc);
        // A size the layout leaves out is that of the admirers' circles.
        float size = context.getResources().getDimension(R.dimen.wish_detail_activity_admired_round_image_height);
        targetWidth = a.getDimension(R.styleable.CustomCircleImageView_circleWidth, size);
        targetHeight = a.getDimension(R.styleable.CustomCircleImageView_circleHeight, size);
        a.recycle();

        if (null == drawable) {
            Resources resources = context.getResources();
            drawable = resources.getDrawable(R.drawable.wish_photo_default);
        }
        // This runs last because toScaledBitmap divides by the target width and height set above.
        srcBitmap = toScaledBitmap(drawable);
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        // The bitmap is used at its own size: the REPEAT shader tiles a smaller one, and only the
        // top-left part of a larger one shows.
        this.srcBitmap = srcBitmap;
        invalidate();
    }

    private Bitmap toScaledBitmap(Drawable drawable) {
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so a 200x100 drawable with a 60x60 target scales by 0.3 and
        // 0.6 into a 60x60 bitmap with changed proportions.
        float scaleWidth = targetWidth / drawable.getIntrinsicWidth();
        float scaleHeight = targetHeight / drawable.getIntrinsicHeight();
        matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
        // Only a BitmapDrawable passes this cast.
        return Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0,
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius comes from the width alone: with a 60 px width the circle centres at (30, 30)
        // and spans 0 to 60, and any height past that stays transparent.
        int radius = (int) (targetWidth / 2);
        BitmapShader bitmapShader = new BitmapShader(srcBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // A new bitmap and shader are made on every draw.
        Bitmap dstBitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(dstBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

        canvas1.drawCircle(radius, radius, radius, paint);
        canvas.drawBitmap(dstBitmap, 0, 0, null);
    }
}
