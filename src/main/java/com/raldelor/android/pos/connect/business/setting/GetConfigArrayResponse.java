/*
 * Socket response carrying configuration details as one string, empty by default.
 */
package com.raldelor.android.pos.connect.business.setting;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class GetConfigArrayResponse extends BaseSocketResponse {

    public String configDetail = "";
}
