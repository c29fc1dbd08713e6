package com.obsatix.mobile.triangel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.obsatix.mobile.triangel.adapter.MainActivityWishCardAdapter;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.login.LoginActivity;
import com.obsatix.mobile.triangel.login.PersonalProfileActivity;
import com.obsatix.mobile.triangel.login.PhoneSettingsActivity;
import com.obsatix.mobile.triangel.message.MessageActivity;
import com.obsatix.mobile.triangel.model.Cluster;
import com.obsatix.mobile.triangel.person.PersonInfoActivity;
import com.obsatix.mobile.triangel.tools.cards.ItemClickCallback;
import com.obsatix.mobile.triangel.tools.cards.SwipeCallback;
import com.obsatix.mobile.triangel.tools.cards.SwipeFlingAdapterView;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.NetworkUtils;
import com.obsatix.mobile.triangel.util.ResponseParser;
import com.obsatix.mobile.triangel.util.WishApi;
import com.obsatix.mobile.triangel.wish.AnnounceWishActivity;
import com.obsatix.mobile.triangel.wish.WishDetailActivity;
import com.obsatix.mobile.triangel.widget.CircleTransform;
import com.obsatix.mobile.triangel.widget.CommonTipsDialogBuilder;
import com.obsatix.mobile.triangel.widget.EmptyPlaceholder;
import com.obsatix.mobile.triangel.widget.LoadingDialog;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

public class MainActivity extends Activity
{
    private ImageView announceImage = null;// 发布心愿
    private ImageView roundPhotoImage = null;// 头像

    ImageView wishDecorateImage = null;// 装饰心愿

    private boolean isRecommendLoaded = false;

    Cluster wishList = new Cluster();
    Cluster initialWishList = new Cluster();;

    boolean locationReceived = false;

    private EmptyPlaceholder progressView = null;

    LinearLayout noCardLayout = null;

    MainActivityWishCardAdapter wishAdapter;

    boolean isLoadingMore = false;

    private TextView noCardSearchText = null;
    LoadingDialog loadingDialog = null;

    SwipeFlingAdapterView swipeView;

    private LinearLayout roundPhotoParent = null;

    private boolean hasUnreadMessage = false;

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 101:
                    Logger.info("MainActivity handleMessage");
                    Bundle bundle = msg.getData();
                    if (bundle != null)
                    {
                        Log.i("MainTrace", "mHandler getRecommendWish xxxxxxx");
                        WishApi.getIndexWishes(TriangelApplication.mUserInfo.getUid(),
                                bundle.getString("longitude"), bundle.getString("latitude"),
                                wishList.getDistance(), recommendWishHandler);
                    }
                    else
                    {
                        loadingDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            // 发布心愿
                case R.id.main_activity_announce_image:
                    if (TriangelApplication.mUserInfo != null
                            && TriangelApplication.mUserInfo.getUid() != null)
                    {
                        switch (TriangelApplication.mUserInfo.getSex())
                        {
                            case 0:
                                if (TriangelApplication.mUserInfo.getPhone() == null
                                        || TextUtils.isEmpty(TriangelApplication.mUserInfo.getPhone()))
                                {
                                    Intent intent = new Intent(MainActivity.this,
                                            PhoneSettingsActivity.class);
                                    intent.putExtra("fromMainActivity",
                                            true);
                                    startActivity(intent);
                                }
                                else
                                {
                                    if (TriangelApplication.mUserInfo.getWishCount() == 0)
                                    {
                                        Intent intent = new Intent(MainActivity.this,
                                                AnnounceWishActivity.class);
                                        intent.putExtra("cat_id",
                                                0);
                                        startActivityForResult(intent, 1);
                                    }
                                    else
                                    {
                                        Toast.makeText(MainActivity.this,
                                                R.string.wish_number_has_reached,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                break;
                            case 1:
                                Toast.makeText(MainActivity.this, R.string.wish_man_no_premission,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 9:
                                Intent intent = new Intent(MainActivity.this,
                                        PersonalProfileActivity.class);
                                intent.putExtra("userinfo", TriangelApplication.mUserInfo);
                                startActivity(intent);
                                Toast.makeText(MainActivity.this, R.string.wish_unknow_no_premission,
                                        Toast.LENGTH_SHORT).show();
                                break;

                        }

                    }
                    else
                    {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                    break;

                // 用户照片
                case R.id.main_activity_round_photo_image_parent:
                    
                    if(NetworkUtils.isNetworkAvailable(MainActivity.this))
                    {
                        if (TriangelApplication.mUserInfo != null
                                && TriangelApplication.mUserInfo.getUid() != null)
                        {
                            startActivity(new Intent(MainActivity.this, PersonInfoActivity.class));
                        }
                        else
                        {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    }else
                    {
                        Toast.makeText(MainActivity.this, R.string.network_error,Toast.LENGTH_SHORT).show();
                    }
                    
                   
                    break;

                case R.id.main_activity_no_card_search_text:
                    wishList.copyFrom(initialWishList);
                    loadRecommondWish();
                    break;

                default:
                    break;
            }

        }
    };

    private AMapLocationListener locationListener = new AMapLocationListener()
    {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onProviderDisabled(String provider)
        {
        }

        @Override
        public void onLocationChanged(Location location)
        {
        }

        @Override
        public void onLocationChanged(AMapLocation amap)
        {
            Log.i("MainTrace", "onLocationChanged xxxxxxx");
            if (locationReceived)
            {
                if (loadingDialog != null)
                {
                    loadingDialog.dismiss();
                }
                return;
            }
            locationReceived = true;

            handler.removeMessages(101);
            Message message = handler.obtainMessage(101);
            Bundle bundle = new Bundle();

             if (null != amap
             && amap.getAMapException().getErrorCode() == 0)
             {
                 float longitude = (float) amap.getLongitude();
                 float latitude = (float) amap.getLatitude();
                 WishApi.updateLocation(TriangelApplication.mUserInfo.getUid(), longitude + "",
                         latitude + "", updateLocationHandler);
                 bundle.putString("longitude", "" + longitude);
                 bundle.putString("latitude", "" + latitude);
             
                 ((TriangelApplication) getApplication()).updateUserInfo(amap.getCity(), latitude,
                         longitude);
             }
             else
             {
                 Log.e("AmapErr","Location ERR:"
                         + (amap != null ? amap.getAMapException().getErrorCode() : "null"));
                 bundle.putString("longitude",
                         TriangelApplication.mUserInfo.getLongitude() < 0.0f ? "" : ("" + TriangelApplication.mUserInfo.getLongitude()));
                 bundle.putString("latitude",
                         TriangelApplication.mUserInfo.getLatitude() < 0.0f ? "" : ("" + TriangelApplication.mUserInfo.getLatitude()));
             }

            message.setData(bundle);
            handler.sendMessage(message);
        }
    };
    private LocationManagerProxy locationManager;

    TextHttpResponseHandler updateLocationHandler = new TextHttpResponseHandler()
    {

        @Override
        public void onSuccess(int arg0, Header[] arg1, String res)
        {
            Logger.info("updateUserLocationHandler onSuccess");
            ResponseParser.parseUpdateLocationResult(MainActivity.this, res);
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
        {
            Logger.info("updateUserLocationHandler onFailure arg0 = " + arg0);
            Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    };

    TextHttpResponseHandler recommendWishHandler = new TextHttpResponseHandler()
    {

        @Override
        public void onSuccess(int arg0, Header[] arg1, String res)
        {
            Logger.info("getRecommendWishHandler onSuccess");
            Cluster cluster = ResponseParser.parseRecommendWishList(MainActivity.this, res);
            if (cluster != null && cluster.getProfiles() != null
                    && cluster.getProfiles().size() > 0)
            {
                wishList.copyFrom(cluster);
                if (isLoadingMore)
                {
                    noCardLayout.setVisibility(View.INVISIBLE);
                }
                else
                {
                    initialWishList.copyFrom(cluster);
                }

                if (wishDecorateImage.getVisibility() != View.VISIBLE)
                {
                    wishDecorateImage.setVisibility(View.VISIBLE);
                }

                loadRecommondWish();
            }

            if (isLoadingMore)
            {
                isLoadingMore = false;
            }

            loadingDialog.dismiss();
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
        {
            Logger.info("getRecommendWishHandler onFailure arg0 = " + arg0);
            if (isLoadingMore)
            {
                isLoadingMore = false;
            }

            loadingDialog.dismiss();
            Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = Inflater.inflate(R.layout.main_activity_custom_actionbar_view, null);
        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        setContentView(R.layout.activity_main);
        
        //jmessage
        JMessageClient.registerEventReceiver(this);

        UmengUpdateAgent.b(false);
        // 获取Oneline config参数
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        checkVersionForUpdate();

        announceImage = (ImageView) findViewById(R.id.main_activity_announce_image);
        roundPhotoImage = (ImageView) findViewById(R.id.main_activity_round_photo_image);
        roundPhotoParent = (LinearLayout) findViewById(R.id.main_activity_round_photo_image_parent);

        swipeView = (SwipeFlingAdapterView) findViewById(R.id.main_activity_swipeView_Wish);

        noCardLayout = (LinearLayout) findViewById(R.id.main_activity_no_card_parent);
        noCardSearchText = (TextView) findViewById(R.id.main_activity_no_card_search_text);
        wishDecorateImage = (ImageView) findViewById(R.id.main_activity_wish_decorate_image);
        announceImage.setOnClickListener(clickListener);
        roundPhotoParent.setOnClickListener(clickListener);

        noCardSearchText.setOnClickListener(clickListener);

        Log.i("MainTrace", "onCreate xxxxxxx");

        if (TriangelApplication.mUserInfo == null || TriangelApplication.mUserInfo.getUid() == null)
        {
            NetworkUtils.redirectToLogin(this);
        }
        else
        {
            Log.i("MainTrace", "onCreate getUserLocation xxxxxxx");
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLayoutId(R.layout.main_activity_loading_dialog_layout);
            loadingDialog.show();

            showPhotoPic();
            getUserLocation();
        }

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("from_login", false))
        {
            if (loadingDialog == null)
            {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setLayoutId(R.layout.main_activity_loading_dialog_layout);
            }
            Log.i("MainTrace", "onNewIntent xxxxxxx");
            loadingDialog.show();
            locationReceived = false;
            showPhotoPic();
            getUserLocation();
        }

    }

    private void checkVersionForUpdate()
    {
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        String upgrade_mode = OnlineConfigAgent.getInstance().getConfigParams(this,
                "forceupdateversion");
        Logger.info("checkVersionForUpdate upgrade_mode = " + upgrade_mode);
        boolean found_version = false;
        if (!TextUtils.isEmpty(upgrade_mode) && upgrade_mode.indexOf(";") > 0)
        {
            String[] versions = upgrade_mode.split(";");
            String appVersion = this.getVersion();
            for (String version : versions)
            {
                if (version.equals(appVersion))
                {
                    found_version = true;
                    break;
                }
            }

            if (found_version)
            {
                UmengUpdateAgent.forceUpdate(MainActivity.this);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener()
                {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
                    {
                    }
                });
                UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener()
                {
                    @Override
                    public void onClick(int updateStatus)
                    {
                        switch (updateStatus)
                        {
                            case UpdateStatus.Update:
                            {
                                break;
                            }
                            default:
                            {
                                NetworkUtils.exitApp(MainActivity.this);
                                finish();
                                break;
                            }
                        }
                    }
                });
            }

            if (!found_version)
            {
                UmengUpdateAgent.update(MainActivity.this);
            }
        }
        else
        {
            UmengUpdateAgent.update(MainActivity.this);
        }
    }

    public String getVersion()
    {
        String versionCode = "";
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        try
        {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    public void onEventMainThread(ConversationRefreshEvent event){
        Logger.info("ConversationRefreshEvent execute");
        checkUnreadMessage();
    }
    
    public void onEventMainThread(MessageEvent event) {
        Logger.info("onEventMainThread MessageEvent execute");
        checkUnreadMessage();
    }
    
    private void checkUnreadMessage(){
        List<Conversation> mList = JMessageClient.getConversationList();
        for(int i=0;i<mList.size();i++){
            if(mList.get(i).getUnReadMsgCnt()>0){
                hasUnreadMessage = true;
                invalidateOptionsMenu();
                return;
            }
        }
        if(hasUnreadMessage){
            hasUnreadMessage = false;
            invalidateOptionsMenu();
        }
    }

    private void showPhotoPic()
    {
        if (TriangelApplication.mUserInfo.getPhotoUrl() != null
                && !TextUtils.isEmpty(TriangelApplication.mUserInfo.getPhotoUrl()))
        {
            Picasso
                    .with(this)
                    .load(TriangelApplication.mUserInfo.getPhotoUrl())
                    .resizeDimen(R.dimen.triangel_actionbar_roundimage_outside_width,
                            R.dimen.triangel_actionbar_roundimage_outside_width)
                    .transform(new CircleTransform()).into(roundPhotoImage);
        }
        else
        {
            Picasso
                    .with(this)
                    .load(R.drawable.wish_photo_default)
                    .resizeDimen(R.dimen.triangel_actionbar_roundimage_outside_width,
                            R.dimen.triangel_actionbar_roundimage_outside_width)
                    .transform(new CircleTransform()).into(roundPhotoImage);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (locationManager != null)
        {
            locationManager.removeUpdates(locationListener);
            locationManager.destroy();
            locationManager = null;
        }
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (TriangelApplication.mUserInfo == null || TriangelApplication.mUserInfo.getUid() == null
                || TextUtils.isEmpty(TriangelApplication.mUserInfo.getUid()))
        {
            NetworkUtils.redirectToLogin(this);
        }
        else if (locationManager == null && !locationReceived)
        {
            // paused before the first fix: ask again
            getUserLocation();
        }

        if (TriangelApplication.isNeedUpdatePhoto)
        {
            showPhotoPic();
            TriangelApplication.isNeedUpdatePhoto = false;
        }
        checkUnreadMessage();
        MobclickAgent.onResume(this);
    }

    final void loadRecommondWish()
    {
        Logger.info("loadRecommondWish mSwipeWishInfoList.getmRecommendList().size() = "
                + wishList.getProfiles().size());
        if (wishList.getProfiles() != null && wishList.getProfiles().size() > 0)
        {
            Logger.info("loadRecommondWish");
            wishAdapter = new MainActivityWishCardAdapter(this, wishList.getProfiles());

            swipeView.setAdapter(wishAdapter);

            swipeView.rebuildStack();
            swipeView.setFlingListener(new SwipeCallback()
            {
                @Override
                public void onLeftCardExit(Object dataObject)
                {
                }

                @Override
                public void onRightCardExit(Object dataObject)
                {
                }

                @Override
                public void removeFirstObjectInAdapter()
                {
                    if (wishList.getProfiles().size() > 0)
                    {
                        wishList.getProfiles().remove(0);
                        wishAdapter.notifyDataSetChanged();

                        if (wishList.getProfiles().size() <= swipeView.getMinStackInAdapter()
                                && !isLoadingMore)
                        {
                            isLoadingMore = true;
                            getRecommendWishFromNetwork();
                        }
                    }
                }

                @Override
                public void onScroll(float scrollProgressPercent)
                {
                }

                @Override
                public void onAdapterAboutToEmpty(int position)
                {
                }
            });

            swipeView.setOnItemClickListener(new ItemClickCallback()
            {

                @Override
                public void onItemClicked(int position, Object dataObject)
                {
                    if (wishList != null && wishList.getProfiles() != null
                            && wishList.getProfiles().size() > 0)
                    {
                        Intent intent = new Intent(MainActivity.this, WishDetailActivity.class);
                        intent.putExtra("wishinfo",
                                wishList.getProfiles().get(position));
                        startActivity(intent);
                    }
                }
            });
        }

    }

    final void getRecommendWishFromNetwork()
    {
        handler.removeMessages(101);
        Message message = handler.obtainMessage(101);
        Bundle bundle = new Bundle();
        bundle.putString("longitude", "" + TriangelApplication.mUserInfo.getLongitude());
        bundle.putString("latitude", "" + TriangelApplication.mUserInfo.getLatitude());
        message.setData(bundle);
        handler.sendMessage(message);

        noCardLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(0, 0, 0, "").setIcon(R.drawable.main_menu_filter_drawable_normal).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if(hasUnreadMessage){
            menu.add(0, 1, 0, "").setIcon(R.drawable.main_menu_message_drawable_has).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }else{
            menu.add(0, 1, 0, "").setIcon(R.drawable.main_menu_message_drawable_normal).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 0:
                startActivity(new Intent(this,DiscoveryActivity.class));
                break;
            case 1:
                startActivity(new Intent(this,MessageActivity.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        
        return result;
    }

    private void getUserLocation()
    {
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.setGpsEnable(false);
        locationManager.requestLocationData("lbs", 60 * 1000, 15, locationListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            CommonTipsDialogBuilder dialog = new CommonTipsDialogBuilder(MainActivity.this);
            dialog.setContentText(getResources().getString(R.string.announce_activity_wish_common_tips_content));
            dialog.setButtonText(getResources().getString(
                    R.string.announce_activity_wish_common_tips_button));
            dialog.show();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
    }
}
