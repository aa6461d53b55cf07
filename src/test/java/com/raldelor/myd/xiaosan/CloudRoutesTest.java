package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.sync.view.ActiveBizCenterActivity;
import com.raldelor.android.pos.business.sync.view.BindHostActivity;
import com.raldelor.android.pos.component.cross.net.GuaOrder;
import com.raldelor.android.pos.component.cross.net.Response;
import com.raldelor.android.pos.component.member.net.GetMemberCardResponse;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.cloud.CloudStandIn;
import unnamed.CrossPayApi;
import unnamed.MemberApi;
import unnamed.PreferenceStore;
import unnamed.ResultCodes;
import unnamed.StateFlags;

/** The app's own cloud calls against the cloud stand-in, one route family each. */
@RunWith(RobolectricTestRunner.class)
public class CloudRoutesTest {

    @Before
    public void startTheCloud() throws Exception {
        CloudStandIn.startAndPointApp();
        CloudStandIn.addShop("8801");
    }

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
    public void activatingAShopTheCloudHoldsStoresItsKeysAndShowsTheResult() throws Exception {
        ActiveBizCenterActivity page = activate("8801", StateFlags::isConfigured);
        assertTrue(StateFlags.isConfigured());
        assertEquals("8801", PreferenceStore.getValue(104));
        page.findViewById(ResultCodes.id.jump_bind_host).performClick();
        assertEquals(BindHostActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStationBoundToOneShopGoesToTheCloudsBindingForAnother() throws Exception {
        CloudStandIn.addShop("8802");
        PreferenceStore.put(104, "8801");
        PreferenceStore.put(102, "token");
        PreferenceStore.put(101, "seed");
        PreferenceStore.put(2, "8801");
        ActiveBizCenterActivity same = activate("8801", () -> true);
        assertNotNull(same.findViewById(ResultCodes.id.jump_bind_host));
        assertEquals("token", PreferenceStore.get(102));
        activate("8802", () -> !"token".equals(PreferenceStore.get(102)));
        assertNotEquals("token", PreferenceStore.get(102));
        assertEquals("8802", PreferenceStore.getValue(104));
    }

    @Test
    public void aShopTheCloudDoesNotHoldIsRefused() throws Exception {
        activate("7777", () -> ShadowToast.getLatestToast() != null);
        assertFalse(StateFlags.isConfigured());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberCardIsLookedUpByItsNumber() throws Exception {
        PreferenceStore.put(104, "8801");
        CloudStandIn.addMember("C001", "13800000001", "王芳", new BigDecimal("88.50"), 120, "");
        final AtomicReference<NetResponse> found = new AtomicReference<>();
        final AtomicReference<Integer> failed = new AtomicReference<>();
        ResultCallback<NetResponse> callback = new ResultCallback<NetResponse>() {
            @Override
            public void onSuccess(NetResponse result) {
                found.set(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                failed.set(errorCode);
            }
        };
        new MemberApi().queryRawResponse("C001", callback);
        await(() -> found.get() != null || failed.get() != null);
        GetMemberCardResponse card = (GetMemberCardResponse) found.get().result;
        assertEquals("王芳", card.data.card_info.real_name);
        assertEquals(0, new BigDecimal("88.50").compareTo(card.data.card_data.amount));
        assertEquals(120, card.data.card_data.score);

        new MemberApi().queryRawResponse("NOPE", callback);
        await(() -> failed.get() != null);
        assertNotNull(failed.get());
    }

    @Test
    public void creditAccountListsItsOpenCreditOrders() throws Exception {
        PreferenceStore.put(104, "8801");
        CloudStandIn.addCreditOrder("gua", "AC1", "B001", new BigDecimal("30"), 1, "1");
        CloudStandIn.addCreditOrder("gua", "AC1", "B002", new BigDecimal("45.5"), 1, "1");
        CloudStandIn.addCreditOrder("gua", "AC1", "B003", new BigDecimal("12"), 2, "1");
        CloudStandIn.addCreditOrder("gua", "AC2", "B004", new BigDecimal("9"), 1, "1");
        final AtomicReference<Response<GuaOrder>> page = new AtomicReference<>();
        CrossPayApi.getGuaOrders("AC1", 1, 10, new ResultCallback<Response<GuaOrder>>() {
            @Override
            public void onSuccess(Response<GuaOrder> result) {
                page.set(result);
            }
        });
        await(() -> page.get() != null);
        assertEquals(2, page.get().result.size());
        BigDecimal debt = BigDecimal.ZERO;
        for (GuaOrder order : page.get().result) {
            debt = debt.add(order.debtAmt);
        }
        assertEquals(0, new BigDecimal("75.5").compareTo(debt));
    }
}
