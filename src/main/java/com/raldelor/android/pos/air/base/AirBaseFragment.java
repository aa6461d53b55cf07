/*
 * Fragment base whose back-key handler calls AreaTableApi.loadAreasAndTables with null and then
 * returns false.
 */
package com.raldelor.android.pos.air.base;

import com.raldelor.android.pos.base.BaseFragment;

import unnamed.AreaTableApi;

/**
 * AirPOS基础Fragment
 *
 */

public class AirBaseFragment extends BaseFragment {
    @Override
    public boolean onKeyBack() {
        AreaTableApi.loadAreasAndTables(null);
        return false;
    }
}
