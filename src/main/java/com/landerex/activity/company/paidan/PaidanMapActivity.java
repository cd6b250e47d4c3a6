/*
 * Shows the company's orders awaiting dispatch as markers on a Baidu map and lets the user
 * dispatch one from a marker's info window. onCreate fetches the order list using the CId saved at
 * login and, independently, requests the device location, and either reply may arrive first.
 * dataSuccess refills the shared lists field and calls setData, which builds one marker per order
 * with an icon chosen by order type, nudging duplicates eastward. A marker tap reaches the
 * listener through LiOverlayManager and opens an info window whose button starts
 * PaidanUserListActivity for request 1000. An OK result from that screen reloads the list.
 */
package com.landerex.activity.company.paidan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.landerex.activity.enginer.order.GrabRuleActivity;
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

/**
 * 地图派单
 */
public class PaidanMapActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Request id for the order-list call, used to route dataParse and dataSuccess.
	 */
	private final int FUNID1 = 100;

	private ImageView m_location;
	private RadioGroup.OnCheckedChangeListener radioButtonListener;
	
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Shared by dataSuccess, setData and the map-loaded callback. setData also writes shifted
	 * longitudes back into these entries.
	 */
	private ArrayList<GrabListEntity> lists = null;
	BitmapDescriptor mCurrentMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		lists = new ArrayList<GrabListEntity>();
		
		setTitle("派单专区");
		updateSuccessView();
		initView();
		initData();
		loadDataGrabSingleListHandler();
		
		requestLocation();
	}
	
	@Override
	public void action_Right1(View v) {
		Intent intent = null;
		intent = new Intent(this,GrabRuleActivity.class);
		startActivity(intent);
	}
	
	private void initView() {
		mMapView = (MapView)this.findViewById(R.id.m_mapview);
		mBaiduMap = mMapView.getMap();
		
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		m_location = (ImageView) this.findViewById(R.id.m_location);
		
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = null;
		// NORMAL mode without direction and with a null marker, so the map's default location icon
		// is used.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, null));
	}

	private void initData() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
		m_location.setOnClickListener(this);
	}
	
	private void setData(){
		mBaiduMap.clear();
		Bitmap bmA = BitmapFactory.decodeResource(getResources(), R.drawable.gcsd_21);
		BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromBitmap(bmA);
		Bitmap bmB = BitmapFactory.decodeResource(getResources(), R.drawable.gcsd_25);
		BitmapDescriptor bitmapB = BitmapDescriptorFactory.fromBitmap(bmB);
		Bitmap bmC = BitmapFactory.decodeResource(getResources(), R.drawable.gcsd_29);
		BitmapDescriptor bitmapC = BitmapDescriptorFactory.fromBitmap(bmC);
		Bitmap bmD = BitmapFactory.decodeResource(getResources(), R.drawable.gcsd_33);
		BitmapDescriptor bitmapD = BitmapDescriptorFactory.fromBitmap(bmD);
		
		Bitmap bmY = BitmapFactory.decodeResource(getResources(), R.drawable.gcsd_37);
		BitmapDescriptor bitmapY = BitmapDescriptorFactory.fromBitmap(bmY);
		Bitmap bmJ = BitmapFactory.decodeResource(getResources(), R.drawable.gcsd_43);
		BitmapDescriptor bitmapJ = BitmapDescriptorFactory.fromBitmap(bmJ);
		if(!StringUtils.isEmpty(lists)){
			List<OverlayOptions> list = new ArrayList<OverlayOptions>();
			
			ArrayList<GrabListEntity> listTemp = new ArrayList<GrabListEntity>();
			
			try {
				// Working on a deep copy keeps the duplicate comparisons on the original
				// coordinate strings while lists receives shifted values. If the copy throws,
				// listTemp stays empty and no markers are built.
				listTemp = (ArrayList<GrabListEntity>) StringUtils.deepCopy(lists);
			} catch (Exception e1) {
			}
			
			for(int i=0;i<listTemp.size();i++){
				double lat = 0.0;
				double lng = 0.0;
				
				try {
					String latStr = listTemp.get(i).getLae();
					String lngStr = listTemp.get(i).getLoe();
					
					lat = Double.parseDouble(latStr);
					lng = Double.parseDouble(lngStr);
					
					// count is the number of earlier orders with exactly the same latitude and
					// longitude strings. For three orders at one point, the offsets are 0, 0.00009
					// and 0.00018 degrees of longitude.
					int count = 0;
					
					// 同一位置的标记向东错开，避免重叠
					for(int j=0;j<i;j++){
						if(listTemp.get(i).getLae().equals(listTemp.get(j).getLae()) && listTemp.get(i).getLoe().equals(listTemp.get(j).getLoe())){
							count++;
						}
					}
					if(count>0){
						lng = lng + count*0.00009;
					}
					
					if(!StringUtils.isEmpty(lists)){
						// The shifted longitude is stored on the same-index entry of lists, which
						// is the object put in the marker bundle, so the info window later anchors
						// on the shifted marker.
						lists.get(i).setLoe(lng+"");
					}
				} catch (Exception e) {
					// an order without usable coordinates gets no marker
					continue;
				}
				
				LatLng latLng = new LatLng(lat, lng);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data",lists.get(i));
				
				OverlayOptions overlayOptions = null;
				
				// Types A, B, C, D and Y each have their own icon, and any other type, including
				// null, gets the gcsd_43 icon.
				if("A".equals(listTemp.get(i).getOrderType())){
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapA).extraInfo(bundle);
				}else if("B".equals(listTemp.get(i).getOrderType())){
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapB).extraInfo(bundle);
				}else if("C".equals(listTemp.get(i).getOrderType())){
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapC).extraInfo(bundle);
				}else if("D".equals(listTemp.get(i).getOrderType())){
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapD).extraInfo(bundle);
				}else if("Y".equals(listTemp.get(i).getOrderType())){
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapY).extraInfo(bundle);
				}else{
					overlayOptions = new MarkerOptions().position(latLng).icon(bitmapJ).extraInfo(bundle);
				}
				
				list.add(overlayOptions);
			}
			
			// The manager receives marker clicks and forwards them to listener, and zoomToSpan
			// fits the view around all added markers.
			LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
			overlayManager.setCustomListener(listener);
			overlayManager.setData(list);
			mBaiduMap.setOnMarkerClickListener(overlayManager);
			overlayManager.addToMap();
			overlayManager.zoomToSpan();
			
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

				@Override
				public void onMapLoaded() {
					// With exactly one order, the zoom is set to level 16 once the map finishes
					// loading.
					if(lists.size() == 1){
						MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
						mBaiduMap.setMapStatus(msu);
					}  
				}
			});
			
			// Tapping empty map or a POI closes any open info window.
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					mBaiduMap.hideInfoWindow();//地图中被覆盖的信息
				}

				@Override
				public boolean onMapPoiClick(MapPoi mapPoi) {
					mBaiduMap.hideInfoWindow();//地图中被覆盖的信息
					return false;
				}
			});
		}
	}

	private ICustomListener listener = new ICustomListener() {

		@Override
		public void onCustomListener(int witch, final Object obj, int position) {
			// obj is the clicked Marker, and its order is read back from the "data" extra put in
			// setData.
			Marker marker_temp = (Marker)obj;
			final GrabListEntity data = (GrabListEntity) marker_temp.getExtraInfo().getSerializable("data");
			// viewCache and popupInfo are replaced on every marker tap.
			viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null); 
			popupInfo = viewCache.findViewById(R.id.popinfo);
			
			TextView m_name = (TextView) viewCache.findViewById(R.id.m_name);
			TextView m_tip = (TextView) viewCache.findViewById(R.id.m_tip);
			
			TextView m_grab = (TextView) viewCache.findViewById(R.id.m_grab);
			
			ImageButton ibClose = (ImageButton) viewCache.findViewById(R.id.ib_close);
			
			m_grab.setText("派单");
			
			m_name.setText(data.getCustomerName());
			
			// Day codes "0" to "3" map to labels, and any other value leaves the label empty.
			String day = "";
			if( "0".equals(data.getDay()) ){
				day = "今天";
			}else if( "1".equals(data.getDay()) ){
				day = "明天";
			}else if( "2".equals(data.getDay()) ){
				day = "后天";
			}else if( "3".equals(data.getDay()) ){
				day = "急修";
			}
			
			// For example, type "A" with 3 tasks and day "1" gives "A项3单（明天）", and an empty type
			// shows "急修" instead.
			m_tip.setText((StringUtils.isEmpty(data.getOrderType()) ? "急修" : data.getOrderType()) + "项" + data.getTaskList().size() + "单（" + day +  "）");
			
			m_grab.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PaidanMapActivity.this,PaidanUserListActivity.class);
					intent.putExtra("item", data);
					// Request code 1000 makes an OK result from the user list reload the orders in
					// onActivityResult.
					startActivityForResult(intent, 1000);
				}
			});
			
			ibClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mBaiduMap.hideInfoWindow();
				}
			});

			double lat = 0.0;
			double lng = 0.0;
			
			try {
				String latStr = data.getLae();
				String lngStr = data.getLoe();
				
				lat = Double.parseDouble(latStr);
				lng = Double.parseDouble(lngStr);
			} catch (Exception e2) {}
			
			LatLng pt = new LatLng(lat, lng);
			// The window is anchored at the order's coordinates as stored, including any east
			// shift, with a -47 vertical offset.
			InfoWindow mInfoWindow = new InfoWindow(viewCache,pt,-47);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_location://定位
			requestLocation();
			break;

		default:
			break;
		}
	}
	
	/**
	 * If the application's location client is already running, only a new fix is requested,
	 * otherwise the client is started. Either way a new listener receives the result.
	 */
	private void requestLocation(){
		//开启定位
		if (((MyApplication) getApplication()).isStartedLocationClient()) {
			((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
		} else {
			((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
		}
		
		Toast.makeText(this, "正在定位...", Toast.LENGTH_SHORT).show();
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			try {
				// mMapView is nulled in onDestroy, so fixes arriving after destruction are
				// dropped.
				if(mBaiduMap != null && location != null){
					// map view 销毁后不在处理新接收的位置
					if (mMapView == null) {
						return;
					}
					MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
							// 设置定位数据的精度信息，单位：米
							.latitude(location.getLatitude())// 设置定位数据的纬度信息
							.longitude(location.getLongitude())// 设置定位数据的经度信息
							.build();

					// Shows the location dot with its accuracy radius in meters, then animates the
					// camera to centre on it.
					mBaiduMap.setMyLocationData(locData);
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_order_map;
	}

	@Override
	public void dataSubmit(int funId) {
		switch (funId) {
		}
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// A TypeToken is needed so the generic List<GrabListEntity> element type survives for
			// parsing.
			result = ResultList.parse(json, new TypeToken< List<GrabListEntity> >() {}.getType());
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList<GrabListEntity> mResult = (ResultList<GrabListEntity>) result;
			if (mResult.isSuccess()) {
				
				// Any open window refers to old data, so it is closed before the list is rebuilt.
				// When the reply is empty, setData still runs but draws nothing.
				mBaiduMap.hideInfoWindow();//地图中被覆盖的信息
				lists.clear();
				if(!StringUtils.isEmpty(mResult.getResult())){
					lists.addAll(mResult.getResult());
				}else{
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
		switch (funId) {

		}
	}
	
	View viewCache = null;
	View popupInfo = null;
	
	@Override
	protected void onPause() {
		//activity 暂停时同时暂停地图控件
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		//activity 恢复时同时恢复地图控件
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		
		try {
			//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
			if (mMapView != null && mBaiduMap != null) {
				// The location layer is turned off before the map view is destroyed, and nulling
				// mMapView makes later location callbacks return early.
				mBaiduMap.setMyLocationEnabled(false);
				mMapView.onDestroy();
				mMapView = null;
				}  
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		super.onDestroy();
	}
	
	private void loadDataGrabSingleListHandler() {
		// The CId was saved by the company login and identifies whose orders are fetched.
		String cid = MyShared.GetString(this, "user.default.CId");
		HttpRequest.GetGrabSingleListHandler(this, true, FUNID1, this, cid);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1000, from the dispatch screen, triggers a reload.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				loadDataGrabSingleListHandler();
				break;
			default:
				break;
			}
		}
	}

	public void on_click(View v) {

	}
	
}
