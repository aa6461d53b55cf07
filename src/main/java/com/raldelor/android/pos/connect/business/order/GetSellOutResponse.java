/*
 * Socket reply with two sell-out lists: the plain unit records, and view records that add item
 * code, item name and unit name. Both stay null unless filled in.
 */
package com.raldelor.android.pos.connect.business.order;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.order.model.SellOutModel;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;

import java.util.List;

public class GetSellOutResponse extends BaseSocketResponse {
    // 沽清菜品信息
    public List<SellOutModel> dataList = null;
    // 页面上的沽清菜品信息
    public List<SellOutViewModel> dataViewLiest = null;
}
