/*
 * Collects a phone number and password for registration and drives the sending of a verification
 * code. onCommonMenuSelected checks that both fields are filled and the number has the right
 * format, then shows a confirm dialog. The dialog's ok button goes to ConfirmClickListener, which
 * opens the sending dialog and sends the code. PhoneSendCodeHandler then closes that dialog and
 * opens VerifyPhoneActivity on success. The dialogs and edit fields are package-private so those
 * helper classes can reach them.
 */
package com.obsatix.mobile.triangel.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneSettingsActivity extends BaseActivity {

    private TextView modifyButton;
    private TextView okButton;
    EditText phoneEdit;
    EditText passwordEdit;
    /**
     * Null until the first confirm; ConfirmClickListener and ModifyClickListener both dismiss it.
     */
    AlertDialog confirmDialog = null;// 用户确认对话框
    /**
     * Dismissed by PhoneSendCodeHandler on either reply.
     */
    AlertDialog sendingDialog = null;// 验证码发送对话框
    /**
     * Passed on to VerifyPhoneActivity, where it picks the title and menu label.
     */
    boolean fromMainActivity = false;// 表示从mainactivity过来的
    TextHttpResponseHandler sendCodeHandler = new PhoneSendCodeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hasExtra check keeps the default false when the caller sent no flag; a true flag
        // also shortens the title.
        if (getIntent().hasExtra("fromMainActivity")) {
        	fromMainActivity = getIntent().getExtras().getBoolean("fromMainActivity");
        }
        if (fromMainActivity) {
            setTitle(R.string.phone_settings_activity_name_short);
        }
        setContentView(R.layout.phone_settings_activity_layout);
        
        phoneEdit = (EditText)findViewById(R.id.phone_login_activity_number_edit);
        passwordEdit = (EditText)findViewById(R.id.phone_login_activity_password_edit);

    }

    @Override
    public int getMenuResId(){
    	return R.menu.personal_profile_menu;
    }
    
    /**
     * 用户点击下一步
     */
    @Override
    public void onCommonMenuSelected() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (phone != null && TextUtils.isEmpty(phone) == false
                && password != null && TextUtils.isEmpty(password) == false) {
            // matches() needs the whole input to fit: a 1 followed by exactly 10 digits, 11
            // characters in all. So 12345678901 passes, while 1234567890 (10 characters) and
            // 22345678901 fail.
            Pattern p = Pattern.compile("^1[\\d]{10}");
            Matcher m = p.matcher(phone);
            if (m.matches() == false) {
                Toast.makeText(this,
                        R.string.phone_settings_activity_phone_format_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                showConfirmDialog(phone);
            }
        } else {
            // If either field is empty the generic error tip is shown; the format is checked only
            // once both are filled.
            Toast.makeText(this, R.string.phone_settings_activity_error_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 用户确认手机号码对话框
     */
    private void showConfirmDialog(String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.phone_settings_dialog_content, null);
        TextView areaView = (TextView) layout
                .findViewById(R.id.phone_settings_dialog_content_area);
        TextView numberView = (TextView) layout
                .findViewById(R.id.phone_settings_dialog_content_number);
        okButton = (TextView) layout
                .findViewById(R.id.phone_settings_dialog_ok);
        // Each call builds a new dialog with new listeners, and the number shown is the one just
        // validated.
        okButton.setOnClickListener(new ConfirmClickListener(this, phone));
        modifyButton = (TextView) layout
        		.findViewById(R.id.phone_settings_dialog_modify);
        modifyButton.setOnClickListener(new ModifyClickListener(this));
        areaView.setText(R.string.phone_login_activity_tips);
        numberView.setText(phoneEdit.getText().toString());
        builder.setView(layout);
        // Kept in the field so the click listeners can dismiss it; outside touches don't close it,
        // so the user picks ok or modify.
        confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * 发送验证码对话框
     */
    final  void showSendingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.phone_settings_activity_sending_content, null);
        builder.setView(layout);
        // Kept in sendingDialog for PhoneSendCodeHandler to dismiss; only outside touches are
        // blocked from closing it.
        sendingDialog = builder.create();
        sendingDialog.setCanceledOnTouchOutside(false);
        sendingDialog.show();
    }

   


	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume for the analytics agent's page tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
}
