/*
 * Screen listing user accounts in a five-column grid, driven by an AccountManagePresenter that
 * attaches itself through setPresenter inside newInstance. The presenter loads data and pushes it
 * back through setAccounts, which appends a sentinel "ForAddAccount" tile. Tapping that tile opens
 * an empty edit dialog for adding; tapping any other tile asks the presenter for that account's
 * detail. The row delete icon asks for confirmation and then calls presenter.deleteAccount. The
 * edit dialog's callback routes the result to addAccount or updateAccount, depending on the flag
 * passed to showEditDialog.
 */
package com.raldelor.android.pos.air.business.account.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.air.db.business.account.AccountManageInfo;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManagePresenter;
import unnamed.AreaTableApi;
import unnamed.ResultCallback4;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ClickThrottle;

/**
 * 账号管理
 *
 */
public class AccountManageFragment extends AirBaseFragment {
    public static final String TAG = AccountManageFragment.class.getSimpleName();
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<AccountManageInfo> adapter;
    /**
     * Only set from outside through setPresenter, so the fragment must be built with newInstance
     * before onViewCreated uses it.
     */
    private AccountManagePresenter presenter;
    /**
     * Backing list handed to the adapter; after setAccounts its last element is always the
     * add-account sentinel.
     */
    private List<AccountManageInfo> accountList = new ArrayList<>();

    public static AccountManageFragment newInstance() {
        AccountManageFragment fragment = new AccountManageFragment();
        // the presenter attaches itself to the fragment
        new AccountManagePresenter(fragment);
        return fragment;
    }

    public void setPresenter(AccountManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_manage, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before the title bar and adapter are set up; the adapter exists
        // before loadAccounts, so results pushed back through setAccounts can refresh it.
        initViews(view);
        //设置标题
        setupTitleBar();
        //设置员工列表适配器
        setupAdapter();
        //获取账号
        presenter.loadAccounts();
    }

    private void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_fragment_account_manage_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_account_manage_content);
    }

    /**
     * 设置标题
     */
    private void setupTitleBar() {
        titleBar.setTitle(getString(R.string.account_manger));
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                // Reloads area and table data before closing, as the base class does on the back
                // key.
                AreaTableApi.loadAreasAndTables(null);
                dismissSelf();
            }
        });
    }


    /**
     * 设置适配器
     */
    private void setupAdapter() {
        adapter = new BaseRecyclerAdapter<AccountManageInfo>(getContextInstance(), R.layout.item_account_manage) {
            @Override
            public boolean onItemClick(final View view, final AccountManageInfo item, final int position) {
                // Taps arriving too soon after the previous one are dropped.
                if (!ClickThrottle.checkInterval()) {
                    return false;
                }
                if (item == null) {
                    return false;
                }
                // The sentinel tile has no real account, so it opens the dialog with a fresh
                // record from the presenter in add mode.
                if (TextUtils.equals(item.fsUserId, "ForAddAccount")) {
                    showEditDialog(presenter.newAccountInfo(), true);
                } else {
                    presenter.loadAccountDetail(item.fsUserId);
                }
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, AccountManageInfo item, int i) {
                if (item == null) {
                    return;
                }
                // The row's item is stored as the delete icon's tag so the single shared listener
                // below can tell which account to delete.
                holder.findView(R.id.iv_item_account_manage_del).setOnClickListener(clickListener);
                holder.findView(R.id.iv_item_account_manage_del).setTag(item);
                // The sentinel tile hides the name, id and delete icon and shows only the add
                // label; the else branch restores all of these, because recycled holders keep the
                // visibility set for the previous item.
                if (TextUtils.equals(item.fsUserId, "ForAddAccount")) {
                    holder.findView(R.id.tv_item_account_manage_name).setVisibility(View.GONE);
                    holder.findView(R.id.tv_item_account_manage_id).setVisibility(View.GONE);
                    holder.findView(R.id.iv_item_account_manage_del).setVisibility(View.GONE);
                    holder.findView(R.id.tv_item_account_manage_add).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.tv_item_account_manage_name).setVisibility(View.VISIBLE);
                    holder.findView(R.id.tv_item_account_manage_id).setVisibility(View.VISIBLE);
                    holder.findView(R.id.iv_item_account_manage_del).setVisibility(View.VISIBLE);
                    holder.findView(R.id.tv_item_account_manage_add).setVisibility(View.GONE);

                    holder.setText4(R.id.tv_item_account_manage_name, item.fsUserName);
                    holder.setText4(R.id.tv_item_account_manage_id, item.fsUserId);
                    // Accounts "admin", "99999" and "cash" never show a delete icon.
                    if (TextUtils.equals(item.fsUserId, "admin")
                            || TextUtils.equals(item.fsUserId, "99999")
                            || TextUtils.equals(item.fsUserId, "cash")) {
                        holder.findView(R.id.iv_item_account_manage_del).setVisibility(View.GONE);
                    } else {
                        holder.findView(R.id.iv_item_account_manage_del).setVisibility(View.VISIBLE);
                    }
                }
            }

            // One listener instance serves every row; it identifies the account from the view's
            // tag rather than from the position.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.checkInterval()) {
                        return;
                    }

                    Object item = v.getTag();
                    if (item != null && item instanceof AccountManageInfo) {
                        final AccountManageInfo itemInfo = (AccountManageInfo) item;
                        // Deletion only happens after the user confirms the message dialog.
                        DialogHelper.showMessageWithCallback(AccountManageFragment.this, AccountManageFragment.this.getString(R.string.account_manage_del), new DialogCallback() {
                            @Override
                            public void onClick() {
                                presenter.deleteAccount(itemInfo.fsUserId);
                            }
                        });
                    }
                }
            };
        };

        // Five tiles per row; for example, 7 accounts plus the add tile give 8 items, laid out as
        // one row of 5 and a second row of 3.
        recyclerView.setLayoutManager(new GridLayoutManager(getContextInstance(), 5));
        recyclerView.setAdapter(adapter);
        // At this point accountList may be empty, or may already hold data if setAccounts ran
        // before the view existed.
        adapter.setItems(accountList);
        adapter.refresh();
    }

    /**
     * 展示账号列表
     */
    public void setAccounts(List<AccountManageInfo> list) {
        // Replaces the contents in place, so the adapter keeps the same list object.
        accountList.clear();
        accountList.addAll(list);
        //添加添加按钮
        accountList.add(createAddAccountItem());
        // If the view is not created yet, the list is still kept and is shown later by
        // setupAdapter.
        if (adapter != null) {
            adapter.setItems(accountList);
            adapter.refresh();
        }
    }

    /**
     * 创建添加账号按钮
     */
    private AccountManageInfo createAddAccountItem() {
        // Only fsUserId is set; the adapter checks just this id to recognise the tile.
        AccountManageInfo item = new AccountManageInfo();
        item.fsUserId = "ForAddAccount";
        return item;
    }

    /**
     * @param add  新增/修改
     */
    public void showEditDialog(AccountManageInfo info, boolean add) {
        AccountEditView view = AccountEditView.newInstance();
        // The dialog hands back the edited account, and the add flag decides whether it is created
        // or updated.
        view.setAccountInfo(info).setCallback(new ResultCallback4<AccountManageInfo>() {
            @Override
            public void a(AccountManageInfo accountManageInfo) {
                if (add) {
                    presenter.addAccount(accountManageInfo);
                } else {
                    presenter.updateAccount(accountManageInfo);
                }
            }
        });
        DialogHelper.showFragment(AccountManageFragment.this, view, AccountEditView.TAG);
    }
}
