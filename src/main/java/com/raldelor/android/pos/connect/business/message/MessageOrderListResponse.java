/*
 * Socket response returning order message beans along with the un-dealt count model; the list
 * starts empty while the count model starts null, so readers need a null check on the count model
 * only.
 */
package com.raldelor.android.pos.connect.business.message;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.message.MessageOrderBean;

import java.util.ArrayList;
import java.util.List;

public class MessageOrderListResponse extends BaseSocketResponse {

    public List<MessageOrderBean> messageOrderBeanList = new ArrayList<>();

    //统计消息需要的对象
    public UnDealCountMessageModel unDealCountMessageModel;
}
