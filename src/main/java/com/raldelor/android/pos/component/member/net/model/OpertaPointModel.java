/*
 * Result of adding or deducting points, holding the remaining score and a success message for the
 * user.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 扣除或者增加积分是时候后台会返回当前剩余积分数，
 * 这个数可能与当前显示的可用积分数不一致
 * 这是因为后台有消费记录和消费计数等等功能，导致可用积分与剩余积分数不一致
 * 扣除或者增加积分 后,操作成功提示
 */
public class OpertaPointModel extends BaseModel {
    public int score = 0;
    public String msg = "";

}
