package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.base.net.BaseModel;

/**
 * 会员储值变动记录; no caller reads its fields.
 */
public class BalanceOrderList extends BaseModel {

}
