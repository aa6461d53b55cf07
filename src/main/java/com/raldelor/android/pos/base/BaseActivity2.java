package com.raldelor.android.pos.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Host abstraction that the helpers use to get the context, resources and fragment manager, and to
 * start activities.
 */
public interface BaseActivity2 {
    String getStringRes(int id);

    Context getContextInstance();

    Resources getResourcesCompat();

    void launchActivity(Intent intent);

    void launchActivityForResult(Intent intent, int requestCodeLoginPrinter);

	BaseActivity getActivityInstance();

    android.support.v4.app.g getFragmentManagerCompat();
}
