/*
 * A non-cancelable dialog lists the pay methods that do not fit in the main grid, in a GridView
 * sized to three fifths of the screen width and four fifths of its height. setContext must be
 * called before the dialog is shown, because initView reads the window size through that context
 * and gives it to the adapter. setPayModels supplies the rows and setSelectListener receives a
 * chosen one. With setCancelable(false), back and outside touches do not close it, so it closes
 * through the cancel text or an accepted item.
 */
package com.raldelor.android.pos.business.pay.view;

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

import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

/**
 * 更多支付方式
 */

public class PayMethodFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout container;
    private GridView gridView;
    private PayMethodAdapter adapter;
    private TextView cancelView;
    /**
     * Starts empty, so the grid gets an adapter even when setPayModels is never called, as when
     * there are fewer types than the main grid holds.
     */
    private List<PayOriginModel> payModels = new ArrayList<>();
    private ValueCallback<PayOriginModel> selectListener;
    public static final String TAG = PayMethodFragment.class.getSimpleName();
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The list reference is kept, not copied; when the adapter already exists a new adapter for
     * this list is set on the grid, otherwise initView hands this list to the new adapter.
     */
    public void setPayModels(List<PayOriginModel> payModels) {
        this.payModels = payModels;
        if (adapter != null) {
            adapter = new PayMethodAdapter(context, payModels);
            gridView.setAdapter(adapter);
        }
    }

    public void setSelectListener(ValueCallback<PayOriginModel> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View root = inflater.inflate(R.layout.pay_method_more, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        container = (RelativeLayout) root.findViewById(R.id.rlyt_pay_method_container);
        gridView = (GridView) root.findViewById(R.id.gv_pay_method_content);
        cancelView = (TextView) root.findViewById(R.id.tv_pay_method_cancel);
        //设置控件大小
        WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Integer math drops fractions. For example, a 1280x800 display makes the container
        // 768x640 px.
        layoutParams.width = wm.getDefaultDisplay().getWidth() * 3 / 5;
        layoutParams.height = wm.getDefaultDisplay().getHeight() * 4 / 5;
        container.setLayoutParams(layoutParams);
        adapter = new PayMethodAdapter(context, payModels);
        gridView.setAdapter(adapter);
        cancelView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes payModels directly, so this must be the same list the adapter was built
        // from.
        PayOriginModel payOriginModel = payModels.get(position);
        // Models for which dataIsEffectiveDate is false are ignored and the dialog stays open. An
        // accepted model is logged, the dialog is dismissed, and then selectListener receives it.
        if (payOriginModel == null || payOriginModel.dataIsEffectiveDate()) {
            Logger.log("更多-选择的支付方式:[" + payOriginModel.payName + "]");
            dismissSafely();
            if (selectListener != null) {
                selectListener.onResult(payOriginModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text is handled, and it closes the dialog without calling
        // selectListener.
        switch (v.getId()) {
            case R.id.tv_pay_method_cancel:
                dismissSafely();
                break;
            default:
                break;
        }
    }
}
