/*
 * Socket reply holding one notice record, which stays null unless the sender fills it in.
 */
package com.raldelor.android.pos.connect.business.monitor.notice;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.NoticeDBModel;

public class GetLastNoticeResponse extends BaseSocketResponse {
    public NoticeDBModel noticeDBModel = null;
}
