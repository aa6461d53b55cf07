/*
 * Socket response for unlocking a table; it adds no fields to BaseSocketResponse.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class UnLockTableResposne extends BaseSocketResponse {

}
