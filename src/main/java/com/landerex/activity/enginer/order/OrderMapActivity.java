/*
 * Shows the orders available to grab as markers on a Baidu map, and opens an order's detail screen
 * from a marker popup. onCreate initializes the map SDK, sets up the map, requests the order list
 * with FUNID1 and asks for the device location. dataParse turns the reply into a ResultList of
 * GrabListEntity. dataSuccess replaces lists and calls setData to redraw every marker. Each marker
 * carries its order in a Bundle under "data". LiOverlayManager forwards marker taps to listener,
 * which builds the popup. When the detail screen returns RESULT_OK for request 1000, the list is
 * fetched and drawn again.
 */
package com.landerex.activity.enginer.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.GrabListEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.LiOverlayManager;

import java.util.ArrayList;
import java.util.List;

/** 抢单专区 */
public class OrderMapActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Request id that links the HttpRequest call to the matching branches of dataParse and
	 * dataSuccess.
	 */
	private final int FUNID1 = 100;

	// 定位图标
	private ImageView m_location;

	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	/**
	 * Orders from the latest successful load. setData writes shifted longitudes back into it, and
	 * the markers carry these same entries.
	 */
	private ArrayList<GrabListEntity> lists = null;

	/**
	 * Holds the most recently inflated popup; each marker tap replaces it.
	 */
	private View viewCache = null;
	private View popupInfo = null;

	private BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	protected void onCreate(Bundle savedInstanceState) {
		// The Baidu SDK has to be initialized before any MapView is used, so this runs ahead of
		// super.onCreate and initView.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);

		// Created before the request starts, so that dataSuccess always has a list to clear and
		// fill.
		lists = new ArrayList<GrabListEntity>();

		setTitle("抢单专区");
		setShowRight1(true);
		setTvRight1("抢单说明");

		updateSuccessView();

		initView();
		initData();

		// The order request and the location request run independently; their results arrive
		// through dataSuccess and MyLocationListenner, in whatever order they finish.
		loadDataGrabSingleListHandler();
		requestLocation();
	}

	@Override
	public void action_Right1(View v) {
		Intent intent = new Intent(this, GrabRuleActivity.class);
		startActivity(intent);
	}

	private void initView() {

		mMapView = (MapView) findViewById(R.id.m_mapview);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		m_location = (ImageView) findViewById(R.id.m_location);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = null;
		// Normal mode with direction turned off; a null custom marker leaves the SDK's default
		// location icon in place.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, mCurrentMarker));
	}

	private void initData() {
		mBaiduMap.setMyLocationEnabled(true);

		m_location.setOnClickListener(this);
	}

	private void setData() {
		// Clearing first removes the previous markers and any open popup, so a reload never stacks
		// markers; an empty list leaves the map bare.
		mBaiduMap.clear();

		// Six icons: one each for order types A, B, C, D and Y, and bitmapJ for any other type.
		Bitmap bmA = BitmapFactory.decodeResource(this.getResources(), R.drawable.gcsd_21);
		BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromBitmap(bmA);
		Bitmap bmB = BitmapFactory.decodeResource(this.getResources(), R.drawable.gcsd_25);
		BitmapDescriptor bitmapB = BitmapDescriptorFactory.fromBitmap(bmB);
		Bitmap bmC = BitmapFactory.decodeResource(this.getResources(), R.drawable.gcsd_29);
		BitmapDescriptor bitmapC = BitmapDescriptorFactory.fromBitmap(bmC);
		Bitmap bmD = BitmapFactory.decodeResource(this.getResources(), R.drawable.gcsd_33);
		BitmapDescriptor bitmapD = BitmapDescriptorFactory.fromBitmap(bmD);
		Bitmap bmY = BitmapFactory.decodeResource(this.getResources(), R.drawable.gcsd_37);
		BitmapDescriptor bitmapY = BitmapDescriptorFactory.fromBitmap(bmY);
		Bitmap bmJ = BitmapFactory.decodeResource(this.getResources(), R.drawable.gcsd_43);
		BitmapDescriptor bitmapJ = BitmapDescriptorFactory.fromBitmap(bmJ);

		if (!StringUtils.isEmpty(lists)) {
			List<OverlayOptions> list = new ArrayList<OverlayOptions>();
			ArrayList<GrabListEntity> listTemp = new ArrayList<GrabListEntity>();
			try {
				// Works on a deep copy so the overlap check below compares the original coordinate
				// strings while lists receives shifted longitudes. If the copy throws, listTemp
				// stays empty and no markers are added.
				listTemp = (ArrayList<GrabListEntity>) StringUtils.deepCopy(lists);
			} catch (Exception e1) {
			}

			for (int i = 0; i < listTemp.size(); i++) {
				double lat = 0;
				double lng = 0;
				try {
					String latStr = listTemp.get(i).getLae();
					String lngStr = listTemp.get(i).getLoe();
					lat = Double.parseDouble(latStr);
					lng = Double.parseDouble(lngStr);
					// 与前面位置相同的点数量，用于错开重叠的标记
					int count = 0;
					// Counts earlier orders whose coordinate strings match exactly. For example,
					// three orders at the same spot get counts 0, 1 and 2, so their longitudes
					// move by 0, 0.00009 and 0.00018 degrees. Strings such as "30.1" and "30.10"
					// count as different places.
					for (int j = 0; j < i; j++) {
						if (listTemp.get(i).getLae().equals(listTemp.get(j).getLae())
								&& listTemp.get(i).getLoe().equals(listTemp.get(j).getLoe())) {
							count++;
						}
					}
					if (count > 0) {
						lng += 0.00009 * count;
					}

					if (!StringUtils.isEmpty(lists)) {
						// Keeps lists in step with the shifted marker, because the entry stored in
						// the Bundle is what the popup later parses for its position.
						lists.get(i).setLoe(lng + "");
					}

				} catch (Exception e) {
					// 坐标无法解析的订单不放标记
					continue;
				}

				LatLng latLng = new LatLng(lat, lng);

				Bundle bundle = new Bundle();
				// Stores the entry from lists, not from the copy, so the tapped marker yields the
				// shifted longitude.
				bundle.putSerializable("data", lists.get(i));

				OverlayOptions overlayOptions = null;

				if ("A".equals(listTemp.get(i).getOrderType())) {
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapA).extraInfo(bundle);
				} else if ("B".equals(listTemp.get(i).getOrderType())) {
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapB).extraInfo(bundle);
				} else if ("C".equals(listTemp.get(i).getOrderType())) {
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapC).extraInfo(bundle);
				} else if ("D".equals(listTemp.get(i).getOrderType())) {
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapD).extraInfo(bundle);
				} else if ("Y".equals(listTemp.get(i).getOrderType())) {
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapY).extraInfo(bundle);
				} else {
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapJ).extraInfo(bundle);
				}

				list.add(overlayOptions);
			}

			// The manager acts as the map's marker-click listener and passes taps to listener;
			// zoomToSpan fits the view around all the markers it added.
			LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
			overlayManager.setCustomListener(listener);
			overlayManager.setData(list);
			mBaiduMap.setOnMarkerClickListener(overlayManager);
			overlayManager.addToMap();
			overlayManager.zoomToSpan();

			// 地图初始化完成后调用
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					// 如果只有一个点就设置地图缩放级别为16
					if (lists.size() == 1) {
						MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
						mBaiduMap.setMapStatus(msu);
					}
				}
			});

			// Tapping empty map or a POI closes any open popup.
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

				@Override
				public boolean onMapPoiClick(MapPoi mapPoi) {
					mBaiduMap.hideInfoWindow();
					return false;
				}

				@Override
				public void onMapClick(LatLng latLng) {
					mBaiduMap.hideInfoWindow();
				}
			});

		}
	}

	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object obj, int position) {
			// obj is the tapped Marker; its extra info holds the GrabListEntity stored in setData.
			Marker marker = (Marker) obj;
			final GrabListEntity data = (GrabListEntity) marker.getExtraInfo().getSerializable("data");
			viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
			popupInfo = viewCache.findViewById(R.id.popinfo);
			TextView m_name = (TextView) viewCache.findViewById(R.id.m_name);
			TextView m_tip = (TextView) viewCache.findViewById(R.id.m_tip);
			TextView m_grab = (TextView) viewCache.findViewById(R.id.m_grab);
			ImageButton ibClose = (ImageButton)viewCache.findViewById(R.id.ib_close);
			m_name.setText(data.getCustomerName());
			String day = "";
			// Day codes 0–3 map to today, tomorrow, the day after and urgent repair; any other
			// code leaves day empty.
			if ("0".equals(data.getDay())) {
				day = "今天";
			} else if ("1".equals(data.getDay())) {
				day = "明天";
			} else if ("2".equals(data.getDay())) {
				day = "后天";
			} else if ("3".equals(data.getDay())) {
				day = "急修";
			}
			// For example, type "A" with 3 tasks and day "1" reads "A项3单（明天）". An empty type is
			// shown as urgent repair.
			m_tip.setText((StringUtils.isEmpty(data.getOrderType()) ? "急修" : data.getOrderType()) + "项" + data.getTaskList().size() + "单（"
					+ day + "）");
			m_grab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderMapActivity.this, OrderDetailActivity.class);
					intent.putExtra("item", data);
					// Request code 1000 is what onActivityResult checks before reloading the list.
					startActivityForResult(intent, 1000);
				}
			});
			ibClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.hideInfoWindow();
				}
			});
			

			double lat = 0;
			double lng = 0;
			// If parsing fails, the popup is placed at 0,0.
			try {
				String latStr = data.getLae();
				String lngStr = data.getLoe();
				lat = Double.parseDouble(latStr);
				lng = Double.parseDouble(lngStr);

			} catch (Exception e) {
			}
			LatLng pt = new LatLng(lat, lng);
			// A negative offset lifts the popup above the marker point so the icon is not covered.
			int yOffSet = -47;
			InfoWindow mInfoWindow = new InfoWindow(viewCache, pt, yOffSet);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {

		// 定位当前位置
		case R.id.m_location:
			requestLocation();
			break;

		}
	}

	/**
	 * 定位所需的监听器
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mBaiduMap == null || null == mMapView) {
					return;
				}

				// Each fix updates the location layer and then animates the map to centre on it,
				// so every new fix recentres the map.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);

				// 以动画方式更新地图状态
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发起定位
	 */
	private void requestLocation() {
		// MyApplication owns the location client: if it is already running, only a new fix is
		// requested; otherwise it is started with this listener.
		if (((MyApplication) getApplication()).isStartedLocationClient()) {
			((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
		} else {
			((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
		}
		Toast.makeText(OrderMapActivity.this, "正在定位...", Toast.LENGTH_SHORT).show();
	}

	public void on_click(View v) {
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_order_map;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// Only FUNID1 is parsed; any other id returns null.
			result = ResultList.parse(json, new TypeToken<List<GrabListEntity>>() {
			}.getType());
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList mResult = (ResultList) result;
			// On success the list is replaced even when the reply is empty, so setData clears the
			// old markers.
			if (mResult.isSuccess()) {
				lists.clear();
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.<GrabListEntity> getResult());
				} else {
					MyToast.showShortToast(this, "暂无数据");
				}
				setData();
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	@Override
	protected void onPause() {
		// The MapView must receive the activity's lifecycle calls, as the Baidu SDK requires.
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
		// 退出时关闭定位图层并销毁地图
		try {
			// Nulling mMapView makes any later location callback return early.
			if (mMapView != null) {
				if (mBaiduMap != null) {
					mBaiduMap.setMyLocationEnabled(false);
					mMapView.onDestroy();
					mMapView = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void loadDataGrabSingleListHandler() {
		// The company id read from shared preferences selects which orders the server returns.
		String cid = MyShared.GetString(this, "user.default.CId");
		HttpRequest.GetGrabSingleListHandler(this, true, FUNID1, this, cid);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				loadDataGrabSingleListHandler();
				break;
			}
		}
	}

}
