/*
 * A page fragment that loads lazily and takes part in Back handling. onFirstLoad runs exactly
 * once, at the first moment the fragment is both resumed and marked visible, whichever of onResume
 * and setUserVisibleHint comes last. handleBackPress gives onKeyBack the first say, then
 * onBackPressed, and BaseActivity calls it for the top visible fragment. The many close methods
 * all end in dismissSelf, and the context, host and manager getters all return the attached
 * activity or its FragmentManager.
 */
package com.raldelor.android.pos.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the app's fragment pages. A page is shown with FragmentHelper under its tag and closes
 * itself with one of the close methods below; it is its own BaseActivity2 host for dialogs.
 */
public class BaseFragment extends Fragment implements ActivityHost, BackPressHandler {

    /**
     * Fragment标签，显示时作为tag使用
     */
    public String tag = getClass().getSimpleName();

    /**
     * Copied from tag when the fragment is constructed, because field initializers run in order; a
     * later change to tag does not reach it.
     */
    public String fragmentTag = tag;

    /**
     * 所在的FragmentManager，onAttach后可用
     */
    protected FragmentManager fragmentManager;

    private boolean firstLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until onAttach, so subclass code that runs before attach finds no manager here.
        fragmentManager = getFragmentManager();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstLoad();
    }

    private void checkFirstLoad() {
        // Both conditions must hold; e.g. a ViewPager page that is resumed off screen waits for
        // setUserVisibleHint(true), and setting firstLoaded first keeps any later resume from
        // loading again.
        if (!firstLoaded && isResumed() && getUserVisibleHint()) {
            firstLoaded = true;
            onFirstLoad();
        }
    }

    /**
     * 首次对用户可见时调用一次（懒加载，如ViewPager中的页）
     */
    public void onFirstLoad() {
    }

    /**
     * 硬件返回键，返回true表示已处理
     */
    public boolean onKeyBack() {
        return false;
    }

    /**
     * 返回键，返回true表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleBackPress() {
        // Short-circuit: when onKeyBack returns true, onBackPressed is not called.
        return onKeyBack() || onBackPressed();
    }

    /**
     * 关闭当前Fragment
     */
    public void dismissSelf() {
        // Every close alias lands here, and the removal goes through FragmentHelper with the
        // manager the fragment is in now.
        FragmentHelper.removeFragment(getFragmentManager(), this);
    }

    public void finishFragment() {
        dismissSelf();
    }

    public void goBack() {
        dismissSelf();
    }

    public void closeFragment() {
        dismissSelf();
    }

    public void removeSelf() {
        dismissSelf();
    }

    public void dismiss() {
        dismissSelf();
    }

    @Override
    public Context getContextInstance() {
        // Returns the activity, not a fragment-level context, so it is null while the fragment is
        // detached.
        return getActivity();
    }

    public Context getContextWithinHost() {
        return getActivity();
    }

    public Context getFragmentContext() {
        return getActivity();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public BaseActivity getFragmentHost() {
        return getBaseActivity();
    }

    public BaseActivity getActivityWithinHost() {
        return getBaseActivity();
    }

    @Override
    public FragmentManager getFragmentManagerCompat() {
        return getFragmentManager();
    }

    public FragmentManager getSafeFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public Resources getResourcesCompat() {
        return getResources();
    }

    public String getResourceString(int id) {
        return getString(id);
    }

    /**
     * Started from the fragment, so its own onActivityResult gets the result.
     */
    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
