/*
 * Routes customer-display updates to one of two display back ends, picked on each call by the
 * device-model check in DeviceUtils. init hands the context to the chosen back end, and any
 * exception there is printed and swallowed. The order, payment and idle methods run their work
 * through TaskRunner without a callback. showIdleScreenNow makes the idle choice on the calling
 * thread.
 */
package unnamed;

import android.content.Context;

public class PosDispatcher {

    private static final PosDispatcher instance = new PosDispatcher();

    private PosDispatcher() {

    }

    public static PosDispatcher getInstance() {
        return instance;
    }

    public void init(final Context context) {
        try {
            if (DeviceUtils.isSunmiT1()) {
                Logger.log("SUNMI POS");
                // On the matching device only ShowController is attached, and
                // PresentationController is not initialized.
                ShowController.getInstance().attach(context);
            } else {
                Logger.log("Other POS");
                PresentationController.getInstance().init(context);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatchOrder(final DishOrderSession order) {

        // The JSON build and display update run in the background task; the null result is
        // discarded since no callback is given.
        TaskRunner.run(new BackgroundTask() {
            @Override
            public Object execute() {
                if (DeviceUtils.isSunmiT1()) {
                    ShowController.getInstance().showImageData(order);
                } else {
                    PresentationController.getInstance().showOrder(order);
                }
                return null;
            }

        });


    }

    public void dispatchPayment(final CheckoutData payment) {

        TaskRunner.run(new BackgroundTask() {
            @Override
            public Object execute() {
                if (DeviceUtils.isSunmiT1()) {
                    ShowController.getInstance().showVideoData(payment);
                } else {
                    PresentationController.getInstance().showPayment(payment);
                }
                return null;
            }

        });

    }

    public void showIdleScreen() {

        TaskRunner.run(new BackgroundTask() {
            @Override
            public Object execute() {
                // For the idle state PresentationController is reset, while ShowController gets an
                // empty image list or an empty video depending on the display switch.
                if (!DeviceUtils.isSunmiT1()) {
                    PresentationController.getInstance().clearPresentation();

                } else {
                    if (CustomerDisplayData.isCustomerDisplayEnabled()) {
                        ShowController.getInstance().sendImageList("");
                    } else {
                        ShowController.getInstance().sendVideo("");
                    }
                }
                return null;
            }

        });

    }

    /**
     * Same device choice as showIdleScreen, but synchronous, and the PresentationController path
     * shows the idle page or text rather than resetting.
     */
    public void showIdleScreenNow() {
        if (!DeviceUtils.isSunmiT1()) {
            PresentationController.getInstance().showIdle();

        } else {
            if (CustomerDisplayData.isCustomerDisplayEnabled()) {
                ShowController.getInstance().sendImageList("");
            } else {
                ShowController.getInstance().sendVideo("");
            }
        }
    }
}
