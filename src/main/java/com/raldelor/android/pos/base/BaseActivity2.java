/*
 * Lets a host be used through many method names. Implementors supply the resources, the fragment
 * manager and the context, and every other default routes back to those. Fragment-manager aliases
 * all return getFragmentManagerCompat, and context aliases go through getContextInstance. String
 * lookups call getString on that context, and activity accessors cast it to BaseActivity.
 */
package com.raldelor.android.pos.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public interface BaseActivity2 extends Host {
    Resources getResourcesCompat();

    FragmentManager getFragmentManagerCompat();

    default FragmentManager getHostFragmentManager() {
        return getFragmentManagerCompat();
    }

    default FragmentManager getSupportFragmentManager() {
        return getFragmentManagerCompat();
    }

    default FragmentManager getDialogFragmentManager() {
        return getFragmentManagerCompat();
    }

    default FragmentManager obtainFragmentManager() {
        return getFragmentManagerCompat();
    }

    // The same members under the other names that callers use; an implementor gives at least one
    // name of the getContextInstance/getHostContext pair.
    default Context getHostContext() {
        return getContextInstance();
    }

    default Context getContextInstance() {
        return getHostContext();
    }

    default Context getContext() {
        return getContextInstance();
    }

    default Context getContextSafely() {
        return getContextInstance();
    }

    default Context getActivityContext() {
        return getContextInstance();
    }

    /**
     * The cast needs the host's context to be a BaseActivity; any other Context throws
     * ClassCastException here and in every accessor built on it.
     */
    default BaseActivity getBaseActivity() {
        return (BaseActivity) getContextInstance();
    }

    default BaseActivity getActivityInstance() {
        return getBaseActivity();
    }

    default BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    /**
     * Returned as a FragmentActivity, which BaseActivity must extend for this to compile.
     */
    default FragmentActivity getActivity() {
        return getBaseActivity();
    }

    default String getStringRes(int id) {
        return getContextInstance().getString(id);
    }

    default String getString(int id) {
        return getStringRes(id);
    }

    // The activity that shows the host now (ShiftPresenter opens the login page from it).
    default BaseActivity getCurrentActivity() {
        return getBaseActivity();
    }

    default String getStringCompat(int id) {
        return getStringRes(id);
    }

    default String getStringById(int id) {
        return getStringRes(id);
    }

    default String getResString(int id) {
        return getStringRes(id);
    }

    /**
     * Started from the host's context, so no result comes back; launchActivityForResult is the
     * path for that.
     */
    default void launchActivity(Intent intent) {
        getContextInstance().startActivity(intent);
    }

    default void startIntent(Intent intent) {
        launchActivity(intent);
    }

    /**
     * Goes through the BaseActivity, so the result arrives in that activity's onActivityResult
     * with this requestCode.
     */
    default void launchActivityForResult(Intent intent, int requestCode) {
        getActivityInstance().startActivityForResult(intent, requestCode);
    }

    default void startIntentForResult(Intent intent, int requestCode) {
        launchActivityForResult(intent, requestCode);
    }
}
