/*
 * Unchecked exception for scale errors, created with or without a message.
 */
package com.raldelor.android.mwscale;

/**
 * @ClassName: ScaleException
 * 磅秤异常
 */
public class ScaleException extends RuntimeException {

    public ScaleException(String msg) {
        super(msg);
    }

    public ScaleException() {
        super();
    }
}
