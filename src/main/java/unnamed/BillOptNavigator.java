/*
 * Starts BillOptActivity from the activity's host context, with no extras in the intent.
 */
package unnamed;

import android.content.Intent;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.setting.optimize.BillOptActivity;

/**
 * Description: 打开 BillOptActivity 界面
 */
public class BillOptNavigator {

    public static void openBillOpt(BaseActivity2 activity) {
        Intent intent = new Intent(activity.getHostContext(), BillOptActivity.class);
        activity.launchActivity(intent);
    }
}
