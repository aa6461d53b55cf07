package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.raldelor.android.pos.business.setting.view.HostManagerFragment;
import com.raldelor.android.pos.component.dialog.ExecuteDialogFragment;
import com.raldelor.android.pos.connect.business.bind.bean.BindHostResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.BizCenterStandIn;
import unnamed.ApiProxyFactory;
import unnamed.HostBindApi;
import unnamed.PreferenceStore;
import unnamed.SocketCallback;
import unnamed.StateFlags;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The Air main screen of a station that is its shop's main host, showing the settings tab. */
    static Activity settingsTab() throws Exception {
        Activity home = Walk.mainScreen();
        StateFlags.setFlag(true);
        tap(home, R.id.main_tab_settings);
        return home;
    }

    /** Taps a view after the click throttle's interval has passed. */
    static void tap(Activity page, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Walk.click(page, id);
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a settings entry and returns the page it shows. */
    static <T extends Fragment> T open(Activity home, int entry, Class<T> page) throws InterruptedException {
        tap(home, entry);
        Walk.await(() -> find(home, page) != null);
        T found = find(home, page);
        assertNotNull(page.getSimpleName() + " opened", found);
        return found;
    }

    /** A fragment of the class anywhere on the page (child fragments included). */
    static <T extends Fragment> T find(Activity page, Class<T> cls) {
        return find(((FragmentActivity) page).getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Confirms the open message dialog. */
    static void confirm(Activity page) throws InterruptedException {
        Walk.await(() -> find(page, ExecuteDialogFragment.class) != null);
        tap(find(page, ExecuteDialogFragment.class).getView().findViewById(R.id.bt_dialog_right));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean sent(String uri) {
        synchronized (BizCenterStandIn.class) {
            for (Object r : BizCenterStandIn.received) {
                if (r.toString().contains("\"uri\":\"" + uri + "\"")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void stationsAreListedUnboundAndOneChosenAsBackupSite() throws Exception {
        Activity home = settingsTab();
        // another pad binds station host-2
        AtomicReference<SocketResponse<BindHostResponse>> bound = new AtomicReference<>();
        ApiProxyFactory.createWithCallback(HostBindApi.class, new SocketCallback<BindHostResponse>() {
            @Override
            public void onResponse(SocketResponse<BindHostResponse> response) {
                bound.set(response);
            }
        }).bindHost("host-2", "pad-2");
        Walk.await(() -> bound.get() != null);
        HostManagerFragment page = open(home, R.id.tv_host_manager, HostManagerFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.list_host_manager);
        Walk.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View own = list.getChildAt(0);
        View other = list.getChildAt(1);
        assertEquals("host-1", text(own, R.id.tv_host_manager_item_hostid));
        assertEquals(home.getString(R.string.setting_host_business), text(own, R.id.tv_host_manager_item_status));
        assertEquals("管理员", text(own, R.id.tv_host_manager_item_waiter));
        assertFalse(own.findViewById(R.id.tv_host_manager_item_unbind).isEnabled());

        tap(other.findViewById(R.id.tv_host_manager_item_disaster));
        assertEquals("host-2", PreferenceStore.get(408));

        tap(other.findViewById(R.id.tv_host_manager_item_unbind));
        confirm(home);
        Walk.await(() -> home.getString(R.string.setting_host_unbinding).equals(text(list.getChildAt(1), R.id.tv_host_manager_item_status)));
        assertEquals(home.getString(R.string.setting_host_unbinding), text(list.getChildAt(1), R.id.tv_host_manager_item_status));
    }
}
