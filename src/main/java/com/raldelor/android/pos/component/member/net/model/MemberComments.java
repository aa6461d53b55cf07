/*
 * Review record with snake-case fields, adding a reply, evaluate and taste scores and a total
 * count. It also holds member display fields such as level, sex and card balance. verifyComments
 * applies the same rule as MemberComment, but on service_score.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

public class MemberComments extends BaseModel {

    public int id = 0; //评论ID，如果是新增评论，这个值为-1001
    public String card_no = ""; // 会员卡卡号
    public String create_time = ""; //评论时间
    public String messages = ""; //评论内容
    public String orderid = ""; //订单号
    public String reply = ""; //评论回复
    public int service_score = 0; //服务分数
    public int evaluate_score = 1; //评价分数
    public int taste_score = 1; //口味分数
    public int shop_id = 0; //店铺编号
    public String tableno = ""; //消费时所在的桌台编号
    public String tags = ""; //标签以逗号分割
    public String user_id = ""; // 用户ID
    public int total = 0; // 评论总数

    public String memberLevelDesc = "";
    public String memberLevel = "";
    public String sex = "";
    public BigDecimal cardBalance = BigDecimal.ZERO;


    public MemberComments(int id) {
        this.id = id;
    }

    public MemberComments() {
    }

    /**
     * 是否需要验证：非新增评论且服务分数不大于3
     */
    public boolean verifyComments() {
        // service_score starts at 0, so new MemberComments(5) with no score set returns true,
        // while new MemberComments(-1001) returns false.
        return -1001!=id && service_score<=3;
    }

}
