/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. The constructors end in initClearIcon, which picks the
 * icon, hides it and registers the field as its own focus and text listener. onFocusChange and
 * onTextChanged then switch the icon through setClearIconVisible, and onTouchEvent reads the right
 * drawable slot to decide whether a tap can hit it. Callers can also start a shake animation and
 * set an optional clear listener.
 */
package com.obsatix.mobile.triangel.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.obsatix.mobile.triangel.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right drawable, so an icon set there in the layout is used; otherwise the
        // default icon is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.filter_activity__search_view_delete);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here or the icon would have empty bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // This replaces any earlier focus listener, and a later setOnFocusChangeListener call
        // would stop the icon from following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            // Only a lift inside the icon's strip counts: with width 400, right padding 20 and
            // icon width 40, x strictly between 340 and 380 clears the text.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // Clearing fires onTextChanged, which hides the icon; the listener runs next, and
                // the event still goes on to super.
                this.setText("");
                if (clearListener != null) clearListener.onClear();
            }
        }
        return super.onTouchEvent(event);
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
    }

    public void afterTextChanged(Editable s) {
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable dr = visible ? clearIcon : null;
        // The other three drawable slots are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], dr, getCompoundDrawables()[3]);
    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator follows a sine curve, so the offset swings between -10 and 10 px, with
        // counts full cycles in 1000 ms; 5 gives 200 ms per cycle.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private OnClearListener clearListener;

    public void setOnClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }
}
