/*
 * Dialog for a pure cashier payment message. It shows the message's table label and amount and
 * lists the given tables in a grid. After the user confirms a table, it looks up that table's
 * order and saves the payment to it. setData must be called before the view is built, because the
 * title reads rapidSessionId and rapidPayment. On success the dialog closes and the callback gets
 * status 1 and the order id; any failure shows a toast and leaves the dialog open, so another
 * table can be tried.
 */
package com.raldelor.android.pos.business.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.common.dialog.pay.OrderQueryTask;
import com.raldelor.android.pos.business.rapid.api.bean.SaveRapidPayToOrderResponse;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayment;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.table.TableBizSimpInfo;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.RapidPayApi;
import unnamed.RapidPaymentRequestBuilder;
import unnamed.SocketCallback;
import unnamed.StatusCallback;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 纯收银消息选桌：列出已开台的桌台，选中并确认后把这笔支付存入该桌的订单，
 * 成功后关闭并以状态 1 和该订单号回调，由调用方进入收银。
 */
public class RapidPayChooseTableFragment extends BaseDialogFragment {

    public static final String TAG = "RapidPayChooseTableFragment";

    /**
     * 纯收银消息的消息类型；只有这类消息会打开本页
     */
    private static final int MSG_TYPE_CASH_REGISTER = 4;

    /**
     * Starts empty so the grid can be built without data; setData stores the caller's list
     * reference in its place.
     */
    private List<TableBizSimpInfo> tables = new ArrayList<>();
    private RapidPayment rapidPayment;
    private String rapidSessionId;
    /**
     * Message id of the payment message, passed as the third argument of saveRapidPayToOrder.
     */
    private int cacheType;
    private StatusCallback callback;

    /**
     * rapidSessionId is what the message shows as its table and is only displayed; cacheType is the
     * message id (see MessagePayDetailView).
     */
    public void setData(List<TableBizSimpInfo> tables, RapidPayment rapidPayment, String rapidSessionId, int cacheType, StatusCallback callback) {
        this.tables = tables;
        this.rapidPayment = rapidPayment;
        this.rapidSessionId = rapidSessionId;
        this.cacheType = cacheType;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rapid_pay_choose_table, container, false);
        TextView titleLabel = (TextView) root.findViewById(R.id.tv_rapid_choose_table_title);
        // The amount is the BigDecimal returned by RapidPaymentRequestBuilder.build, shown with
        // toPlainString so it never uses exponent notation.
        titleLabel.setText("选择支付订单对应桌台（消息桌台：" + rapidSessionId + "，金额："
                + RapidPaymentRequestBuilder.build(rapidPayment).toPlainString() + "）");
        GridView gridView = (GridView) root.findViewById(R.id.gv_rapid_choose_table);
        final BaseListAdapter<TableBizSimpInfo> adapter = new BaseListAdapter<TableBizSimpInfo>(getActivity(), tables, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder viewHolder, TableBizSimpInfo item, int position) {
                // Each cell shows the table name and, on a second line, its fdExpAmt as plain
                // text.
                viewHolder.setText(android.R.id.text1, item.fsmtablename + "\n" + item.fdExpAmt.toPlainString());
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TableBizSimpInfo table = adapter.getItem(position);
                // saveToTable runs only from the confirm button's callback, so a tap alone saves
                // nothing.
                DialogHelper.showConfirm(RapidPayChooseTableFragment.this, "确认将这笔支付绑定到桌台 " + table.fsmtablename + " ？",
                        "取消", "确定", new DialogCallback() {
                            @Override
                            public void onClick() {
                                saveToTable(table);
                            }
                        });
            }
        });
        return root;
    }

    /**
     * 取桌台上的订单，再把支付存入该订单
     */
    private void saveToTable(TableBizSimpInfo table) {
        // One progress dialog covers both calls; it is dismissed in the order query's onFailure or
        // in the save reply, whichever ends the chain.
        final Progress progress = ProgressDialogs.showProgress(this, "请稍后");
        new OrderQueryTask().queryByTable(table.fsmtableid, new ResultCallback<OrderCache>() {
            @Override
            public void onSuccess(final OrderCache order) {
                // The order id comes from the table's current order, not from the message; the
                // type constant and cacheType identify which message's payment is saved.
                RapidPayApi.saveRapidPayToOrder(order.orderID, MSG_TYPE_CASH_REGISTER, cacheType, new SocketCallback<SaveRapidPayToOrderResponse>() {
                    @Override
                    public void onResponse(SocketResponse<SaveRapidPayToOrderResponse> response) {
                        progress.dismissSafely();
                        // Only code 0 counts as saved; any other code shows the server message and
                        // keeps the dialog open.
                        if (response.code == 0) {
                            // The dialog closes before status 1 and the order id are reported.
                            dismiss();
                            if (callback != null) {
                                callback.onResult(1, order.orderID);
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                progress.dismissSafely();
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
