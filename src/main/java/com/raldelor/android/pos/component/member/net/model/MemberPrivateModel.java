/*
 * Data for one VIP privilege entry as returned by the server, with a clone helper for taking a
 * copy.
 */
package com.raldelor.android.pos.component.member.net.model;

import com.raldelor.android.base.net.BaseModel;

public class MemberPrivateModel extends BaseModel {

    /**
     * id : 1
     * m_shopid : 35892
     * title : 预约通道
     * directions :
     * category : 1
     * limit_num : 0
     * status : 1
     * add_time : 1463564904
     * update_time : 0
     */


    public String id = "";
    public int priv_id;
    public String title = "";
    public String directions = "";
    public int category = 0;

    //vip专属获取列表返回的limit
    public int limit;
    public int limil_num;
    public int status;
    public int add_time;
    public int update_time;

    /**
     * Returns null after printing the stack trace if super.clone() throws
     * CloneNotSupportedException.
     */
    @Override
    public MemberPrivateModel clone() {
        MemberPrivateModel report = null;
        try {
            report = (MemberPrivateModel) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return report;
    }
}
