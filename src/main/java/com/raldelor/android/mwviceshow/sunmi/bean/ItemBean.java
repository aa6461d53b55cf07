package com.raldelor.android.mwviceshow.sunmi.bean;

/**
 * 客显列表的一行菜品，列与表头相同
 */
public class ItemBean extends HeadBean {
}
