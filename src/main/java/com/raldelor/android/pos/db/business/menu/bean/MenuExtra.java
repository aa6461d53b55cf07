package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseBean;

/**
 * 菜品的附加设置，按菜品保存在 PosSession.menuExtras 中
 */
public class MenuExtra extends BaseBean {
}
