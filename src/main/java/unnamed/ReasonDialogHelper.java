/*
 * Shows the picker of preset reasons for an authorization, titled according to the permission
 * code, and hands the picked reason to the given callback.
 */
package unnamed;

import com.raldelor.android.pos.business.permissions.view.UserReasonDialongFragment;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

public class ReasonDialogHelper {
    public static String getReasonTitle(String reasonKey) {
        String title = "";
        // reasonKey must be non-null, since switching on a null String throws
        // NullPointerException; a code not listed here gives an empty title.
        switch (reasonKey) {
            case "vBackAuth":
                title = AppContext.getContext().getString(R.string.reason_title_void);
                break;
            case "vGiftAuth":
                title = AppContext.getContext().getString(R.string.reason_title_gift);
                break;
            case "vDiscount":
                title = AppContext.getContext().getString(R.string.reason_title_discount);
                break;
            case "vReCheckAuth":
                title = AppContext.getContext().getString(R.string.reason_title_repay);
                break;
        }
        return title;
    }

    public static void showReasonDialog(BaseActivity2 pActivity, String reasonKey, List<String> pReasons, ResultCallback5<String> pResultCallback5) {
        String title = ReasonDialogHelper.getReasonTitle(reasonKey);
        UserReasonDialongFragment fragment = new UserReasonDialongFragment();
        // The reason list, title and callback all go to the fragment before it is shown.
        fragment.setData(pReasons, title, pResultCallback5);
        fragment.show(pActivity.getFragmentManagerCompat(), fragment.getTag());
    }
}
