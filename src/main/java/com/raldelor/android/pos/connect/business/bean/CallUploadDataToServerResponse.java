/*
 * Empty response that only signals the upload call finished.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class CallUploadDataToServerResponse extends BaseSocketResponse {

}
