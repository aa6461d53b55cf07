/*
 * Sends a mapping request for a dish from a third-party platform order and reports the result
 * through the given callback. The socket callback passes response.data.menuItem on success, and
 * the response code and message on failure.
 */
package unnamed;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.thirdorder.ThirdMappingResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

public class ThirdOrderMapper {

    public static void requestMenuItem(String platformOrderNo, MenuItem menuItem, String imageSrcUrl, final ResultCallback<MenuItem> callback) {
        IThirdOrderApi proxy = ApiProxyFactory.createWithCallback(IThirdOrderApi.class, new SocketCallback<ThirdMappingResponse>() {
            @Override
            public void onResponse(SocketResponse<ThirdMappingResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.data.menuItem);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        });
        // The callback was bound when the proxy was created, so the response to this call is
        // delivered to it.
        proxy.mappingThirdOrderMenu(platformOrderNo, menuItem, imageSrcUrl);
    }
}
