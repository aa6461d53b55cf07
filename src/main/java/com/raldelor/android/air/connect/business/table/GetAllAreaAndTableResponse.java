/*
 * Socket reply that carries all areas and all tables as two flat lists.
 */
package com.raldelor.android.air.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * airTableManager/* 返回 (所有区域及桌台)
 */
public class GetAllAreaAndTableResponse extends BaseSocketResponse {
    /**
     * Areas. Both lists start empty.
     */
    public List<MareaDBModel> areaList = new ArrayList<>();
    /**
     * Tables from every area together in one list, without being split by area.
     */
    public List<MtableDBModel> tableList = new ArrayList<>();
}
