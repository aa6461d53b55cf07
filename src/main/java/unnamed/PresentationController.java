/*
 * Drives customer content on an external display through the shared PresentationConnector. init
 * stores the context. When a usable second display exists, it connects or disconnects depending on
 * DiscoveryRegistry.isValid for the session's host id. The content methods first check isShowing
 * and do nothing otherwise, so updates sent before the presentation is up are dropped. showOrder
 * and showPayment turn their data into JSON through CustomerDisplayData and show it as a notice,
 * or reset the display when the JSON is empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.raldelor.android.mwviceshow.PresentationConnector;
import com.raldelor.android.pos.base.PosSession;

/**
 * 控制副屏显示逻辑
 */
@SuppressLint("NewApi")
public class PresentationController {
    /**
     * Set by init or filled in by show; connect and disconnect pass it to the connector, so they
     * depend on one of those having run.
     */
    private Context context;
    public static final PresentationController INSTANCE = new PresentationController();
    public PresentationConnector presentation;

    private PresentationController() {
        presentation = PresentationConnector.getInstance();
    }

    public static PresentationController getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        //检测外接副屏
        if (!DeviceUtils.hasExternalDisplay(context)) {
            return;
        }
        // A valid host id starts the presentation; otherwise a running one is stopped.
        if (DiscoveryRegistry.isValid(PosSession.getInstance().hostGuid)) {
            connect();
        } else {
            disconnect();
        }
    }

    public void showIdle() {
        // The display switch picks a refresh of the idle page or an empty text.
        if (CustomerDisplayData.isCustomerDisplayEnabled()) {
            showIdlePage();
        } else {
            showIdleText("");
        }
    }

    public void connect() {
        if (!DeviceUtils.hasExternalDisplay(context)) {
            return;
        }
        // Starting is skipped when already connected, so repeated calls do not start a second
        // presentation.
        if (!presentation.isConnected()) {
            Logger.log("connect presentationService");
            presentation.startPresentation(context);
        }
    }

    public void disconnect() {
        if (presentation.isConnected()) {
            Logger.log("destory presentationService");
            presentation.disconnect(context);
        }
    }

    public void dismiss() {
        if (presentation.isShowing()) {
            Logger.log("dismiss presentationService");
            // dismiss is carried out through showOnDisplay, and only while the presentation is
            // showing.
            presentation.showOnDisplay();
        }
    }

    public void show() {
        if (context == null) {
            // Falls back to the application context so connect has one even when init never ran.
            context = AppContext.getContext().getApplicationContext();
        }
        if (presentation.isConnected()) {
            Logger.log("show presentationService");
            presentation.showSecondDisplay();
        } else {
            Logger.log("restart presentationService");
            connect();
        }
    }

    public void showIdleText(String text) {
        if (presentation.isShowing()) {
            presentation.showContent("");
        }

    }

    public void showIdlePage() {
        if (presentation.isShowing()) {
            presentation.refresh();
        }
    }

    public void showText(String text) {

        if (presentation.isShowing()) {
            presentation.showNotice(text);
        }
    }

    public void clearPresentation() {
        if (presentation.isShowing()) {
            presentation.resetPresentation();
        }
    }

    //客显展示订单
    public void showOrder(DishOrderSession orderSession) {
        if (presentation.isShowing()) {
            String webOrder = CustomerDisplayData.buildOrderDisplayJson(orderSession);
            // Empty JSON means no dish lines, so the display is reset instead of showing an empty
            // order.
            if (!TextUtils.isEmpty(webOrder)) {
                showText(webOrder);
            } else {
                clearPresentation();
            }
        }
    }

    //客显展示收款
    public void showPayment(CheckoutData checkoutData) {

        if (presentation.isShowing()) {
            String webPayment = CustomerDisplayData.buildPaymentDisplayJson(checkoutData);
            if (!TextUtils.isEmpty(webPayment)) {
                showText(webPayment);
            } else {
                clearPresentation();
            }
        }
    }
}
