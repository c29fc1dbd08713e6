/*
 * Grid view that measures to the height of all its rows, drops drag moves and shows a transparent
 * selector.
 */
package com.obsatix.mobile.triangel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PhotoGridView extends GridView {

    public PhotoGridView(Context context) {
        this(context, null);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        super.setSelector(android.R.color.transparent);
    }

    public boolean measuring;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measuring is true from each measure until the next layout pass, and callers can also set
        // it directly.
        measuring = true;
        // A very large AT_MOST height, still within a MeasureSpec's size bits, lets the grid
        // measure all its rows instead of stopping at the parent's height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Moves return true without being dispatched, so the grid never scrolls by drag, while
        // downs and ups still reach the cells.
        if (event.getAction() != MotionEvent.ACTION_MOVE)
            return super.dispatchTouchEvent(event);
        return true;
    }

    public void setMeasuring(boolean measuring) {
        this.measuring = measuring;
    }
}
