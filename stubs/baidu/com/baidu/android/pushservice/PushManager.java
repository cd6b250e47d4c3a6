// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager: start and stop only record whether
// push is on; nothing is sent or received.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static boolean started;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
    }

    public static void stopWork(Context context) {
        started = false;
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }
}
