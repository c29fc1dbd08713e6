/*
 * Application subclass whose onCreate loads the saved user info into the static mUserInfo. It then
 * initializes the ImageLoader singleton, initializes JMessageClient with notification mode 1, and
 * creates a JimInitializer. mUserInfo is shared through the static field. Both updateUserInfo
 * overloads change it and then write it back with UserInfoStorage.saveUserInfo.
 */
package com.obsatix.mobile.triangel.application;

import android.app.Application;

import cn.jpush.im.android.api.JMessageClient;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.obsatix.mobile.triangel.jim.JimInitializer;
import com.obsatix.mobile.triangel.model.UserInfo2;
import com.obsatix.mobile.triangel.util.UserInfoStorage;

import org.apache.http.util.TextUtils;

public class TriangelApplication extends Application {
	/**
	 * Static, so any code can read it without the Application instance. It holds whatever
	 * UserInfoStorage.loadUserInfo returned, or the object passed to updateUserInfo(UserInfo2).
	 */
	public static UserInfo2 mUserInfo = null;
	public static boolean isNeedUpdatePhoto = false;
	
    @Override
    public void onCreate() {
        super.onCreate();
        loadUserInfo();
        
        // Five download threads and a memory cache sized at 13 percent of the app's available
        // memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(5).memoryCacheSizePercentage(13).imageDownloader(new BaseImageDownloader(this)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        // The ImageLoader singleton must be initialized before other code uses it. Doing it here
        // runs it before any activity starts.
        ImageLoader.getInstance().init(config);
        
        JMessageClient.init(getApplicationContext());
        JMessageClient.setNotificationMode(1);
        new JimInitializer(getApplicationContext());
    }
    
    public void loadUserInfo() {
    	mUserInfo = UserInfoStorage.loadUserInfo(getApplicationContext());
    }
    
    public void saveUserInfo() {
    	UserInfoStorage.saveUserInfo(getApplicationContext(), mUserInfo);
    }
    
    /**
     * Requires mUserInfo to be non-null. A null or empty city keeps the previous default city,
     * while the coordinates are always overwritten and the result is saved.
     */
    public void updateUserInfo(String cityName, float latitude, float longitude) {
    	if(cityName != null && !TextUtils.isEmpty(cityName))
    		mUserInfo.setDefaultCity(cityName);
    	mUserInfo.setLatitude(latitude);
    	mUserInfo.setLongitude(longitude);
    	saveUserInfo();
    }
    
    public void updateUserInfo(UserInfo2 userInfo) {
    	// Replaces the shared object for all readers of mUserInfo before persisting it.
    	mUserInfo = userInfo;
    	
    	saveUserInfo();
    }
}
