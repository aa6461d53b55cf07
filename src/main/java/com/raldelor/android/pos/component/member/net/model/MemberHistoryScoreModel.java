/*
 * One entry of a card's score log. score is signed, so points taken away appear as negative
 * numbers, and type holds the source code as a string. clone declares CloneNotSupportedException
 * but catches it itself, returning null instead of throwing.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberHistoryScoreModel extends BaseModel {
    public int id;//    	积分id,可以根据id为默认排序字段
    public String type;//    	积分来源，1积分,2消费,3兑入,4兑出,5充值赠送
    public int score;//    	积分，有符号（+，－）
    public String title;//    	积分变更标题
    public String description;//    	变更描述
    public String add_time;//    	获取时间
    public String shopid;//    	店铺id，有时为空
    public String shopname;//    	店铺名，有时为空

    @Override
    public MemberHistoryScoreModel clone() throws CloneNotSupportedException {
        MemberHistoryScoreModel model = null;
        try {
            model = (MemberHistoryScoreModel) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }
}
