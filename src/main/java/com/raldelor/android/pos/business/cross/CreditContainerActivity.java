package com.raldelor.android.pos.business.cross;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

/**
 * 挂账销账（设置页打开）：标题栏加挂账单列表，列表不限账号，列出本店全部挂账单。
 */
public class CreditContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        TitleBar titleBar = (TitleBar) findViewById(R.id.mTitleBar);
        titleBar.setTitle("挂账销账");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                finish();
            }
        });
        // A recreated activity gets its list back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_menufragment, new GuaOrderListFragment()).commit();
        }
    }
}
