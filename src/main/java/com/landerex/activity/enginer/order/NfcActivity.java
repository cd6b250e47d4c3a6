/*
 * Reads NFC tags while the screen is in the foreground, turns each tag ID into a hex string and
 * asks the user through a dialog what to do with it. One choice sends a sign-in request carrying
 * the tag, and a successful reply marks the matching stored tasks with status "10". Another choice
 * opens the detail screen, but only after canNext has checked the stored task list and a timer
 * kept in shared preferences. The ready flag ignores new scans from the moment a tag is read until
 * a dialog or request outcome sets it back to true.
 */
package com.landerex.activity.enginer.order;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.dialog.DialogAlert;
import com.landerex.dialog.DialogAlertNfc;
import com.landerex.dialog.DialogAlertOk;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.JsonUtil;
import com.landerex.util.MyShared;
import com.landerex.util.StringUtils;

import java.util.List;

/**
 * NFC 扫描界面
 */
public class NfcActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request id for the sign-in call; its reply comes back through dataParse and dataSuccess.
     */
    private final int FUNID1 = 100;

    /**
     * Status text that also opens the NFC settings when clicked.
     */
    private TextView tv_setnfc;
    private LinearLayout lay_1;
    private ImageView img_saomiao;

    //nfc
    private IntentFilter[] mFilters;
    /**
     * Each inner array is one set of tag technologies, so a tag supporting any one of the three
     * classes matches the dispatch.
     */
    private String[][] mTechLists;
    private NfcAdapter nfcAdapter;
    /**
     * Reopens this same activity with FLAG_ACTIVITY_SINGLE_TOP, so a scanned tag arrives in
     * onNewIntent instead of starting a new instance.
     */
    private PendingIntent pendingIntent;

    /**
     * Hex ID of the last scanned tag, read later by the dialog callbacks and by canNext.
     */
    private String idString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫描");
        updateSuccessView();

        tv_setnfc = (TextView) getViewById(R.id.tv_setnfc);
        lay_1 = (LinearLayout) getViewById(R.id.lay_1);
        img_saomiao = (ImageView) getViewById(R.id.img_saomiao);
        // The int alpha is on a 0 to 255 scale, so 100 makes the image roughly 40 percent opaque.
        img_saomiao.setAlpha(100);

        // Without an adapter, nfcAdapter stays null and no click listeners are set; onResume
        // checks for null before using it.
        if (!hasNfc(this)) {
            tv_setnfc.setText("该手机不支持NFC功能");
        } else {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

            IntentFilter ntech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            mFilters = new IntentFilter[]{ntech};
            mTechLists = new String[][]{{MifareClassic.class.getName()}, {NfcV.class.getName()},
                    {MifareUltralight.class.getName()}};
            tv_setnfc.setOnClickListener(this);
            lay_1.setOnClickListener(this);
        }

    }

    /**
     * Returns true only when the system supplies a default NFC adapter; a null context gives
     * false.
     */
    public static boolean hasNfc(Context con) {
        boolean bRet = false;
        if (con == null) {
            return bRet;
        }
        NfcManager manager = (NfcManager) con.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter != null) {
            bRet = true;
        }
        return bRet;
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_nfc;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Foreground dispatch routes tags to this activity while it is resumed; isEnabled tells
        // whether NFC is switched off in settings.
        if (hasNfc(this) && nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, this.pendingIntent, mFilters, mTechLists);
            if (nfcAdapter.isEnabled()) {
                tv_setnfc.setText("NFC监听中...");
            } else {
                tv_setnfc.setText("请在设置中打开NFC");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android requires foreground dispatch to be turned off before the activity finishes
        // pausing.
        if (hasNfc(this)) {
            nfcAdapter.disableForegroundDispatch(this);
        }

    }


    /**
     * Scan gate: set to false when a tag is read, and back to true by the dialogs, by dataSuccess
     * or by dataError.
     */
    private boolean ready = true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in line with the latest tag intent.
        setIntent(intent);
        resolveIntent(intent);
    }

    private void resolveIntent(Intent intent) {
        String action = intent.getAction();
        // Tags read while ready is false are dropped, not queued.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) && ready) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.discovered_tag_notification);
            // Frees the player once the notification sound ends.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
            Tag t = (Tag) intent.getExtras().get(NfcAdapter.EXTRA_TAG);
            byte[] idarr = t.getId();
            idString = convertByteArray(idarr);
            System.out.println("idString:" + idString);
            // Blocks further scans until the dialog below is resolved.
            ready = false;

            Dialog dlg = new DialogAlertNfc(this, new DialogAlertListener() {
                @Override
                public void onDialogOk(Dialog dialog, Object param) {
                    dialog.cancel();
                    // Parameter "1" sends the sign-in request, and ready is restored by its
                    // outcome. Parameter "2" goes to the detail screen if canNext allows it. Any
                    // other value just re-enables scanning.
                    if (param.toString().equals("1")) {
                        loadDataTakeSignHandler(idString);
                    } else if (param.toString().equals("2")) {
                        // When canNext refuses, it shows its own dialog, and that dialog sets
                        // ready back to true.
                        if (canNext()) {
                            ready = true;
                            Intent intent = new Intent(NfcActivity.this, NfcDetailActivity.class);
                            intent.putExtra("tagId", idString);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ready = true;
                    }
                }

                @Override
                public void onDialogCreate(Dialog dialog, Object param) {

                }

                @Override
                public void onDialogCancel(Dialog dialog, Object param) {
                    dialog.cancel();
                    ready = true;
                }

                @Override
                public void onDialogControl(Dialog dialog, Object param) {

                }
            }, "", "提示", "取消", "确定");
            dlg.show();

        }

    }


    /**
     * Masking with 0xFF turns each signed byte into 0 to 255, and single digits are zero-padded.
     * For example, bytes 0x04 and (byte)0xA1 become "04" and "a1", giving "04a1". An empty array
     * gives "".
     */
    private String convertByteArray(byte[] ids) {
        if (ids.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            String s = Integer.toHexString(0xFF & ids[i]);
            if (s.length() == 1)
                sb.append('0');
            sb.append(s);
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Both views open the system NFC settings, and only on devices that have NFC.
        switch (v.getId()) {
            case R.id.lay_1:
                if (hasNfc(this)) {
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                }
                break;
            case R.id.tv_setnfc:
                if (hasNfc(this)) {
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                }
                break;
        }
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        // Only FUNID1 is parsed; other ids return null.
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
                if (mResult.isSuccess()) {


                    // The server result is used as a customer id, and every stored task with that
                    // id is set to status "10", which canNext later requires.
                    String customerId = mResult.getResult();
                    // The default "[]" turns a missing store into an empty list, so nothing is
                    // marked.
                    String json = MyShared.GetString(this, "user.default.Grad", "[]");
                    System.out.println("json1:" + json);
                    List<TaskListEntity> list = JsonUtil.convertJsonToList(json, new TypeToken<List<TaskListEntity>>() {
                    }.getType());
                    for (int i = 0; i < list.size(); i++) {
                        if (customerId.equals(list.get(i).getCustomerId())) {
                            list.get(i).setStatus("10");
                        }
                    }
                    MyShared.SetString(this, "user.default.Grad", JsonUtil.getJson(list));


                    // Confirming closes the screen after a successful sign-in.
                    Dialog dlg = new DialogAlertOk(this, new DialogAlertListener() {
                        @Override
                        public void onDialogOk(Dialog dialog, Object param) {
                            dialog.cancel();
                            ready = true;
                            finish();
                        }

                        @Override
                        public void onDialogCreate(Dialog dialog, Object param) {

                        }

                        @Override
                        public void onDialogCancel(Dialog dialog, Object param) {
                            dialog.cancel();
                        }

                        @Override
                        public void onDialogControl(Dialog dialog, Object param) {

                        }
                    }, "", "签到成功，可前往修理", "", "确定");
                    dlg.show();
                } else {
                    // On failure the server message is shown, and either button re-enables
                    // scanning.
                    Dialog dlg = new DialogAlertOk(this, new DialogAlertListener() {
                        @Override
                        public void onDialogOk(Dialog dialog, Object param) {
                            dialog.cancel();
                            ready = true;
                        }

                        @Override
                        public void onDialogCreate(Dialog dialog, Object param) {

                        }

                        @Override
                        public void onDialogCancel(Dialog dialog, Object param) {
                            dialog.cancel();
                            ready = true;
                        }

                        @Override
                        public void onDialogControl(Dialog dialog, Object param) {

                        }
                    }, "", mResult.getMsg(), "", "确定");
                    dlg.show();
                }
                break;
        }

    }


    @Override
    public void dataError(int funId) {
        // A failed request only re-enables scanning; no message is shown.
        ready = true;
    }


    /**
     * Sends the stored user id with the tag hex; the reply is handled under FUNID1.
     */
    private void loadDataTakeSignHandler(String nfc) {
        String userId = MyShared.GetString(this, "user.default.userid");
        HttpRequest.GetTakeSignHandler(this, true, FUNID1, this, userId, nfc);
    }

    /**
     * Returns true only after passing every check. Each refusal shows a dialog whose buttons reset
     * ready, and then returns false.
     */
    private boolean canNext() {
        String json = MyShared.GetString(this, "user.default.Grad", "[]");
        List<TaskListEntity> list = JsonUtil.convertJsonToList(json, new TypeToken<List<TaskListEntity>>() {
        }.getType());
        // Counts stored tasks whose NFC code equals the scanned tag.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (idString.equals(list.get(i).getNFC_Code())) {
                count++;
            }
        }
        if (count <= 0) {
            Dialog dlg = new DialogAlert(this, new DialogAlertListener() {
                @Override
                public void onDialogOk(Dialog dialog, Object param) {
                    dialog.cancel();
                    ready = true;
                }

                @Override
                public void onDialogCreate(Dialog dialog, Object param) {

                }

                @Override
                public void onDialogCancel(Dialog dialog, Object param) {
                    dialog.cancel();
                    ready = true;
                }

                @Override
                public void onDialogControl(Dialog dialog, Object param) {

                }
            }, "", "匹配不到您的订单", "取消", "确定");
            dlg.show();
            return false;
        } else {
            // Among matching tasks, counts those already signed in with status "10".
            int count1 = 0;
            for (int i = 0; i < list.size(); i++) {
                if (idString.equals(list.get(i).getNFC_Code())) {
                    if (list.get(i).getStatus().equals("10")) {
                        count1++;
                    }
                }
            }
            if (count1 <= 0) {
                Dialog dlg = new DialogAlert(this, new DialogAlertListener() {
                    @Override
                    public void onDialogOk(Dialog dialog, Object param) {
                        dialog.cancel();
                        ready = true;
                    }

                    @Override
                    public void onDialogCreate(Dialog dialog, Object param) {

                    }

                    @Override
                    public void onDialogCancel(Dialog dialog, Object param) {
                        dialog.cancel();
                        ready = true;
                    }

                    @Override
                    public void onDialogControl(Dialog dialog, Object param) {

                    }
                }, "", "请先到小区签到", "取消", "确定");
                dlg.show();
                return false;
            } else {
                // GradTime holds JSON with startTime and tagId; an empty value means no repair
                // timer is running.
                String gradTime = MyShared.GetString(this, "user.default.GradTime");
                if (StringUtils.isEmpty(gradTime)) {
                    // The first qualifying scan starts the timer and is refused, so the user must
                    // scan again once the repair is finished.
                    gradTime = "{\"startTime\":" + System.currentTimeMillis() + ",\"tagId\":\"" + idString + "\"}";
                    MyShared.SetString(this, "user.default.GradTime", gradTime);
                    Dialog dlg = new DialogAlert(this, new DialogAlertListener() {
                        @Override
                        public void onDialogOk(Dialog dialog, Object param) {
                            dialog.cancel();
                            ready = true;
                        }

                        @Override
                        public void onDialogCreate(Dialog dialog, Object param) {

                        }

                        @Override
                        public void onDialogCancel(Dialog dialog, Object param) {
                            dialog.cancel();
                            ready = true;
                        }

                        @Override
                        public void onDialogControl(Dialog dialog, Object param) {

                        }
                    }, "", "可以开始维修啦，维修完成后请再次扫码", "取消", "确定");
                    dlg.show();
                    return false;
                } else {
                    long startTime = JsonUtil.getLong(gradTime, "startTime");
                    String tagId = JsonUtil.getString(gradTime, "tagId");
                    // Only a rescan of the same tag is held to the 10 minute rule (600,000 ms). A
                    // timer started at t refuses a rescan at t plus 300,000 and allows one at t
                    // plus 600,000. A different tag passes straight through.
                    if (idString.equals(tagId)) {
                        if (System.currentTimeMillis() - startTime < 10 * 60 * 1000) {
                            Dialog dlg = new DialogAlert(this, new DialogAlertListener() {
                                @Override
                                public void onDialogOk(Dialog dialog, Object param) {
                                    dialog.cancel();
                                    ready = true;
                                }

                                @Override
                                public void onDialogCreate(Dialog dialog, Object param) {

                                }

                                @Override
                                public void onDialogCancel(Dialog dialog, Object param) {
                                    dialog.cancel();
                                    ready = true;
                                }

                                @Override
                                public void onDialogControl(Dialog dialog, Object param) {

                                }
                            }, "", "还未到10分钟", "取消", "确定");
                            dlg.show();
                            return false;
                        }
                    }
                    // Clears the timer so the next scan starts a fresh cycle.
                    MyShared.SetString(this, "user.default.GradTime", "");
                    return true;

                }

            }
        }
    }
}
