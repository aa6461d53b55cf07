package com.raldelor.android.air.db.business.account;

import com.raldelor.android.base.net.BaseBean;

/** A staff account as the account manager lists it. */
public class AccountManageInfo extends BaseBean {
    public String fsUserId = "";
    public String fsUserName = "";
}
