/*
 * Socket reply carrying a list of notice records; the list is created empty, so it is not null
 * unless set to null.
 */
package com.raldelor.android.pos.connect.business.monitor.notice;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.NoticeDBModel;

import java.util.ArrayList;
import java.util.List;

public class GetNoticeFromBizCenterResponse extends BaseSocketResponse {
    public List<NoticeDBModel> noticeDBModelList = new ArrayList<NoticeDBModel>();
}
