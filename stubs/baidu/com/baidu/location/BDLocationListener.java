// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the form with one method).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
