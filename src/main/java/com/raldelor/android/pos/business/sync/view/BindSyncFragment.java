/*
 * Shows one action button that either pulls data from the center or enters the business, depending
 * on whether PreferenceStore key 2 holds a value. updateActionButton sets the label and the tag
 * ("sync" or "start"). The click listener reads that tag and calls the DriverBus route
 * "login/startbusiness" or "login/sync_data_from_center". While a sync runs, setSyncing shows the
 * animation and disables the button. The sync result either refreshes the button when the message
 * is empty, or hides the animation and tips and toasts the message. The layout is picked by
 * package name, and a developer title button appears outside train and normal modes.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.component.title.TitleCallback;
import com.raldelor.android.pos.component.title.TitleView;

import unnamed.PreferenceStore;
import unnamed.R;
import unnamed.ResultListener;
import unnamed.ToastUtils;

/**
 * 同步数据
 */
public class BindSyncFragment extends BaseFragment {
    private TextView resultTips;
    private Button actionButton;
    private View syncAnim;
    private ImageView syncImage;
    private LinearLayout container;

    /**
     * Any tag other than "start", including "sync", runs the sync route, with this fragment passed
     * as the caller for DriverBus.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.sync_action) {
                Object action = v.getTag();
                if ("start".equals(action)) {
                    //进入系统
                    DriverBus.callDriver("login/startbusiness", BindSyncFragment.this);
                } else {
                    //同步数据
                    setSyncing(true);
                    DriverBus.callDriver("login/sync_data_from_center", BindSyncFragment.this, new ResultListener() {
                        @Override
                        public void onResult(boolean successed, String msg) {
                            // setSyncing(false) runs first to re-enable the button. The branch is
                            // then chosen by whether msg is empty. An empty msg re-reads key 2, so
                            // a sync that stored a value turns the button into "开始使用".
                            setSyncing(false);
                            if (TextUtils.isEmpty(msg)) {
                                updateActionButton();
                            } else {
                                syncAnim.setVisibility(View.GONE);
                                resultTips.setVisibility(View.GONE);
                                ToastUtils.show(msg);
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The package name selects between two sync layouts. Both must contain every view id
        // looked up in onViewCreated and title_bind_sync.
        if (TextUtils.equals(getContext().getPackageName(), "com.raldelor.myd.xiaosan")) {
            rootView = inflater.inflate(R.layout.air_bind_sync_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.bind_sync_layout, container, false);
        }
        if (!PosMode.isModeTrainOrNormal()) {
            TitleView titleView = (TitleView) rootView.findViewById(R.id.title_bind_sync);
            titleView.setRightButton("开发者", true, 0);
            // The right title button opens the activity for the dev action inside this app's
            // package. Exceptions such as no matching activity are caught and printed.
            titleView.setTitleCallBack(new TitleCallback() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.raldelor.android.pos.dev");
                        intent.setPackage(getActivity().getPackageName());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultTips = (TextView) view.findViewById(R.id.sync_result_tips);
        actionButton = (Button) view.findViewById(R.id.sync_action);
        syncAnim = view.findViewById(R.id.sync_anim);
        container = (LinearLayout) view.findViewById(R.id.sync_container);
        syncImage = (ImageView) view.findViewById(R.id.syncImg);
        // The order matters: updateActionButton overrides the resultTips and syncImage visibility
        // set by setSyncing(false). Example: with key 2 empty, setSyncing shows resultTips and
        // updateActionButton hides it again.
        setSyncing(false);
        updateActionButton();
    }

    /**
     * The syncing branch also clears the container background. The non-syncing branch does not
     * restore it, so it stays cleared once a sync has started.
     */
    private void setSyncing(boolean isSyncing) {
        //同步动画
        if (isSyncing) {
            resultTips.setVisibility(View.GONE);
            syncAnim.setVisibility(View.VISIBLE);
            syncAnim.setBackgroundResource(R.drawable.bg_bind_sync);
            container.setBackgroundResource(0);
            actionButton.setEnabled(false);
            syncImage.setVisibility(View.GONE);
        } else {
            actionButton.setEnabled(true);
            syncImage.setVisibility(View.VISIBLE);
            resultTips.setVisibility(View.VISIBLE);
            syncAnim.setVisibility(View.GONE);
        }
    }

    /**
     * The label, tag and visibility all follow key 2: empty means "sync" mode, any value means
     * "start" mode. The same listener instance is set again on each call.
     */
    private void updateActionButton() {
        String shopId = PreferenceStore.getString(2);
        if (TextUtils.isEmpty(shopId)) {
            actionButton.setText("同步数据");
            actionButton.setTag("sync");
            resultTips.setVisibility(View.GONE);
            syncImage.setVisibility(View.VISIBLE);
        } else {
            actionButton.setText("开始使用");
            actionButton.setTag("start");
            resultTips.setVisibility(View.VISIBLE);
            container.setBackgroundResource(0);
            syncImage.setVisibility(View.GONE);
        }
        actionButton.setOnClickListener(clickListener);
    }
}
