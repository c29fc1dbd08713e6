/*
 * Login screen for a phone number and password. Both buttons share one PhoneLoginClickListener.
 * The login button starts a chain of handlers, LoginHandler then UserInfoHandler then the JMessage
 * callback, and each of them reads or writes this activity's package-private fields. The login
 * button text also serves as a progress sign: it switches to a logging-in message on click and
 * goes back to the login label on each failure path or when the chain ends.
 */
package com.obsatix.mobile.triangel.login;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.MainActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.model.Credentials;

/**
 * 检查登录的帐号密码是否正确
 *       正确 则点击登录后 跳转到MainActivity
 *       错误  toast提示
 */
public class PhoneLoginActivity extends BaseActivity{
	
    private TextView registerButton;
    /**
     * Package-private so the listener and the handlers can change its text.
     */
    TextView loginButton;
    EditText phoneEdit;
    EditText passwordEdit;
    String phone = null;
    String password = null;
    /**
     * Set by LoginHandler from the login reply; UserInfoHandler reads its token, username and
     * password.
     */
    Credentials loginResult = null;
    
    private View.OnClickListener clickListener = new PhoneLoginClickListener(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关闭actionBar左上角导航栏
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        
        setContentView(R.layout.phone_login_activity_layout);
        
        registerButton = (TextView)findViewById(R.id.phone_login_activity_register_button);
        loginButton = (TextView)findViewById(R.id.phone_login_activity_login_button);
        phoneEdit = (EditText)findViewById(R.id.phone_login_activity_phone_edit);
        passwordEdit = (EditText)findViewById(R.id.phone_login_activity_password_edit);
        
        registerButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
	}

	@Override
	public void onCommonMenuSelected() {
		super.onCommonMenuSelected();
	}

    /**
     * 跳到MainActivity
     */
    final void openMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        // from_login marks MainActivity starts that come from this login flow, and finish takes
        // the login screen off the back stack.
        i.putExtra("from_login", true);
        startActivity(i);
        finish();
    }
    
	/**
	 * Field initializers run when the activity is constructed, so both handlers exist before any
	 * click can use them.
	 */
	TextHttpResponseHandler loginHandler = new LoginHandler(this);
	
    TextHttpResponseHandler userInfoHandler = new UserInfoHandler(this);
	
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
