package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.business.sync.view.ActiveBizCenterActivity;
import com.raldelor.android.pos.business.sync.view.BindHostActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String nextAfterLauncher() {
        BootDistribution launcher = Robolectric.buildActivity(BootDistribution.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensTheActivationPage() {
        assertEquals(ActiveBizCenterActivity.class.getName(), nextAfterLauncher());
        Robolectric.buildActivity(ActiveBizCenterActivity.class).setup();
    }

    @Test
    public void activatedButUnboundShopOpensTheBindingPage() {
        PreferenceStore.put(104, "8801");
        PreferenceStore.put(102, "token");
        PreferenceStore.put(101, "seed");
        assertEquals(BindHostActivity.class.getName(), nextAfterLauncher());
    }
}
