/*
 * Socket response returning the numbers of the print tasks it created, in a list that starts
 * empty.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class PrintSelloutResponse extends BaseSocketResponse {
    //打印任务列表
    public List<Integer> printNoList = new ArrayList<>();
}
