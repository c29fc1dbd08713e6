/*
 * List view that measures to the height of all its rows, swallows drag moves and shows no selector
 * highlight.
 */
package com.obsatix.mobile.triangel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TaSpaceListView extends ListView {

    public TaSpaceListView(Context context) {
        this(context, null);
    }

    public TaSpaceListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaSpaceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        super.setSelector(android.R.color.transparent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The very large AT_MOST height lets the list measure every row instead of stopping at the
        // parent's height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only non-move events are dispatched, and moves return true, so the list never scrolls by
        // drag.
        if (event.getAction() != MotionEvent.ACTION_MOVE)
            return super.dispatchTouchEvent(event);
        return true;
    }
}
