/*
 * Socket response for refreshing table business data. It carries a list of table records for
 * hints, a TableStatusBean for each string key, and integer values per key in areaMessage; all
 * three start empty.
 */
package com.raldelor.android.pos.connect.business.table;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.table.TableStatusBean;

import java.util.ArrayList;
import java.util.List;

public class RefreshTableBizDataResponse extends BaseSocketResponse {

    public List<MtableDBModel> hintTableList = new ArrayList<>();
    /*
    餐桌状态列表
     */
    public ArrayMap<String, TableStatusBean> tableStatus = new ArrayMap<>();

    public ArrayMap<String, Integer> areaMessage = new ArrayMap<>();
}
