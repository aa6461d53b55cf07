/*
 * Holds the notices reply as a list of database model objects, which starts empty and not null.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.db.business.NoticeDBModel;

import java.util.ArrayList;
import java.util.List;

public class GetAllNoticeResponse extends BasePosResponse {
    public List<NoticeDBModel> data = new ArrayList<>();
}
