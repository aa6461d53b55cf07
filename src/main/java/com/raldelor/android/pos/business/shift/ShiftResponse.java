/*
 * Socket response carrying print data: a text value, empty by default, and a list of print
 * numbers.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class ShiftResponse extends BaseSocketResponse {

    public String printValue = "";

    public List<Integer> printNo = new ArrayList<>();
}
