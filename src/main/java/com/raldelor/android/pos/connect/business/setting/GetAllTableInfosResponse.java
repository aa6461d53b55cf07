/*
 * Socket response carrying table information as TableBizSimpInfo entries, in a list that starts
 * empty.
 */
package com.raldelor.android.pos.connect.business.setting;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.table.TableBizSimpInfo;

import java.util.ArrayList;
import java.util.List;

public class GetAllTableInfosResponse extends BaseSocketResponse {

    public List<TableBizSimpInfo> tableBizModelList = new ArrayList<>();

}
