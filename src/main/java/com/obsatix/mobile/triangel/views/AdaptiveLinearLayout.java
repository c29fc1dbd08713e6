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
        // For widths 100 and 150, the children span l..l+100 and l+100..l+250, and usedWidth is
        // 250.
        usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int cl = usedWidth;
            usedWidth += getChildAt(i).getMeasuredWidth();
            int cr = usedWidth;
            getChildAt(i).layout(cl + l, t, cr + l, t + getChildAt(i).getMeasuredHeight());
        }
    }

    public void addViewIfFits(View v) {
        // usedWidth changes only in onLayout, so it reflects the last layout pass. v must already
        // be measured; an unmeasured view reports width 0. Once set, overflowed is never cleared
        // here.
        if (usedWidth + v.getMeasuredWidth() > screenWidth) {
            overflowed = true;
        } else {
            addView(v);
            requestLayout();
        }
    }

    public boolean isOverflowed() {
        return overflowed;
    }

}
