/*
 * Holds a list of command strings, starting as an empty list.
 */
package com.raldelor.android.pos.printer.setting;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class PrinterSocketBean extends BaseBean {
    public List<String> command = new ArrayList<>();
}
