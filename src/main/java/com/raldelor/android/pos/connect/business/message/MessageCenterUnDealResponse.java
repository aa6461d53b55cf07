/*
 * Socket response carrying only the count model for un-dealt messages, which stays null unless the
 * sender sets it.
 */
package com.raldelor.android.pos.connect.business.message;

import com.raldelor.android.pos.business.message.UnDealCountMessageModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class MessageCenterUnDealResponse extends BaseSocketResponse {

    //统计消息需要的对象
    public UnDealCountMessageModel unDealCountMessageModel;
}
