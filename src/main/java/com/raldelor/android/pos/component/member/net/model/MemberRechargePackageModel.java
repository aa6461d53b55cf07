/*
 * Describes one selectable recharge package (amount, paid price, gift type and gift value). It
 * carries a local checked flag that the static helper uses to find the package the user picked
 * from a list.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.util.List;

import unnamed.ListUtils;

/**
 * 充值包
 */
public class MemberRechargePackageModel extends BaseModel {

    /**
     * id : 1
     * pkg_id : 1
     * m_shopid : 35892
     * money : 100
     * present_type : 0
     * present_price : 30
     * present_score : 0
     * is_del : 1
     * buy_num : 0
     * pay_amount : 70
     * add_time : 0
     * present_desc :
     */

    public String id = "";
    public String pkg_id = "";
    public String m_shopid = "";
    /**
     * 充值金额
     */
    public String money = "";
    /**
     * 赠送类型：0,无;1,储值赠送;2,发放优惠券;
     */
    public String present_type = "";
    /**
     * 面额
     */
    public String present_price = "";
    public String present_score = "";
    //1：是，0：否
    public String is_del = "";
    public String buy_num = "";
    public String pay_amount = "";
    /**
     * add_time 为0的时候    不显示
     */
    public String add_time = "";
    public String present_desc = "";
    /**
     * UI selection state rather than server data. It defaults to false, and
     * getChooseRechargePackage returns the first entry where it is true.
     */
    public boolean checked;

    /**
     * 获取选中的充值金额的那项
     */
    public static MemberRechargePackageModel getChooseRechargePackage(List<MemberRechargePackageModel> list) {
        // A null or empty list yields null, the same result as a list in which nothing is checked.
        if (ListUtils.isNullOrEmpty2(list)) {
            return null;
        }
        // The scan follows list order and returns at the first checked entry. If several are
        // checked, the later ones are ignored.
        for (MemberRechargePackageModel model : list) {
            if (model.checked) {
                return model;
            }
        }
        return null;

    }

    /**
     * Lists only the amount and gift fields, omitting pkg_id, m_shopid, is_del, add_time,
     * present_desc and checked.
     */
    @Override
    public String toString() {
        return "MemberRechargePackageModel{" +
                "id='" + id + '\'' +
                ", money='" + money + '\'' +
                ", present_type='" + present_type + '\'' +
                ", present_price='" + present_price + '\'' +
                ", present_score='" + present_score + '\'' +
                ", buy_num='" + buy_num + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                '}';
    }
}
