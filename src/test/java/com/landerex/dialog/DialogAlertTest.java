/*
 * Shows each dialog over a bare Robolectric activity and records listener callbacks into calls, as
 * "ok:" plus the passed param or as "cancel", so a test compares the whole sequence as one string.
 * The checks cover which constructor argument labels which button, that the OK-only variant has no
 * cancel view, and that the NFC dialog hands the chosen option index to onDialogOk.
 */
package com.landerex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.util.DialogAlertListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Confirmations (logout, clear cache, leave registration, cancel order) and the NFC tag choice (J-NFC). */
@RunWith(RobolectricTestRunner.class)
public class DialogAlertTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<String>();
    /**
     * Only the OK and cancel callbacks are recorded; create and control calls are ignored.
     */
    private final DialogAlertListener listener = new DialogAlertListener() {
        public void onDialogCreate(Dialog dialog, Object param) {
        }

        public void onDialogControl(Dialog dialog, Object param) {
        }

        public void onDialogOk(Dialog dialog, Object param) {
            calls.add("ok:" + param);
        }

        public void onDialogCancel(Dialog dialog, Object param) {
            calls.add("cancel");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TextView view(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void fifthArgumentLabelsCancelAndSixthLabelsOk() {
        DialogAlert dlg = new DialogAlert(activity, listener, "", "亲~~您还没有填写完整", "离开", "继续");
        dlg.show();
        assertEquals("离开", view(dlg, R.id.dialog_cancel).getText().toString());
        assertEquals("继续", view(dlg, R.id.dialog_ok).getText().toString());
        view(dlg, R.id.dialog_cancel).performClick();
        assertEquals("[cancel]", calls.toString());
        // Cancel is expected to dismiss the dialog as well as call the listener.
        assertFalse(dlg.isShowing());

        DialogAlert dlg2 = new DialogAlert(activity, listener, "", "", "取消", "继续退单");
        dlg2.show();
        // dialog_content is a public field holding the m_description view, so its text can still
        // be set after show.
        dlg2.dialog_content.setText("退单扣除");
        assertEquals("退单扣除", view(dlg2, R.id.m_description).getText().toString());
        view(dlg2, R.id.dialog_ok).performClick();
        assertEquals("[cancel, ok:null]", calls.toString());
    }

    @Test
    public void okOnlyDialogHasNoCancelButton() {
        DialogAlertOk dlg = new DialogAlertOk(activity, listener, "", "签到成功，可前往修理", "", "确定");
        dlg.show();
        assertNull(dlg.findViewById(R.id.dialog_cancel));
        view(dlg, R.id.dialog_ok).performClick();
        assertEquals("[ok:null]", calls.toString());
    }

    @Test
    public void nfcDialogPassesTheChosenOption() {
        DialogAlertNfc dlg = new DialogAlertNfc(activity, listener, "", "提示", "取消", "确定");
        dlg.show();
        // OK with nothing chosen yields ok:0, the first entry of the final list.
        view(dlg, R.id.dialog_ok).performClick(); // nothing chosen: re-arm scanning, never null
        dlg = new DialogAlertNfc(activity, listener, "", "提示", "取消", "确定");
        dlg.show();
        view(dlg, R.id.m_submit1).performClick();
        // Tapping a second option replaces the first, so only the last choice, 2, reaches
        // onDialogOk.
        view(dlg, R.id.m_submit2).performClick();
        view(dlg, R.id.dialog_ok).performClick();
        assertEquals("[ok:0, ok:2]", calls.toString());
    }
}
