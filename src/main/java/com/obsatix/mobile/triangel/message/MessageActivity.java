package com.obsatix.mobile.triangel.message;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;

public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity_layout);
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    	// Called after the superclass, onPause here and onResume below, the same pairing as
    	// RouteActivity.
    	MobclickAgent.onPause(this);
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
}
