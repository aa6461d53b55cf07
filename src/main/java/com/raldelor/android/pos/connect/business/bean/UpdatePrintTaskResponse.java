/*
 * Response listing updated print task numbers, held here as strings rather than integers.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class UpdatePrintTaskResponse extends BaseSocketResponse {
    public List<String> printTaskNoList = new ArrayList<>();
}
