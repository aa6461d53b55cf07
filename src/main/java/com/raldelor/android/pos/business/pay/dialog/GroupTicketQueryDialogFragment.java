package com.raldelor.android.pos.business.pay.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.api.GroupTicketApi;
import com.raldelor.android.pos.business.member.entity.GroupTicket;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.widget.NumberKeyboard;
import com.raldelor.myd.xiaosan.R;

import java.lang.reflect.Method;

import unnamed.NumberKeyboardKeys;
import unnamed.ScanInputDetector;
import unnamed.StringCallback;
import unnamed.ToastUtils;

/**
 * Looks up a group-purchase coupon by its number and hands the found ticket to a listener. The
 * number comes either from an on-screen number keyboard, which appends digits, deletes through key
 * events and queries on confirm, or from a scan detector on the same edit text that queries with
 * the scanned string directly. The system soft keyboard is suppressed both through the window mode
 * and by reflection. queryCoupon shows progress while the API call runs. On success it notifies
 * the listener and closes the dialog, and on failure it shows the message as a toast and stays
 * open so the user can retry. Callers create the dialog with newInstance and must call setCallback
 * before a query succeeds.
 */
public class GroupTicketQueryDialogFragment extends BaseDialogFragment {
    private EditorView couponEditor;
    private NumberKeyboard keyboard;
    private PayOriginModel payOriginModel;

    private OnTicketQueryListener callback;

    public GroupTicketQueryDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_ticket_query_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound before the arguments are read. This order is fine because
        // payOriginModel is only used later, once the user triggers a query.
        bindViews(view);
        readArguments();
    }

    private void bindViews(final View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rootView.findViewById(R.id.mDialogCancelImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
        couponEditor = rootView.findViewById(R.id.mCouponNumberEditor);
        keyboard = rootView.findViewById(R.id.mCouponUseNumberKeyboard);
        keyboard.setItemLayoutId(R.layout.view_key_item);
        // Type 1 appends the key's value, type 2 deletes, and type 3 queries with whatever text is
        // currently in the editor. Any other type is ignored.
        keyboard.setItems(NumberKeyboardKeys.getNumberKeysWithConfirm(), model -> {
            switch (model.type) {
                case 1:// 普通输入
                    couponEditor.appendText(model.value);
                    break;
                case 2:// 删除
                    // A down and an up event are both sent so that the editor handles one complete
                    // delete key press and removes a single character.
                    couponEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    couponEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    break;
                case 3:// 确认
                    queryCoupon(couponEditor.getText().toString());
                    break;
            }
        });
        keyboard.refresh();
        ScanInputDetector scanInputDetector = new ScanInputDetector();
        scanInputDetector.attach(couponEditor.getEditText());
        // A scanned string is queried as delivered, without going through the keyboard's confirm
        // key.
        scanInputDetector.setListener(new StringCallback() {
            @Override
            public void onString(String response) {
                queryCoupon(response);
            }
        });
        // Keeps the input method hidden when the dialog window opens. hideSoftInput2 then stops
        // the field from showing it on focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hideSoftInput2();
    }

    private void readArguments() {
        payOriginModel = (PayOriginModel) getArguments().getSerializable("payOriginModel");
    }

    /**
     * Each method name gets its own try block, so a failure to find one name does not skip the
     * other. Failures on the first name are ignored silently, while those on the second are
     * printed.
     */
    public void hideSoftInput2() {
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(couponEditor.getEditText(), false);
        } catch (Exception e) {
            // ignore
        }
        try {
            Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(couponEditor.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryCoupon(String ticketNo) {
        final Progress progress = ProgressDialogs.create(this);
        // The platform value is turned into a string by concatenation before being sent along with
        // the ticket number.
        GroupTicketApi.queryGroupTicket(payOriginModel.fiVoucherPlatform + "", ticketNo, new ResultCallback<GroupTicket>() {
            @Override
            public void onSuccess(GroupTicket data) {
                // The listener is called before the progress indicator is dismissed and the dialog
                // removed, so it runs while this fragment is still attached.
                callback.onTicketQueried(data);
                progress.dismissSafely();
                removeSelf();
            }

            @Override
            public void onFailure(int code, String msg) {
                progress.dismissSafely();
                // The dialog stays open after a failure, keeping the entered number available for
                // another attempt.
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * The model is stored under "payOriginModel", the key that readArguments reads back.
     */
    public static GroupTicketQueryDialogFragment newInstance(PayOriginModel payOriginModel) {
        GroupTicketQueryDialogFragment fragment = new GroupTicketQueryDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("payOriginModel", payOriginModel);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(OnTicketQueryListener callback) {
        this.callback = callback;
    }

    public interface OnTicketQueryListener {
        void onTicketQueried(GroupTicket ticket);
    }
}
