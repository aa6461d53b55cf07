/*
 * Response listing the print task numbers for a dinner pre-bill.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class GetPrintDinnerPreBillResponse extends BaseSocketResponse {
    public List<Integer> printNo = new ArrayList<>();
}
