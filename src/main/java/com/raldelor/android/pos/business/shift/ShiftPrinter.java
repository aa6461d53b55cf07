/*
 * Sends the close-store request and reduces the socket response to a pass/fail result with a
 * message. Code 0 maps to success with an empty message, and any other code maps to failure with
 * the server message. Both outcomes are logged.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.business.shift.model.UnShiftModel;
import com.raldelor.android.pos.connect.business.bind.bean.FinishDinnerHostResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.LogHelper;
import unnamed.ResultCallback6;
import unnamed.SocketCallback;

public class ShiftPrinter {
    /**
     * Starts empty and is not read or written by printFinishDinner.
     */
    public List<UnShiftModel> unShiftList = new ArrayList<>();

    public void printFinishDinner(final ResultCallback6 callback) {
        AppLog.writeSimpleLog("发送打烊指令到业务中心", "11001");
        ShiftRequests.closeStore(new SocketCallback<FinishDinnerHostResponse>() {
            @Override
            public void onResponse(SocketResponse<FinishDinnerHostResponse> response) {
                if (response.code == 0) {
                    LogHelper.logSimple("2500", "打烊成功");
                    // The callback is optional: passing null still sends the request and writes
                    // the logs.
                    if (callback != null) {
                        callback.onResult(true, "");
                    }
                } else {
                    LogHelper.logSimple("2500", "打烊失败：" + response.message);
                    if (callback != null) {
                        callback.onResult(false, response.message);
                    }
                }
            }
        });
    }
}
