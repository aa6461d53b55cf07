package com.raldelor.android.pos.air.business.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldelor.android.pos.air.business.account.view.AccountManageFragment;
import com.raldelor.android.pos.air.business.box.TBoxFragment;
import com.raldelor.android.pos.air.business.member.fragment.MemberDiscountSettingFragment;
import com.raldelor.android.pos.air.business.member.fragment.MemberLevelManagerFragment;
import com.raldelor.android.pos.air.business.payment.view.PaymentManageFragment;
import com.raldelor.android.pos.air.business.tshop.TShopInfoFragmnet;
import com.raldelor.android.pos.air.business.tticket.TicketContainterFragment;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;

/**
 * 设置首页：每项设置一行，点击后在整屏打开该设置页(加入回退栈，页面自己的返回键关闭)
 */
public class AirSetContainerFragment extends BaseFragment {
    private static final String[] TITLES = {"店铺信息", "小票设置", "钱箱", "电子秤", "账号管理", "支付方式管理", "会员折扣", "会员等级"};
    private static final Class[] PAGES = {TShopInfoFragmnet.class, TicketContainterFragment.class, TBoxFragment.class,
            AirUsbFragment.class, AccountManageFragment.class, PaymentManageFragment.class, MemberDiscountSettingFragment.class, MemberLevelManagerFragment.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < TITLES.length; i++) {
            final Class page = PAGES[i];
            Button item = new Button(inflater.getContext());
            item.setText(TITLES[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(page);
                }
            });
            layout.addView(item);
        }
        return layout;
    }

    private void openPage(Class page) {
        try {
            BaseFragment fragment = (BaseFragment) page.newInstance();
            FragmentHelper.startFragment(getFragmentManager(), fragment, fragment.tag);
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
