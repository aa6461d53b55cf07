/*
 * Request for paging through a card's score log: the first call sends last_id 0, and each later
 * call sends the smallest id from the previous page, with pagesize records per page.
 */
package com.raldelor.android.pos.component.member.net;

import unnamed.ApiMeta;

@ApiMeta(type = 153,
        path = "transferstationtoc",
        responseClass = MemberHistoryScoreSearchResponse.class,
        contentType = "application/json",
        version = 1,
        charset = "UTF-8")
public class MemberHistoryScoreSearchRequest extends BaseMemberRequest {
    public MemberHistoryScoreSearchRequest() {
        // The constructor passes the method name to the superclass, and the annotation path is a
        // different value; v is then set to 1.1.
        super("third.membercard.scoreLog");
        v = "1.1";
    }

    /**
     * 会员卡卡号
     */
    public String card_no;//	必选	卡号
    /**
     * 上一次查询的最小记录id
     */
    public int last_id;//	可选	上一次查询中记录最小积分记录id，首次请求传0，后续请求为上次响应中id值
    /**
     * 每页长度
     */
    public int pagesize = 20;//	可选	分页长度	默认为20
}
