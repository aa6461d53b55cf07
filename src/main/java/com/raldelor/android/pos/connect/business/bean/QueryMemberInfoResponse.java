/*
 * Response holding only the looked-up member card.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class QueryMemberInfoResponse extends BaseSocketResponse {
    public MemberCardModel memberCardModel;
}
