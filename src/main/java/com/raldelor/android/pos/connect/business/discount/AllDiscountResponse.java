package com.raldelor.android.pos.connect.business.discount;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单可用的所有折扣信息
 */
public class AllDiscountResponse extends BaseSocketResponse {
    /**
     * 当前整单折扣, null 表示没有
     */
    public DiscountDBModel discountCash;
    /**
     * 所有可用的抹零原因列表
     */
    public List<DiscountDBModel> discountCutList = new ArrayList<>();
    /**
     * 所有可用的折扣列表
     */
    public List<DiscountDBModel> discountList = new ArrayList<>();
    /**
     * 菜品(uniq + "_" + 点菜单位) 对应可用折扣ID
     */
    public ArrayMap<String, List<String>> menuItemAndDiscountMap = new ArrayMap<>();
    /**
     * 是否可以赠送
     */
    public boolean canGift = false;
    /**
     * 是否会员
     */
    public boolean isMember = false;
}
