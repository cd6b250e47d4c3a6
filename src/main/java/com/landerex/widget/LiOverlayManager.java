/*
 * Adds a list of marker options to a Baidu map, can zoom to show them, and reports marker taps
 * with their index. The expected order is setData, addToMap, then zoomToSpan. The map must be
 * given this object as its marker click listener, since nothing here registers it.
 */
package com.landerex.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.landerex.util.ICustomListener;

import java.util.ArrayList;
import java.util.List;

/** Puts a list of markers on a map and hands the tapped one to an ICustomListener. */
public class LiOverlayManager implements BaiduMap.OnMarkerClickListener {

    private BaiduMap mBaiduMap;
    private ICustomListener mListener;
    private List<OverlayOptions> mOptions = new ArrayList<OverlayOptions>();
    private List<Overlay> mOverlays = new ArrayList<Overlay>();

    public LiOverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setCustomListener(ICustomListener listener) {
        mListener = listener;
    }

    public void setData(List<OverlayOptions> options) {
        mOptions = options;
    }

    public void addToMap() {
        for (OverlayOptions option : mOptions) {
            // Overlays are appended and never cleared, so a second addToMap adds the same options
            // again, and later indexes count from the first batch.
            mOverlays.add(mBaiduMap.addOverlay(option));
        }
    }

    public void zoomToSpan() {
        if (mOverlays.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlays) {
            // Only marker overlays set the bounds.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** The listener gets (0, the Marker, its index). */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int position = mOverlays.indexOf(marker);
        if (position < 0) {
            // Returns false for a marker this manager did not add, so the map can handle it.
            return false;
        }
        if (mListener != null) {
            mListener.onCustomListener(0, marker, position);
        }
        return true;
    }
}
