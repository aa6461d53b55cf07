/*
 * Socket reply that returns a list of integer print numbers, created empty.
 */
package com.raldelor.android.pos.connect.business.order;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：返回点单点菜后打印菜品单信息<br>
 */
public class PreMenuListResponse extends BaseSocketResponse {
    public List<Integer> printNoList = new ArrayList<>();
}
