/*
 * Home-screen module for handing over shifts. It lists per-waiter shift entries with buttons to
 * hand a shift over or reprint its report. It also offers store closing and, after manager
 * authorization, the shift-close dialog. The presenter field is filled only through setPresenter,
 * and the ShiftPresenter built in onCreateView is given this view. Entries are loaded for the
 * session operator when the view is created and again through the "shift/refresh_shift" bus method
 * while visible. showUnShiftList copies the entries into unShifts, which findUnclosedWaiter reads
 * before store closing.
 */
package com.raldelor.android.pos.business.shift;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.shift.model.UnShiftModel;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.BaseListAdapter;
import unnamed.BusMethod;
import unnamed.ClickThrottle;
import unnamed.ListUtils;
import unnamed.ManagerAuthHelper;
import unnamed.MoneyFormatter;
import unnamed.StateFlags;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * describe://交班管理
 */
public class ShiftFragment extends HomeFragment implements DriverModule, ShiftContract2.View2 {

    /**
     * Holds a copy of the last loaded entries; the adapter starts out holding this list object,
     * and findUnclosedWaiter reads it.
     */
    public List<UnShiftModel> unShifts = new ArrayList<UnShiftModel>();
    /**
     * Null until setPresenter is called; refreshShift checks for that.
     */
    ShiftContract2.Presenter presenter;
    private BaseListAdapter<UnShiftModel> shiftAdapter;
    /**
     * Shared by both row buttons. The row's model is read from the clicked view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickThrottle.checkInterval()) {
                Object tag = view.getTag();
                // Views without an UnShiftModel tag are ignored; instanceof alone already rejects
                // a null tag.
                if (tag == null || !(tag instanceof UnShiftModel)) {
                    return;
                }
                UnShiftModel unShiftModel = (UnShiftModel) tag;
                switch (view.getId()) {
                    case R.id.tv_print_classgrade_item_alternate:  //交班
                        presenter.confirmShift(unShiftModel);
                        break;
                    case R.id.tv_print_shift_recept:  //交班单补打
                        presenter.reprint(unShiftModel);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickThrottle.checkInterval()) {
                switch (view.getId()) {
                    case R.id.shopShift:
                        // Authorizes against the "bnClosing" key. The dialog opens only when the
                        // callback returns a non-null user, and the result code and error message
                        // are not used.
                        ManagerAuthHelper.authorize(getHostActivity(), null, "bnClosing", new AuthCallback() {
                            @Override
                            public void onAuthResult(int result, String errorMsg, UserDBModel user) {

                                if (user != null) {
                                    ShiftCloseLauncher.showCloseDialog(ShiftFragment.this);
                                }
                            }
                        });
                        break;
                    case R.id.tv_do_close: //打烊
                        AppLog.writeSimpleLog("打烊按钮被点击", "11001");
                        // Store closing is refused with the shift_deputy_site_not_close message
                        // unless StateFlags reports its flag on.
                        if (!StateFlags.isFlagOn()) {
                            DialogHelper.showMessageRes(ShiftFragment.this, R.string.shift_deputy_site_not_close);
                            return;
                        }
                        //判断是否有收银员未交班
                        String name = findUnclosedWaiter();
                        // Any waiter who has not handed over blocks closing. Only the first such
                        // name is shown and logged, for example "收银员[B]尚未交班。".
                        if (!TextUtils.isEmpty(name)) {
                            name = "收银员[" + name + "]尚未交班。";
                            ToastUtils.showToast(name);
                            AppLog.writeSimpleLog(name, "11001");
                            return;
                        }
                        presenter.closeStore();
                        break;
                    default:
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shift_layout, container, false);
        // Registration lets the bus reach refreshShift.
        DriverBus.register(this);
        new ShiftPresenter(this);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on setPresenter having run by now.
        presenter.loadUnShiftList(PosSession.getInstance().operator);
    }

    @BusMethod(name = "shift/refresh_shift", enabled = true)
    public void refreshShift(){
        // Skips the reload while the fragment is hidden or has no presenter yet.
        if(presenter!=null&&isVisible()){
            presenter.loadUnShiftList(PosSession.getInstance().operator);
        }
    }

    private void initViews(View containerView) {
        ListView shiftContainer = (ListView) containerView.findViewById(R.id.lv_shift_container);
        initAdapter();
        shiftContainer.setAdapter(shiftAdapter);
        containerView.findViewById(R.id.tv_do_close).setOnClickListener(buttonClickListener);
        Button shopShift = (Button) containerView.findViewById(R.id.shopShift);
        shopShift.setOnClickListener(buttonClickListener);
        // Retail mode hides the shop-shift button and title, and restyles the content background
        // and header.
        if (PosSession.getInstance().isRetailMode()) {
            shopShift.setVisibility(View.GONE);
        }
        if (PosSession.getInstance().isRetailMode()) {
            containerView.findViewById(R.id.shift_title).setVisibility(View.GONE);
            containerView.findViewById(R.id.ll_content_container).setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            ViewGroup tableHead = (ViewGroup) containerView.findViewById(R.id.ll_tableHead);
            tableHead.setBackgroundColor(Color.TRANSPARENT);
            tintTextViews(tableHead, getResources().getColor(R.color.color_656565));
        }
    }

    /**
     * Only direct children are tinted; text views nested deeper in the header keep their color.
     */
    private void tintTextViews(ViewGroup view, int color) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View childView = view.getChildAt(i);
            if (childView instanceof TextView) {
                TextView text = (TextView) childView;
                text.setTextColor(color);
            }
        }
    }

    private void initAdapter() {
        // The adapter starts with the unShifts list object, and showUnShiftList later passes it
        // the incoming list.
        shiftAdapter = new BaseListAdapter<UnShiftModel>(getHostActivity(), unShifts, R.layout.print_class_grade_item) {
            @Override
            public void convert(ViewHolder viewHolder, UnShiftModel unShiftModel, int position) {

                viewHolder.setText2(R.id.tv_print_classgrade_item_name, unShiftModel.waiterName);//操作人
                viewHolder.setText2(R.id.tv_print_classgrade_item_team, unShiftModel.shiftName);//班次
                viewHolder.setText2(R.id.tv_print_classgrade_item_money, MoneyFormatter.toMoneyString(unShiftModel.totalAmount));//收款额
                // The reprint button is live on every row and carries the row's model for the
                // presenter.
                TextView tvShiftRecept = (TextView) viewHolder.findView(R.id.tv_print_shift_recept); //交班单补打/交班单重印
                tvShiftRecept.setOnClickListener(itemClickListener);
                tvShiftRecept.setTag(unShiftModel);

                // Rows are reused, and a cash row makes this button invisible, so each bind
                // restores visibility first.
                viewHolder.findView(R.id.tv_print_classgrade_item_alternate).setVisibility(View.VISIBLE);
                TextView tvShift = (TextView) viewHolder.findView(R.id.tv_print_classgrade_item_alternate);//交班/已交班
                if (TextUtils.equals("cash", unShiftModel.waiterid)) { // 如果是出纳，则显示交班单补打
                    viewHolder.setText2(R.id.tv_print_shift_recept, getString(R.string.shift_print_shiftreport));
                    // INVISIBLE keeps the button's space in the row; removing the listener makes
                    // it inert.
                    tvShift.setVisibility(View.INVISIBLE);
                    tvShift.setOnClickListener(null);
                } else if (unShiftModel.locked == 1) {//已交班
                    viewHolder.setText2(R.id.tv_print_shift_recept, getString(R.string.shift_reappear_shiftreport));//交班单补打/交班单重印
                    viewHolder.setText2(R.id.tv_print_classgrade_item_alternate, getString(R.string.shift_already)); //交班/已交班
                    tvShift.setSelected(true);
                    viewHolder.setTextColor2(R.id.tv_print_classgrade_item_alternate, getHostContext().getResources().getColor(R.color.system_red));
                    tvShift.setOnClickListener(null);
                } else {
                    viewHolder.setText2(R.id.tv_print_shift_recept, getString(R.string.shift_print_shiftreport));
                    viewHolder.setText2(R.id.tv_print_classgrade_item_alternate, getString(R.string.shift_shift));
                    tvShift.setOnClickListener(itemClickListener);
                    tvShift.setTag(unShiftModel);
                    tvShift.setSelected(false);
                    viewHolder.setTextColor2(R.id.tv_print_classgrade_item_alternate, getHostContext().getResources().getColor(R.color.white));
                }
                // Applied after the branches, so the retail colors replace the label colors set
                // above on every row.
                if (PosSession.getInstance().isRetailMode()) { // 判断是否为零售模式
                    tvShift.setTextColor(getResources().getColor(R.color.system_red));
                    tvShift.setBackgroundResource(R.drawable.air_bg_cubic_whole_black);
                    tvShiftRecept.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                    tvShiftRecept.setBackgroundResource(R.drawable.air_bg_cubic_whole_black);
                    viewHolder.getItemView().setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));
                }
            }
        };
    }

    /**
     * Returns the waiter name of the first entry with locked 0 whose waiterid is not "cash", or ""
     * when there is none or the list is empty. For example, [cash locked 0, A locked 1, B locked
     * 0] gives "B".
     */
    public String findUnclosedWaiter() {
        if (!ListUtils.isNullOrEmpty(unShifts)) {
            for (UnShiftModel unShiftModel : unShifts) {
                if (unShiftModel.locked == 0 && !TextUtils.equals(unShiftModel.waiterid, "cash")) {
                    return unShiftModel.waiterName;
                }
            }
        }
        return "";
    }

    @Override
    public String getModuleName() {
        // Module name reported to the bus; it matches the prefix of the refresh route name.
        return "shift";
    }

    @Override
    public void setPresenter(ShiftContract2.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return super.getBaseActivity();
    }

    @Override
    public void showUnShiftList(List<UnShiftModel> shiftList) {
        // unShifts is refilled as a copy, while the adapter is given the incoming list itself;
        // both then hold the same entries.
        unShifts.clear();
        unShifts.addAll(shiftList);
        shiftAdapter.setItems(shiftList);
        shiftAdapter.notifyDataSetChanged();
    }


    /**
     * This screen shows no loading indicator, so both loading callbacks do nothing.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

}
