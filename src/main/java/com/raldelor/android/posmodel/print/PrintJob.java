/*
 * Pairs a printer record with one print task; both start out null.
 */
package com.raldelor.android.posmodel.print;

import com.raldelor.android.base.net.BaseBean;

/**
 * 任务
 */
public class PrintJob extends BaseBean {

    public PrinterDBModel printer=null;

    public PrintTaskDBModel taskDBModel = null;

}
