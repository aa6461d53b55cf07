/*
 * Calls listMenuCls on a MenuManagerDriver proxy built with a SocketCallback, then converts the
 * reply into a ResultCallback success or failure.
 */
package unnamed;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * 从业务中心取所有栏位（menuManager/loadMenuClsList），includeMenuItems 为 true 时连同全部商品。
 */
public class MenuClsAndItemLoader {

    public void loadAll(boolean includeMenuItems, final ResultCallback<AllMenuClsAndMenuItemResponse> callback) {
        ApiProxyFactory.createWithCallback(MenuManagerDriver.class, new SocketCallback<AllMenuClsAndMenuItemResponse>() {
            @Override
            public void onResponse(SocketResponse<AllMenuClsAndMenuItemResponse> response) {
                // Success needs both a successful response and non-null data; a successful
                // response with null data still goes to onFailure with its code and message.
                if (response.success() && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).listMenuCls(includeMenuItems);
    }
}
