/*
 * Dish sent in the menuList of DiscountApi.queryAllDiscount; its uniq and fiOrderUintCd form the
 * keys of AllDiscountResponse.menuItemAndDiscountMap.
 */
package com.raldelor.android.pos.connect.business.discount;

/**
 * 查询可用折扣时上送的菜品信息
 */
public class DiscountMenuItem {
    /**
     * 菜品唯一标识 (menuBiz.uniq)
     */
    public String uniq = "";
    /**
     * 菜品ID
     */
    public int itemID = 0;
    /**
     * 点菜单位
     */
    public int fiOrderUintCd = 0;
    /**
     * 菜品配置位
     */
    public int config = 0;
    /**
     * 菜品分类
     */
    public String categoryCode = "";

    /**
     * Leaves every field at its default: empty strings and zeros.
     */
    public DiscountMenuItem() {
    }

    /**
     * Stores all five values as given, so a null string replaces the empty default.
     */
    public DiscountMenuItem(String uniq, int itemID, int fiOrderUintCd, int config, String categoryCode) {
        this.uniq = uniq;
        this.itemID = itemID;
        this.fiOrderUintCd = fiOrderUintCd;
        this.config = config;
        this.categoryCode = categoryCode;
    }
}
