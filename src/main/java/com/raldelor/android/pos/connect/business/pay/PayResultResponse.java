/*
 * Socket reply after a payment step, giving a finished flag, print task ids, view data, an order
 * id and status, a member password flag and a sequence list.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;

import java.util.ArrayList;
import java.util.List;

public class PayResultResponse extends BaseSocketResponse {
    public boolean payFinished = false;
    public ArrayList<Integer> printTaskIds = new ArrayList<>();
    public PayViewBean payData = null;
    public String thirdPayOrderID = "";
    public int thirdPayStatus = 0;
    //是否需要会员密码验证
    public boolean needMemberPwd = false;
    //扫码返回打印变更
    public List<Integer> seqList = new ArrayList<>();
}
