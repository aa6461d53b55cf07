/*
 * Profile of a card holder: card number, identity, contact details, level and pay code. clone
 * gives a field-for-field copy that shares the immutable strings. optGender turns the numeric
 * gender into the label named in its field comment.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberCardInfoModel extends BaseModel {
    public String card_no = "";
    public String image = "";
    public String openid = "";
    public String appid = "";
    public int user_id;
    public String mobile = "";
    public String real_name = "";
    public int gender;// 0:保密1:男 2：女
    public String nick = "";
    public int m_shopid;//所属店铺ID
    public String birthday = "";
    public String add_time = "";
    /**
     * 格式化的卡号
     */
    public String fmt_cardno = "";

    /**
     * 等级专属图标
     */
    public String level_image = "";
    /**
     * 等级专属名称
     */
    public String level_name = "";

    //会员等级
    public int level;
    /**
     * Unlike the other string fields, cs_id starts as null rather than as an empty string.
     */
    public String cs_id;
    public String pay_code = "";

    @Override
    public MemberCardInfoModel clone() {
        MemberCardInfoModel cardInfoModel = null;
        try {
            cardInfoModel = (MemberCardInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cardInfoModel;
    }


    /**
     * Maps gender 0, 1 or 2 to its label. Any other value, such as 3 or -1, falls to default and
     * yields an empty string instead of an error.
     */
    public String optGender() {
        String result = "";
        switch (gender) {
            case 0:
                result = "保密";
                break;
            case 1:
                result = "男";
                break;
            case 2:
                result = "女";
                break;
            default:
                break;
        }
        return result;
    }
}
