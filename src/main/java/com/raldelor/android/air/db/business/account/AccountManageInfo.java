/*
 * Staff account record as listed and edited by the account manager.
 */
package com.raldelor.android.air.db.business.account;

import com.raldelor.android.base.net.BaseBean;

/** A staff account as the account manager lists it. */
public class AccountManageInfo extends BaseBean {
    /**
     * Account id, which identifies the account.
     */
    public String fsUserId = "";
    /**
     * Name shown for the account.
     */
    public String fsUserName = "";
    /** 登录密码；修改时留空表示不改 */
    public String fsPwd = "";
    /** 0: 可看全部账单(收银/管理)，1: 仅自己的账单 */
    public int fiBillAuthority = 1;
    /** 1: 可退菜 */
    public int fiIsRetreatFood = 0;
}
