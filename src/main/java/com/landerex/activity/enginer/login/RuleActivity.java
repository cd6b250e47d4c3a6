/*
 * Shows an agreement screen titled "协议" with a single text view. When a FUNID1 response arrives it
 * is parsed into a Result, and on success the "Content" field of its result is shown in the text
 * view, while a failure shows the server message as a toast. The screen has no clickable controls
 * of its own.
 */
package com.landerex.activity.enginer.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.http.Result;
import com.landerex.util.JsonUtil;
import com.landerex.util.MyToast;

public class RuleActivity extends BaseTitleActivity implements View.OnClickListener,
        BaseAsyncTaskInterface {

    private TextView m_content;

    /**
     * Request id that dataParse and dataSuccess use to recognize the agreement response.
     */
    private final int FUNID1 = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("协议");
        updateSuccessView();
        initView();
        initData();

        loadData();
    }

    private void initView() {
        // The view is looked up with getViewById, the lookup helper from BaseTitleActivity.
        m_content = (TextView) getViewById(R.id.m_content);
    }

    private void initData() {

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_rule;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = Result.parse(json);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {

        switch (funId) {
            case FUNID1:
                Result mResult = (Result) result;
                if (mResult.isSuccess()) {
                    // Only the "Content" field of the result is shown; anything else in the
                    // response is ignored.
                    String Content = JsonUtil.getString(mResult.getResult(),
                            "Content");
                    m_content.setText(Content);
                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    private void loadData() {
    }

}
