/*
 * Collects a fault description, a contact name and a phone number for the device passed in the
 * "item" intent extra, and submits them through HttpRequest. The request also sends the stored
 * "user.default.CId" value. The reply comes back through the BaseAsyncTaskInterface callbacks,
 * tagged FUNID1. dataParse turns the JSON into a Result, and dataSuccess either finishes with
 * RESULT_OK or shows the server's message.
 */
package com.landerex.activity.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.WuyeDeviceListEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

public class DeviceBaoxiuActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Request tag passed to HttpRequest and matched again in dataParse and dataSuccess, so the
     * reply is routed to the branch that handles this submit.
     */
    private final int FUNID1 = 100;

    private EditText m_content;
    private EditText m_name;
    private EditText m_phone;
    private TextView m_submit;

    private WuyeDeviceListEntity item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadData calls item.getId() with no null check, so callers must always put this extra.
        item = (WuyeDeviceListEntity) getIntent().getSerializableExtra("item");
        setTitle("设备报修");
        initView();
        initData();
    }

    private void initView() {
        m_content = (EditText) getViewById(R.id.m_content);
        m_name = (EditText) getViewById(R.id.m_name);
        m_phone = (EditText) getViewById(R.id.m_phone);
        m_submit = (TextView) getViewById(R.id.m_submit);
    }

    private void initData() {
        m_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_submit:
                if (validate()) {
                    // The keyboard is hidden only after validation passes, so a failed check
                    // leaves it open for correction.
                    MyApplication.hideSoftInput(v);
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_wuye_device_baoxiu;
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, so at most one toast
     * shows per tap.
     */
    private boolean validate() {
        boolean isOK = true;
        if (StringUtils.isEmpty(m_content)) {
            Toast.makeText(this, "请输入故障描述", Toast.LENGTH_LONG).show();
            isOK = false;
        } else if (StringUtils.isEmpty(m_name)) {
            Toast.makeText(this, "请输入联系人", Toast.LENGTH_LONG).show();
            isOK = false;
        } else if (StringUtils.isEmpty(m_phone)) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_LONG).show();
            isOK = false;
        }

        return isOK;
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
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                Result mResult = (Result) result;
                // RESULT_OK tells the caller the repair was filed. On failure the screen stays
                // open and the typed text is kept, so the user can resubmit.
                if (mResult.isSuccess()) {
                    MyToast.showLongToast(this, "提交成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    private void loadData() {
        // The CId is read from shared preferences at submit time, not cached, so it reflects
        // whatever is stored when the button is tapped.
        String cid=MyShared.GetString(this,"user.default.CId");
        HttpRequest.GetCEbSubmitHandler(DeviceBaoxiuActivity.this, true, FUNID1, this, item.getId(),cid,StringUtils.getEditText(m_content),StringUtils.getEditText(m_name),StringUtils.getEditText(m_phone));
    }
}
