/*
 * Response listing the numbers of print tasks not yet printed.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class GetUnPrintTaskNoResponse extends BaseSocketResponse {
    public List<Integer> printTaskNoList = new ArrayList<>();
}
