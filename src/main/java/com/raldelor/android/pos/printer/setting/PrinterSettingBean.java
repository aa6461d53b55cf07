/*
 * Pairs an int type with a socket body and an HTTP body, both created by default.
 */
package com.raldelor.android.pos.printer.setting;

import com.raldelor.android.base.net.BaseBean;

public class PrinterSettingBean extends BaseBean {
    public int type = 0;
    public PrinterSocketBean bodySocket = new PrinterSocketBean();
    public PrinterHttpBean bodyHttp = new PrinterHttpBean();
}
