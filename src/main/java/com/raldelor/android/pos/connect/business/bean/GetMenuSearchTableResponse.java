/*
 * Response listing the MenuSearchTableModel entries found by a menu search.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.table.MenuSearchTableModel;

import java.util.ArrayList;
import java.util.List;

public class GetMenuSearchTableResponse extends BaseSocketResponse {
    public List<MenuSearchTableModel> menuSearchTableModels = new ArrayList<>();
}
