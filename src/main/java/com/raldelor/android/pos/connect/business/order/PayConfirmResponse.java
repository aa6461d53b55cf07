/*
 * Socket reply for checkout confirmation, carrying a list of PayConfirmBean entries that is
 * created empty.
 */
package com.raldelor.android.pos.connect.business.order;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.message.PayConfirmBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：返回结账菜品提示数据<br>
 */
public class PayConfirmResponse extends BaseSocketResponse {
    public List<PayConfirmBean> payConfirmBeanList = new ArrayList<>();
}
