/*
 * Shows one location, read from string latitude and longitude extras, centred with a marker on a
 * Baidu map. When the "isDaohang" extra is true, a right title button opens a navigation picker.
 * Its Baidu choice hands a driving route from the app's stored current position to that point to
 * the Baidu Maps app. If that app is missing or too old, a dialog offers to fetch it. The map
 * view's lifecycle is forwarded from the activity's pause, resume and destroy callbacks.
 */
package com.landerex.activity.all;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.entity.BrandWordListEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.ResultList;
import com.landerex.http.ResultParse;
import com.landerex.popupwindow.PopupWindowSelectNavigation;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.util.List;

/**
 * 地图显示及导航
 */
public class MapDetailActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {

	private final int FUNID1 = 100;

	private TextView m_daohang;

	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;

	private boolean isDaohang;

	private double Latitude,Longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Baidu map SDK has to be initialised with the application context before any MapView
		// is created, so this runs ahead of super.onCreate.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		//获取传递过来的参数
		String la = getIntent().getStringExtra("Latitude");
		String lo = getIntent().getStringExtra("Longitude");
		String title = getIntent().getStringExtra("title");
		isDaohang = getIntent().getBooleanExtra("isDaohang", false);

		// Both coordinate extras must be present and numeric; Double.parseDouble throws on null or
		// malformed text, which ends onCreate.
		Latitude = Double.parseDouble(la);
		Longitude = Double.parseDouble(lo);

		if(!StringUtils.isEmpty(title)){
			setTitle(title);
		}else{
			setTitle("位置");
		}

		if(isDaohang){
			setShowRight1(true);
			setTvRight1("发起导航");
		}

		updateSuccessView();

		initView();
		initData();
	}

	private void initView(){
		mMapView = (MapView) findViewById(R.id.m_mapview);
		mBaiduMap = mMapView.getMap();
		m_daohang = (TextView) findViewById(R.id.m_daohang);
		// The in-layout navigation button stays hidden; navigation is offered through the title
		// bar button instead.
		m_daohang.setVisibility(View.GONE);
	}

	private void initData(){
		m_daohang.setOnClickListener(this);

		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {

			}
		});
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {

				// Zoom is applied only once the map has loaded; the centring below is issued
				// straight away.
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
				mBaiduMap.setMapStatus(msu);
			}
		});

		LatLng ll = new LatLng(Latitude, Longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);

		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.qtqp_14);
		// zIndex 9 draws this marker above overlays with a lower z-index.
		MarkerOptions ooA = new MarkerOptions().position(ll).icon(bdA).zIndex(9);
		mBaiduMap.addOverlay(ooA);
	}

	@Override
	protected void onPause() {
		// MapView must receive the host's lifecycle calls to pause, resume and release its
		// rendering resources.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void action_Right1(View v) {
		PopupWindowSelectNavigation menuWindow = new PopupWindowSelectNavigation(this, new PopupWindowSelectNavigation.OnNavigationListener() {
			@Override
			public void onBaidu() {
				baiduNavigation();
			}
		});
		// The popup is anchored to the root view and shown at the bottom centre of the screen.
		menuWindow.showAtLocation((View) findViewById(R.id.m_root),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_daohang:
				baiduNavigation();
				break;
		}
	}

	private void baiduNavigation(){
		// The start point comes from the app-wide MyApplication.lat and lng strings; if either is
		// empty the user is told the current position is unknown, and no route is opened.
		if(!StringUtils.isEmpty(MyApplication.lat) && !StringUtils.isEmpty(MyApplication.lng)
				&& !StringUtils.isEmpty(Latitude + "") && !StringUtils.isEmpty(Longitude + "")){
			double stLatitude = Double.parseDouble(MyApplication.lat);
			double stLongitude = Double.parseDouble(MyApplication.lng);
			LatLng pt1 = new LatLng(stLatitude, stLongitude);
			LatLng pt2 = new LatLng(Latitude, Longitude);

			System.out.println("MyApplication.lat1:"+MyApplication.lat);
			System.out.println("MyApplication.lat2:"+MyApplication.lng);
			System.out.println("MyApplication.lat3:"+Latitude);
			System.out.println("MyApplication.lat4:"+Longitude);

			// 构建 导航参数
			RouteParaOption para = new RouteParaOption()
					.startPoint(pt1)
					.endPoint(pt2);

			try {
				// Throws BaiduMapAppNotSupportNaviException when the Baidu Maps app cannot take
				// the route request, which leads to the install prompt.
				BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				showDialog();
			}
		}else{
			MyToast.showLongToast(this, "未获取到当前位置");
		}
	}

	public void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming hands off to the Baidu SDK helper that leads the user to get the
				// latest Baidu Maps app.
				OpenClientUtil.getLatestBaiduMapApp(MapDetailActivity.this);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_map;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
			case FUNID1:
				result = ResultList.parse(json, new TypeToken<List<BrandWordListEntity>>() {}.getType());
				break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
			case FUNID1:
				ResultParse mResult1 = (ResultParse) result;
				// Any error code other than "0" is shown to the user as the server message.
				if(!"0".equals(mResult1.getError())){
					MyToast.showLongToast(this, mResult1.getMsg());
				}
				break;
		}
	}

	@Override
	public void dataError(int funId) {
		MyToast.showLongToast(this, "获取数据失败，请重新加载");
	}
}
