/*
 * Dialog that creates or edits a discount. setDiscountData, or its alias setData, must be called
 * before the view is built, as the title and field values come from info there. Saving checks name
 * and rate, checks the optional cache for a duplicate name, writes the values onto the item, then
 * calls DiscountApi save or update. On success the callback updates the cache, fires both optional
 * listeners and dismisses.
 */
package com.raldelor.android.pos.air.business.discount.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.air.db.business.discount.DiscountManagerInfo;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

import unnamed.DiscountApi;
import unnamed.DiscountCache;
import unnamed.QrCallback;
import unnamed.ToastUtils;

/**
 * 新增/编辑折扣方案（info 为 null 时新增），保存到业务中心后通知调用方重新加载折扣。
 */
public class EditDiscountFragment extends BaseDialogFragment {

    /**
     * Two independent listeners, both fired after a successful save, changedListener first.
     */
    public interface OnDiscountChangedListener {
        void onDiscountChanged();
    }

    public interface OnSavedListener {
        void onSaved();
    }

    private DiscountCache cache;
    private DiscountManagerInfo info;
    private OnDiscountChangedListener changedListener;
    private OnSavedListener savedListener;

    public void setDiscountData(DiscountCache cache, DiscountManagerInfo info) {
        this.cache = cache;
        this.info = info;
    }

    /**
     * Same as setDiscountData with the same arguments.
     */
    public void setData(DiscountCache cache, DiscountManagerInfo info) {
        setDiscountData(cache, info);
    }

    public void setOnDiscountChangedListener(OnDiscountChangedListener listener) {
        changedListener = listener;
    }

    public void setOnSavedListener(OnSavedListener listener) {
        savedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_discount, container, false);
        TextView title = (TextView) root.findViewById(R.id.tv_edit_discount_title);
        title.setText(info == null ? "新增折扣" : "编辑折扣");
        final EditText nameView = (EditText) root.findViewById(R.id.et_edit_discount_name);
        final EditText rateView = (EditText) root.findViewById(R.id.et_edit_discount_rate);
        if (info != null) {
            nameView.setText(info.fsDiscountName);
            // The rate is shown as its integer value, e.g. 85.
            rateView.setText(String.valueOf(info.fiDiscountRate));
        }
        root.findViewById(R.id.btn_edit_discount_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
        root.findViewById(R.id.btn_edit_discount_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(nameView.getText().toString().trim(), rateView.getText().toString().trim());
            }
        });
        return root;
    }

    private void save(String name, String rateText) {
        // Empty text becomes 0 and so fails the range check. Example: 85 passes; 0 and 101 are
        // both rejected with the same message.
        int rate = TextUtils.isEmpty(rateText) ? 0 : Integer.parseInt(rateText);
        if (TextUtils.isEmpty(name) || rate <= 0 || rate > 100) {
            ToastUtils.showToast("请输入折扣名称和1-100的折扣率");
            return;
        }
        // The cache is optional; without one no duplicate name check takes place.
        if (cache != null && cache.hasName(name, info)) {
            ToastUtils.showToast("折扣名称已存在");
            return;
        }
        final boolean isNew = info == null;
        // When editing, info itself gets the new name and rate right away, before the request is
        // sent, and keeps them whatever the result.
        DiscountManagerInfo item = isNew ? new DiscountManagerInfo() : info;
        item.fsDiscountName = name;
        item.fiDiscountRate = rate;
        QrCallback<List<DiscountManagerInfo>> callback = new QrCallback<List<DiscountManagerInfo>>() {
            @Override
            public void onResult(boolean success, int errCode, String errMsg, List<DiscountManagerInfo> data) {
                if (!success) {
                    ToastUtils.showToast(errMsg);
                    return;
                }
                if (cache != null) {
                    // The cache is updated before the listeners run, so they run only after it has
                    // received the returned list.
                    cache.update(data);
                }
                if (changedListener != null) {
                    changedListener.onDiscountChanged();
                }
                if (savedListener != null) {
                    savedListener.onSaved();
                }
                // Dismissed only on success; on failure the dialog stays open with the entered
                // values.
                dismissSafely();
            }
        };
        // isNew was fixed before the request, so this branch and the item chosen above always
        // agree.
        if (isNew) {
            DiscountApi.saveDiscount(item, callback);
        } else {
            DiscountApi.updateDiscount(item, callback);
        }
    }
}
