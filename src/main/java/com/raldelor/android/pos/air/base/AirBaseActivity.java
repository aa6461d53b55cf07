/*
 * Activity base whose teardown calls AreaTableApi.loadAreasAndTables with null after the parent's
 * own onDestroy.
 */
package com.raldelor.android.pos.air.base;

import com.raldelor.android.pos.base.BaseActivity;

import unnamed.AreaTableApi;

/**
 * AirPOS基础Activity
 *
 */

public class AirBaseActivity extends BaseActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AreaTableApi.loadAreasAndTables(null);
    }
}
