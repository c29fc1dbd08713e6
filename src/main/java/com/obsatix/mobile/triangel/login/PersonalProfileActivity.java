/*
 * Collects a profile (sex, avatar, name field, birthday) for the UserInfo2 passed in under
 * "userinfo" and sends it to the server. The menu action opens a confirmation dialog naming the
 * chosen sex. Its onEnd callback copies the form into userInfo, shows a loading dialog and calls
 * WishApi.updateUserProfile. The birthday picker and the photo picker store their results in
 * calendar, birthdaySeconds and photoPath, which onEnd reads later. A parsed reply is merged into
 * the global user info and saved, and the screen closes; a failure shows a toast and leaves the
 * screen open.
 */
package com.obsatix.mobile.triangel.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.UserInfoStorage;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.widget.CircleTransform;
import com.obsatix.mobile.triangel.widget.LoadingCallback;
import com.obsatix.mobile.triangel.widget.PersonalProfileDialogBuilder;
import com.obsatix.mobile.triangel.wish.SelectPhotoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

public class PersonalProfileActivity extends BaseActivity implements LoadingCallback {
	private ImageView photoImage = null;
	private RadioButton manRadio;
	private RadioButton womanRadio;
	private EditText nicknameEdit = null;
	private TextView birthdayText;
	AlertDialog loadingDialog = null;
	Calendar calendar;
	private PersonalProfileDialogBuilder dialogBuilder = null;
	private UserInfo2 userInfo = null;
	/**
	 * Avatar value returned by the photo picker under "uri". It is null until one is picked, and
	 * onEnd only sends it when it is set.
	 */
	private String photoPath = null;
	private int photoHeight;
	/**
	 * Birthday as Unix seconds. It stays 0 until a date is picked.
	 */
	private long birthdaySeconds = 0;
	private String manLabel = null;
	private String womanLabel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		
		// userInfo has to be present in the intent, because onEnd calls its setters without a null
		// check.
		userInfo = (UserInfo2) getIntent().getSerializableExtra("userinfo");
		setContentView(R.layout.personal_profile_activity_layout);
		manRadio = (RadioButton) findViewById(R.id.personal_profile_radio_man);
		womanRadio = (RadioButton) findViewById(R.id.personal_profile_radio_wonmen);
		photoImage = (ImageView) findViewById(R.id.personal_profile_photo_image);
		nicknameEdit = (EditText) findViewById(R.id.personal_profile_nickname_edit);
		
		// 设置性别图标
		int manHeight = getResources().
				getDimensionPixelSize(R.dimen.personal_profile_activity_man_radio_height);
		int drawablePadding = getResources().
				getDimensionPixelSize(R.dimen.personal_profile_activity_radio_drawablepadding);
		manLabel = getResources().
				getString(R.string.personal_profile_activity_sex_man);
		womanLabel = getResources()
				.getString(R.string.personal_profile_activity_sex_women);
		
		Drawable manDrawable = getResources().
				getDrawable(R.drawable.personal_profile_activity_radio_selector);
		// setCompoundDrawables needs explicit bounds. Both icons get the man radio height as width
		// and height, so they are drawn as equal squares.
		manDrawable.setBounds(0, 0, manHeight, manHeight);
		manRadio.setCompoundDrawables(manDrawable, null, null, null);
		manRadio.setCompoundDrawablePadding(drawablePadding);
		Drawable womanDrawable = getResources().
				getDrawable(R.drawable.personal_profile_activity_radio_selector);
		womanDrawable.setBounds(0, 0, manHeight, manHeight);
		womanRadio.setCompoundDrawables(womanDrawable, null, null, null);
		womanRadio.setCompoundDrawablePadding(drawablePadding);
				
		birthdayText = (TextView) findViewById(R.id.personal_profile_activity_birthday_picker);
		birthdayText.setOnClickListener(clickListener);
		photoImage.setOnClickListener(clickListener);
		// The click listener resets calendar to now before opening the picker, and onDateSet
		// overwrites its date fields.
		calendar = Calendar.getInstance();
		photoHeight = getResources().getDimensionPixelSize(R.dimen.personal_profile_activity_photo_height);
	}
	
	@Override
	public int getMenuResId() {
		return R.menu.personal_profile_menu;
	}

	/**
	 * 显示提示框
	 */
	@Override
	public void onCommonMenuSelected() {
		// A new builder is made on every menu selection, and onCancel dismisses whichever one was
		// created last.
		dialogBuilder = new PersonalProfileDialogBuilder(this);
		// 显示性别的提示
		if (womanRadio.isChecked()) {
			// Anything other than a checked woman radio, including no selection, is described as
			// man. This matches onEnd's default of sex 1.
			dialogBuilder.setMessage(getResources().getString(
					R.string.personal_profile_user_sex_dialog_content, womanLabel));
		} else {
			dialogBuilder.setMessage(getResources().getString(
					R.string.personal_profile_user_sex_dialog_content, manLabel));
		}

		// This activity is the dialog's callback, so the user's choice arrives in onCancel or
		// onEnd.
		dialogBuilder.setCallback(this);
		dialogBuilder.show();
	}
	
	/**
	 * 显示资料更新中的加载框
	 */
	private void showLoadingDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
    	LayoutInflater inflater = (LayoutInflater)getSystemService
        		(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.
        		phone_settings_activity_sending_content, null);
        TextView loadingText = (TextView) layout
        		.findViewById(R.id.phone_settings_activity_loading_text);
        loadingText.setText(R.string.personal_profile_user_updating_profile);
        alertBuilder.setView(layout);
        // A touch outside does not dismiss it. The response handler closes it on both success and
        // failure.
        loadingDialog = alertBuilder.create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is 0-based like Calendar.MONTH, so it is passed in unchanged. The time
			// of day is still the one set when the picker opened, so it is part of birthdaySeconds.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateBirthdayText();
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.personal_profile_activity_birthday_picker: // 选择生日
				// Resetting to the current time makes the picker open on today's date.
				calendar.setTimeInMillis(System.currentTimeMillis());
				new DatePickerDialog(PersonalProfileActivity.this, dateSetListener,
						calendar.get(Calendar.YEAR), 
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.personal_profile_photo_image:
				// onActivityResult handles request code 102. It also accepts 101 and handles it
				// the same way.
				startActivityForResult(
						new Intent(PersonalProfileActivity.this, SelectPhotoActivity.class), 102);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 更新生日显示
	 */
	final void updateBirthdayText() {
		// Picking 5 March 1990, for example, shows 1990-03-05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 选择生日后更改字体颜色
		birthdayText.setTextColor(getResources().
				getColor(R.color.personal_profile_photo_add_textcolor));
		// Milliseconds divided by 1000 give seconds, and integer division drops the fraction. For
		// example, 1,000,000,500 ms becomes 1,000,000 s.
		birthdaySeconds = (calendar.getTimeInMillis()) / 1000;
		birthdayText.setText(sdf.format(calendar.getTime()));
	}
	
	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
		
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// The dialog is dismissed only if it is showing, so a failure arriving after it was
			// closed does nothing to it.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			Toast.makeText(PersonalProfileActivity.this, 
					R.string.edit_profile_activity_update_userinfo_fail, 
					Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			UserInfo2 info = ResponseParser.parseUserInfo(PersonalProfileActivity.this, arg2);
			Logger.info("mUpdateUserInfoHandler mInfo = " + info);
			if (info != null) {
				// The parsed reply is merged into the app-wide user info before that object is
				// saved, so the stored copy includes the server's response.
				TriangelApplication.mUserInfo.mergeFrom(info);
				UserInfoStorage.saveUserInfo(PersonalProfileActivity.this, TriangelApplication.mUserInfo);
				Toast.makeText(PersonalProfileActivity.this, 
						R.string.edit_profile_activity_update_userinfo_success, 
						Toast.LENGTH_SHORT).show();
				// The screen closes only after a parsed success. On a null parse the user stays on
				// the form and can retry.
				PersonalProfileActivity.this.finish();
			} else {
				Toast.makeText(PersonalProfileActivity.this, 
						R.string.edit_profile_activity_update_userinfo_fail, 
						Toast.LENGTH_SHORT).show();
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled only with RESULT_OK, so a cancelled pick leaves photoPath
		// and the preview unchanged.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			handlePickedImage(data);
		} else if (requestCode == 102 && resultCode == RESULT_OK) {
			handlePickedImage(data);
		}
	}
	
	public void handlePickedImage(Intent data) {
		String dataString = data.getStringExtra("uri");
		// A missing or empty "uri" keeps any earlier photoPath.
		if (dataString != null && !TextUtils.isEmpty(dataString)) {
			photoPath = dataString;
		}
		// The preview shows the image stored in the app's file "crop-temp", not the returned uri.
		// It is resized to a square of photoHeight pixels and cropped to a circle.
		String filepath = getApplicationContext()
				.getFileStreamPath("crop-temp").getAbsolutePath();
		Picasso.with(PersonalProfileActivity.this)
		    .load(new File(filepath)).resize(photoHeight, photoHeight)
		    .transform(new CircleTransform()).into(photoImage);
	}

	/**
	 * 隐藏性别提示框
	 */
	@Override
	public void onCancel() {
		if (dialogBuilder != null) {
			dialogBuilder.dismiss();
		}
	}

	@Override
	public void onEnd() {
		// Sex defaults to 1 and becomes 0 only when the woman radio is checked.
		userInfo.setSex(1);
		if (womanRadio.isChecked()) { // 选择了女生
			userInfo.setSex(0);
		}
		// 头像
		if (photoPath != null && !TextUtils.isEmpty(photoPath)) {
			userInfo.setAvatar(photoPath);
		}
		
		// 昵称
		if (nicknameEdit.getText().toString() != null 
				&& !TextUtils.isEmpty(nicknameEdit.getText().toString())) {
			// Only non-empty text is copied, so a blank field keeps the value userInfo already
			// holds.
			userInfo.setCity(nicknameEdit.getText().toString());
		}
		// 设置生日
		if (birthdayText.getText().toString() != null 
				&& !TextUtils.isEmpty(birthdayText.getText().toString())) {
			// Sent as the decimal string of birthdaySeconds whenever the birthday view has any
			// text. If no date was picked, that value is still 0.
			userInfo.setBirthday(birthdaySeconds + "");
		}
		// The loading dialog is shown before the request starts, so the response handler has a
		// dialog to dismiss in either outcome.
		showLoadingDialog();
		WishApi.updateUserProfile(userInfo, responseHandler);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
