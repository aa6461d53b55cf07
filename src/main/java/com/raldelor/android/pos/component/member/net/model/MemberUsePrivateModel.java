/*
 * Server record of one member's privilege usage (privilege id, title, usage counts, status and
 * times), with every value held as a String that defaults to empty.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberUsePrivateModel extends BaseModel {
    /**
     * id : 1
     * cs_id : 168
     * m_shopid : 35892
     * priv_id : 4
     * title : 会员商品优惠-美食
     * times : 2
     * limit_num : 1
     * status : 0
     * add_time : 1463647577
     * update_time : 1463647577
     * shopid : 35892
     */

    public String id = "";
    public String cs_id = "";
    public String m_shopid = "";
    public String priv_id = "";
    public String title = "";
    public String directions = "";
    public String image = "";
    /**
     * 次数
     */
    public String limit = "";
    /**
     * Kept separately from limit because the server sends both keys.
     */
    public String limit_num = "";
    public String status = "";
    public String add_time = "";
    public String update_time = "";
    public String shopid = "";



}
