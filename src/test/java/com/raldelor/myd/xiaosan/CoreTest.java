/*
 * Checks DriverBus in one test: drivers are found by scanning the named package, a "module/method"
 * call string runs the matching method and returns its result, and notifyDriver reaches every
 * method enabled for the event.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.myd.xiaosan.bus.CounterModule;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void busScansPackagesCallsByNameAndNotifiesEnabledMethods() {
        DriverBus.initDrivers(new String[]{"com.raldelor.myd.xiaosan.bus"});
        // counter/add with 2 and 3 gives 5; the next line shows that a module nobody registered
        // yields null.
        assertEquals(Integer.valueOf(5), DriverBus.<Integer>call("counter/add", 2, 3));
        assertNull(DriverBus.call("nobody/add", 2, 3));
        CounterModule.notified.clear();
        DriverBus.notifyDriver("refreshMsg", "new order");
        // Receivers may run in any order, so the list is sorted before it is compared.
        java.util.Collections.sort(CounterModule.notified);
        assertEquals(Arrays.asList("counter:new order", "title:new order"), CounterModule.notified);
    }
}
