/*
 * Asks a PrinterManager for USB devices reachable from the host context and shows the returned
 * list in a USBEleFragment.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.business.setting.view.USBEleFragment;
import com.raldelor.android.print.printer.usbPriter.PrintJob;
import com.raldelor.android.print.printer.usbPriter.UsbPrintCallback;

import java.util.List;

public class UsbPrinterPicker {
    public static void showUsbEleDialog(final BaseActivity2 activity) {
        PrinterManager printerManager = new PrinterManager(activity.getHostContext());
        printerManager.connectUsbPrinterDirect(activity.getHostContext(), new UsbPrintCallback() {
            @Override
            public void onResult(final List<PrintJob> list) {
                // The result may arrive off the main thread, and fragment transactions must run on
                // the UI thread, so the list is handed over there.
                activity.getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        USBEleFragment usbEleFragment = new USBEleFragment();
                        usbEleFragment.setUsbDevices(list);
                        FragmentHelper.showFragment(activity, usbEleFragment);
                    }
                });
            }
        });
    }
}
