/*
 * Shows a server page in a WebView, with the title and address taken from the launching intent.
 * onCreate resolves the address through HttpUtils.toServer, and initData configures the WebView
 * and loads it. CustomWebClient drives the retry label: onPageStarted shows a loading text and
 * resets haveError, onReceivedError sets the flag, and onPageFinished shows a retry prompt or
 * hides the label. Tapping the label reloads the same address. The BaseAsyncTaskInterface methods
 * parse FUNID1 and FUNID2 replies with Result and toast the message on failure.
 */
package com.landerex.activity.enginer.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpUtils;
import com.landerex.http.Result;
import com.landerex.util.ConnectionUtil;
import com.landerex.util.MyToast;

public class WebviewActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private WebView m_webview;
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    private TextView tvRetry;

    /**
     * Both start empty, but onCreate replaces them with whatever the intent carries.
     */
    private String title = "", url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        // The raw url extra passes through HttpUtils.toServer before loading, and the retry click
        // reloads this resolved value.
        url = HttpUtils.toServer(this, getIntent().getStringExtra("url"));
        setTitle(title);

        initView();
        initData();
    }

    private void initView() {
        m_webview = (WebView) getViewById(R.id.m_webview);

        tvRetry = (TextView) getViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(this);
    }

    private void initData() {
        m_webview.setHorizontalScrollBarEnabled(false);
        m_webview.setVerticalScrollBarEnabled(false);
        // JavaScript is on and the cache mode is LOAD_NO_CACHE, so every load, a retry included,
        // fetches the page from the network.
        m_webview.getSettings().setJavaScriptEnabled(true);
        m_webview.getSettings().setSupportZoom(false);
        m_webview.getSettings().setBuiltInZoomControls(false);
        m_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // SINGLE_COLUMN fits the content to the screen width, and with zoom turned off the page
        // can only be scrolled.
        m_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        m_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        m_webview.setVerticalScrollBarEnabled(false);
        m_webview.setVerticalScrollbarOverlay(false);
        m_webview.setHorizontalScrollBarEnabled(false);
        m_webview.setHorizontalScrollbarOverlay(false);
        m_webview.setWebViewClient(new CustomWebClient());
        m_webview.loadUrl(url);
    }

    /**
     * Wraps a body fragment in a full document whose viewport meta fixes the scale to the device
     * width and whose style caps images at the screen width while keeping their proportions.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_retry:
                m_webview.loadUrl(url);
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String data) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = Result.parse(data);
                break;
            case FUNID2:
                result = Result.parse(data);
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object obj) {
        Result mResult;
        switch (funId) {
            case FUNID1:
                mResult = (Result) obj;
                if (!mResult.isSuccess()) {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
            case FUNID2:
                mResult = (Result) obj;
                if (!mResult.isSuccess()) {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    class CustomWebClient extends WebViewClient {

        /**
         * Error flag for the current load: cleared when it starts, set by onReceivedError and read
         * when it finishes.
         */
        private boolean haveError;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            tvRetry.setText("加载中...");
            tvRetry.setEnabled(false);
            haveError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The label is enabled again only here, so a tap while loading cannot start a second
            // load.
            tvRetry.setEnabled(true);
            if (haveError) {
                tvRetry.setText("加载失败,点击屏幕重试");
                tvRetry.setVisibility(View.VISIBLE);
            } else {
                tvRetry.setVisibility(View.GONE);
            }
            // With no connection the label is shown even if no error was reported; its text then
            // stays the loading text set at the start unless an error replaced it.
            if (!ConnectionUtil.hasInternet(WebviewActivity.this)) {
                tvRetry.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            haveError = true;
        }
    }

}
