/*
 * The settings home screen. It binds one click listener to each row id in ITEMS and maps the
 * clicked id to a new instance of that settings page. openPage starts the page through
 * FragmentHelper under the fragment's own tag. A fresh fragment is built on every click, so no
 * page state carries over between visits.
 */
package com.raldelor.android.pos.air.business.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.air.business.account.view.AccountManageFragment;
import com.raldelor.android.pos.air.business.ask.manager.AirAskManageFragment;
import com.raldelor.android.pos.air.business.box.TBoxFragment;
import com.raldelor.android.pos.air.business.member.fragment.MemberDiscountSettingFragment;
import com.raldelor.android.pos.air.business.member.fragment.MemberLevelManagerFragment;
import com.raldelor.android.pos.air.business.menu.AirMenuManageFragment;
import com.raldelor.android.pos.air.business.menu.AirMenuPackageFragment;
import com.raldelor.android.pos.air.business.netorder.AirWechatOrderSettingFragment;
import com.raldelor.android.pos.air.business.payment.view.PaymentManageFragment;
import com.raldelor.android.pos.air.business.table.AirTableManageFragment;
import com.raldelor.android.pos.air.business.tshop.TShopInfoFragmnet;
import com.raldelor.android.pos.air.business.tticket.TicketContainterFragment;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.myd.xiaosan.R;

/**
 * 设置首页：每项设置一行，点击后在整屏打开该设置页(加入回退栈，页面自己的返回键关闭)
 */
public class AirSetContainerFragment extends BaseFragment {
    /**
     * Every id here needs a matching view in fragment_air_set_container, or findViewById returns
     * null and setOnClickListener throws. An id added here also needs a case in clickListener;
     * otherwise it falls to default and nothing opens.
     */
    private static final int[] ITEMS = {R.id.air_set_shop_info, R.id.air_set_ticket, R.id.air_set_box, R.id.air_set_usb,
            R.id.air_set_account, R.id.air_set_payment, R.id.air_set_member_discount, R.id.air_set_member_level,
            R.id.air_set_menu, R.id.air_set_package, R.id.air_set_ask, R.id.air_set_table, R.id.air_set_wechat_order};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_set_container, container, false);
        for (int id : ITEMS) {
            // clickListener is a field initialiser, so it is already set when onCreateView runs,
            // even though it is declared below.
            view.findViewById(id).setOnClickListener(clickListener);
        }
        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.air_set_shop_info:
                    openPage(new TShopInfoFragmnet());
                    break;
                case R.id.air_set_ticket:
                    openPage(new TicketContainterFragment());
                    break;
                case R.id.air_set_box:
                    openPage(new TBoxFragment());
                    break;
                case R.id.air_set_usb:
                    openPage(new AirUsbFragment());
                    break;
                case R.id.air_set_account:
                    // 账号页和支付方式页的presenter在newInstance里挂上
                    openPage(AccountManageFragment.newInstance());
                    break;
                case R.id.air_set_payment:
                    // The payment page, like the account page, is built through newInstance rather
                    // than its constructor.
                    openPage(PaymentManageFragment.newInstance());
                    break;
                case R.id.air_set_member_discount:
                    openPage(new MemberDiscountSettingFragment());
                    break;
                case R.id.air_set_member_level:
                    openPage(new MemberLevelManagerFragment());
                    break;
                case R.id.air_set_menu:
                    openPage(new AirMenuManageFragment());
                    break;
                case R.id.air_set_package:
                    openPage(new AirMenuPackageFragment());
                    break;
                case R.id.air_set_ask:
                    openPage(new AirAskManageFragment());
                    break;
                case R.id.air_set_table:
                    openPage(new AirTableManageFragment());
                    break;
                case R.id.air_set_wechat_order:
                    openPage(new AirWechatOrderSettingFragment());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each page is started with its own tag field as the fragment tag.
     */
    private void openPage(BaseFragment fragment) {
        FragmentHelper.startFragment(getFragmentManager(), fragment, fragment.tag);
    }
}
