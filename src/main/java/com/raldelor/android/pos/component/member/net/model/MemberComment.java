/*
 * A member's review of an order with camel-case fields, carrying the service score, the
 * comma-separated tags and the table number.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberComment extends BaseModel {

    public int id; //评论ID，如果是新增评论，这个值为-1001
    public String cardNo;// 会员卡卡号
    public String createTime; //评论时间
    public String messages; //评论内容
    public String orderId; //订单号
    public int serviceScore; //服务分数
    public int shopId; //店铺编号
    public String tableNo; // 消费时所在的桌台编号
    public String tags; //标签以逗号分割
    public String userId; // 用户ID


    public MemberComment(int id) {
        this.id = id;
    }

    public MemberComment() {
    }

    /**
     * 是否需要验证：非新增评论且服务分数不大于3
     */
    public boolean verifyComments() {
        // For example, id 12 with serviceScore 3 returns true, and serviceScore 4 returns false.
        // With id -1001, the result is false whatever the score.
        return -1001!=id && serviceScore<=3;
    }

}
