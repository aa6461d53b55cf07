/*
 * Mutable static salt, key and IV passed to BaseCloudRequest's cipher calls.
 */
package com.raldelor.android.print.printer.cloud.api;

public class CloudCryptoKeys {
    public static String cipherKey = "";
    public static String cipherIv = "";
    public static String cipherSalt = "";
}
