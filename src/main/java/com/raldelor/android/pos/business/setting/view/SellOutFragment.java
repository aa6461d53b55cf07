/*
 * Lets the user mark menu items as sold out and manage that list. A child MenuAppraiseFragment
 * lists menu items from a local SQLite query. Picking an item arrives over DriverBus as
 * "appraisefragment/OnClickItem" and opens a quantity keyboard through SellOutManager. A confirmed
 * entry is synced and both lists redraw. Cancel, clear and print actions go through the same
 * manager, and successful results come back to onResult, which refreshes the list and the child
 * menu.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.sqlite.base.SqliteQuery;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

import unnamed.BackgroundTask;
import unnamed.BaseListAdapter;
import unnamed.BusMethod;
import unnamed.ClickThrottle;
import unnamed.MoneyFormatter;
import unnamed.ResultCallback;
import unnamed.SelectCallback;
import unnamed.SellOutManager;
import unnamed.TaskRunner;
import unnamed.ViewHolder;

public class SellOutFragment extends BaseFragment implements DriverModule, ResultCallback {
    public static final String TAG = SellOutFragment.class.getSimpleName();
    /**
     * Created in onCreateView before initAdapter, which reads its sellOutItems list.
     */
    private SellOutManager presenter = null;
    private BaseListAdapter<SellOutViewModel> adapter;
    private ListView listView;
    private TextView clearStockView;
    private TextView printView;

    @Override
    public String getModuleName() {
        // The bus uses this name as the prefix of "appraisefragment/OnClickItem" below.
        return "appraisefragment";
    }

    @BusMethod(name = "appraisefragment/OnClickItem", enabled = true)
    public void onClickItem(SellListModel sellListModel) {
        // Flow: the keyboard returns the entered sell-out model, which is synced. Only on success
        // does the menu search clear, the message show when it is non-empty, and the lists redraw.
        // A failed sync leaves the screen as it is.
        presenter.showCountKeyboard(sellListModel, new SelectCallback<SellOutViewModel>() {
            @Override
            public void onSelected(SellOutViewModel fiItemCd) {
                presenter.syncSellOut(fiItemCd, new ResultCallback() {
                    @Override
                    public void onResult(boolean b, String s) {
                        if (b) {
                            menuFragment.clearSearch();
                            if (!TextUtils.isEmpty(s)) {
                                DialogHelper.showMessage(SellOutFragment.this, s);
                            }
                            SellOutFragment.this.onResult(true, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Set in setupContent, so onClickItem and onResult depend on onCreateView having run.
     */
    private MenuAppraiseFragment menuFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_appraise_layout, container, false);
        presenter = new SellOutManager(getFragmentHost());
        initViews(rootView);
        initAdapter();
        setupContent();
        DriverBus.register(this);
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_appraise_container);
        clearStockView = (TextView) rootView.findViewById(R.id.clear_stock);
        printView = (TextView) rootView.findViewById(R.id.tv_appraise_print);
    }

    private void initAdapter() {
        // The adapter's data is presenter.sellOutItems, so notifyDataSetChanged in onResult
        // redraws from whatever that list holds.
        adapter = new BaseListAdapter<SellOutViewModel>(getHostContext(), presenter.sellOutItems, R.layout.setting_appraise_item) {
            @Override
            public void convert(ViewHolder holder, final SellOutViewModel sellOutViewModel, int position) {
                // For example, an item named Tea with unit cup shows as "Tea(cup)".
                holder.setText(R.id.appraise_menu_name, sellOutViewModel.fsItemName + "(" + sellOutViewModel.fsOrderUint + ")");
                holder.setText(R.id.appraise_menu_number, getString(R.string.Left) + MoneyFormatter.toPlainString(sellOutViewModel.fdInvQty, 0) + sellOutViewModel.fsOrderUint);
                View cancelView = holder.findView(R.id.appraise_menu_status);
                // The model goes on the view's tag so the click handler acts on whichever item the
                // recycled row shows at click time.
                cancelView.setTag(R.id.id_sellout_item, sellOutViewModel);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object obj = v.getTag(R.id.id_sellout_item);
                        // The instanceof test also rejects null, so a row without a tag does
                        // nothing.
                        if (obj != null && obj instanceof SellOutViewModel) {
                            presenter.cancelSellOut((SellOutViewModel) obj, SellOutFragment.this);
                        }
                    }
                });

            }
        };
        listView.setAdapter(adapter);
    }

    private void setupContent() {
        menuFragment = new MenuAppraiseFragment();
        FragmentHelper.addFragment(getChildFragmentManager(), menuFragment, menuFragment.fragmentTag, R.id.fl_appraise_menu);
        // The loaded sell-out list is reported through this fragment's onResult.
        presenter.loadSellOut(this);
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object doInBackground() {
                // Joins items with their units and keeps items with status '1', units whose status
                // is not '13' and item kinds '1' or '4'. Each result row carries its unit's price,
                // unit name and remaining quantity.
                List<SellListModel> result = SqliteQuery.queryList("mwclient.sqlite",
                        "select  tbmenuitem.fiItemCd,tbmenuitem.fsHelpCode,tbmenuitem.fsItemId,tbmenuitem.fsItemName," +
                                "tbMenuItemUint.fdSalePrice,tbMenuItemUint.fsOrderUint,tbMenuItemUint.fiOrderUintCd," +
                                "tbMenuItemUint.fiStatus as unitstatus,tbMenuItemUint.fdInvQty as unitLeft " +
                                "from tbmenuitem " +
                                "inner join tbMenuItemUint on tbmenuitem.fiItemCd=tbMenuItemUint.fiItemCd " +
                                "where tbmenuitem.fiStatus='1' and tbMenuItemUint.fiStatus<>'13' and tbmenuitem.fiItemKind in ('1', '4') ", SellListModel.class);
                // The results are passed to the child menu from inside the background task.
                menuFragment.updateItems(result);
                return null;
            }
        });
        clearStockView.setOnClickListener(clickListener);
        printView.setOnClickListener(clickListener);
    }

    /**
     * A false result is ignored, and the message string is not used here.
     */
    @Override
    public void onResult(boolean b, String s) {
        if (b) {
            adapter.notifyDataSetChanged();
            menuFragment.refreshList();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that checkInterval rejects are dropped, so quick double taps do not clear or
            // print twice.
            if (ClickThrottle.checkInterval()) {
                switch (v.getId()) {
                    case R.id.clear_stock:
                        presenter.clearSellOut(SellOutFragment.this);
                        break;
                    case R.id.tv_appraise_print:
                        presenter.printSellOut();
                        break;
                }
            }
        }
    };
}
