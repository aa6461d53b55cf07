/*
 * Socket response listing fast-food orders as brief info records; the list starts empty, so an
 * unfilled response holds zero orders rather than null.
 */
package com.raldelor.android.pos.connect.business.fastfood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.fastfood.FastFoodSimpInfo;

import java.util.ArrayList;
import java.util.List;

public class FastFoodOrderListResponse extends BaseSocketResponse {

    public List<FastFoodSimpInfo> fastFoodSimpInfoList = new ArrayList<>();
}
