/*
 * Socket response carrying the menu items tied to opening a table, as a list of MenuItem that
 * starts empty.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class OpenParamMenuRespose extends BaseSocketResponse {
    public List<MenuItem> openParamMenuList = new ArrayList<>();
}
