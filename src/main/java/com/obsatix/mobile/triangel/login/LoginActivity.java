package com.obsatix.mobile.triangel.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.util.NetworkUtils;

import java.util.HashMap;

/**
 * The login screen offers QQ, Weibo and phone login. The three on...(...) overrides below are the
 * callbacks required by PlatformActionListener.
 */
public class LoginActivity extends Activity implements PlatformActionListener {
	private ImageView qqImage = null;
	private ImageView wechatImage = null;
	private ImageView weiboImage = null;
	/**
	 * The handler belongs to the thread that builds the activity, the main thread, so the toasts
	 * in handleMessage always run there.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 3 is only ever sent by onComplete for ACTION_USER_INFOR. Its obj is the
			// array {platform name, result map}, and the unpacking below depends on that order.
			case 3: {  // 成功
                Toast.makeText(LoginActivity.this, R.string.login_activity_auth_complete,
                    Toast.LENGTH_SHORT).show();
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                
                // The platform object is looked up again by the name that was put in the message,
                // rather than being passed along itself.
                Platform plat = ShareSDK.getPlatform(platform);
                String userId = plat.getDb().getUserId();
				String userName = plat.getDb().a();
				Log.i("janedoe", "platformName : " + platform);
				if (userId != null) {
					Log.i("janedoe", "userId : " + userId);
				} 
				if (userName != null) {
					Log.i("janedoe", "token received");
				}
				Toast.makeText(LoginActivity.this, userName, Toast.LENGTH_SHORT).show();
			} break;
			
			default:
				break;
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_activity_qq_image : // QQ登陆
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				authorize(qq);
				break;
			case R.id.login_activity_weibo_image : // 微博登陆
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				authorize(weibo);
				break;
			case R.id.login_activity_phone_text : // 手机号登陆
				Intent intent = new Intent(LoginActivity.this, PhoneLoginActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_layout);
		
		TextView phoneText = (TextView) findViewById(R.id.login_activity_phone_text);
		qqImage = (ImageView) findViewById(R.id.login_activity_qq_image);
		wechatImage = (ImageView) findViewById(R.id.login_activity_wechat_image);
		weiboImage = (ImageView) findViewById(R.id.login_activity_weibo_image);
		
		qqImage.setOnClickListener(clickListener);
		wechatImage.setOnClickListener(clickListener);
		weiboImage.setOnClickListener(clickListener);
		phoneText.setOnClickListener(clickListener);
		
		ShareSDK.initSDK(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press exits. Repeats from a held key go to the default
		// handling, so exitApp runs once per press.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			NetworkUtils.exitApp(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	// 用所选平台开始第三方登陆
	final void authorize(Platform plat) {
		if (plat != null) {
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			plat.showUser(null);
		}
	}

	// ShareSDK 授权回调
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
	}

	/**
	 * Only ACTION_USER_INFOR is forwarded; every other action is dropped. The work goes through the
	 * handler so that views are touched on the main thread.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = new Object[] {platform.getName(), res};
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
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
