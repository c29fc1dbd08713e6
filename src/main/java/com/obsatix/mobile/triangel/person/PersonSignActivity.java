/*
 * Lets the user type a personal signature and, when the menu action is chosen, returns it to the
 * caller as the "person_sign" extra with RESULT_OK.
 */
package com.obsatix.mobile.triangel.person;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;

import org.apache.http.util.TextUtils;

public class PersonSignActivity extends BaseActivity {

	private EditText signEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_sign_activity_layout);
		signEdit = (EditText) findViewById(R.id.person_sign_activity_edit);
	}

	@Override
	public int getMenuResId() {
		return R.menu.edit_profile_activity_menu;
	}

	@Override
	public void onCommonMenuSelected() {
		String signText = signEdit.getText().toString();
		// Text over 50 characters only shows a toast and keeps the screen open. Otherwise the
		// screen closes, and empty text closes it without setting a result, so the caller sees
		// RESULT_CANCELED.
		if (signText.length() > 50) {
			Toast.makeText(PersonSignActivity.this,
					R.string.person_sign_activity_text_too_maray,
					Toast.LENGTH_SHORT).show();
		} else {
			if (signText != null && !TextUtils.isEmpty(signText)) {
				Intent data = new Intent();
				data.putExtra("person_sign", signText);
				setResult(RESULT_OK, data);
			}
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume for the analytics library.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
