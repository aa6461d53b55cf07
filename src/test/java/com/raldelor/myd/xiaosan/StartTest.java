/*
 * Drives the app under Robolectric from its launcher activity. It checks where a launch leads for
 * a fresh or partly set-up install, and how the login page answers good, wrong and empty
 * credentials. The long test goes through activation, host binding, sync and login in that order,
 * each page reached with Walk.next from the one before. It then checks PosSession and the home
 * page's tables grid. Preferences are set through PreferenceStore before the launcher is built,
 * because the launcher picks its target when it is created.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import com.raldelor.android.pos.air.business.main.HomeActivity;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.business.sync.view.BindHostActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.BizCenterStandIn;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gets the launcher's choice from the first activity it started after full setup. The result
     * reflects only what was stored before this call, and the call expects the launcher to have
     * started something.
     */
    private static String nextAfterLauncher() {
        BootDistribution launcher = Robolectric.buildActivity(BootDistribution.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void aFreshInstallIsActivatedBoundAndLoggedInToTheTablesTab() throws Exception {
        Walk.startStandIns();
        BootDistribution launcher = Robolectric.buildActivity(BootDistribution.class).setup().get();
        Activity active = Walk.next(launcher);
        Walk.type(active, R.id.shopid_input, Walk.SHOP);
        Walk.click(active, R.id.active);
        // Activation answers asynchronously and the bind button appears only after it succeeds, so
        // the test waits for the view before clicking it.
        Walk.await(() -> active.findViewById(R.id.jump_bind_host) != null);
        Walk.click(active, R.id.jump_bind_host);
        Activity bind = Walk.next(active);
        Walk.await(() -> bind.findViewById(R.id.jump_to_sync) != null);
        Spinner hosts = bind.findViewById(R.id.host_list_spinner);
        // The host spinner fills from the business center's answer, so the selected view is null
        // until then.
        Walk.await(() -> hosts.getSelectedView() != null);
        assertEquals("host-1", ((TextView) hosts.getSelectedView()).getText().toString());
        Walk.click(bind, R.id.jump_to_sync);
        Walk.await(() -> bind.findViewById(R.id.sync_action) != null);
        Walk.click(bind, R.id.sync_action);
        // The sync button is clicked twice: once to start syncing, and again after its label turns
        // to 开始使用, which moves the flow on.
        Walk.await(() -> "开始使用".equals(((TextView) bind.findViewById(R.id.sync_action)).getText().toString()));
        Walk.click(bind, R.id.sync_action);
        // The bind page leads to login through three activity hops.
        Activity login = Walk.next(Walk.next(Walk.next(bind)));
        Walk.logIn(login, "管理员", "123");
        // The login page finishing is the sign of success, and only then is the home page started.
        Walk.await(login::isFinishing);
        Activity home = Walk.next(login);
        assertEquals(HomeActivity.class, home.getClass());
        GridView tables = home.findViewById(R.id.tables_gv);
        Walk.await(() -> tables.getVisibility() == View.VISIBLE && tables.getAdapter() != null && tables.getAdapter().getCount() > 0);
        assertEquals(6, tables.getAdapter().getCount());
        assertEquals("管理员", PosSession.getInstance().currentUser.fsUserName);
        // Non-empty shift id and business date show that logging in also set these session values.
        assertFalse(PosSession.getInstance().shiftId.isEmpty());
        assertFalse(PosSession.getInstance().businessDate.isEmpty());
        // the first session after binding hears the business center's push: another station's lock shows
        Walk.await(() -> TablesAndOrderingTest.shows(home, "3号桌", R.id.table_free_person_count_tv));
        // Host-2 locks T3 only after the tile has shown its free state, so the lock icon can only
        // come from the push, not from the first load.
        unnamed.TableLockApi.lockTable("", "T3", PosSession.getInstance().currentUser, "host-2", null);
        Walk.await(() -> TablesAndOrderingTest.shows(home, "3号桌", R.id.table_free_lock_icon));
        assertTrue(TablesAndOrderingTest.shows(home, "3号桌", R.id.table_free_lock_icon));
    }

    @Test
    public void activatedButUnboundShopOpensTheBindingPage() {
        // These three keys are set but no host is bound, which sends the launcher to
        // BindHostActivity.
        PreferenceStore.put(104, "8801");
        PreferenceStore.put(102, "token");
        PreferenceStore.put(101, "seed");
        assertEquals(BindHostActivity.class.getName(), nextAfterLauncher());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheBusinessCentersMessage() throws Exception {
        Activity login = Walk.loginPage();
        Walk.logIn(login, "张三", "999");
        Walk.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the page open and no user in the session.
        assertFalse(login.isFinishing());
        assertNull(PosSession.getInstance().currentUser);
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnythingIsSent() throws Exception {
        Activity login = Walk.loginPage();
        Walk.logIn(login, "张三", "");
        // The toast is read without waiting because this check runs before any request. The loop
        // then confirms that no login request reached the business center.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        for (Object request : BizCenterStandIn.received) {
            assertFalse(request.toString().contains("bizsync/loginForDinner"));
        }
    }
}
