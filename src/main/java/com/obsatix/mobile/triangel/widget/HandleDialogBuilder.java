/*
 * Shows a dialog with no title and one text, sized to a fixed width, with a transparent
 * background. It has no buttons or key handling, so it closes through dismiss() or the Dialog's
 * default cancel behaviour.
 */
package com.obsatix.mobile.triangel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;

public class HandleDialogBuilder {

	private Context context = null;
	
	private Dialog dialog = null;
	
	private int width;
	
	private String content = null;
	
	public HandleDialogBuilder(Context context){
		this.context = context;
		this.width = context.getResources().getDimensionPixelSize(R.dimen.photo_select_dialog_width);
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	public void dismiss(){
		if(this.dialog != null && this.dialog.isShowing()){
			this.dialog.dismiss();
		}
	}
	
	public void show(){
		// A new Dialog is built on each show and replaces the field, so dismiss() reaches only the
		// latest one.
		this.dialog = new Dialog(context);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View view = LayoutInflater.from(context).inflate(R.layout.handle_dialog_builder_layout, null);
		TextView content = (TextView)view.findViewById(R.id.handle_dialog_builder_content);
		// With no content set, the layout's own text stays.
		if(null != this.content){
			content.setText(this.content);
		}
		this.dialog.setContentView(view, new ViewGroup.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		this.dialog.show();
	}
}
