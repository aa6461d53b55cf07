/*
 * Requests one page of menu-search table rows from the server, using the given start and rows
 * paging values and the session's current business date.
 */
package unnamed;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.business.bean.GetMenuSearchTableResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.table.MenuSearchTableModel;

import java.util.List;

/**
 * 获取菜品搜索数据
 */

public class MenuSearchLoader {

    public static void loadMenuSearchTable(int start, int rows, final ResultCallback5<List<MenuSearchTableModel>> callback) {
        TableSocketApi.searchMenuTables(start, rows, PosSession.getInstance().businessDate, new SocketCallback<GetMenuSearchTableResponse>() {
            @Override
            public void onResponse(SocketResponse<GetMenuSearchTableResponse> result) {
                // Only a zero code reaches the callback, carrying the response's model list;
                // errors show a toast and skip the callback.
                if (result.code == 0) {
                    callback.onResult(result.data.menuSearchTableModels);
                } else {
                    ToastUtils.showToast(result.message);
                }
            }
        });
    }
}
