/*
 * A UsbPrinter variant for USB-to-serial adapter chips; the only thing it changes is which
 * interface is accepted.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbInterface;

import com.raldelor.android.print.printer.usbPriter.UsbPrinter;

/**
 * USB 转串口的打印机：取转接芯片的数据接口（非打印机类）写出字节；deviceType 为配置的转接类型。
 */
public class UsbSerialPrinter extends UsbPrinter {

    public int deviceType = 0;

    public UsbSerialPrinter(Context context) {
        super(context);
    }

    @Override
    protected boolean accepts(UsbInterface intf) {
        // Accepts CDC data or vendor-specific interfaces only, so a standard printer-class
        // interface is not picked by this variant.
        return intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA
                || intf.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC;
    }
}
