package com.raldelor.android.pos.connect.business.order;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  返回外卖确认单的打印排单信息<br/>
 */
public class RapidOrderConfirmReceiptResponse extends BaseSocketResponse {
    //打印排单的insertId
    public List<Integer> printNoList = new ArrayList<>();
}
