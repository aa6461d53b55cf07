/*
 * A bus module for tests, found by scanning this package: counter/add returns the sum of its two
 * arguments, and the enabled counter/refreshMsg records each notification it hears.
 */
package com.raldelor.myd.xiaosan.bus;

import com.raldelor.android.drivenbus.DriverModule;

import java.util.ArrayList;
import java.util.List;

import unnamed.BusMethod;

/** A bus module found by scanning this package, as the app's modules are. */
public class CounterModule implements DriverModule {
    /**
     * Shared with TitleModule and never cleared by either module, so entries build up until a test
     * clears the list.
     */
    public static final List<String> notified = new ArrayList<>();

    @Override
    public String getModuleName() {
        return "counter";
    }

    @BusMethod(name = "counter/add")
    public int add(Integer a, Integer b) {
        return a + b;
    }

    @BusMethod(name = "counter/refreshMsg", enabled = true)
    public void refresh(String why) {
        notified.add("counter:" + why);
    }
}
