package com.raldelor.android.pos.business.table.transferdish;

import com.raldelor.android.pos.db.business.MtableDBModel;

import unnamed.ResultCallback6;

/**
 * 餐桌选择回调
 */
public interface TableSelectCallback {
    /**
     * 餐桌选定回调。
     *
     * @param table    选定的餐桌
     * @param callback 结果回调
     */
    void onTableSelected(MtableDBModel table, ResultCallback6 callback);
}
