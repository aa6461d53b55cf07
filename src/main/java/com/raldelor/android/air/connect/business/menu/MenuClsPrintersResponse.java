package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * menuManager/loadMenuClsPrinters 返回; callers read only the socket code and message.
 */
public class MenuClsPrintersResponse extends BaseSocketResponse {

}
