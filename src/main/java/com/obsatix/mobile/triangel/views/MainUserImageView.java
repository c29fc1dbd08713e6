/*
 * Image view that shows one bitmap as a circle whose size is the dimension read into roundSize.
 * The constructor loads a default image and scales it to a roundSize square. setImageBitmap,
 * setImageDrawable, setBackground, setBackgroundDrawable and setBackgroundResource all replace
 * that bitmap instead of passing the image to ImageView, and each scales it through scaleBitmap
 * and redraws. onDraw paints the bitmap through a shader into a circle on a new bitmap and draws
 * it after ImageView's own drawing.
 */
package com.obsatix.mobile.triangel.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class MainUserImageView extends ImageView {

    private Bitmap bitmap = null;
    private Resources resources;
    private int roundSize;
    private int borderColor;
    private int backgroundColor;

    public MainUserImageView(Context context) {
        this(context, null);
    }

    public MainUserImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainUserImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        resources = context.getResources();
        roundSize = resources.getDimensionPixelOffset(R.dimen.triangel_actionbar_roundimage_width);
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.wish_photo_default);
        bitmap = scaleBitmap(bitmap);
        backgroundColor = resources.getColor(R.color.background_triangel_outside_light);
        borderColor = resources.getColor(R.color.triangel_color_white_light);
    }

    private Bitmap scaleBitmap(Bitmap src) {
        // An image or background of the layout reaches the setters from the super constructor,
        // before roundSize is set; the constructor then puts the default image in its place.
        if (roundSize == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        // Both axes scale to roundSize on their own, so a 120x80 bitmap with roundSize 60 scales
        // by 0.5 and 0.75 into a 60x60 square.
        float scaleX = (roundSize * 1.0f) / src.getWidth();
        float scaleY = (roundSize * 1.0f) / src.getHeight();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle fills the roundSize square from the top-left corner; with roundSize 60 it
        // centres at (30, 30).
        int radius = roundSize / 2;
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Bitmap dstBitmap = Bitmap.createBitmap(roundSize, roundSize, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(dstBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

        canvas1.drawCircle(radius, radius, radius, paint);
        canvas.drawBitmap(dstBitmap, 0, 0, null);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            // Wrapping routes the bitmap through setImageDrawable; a null bitmap is ignored and
            // the current image stays.
            this.setImageDrawable(new BitmapDrawable(bm));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // Only a BitmapDrawable passes this cast, and a null drawable leaves the current image
            // in place.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = scaleBitmap(bitmap);
            invalidate();
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        // Both background setters replace the circle image and leave the view's own background as
        // it is.
        this.setBackgroundDrawable(drawable);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = scaleBitmap(bitmap);
            invalidate();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Only positive resource ids are loaded; 0 or below leaves the image unchanged.
        if (resid > 0) {
            this.setBackgroundDrawable(resources.getDrawable(resid));
        }
    }
}
