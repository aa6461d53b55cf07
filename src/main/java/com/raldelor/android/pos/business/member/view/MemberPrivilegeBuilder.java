/*
 * Builds the list of privileges to display. It copies the given models into a new list and puts
 * two fixed entries at the front: "会员折扣" with category 1, then "菜品会员价" with category 2.
 */
package com.raldelor.android.pos.business.member.view;

import com.raldelor.android.pos.component.member.net.model.MemberPrivateModel;

import java.util.ArrayList;
import java.util.List;

public class MemberPrivilegeBuilder {
    public static List<MemberPrivateModel> buildPrivilegeList(List<MemberPrivateModel> privilegeModels) {

        List<MemberPrivateModel> memberPrivateModelList = new ArrayList<>();

        // privilegeModels must not be null. The input list itself is never modified; only the new
        // copy gets the extra entries.
        if (!privilegeModels.isEmpty()) {
            memberPrivateModelList.addAll(privilegeModels);
        }

        //头部添加一个"菜品会员价"的显示
        MemberPrivateModel orderPriceItem = new MemberPrivateModel();
        orderPriceItem.title = "菜品会员价";
        orderPriceItem.category = 2;
        memberPrivateModelList.add(0, orderPriceItem);

        //头部添加一个"会员折扣"的显示
        MemberPrivateModel privateItem = new MemberPrivateModel();
        privateItem.title = "会员折扣";
        privateItem.category = 1;
        // Inserting at index 0 after the price entry pushes that entry to index 1. For example,
        // input [A, B] becomes [会员折扣, 菜品会员价, A, B].
        memberPrivateModelList.add(0, privateItem);

        return memberPrivateModelList;
    }
}
