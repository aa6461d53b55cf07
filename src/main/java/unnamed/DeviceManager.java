/*
 * Holds one shared DeviceManager with a mutable map from printer name to PrinterDevice, and turns
 * a paper-size setting into the per-line character count stored on a device.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印设备表（打印机名 -> 设备），以及纸宽设置。
 */
public class DeviceManager {

    private static final DeviceManager instance = new DeviceManager();

    public final Map<String, PrinterDevice> printerMap = new HashMap<>();

    public static DeviceManager getInstance() {
        return instance;
    }

    /**
     * 按纸宽设置每行字符数（protocolCode 即每行字符数，见 LinePrinter）：1 为 58mm（32 字符），其余为 80mm（48 字符）。
     */
    public static void applyPaperSize(PrinterDevice device, int paperSize) {
        device.protocolCode = paperSize == 1 ? 32 : 48;
    }
}
