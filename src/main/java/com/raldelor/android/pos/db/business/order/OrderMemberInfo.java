/*
 * Holds the member details attached to an order, with every field starting at an empty string or
 * zero. clone copies it through the superclass, and optGender maps the numeric gender code to its
 * label.
 */
package com.raldelor.android.pos.db.business.order;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

public class OrderMemberInfo extends BaseModel {

    public String card_no = "";

    public int user_id = 0;

    public int score = 0;

    public BigDecimal amount = BigDecimal.ZERO;

    public String pay_code = "";

    public String real_name = "";

    public int level = 0;

    public String level_name = "";

    public String birthday = "";

    public int gender = 0;// 0保密，1男，2女

    public String mobile = "";


    @Override
    public OrderMemberInfo clone() {
        OrderMemberInfo orderMemberInfo = null;
        try {
            // If the superclass clone fails, the exception is printed and null is returned, so
            // callers must allow for a null copy.
            orderMemberInfo = (OrderMemberInfo) super.clone();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return orderMemberInfo;
    }

    public String optGender() {
        String gen = "";
        // Codes other than 0, 1 and 2 give an empty string.
        switch (gender) {
            case 0:
                gen = "保密";
                break;
            case 1:
                gen = "男";
                break;
            case 2:
                gen = "女";
                break;
        }
        return gen;
    }
}
