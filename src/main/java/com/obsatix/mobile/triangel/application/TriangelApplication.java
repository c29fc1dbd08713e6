package com.obsatix.mobile.triangel.application;

import android.app.Application;

import cn.jpush.im.android.api.JMessageClient;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d.a_2;
import com.nostra13.universalimageloader.core.e_2;
import com.nostra13.universalimageloader.core.f_2;
import com.nostra13.universalimageloader.core.g;
import com.obsatix.mobile.triangel.jim.JimInitializer;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.UserInfoStorage;

import org.apache.http.util.TextUtils;

/**
 * Holds the current user as process-wide static state, which other code reads and replaces
 * directly.
 */
public class TriangelApplication extends Application {
	public static UserInfo2 mUserInfo = null;
	public static boolean isNeedUpdatePhoto = false;
	
    @Override
    public void onCreate() {
        super.onCreate();
        getUserInfo();
        
        f_2 config = new g(this).a(5).b(13).a(new a_2(this)).a(c_2.a()).a();
        e_2.a().a(config);
        
        JMessageClient.init(getApplicationContext());
        JMessageClient.setNotificationMode(1);
        new JimInitializer(getApplicationContext());
    }
    
    public void getUserInfo() {
    	mUserInfo = UserInfoStorage.loadUserInfo(getApplicationContext());
    }
    
    public void saveUserInfo() {
    	UserInfoStorage.saveUserInfo(getApplicationContext(), mUserInfo);
    }
    
    /**
     * Requires mUserInfo to be non-null. A null or empty city keeps the previous default city. The
     * coordinates are always overwritten and the user is saved.
     */
    public void updateUserInfo(String cityName, float latitude, float longitude) {
    	if(cityName != null && !TextUtils.isEmpty(cityName))
    		mUserInfo.setDefaultCity(cityName);
    	mUserInfo.setLatitude(latitude);
    	mUserInfo.setLongitude(longitude);
    	saveUserInfo();
    }
    
    /**
     * Replaces the whole user object, then persists it right away.
     */
    public void updateUserInfo(UserInfo2 userInfo) {
    	mUserInfo = userInfo;
    	
    	saveUserInfo();
    }
}
