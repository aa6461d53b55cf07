/*
 * Runs ActiveBizCenterActivity against CloudStandIn, which each test starts and registers shop
 * 8801 with before it runs. activate builds the page, types a shop id and taps the activate
 * button, then waits until the test's condition holds. The results are checked through
 * PreferenceStore, StateFlags and the latest toast.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import com.raldelor.android.pos.business.sync.view.ActiveBizCenterActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.cloud.CloudStandIn;
import unnamed.PreferenceStore;
import unnamed.ResultCodes;
import unnamed.StateFlags;

/** The activation page against the cloud stand-in: a station bound to one shop goes to the cloud's binding for another; the cloud's refusal leaves the station unactivated (StartTest walks the success). */
@RunWith(RobolectricTestRunner.class)
public class CloudRoutesTest {

    @Before
    public void startTheCloud() throws Exception {
        CloudStandIn.startAndPointApp();
        CloudStandIn.addShop("8801");
    }

    /**
     * Waits at most 100 rounds, each moving the main looper 50 ms and sleeping 20 ms of real time
     * for background threads. It never fails on a timeout, so callers assert afterwards. The final
     * idle runs whatever the last round posted.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActiveBizCenterActivity activate(String shopId, BooleanSupplier until) throws Exception {
        ActiveBizCenterActivity page = Robolectric.buildActivity(ActiveBizCenterActivity.class).setup().get();
        ((EditText) page.findViewById(ResultCodes.id.shopid_input)).setText(shopId);
        page.findViewById(ResultCodes.id.active).performClick();
        await(until);
        return page;
    }

    @Test
    public void aStationBoundToOneShopGoesToTheCloudsBindingForAnother() throws Exception {
        // The preferences below make the station look already activated and bound to 8801, with a
        // token already stored.
        CloudStandIn.addShop("8802");
        PreferenceStore.put(104, "8801");
        PreferenceStore.put(102, "token");
        PreferenceStore.put(101, "seed");
        PreferenceStore.put(2, "8801");
        // For the shop it is already bound to, the condition holds at once; the page shows the
        // jump_bind_host view and keeps the old token.
        ActiveBizCenterActivity same = activate("8801", () -> true);
        assertNotNull(same.findViewById(ResultCodes.id.jump_bind_host));
        assertEquals("token", PreferenceStore.get(102));
        // A different shop the cloud holds makes the page fetch a new token and store 8802, so the
        // wait ends once the token changes.
        activate("8802", () -> !"token".equals(PreferenceStore.get(102)));
        assertNotEquals("token", PreferenceStore.get(102));
        assertEquals("8802", PreferenceStore.getValue(104));
    }

    @Test
    public void aShopTheCloudDoesNotHoldIsRefused() throws Exception {
        // 7777 is not registered with the cloud, so the wait ends at the first toast and the
        // station stays unconfigured.
        activate("7777", () -> ShadowToast.getLatestToast() != null);
        assertFalse(StateFlags.isConfigured());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
