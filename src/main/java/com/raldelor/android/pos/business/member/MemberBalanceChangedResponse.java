/*
 * Member reply whose data starts as an empty BalanceOrderList, so it is never null before being
 * replaced.
 */
package com.raldelor.android.pos.business.member;

import com.raldelor.android.pos.business.member.entity.BalanceOrderList;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

/**
 * 会员储值变动记录返回
 */
public class MemberBalanceChangedResponse extends BaseMemberResponse {
    public BalanceOrderList data = new BalanceOrderList();
}
