/*
 * Socket response listing host status records, an empty list by default, together with the current
 * host's id, an empty string by default.
 */
package com.raldelor.android.pos.connect.business.host;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.bind.HostStatusModel;

import java.util.ArrayList;
import java.util.List;

public class GetHostStatusManagerResponse extends BaseSocketResponse {
    public List<HostStatusModel> hostLists = new ArrayList<>();
    public String biz_center_current_host_id = "";
}
