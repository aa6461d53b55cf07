/*
 * Static wrappers that send message-center and receipt requests through MessageApi2 proxies built
 * by ApiProxyFactory, each with an anonymous SocketCallback that reads the reply. The three list
 * queries and reportUnDealCount read two stored preference values and send them with the session
 * id. On response code 0 they publish any unhandled-count model to DriverBus under
 * messageUndealTip, then hand the list to the QrCallback. A non-zero code maps to onResult(false,
 * -2, response.message, null). The request methods are void, so results arrive only through
 * callbacks.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidBookItemSimples;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.message.MessageCenterUnDealResponse;
import com.raldelor.android.pos.connect.business.message.MessageOrderListResponse;
import com.raldelor.android.pos.connect.business.message.MessagePayListResponse;
import com.raldelor.android.pos.connect.business.message.MessageSystemListResponse;
import com.raldelor.android.pos.connect.business.order.RapidOrderConfirmReceiptResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuBiz;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.message.MessageOrderBean;
import com.raldelor.android.pos.db.business.message.MessagePayBean;
import com.raldelor.android.pos.db.business.message.MessageSystemBean;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {

    /**
     * Success needs code 0 and a MessageOrderListResponse body; a zero-code reply of another type
     * reaches neither the bus nor the callback, so the caller gets no result.
     */
    public static void queryOrderMessages(final String sessionId, final QrCallback<List<MessageOrderBean>> callback) {
        // Preference keys 116 and 117 are read on each call, so a changed setting applies from the
        // next request.
        String fsServerHost = PreferenceStore.getValue(116);
        String fsServerPort = PreferenceStore.getValue(117);
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code == 0) {
                    if (response.data instanceof MessageOrderListResponse) {
                        MessageOrderListResponse data = (MessageOrderListResponse) response.data;
                        UnDealCountMessageModel unDealCountMessageModel = data.unDealCountMessageModel;
                        if (unDealCountMessageModel != null) {
                            // The count model is published before the callback is invoked, and
                            // only when the reply carries one.
                            DriverBus.notifyDriver("messageUndealTip", unDealCountMessageModel);
                        }

                        if (callback != null) {
                            callback.onResult(true, 0, "success", data.messageOrderBeanList);
                        }
                    }
                } else {
                    //接口返回非零错误码
                    if (callback != null) {
                        // -2 is the code each callback in this class uses for a non-zero server
                        // code, with the server's message passed through.
                        callback.onResult(false, -2, response.message, null);
                    }
                }
            }
        });
        api2.loadOrdersList(sessionId, fsServerHost, fsServerPort);
    }

    /**
     * Same flow as queryOrderMessages, for a MessagePayListResponse body and its
     * messagePayBeanList.
     */
    public static void queryPayMessages(String sessionId, final QrCallback<List<MessagePayBean>> callback) {
        String fsServerHost = PreferenceStore.getValue(116);
        String fsServerPort = PreferenceStore.getValue(117);
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code == 0) {
                    if (response.data instanceof MessagePayListResponse) {
                        MessagePayListResponse data = (MessagePayListResponse) response.data;
                        UnDealCountMessageModel unDealCountMessageModel = data.unDealCountMessageModel;
                        if (unDealCountMessageModel != null) {
                            DriverBus.notifyDriver("messageUndealTip", unDealCountMessageModel);
                        }
                        if (callback != null) {
                            callback.onResult(true, 0, "success", data.messagePayBeanList);
                        }
                    }
                } else {
                    //接口返回非零错误码
                    if (callback != null) {
                        callback.onResult(false, -2, response.message, null);
                    }
                }
            }
        });
        api2.loadPayList(sessionId, fsServerHost, fsServerPort);
    }

    public static void querySystemMessages(String sessionId, final QrCallback<List<MessageSystemBean>> callback) {
        String fsServerHost = PreferenceStore.getValue(116);
        String fsServerPort = PreferenceStore.getValue(117);
        // The callback is typed to MessageSystemListResponse, so no instanceof check is made
        // before the body's count model and messageSystemBeanList are read.
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, new SocketCallback<MessageSystemListResponse>() {
            @Override
            public void onResponse(SocketResponse<MessageSystemListResponse> response) {
                if (response.code == 0) {
                    MessageSystemListResponse data = response.data;
                    UnDealCountMessageModel unDealCountMessageModel = data.unDealCountMessageModel;
                    if (unDealCountMessageModel != null) {
                        DriverBus.notifyDriver("messageUndealTip", unDealCountMessageModel);
                    }
                    if (callback != null) {
                        callback.onResult(true, 0, "success", data.messageSystemBeanList);
                    }
                } else {
                    //接口返回非零错误码
                    if (callback != null) {
                        callback.onResult(false, -2, response.message, null);
                    }
                }
            }
        });
        api2.loadSystemList(sessionId, fsServerHost, fsServerPort);
    }

    /**
     * Refreshes unhandled counts with no callback: a successful MessageCenterUnDealResponse is
     * published on the bus and its four counters logged; a non-zero code or another body type
     * produces no effect.
     */
    public static void reportUnDealCount(String sessionId) {
        String fsServerHost = PreferenceStore.getValue(116);
        String fsServerPort = PreferenceStore.getValue(117);
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code == 0) {
                    if (response.data instanceof MessageCenterUnDealResponse) {
                        MessageCenterUnDealResponse data = (MessageCenterUnDealResponse) response.data;
                        UnDealCountMessageModel unDealCountMessageModel = data.unDealCountMessageModel;
                        if (unDealCountMessageModel != null) {
                            DriverBus.notifyDriver("messageUndealTip", unDealCountMessageModel);
                            Logger.log("未读消息数量" + unDealCountMessageModel.orderUndealCount + ";" + unDealCountMessageModel.payUndealCount +
                                    ";" + unDealCountMessageModel.netOrderCount + ";" + unDealCountMessageModel.wechatOrderCount);
                        }
                    }
                }
            }
        });
        api2.loadUnDealCount(sessionId, fsServerHost, fsServerPort);
    }

    /**
     * Sends the action for an order message; the empty string and the two zeros fill
     * updateMessageOrder's remaining arguments. The callback only ever gets success or -2 with the
     * server message, never data.
     */
    public static void sendMessageStatus(int orderId, int action, final QrCallback callback) {
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code == 0) {
                    if (callback != null) {
                        callback.onResult(true, 0, "success", null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, -2, response.message, null);
                    }
                }
            }
        });
        api2.updateMessageOrder(orderId, action, "", 0, 0);
    }

    /**
     * Uses the same updateMessageOrder request as sendMessageStatus, but with order id -1 and
     * zeroMessageId in the third argument.
     */
    public static void sendUserAction(String zeroMessageId, int action, UserDBModel user, final QrCallback callback) {
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                if (response.code == 0) {
                    if (callback != null) {
                        callback.onResult(true, 0, "success", null);
                    }
                } else {
                    //接口返回非零错误码
                    if (callback != null) {
                        callback.onResult(false, -2, response.message, null);
                    }
                }
            }
        });
        api2.updateMessageOrder(-1, action, zeroMessageId, 0, 0);
    }

    /**
     * Shows a progress dialog, asks the server to confirm the receipt for the cached order under
     * the current user's name, and closes the dialog when a reply arrives. On code 0 it shows a
     * toast and forwards any returned print numbers to PrintTaskSync with the session's hostGuid;
     * on error it toasts the server message when there is one.
     */
    public static void printRapidOrderReceipt(final BaseActivity2 activity, final TempOrderDishesCache tempOrderDishesCache) {
        ProgressDialogs.showMessageProgress(activity, "打印中...");
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, new SocketCallback<RapidOrderConfirmReceiptResponse>() {

            @Override
            public void onResponse(SocketResponse<RapidOrderConfirmReceiptResponse> response) {
                // Dismissed first so the dialog closes for a null response and for an error as
                // well.
                ProgressDialogs.dismissProgress(activity);
                if (response != null) {
                    if (response.code == 0) {
                        ToastUtils.showToast("打印任务已发送");
                        if (response.data != null) {
                            if (!ListUtils.isNullOrEmpty(response.data.printNoList)) {
                                PrintTaskSync.printTasks(response.data.printNoList, PosSession.getInstance().hostGuid);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.showToast(response.message);
                        }
                    }
                }
            }
        });
        // PosSession's currentUser must be set, since its fsUserName is read before the request is
        // sent.
        api2.confirmRapidReceipt(tempOrderDishesCache, PosSession.getInstance().currentUser.fsUserName);
    }

    /**
     * Converts each booking item into a MenuItem carrying only the name and, in a fresh MenuBiz,
     * the quantity as buyNum, keeping input order. Example: two items in give two MenuItems in the
     * same order. The list must not be null, since it is iterated directly.
     */
    public static List<MenuItem> toMenuItems(List<RapidBookItemSimples> simpleses) {
        List<MenuItem> orderItems = new ArrayList<>();
        for (RapidBookItemSimples simple : simpleses) {
            MenuItem orderItem = new MenuItem();
            orderItem.name = simple.itemName;
            orderItem.menuBiz = new MenuBiz();
            orderItem.menuBiz.buyNum = simple.itemQty;
            orderItems.add(orderItem);
        }
        return orderItems;
    }
}
