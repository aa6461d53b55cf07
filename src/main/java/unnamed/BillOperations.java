/*
 * Wraps three bill server calls (settle by amount, close a business day, optimize bills) in one
 * pattern: show a progress dialog on the activity, send the request through BillOptApi, dismiss
 * the dialog when the socket response arrives, then report to an optional ResultCallback. A
 * response code of 0 goes to onSuccess with the response data, and any other code goes to
 * onFailure with the server's code and message. closeBusinessDay and optimizeBills check their
 * input first and fail with code 6 without showing a dialog or sending a request.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bill.BillOptSummary;
import com.raldelor.android.pos.connect.business.bill.entity.BillOptModel;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BillOperations {

    /**
     * No local validation is done here, so an empty bill list or date is sent to the server as
     * given.
     */
    public static void settleBillWithAmount(final BaseActivity2 activity, String operateDate, List<String> billNoList, int payType, BigDecimal amount, final ResultCallback<BillOptSummary> callback) {
        ProgressDialogs.show(activity);
        BillOptApi.settleByAmount(operateDate, billNoList, payType, amount, new SocketCallback<BillOptSummary>() {
            @Override
            public void onResponse(SocketResponse<BillOptSummary> response) {
                // The dialog is dismissed on every response, success or failure, before the
                // callback runs.
                ProgressDialogs.dismiss(activity);
                if (response.code == 0) {
                    if (callback != null) callback.onSuccess(response.data);
                } else {
                    if (callback != null) callback.onFailure(response.code, response.message);
                }
            }
        });
    }

    public static void closeBusinessDay(final BaseActivity2 activity, String operateDate, final ResultCallback<BaseSocketResponse> callback) {
        // A null or empty date fails at once with code 6, on the calling thread, before any dialog
        // or request.
        if (TextUtils.isEmpty(operateDate)) {
            if (callback != null) callback.onFailure(6, "营业日期为空");
        } else {
            ProgressDialogs.show(activity);
            BillOptApi.closeBusinessDay(operateDate, new SocketCallback<BaseSocketResponse>() {
                @Override
                public void onResponse(SocketResponse<BaseSocketResponse> response) {
                    ProgressDialogs.dismiss(activity);
                    if (response.code == 0) {
                        if (callback != null) callback.onSuccess(response.data);
                    } else {
                        if (callback != null) callback.onFailure(response.code, response.message);
                    }
                }
            });
        }
    }

    /**
     * Only billNoList is checked; billOptList may be null or empty, and collectSellNos then sends
     * an empty sell-number list.
     */
    public static void optimizeBills(final BaseActivity2 activity, String operateDate, List<BillOptModel> billOptList, List<String> billNoList, int optType, final ResultCallback<BillOptSummary> callback) {
        if (ListUtils.isNullOrEmpty(billNoList)) {
            if (callback != null) callback.onFailure(6, "请先选择账单");
        } else {
            ProgressDialogs.show(activity);
            BillOptApi.optimizeBills(operateDate, billNoList, optType, collectSellNos(billOptList), new SocketCallback<BillOptSummary>() {
                @Override
                public void onResponse(SocketResponse<BillOptSummary> response) {
                    ProgressDialogs.dismiss(activity);
                    if (response.code == 0) {
                        if (callback != null) callback.onSuccess(response.data);
                    } else {
                        if (callback != null) callback.onFailure(response.code, response.message);
                    }
                }
            });
        }
    }

    /**
     * Maps each model to its fsSellNo in input order, keeping null and duplicate values; null or
     * empty input gives a new empty list, never null.
     */
    private static List<String> collectSellNos(List<BillOptModel> billOptList) {
        List<String> sellNoList = new ArrayList<>();
        if (!ListUtils.isNullOrEmpty(billOptList)) {
            for (BillOptModel opt : billOptList) {
                sellNoList.add(opt.fsSellNo);
            }
        }
        return sellNoList;
    }
}
