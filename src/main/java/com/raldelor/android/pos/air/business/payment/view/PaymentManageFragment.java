/*
 * Screen listing payment methods in a five-column grid with a header and footer. newInstance
 * creates a presenter, which hands itself back through setPresenter. onViewCreated binds the
 * views, builds the adapter over paymentList, then asks the presenter to load. updatePayments
 * replaces the list and appends an add placeholder; the edit dialog's callback also feeds it.
 * Deletions are passed to the presenter after confirmation.
 */
package com.raldelor.android.pos.air.business.payment.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.pull.HeaderFooterAdapter;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AreaTableApi;
import unnamed.PaymentManagePresenter;
import unnamed.ResultCallback4;

/**
 * 支付方式管理
 */
public class PaymentManageFragment extends AirBaseFragment {
    public static final String TAG = PaymentManageFragment.class.getSimpleName();
    private PaymentManagePresenter presenter;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter<PaymentManageInfo> adapter;
    /**
     * The adapter holds this same list object, so updates must change it in place; assigning a new
     * list would leave the grid showing stale rows.
     */
    private ArrayList<PaymentManageInfo> paymentList = new ArrayList<>();

    public static PaymentManageFragment newInstance() {
        PaymentManageFragment fragment = new PaymentManageFragment();
        // the presenter registers itself on the fragment
        new PaymentManagePresenter(fragment);
        return fragment;
    }

    public void setPresenter(PaymentManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupTitleBar();
        // The adapter is created before loading starts, so a result arriving through
        // updatePayments finds a non-null adapter to notify.
        setupRecyclerView();
        presenter.loadPayments();//加载支付方式
    }

    private void bindViews(View view) {
        titleBar = view.findViewById(R.id.tb_fragment_account_manage_title);
        recyclerView = view.findViewById(R.id.rv_fragment_account_manage_content);
    }

    private void setupTitleBar() {
        titleBar.setTitle("支付方式");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                // On back, areas and tables are reloaded with a null argument before the fragment
                // closes.
                AreaTableApi.loadAreasAndTables(null);
                finishFragment();
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new PaymentManageFragment$2(this, paymentList);
        // Both flags must be true so that the span lookup and the adapter account for the extra
        // first and last positions.
        adapter.hasHeader = true;
        adapter.hasFooter = true;
        GridLayoutManager gridLayoutManager = createLayoutManager(5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新支付方式列表
     *
     * @param list 列表
     */
    public void updatePayments(List<PaymentManageInfo> list) {
        paymentList.clear();
        paymentList.addAll(list);
        // The placeholder always goes last. For example, a result of 3 methods gives 4 items, with
        // the add button in the fourth grid cell.
        paymentList.add(createAddItem());
        // If this is called before the view exists, only the list is updated; setupRecyclerView
        // later builds the adapter over the already filled list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void showEditDialog(PaymentManageInfo payment) {
        // Mode 2 edits the tapped item. Mode 1 adds, using a fresh object so the placeholder's
        // "ForAddPayment" id is not passed into the editor.
        int mode = 2;
        if (TextUtils.equals(payment.fsPaymentId, "ForAddPayment")) {
            mode = 1;
            payment = new PaymentManageInfo();
        }
        PaymentEditView paymentEditView = PaymentEditView.newInstance();
        paymentEditView.setData(payment, mode).setCallback(new ResultCallback4<List<PaymentManageInfo>>() {
            @Override
            public void onResult(List<PaymentManageInfo> result) {
                // The dialog returns the full list, which replaces the current one and gets a new
                // placeholder.
                updatePayments(result);
            }
        });
        DialogHelper.showFragment(this, paymentEditView, PaymentEditView.TAG);
    }

    void showDeleteDialog(final PaymentManageInfo payment) {
        DialogHelper.showMessageWithCallback(this, getString(R.string.account_manage_del), new DialogCallback() {
            @Override
            public void onClick() {
                // Runs only when the confirmation is accepted; refreshing the list afterwards is
                // left to the presenter.
                presenter.deletePayment(payment);
            }
        });
    }

    //点击添加按钮，新增支付方式
    private PaymentManageInfo createAddItem() {
        PaymentManageInfo item = new PaymentManageInfo();
        item.fsPaymentId = "ForAddPayment";
        return item;
    }

    //横向适配gridView
    public GridLayoutManager createLayoutManager(final int spanCount) {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isHeaderOrFooter = adapter.isHeaderPosition(position)
                        || adapter.isFooterPosition(position);
                // Header and footer take the full row width and each item takes one span. With
                // spanCount 5 the header fills a row and the items then wrap five per row.
                return isHeaderOrFooter ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        return gridLayoutManager;
    }
}
