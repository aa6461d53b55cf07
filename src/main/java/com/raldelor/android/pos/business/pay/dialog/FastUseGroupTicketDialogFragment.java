/*
 * A dialog that asks how many group-purchase vouchers to redeem against an order and then submits
 * that count. newInstance puts the payment model and order id into the arguments, and initData
 * reads them once the view exists, bounding the editor from 1 to the ticket's verify_count.
 * Confirm opens a second confirmation dialog, and only its positive button calls useTickets, which
 * sends the request through a socket API proxy. The response goes to resultListener and the dialog
 * then removes itself. The listener must be set before a response arrives because it is called
 * without a null check.
 */
package com.raldelor.android.pos.business.pay.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.widget.NumberEditorView;
import com.raldelor.myd.xiaosan.R;

import unnamed.ApiProxyFactory;
import unnamed.PayBillApi;
import unnamed.SocketCallback;

/**
 * 类描述：快速使用团购票券.
 */

public class FastUseGroupTicketDialogFragment extends BaseDialogFragment implements View.OnClickListener, NumberEditorView.NumberEditorListener {
    private NumberEditorView numberEditor;
    private Button cancelBtn;
    private Button confirmBtn;
    private PayOriginModel payOriginModel;
    private String orderId;
    private OnUseResultListener resultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fast_use_group_ticket_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty listener makes the root view clickable, so taps on the dialog body are consumed
        // by it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bindViews(view);
        initData();
    }

    private void bindViews(View view) {
        numberEditor = view.findViewById(R.id.mFastUseTicketCountNEV);
        cancelBtn = view.findViewById(R.id.mFastUseCancelBtn);
        confirmBtn = view.findViewById(R.id.mFastUseConfirmBtn);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void initData() {
        numberEditor.setOnNumberEditorClick(this);
        orderId = getArguments().getString("orderId");
        payOriginModel = (PayOriginModel) getArguments().getSerializable("payOriginModel");
        // The editor range runs from 1 to the ticket's verify_count and starts at 1. This relies
        // on payOriginModel and its groupTicket being present in the arguments.
        numberEditor.setMax(payOriginModel.groupTicket.verify_count);
        numberEditor.setMin(1);
        numberEditor.setNumber(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFastUseCancelBtn:
                removeSelf();
                break;
            case R.id.mFastUseConfirmBtn:
                // The count is read when confirm is pressed and captured as final, so the
                // confirmation callback submits the value seen at that moment.
                final int count = numberEditor.getNumber();
                // The message asks the user to confirm redeeming count vouchers. The null second
                // callback means declining only closes the confirmation and leaves this dialog
                // open.
                DialogHelper.showTitledMessageWithTwoCallbacks(this, "请确认使用" + count + "张代金券?",
                        getStringRes(R.string.cacel),
                        getStringRes(R.string.setting_sure_refunds), new DialogCallback() {
                            @Override
                            public void onClick() {
                                useTickets(count);
                            }
                        }, null
                );

                break;
            default:
                break;
        }
    }

    private void useTickets(int count) {
        // The callback receives the socket response for the payGroupTicket call issued below. It
        // forwards the response whatever its outcome and then closes this dialog.
        PayBillApi api = ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PayResultResponse>() {
            @Override
            public void onResponse(SocketResponse<PayResultResponse> response) {
                resultListener.onResult(response);
                removeSelf();
            }
        });
        api.payGroupTicket(orderId, payOriginModel, count);
    }

    @Override
    public boolean onMinus(View view, int mode, int oldNumber) {
        // Returns false only when mode is 1, and true for every other mode.
        return !(mode == 1);
    }

    @Override
    public boolean onAdd(View view, int mode, int oldNumber) {
        // Returns true while oldNumber is at most verify_count. For example, with verify_count 3,
        // an oldNumber of 3 gives true and 4 gives false.
        return oldNumber <= payOriginModel.groupTicket.verify_count;
    }

    @Override
    public void onContentClick() {

    }

    /**
     * The model is stored as Serializable and the order id as a string under the keys that
     * initData reads back.
     */
    public static FastUseGroupTicketDialogFragment newInstance(PayOriginModel payOriginModel, String orderId) {
        FastUseGroupTicketDialogFragment fragment = new FastUseGroupTicketDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("payOriginModel", payOriginModel);
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setResultListener(OnUseResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface OnUseResultListener {
        void onResult(SocketResponse<PayResultResponse> response);
    }
}
