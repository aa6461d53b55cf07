/*
 * Coupon-query reply whose data field starts as an empty TicketSearchModel rather than null.
 */
package com.raldelor.android.pos.business.member.api;

import com.raldelor.android.pos.business.member.api.model.TicketSearchModel;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

public class TicketSearchResponse extends BaseMemberResponse {
    public TicketSearchModel data = new TicketSearchModel();
}
