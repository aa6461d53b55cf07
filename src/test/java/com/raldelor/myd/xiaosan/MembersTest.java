/*
 * Drives the members flows under Robolectric, from the members tab or the Air settings activity,
 * through lookup, recharge, privilege printing, card binding and member-level management. It
 * checks the screens, the requests BizCenterStandIn recorded, the member data CloudStandIn holds
 * and the slips a PrinterStandIn printed. The field home holds the activity under test. membersTab
 * or Walk.mainScreen must set it before lookUp, dialog and toastAfter use it, and the Air level
 * test points it at the settings activity. Toasts are reset before each wait, so a wait only sees
 * the outcome of the action that came just before it.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.air.business.setting.AirSettingActivity;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;
import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.BizCenterStandIn;
import standin.cloud.CloudStandIn;
import standin.printer.PrinterStandIn;

/** Members: from the members tab (and the Air settings) through the app's pages to the member cloud and the business center. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /**
     * The Air settings tests reassign this, so dialog() searches the settings activity's fragment
     * manager.
     */
    private Activity home;

    /** Logs in, seeds member C100 (balance 50, 20 points) and opens the members tab. */
    private JSONObject membersTab() throws Exception {
        home = Walk.mainScreen();
        // The card is returned so a test can add fields to it before the lookup, as the privilege
        // test adds member_private.
        JSONObject card = CloudStandIn.addMember("C100", "13800000100", "李雷", new BigDecimal("50"), 20, "");
        Walk.click(home, R.id.main_tab_members);
        // the lookup page empties its field 50 ms after it shows
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return card;
    }

    /** On the members tab: looks the number up and waits for the member page (or a toast). */
    private TextView lookUp(String number) throws InterruptedException {
        // Resetting first keeps an older toast from ending the wait below early.
        ShadowToast.reset();
        // the query page empties its field 50 ms after it shows; a user types after that
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Walk.type(home, R.id.mMemberSelectEdt, number);
        Walk.click(home, R.id.mMemberSelectCommitBtn);
        // The wait ends on either outcome. When the lookup fails there is no member page, and null
        // is returned, as the C999 test expects.
        Walk.await(() -> home.findViewById(R.id.mMemberInfoSummaryLabel) != null || ShadowToast.getTextOfLatestToast() != null);
        return home.findViewById(R.id.mMemberInfoSummaryLabel);
    }

    private View dialog(String tag) {
        Fragment f = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null when no fragment has that tag.
        return f == null ? null : f.getView();
    }

    private String toastAfter(Runnable action) throws InterruptedException {
        // Cleared before the action, so the toast returned is the one the action caused.
        ShadowToast.reset();
        action.run();
        Walk.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under a view, one per line. */
    private static String texts(View v) {
        // Depth first, with a view's own text before its children's. A layout holding labels "a"
        // and "b" gives "a\nb\n". Edit fields and buttons are TextViews, so their text is included
        // as well.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String records(Activity home) {
        ListView list = home.findViewById(R.id.mMemberInfoRecordList);
        StringBuilder sb = new StringBuilder();
        // Each item goes in as its toString on its own line. On the privilege tab this gives
        // "会员折扣\n菜品会员价\n生日赠菜\n".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(list.getAdapter().getItem(i)).append('\n');
        }
        return sb.toString();
    }

    private static void clickText(View root, String text) {
        // Every TextView whose whole text matches is clicked, not only the first. A label
        // repeating a key's text would be clicked too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            clickText(((ViewGroup) root).getChildAt(i), text);
        }
        // The looper idles after each subtree, so work posted by a click has run before the next
        // view is reached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject lastRequest(String uri) {
        JSONObject found = null;
        for (JSONObject r : BizCenterStandIn.received) {
            // The last matching request wins. The result is null when none arrived, which the rule
            // tests assert.
            found = uri.equals(r.getString("uri")) ? r.getJSONObject("params") : found;
        }
        return found;
    }

    @Test
    public void aMemberFoundByCardOrMobileShowsCardPointsCouponsAndLogs() throws Exception {
        membersTab();
        // The coupon is added before the lookup, so the summary counts 1.
        CloudStandIn.addCoupon("C100", "满100减20", "20");
        TextView summary = lookUp("C100");
        assertTrue(summary.getText().toString(), summary.getText().toString().contains("余额：50  积分：20  优惠券：1"));
        assertFalse("the lookup page is hidden under the member page", home.findViewById(R.id.mMemberSelectEdt).isShown());
        Walk.click(home, R.id.mMemberInfoCouponTabBtn);
        Walk.await(() -> records(home).contains("满100减20"));
        assertTrue(records(home), records(home).contains("满100减20  ¥20"));

        Walk.click(home, R.id.mMemberInfoBackBtn);
        assertNull(home.findViewById(R.id.mMemberInfoSummaryLabel));
        assertTrue(home.findViewById(R.id.mMemberSelectEdt).isShown());
        summary = lookUp("13800000100");
        assertTrue(summary.getText().toString().contains("卡号：C100"));
        Walk.type(home, R.id.mMemberInfoScoreEdt, "5");
        Walk.click(home, R.id.mMemberInfoScoreAddBtn);
        // An effectively final copy of summary lets the lambda below read it.
        TextView shown = summary;
        // The points go from 20 to 25 after the 5 added.
        Walk.await(() -> shown.getText().toString().contains("积分：25"));
        View scores = home.findViewById(R.id.mMemberInfoScoreContainer);
        Walk.await(() -> texts(scores).contains("手工加积分"));
        assertTrue(texts(scores), texts(scores).contains("手工加积分+5"));
    }

    @Test
    public void aRechargeWithAPackageCreditsItsPresentAndPrintsTheSlip() throws Exception {
        membersTab();
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        // The first package costs 100 and adds 30 and 10 points. It becomes row 0 below, so the
        // balance ends at 50 + 100 + 30 = 180 and the points at 20 + 10 = 30.
        CloudStandIn.addRechargePackage("100", 1, "30", 10, "送30元和10积分");
        CloudStandIn.addRechargePackage("200", 2, "50", 0, "送50元券");
        TextView summary = lookUp("C100");
        Walk.click(home, R.id.mMemberInfoRechargeBtn);
        View recharge = dialog("MemberRechargeDialogFragment");
        ListView packages = recharge.findViewById(R.id.mRechargePackageList);
        Walk.await(() -> packages.getAdapter() != null);
        // getView builds the row and clicks the row's own view. The list's item click is not used.
        packages.getAdapter().getView(0, null, packages).performClick();
        ListView payTypes = recharge.findViewById(R.id.mRechargePayTypeList);
        payTypes.getAdapter().getView(0, null, payTypes).performClick();
        recharge.findViewById(R.id.mRechargeConfirmBtn).performClick();
        Walk.await(() -> summary.getText().toString().contains("积分：30"));
        assertTrue(summary.getText().toString(), summary.getText().toString().contains("余额：180"));

        JSONObject slip = lastRequest("ordersync/printerMemberCharge");
        assertEquals("现金", slip.getString("payType"));
        assertEquals("李雷", slip.getString("memberName"));
        assertEquals("C100", slip.getJSONObject("orderModel").getString("card_no"));
        assertEquals("104", slip.getJSONObject("orderModel").getString("status"));
        // The newest print task is the one with the highest fiPrintNo.
        assertEquals("会员充值单", SqliteQuery.queryModel("mwclient.sqlite", "select * from tbprinttask order by fiPrintNo desc", PrintTaskDBModel.class).fsReportName);
        String job = ReportsTest.printed(cashier, "会员充值单");
        assertTrue(job, job.contains("会员:李雷 卡号:C100") && job.contains("充值金额:100") && job.contains("收款方式:现金"));

        Walk.click(home, R.id.mMemberInfoBalanceTabBtn);
        Walk.await(() -> records(home).contains("充值"));
        // The balance log records 130, the 100 paid plus the 30 given with the package.
        assertTrue(records(home), records(home).startsWith("充值  130"));
    }

    @Test
    public void aPrivilegeSlipIsPrintedFromTheMemberPage() throws Exception {
        JSONObject card = membersTab();
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        // The privilege is added to the card before the lookup, so the member page shows it.
        card.put("member_private", new JSONArray().fluentAdd(new JSONObject().fluentPut("id", "7").fluentPut("title", "生日赠菜").fluentPut("directions", "生日当天赠送长寿面")));
        lookUp("C100");
        Walk.click(home, R.id.mMemberInfoPrivilegeTabBtn);
        assertEquals("会员折扣\n菜品会员价\n生日赠菜\n", records(home));
        ListView list = home.findViewById(R.id.mMemberInfoRecordList);
        // The two built-in privileges come first, which puts the added one at index 2.
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        View print = dialog("MemberPrivatePrintDialog");
        assertTrue(texts(print), texts(print).contains("生日当天赠送长寿面"));
        print.findViewById(R.id.privilege_print_btn).performClick();
        Walk.await(() -> lastRequest("ordersync/printerMemberPrivate") != null);
        JSONObject slip = lastRequest("ordersync/printerMemberPrivate");
        assertEquals("C100", slip.getString("cardNo"));
        assertEquals("生日赠菜", slip.getJSONObject("memberPrivilege").getString("title"));
        assertTrue(ReportsTest.printed(cashier, "会员特权单").contains("生日当天赠送长寿面"));
    }

    @Test
    public void anExternalCardBoundToAMobileThenFindsThatMember() throws Exception {
        membersTab();
        PosSession.getInstance().shopModel.fsCompanyGUID = "203051";
        // The members tab is left and opened again after the company value changes, so the tab is
        // shown again with that value in place.
        Walk.click(home, R.id.main_tab_tables);
        Walk.click(home, R.id.main_tab_members);
        Walk.click(home, R.id.bindCard);
        View bind = dialog(CountKeyboardFragment.TAG);
        ((EditText) bind.findViewById(R.id.mBindThirdCardEdt)).setText("EXT-9");
        for (char digit : "13800000100".toCharArray()) {
            // The mobile number is keyed digit by digit on the on-screen keypad.
            clickText(bind.findViewById(R.id.person_count_kb), String.valueOf(digit));
        }
        // The field groups the eleven digits as 3-4-4.
        assertEquals("138-0000-0100", ((TextView) bind.findViewById(R.id.person_count_edt)).getText().toString());
        assertEquals("绑定成功", toastAfter(() -> bind.findViewById(R.id.btn_E).performClick()));
        // The request carries the digits without the dashes shown in the field.
        assertEquals("13800000100", lastRequest("ordersync/thirdMemberBind").getString("mwNumber"));

        TextView summary = lookUp("EXT-9");
        // Looking up the external card finds the member whose mobile was bound to it.
        assertTrue(summary.getText().toString().contains("卡号：C100"));
    }

    @Test
    public void airMemberLevelsAreAddedEditedAndDeleted() throws Exception {
        home = Walk.mainScreen();
        Activity settings = Robolectric.buildActivity(AirSettingActivity.class).setup().get();
        // From here dialog() looks up fragments in the settings activity.
        home = settings;
        clickText(settings.findViewById(R.id.main_set), "会员等级");
        View manager = settings.findViewById(R.id.mMemberLevelAddBtn).getRootView();
        // The wait ends only once the level list is shown and does not contain "普通会员".
        Walk.await(() -> !texts(manager).contains("普通会员") && settings.findViewById(R.id.mPullRecyclerView) != null);
        Walk.click(settings, R.id.mMemberLevelAddBtn);
        View editor = dialog("MemberLevelEditorDialogFragment");
        ((EditText) editor.findViewById(R.id.mMemberLevelNameEdt)).setText("金卡会员");
        ((EditText) editor.findViewById(R.id.mMemberLevelPriceEdt)).setText("1000");
        ((EditText) editor.findViewById(R.id.mMemberLevelDiscountEdt)).setText("8.8");
        assertEquals("添加成功", toastAfter(() -> editor.findViewById(R.id.mMemberLevelConfirmBtn).performClick()));
        Walk.await(() -> texts(manager).contains("金卡会员"));
        assertTrue(texts(manager), texts(manager).contains("累计消费满1000元") && texts(manager).contains("8.8"));
        assertFalse(texts(manager).contains("普通会员"));

        // Only one level exists at this point, so the editor and delete buttons found by id belong
        // to the 金卡会员 row.
        Walk.click(settings, R.id.mMemberLevelItemEditorBtn);
        View edit = dialog("MemberLevelEditorDialogFragment");
        assertEquals("金卡会员", ((EditText) edit.findViewById(R.id.mMemberLevelNameEdt)).getText().toString());
        ((EditText) edit.findViewById(R.id.mMemberLevelDiscountEdt)).setText("8.5");
        edit.findViewById(R.id.mMemberLevelConfirmBtn).performClick();
        Walk.await(() -> texts(manager).contains("8.5"));

        Walk.click(settings, R.id.mMemberLevelItemDeleteBtn);
        // The delete is confirmed with the right button of the confirmation dialog.
        dialog("ExecuteDialogFragment").findViewById(R.id.bt_dialog_right).performClick();
        Walk.await(() -> !texts(manager).contains("金卡会员"));
        assertFalse(texts(manager).contains("金卡会员"));
    }

    @Test
    public void theDefaultMemberDiscountSwitchUploadsOption127() throws Exception {
        Walk.mainScreen();
        Activity settings = Robolectric.buildActivity(AirSettingActivity.class).setup().get();
        clickText(settings.findViewById(R.id.main_set), "会员折扣");
        android.widget.Switch rule = settings.findViewById(R.id.mMemberRuleSettingSwitch);
        // The switch starts on, so one click turns it off and uploads "0".
        assertTrue(rule.isChecked());
        rule.performClick();
        Walk.await(() -> lastRequest("monitor/changeSetting") != null);
        JSONObject sent = lastRequest("monitor/changeSetting");
        assertEquals(127, sent.getIntValue("type"));
        assertEquals("0", sent.getString("value"));
    }

    // ---- the rules ----

    @Test
    public void aNumberWithoutAMemberShowsTheBusinessCentersMessage() throws Exception {
        membersTab();
        // No member page appears for an unknown card, so lookUp returns null.
        assertNull(lookUp("C999"));
        assertEquals("会员卡不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMobileNumberOfTheWrongFormIsRefusedBeforeBinding() throws Exception {
        membersTab();
        PosSession.getInstance().shopModel.fsCompanyGUID = "106841";
        Walk.click(home, R.id.main_tab_tables);
        Walk.click(home, R.id.main_tab_members);
        Walk.click(home, R.id.bindCard);
        View bind = dialog(CountKeyboardFragment.TAG);
        ((EditText) bind.findViewById(R.id.mBindThirdCardEdt)).setText("EXT-9");
        // Only seven digits are keyed, so the number is refused locally. No bind request is sent
        // and no card is created.
        for (char digit : "1380000".toCharArray()) {
            clickText(bind.findViewById(R.id.person_count_kb), String.valueOf(digit));
        }
        assertEquals("请输入正确的会员手机号", toastAfter(() -> bind.findViewById(R.id.btn_E).performClick()));
        assertNull(lastRequest("ordersync/thirdMemberBind"));
        assertNull(CloudStandIn.findMember("EXT-9"));
    }

    @Test
    public void aRechargeOfZeroIsRefusedAndNothingIsCredited() throws Exception {
        membersTab();
        TextView summary = lookUp("C100");
        Walk.click(home, R.id.mMemberInfoRechargeBtn);
        View recharge = dialog("MemberRechargeDialogFragment");
        ((EditText) recharge.findViewById(R.id.mRechargeAmountEdt)).setText("0");
        ListView payTypes = recharge.findViewById(R.id.mRechargePayTypeList);
        payTypes.getAdapter().getView(0, null, payTypes).performClick();
        assertEquals("请选择充值套餐或输入充值金额", toastAfter(() -> recharge.findViewById(R.id.mRechargeConfirmBtn).performClick()));
        // compareTo ignores scale, so the cloud balance must still be 50 by value.
        assertEquals(0, new BigDecimal("50").compareTo(CloudStandIn.findMember("C100").getJSONObject("card_data").getBigDecimal("amount")));
        assertTrue(summary.getText().toString().contains("余额：50"));
    }
}
