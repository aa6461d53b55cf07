/*
 * Non-cancelable dialog that shows shifts in a three-column grid, lets the user pick one and asks
 * a presenter to close it. onCreate builds an anonymous view callback and a ShiftClosePresenter
 * bound to it. onViewCreated then asks for the shift list, which comes back through showShifts.
 * The right button sends a normal or force close depending on the selected shift's status. The
 * outcome returns through onCloseDone or onCloseBlocked, and the blocked path can lead to a
 * second, confirmed force close.
 */
package com.raldelor.android.pos.business.shift;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.AppInfo;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.common.DataModel;
import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ClickThrottle;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.ToastUtils;

public class ShiftCloseFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = ShiftCloseFragment.class.getName();
    private List<PayOriginModel> payModels = new ArrayList<>();
    private ValueCallback<PayOriginModel> payPicker;
    /**
     * Created in onCreate, so it exists before onViewCreated calls loadShifts and before any
     * button or dialog callback can reach it.
     */
    private ShiftContract.ShiftCloseActions presenter = null;
    private ShiftContract.ShiftCloseView viewCallback = null;
    private BaseRecyclerAdapter<DataModel> userAdapter = null;
    private RecyclerView gridView;
    /**
     * Null means nothing is selected, and the right button then just closes the dialog. Item
     * clicks compare by reference, while binding compares by id.
     */
    private DataModel selectedUser = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter talks to this dialog only through this callback object.
        viewCallback = new ShiftContract.ShiftCloseView() {
            // The first showLoading creates the progress dialog; later calls reuse it and only
            // change its text.
            Progress loading = null;

            @Override
            public void showShifts(List<DataModel> shifts) {
                // The list passed in is the presenter's own shiftModels list; refreshData redraws
                // the grid from it.
                userAdapter.setItems(shifts);
                userAdapter.refreshData();
            }

            @Override
            public void setPresenter(ShiftContract2.Presenter presenter) {

            }

            @Override
            public BaseActivity2 getBaseActivity() {
                return ShiftCloseFragment.this;
            }

            @Override
            public void showLoading(String message) {
                if (loading == null) {
                    loading = ProgressDialogs.showLoading(getBaseActivity(), message);
                } else {
                    loading.setTipText(message);
                }
            }

            @Override
            public void dismissLoading() {
                if (loading != null) {
                    loading.dismissSafely();
                }
            }

            @Override
            public void onCloseBlocked(String msg, final String shiftId, final String shiftName, final List<String> unClosedSites) {
                if (!ListUtils.isNullOrEmpty(unClosedSites)) {
                    showBlockedSites(shiftId, shiftName, unClosedSites);
                } else if (!TextUtils.isEmpty(msg)) {
                    DialogHelper.showMessage(ShiftCloseFragment.this, msg);
                } else if (TextUtils.equals(PosSession.getInstance().shiftId, shiftId)) {
                    DialogHelper.showSingleWithCallback(ShiftCloseFragment.this, "当前班别已关账，请重新登录！", new DialogCallback() {
                        @Override
                        public void onClick() {
                            dismissSafely();
                            DriverBus.getDriver("main/logout");
                        }
                    });
                } else {
                    ToastUtils.showToast("处理成功");
                    dismissSafely();
                }
            }

            @Override
            public void onCloseDone() {
                ToastUtils.showToast("处理成功");
                dismissSafely();
            }

            // Joins the site names as bracketed items separated by a full-width comma, with no
            // separator after the last. For example, ["A","B","C"] gives "[A]，[B]，[C]". The second
            // button of the first dialog opens a confirmation, and only that confirmation sends
            // the force close.
            public void showBlockedSites(final String shiftId, final String shiftName, List<String> unClosedSites) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < unClosedSites.size(); i++) {
                    sb.append("[").append(unClosedSites.get(i)).append("]");
                    if (i < unClosedSites.size() - 1) {
                        sb.append("，");
                    }
                }
                String msg = "以下站点正在使用，请退出登录后再试！\n" + sb;
                final StringBuilder finalSb = sb;
                DialogHelper.showTitledMessageWithCallback(ShiftCloseFragment.this, msg, "知道了", "强制登出", () -> {
                    String msg1 = "强制退出以下站点：" + finalSb;
                    // This retry is sent with confirm set to true, unlike the first force close
                    // from the right button, which sends false.
                    DialogHelper.showMessageWithCallback(ShiftCloseFragment.this, msg1, () -> presenter.forceCloseShift(shiftId, shiftName, true));
                });
            }
        };
        // The presenter is built after the callback because its constructor takes it. The lambdas
        // above read the presenter field only when clicked, after it has been set.
        presenter = new ShiftClosePresenter(viewCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setDialogCancelable(false);
        View view = inflater.inflate(R.layout.shift_close_layout, container, false);
        gridView = (RecyclerView) view.findViewById(R.id.shift_grid_content);

        view.findViewById(R.id.close_shift_right).setOnClickListener(this);
        view.findViewById(R.id.close_shift_left).setOnClickListener(this);

        View containerView = view.findViewById(R.id.close_container);
        ViewGroup.LayoutParams containerParams = containerView.getLayoutParams();
        // Integer arithmetic multiplies before dividing, so a 1920×1080 screen gives a 1152×864
        // container.
        containerParams.width = AppInfo.screenWidth * 3 / 5;
        containerParams.height = AppInfo.screenHeight * 4 / 5;
        containerView.setLayoutParams(containerParams);

        userAdapter = new BaseRecyclerAdapter<DataModel>(getContext(), R.layout.shift_item) {
            @Override
            public boolean onItemClick(View view, DataModel dataModel, int position) {
                // Tapping the selected item again clears the selection. refreshData redraws every
                // row so the highlight moves with it.
                if (selectedUser == dataModel) {
                    selectedUser = null;
                } else {
                    selectedUser = dataModel;
                }
                userAdapter.refreshData();
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, DataModel item, int position) {
                holder.setText4(R.id.login_user_username, item.name);
                // Only the selected row is marked selected. Unselected rows get activated state
                // and a label from their status, where status "1" is not activated.
                if (selectedUser != null && TextUtils.equals(item.id, selectedUser.id)) {
                    holder.getRootView().setSelected(true);
                    holder.setText4(R.id.login_user_hint, TextUtils.equals(item.status, "1") ? "启用" : "禁用");
                } else {
                    holder.getRootView().setSelected(false);
                    if (TextUtils.equals(item.status, "1")) {
                        holder.getRootView().setActivated(false);
                        holder.setText4(R.id.login_user_hint, "已关账");
                    } else {
                        holder.getRootView().setActivated(true);
                        holder.setText4(R.id.login_user_hint, "启用");
                    }
                }
            }
        };
        gridView.setAdapter(userAdapter);
        // Three columns, filled row by row from the adapter's items.
        gridView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreate, because showShifts needs userAdapter, which
        // onCreateView creates.
        presenter.loadShifts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayOriginModel payModel = payModels.get(position);
        if (payModel != null && payModel.dataIsEffectiveDate()) {
            Logger.info("更多-选择的支付方式:[" + payModel.payName + "]");
            dismissSafely();

            if (payPicker != null) {
                payPicker.onResult(payModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks act only when ClickThrottle.checkInterval() returns true.
        if (ClickThrottle.checkInterval()) {
            switch (v.getId()) {
                case R.id.close_shift_left:
                    dismissSafely();
                    break;
                case R.id.close_shift_right:
                    // With no selection, the right button acts like the left one and just closes.
                    if (selectedUser == null) {
                        dismissSafely();
                    } else {
                        // Status "1" takes the normal close. Any other status, including null,
                        // takes the force close with confirm false, so the server can report sites
                        // in use before a confirmed retry.
                        if (TextUtils.equals(selectedUser.status, "1")) {
                            presenter.closeShift(selectedUser.id, selectedUser.name);
                        } else {
                            presenter.forceCloseShift(selectedUser.id, selectedUser.name, false);
                        }
                    }
                    break;
            }
        }
    }

}
