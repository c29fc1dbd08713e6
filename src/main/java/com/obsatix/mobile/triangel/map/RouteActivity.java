/*
 * Plans and draws a route on an AMap map, from the user's position to a destination passed in the
 * launching Intent. onCreate reads the destination, builds the map and calls initViews, which
 * wires the three mode buttons and runs a first search from the stored user coordinates.
 * searchRoute builds a bus, drive or walk query from travelMode and runs it asynchronously; the
 * matching route callback hides the progress dialog and draws the first returned path. mStartPoint
 * and mEndPoint are shared and changed in place by initViews and the first location fix, and are
 * read again on every search.
 */
package com.obsatix.mobile.triangel.map;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.BusRouteQuery;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.util.NetworkUtils;

/**
 * 路线规划界面
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener, InfoWindowAdapter, OnInfoWindowClickListener, OnMapClickListener, OnMarkerClickListener,LocationSource,
		OnPoiSearchListener, OnRouteSearchListener {

	private MapView mMapview;
	
	/**
	 * Created on the first showProgress and reused after that, so repeated searches share one
	 * dialog.
	 */
	private ProgressDialog progDialog = null;
	
	
	private AMap mAmap;

	/**
	 * Mode values passed straight into the route queries; selectBusMode sets busMode to 0 and
	 * selectWalkMode sets walkMode to 1.
	 */
	private int busMode = 0;
	private int drivingMode = 0;
	private int walkMode = 0; 

	private RouteSearch mRouteSearch;
	/**
	 * Each holds the last successful result of its kind and is replaced only when a search returns
	 * at least one path.
	 */
	private WalkRouteResult mWalkRouteResult;
	private DriveRouteResult mDriveRouteResult;
	private BusRouteResult mBusRouteResult;
	
	private Button mTransitButton;
	private Button mDrivingButton;
	private Button mWalkButton;
	
	private String mCurrentCityName;
	private String mCurrentCityCode;
	
	/**
	 * Chooses the query in searchRoute: 1 bus, 2 drive, 3 walk. It starts at 1, so the first
	 * search from initViews is a bus search.
	 */
	private int travelMode = 1;
	private LatLonPoint mStartPoint = null;
	private LatLonPoint mEndPoint = null;
	
	
	private LocationManagerProxy mLocationManager;
	private OnLocationChangedListener locationChangedListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);
		// Both points start at (-1, -1), the same value used as the default when an extra is
		// missing.
		mStartPoint = new LatLonPoint(-1, -1);
		mEndPoint = new LatLonPoint(-1, -1);
		float longitude = getIntent().getFloatExtra("eLongitude", -1);
		float latitude = getIntent().getFloatExtra("elatitude", -1);
		// The map is built only when both extras are present. For example, with eLongitude 116.4
		// and elatitude 39.9 the end point is set and initViews runs. If either extra is missing
		// it reads as -1, mMapview stays null and the lifecycle methods below skip the map.
		if (longitude != -1.0 && latitude != -1.0) {
			mEndPoint.setLongitude(longitude);
			mEndPoint.setLatitude(latitude);
			// Set before the MapView is created so the map SDK uses this directory from the start.
			MapsInitializer.sdcardDir = NetworkUtils.getSdcardDir(this);
			mMapview = (MapView) findViewById(R.id.map);
			mMapview.onCreate(savedInstanceState);// 此方法必须重写
			initViews();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Gets the map and registers listeners only once; the camera's zoom level 6 stays in place
		// until a route overlay calls zoomToSpan.
		if (mAmap == null) {
			mAmap = mMapview.getMap();
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(6));
			registerMapListeners();
		}
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);

		mTransitButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_transit);
		mTransitButton.setOnClickListener(this);
		mDrivingButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
		mDrivingButton.setOnClickListener(this);
		mWalkButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
		mWalkButton.setOnClickListener(this);
		// The first search starts from the coordinates stored on the shared user info, before any
		// location fix arrives.
		mStartPoint.setLongitude(TriangelApplication.mUserInfo.getLongitude());
		mStartPoint.setLatitude(TriangelApplication.mUserInfo.getLatitude());
		searchRoute(mStartPoint, mEndPoint);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle method forwards to the MapView only when onCreate built it, that is, when
		// the destination extras were present.
		if (mMapview != null)
			mMapview.onResume();// 此方法必须重写
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapview != null)
			mMapview.onPause();// 此方法必须重写
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapview != null)
			mMapview.onSaveInstanceState(outState);// 此方法必须重写
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapview != null)
			mMapview.onDestroy();// 此方法必须重写
	}

	/**
	 * 乘车方式
	 */
	private void selectBusMode(){
		// busMode is reset to 0 on every bus selection; onClick then calls searchRoute, which
		// reads travelMode.
		travelMode = 1;
		busMode = 0;
		mDrivingButton.setBackgroundResource(R.drawable.mode_driving_off);
		mTransitButton.setBackgroundResource(R.drawable.mode_transit_on);
		mWalkButton.setBackgroundResource(R.drawable.mode_walk_off);
	}
	
	
	/**
	 * 自驾方式
	 */
	private void selectDriveMode(){
		travelMode = 2;
		mDrivingButton.setBackgroundResource(R.drawable.mode_driving_on);
		mTransitButton.setBackgroundResource(R.drawable.mode_transit_off);
		mWalkButton.setBackgroundResource(R.drawable.mode_walk_off);
	}
	
	
	/**
	 * 步行方式
	 */
	private void selectWalkMode(){
		travelMode = 3;
		walkMode = 1;
		mDrivingButton.setBackgroundResource(R.drawable.mode_driving_off);
		mTransitButton.setBackgroundResource(R.drawable.mode_transit_off);
		mWalkButton.setBackgroundResource(R.drawable.mode_walk_on);
	}
	
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		
	}

	@Override
	public void onMapClick(LatLng arg0) {
		
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}
	/**
	 * 注册监听事件
	 */
	private void registerMapListeners() {
		mAmap.setOnMapClickListener(this);
		mAmap.setOnMarkerClickListener(this);
		mAmap.setOnInfoWindowClickListener(this);
		mAmap.setInfoWindowAdapter(this);
		mAmap.setLocationSource(this);
	}
	
	/**
	 * 显示进度框
	 */
	private void showProgress() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		// A cancelable dialog lets the user back out while the search keeps running; the route
		// callback still calls dismissProgress.
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**     
	 * 隐藏进度框
	 */
	private void dismissProgress() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 根据起点和终点经纬度进行路线规划。
	 */
	public void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
		// The dialog is shown before the query goes out, and the asynchronous callback hides it.
		showProgress();
		FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
		if (travelMode == 1) { // 公交路径规划
			// The bus query takes its city code from the shared user info, not from
			// mCurrentCityCode.
			BusRouteQuery query = new BusRouteQuery(fromAndTo, busMode,
					TriangelApplication.mUserInfo.getCityCode(), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (travelMode == 2) { // 驾车路径规划
			DriveRouteQuery query = new DriveRouteQuery(fromAndTo, drivingMode,
					null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (travelMode == 3) { // 步行路径规划
			WalkRouteQuery query = new WalkRouteQuery(fromAndTo, walkMode);
			mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}


	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		//关闭进度条
		dismissProgress();
		
		// rCode 0 means success. Any other code, or an empty path list, leaves the map as it was.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				mBusRouteResult = result;
				// Only the first path is drawn, even when the service returns several.
				BusPath busPath = mBusRouteResult.getPaths().get(0);
				// Clearing the map removes the overlay of any earlier search, so switching modes
				// shows one route at a time.
				mAmap.clear();
				BusRouteOverlay routeOverlay = new BusRouteOverlay(this, mAmap, 
						busPath, mBusRouteResult.getStartPos(),
						mBusRouteResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				// Fits the camera to the drawn route, replacing the zoom level set in initViews.
				routeOverlay.zoomToSpan();
			} 
		}
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		//关闭进度条
		dismissProgress();
		
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				mDriveRouteResult = result;
				DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
				mAmap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, mAmap, drivePath,
						mDriveRouteResult.getStartPos(),
						mDriveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} 

		} 
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		//关闭进度条
		dismissProgress();
		
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				mWalkRouteResult = result;
				WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
				mAmap.clear();
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						mAmap, walkPath, mWalkRouteResult.getStartPos(),
						mWalkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			}
		} 
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imagebtn_roadsearch_tab_transit:  //点击公交方式
			selectBusMode();
			break;
		case R.id.imagebtn_roadsearch_tab_driving: //点击驾车方式
			selectDriveMode();
			break;
		case R.id.imagebtn_roadsearch_tab_walk: //点击步行方式
			selectWalkMode();
			break;
		default:
			break;
		}
		// Every click searches again with the mode the switch has just set, including clicks that
		// match no case.
		searchRoute(mStartPoint, mEndPoint);
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The AMap calls this through setLocationSource. The proxy is created only when none
		// exists, so repeated calls do not register this listener twice.
		locationChangedListener = listener;
		if(mLocationManager == null){
			mLocationManager = LocationManagerProxy.getInstance(this);
			mLocationManager.requestLocationData("lbs",2000,10,this);
		}
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if(mLocationManager != null){
			mLocationManager.removeUpdates(this);
			mLocationManager.destroy();
		}
		// Setting the proxy to null lets a later activate create and register a new one.
		mLocationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// One-shot: the first fix without an error sets the start point, passes the fix to the
		// map's listener, searches again, then stops location updates.
		if(amapLocation !=null && amapLocation.getAMapException().getErrorCode() == 0){
			// The city name and code are stored here, but the queries do not read them.
			mCurrentCityName = amapLocation.getCity();
			mStartPoint.setLongitude(amapLocation.getLongitude());
			mStartPoint.setLatitude(amapLocation.getLatitude());
			mCurrentCityCode = amapLocation.getCityCode();
			if(locationChangedListener !=null){
				locationChangedListener.onLocationChanged(amapLocation);
			}
			// The search runs again with the device's own position replacing the stored user
			// coordinates. deactivate is then called, so later fixes are ignored.
			searchRoute(mStartPoint, mEndPoint);
			deactivate();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
