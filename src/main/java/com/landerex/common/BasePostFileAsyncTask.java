/*
 * Runs one POST request off the main thread and hands the result to a BaseAsyncTaskInterface.
 * onPreExecute optionally shows a progress dialog and calls dataSubmit. doInBackground checks
 * connectivity, builds the address with HttpUtils.toServer from url plus method, posts either the
 * execute argument map or the string and file maps, and passes the response to dataParse.
 * onPostExecute dismisses the dialog, then calls dataSuccess for a non-null result and dataError
 * for null. A static field holds the newest constructed task so that cancelTask can reach it, and
 * a cancelled task ends through the same failure path.
 */
package com.landerex.common;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.landerex.util.ConnectionUtil;
import com.landerex.widget.MyProgressDialog;

import java.io.File;
import java.util.Map;

public class BasePostFileAsyncTask extends
        AsyncTask<Map<String, String>, Void, Object> {
    /**
     * Each constructor call overwrites this field, even while an earlier task is still running, so
     * cancelTask can reach only the most recently constructed task.
     */
    private static BasePostFileAsyncTask baseAsyncTask;
    private BaseAsyncTaskInterface baseAsyncTaskInterface;

    private Context context;
    private boolean showProgress;
    private Dialog progressDialog;
    /**
     * funId : 当前执行方法
     */
    private int funId;

    /**
     * parameters : 传进来的参数
     */
    private Map<String, String> mapString;
    /**
     * Read only when mapString is non-null; otherwise the request uses the map passed to execute.
     */
    private Map<String, File> mapFile;


    /**
     * param_url ： 要执行请求的url
     */
    private String url;

    /**
     * 方法名
     */
    private String method;


    public BasePostFileAsyncTask(Context context, boolean showProgress,
                                 int funId, String url, String method, BaseAsyncTaskInterface baseAsyncTaskInterface, Map<String, String> mapString, Map<String, File> mapFile) {
        super();
        baseAsyncTask = this;
        this.context = context;
        this.showProgress = showProgress;
        this.funId = funId;
        this.url = url;
        this.method = method;
        this.baseAsyncTaskInterface = baseAsyncTaskInterface;
        this.mapString = mapString;
        this.mapFile = mapFile;
    }

    /**
     * cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled instead of
     * onPostExecute.
     */
    public static void cancelTask() {
        if (baseAsyncTask != null && !baseAsyncTask.isCancelled()) {
            baseAsyncTask.cancel(true);

        }
    }


    @Override
    protected Object doInBackground(Map<String, String>... params) {
        Object result = null;
        String resultStr = "";
        // With no connection, no request is made and the null result leads to the no-network toast
        // and dataError.
        if (!ConnectionUtil.hasInternet(context)) {
            result = null;
        } else {
            // 获取当前执行的方法url地址
            String newUrl = HttpUtils.toServer(context, url + method);
            try {
                // 执行网络请求（没有上传字段时是 BaseAsyncTask 的表单请求，参数由 execute 传入）
                resultStr = mapString == null ? HttpUtils.post(newUrl, params[0]) : HttpUtils.post(newUrl, mapString, mapFile);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request returns before parsing, so dataParse is never called with a
                // partial response.
                return null;
            }
            try {
                // 调用解析函数，返回的数据类型由baseAsyncTaskInterface的实现决定
                result = baseAsyncTaskInterface.dataParse(funId, resultStr);
            } catch (Exception e) {
                // A parse exception leaves result null, so it ends in dataError just like a null
                // returned by dataParse.
                System.out.println("解析数据出错：" + e.toString());
            }
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        try {
            // 显示loading框
            if (showProgress) {
                if (progressDialog == null) {
                    progressDialog = new MyProgressDialog(context, true);
                }
                progressDialog.show();
            }
        } catch (Exception e) {
        }
        // dataSubmit is still called even if showing the dialog threw, because that exception is
        // swallowed above.
        baseAsyncTaskInterface.dataSubmit(funId);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled(Object result) {
        // 取消时同样关闭loading框并通知失败
        onPostExecute(null);
    }

    @Override
    protected void onPostExecute(Object result) {
        // 结束的任务不再由静态字段持有（连同它的界面）
        if (baseAsyncTask == this) {
            // The field is cleared only if it still points to this task, so finishing an older
            // task does not drop the reference to a newer one.
            baseAsyncTask = null;
        }
        try {
            // 关闭loading框
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // 如果返回数据为空
        if (result == null) {
            // Connectivity is checked again at completion, so the toast appears only when the
            // network is down now; failed requests, parse errors and cancellation go straight to
            // dataError.
            if (!ConnectionUtil.hasInternet(context)) {
                Toast.makeText(context, "无网络连接，请检查网络设置！", Toast.LENGTH_SHORT).show();
            }
            baseAsyncTaskInterface.dataError(funId);
        } else {
            baseAsyncTaskInterface.dataSuccess(funId, result);
        }
        super.onPostExecute(result);
    }
}
