/*
 * Socket response listing backup printer names and the mappings from original to backup printers.
 * Unlike most responses here, both lists start as null, so readers must check them before
 * iterating.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.print.model.BackupPrinterMapping;

import java.util.List;

public class GetSwitchPrinterListResponse extends BaseSocketResponse {

    /**
     * 备用打印机列表(字符串数组类型)
     */
    public List<String> backList = null;
    /**
     * 正在使用备用打印机列表(BackupPrinterMapping数组类型)
     */
    public List<BackupPrinterMapping> usingBackPrinterList = null;


}
