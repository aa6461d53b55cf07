/*
 * Coupon-consume reply whose data field starts as an empty TicketConsumeModel rather than null.
 */
package com.raldelor.android.pos.business.member.api;

import com.raldelor.android.pos.business.member.api.model.TicketConsumeModel;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

public class TicketConsumeResponse extends BaseMemberResponse {
    public TicketConsumeModel data = new TicketConsumeModel();
}
