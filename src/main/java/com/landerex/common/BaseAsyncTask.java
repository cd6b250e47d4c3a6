/*
 * Builds on BasePostFileAsyncTask by passing null for its last two constructor arguments and
 * forwarding every other argument unchanged.
 */
package com.landerex.common;

import android.content.Context;

/**
 * 普通请求：execute(params) 传入的参数以表单 POST 发送；进度框、无网络提示和回调与上传相同
 */
public class BaseAsyncTask extends BasePostFileAsyncTask {

    public BaseAsyncTask(Context context, boolean showProgress,
                         int funId, String url, String method, BaseAsyncTaskInterface baseAsyncTaskInterface) {
        super(context, showProgress, funId, url, method, baseAsyncTaskInterface, null, null);
    }
}
