/*
 * Runs the same store-host search as the RefreshView variant, but reports progress with tip texts,
 * a GIF and a retry button. startSearch resets the screen to its searching state, then takes the
 * connectHost or refreshHostAddress path depending on whether key 801 holds a value. An empty host
 * list waits 10 seconds before showNoResult. With StateFlags.isFlagOn() that syncs host data and
 * restarts the search; otherwise it shows guidance. Every failure ends in showSearchFailed, which
 * reveals the retry button and clears StateFlags.cachedValue. onDestroy empties the handler queue.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.business.sync.ResultCallback;
import com.raldelor.android.pos.component.title.TitleCallback;
import com.raldelor.android.pos.component.title.TitleView;
import com.raldelor.android.pos.db.business.HostDBModel;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import unnamed.HostDataApi;
import unnamed.HostSyncManager;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.NetCallback;
import unnamed.PreferenceStore;
import unnamed.R;
import unnamed.StateFlags;
import unnamed.ToastUtils;

public class BindSearchFragment extends BaseFragment implements View.OnClickListener {

    private TextView bindTips, searchTips;
    private Button searchHostButton;
    private GifImageView searchAnim;
    private HostSyncManager syncClient;
    /**
     * Set after the first successful connect. It is never reset, so later searches from the button
     * or from syncHostData skip connectHost and only query.
     */
    private boolean hostSynced;
    /**
     * Message 0 runs connectHost and message 1 runs showSearchFailed; refreshHostAddress posts
     * them so its results run on the handler's looper thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    connectHost();
                    break;
                case 1:
                    showSearchFailed();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bind_search_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupSearch();
    }

    private void initViews(View view) {
        bindTips = (TextView) view.findViewById(R.id.bind_tips);
        searchHostButton = (Button) view.findViewById(R.id.search_host);
        searchTips = (TextView) view.findViewById(R.id.search_tips);
        searchAnim = (GifImageView) view.findViewById(R.id.search_anim);
        searchHostButton.setOnClickListener(this);
        // The developer entry button appears only outside training and normal modes. It opens the
        // activity for the "com.raldelor.android.pos.dev" action inside this app's own package.
        if (!PosMode.isModeTrainOrNormal()) {
            TitleView titleView = (TitleView) view.findViewById(R.id.title_bind_search);
            titleView.setRightButton("开发者", true, 0);
            titleView.setTitleCallBack(new TitleCallback() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    // Any exception from starting the developer activity, such as no activity
                    // matching the action, is caught and printed, so the tap then does nothing.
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
    }

    /**
     * syncClient is created once per view here. startSearch can then be called again by the button
     * or by syncHostData while keeping the same client and its hostSynced state.
     */
    private void setupSearch() {
        syncClient = new HostSyncManager();
        startSearch();
    }

    /**
     * Shows the GIF, sets the connecting tip and hides the button and searchTips, so the user
     * cannot start a second search while one is showing.
     */
    private void startSearch() {
        searchAnim.setVisibility(View.VISIBLE);
        searchAnim.setImageResource(R.drawable.bg_bind_search);
        bindTips.setText("正在连接门店主机，可能需要十几秒钟");
        setActionsVisible(false);

        String hostIp = PreferenceStore.getString(801);
        Logger.info("触发查询,站点IP为[" + hostIp + "] BindSearchFragment");
        if (!TextUtils.isEmpty(hostIp)) {
            connectHost();
        } else {
            refreshHostAddress();
        }
    }

    private void refreshHostAddress() {
        syncClient.fetchHostAddress(new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(int code, String message) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void connectHost() {
        if (hostSynced) {
            queryHostList();
        } else {
            // Same failure rule as the other search screen. With the flag on the attempt ends in
            // showSearchFailed; with it off, key 801 and StateFlags.cachedValue are cleared and a
            // fresh address fetch follows.
            syncClient.connectHost(new ResultCallback<String>() {
                @Override
                public void onSuccess(String value) {
                    hostSynced = true;
                    queryHostList();
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.show(message);
                    if (StateFlags.isFlagOn()) {
                        showSearchFailed();
                    } else {
                        PreferenceStore.putString(801, "");
                        StateFlags.cachedValue = "";
                        refreshHostAddress();
                    }
                }
            });
        }
    }

    private void queryHostList() {
        syncClient.queryHostList(new ResultCallback<List<HostDBModel>>() {
            @Override
            public void onSuccess(final List<HostDBModel> value) {
                if (ListUtils.isEmpty(value)) {
                    // The delay is 10 * 1000 = 10000 ms. It is posted on the handler so that
                    // onDestroy's removeCallbacksAndMessages(null) can drop it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNoResult();
                        }
                    }, 10 * 1000);
                } else {
                    showHostList(value);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(message);
                showSearchFailed();
            }
        });
    }

    private void showHostList(List<HostDBModel> list) {
        BindHostFragment hostFragment = new BindHostFragment();
        hostFragment.setHosts(list);
        FragmentHelper.showFragment(getFragmentManager(), (Fragment) hostFragment, hostFragment.fragmentTag);
    }

    private void showNoResult() {
        //标志开启时，尝试更新站点数据
        if (StateFlags.isFlagOn()) {
            syncHostData();
        } else {
            // Otherwise the no-site guidance is shown and the retry button reappears; clicking it
            // calls startSearch again.
            searchTips.setText("没有匹配到可用站点");
            bindTips.setText("请到后台新增站点,并在主收银机的进行同步数据。");

            setActionsVisible(true);
            searchAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Every call also resets the button tag to "". For that reason syncHostData's failure path
     * sets "needupdate" only after showSearchFailed, which calls this method; doing it in the
     * other order would overwrite the tag.
     */
    private void setActionsVisible(boolean visible) {
        if (visible) {
            searchHostButton.setVisibility(View.VISIBLE);
            searchTips.setVisibility(View.VISIBLE);
        } else {
            searchHostButton.setVisibility(View.GONE);
            searchTips.setVisibility(View.GONE);
        }
        searchHostButton.setTag("");
    }

    /**
     * On success the whole search restarts through startSearch, and hostSynced still lets it skip
     * connecting. On failure the button tag is left as "needupdate".
     */
    private void syncHostData() {
        bindTips.setText("未获取到站点,正尝试更新站点数据");
        HostDataApi.syncHostData(new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                startSearch();
            }

            @Override
            public boolean onFailure(NetResponse response) {
                showSearchFailed();
                ToastUtils.show(response.message);
                searchHostButton.setTag("needupdate");
                return false;
            }
        });
    }

    /**
     * Final failure state: hides the GIF, shows the "no host found" texts and the retry button,
     * and clears StateFlags.cachedValue.
     */
    private void showSearchFailed() {
        searchTips.setText("没有查询到门店主机");
        searchAnim.setVisibility(View.GONE);
        bindTips.setText("请确认主机已开机联网后再次查询");
        setActionsVisible(true);
        StateFlags.cachedValue = "";
    }

    //重新检索
    @Override
    public void onClick(View v) {
        // Only the search_host button registers this listener, so the id check always selects the
        // retry path.
        if (v.getId() == R.id.search_host) {
            startSearch();
        }
    }

    /**
     * Removes the handler's queued 0 and 1 messages and the delayed no-result task. Requests
     * already in flight may still call back afterward and touch the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
    }
}
