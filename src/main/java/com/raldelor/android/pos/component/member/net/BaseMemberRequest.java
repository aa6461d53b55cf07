/*
 * Base for member API requests. It carries the common protocol fields (version, app id, method
 * name, device symbol, platform and timestamp) and targets ServerUrls2.getMemberApiUrl(). Each
 * subclass passes a method name matching its @ApiRequest annotation.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;

import unnamed.DateUtils;
import unnamed.DeviceSymbolHelper;
import unnamed.ServerUrls2;

public class BaseMemberRequest extends BasePosRequest {

    public BaseMemberRequest(String method) {
        // Field initializers run before this body, so method holds "" only until this assignment;
        // subclasses change v the same way, after super().
        this.method = method;
    }

    //1.0
    public String v = "1.0";
    //1010
    public String appid = String.valueOf(1010);
    public String method = "";
    //客户端唯一标识
    public String uuid = DeviceSymbolHelper.getSymbol();
    //系统平台标识
    public String platform = "android";
    //时间戳，一般传入客户端当前timestamp
    public String _timestamp = String.valueOf(DateUtils.currentMillis() / 1000);

    @Override
    public String optBaseUrl() {
        return ServerUrls2.getMemberApiUrl();
    }
}
