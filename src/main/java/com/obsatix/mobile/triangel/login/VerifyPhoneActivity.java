/*
 * Final registration screen. It takes the phone and password passed in the intent, lets the user
 * enter the verification code, and submits all three to WishApi.register. The single menu item, id
 * 0, is labeled save or next depending on fromMainActivity and triggers the submit. Resending the
 * code goes through SendRepeatClickListener and VerifySendCodeHandler, and RegisterHandler handles
 * the registration reply. Those classes reach this activity's package-private fields and dialogs.
 */
package com.obsatix.mobile.triangel.login;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.util.WishApi;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class VerifyPhoneActivity extends Activity {
	private TextView sendRepeatView = null;
	private EditText verifyCodeEdit = null;
	/**
	 * Time in ms of the last code send. It is set in onCreate because the previous screen has just
	 * sent one, and it drives the 60-second resend limit.
	 */
	long lastSendTime = 0;
	/**
	 * Shown while the register request runs; RegisterHandler dismisses it.
	 */
	AlertDialog registeringDialog = null;// 注册对话框
	/**
	 * Dismissed by VerifySendCodeHandler.
	 */
	AlertDialog sendingDialog = null;// 发送验证对话框
	/**
	 * Read by SendRepeatClickListener for resends and by RegisterHandler for the stored user info.
	 */
	String phone = null;
	private String password = null;
	boolean fromMainActivity = false;// 表示从mainactivity过来的

	private View.OnClickListener clickListener = new SendRepeatClickListener(this);

	TextHttpResponseHandler sendCodeHandler = new VerifySendCodeHandler(this);
	
	private TextHttpResponseHandler registerHandler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		Bundle extras = getIntent().getExtras();
		// Needs extras to be present; PhoneSendCodeHandler puts this flag, the phone and the
		// password.
		fromMainActivity = extras.getBoolean("fromMainActivity");
		if (fromMainActivity) {
			setTitle(R.string.phone_settings_verify_phone_short);
		}
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
		setContentView(R.layout.verify_phone_number_layout);

		sendRepeatView = (TextView) findViewById(R.id.verify_phone_activity_send_repeat);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_phone_activity_verify_code);
		sendRepeatView.setOnClickListener(clickListener);

		lastSendTime = System.currentTimeMillis();
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Id 0 is the only item added in onPrepareOptionsMenu.
        case 0:
            // Checks run in the order phone, password, code; the first empty one shows its toast
            // and breaks out without sending.
            if (phone == null || TextUtils.isEmpty(phone)) {
                Toast.makeText(this,
                        R.string.verify_phone_activity_phone_is_empty,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            if (password == null || TextUtils.isEmpty(password)) {
                Toast.makeText(this,
                        R.string.verify_phone_activity_password_is_empty,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            if(verifyCodeEdit.getText().toString() == null || TextUtils.isEmpty(verifyCodeEdit.getText().toString())){
                Toast.makeText(this,
                        R.string.verify_phone_activity_verify_code_is_empty,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            // The dialog is shown before the request so that RegisterHandler can dismiss it on
            // either outcome.
            showRegisteringDialog();
            Map<String, String> datas = new HashMap<String, String>();
            datas.put("phone", phone);
            datas.put("user_pass", password);
            datas.put("verify_code", verifyCodeEdit.getText().toString());
            WishApi.register(datas, registerHandler);
            break;
        default:
            break;
        }
        // true is returned for every item id, including ids not handled above.
        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the label differs; both items use id 0 and lead to the same registration request.
        if (fromMainActivity) {
            menu.add(0, 0, 0, R.string.edit_profile_activity_menu_save_text)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.add(0, 0, 0, R.string.personal_profile_menu_next)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }
	
	/**
	 * 注册中 对话框
	 */
	private void showRegisteringDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reuses the sending layout and swaps its text for the registering tip.
		View layout = inflater.inflate(
				R.layout.phone_settings_activity_sending_content, null);
		TextView textView = (TextView) layout
				.findViewById(R.id.phone_settings_activity_loading_text);
		textView.setText(R.string.verify_phone_activity_registering_tips);
		builder.setView(layout);
		registeringDialog = builder.create();
		registeringDialog.setCanceledOnTouchOutside(false);
		registeringDialog.show();
	}

	/**
	 * 发送验证码对话框
	 */
	final void showSendingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.phone_settings_activity_sending_content, null);
		builder.setView(layout);
		// Same layout with its default text, kept in sendingDialog for VerifySendCodeHandler.
		sendingDialog = builder.create();
		sendingDialog.setCanceledOnTouchOutside(false);
		sendingDialog.show();
	}



	


	@Override
	protected void onPause() {
		super.onPause();
		// Analytics page tracking, paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
