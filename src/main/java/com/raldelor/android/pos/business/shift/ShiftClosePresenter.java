/*
 * Presenter for the shift-close dialog: it loads shifts and sends close requests through ShiftApi
 * proxies, reporting to the view. A single shared listener, closeCallback, removes the shift with
 * id "Z" before delivery, then refreshes shiftModels and the view's grid. Close requests reuse
 * that listener, so each reply, even a failed one, dismisses loading, and a successful one also
 * redraws the list before the close outcome is reported. Every request shows loading before it is
 * sent.
 */
package com.raldelor.android.pos.business.shift;

import android.text.TextUtils;

import com.raldelor.android.pos.business.common.DataModel;
import com.raldelor.android.pos.connect.business.login.ShiftCloseResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.ShiftApi;
import unnamed.SocketResponseListener;

public class ShiftClosePresenter implements ShiftContract.ShiftCloseActions {
    /**
     * Cleared and refilled on each successful reply, and handed to view.showShifts as this same
     * list object.
     */
    public List<DataModel> shiftModels = new ArrayList<>();
    private ShiftContract.ShiftCloseView view = null;
    /**
     * Declared with the raw listener type, so the data is cast to ShiftCloseResponse inside.
     */
    private SocketResponseListener<ShiftCloseResponse> closeCallback = new SocketResponseListener() {
        @Override
        public void onResponse(SocketResponse rawResponse) {
            handleCloseResult(rawResponse);
        }

        // drops the shift with id "Z" from the returned list
        @Override
        public void preProcess(SocketResponse rawResponse) {
            if (rawResponse.success() && rawResponse.data != null && ((ShiftCloseResponse) rawResponse.data).shiftList != null) {
                List<DataModel> shiftList = ((ShiftCloseResponse) rawResponse.data).shiftList;
                for (DataModel shift : shiftList) {
                    if (TextUtils.equals(shift.id, "Z")) {
                        // Breaking right after the removal stops the for-each before its iterator
                        // advances past the change, which avoids a
                        // ConcurrentModificationException; only the first match is removed.
                        shiftList.remove(shift);
                        break;
                    }
                }
            }
        }

        public void handleCloseResult(SocketResponse<ShiftCloseResponse> rawResponse) {
            // Dismissed before the success check, so failed replies also clear the loading dialog.
            view.dismissLoading();
            if (rawResponse.success()) {
                // On failure the list and the grid are left as they were.
                shiftModels.clear();
                if (rawResponse.data != null && rawResponse.data.shiftList != null) {
                    shiftModels.addAll(rawResponse.data.shiftList);
                }
                if (view != null) {
                    view.showShifts(shiftModels);
                }
            }
        }
    };

    public ShiftClosePresenter(ShiftContract.ShiftCloseView view) {
        this.view = view;
    }

    @Override
    public void loadShifts() {
        view.showLoading("");
        ApiProxyFactory.createWithResponseCallback(ShiftApi.class, closeCallback).getShift();
    }

    @Override
    public void closeShift(String shiftId, String shiftName) {
        // A normal close never sends confirm, and its failures get no callback beyond the
        // dismissed loading dialog.
        requestShiftClose(false, shiftId, shiftName, false);
    }


    @Override
    public void forceCloseShift(String shiftId, String shiftName, boolean confirm) {
        requestShiftClose(true, shiftId, shiftName, confirm);
    }

    /**
     * Builds a new listener for each request, capturing isForce, shiftId and shiftName so the
     * reply can be matched to its close type. The request sends 1 for force and 0 for normal.
     */
    private void requestShiftClose(boolean isForce, String shiftId, String shiftName, boolean confirm) {
        view.showLoading("");
        ApiProxyFactory.createWithResponseCallback(ShiftApi.class, new SocketResponseListener() {
                    @Override
                    public void onResponse(SocketResponse rawResponse) {
                        handleCloseResponse(rawResponse);
                    }

                    @Override
                    public void preProcess(SocketResponse rawResponse) {
                        // Reuses the shared filter so the "Z" shift is dropped from close replies
                        // too.
                        closeCallback.preProcess(rawResponse);
                    }

                    public void handleCloseResponse(SocketResponse<ShiftCloseResponse> rawResponse) {
                        // Runs the shared handler first, which dismisses loading and refreshes the
                        // list on success.
                        closeCallback.onResponse(rawResponse);
                        // Outcomes: a successful normal close calls onCloseDone. A successful
                        // force close calls onCloseBlocked with an empty message and
                        // hostNeedLogout, which may be null. A failed force close passes the
                        // server message. For example, a successful force close with a null site
                        // list on a shift other than the session's ends in the view's success
                        // toast.
                        if (rawResponse.success()) {
                            if (isForce) {
                                List<String> unClosedSites = null;
                                if (rawResponse.data != null) {
                                    unClosedSites = rawResponse.data.hostNeedLogout;
                                }
                                view.onCloseBlocked("", shiftId, shiftName, unClosedSites);
                            } else {
                                view.onCloseDone();
                            }
                        } else if (isForce) {
                            List<String> unClosedSites = null;
                            if (rawResponse.data != null) {
                                unClosedSites = rawResponse.data.hostNeedLogout;
                            }
                            view.onCloseBlocked(rawResponse.message, shiftId, shiftName, unClosedSites);
                        }
                    }
                }

        ).changeShift(isForce ? 1 : 0, shiftId, shiftName, confirm);
    }
}
