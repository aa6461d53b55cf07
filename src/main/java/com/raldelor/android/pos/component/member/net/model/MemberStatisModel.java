/*
 * One titled group of member statistics, such as balance, spending or points, holding a typed list
 * of title/value/unit items. The static appendContent turns such a list into one line per item for
 * display.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DecimalUtils;
import unnamed.ListUtils;

/**
 * 会员 储值数据 消费统计 积分数据 统一处理
 */
public class MemberStatisModel extends BaseModel {

    /**
     * title : 储值信息
     * type : member_card_balance
     * list : [{"title":"储值账户","value":"0.00","unit":"元"},{"title":"赠送储值","value":"0.00","unit":"元"},{"title":"折扣优惠","value":"0.00","unit":"元"}]
     */

    public String title = "";
    public String type = "";
    /**
     * Initialised to an empty list so appendContent and other readers get an empty result rather
     * than a null list when the key is missing.
     */
    public List<MemberAmountStatisItemModel> list = new ArrayList<>();


    /**
     * Example: items [("A","1","元"),("B","2","元")] give "A: " + floatToString("1") + "元\nB: " +
     * floatToString("2") + "元". A null or empty list returns "".
     */
    public static String appendContent(List<MemberAmountStatisItemModel> amountStatisItemModels) {
        if(ListUtils.isNullOrEmpty2(amountStatisItemModels)) return "";
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (MemberAmountStatisItemModel item : amountStatisItemModels) {
            sb.append(item.title).append(": ").append(DecimalUtils.floatToString(item.value)).append(item.unit);
            // The newline is added only between items, so the text has no trailing line break. The
            // index counter tracks the position because the for-each loop exposes none.
            if (index != amountStatisItemModels.size() - 1) {
                sb.append("\n");
            }
            index++;
        }
        return sb.toString();
    }



}
