/*
 * Touch handling for a TextView that holds clickable spans. It maps each DOWN, UP or CANCEL event
 * to a character offset and looks for a ClickableSpan there. DOWN puts a colored background span
 * over the link that was hit. UP removes that background and fires the link's click, and CANCEL
 * only removes it. A touch outside any link also removes the background. Every event it does not
 * claim, including MOVE, goes on to LinkMovementMethod.
 */
package com.obsatix.mobile.triangel.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;

public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * Resolved once in the constructor from a color resource, so every pressed link shares this
     * color.
     */
    private int highlightColor;
    // The highlight of the link pressed last; UP, CANCEL or a touch outside the links takes it off.
    private BackgroundColorSpan pressedSpan;
    
    public LinkTouchMovementMethod(Context context) {
        super();
        highlightColor = context.getResources().getColor(R.color.common_wish_label_click_color);
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = false;
        int action = event.getAction();
        Log.i("sample_dev", "LinkTouchMovementMethod onTouchEvent action = " + action);
        // MOVE is not handled here, so the highlight stays on while the finger drags until UP or
        // CANCEL arrives.
        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_CANCEL ||
            action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates: subtract padding, then add scroll
            // offset, so links in a scrolled text still match.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Querying the range off..off returns the spans that cover that single character; only
            // the first one found is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                result = true;
                if (action == MotionEvent.ACTION_UP) {
                    buffer.removeSpan(pressedSpan);
                    links[0].onClick(widget);
                }
                else if (action == MotionEvent.ACTION_DOWN) {
                    pressedSpan = new BackgroundColorSpan(highlightColor);
                    buffer.setSpan(pressedSpan, 
                            buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else if (action == MotionEvent.ACTION_CANCEL){
                    buffer.removeSpan(pressedSpan);
                }
            }
            else {
                buffer.removeSpan(pressedSpan);
            }
        }
        // Returns true for any event that lands on a link, so the superclass never sees it; other
        // events get the default link handling.
        return result == true ? result : super.onTouchEvent(widget, buffer, event);
    }

}
