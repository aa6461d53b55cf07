/*
 * Loads the menu items of one menu class from the business centre through a callback-bound proxy
 * and passes the answer on to a ResultCallback.
 */
package unnamed;

import com.raldelor.android.air.connect.business.menu.MenuItemsResponse;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.List;

/**
 * 从业务中心取某栏位下的商品（menuManager/loadMenuItemByClsId）。
 */
public class MenuItemLoader {

    public void loadByClass(String fsMenuClsId, final ResultCallback<List<MenuItemBean>> callback) {
        ApiProxyFactory.createWithCallback(MenuManagerDriver.class, new SocketCallback<MenuItemsResponse>() {
            @Override
            public void onResponse(SocketResponse<MenuItemsResponse> response) {
                // A success flag with null data still goes to onFailure, with whatever code and
                // message the response carries.
                if (response.success() && response.data != null) {
                    callback.onSuccess(response.data.menuItemBeanList);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).listMenuItemsByCls(fsMenuClsId);
    }
}
