/*
 * Socket response to a bill reprint, returning the numbers of the print tasks it created, empty by
 * default.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class ReprintBillReceptResponse extends BaseSocketResponse {
    /*
    打印任务列表
     */
    public List<Integer> printNoList = new ArrayList<>();

}
