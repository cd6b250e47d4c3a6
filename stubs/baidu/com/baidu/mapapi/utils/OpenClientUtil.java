// Stand-in for the Baidu map SDK's com.baidu.mapapi.utils.OpenClientUtil: opens nothing (no app store here).
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {

    public static void getLatestBaiduMapApp(Context context) {
    }
}
