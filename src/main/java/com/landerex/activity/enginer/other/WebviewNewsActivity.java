/*
 * Shows one news item passed as Intent extra "item": its title, time, source, read count and image
 * fill the views, and its HTML content is wrapped and loaded into a WebView. It reuses the brand
 * detail layout and hides that layout's model line. It then sends an update request for the item
 * id under FUNID1. dataParse turns each reply into a Result, and dataSuccess reacts only to
 * failures, by showing the server message.
 */
package com.landerex.activity.enginer.other;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.NewsListEntity;
import com.landerex.http.Result;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 资讯详情界面
 */
public class WebviewNewsActivity extends BaseTitleActivity implements
		OnClickListener, BaseAsyncTaskInterface {
	private final int FUNID1 = 100, FUNID2 = 200;
	private TextView mName, mXinghao, mTime, mLaiyuan, mRead;
	private ImageView mImg;
	private WebView m_webview;
	private String content = "";
	private NewsListEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadDataDynamicUpdateHandler reads entity.getId(), so callers must pass this extra.
		entity = (NewsListEntity) getIntent().getSerializableExtra("item");
		setTitle("资讯详情");
		initView();
		initData();
		// initData never fills the model line here, so it is hidden. This runs after initData,
		// whether or not entity is null.
		mXinghao.setVisibility(View.GONE);
		loadDataDynamicUpdateHandler();
	}

	private void initView() {
		mName = (TextView) findViewById(R.id.m_name);
		mXinghao = (TextView) findViewById(R.id.m_xinghao);
		mTime = (TextView) findViewById(R.id.m_time);
		mLaiyuan = (TextView) findViewById(R.id.m_laiyuan);
		mRead = (TextView) findViewById(R.id.m_read);
		mImg = (ImageView) findViewById(R.id.m_img);
		m_webview = (WebView) getViewById(R.id.m_webview);
	}
	private void initData() {
		if(entity != null){
			mName.setText(entity.getName());
			mTime.setText(entity.getCreateTime());
			mLaiyuan.setText(entity.getUpSysId());
			mRead.setText("阅读："+entity.getReadNum());
			Utils.setPicHeightExLinearLayout(this, mImg, 695, 375, 1, 20);
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/"+entity.getImg(),
					mImg);
			content = entity.getContent();
				m_webview.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
				m_webview.setVerticalScrollBarEnabled(false);// 垂直不显示小方块
				// 启用支持javascript
				m_webview.getSettings().setJavaScriptEnabled(true);
				m_webview.getSettings().setSupportZoom(false);
				m_webview.getSettings().setBuiltInZoomControls(false);
				m_webview.getSettings().setDefaultTextEncodingName("UTF-8");
				m_webview.getSettings().setLayoutAlgorithm(
						LayoutAlgorithm.SINGLE_COLUMN);
				m_webview.getSettings().setCacheMode(
						WebSettings.LOAD_NO_CACHE);
				m_webview.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				m_webview.setVerticalScrollBarEnabled(false); 
				m_webview.setVerticalScrollbarOverlay(false);
				m_webview.setHorizontalScrollBarEnabled(false);
				m_webview.setHorizontalScrollbarOverlay(false);
				// The content is wrapped by getHtmlData first; a null content shows as the word
				// "null" through string concatenation.
				m_webview.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "UTF-8", null);
		}
	}

	   /**
	    * Sets the viewport to the device width with zoom off and caps images at 100% width, so
	    * pictures fit the screen.
	    */
	   private String getHtmlData(String bodyHTML) {  
	        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";  
	        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";  
	    } 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_webview:

			break;
          }
	}
	@Override
	public int getMainLayout() {
		// The layout is shared with the brand screen, so it must contain every id that initView
		// looks up.
		return R.layout.activity_webviewdetail_brand;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		// Both request ids parse to a Result; any other id returns null.
		switch (funId) {
		case FUNID1:
			result = Result.parse(json);
			break;
		case FUNID2:
			result = Result.parse(json);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		Result mResult = null;
		switch (funId) {
		case FUNID1:
			mResult = (Result) result;
			if (!mResult.isSuccess()) {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		// Only a failure is shown; a successful reply changes nothing on this screen.
		case FUNID2:
			mResult = (Result) result;
			if (!mResult.isSuccess()) {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	private void loadDataDynamicUpdateHandler(){
		HttpRequest.GetDynamicUpdateHandler(this, false,FUNID1, this,
				entity.getId());
	}
	
	/**
	 * Uses the same collect call as the brand screen, sending the item id, the stored user id and
	 * the IsCollect flag under FUNID2.
	 */
	private void loadDataDocumentCollectHandler(String IsCollect){
		String userId = MyShared.GetString(this,
				"user.default.userid");
		HttpRequest.GetDocumentCollectHandler(this, true, FUNID2, this,
				entity.getId(),userId,IsCollect);
	}
}
