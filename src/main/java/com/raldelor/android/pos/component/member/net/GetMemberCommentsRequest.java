/*
 * Requests comments for a card number through getMemberComment. It extends BasePosRequest
 * directly, so it adds none of the member protocol fields and keeps BasePosRequest's base URL.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ApiRequest;

/**
 * 获取会员点评信息
 */
@ApiRequest(serviceId = 153,
        method = "getMemberComment",
        response = GetMemberCommentsResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8",
        needSession =true)
public class GetMemberCommentsRequest extends BasePosRequest {
    public String card_no = "";
}
