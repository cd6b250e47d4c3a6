/*
 * Holds shared image display options for avatars and a helper that opens the phone dialer.
 */
package com.landerex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.landerex.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Common {

    private static DisplayImageOptions headOptions;

    /**
     * 头像的默认显示配置（加载中/失败/空地址时显示默认头像）
     */
    public static DisplayImageOptions getDefaultHeadOptions() {
        // Built on the first call and reused afterwards, so every caller shares one options
        // object.
        if (headOptions == null) {
            headOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.head_default)
                    .showImageForEmptyUri(R.drawable.head_default)
                    .showImageOnFail(R.drawable.head_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return headOptions;
    }

    /**
     * 拨打电话（打开拨号界面）
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the number is appended to
        // "tel:" as given, without encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
