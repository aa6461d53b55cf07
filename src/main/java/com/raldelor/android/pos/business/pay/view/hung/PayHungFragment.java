/*
 * Shows credit accounts in a grid inside a dialog sized from the display, and returns the tapped
 * account through a ValueCallback when its available amount is at least minAmount. setData
 * supplies the accounts and the threshold and can run before or after the view exists: before, it
 * only replaces the fields that initViews later reads; after, it also gives the list to the
 * adapter and refreshes it. An account below the threshold shows a toast and keeps the dialog
 * open.
 */
package com.raldelor.android.pos.business.pay.view.hung;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.pos.business.pay.view.PayMethodFragment;
import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

public class PayHungFragment extends BaseDialogFragment {

    public static final String TAG = PayMethodFragment.class.getSimpleName();

    private BaseListAdapter<CreditaccountDBModel> adapter;

    private List<CreditaccountDBModel> items = new ArrayList<>();

    private ValueCallback<CreditaccountDBModel> callback;

    /**
     * Zero by default, so without a setData call every account with a non-negative amount passes
     * the check.
     */
    private BigDecimal minAmount = BigDecimal.ZERO;


    public void setCallback(ValueCallback<CreditaccountDBModel> callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_hung_layout, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View preView) {
        RelativeLayout container = (RelativeLayout) preView.findViewById(R.id.rlyt_pay_method_container);

        GridView gridView = (GridView) preView.findViewById(R.id.gv_pay_method_content);

        TextView cancelView = (TextView) preView.findViewById(R.id.tv_pay_method_cancel);

        WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Integer math on the default display size: a 1280x800 display gives a 768x640 panel.
        layoutParams.width = wm.getDefaultDisplay().getWidth() * 3 / 5;
        layoutParams.height = wm.getDefaultDisplay().getHeight() * 4 / 5;
        container.setLayoutParams(layoutParams);

        // The adapter holds the field list; setData hands it a later list too.
        adapter = new BaseListAdapter<CreditaccountDBModel>(getContext(), items, R.layout.pay_hung_item) {
            @Override
            public void convert(ViewHolder holder, CreditaccountDBModel model, int position) {
                holder.setText2(R.id.tv_hung_name, model.fsCreditAccountName);
                // BigDecimal.toString keeps the scale, so an amount of 5000.00 shows as 5000.00
                // rather than 5000.
                holder.setText2(R.id.tv_hung_total, "信用额度:" + model.fdCreditAmt.toString());
                holder.setText2(R.id.tv_hung_left, "可用余额:" + model.fdDebtAmt.toString());
            }
        };
        gridView.setAdapter(adapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the field list, which is the list the adapter shows.
                CreditaccountDBModel model = items.get(i);

                // compareTo ignores scale and rejects only strictly smaller amounts: with
                // minAmount 50, an amount of 50.00 passes, while 30.00 shows a toast containing
                // 30.00 and returns without calling back.
                if (model.fdDebtAmt.compareTo(minAmount) < 0) {
                    ToastUtils.showToast("账户余额已不足[" + model.fdDebtAmt.toString() + "]");
                    return;
                }

                // A null callback is skipped, but a valid tap still dismisses the dialog.
                if (callback != null) {
                    callback.onResult(model);

                }
                dismissSafely();
            }
        });
    }

    public void setData(BigDecimal minAmount, List<CreditaccountDBModel> items) {
        this.minAmount = minAmount;
        this.items = items;
        // adapter stays null until onCreateView runs initViews, which then builds it from the
        // replaced list.
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }
}
