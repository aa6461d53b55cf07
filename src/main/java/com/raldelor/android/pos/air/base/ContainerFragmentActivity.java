/*
 * Hosts one fragment chosen by the launching Intent. onCreate inflates the container layout and
 * wires the title bar's back button to finish the activity. showFragment then reads a serialized
 * FragmentInfo stored under "key_fragment_clazz", shows its title and creates its fragment class
 * by reflection inside the main_menufragment slot.
 */
package com.raldelor.android.pos.air.base;

import android.os.Bundle;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.io.Serializable;

/**
 * 一个Activity容纳一个Fragment的容器Activity基类
 *
 */

public class ContainerFragmentActivity extends BaseActivity {

    private TitleBar titleBar;

    /**
     * Serializable so it can travel as an Intent extra; fragmentClass needs an accessible
     * no-argument constructor because showFragment creates it with newInstance.
     */
    public static class FragmentInfo implements Serializable {
        public String title;
        public Class<? extends BaseFragment> fragmentClass;

        public FragmentInfo(String title, Class<? extends BaseFragment> clazz) {
            this.title = title;
            this.fragmentClass = clazz;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        titleBar = (TitleBar) findViewById(R.id.mTitleBar);
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                finish();
            }
        });
        showFragment(savedInstanceState);
    }

    protected void showFragment(Bundle savedInstanceState) {
        //显示Intent中指定的Fragment
        final FragmentInfo intentExtra = (FragmentInfo) getIntent().getSerializableExtra("key_fragment_clazz");
        titleBar.setTitle(intentExtra.title);
        try {
            // replace swaps out any fragment already in the slot; if reflection fails the
            // exception is only printed, so the title is set but no fragment appears.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_menufragment, intentExtra.fragmentClass.newInstance()).commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
