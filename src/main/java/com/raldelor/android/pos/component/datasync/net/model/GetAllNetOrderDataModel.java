/*
 * Wrapper whose orderList of TempAppOrder starts as an empty list, so it is non-null unless
 * replaced.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class GetAllNetOrderDataModel extends BaseBean {
    public List<TempAppOrder> orderList = new ArrayList<>();
}
