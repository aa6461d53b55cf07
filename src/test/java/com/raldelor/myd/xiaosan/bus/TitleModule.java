/*
 * Writes into CounterModule.notified too, with title: and off: prefixes, so a test can see from
 * one list which modules' methods a notification reached and in what order.
 */
package com.raldelor.myd.xiaosan.bus;

import com.raldelor.android.drivenbus.DriverModule;

import unnamed.BusMethod;

/** A second scanned module: its enabled method hears the same notification. */
public class TitleModule implements DriverModule {
    @Override
    public String getModuleName() {
        return "title";
    }

    @BusMethod(value = "title/refreshMsg", enabled = true)
    public void refresh(String why) {
        CounterModule.notified.add("title:" + why);
    }

    @BusMethod(name = "title/off/refreshMsg")
    public void notEnabled(String why) {
        CounterModule.notified.add("off:" + why);
    }
}
