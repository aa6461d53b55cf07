/*
 * Aggregate of one member's card: profile, config, balance data and private offers, plus a local
 * login time. clone deep-copies each sub-model so the copy can be changed without touching the
 * original. copyToOrderMemberInfo flattens profile and balance fields into a new OrderMemberInfo.
 */
package com.raldelor.android.pos.component.member.net.model;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class MemberCardModel extends BaseModel {
    /**
     * 会员信息
     */
    public MemberCardInfoModel card_info = new MemberCardInfoModel();
    /**
     * 配置信息
     */
    public MemberCardConfigModel card_config = new MemberCardConfigModel();
    /**
     * 会员余额积分等相关信息
     */
    public MemberCardDataModel card_data = new MemberCardDataModel();
    /**
     * 会员私有优惠
     */
    public List<MemberPrivateModel> member_private = new ArrayList<>();

    /**
     * 登陆时间
     */
    public long loginTime = 0;

    @Override
    public MemberCardModel clone() {
        MemberCardModel cardModel = null;
        try {
            // super.clone shares the nested objects and copies loginTime, so each nested part is
            // replaced with its own clone below; a part that is null stays null in the copy.
            cardModel = (MemberCardModel) super.clone();

            if (card_info != null) {
                cardModel.card_info = card_info.clone();
            }
            if (card_config != null) {
                cardModel.card_config = card_config.clone();
            }
            if (card_data != null) {
                cardModel.card_data = card_data.clone();
            }
            if (member_private != null) {
                // Replaces the list reference shared by super.clone with the result of
                // ListUtils.cloneList.
                cardModel.member_private = ListUtils.cloneList(member_private);
            }

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cardModel;
    }


    /**
     * card_info and card_data are read without null checks, so both must be set before calling. A
     * new OrderMemberInfo is built on each call.
     */
    public OrderMemberInfo copyToOrderMemberInfo() {
        OrderMemberInfo info = new OrderMemberInfo();
        info.card_no = card_info.card_no;
        // The BigDecimal is shared by reference, which is harmless because it is immutable.
        info.amount = card_data.amount;
        info.score = card_data.score;
        info.pay_code = card_info.pay_code;
        info.user_id = card_info.user_id;
        // The display name prefers real_name and falls back to nick when real_name is null or
        // empty; real_name "" with nick "abc" gives "abc".
        if (TextUtils.isEmpty(card_info.real_name)) {
            info.real_name = card_info.nick;
        } else {
            info.real_name = card_info.real_name;
        }
        info.level = card_info.level;
        info.level_name = card_info.level_name;
        info.birthday = card_info.birthday;
        info.gender = card_info.gender;
        info.mobile = card_info.mobile;
        return info;
    }
}
