package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.bizcenter.BizCenterStandIn;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static ListView openMessages(Activity home, int tab) throws InterruptedException {
        Walk.click(home, R.id.main_tab_messages);
        ListView list = home.findViewById(R.id.message_list);
        if (tab > 0) {
            home.findViewById(R.id.message_tab_layout).findViewById(1000 + tab).performClick();
        }
        return list;
    }

    private static boolean badge(Activity home, int tab) {
        return home.findViewById(R.id.message_tab_layout).findViewById(1000 + tab).findViewById(R.id.mTabViewTips).getVisibility() == View.VISIBLE;
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void messagesAreShownByKindWithBadgesAndAnOrderMessageIsDealt() throws Exception {
        Activity home = Walk.mainScreen();
        ListView list = openMessages(home, 0);
        Walk.await(() -> list.getAdapter().getCount() == 2 && badge(home, 0));
        assertTrue("an undealt order message marks its tab", badge(home, 0));
        pick(list, 0);
        Walk.click(home, R.id.view_status_igorne);
        TextView status = home.findViewById(R.id.view_detail_status);
        Walk.await(() -> status.getText().toString().contains("已忽略"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("已忽略"));

        home.findViewById(R.id.message_tab_layout).findViewById(1004).performClick();
        Walk.await(() -> list.getAdapter().getCount() == 1 && !badge(home, 0));
        assertTrue(String.valueOf(list.getAdapter().getItem(0)), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("xmpp登录"));
        assertEquals("the dealt message no longer counts", false, badge(home, 0));
    }
}
