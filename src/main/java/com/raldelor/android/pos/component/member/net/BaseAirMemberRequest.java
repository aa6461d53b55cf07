/*
 * POS request base that differs from BasePosRequest only in taking its base URL from
 * ServerUrls2.getSmShopApiUrl().
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.ServerUrls2;

public class BaseAirMemberRequest extends BasePosRequest {
    /**
     * 会员的URL地址
     */
    @Override
    public String optBaseUrl() {
        return ServerUrls2.getSmShopApiUrl();
    }
}
