package com.raldelor.android.pos.connect.business.login;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * bizsync/loginForDinner 返回; no caller reads fields beyond the socket code and message.
 */
public class LoginToCenterForDinnerResponse extends BaseSocketResponse {

}
