package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * menuManager/loadMenuPackageSetSidesByMenuId 返回; callers read only the socket code and message.
 */
public class MenuPackageSetSideResponse extends BaseSocketResponse {

}
