/*
 * Checked crypto failure carrying a numeric code; code 601 gives the message "excrypt error 601".
 */
package com.raldelor.android.tools.encrypt;

/**
 * 加解密失败；errorNo 是返回给调用方的错误码
 */
public class ExcryptException extends Exception {
    public int errorNo;

    public ExcryptException(int errorNo, Throwable cause) {
        super("excrypt error " + errorNo, cause);
        this.errorNo = errorNo;
    }
}
