package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableStringBuilder;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.myd.xiaosan.bus.CounterModule;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.DecimalInputFilter;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void busScansPackagesCallsByNameAndNotifiesEnabledMethods() {
        DriverBus.initDrivers(new String[]{"com.raldelor.myd.xiaosan.bus"});
        assertEquals(Integer.valueOf(5), DriverBus.<Integer>call("counter/add", 2, 3));
        assertNull(DriverBus.call("nobody/add", 2, 3));
        CounterModule.notified.clear();
        DriverBus.notifyDriver("refreshMsg", "new order");
        java.util.Collections.sort(CounterModule.notified);
        assertEquals(Arrays.asList("counter:new order", "title:new order"), CounterModule.notified);
    }

    @Test
    public void numberedSettingsAreStoredInTheAppsPreferences() {
        PreferenceStore.put(104, "shop-88");
        assertEquals("shop-88", PreferenceStore.getConfig(104));
        assertEquals("shop-88", PreferenceStore.getString(104));
        assertEquals("", PreferenceStore.getValue(117));
    }

    @Test
    public void percentFieldTakesUpToTenWithOneDecimal() {
        DecimalInputFilter filter = new DecimalInputFilter();
        assertNull(filter.filter("5", 0, 1, new SpannableStringBuilder("9."), 2, 2));
        assertEquals("", filter.filter("5", 0, 1, new SpannableStringBuilder("9.5"), 3, 3).toString());
        assertEquals("", filter.filter("1", 0, 1, new SpannableStringBuilder("1"), 1, 1).toString());
    }
}
