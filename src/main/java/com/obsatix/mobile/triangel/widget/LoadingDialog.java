/*
 * Wraps a full-screen Dialog that shows an inflated layout with an animated loading indicator. A
 * layout id must be set through setLayoutId before show does anything. dismiss closes the dialog
 * and stops the animation that show started.
 */
package com.obsatix.mobile.triangel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatix.mobile.triangel.R;

public class LoadingDialog {

	private Context context = null;
	private Dialog dialog = null;
	private AnimationDrawable animation = null;
	/**
	 * -1 means no layout is set yet; show needs an id greater than zero.
	 */
	private int layoutId = -1;
	
	public LoadingDialog(Context context) {
		this.context = context;
	}
	
	/**
	 * Does nothing unless a dialog exists and is showing, so calling it twice or before show is
	 * harmless.
	 */
	public void dismiss() {
	    if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (animation != null) {
                animation.stop();
            }
        }
	}
	
	public void setLayoutId(int layoutId) {
	    this.layoutId = layoutId;
	}
	
	/**
	 * Builds a new Dialog on every call without closing a previous one. The layout must contain a
	 * view with id loading_dialog_builder_refresh whose background is an AnimationDrawable, or the
	 * cast fails.
	 */
	public void show() {
	    if (layoutId > 0) {
	        dialog = new Dialog(context, R.style.loading_dialog_style);
	        dialog.getWindow().setWindowAnimations(R.style.main_activity_dialog_exit_anim);
	        final View view = LayoutInflater.from(context).inflate(layoutId, null);
	        View loading = view.findViewById(R.id.loading_dialog_builder_refresh);
	        animation = (AnimationDrawable) loading.getBackground();
	        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        dialog.show();
	        // The frame animation starts only after the dialog is shown.
	        animation.start();
	    }
	}
}
