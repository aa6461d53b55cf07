package com.raldelor.android.pos.connect.business.order;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;

import java.util.List;

/**
 * 描述：设置沽清，将可在二维屏设置的沽清菜品保存<br>
 */
public class SetSellOutResponse extends BaseSocketResponse {
    // 沽清菜品信息
    public List<SellOutViewModel> dataViewLiest = null;
    // 是否菜品沽清
    public boolean isOpenParam;
}
