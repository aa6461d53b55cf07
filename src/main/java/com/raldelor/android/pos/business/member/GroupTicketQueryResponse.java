/*
 * Carries the looked-up group-buying ticket in data, alongside the fields shared by member
 * responses.
 */
package com.raldelor.android.pos.business.member;

import com.raldelor.android.pos.business.member.entity.GroupTicket;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

/**
 * 团购券查询返回; data may be null when the server leaves it out.
 */
public class GroupTicketQueryResponse extends BaseMemberResponse {
    public GroupTicket data;
}
