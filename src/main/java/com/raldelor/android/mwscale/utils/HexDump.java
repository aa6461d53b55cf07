/*
 * Formats each byte as upper-case hex with a 0x prefix, followed by a space.
 */
package com.raldelor.android.mwscale.utils;

public class HexDump {

    public static String toHexString(byte[] array) {
        // The result stays null for a null array, and an empty array gives an empty string.
        String results = null;
        if (array != null) {
            StringBuilder sb = new StringBuilder(array.length * 2);
            for (int i = 0; i <= array.length - 1; i++) {
                //高 4 位
                int high = (array[i] & 0xf0) >> 4;
                //低 4 位
                int low = (array[i] & 0x0f);
                sb.append("0x");
                // For byte 0xA5, high is 10 and low is 5, which gives "0xA5 ".
                sb.append("0123456789ABCDEF".charAt(high)).append("0123456789ABCDEF".charAt(low));
                sb.append(" ");
            }
            results = sb.toString();
        }
        return results;
    }
}
