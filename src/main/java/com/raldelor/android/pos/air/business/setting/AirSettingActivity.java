/*
 * Hosts the air settings screen: inflates the settings layout, then puts a new
 * AirSetContainerFragment into the main_set container, replacing any fragment already there.
 */
package com.raldelor.android.pos.air.business.setting;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.xiaosan.R;

public class AirSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_set);
        getFragmentManagerInstance().beginTransaction().replace(R.id.main_set, new AirSetContainerFragment()).commit();
    }
}
