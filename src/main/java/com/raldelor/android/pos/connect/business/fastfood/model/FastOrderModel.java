/*
 * Fast-food order model holding order identity, source, totals, discount data, the list of order
 * rounds and an optional member snapshot. Round lookups scan orderSeqModels by seqNo, and
 * isOrderedSeqNo builds on that lookup to test a round's status. The member methods copy card data
 * from a MemberCardModel into a compact OrderMemberInfo and keep isMember in step with
 * memberInfoS. A null card leaves both unchanged, and clearMember resets them together.
 */
package com.raldelor.android.pos.connect.business.fastfood.model;

import android.text.TextUtils;

import com.raldelor.android.base.net.b;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;
import com.raldelor.android.pos.db.business.order.OrderSeqModel;
import com.raldelor.android.pos.db.business.order.discount.CouponCutMoney;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FastOrderModel extends b {

    public String thirdOrderId = "";//外卖单号
    public List<OrderSeqModel> orderSeqModels = new ArrayList<>();
    public int orderSeqId = 1;//订单轮次id 当前最大轮次 下次加菜的次数
    /**
     * Defaults describe a new order: meal number "1", one person, bill source "1", zero total and
     * zero discount.
     */
    public String mealNumber = "1";
    public int personNumber = 1;
    public String billSourceId = "1";
    public BigDecimal totalPrice = BigDecimal.ZERO;
    public String billSourceName = "本店";
    public OrderMemberInfo memberInfoS = null;   //会员信息
    public boolean isMember = false;
    public String discountMsg;

    public String sectionId;
    public String orderId;
    public String fsDiscountCutId = "";
    public BigDecimal discountAmt = BigDecimal.ZERO;
    public CouponCutMoney couponCut = null;
    public int thirdOrderType = 0;//第三方订单类型0-本地订单、1-美团外卖、2-口碑门店

    /**
     * Returns false only for the type code 10000; every other value, including the default 0,
     * allows operations.
     */
    public boolean canOrperation() {
        return thirdOrderType != 10000;//美团和口碑都可以操作

    }

    /**
     * Linear scan that returns the first round whose seqNo matches, or null when none does or the
     * list is empty.
     */
    public OrderSeqModel optSeqModel(int seqNO) {
        OrderSeqModel optModel = null;
        for (int i = 0; i < orderSeqModels.size(); i++) {
            OrderSeqModel orderSeqModel = orderSeqModels.get(i);
            if (orderSeqModel.seqNo == seqNO) {
                optModel = orderSeqModel;
                break;
            }
        }
        return optModel;
    }

    /**
     * True only when a round with this number exists and its seqStatus is 2. A missing round or
     * any other status gives false, so seqNo 3 with status 1 returns false.
     */
    public boolean isOrderedSeqNo(int seqNo) {
        if (optSeqModel(seqNo) != null) {
            OrderSeqModel orderSeqModel = optSeqModel(seqNo);
            if (orderSeqModel.seqStatus == 2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A null card is ignored; otherwise the member snapshot is rebuilt from the card and the order
     * is flagged as a member order.
     */
    public void refreshMember(MemberCardModel m) {
        if (m != null) {
            memberInfoS = writeMemberDataToSmallModel(m);
            isMember = true;
        }
    }

    /**
     * Copies card number, balance, score, pay code, user id, level, birthday, gender and mobile.
     * The name falls back to the nickname when real_name is empty, and the method returns null for
     * a null card.
     */
    public OrderMemberInfo writeMemberDataToSmallModel(MemberCardModel m) {
        OrderMemberInfo info = null;
        if (m != null) {
            info = new OrderMemberInfo();
            info.card_no = m.card_info.card_no;
            info.amount = m.card_data.amount;
            info.score = m.card_data.score;
            info.pay_code = m.card_info.pay_code;
            info.user_id = m.card_info.user_id;
            info.real_name = !TextUtils.isEmpty(m.card_info.real_name) ? m.card_info.real_name : m.card_info.nick;
            info.level = m.card_info.level;
            info.level_name = m.card_info.level_name;
            info.birthday = m.card_info.birthday;
            info.gender = m.card_info.gender;
            info.mobile = m.card_info.mobile;
        }
        return info;
    }

    /**
     * Both branches end with memberInfoS rebuilt from the card. When the card number matches the
     * stored one, the rebuild goes through refreshMember; otherwise the snapshot is replaced
     * directly.
     */
    public void setMember(MemberCardModel m) {
        if (m != null) {
            isMember = true;
            if (memberInfoS != null && TextUtils.equals(memberInfoS.card_no, m.card_info.card_no)) {
                refreshMember(m);
            } else {
                memberInfoS = writeMemberDataToSmallModel(m);
            }
        }
    }

    /**
     * Resets the flag and the snapshot together, so isMember never stays true without member info
     * after clearing.
     */
    public void clearMember() {
        isMember = false;
        memberInfoS = null;
    }
}
