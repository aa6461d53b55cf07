/*
 * A single callback through which views and adapters ask their owner for a Context.
 */
package com.raldelor.android.pos.base;

import android.content.Context;

/**
 * Whatever hosts a view or adapter and gives it a context; every BaseActivity2 is one.
 */
public interface Host {
    Context getHostContext();
}
