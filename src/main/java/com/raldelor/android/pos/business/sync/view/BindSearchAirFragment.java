/*
 * Runs the store-host search for binding and shows its progress in a RefreshView whose loading
 * view spins an image. startSearch reads the value stored under key 801: if it is non-empty,
 * connectHost runs; otherwise refreshHostAddress fetches one and, through the handler, either
 * retries connectHost or shows the error state. connectHost connects only until the first success
 * (hostLoaded) and then calls queryHostList. A non-empty host list opens BindHostFragment, while
 * an empty one runs syncHostData, which loops back to refreshHostAddress. onRetry re-enters the
 * same branch after switching the view back to loading.
 */
package com.raldelor.android.pos.business.sync.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.business.sync.ResultCallback;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.widget.RefreshView;

import java.util.List;

import unnamed.HostDataApi;
import unnamed.HostSyncManager;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.NetCallback;
import unnamed.PreferenceStore;
import unnamed.R;
import unnamed.StateFlags;
import unnamed.ToastUtils;

/**
 * 开启查询任务，进入查询
 * 未查询到可用门店，刷新，入口同首次打开
 * 查询失败，刷新，入口同首次打开
 */
public class BindSearchAirFragment extends BaseFragment implements RefreshView.OnRetryListener {
    private RefreshView refreshView;
    private ImageView loadingImage;

    /**
     * Message 0 runs connectHost and message 1 puts the RefreshView in its error state; any other
     * code is ignored. Only refreshHostAddress posts here, so its results run on the handler's
     * looper thread rather than inside the fetch callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    connectHost();
                    break;
                case 1:
                    refreshView.setState(RefreshView.State.error);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bind_search_air_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        startSearch();
    }

    private void initViews(View view) {

        // Both views are inflated without a parent and handed to the RefreshView, which swaps
        // between them by state. loadingImage must be found here before startSearch animates it.
        refreshView = (RefreshView) view.findViewById(R.id.mHostSearchRefreshView);
        //错误view
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.air_search_host_error, null);
        refreshView.setErrorView(errorView);

        //加载view
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.air_search_host_ing, null);
        loadingImage = (ImageView) rootView.findViewById(R.id.mProgressImg);
        refreshView.setLoadingView(rootView);

        refreshView.setOnRetryListener(this);

    }

    /**
     * syncClient is created in startSearch, so refreshHostAddress, connectHost and queryHostList
     * need onViewCreated to have run first. hostLoaded turns true after the first successful
     * connect, and later attempts then go straight to queryHostList.
     */
    private HostSyncManager syncClient;
    private boolean hostLoaded;

    private void startSearch() {
        //搜索动画
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        loadingImage.startAnimation(operatingAnim);
        syncClient = new HostSyncManager();
        String hostIp = PreferenceStore.getString(801);
        Logger.info("触发查询,站点IP为[" + hostIp + "]"+" BindSearchFragment");
        // TextUtils.isEmpty treats null and "" alike, so a missing stored value sends the flow to
        // fetching an address before any connect.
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
        if (hostLoaded) {
            queryHostList();
        } else {
            // On failure with StateFlags.isFlagOn() the error view is shown. Otherwise the stored
            // key 801 value and StateFlags.cachedValue are cleared and a new address is fetched.
            // Example: stored value fails, flag off, key cleared, fetchHostAddress succeeds,
            // message 0 is posted, and connectHost runs again.
            syncClient.connectHost(new ResultCallback<String>() {
                @Override
                public void onSuccess(String value) {
                    hostLoaded = true;
                    queryHostList();
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.show(message);
                    if (StateFlags.isFlagOn()) {
                        refreshView.setState(RefreshView.State.error);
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
            public void onSuccess(List<HostDBModel> value) {
                // An empty or null list starts syncHostData, whose success calls
                // refreshHostAddress. The search repeats as sync, fetch, connect, query until
                // hosts appear or a step fails.
                if (ListUtils.isEmpty(value)) {
                    syncHostData();
                } else {
                    showHostList(value);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(message);
                refreshView.setState(RefreshView.State.error);
            }
        });
    }

    private void syncHostData() {
        HostDataApi.syncHostData(new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                refreshHostAddress();
            }

            @Override
            public boolean onFailure(NetResponse response) {
                refreshView.setState(RefreshView.State.error);
                ToastUtils.show(response.message);
                return false;
            }
        });
    }

    private void showHostList(List<HostDBModel> list) {
        // The RefreshView is set to done before BindHostFragment is shown, so the spinner view is
        // no longer active behind it.
        refreshView.setState(RefreshView.State.done);
        BindHostFragment hostFragment = new BindHostFragment();
        hostFragment.setHosts(list);
        FragmentHelper.showFragment(getFragmentManager(), (Fragment) hostFragment, hostFragment.fragmentTag);
    }

    //刷新
    @Override
    public void onRetry() {
        // Unlike startSearch, this neither restarts the animation nor recreates syncClient, so
        // hostLoaded from an earlier connect still lets the retry skip connecting.
        refreshView.setState(RefreshView.State.ing);
        String hostIp = PreferenceStore.getString(801);
        Logger.info("触发查询,站点IP为[" + hostIp + "]"+" BindSearchFragment");
        if (!TextUtils.isEmpty(hostIp)) {
            connectHost();
        } else {
            refreshHostAddress();
        }
    }
}
