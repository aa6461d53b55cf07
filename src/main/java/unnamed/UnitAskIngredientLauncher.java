/*
 * Creates a UnitAskIngredientFragment and passes it the item, multi flag, ingredient types, units,
 * ask list, callback and print flag through setData in the same order. It then shows the fragment
 * as a dialog under the fragment's TAG.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.orderdishes.view.fragment.UnitAskIngredientFragment;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;

import java.util.List;

public class UnitAskIngredientLauncher {

    public static void showUnitAskIngredient(BaseActivity2 activity, MenuItem item, boolean isMuti, List<MenuIngredientType> menuIngredientTypeList, List<UnitModel> unitModelList,
                                             List<AskDBModel> askList, QrCallback callback, boolean isPrintRequirement) {
        UnitAskIngredientFragment fragment = new UnitAskIngredientFragment();
        // The callback is a raw QrCallback, so its result type is not checked here.
        fragment.setData(item, isMuti, menuIngredientTypeList, unitModelList, askList, callback, isPrintRequirement);
        fragment.show(activity.getFragmentManagerCompat(), UnitAskIngredientFragment.TAG);
    }
}
