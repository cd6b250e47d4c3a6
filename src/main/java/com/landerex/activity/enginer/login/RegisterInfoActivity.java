/*
 * Collects the profile for the second registration step and submits it together with the phone and
 * password passed in by RegisterActivity. On creation it fetches the region list under FUNID1 into
 * lists, and the user then picks a region in City1Activity (request 1000) and a company in
 * CompanyActivity (request 2000). Each pick comes back through onActivityResult. The region choice
 * keeps the third-level entity whose company list feeds the company picker, and choosing a new
 * region clears any earlier company. Registering checks the fields and submits under FUNID2, and
 * isChange decides whether Back leaves at once or first asks to confirm.
 */
package com.landerex.activity.enginer.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.dialog.DialogAlert;
import com.landerex.entity.City1ListEntity;
import com.landerex.entity.City2ListEntity;
import com.landerex.entity.City3ListEntity;
import com.landerex.entity.CompayListEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterInfoActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {

    private LinearLayout mRoot;
    private LinearLayout mRLayout2;
    private ToggleButton mTogglebtnPush1;
    private LinearLayout mRLayout3;
    private EditText mTv3;
    private LinearLayout mRLayout4;
    private EditText mTv4;
    private LinearLayout mRLayout5;
    private EditText mTv5;
    private LinearLayout mRLayout6;
    private EditText mTv6;
    private LinearLayout mRLayout7;
    private TextView mTv7;
    private LinearLayout mRLayout8;
    private TextView mTv8;
    private TextView mRegister;
    private TextView mTv2;

    /**
     * Request ids that tie each HttpRequest call to its branch in dataParse and dataSuccess.
     */
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;

    /**
     * The third-level region from the last pick; its getCompany() list is what the company picker
     * shows, and it stays null until a region is chosen.
     */
    private City3ListEntity entity;
    /**
     * Region tree sent to City1Activity; it is refilled in place by the FUNID1 response, so it is
     * empty if the picker opens before that response arrives.
     */
    private ArrayList<City1ListEntity> lists;

    private String phone = "";
    private String pwd = "";
    /**
     * Id of the chosen company, sent with the registration; it is cleared whenever a new region is
     * picked.
     */
    private String Cid = "";

    /**
     * Becomes true only after a successful registration, so that Back no longer shows the confirm
     * dialog.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isChange = false;
        lists = new ArrayList<City1ListEntity>();

        // Both values come from RegisterActivity after the code check; this screen never edits
        // them.
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");

        setTitle("完善资料");
        updateSuccessView();
        initView();
        initData();
        // The region list is requested right away, so it is usually ready before the user opens
        // the region picker.
        loadDataCompanyListHandler();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_register_info;
    }

    private void initView() {
        mRoot = (LinearLayout) findViewById(R.id.m_root);
        mRLayout2 = (LinearLayout) findViewById(R.id.m_r_layout2);
        mTv2 = (TextView) findViewById(R.id.m_tv2);
        mTogglebtnPush1 = (ToggleButton) findViewById(R.id.m_togglebtn_push1);
        mRLayout3 = (LinearLayout) findViewById(R.id.m_r_layout3);
        mTv3 = (EditText) findViewById(R.id.m_tv3);
        mRLayout4 = (LinearLayout) findViewById(R.id.m_r_layout4);
        mTv4 = (EditText) findViewById(R.id.m_tv4);
        mRLayout5 = (LinearLayout) findViewById(R.id.m_r_layout5);
        mTv5 = (EditText) findViewById(R.id.m_tv5);
        mRLayout6 = (LinearLayout) findViewById(R.id.m_r_layout6);
        mTv6 = (EditText) findViewById(R.id.m_tv6);
        mRLayout7 = (LinearLayout) findViewById(R.id.m_r_layout7);
        mTv7 = (TextView) findViewById(R.id.m_tv7);
        mRLayout8 = (LinearLayout) findViewById(R.id.m_r_layout8);
        mTv8 = (TextView) findViewById(R.id.m_tv8);
        mRegister = (TextView) findViewById(R.id.m_register);
    }

    private void initData() {
        mRLayout7.setOnClickListener(this);
        mRLayout8.setOnClickListener(this);
        mRegister.setOnClickListener(this);

        mTogglebtnPush1.setChecked(true);
        mTogglebtnPush1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        mTogglebtnPush1.setChecked(isChecked);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_r_layout7:
                Intent intent = new Intent(this, City1Activity.class);
                // The list is sent as a Serializable extra, and the picked item1, item2 and item3
                // come back under request code 1000.
                intent.putExtra("list", lists);
                startActivityForResult(intent, 1000);
                break;
            case R.id.m_register:
                if (validate()) {
                    MyApplication.hideSoftInput(v);
                    loadDataRegisterHandler();
                }
                break;
            case R.id.m_r_layout8:
                // Region text is required first because the company choices come from entity,
                // which is set only when a region is picked.
                if (StringUtils.isEmpty(mTv7)) {
                    MyToast.showLongToast(this, "请选择地区", 1);
                } else {
                    Intent intent1 = new Intent(this, CompanyActivity.class);
                    intent1.putExtra("list", (ArrayList<CompayListEntity>) entity
                            .getCompany());
                    startActivityForResult(intent1, 2000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = ResultList.parse(json,
                        new TypeToken<List<City1ListEntity>>() {
                        }.getType());

                break;
            case FUNID2:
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
                ResultList mResult = (ResultList) result;
                if (mResult.isSuccess()) {
                    // The list is cleared before it is refilled, so a repeat response replaces the
                    // data instead of appending duplicates.
                    lists.clear();
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                    }
                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
            case FUNID2:
                Result mResult2 = (Result) result;
                if (mResult2.isSuccess()) {
                    isChange = true;
                    MyToast.showLongToast(this, "注册成功，等待审核！");
                    Intent intent = new Intent(RegisterInfoActivity.this, LoginEnginerActivity.class);
                    // CLEAR_TOP brings back an existing LoginEnginerActivity and removes the
                    // screens above it, including this one and RegisterActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    MyToast.showLongToast(this, mResult2.getMsg());
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    /**
     * 验证
     */
    private boolean validate() {
        // Fields are checked top to bottom and only the first empty one is reported, for example a
        // filled name with an empty ID number gives "请输入身份证号".
        if (StringUtils.isEmpty(mTv3)) {
            MyToast.showLongToast(this, "请输入真实名称", 1);
        } else if (StringUtils.isEmpty(mTv4)) {
            MyToast.showLongToast(this, "请输入身份证号", 1);
        } else if (StringUtils.isEmpty(mTv5)) {
            MyToast.showLongToast(this, "请输入操作证号", 1);
        } else if (StringUtils.isEmpty(mTv6)) {
            MyToast.showLongToast(this, "请输入电子邮箱", 1);
        } else if (StringUtils.isEmpty(mTv7)) {
            MyToast.showLongToast(this, "请选择地区", 1);
        } else if (StringUtils.isEmpty(mTv8)) {
            MyToast.showLongToast(this, "请选择公司", 1);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取公司列表
     */
    private void loadDataCompanyListHandler() {
        HttpRequest.GetCompanyListHandler(this, false, FUNID1, this);
    }

    /**
     * 提交
     */
    private void loadDataRegisterHandler() {

        // The push toggle becomes "0" when checked and "1" when not, and the region is sent as the
        // displayed text joined by spaces, together with Cid.
        HttpRequest.GetRegisterHandler(this, true, FUNID2, this, phone, pwd,
                StringUtils.getEditText(mTv6), StringUtils.getEditText(mTv3),
                (mTogglebtnPush1.isChecked() ? "0" : "1"),
                StringUtils.getEditText(mTv7), Cid,
                StringUtils.getEditText(mTv4), StringUtils.getEditText(mTv5));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers return a result code other than RESULT_OK and change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    City3ListEntity item3 = (City3ListEntity) data
                            .getSerializableExtra("item3");
                    City2ListEntity item2 = (City2ListEntity) data
                            .getSerializableExtra("item2");
                    City1ListEntity item1 = (City1ListEntity) data
                            .getSerializableExtra("item1");
                    entity = item3;
                    // The label joins the three level names with single spaces, for example "A B
                    // C" from levels A, B and C.
                    mTv7.setText(item1.getName() + " " + item2.getName() + " "
                            + item3.getName());

                    // A company belongs to the old region, so the company id and name are reset
                    // whenever a new region is picked.
                    Cid = "";
                    mTv8.setText("");

                    break;
                case 2000:
                    CompayListEntity item = (CompayListEntity) data
                            .getSerializableExtra("item");
                    // Only the id is kept for submission; the name is only displayed.
                    Cid = item.getId();
                    mTv8.setText(item.getName());
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public void onBtnCancel() {
        // Before a successful registration, Back shows a dialog: its cancel callback closes the
        // dialog and the screen, and its ok callback only closes the dialog.
        if (isChange) {
            super.onBtnCancel();
        } else {
            Dialog dlg = new DialogAlert(RegisterInfoActivity.this, new DialogAlertListener() {

                @Override
                public void onDialogOk(Dialog dialog, Object param) {
                    dialog.cancel();
                }

                @Override
                public void onDialogControl(Dialog dialog, Object param) {

                }

                @Override
                public void onDialogCreate(Dialog dialog, Object param) {

                }

                @Override
                public void onDialogCancel(Dialog dialog, Object param) {
                    dialog.cancel();
                    finish();
                }
            }, "", "亲~~您还没有填写完整，\n确定放弃注册?", "离开", "继续");
            dlg.show();
        }

    }

}
