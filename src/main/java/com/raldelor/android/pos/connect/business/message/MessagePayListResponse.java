/*
 * Socket response returning payment message beans along with the un-dealt count model; the list
 * starts empty while the count model starts null until set.
 */
package com.raldelor.android.pos.connect.business.message;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.message.MessagePayBean;

import java.util.ArrayList;
import java.util.List;

public class MessagePayListResponse extends BaseSocketResponse {

    //统计消息需要的对象
    public UnDealCountMessageModel unDealCountMessageModel;

    public List<MessagePayBean> messagePayBeanList = new ArrayList<>();
}
