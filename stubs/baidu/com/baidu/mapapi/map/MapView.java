// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView. A FrameLayout with no map tiles: each Marker of
// its BaiduMap is a child ImageView (tag = the Marker; click = marker click) and the shown InfoWindow is a child
// (its own view). Points are placed by fitting the markers' lat/lng box into the view, each view kept whole
// inside it; a click on the view itself is a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    boolean loaded;
    private float touchX = -1, touchY = -1;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    void addMarkerView(final Marker marker) {
        ImageView view = new ImageView(getContext());
        if (marker.icon != null) {
            marker.icon.applyTo(view);
        }
        view.setTag(marker);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.markerClicked(marker);
            }
        });
        marker.view = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void addInfoWindowView(InfoWindow window) {
        addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Marker marker : map.markers) {
            place(marker.view, marker.getPosition(), 0);
        }
        if (map.infoWindow != null) {
            place(map.infoWindow.view, map.infoWindow.position, map.infoWindow.yOffset);
        }
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.mapLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.mapTouched(event);
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        double[] box = box();
        float x = touchX < 0 ? getWidth() / 2f : touchX;
        float y = touchY < 0 ? getHeight() / 2f : touchY;
        LatLng latLng = box == null ? new LatLng(0, 0)
                : new LatLng(unfit(box[0], box[1], getHeight() - y, getHeight()), unfit(box[2], box[3], x, getWidth()));
        map.mapClicked(latLng);
        return true;
    }

    /** Lays the view out with its bottom centre at the point (moved by yOffset pixels), shifted to lie whole inside the map. */
    private void place(View view, LatLng position, int yOffset) {
        double[] box = box();
        int x = fit(box[2], box[3], position.longitude, getWidth());
        int y = getHeight() - fit(box[0], box[1], position.latitude, getHeight()) + yOffset;
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int left = Math.max(0, Math.min(x - w / 2, getWidth() - w));
        int top = Math.max(0, Math.min(y - h, getHeight() - h));
        view.layout(left, top, left + w, top + h);
    }

    /** {minLat, maxLat, minLng, maxLng} of the markers and the InfoWindow, or null when there are none. */
    private double[] box() {
        double[] box = null;
        for (Marker marker : map.markers) {
            box = include(box, marker.getPosition());
        }
        if (map.infoWindow != null) {
            box = include(box, map.infoWindow.position);
        }
        return box;
    }

    private static double[] include(double[] box, LatLng p) {
        if (box == null) {
            return new double[] { p.latitude, p.latitude, p.longitude, p.longitude };
        }
        return new double[] { Math.min(box[0], p.latitude), Math.max(box[1], p.latitude),
                Math.min(box[2], p.longitude), Math.max(box[3], p.longitude) };
    }

    private int pad() {
        return (int) (32 * getResources().getDisplayMetrics().density);
    }

    private int fit(double min, double max, double value, int size) {
        if (max - min < 1e-12 || size <= 2 * pad()) {
            return size / 2;
        }
        return (int) Math.round(pad() + (value - min) / (max - min) * (size - 2 * pad()));
    }

    private double unfit(double min, double max, float pixel, int size) {
        if (max - min < 1e-12 || size <= 2 * pad()) {
            return (min + max) / 2;
        }
        return min + (pixel - pad()) / (size - 2 * pad()) * (max - min);
    }
}
