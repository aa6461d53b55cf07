/*
 * Response holding a BillStateModel list and a state code; hasUpload is true for every state
 * except 2, including the default 0.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class GetABBillStateModel extends BaseBean {

    public List<BillStateModel> item = new ArrayList<>();
    public int state;

    public boolean hasUpload() {
        return state != 2;
    }

}
