/*
 * Response whose data is a raw string, "" by default.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

public class GetReportABResponse extends BasePosResponse {

    public String data = "";

}
