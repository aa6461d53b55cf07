package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 交易流水详情
 */
public class MemberStatisDetailModel extends BaseModel {


    /**
     * id : 175
     * sn : 163986
     * type : 1
     * shopid : 35892
     * source : card5.0
     * add_time : 2016-05-19 09:31:18
     * status : finish
     * price : 200.00
     * payed_amount : 0.00
     * amount : 200.00
     * trade_no : 393379
     * status_tip : 已付款
     * msg : --
     * order_id : 1463621450147-3xx-093118-95c9
     * score : 0
     */

    public String id = "";
    public String sn = "";
    public String type = "";
    /**
     * 门店id
     */
    public String shopid = "";
    public String source = "";
    public String add_time = "";
    public String status = "";
    public String price = "";
    public String payed_amount = "";
    public String amount = "";
    public String trade_no = "";
    public String status_tip = "";
    public String title = "";
    public String msg = "";
    /**
     * 交易流水详情专属字段
     */
    public String description = "";
    /**
     * 交易流水详情专属字段
     */
    public String card_no = "";
    /**
     * 门店名称
     */
    public String shopname = "";
    /**
     * 订单号
     */
    public String order_id = "";
    /**
     * 积分
     */
    public String score = "";
    /*招行返回的图片路径*/
    public String image = "";
    public String ip = "";
    /*开发凭证*/
    public String print_content = "";

}
