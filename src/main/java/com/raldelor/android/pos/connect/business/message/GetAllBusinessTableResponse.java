/*
 * Socket response listing simple business-table info records; the list starts empty, so an
 * unfilled response holds zero tables.
 */
package com.raldelor.android.pos.connect.business.message;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.table.TableBizSimpInfo;

import java.util.ArrayList;
import java.util.List;

public class GetAllBusinessTableResponse extends BaseSocketResponse {
    public List<TableBizSimpInfo> tableBizSimpInfoList = new ArrayList<>();
}
