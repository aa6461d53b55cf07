/*
 * Checked exception that carries only a message, raised when a USB write fails.
 */
package com.raldelor.android.print.printer.usbPriter;

/** USB 写入失败。 */
public class UsbWriteException extends Exception {
    public UsbWriteException(String message) {
        super(message);
    }
}
