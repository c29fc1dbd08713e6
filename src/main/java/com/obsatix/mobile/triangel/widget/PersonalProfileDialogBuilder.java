/*
 * Shows a dialog with no title, a message and two buttons that report through LoadingCallback.
 * Neither button closes the dialog itself, so the caller must call dismiss(). The message is read
 * when show runs. The callback is read at click time, so setting it after show still takes effect.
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

public class PersonalProfileDialogBuilder {

	private Context context = null;
	
	private Dialog dialog = null;
	
	private int width;
	
	private String message = null;
	
	LoadingCallback callback = null;
	
	public PersonalProfileDialogBuilder(Context context){
		this.context = context;
		// This width, read from a dimension resource, fixes the dialog's content width; the height
		// wraps the content.
		this.width = context.getResources().getDimensionPixelSize(R.dimen.photo_select_dialog_width);
	}
	
	public void setMessage(String msg){
		this.message = msg;
	}
	
	public void setCallback(LoadingCallback callback) {
		this.callback = callback;
	}
	
	public void dismiss(){
		if(this.dialog != null && this.dialog.isShowing()){
			this.dialog.dismiss();
		}
	}
	
	public void show(){
		// Each show builds a new Dialog and replaces the field, so dismiss() reaches only the most
		// recent one.
		this.dialog = new Dialog(context);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View view = LayoutInflater.from(context).inflate(R.layout.personal_profile_dialog_builder_layout, null);
		TextView content = (TextView)view.findViewById(R.id.personal_profile_dialog_content);
		TextView backBtn = (TextView)view.findViewById(R.id.personal_profile_dialog_back_button);
		TextView confirmBtn = (TextView)view.findViewById(R.id.personal_profile_dialog_comfirm_button);
		// A null message leaves the layout's own text.
		if(null != this.message){
			content.setText(this.message);
		}
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != callback){
					// The back button maps to onCancel and the confirm button to onEnd; with no
					// callback, clicks do nothing.
					callback.onCancel();
				}

			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != callback){
					callback.onEnd();
				}

			}
		});
		
		this.dialog.setContentView(view, new ViewGroup.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Asks for the content behind the dialog to be blurred.
		this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		this.dialog.show();
	}
}
