/*
 * Member request base for the log queries, adding a date field and passing the method name up.
 */
package com.raldelor.android.pos.component.member.net;

public class BaseGetMemberLogRequest extends BaseMemberRequest {

    public BaseGetMemberLogRequest(String method) {
        super(method);
    }

    public String date = "";
}
