package com.raldelor.android.pos.connect.business.thirdorder;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

/**
 * 三方订单菜品对应本地菜品返回
 */
public class ThirdMappingResponse extends BaseSocketResponse {
    /**
     * 对应的本地菜品
     */
    public MenuItem menuItem;
}
