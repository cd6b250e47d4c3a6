/*
 * Service that, for users whose stored type is "6", starts the application's location client or
 * reuses it, and uploads each fix that has an address. onCreate registers a MyLocationListenner,
 * whose callback caches the position in MyApplication statics and calls loadDataOnLineHandler. The
 * HttpRequest reply then returns through dataParse and dataSuccess, or through dataError, matched
 * by FUNID1.
 */
package com.landerex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.HttpRequest;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.util.KEY;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

public class CountService extends Service implements BaseAsyncTaskInterface {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null gives any bind attempt no binder.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		
		String Type = MyShared.GetString(this, KEY.TYPE);
		if ("6".equals(Type)) {
			// If the client is already running, a new listener is requested on it rather than
			// starting it a second time.
			if (((MyApplication) getApplication()).isStartedLocationClient()) {
				((MyApplication) getApplication()).requestLocationClient(new MyLocationListenner());
			} else {
				((MyApplication) getApplication()).startLocationClient(new MyLocationListenner());
			}
		}
	}
	

	class ServiceBinder extends Binder {
		public CountService getService() {
			return CountService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void dataSubmit(int funid) {
	}

	/**
	 * Request id sent with the upload and matched in dataParse and dataSuccess; any other id
	 * parses to null.
	 */
	private final int FUNID1 = 100;

	@Override
	public Object dataParse(int funid, String json) {
		Object object = null;
		switch (funid) {
		case FUNID1:
			object = Result.parse(json);
			break;
		}
		return object;
	}

	@Override
	public void dataSuccess(int funid, Object object) {
		switch (funid) {
		case FUNID1:
			Result mResult = (Result) object;
			if (mResult.isSuccess()) {
			}
			break;
		}
	}

	@Override
	public void dataError(int funid) {
		// Every failed request, whatever its id, shows the same reload toast.
		MyToast.showLongToast(this, "获取数据失败，请重新加载");
	}

	// 上传当前用户位置
	private void loadDataOnLineHandler(String Mapx, String Mapy) {
		String userId = MyShared.GetString(this, KEY.USERID);
		HttpRequest.UpdateUserHandlerLocation(this, false, FUNID1, this, userId, Mapx, Mapy);
	}

	//得到定位结果
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Coordinates become strings by concatenation, e.g. 116.4 becomes "116.4", before they
			// are cached and uploaded.
			MyApplication.lng = location.getLongitude() + "";
			MyApplication.lat = location.getLatitude() + "";
			MyApplication.currentAddress = location.getAddrStr();
			MyApplication.city = location.getCity();
			System.out.println("MyApplication.lng:" + MyApplication.lng);
			System.out.println("MyApplication.lat" + MyApplication.lat);
			System.out.println("MyApplication.currentAddress" + MyApplication.currentAddress);
			
			// The type is read again on each fix, so once it is no longer "6", fixes are still
			// cached but are not uploaded.
			String Type = MyShared.GetString(CountService.this, KEY.TYPE);
			if ("6".equals(Type)) {
				// Fixes with no address string are not uploaded.
				if (!StringUtils.isEmpty(MyApplication.currentAddress)) {
					loadDataOnLineHandler(MyApplication.lng, MyApplication.lat);
				}
			}
			System.out.println("这里开始啦1：：：：：：：");
		}
	}
}
