/*
 * Shows a dialog with no title, one message and one button; set the texts, then call show. The
 * back key is swallowed and outside touches don't cancel, so only the button or dismiss() closes
 * it. Texts are read when show runs, so later setter calls affect only the next dialog.
 */
package com.obsatix.mobile.triangel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;

public class CommonTipsDialogBuilder {

	private Context context = null;
	
	private Dialog dialog = null;
	
	private int width;
	
	private String contentText = null;
	
	private String buttonText = null;
	
	
	public CommonTipsDialogBuilder(Context context){
		this.context = context;
		// This pixel width, read from a dimension resource, fixes the content width of every
		// dialog built here; the height wraps the content.
		this.width = context.getResources().getDimensionPixelSize(R.dimen.photo_select_dialog_width);
	}
	
	public void setButtonText(String msg){
		this.buttonText = msg;
	}
	
	public void setContentText(String msg){
		this.contentText = msg;
	}
	
	public void dismiss(){
		if(this.dialog != null && this.dialog.isShowing()){
			this.dialog.dismiss();
		}
	}
	
	/**
	 * Each call creates a new Dialog, and dismiss only affects the most recent one; each dialog's
	 * button closes its own dialog.
	 */
	public void show(){
		final Dialog shown = new Dialog(context);
		this.dialog = shown;
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View view = LayoutInflater.from(context).inflate(R.layout.common_tips_dialog_builder_layout, null);
		TextView content = (TextView)view.findViewById(R.id.common_tips_content);
		TextView buttonBtn = (TextView)view.findViewById(R.id.common_tips_button_text);
		
		buttonBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shown.dismiss();
			}
		});
		// A null text leaves the layout's own text in place.
		if(null != this.contentText){
			content.setText(this.contentText);
		}
		if(null != this.buttonText){
			buttonBtn.setText(this.buttonText);
		}
		
		this.dialog.setContentView(view, new ViewGroup.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		this.dialog.setCanceledOnTouchOutside(false);
		// Returning true for KEYCODE_BACK consumes both the down and the up event, so the dialog
		// can't be cancelled with back. Other keys pass through.
		this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
		// Sets the window flag that asks for the content behind the dialog to be blurred.
		this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		this.dialog.show();
	}
}
