/*
 * Socket response returning fast-food message beans along with the un-dealt count model; the list
 * starts empty while the count model starts null, so readers need a null check on the count model
 * only.
 */
package com.raldelor.android.pos.connect.business.message;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.message.MessageFastFoodBean;

import java.util.ArrayList;
import java.util.List;

public class MessageFastfoddListResponse extends BaseSocketResponse {

    public List<MessageFastFoodBean> messageFastFoodBeenList = new ArrayList<>();

    //统计消息需要的对象
    public UnDealCountMessageModel unDealCountMessageModel;

}
