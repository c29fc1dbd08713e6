package com.obsatix.mobile.triangel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Places children left to right by their measured widths, all at the top edge. addViewIfFits
 * refuses a view that would push the total past the screen width.
 */
public class AdaptiveLinearLayout extends LinearLayout {

    private boolean overflowed = false;
    private int usedWidth = 0;
    private int screenWidth;

    public AdaptiveLinearLayout(Context context) {
        this(context, null);
    }

    public AdaptiveLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The total is reset on every pass, so afterwards it equals the sum of the child widths.
        // For widths 100 and 150, the children span 0..100 and 100..250 of this layout, and
        // usedWidth is 250.
        usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int cl = usedWidth;
            usedWidth += getChildAt(i).getMeasuredWidth();
            int cr = usedWidth;
            getChildAt(i).layout(cl, 0, cr, getChildAt(i).getMeasuredHeight());
        }
    }

    public void addViewIfFits(View v) {
        // v is measured at its own size here, and its width counts at once, so views added before
        // the next layout pass count too. Once set, overflowed is cleared only when views are
        // removed.
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        if (usedWidth + v.getMeasuredWidth() > screenWidth) {
            overflowed = true;
        } else {
            usedWidth += v.getMeasuredWidth();
            addView(v);
            requestLayout();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // A removed view frees its width, so the row takes views again.
        usedWidth -= child.getMeasuredWidth();
        overflowed = false;
    }

    public boolean isOverflowed() {
        return overflowed;
    }

}
