package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import com.raldelor.android.pos.air.business.main.HomeActivity;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import java.time.Duration;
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

    @Test
    public void aLoggedInUserReachesTheMainScreenShowingTheShopsTables() throws Exception {
        PreferenceStore.put(104, "8801");
        PreferenceStore.put(102, "token");
        PreferenceStore.put(101, "seed");
        PreferenceStore.put(802, "host-1");
        MareaDBModel area = new MareaDBModel();
        area.fsMAreaId = "A1";
        area.fsMAreaName = "大厅";
        area.fiStatus = 1;
        area.replace();
        for (String id : new String[]{"T1", "T2"}) {
            MtableDBModel table = new MtableDBModel();
            table.fsmtableid = id;
            table.fsmtablename = id + "号桌";
            table.fsmareaid = "A1";
            table.fiStatus = 1;
            table.replace();
        }
        UserDBModel user = new UserDBModel();
        user.fsUserId = "admin";
        PosSession.getInstance().currentUser = user;
        try {
            assertEquals(HomeActivity.class.getName(), nextAfterLauncher());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            GridView tables = home.findViewById(R.id.tables_gv);
            for (int i = 0; i < 100 && tables.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, tables.getVisibility());
            assertTrue(tables.getAdapter().getCount() >= 2);
        } finally {
            PosSession.getInstance().currentUser = null;
        }
    }
}
