/*
 * Defines a clickable text span that draws a wish label in a fixed color without an underline. A
 * tap opens WishLabelActivity with the label passed as the "label" extra.
 */
package com.obsatix.mobile.triangel.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.label.WishLabelActivity;

public class WishLabelSpan extends ClickableSpan {

    private String label;
    private Context context;
    
    public WishLabelSpan(Context c, String l) {
        super();
        label = l;
        context = c;
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is read from resources each time the span is drawn.
        ds.setColor(context.getResources().getColor(R.color.common_wish_label_color));  
        ds.setUnderlineText(false);  
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WishLabelActivity.class);
        intent.putExtra("label", label);
        // This starts the activity from the stored context, not from the clicked view.
        context.startActivity(intent);
    }

}
