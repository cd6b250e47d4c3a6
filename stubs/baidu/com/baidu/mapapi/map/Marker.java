// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker. MapView shows it as an ImageView whose tag is
// this Marker; clicking that view fires BaiduMap.OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;
    final BitmapDescriptor icon;
    View view;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo, int zIndex) {
        super(extraInfo, zIndex);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
