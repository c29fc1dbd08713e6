/*
 * FrameLayout with no behaviour of its own: each constructor passes its arguments straight to the
 * matching FrameLayout constructor, so children are laid out exactly as FrameLayout does.
 */
package com.obsatix.mobile.triangel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WishDetailPreviewCard extends FrameLayout {

    public WishDetailPreviewCard(Context context) {
        super(context);
    }

    public WishDetailPreviewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WishDetailPreviewCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
