/*
 * Sets up shared services when the app starts: ImageLoader, initialised only once, with a
 * downloader that redirects the code's server address, and a location client whose built-in
 * listener copies each fix into the static fields. Screens then pick a mode with setLocationOption
 * or setLocationOptionMs and start or request fixes with their own listener; only the latest of
 * those stays registered. The push helpers use the static instance, so they depend on onCreate
 * having run.
 */
package com.landerex.http;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.landerex.common.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/** The application: image loader, location client and push. */
public class MyApplication extends Application {

    /** Last position fix, as strings. */
    public static String lat, lng, currentAddress, city;

    /**
     * Set in onCreate; startWorkBaidu and stopWorkBaidu read it, so they must not run before the
     * application has been created.
     */
    private static MyApplication instance;

    private LocationClient mLocationClient;
    private BDLocationListener mListener;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The guard keeps a configuration that is already in place rather than initialising twice.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .imageDownloader(new ServerImageDownloader(this)).build());
        }
        mLocationClient = new LocationClient(this);
        // Never stored in mListener, so setListener never removes it and the static fields keep
        // updating next to whichever screen listener is current. Doubles become strings, so 31.2
        // becomes "31.2".
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
                currentAddress = location.getAddrStr();
                city = location.getCity();
            }
        });
    }

    /** One fix per request. */
    public void setLocationOption() {
        setOption(0);
    }

    /** A fix every minute. */
    public void setLocationOptionMs() {
        setOption(60 * 1000);
    }

    /**
     * Each call builds a new option, so the mode chosen last wins; scanSpan is the interval in
     * milliseconds, and 60 * 1000 gives 60000.
     */
    private void setOption(int scanSpan) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    public boolean isStartedLocationClient() {
        return mLocationClient.isStarted();
    }

    public void startLocationClient(BDLocationListener listener) {
        setListener(listener);
        mLocationClient.start();
    }

    public void requestLocationClient(BDLocationListener listener) {
        setListener(listener);
        mLocationClient.requestLocation();
    }

    // Each caller passes a new listener that holds its screen: keep only the latest.
    private void setListener(BDLocationListener listener) {
        // Null only before the first start or request call.
        if (mListener != null) {
            mLocationClient.unRegisterLocationListener(mListener);
        }
        mListener = listener;
        mLocationClient.registerLocationListener(listener);
    }

    public static void startWorkBaidu() {
        PushManager.startWork(instance, PushConstants.LOGIN_TYPE_API_KEY, "");
    }

    public static void stopWorkBaidu() {
        PushManager.stopWork(instance);
    }

    public static void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** Loads images written with the code's server address from the server_url setting instead. */
    private static class ServerImageDownloader extends BaseImageDownloader {

        ServerImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            // Only the address used for the connection is rewritten; the URL given to displayImage
            // stays as written.
            return super.createConnection(HttpUtils.toServer(context, url), extra);
        }
    }
}
