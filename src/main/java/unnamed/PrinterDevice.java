package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Abstract transport layer for a printer connection.
 * Concrete subclasses implement the actual byte I/O.
 */
public abstract class PrinterDevice implements Serializable {

    public static boolean verbose = false;
    public static boolean debugMode = false;
    protected InputStream inputStream;
    protected OutputStream outputStream;
    public int status = 0;
    public int mode = 0;
    public int flags = 0;
    public int retryCount = 2;
    public int timeout = 0;
    public int protocolCode = 48;   // ASCII character '0'
    public static int lineEnding = 13;
    public String model = "";
    public static Translator translator = null;

    public abstract String getDeviceId();

    /** Opens the connection to the printer. */
    public abstract void connect() throws Exception;

    /** Releases the connection to the printer. */
    public abstract void disconnect();

    /**
     * Sends raw bytes to the printer.
     */
    public abstract int writeBytes(byte[] data) throws Exception;

    /**
     * Reads up to {@code maxLen} bytes from the printer's response stream.
     * Returns null if there is no stream or the printer sent nothing.
     */
    public byte[] readBytes(int maxLen) throws IOException {
        if (this.inputStream == null) {
            return null;
        }
        // One-element array holding the number of bytes read.
        int[] count = new int[1];
        byte[] buf = new byte[maxLen];
        // A single read call; it may return fewer than maxLen bytes even if more follow.
        count[0] = this.inputStream.read(buf, 0, buf.length);
        // Zero bytes or end of stream (-1) both yield null.
        if (count[0] <= 0) {
            return null;
        }
        // A full buffer is returned as is; otherwise the bytes read are copied, e.g. 3 of 16 gives
        // a 3-byte array.
        if (count[0] == maxLen) {
            return buf;
        }
        byte[] trimmed = new byte[count[0]];
        System.arraycopy(buf, 0, trimmed, 0, count[0]);
        return trimmed;
    }

    public boolean isStandardCode() {
        return this.protocolCode == 48;
    }

    public boolean isSpecialCode() {
        // True for mode 1 or protocol code 33 or 35, independent of isStandardCode.
        return this.mode == 1 || this.protocolCode == 33 || this.protocolCode == 35;
    }

    public boolean isDedicatedDevice() {
        return this instanceof DedicatedPrinterDevice;
    }

    public boolean isStarModel() {
        return "star".equalsIgnoreCase(this.model);
    }

    /**
     * Converts text through the configured character mapping.
     * No-op when no translator is configured.
     */
    public String translate(String input) {
        // Empty or null input is returned unchanged, so the translator never sees it.
        if (TextUtils.isEmpty(input) || translator == null) {
            return input;
        }
        return translator.translate(input);
    }
}
