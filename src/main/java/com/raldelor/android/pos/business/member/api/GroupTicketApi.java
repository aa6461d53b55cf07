/*
 * Looks up a group ticket by type and serial number. It builds a GroupTicketQueryRequest, runs it
 * through TaskRunner, and turns the network outcome into ResultCallback calls. On a network
 * failure, the response's error code and message go straight to onFailure. On a success whose body
 * is missing or of another type, onFailure gets -1 and a data-error message. Otherwise the
 * response's data field goes to onSuccess as the GroupTicket.
 */
package com.raldelor.android.pos.business.member.api;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.GroupTicketQueryRequest;
import com.raldelor.android.pos.business.member.GroupTicketQueryResponse;
import com.raldelor.android.pos.business.member.entity.GroupTicket;

import unnamed.NetCallback;
import unnamed.TaskRunner;

public class GroupTicketApi {

    public static void queryGroupTicket(String type, String sn, final ResultCallback<GroupTicket> callback) {
        GroupTicketQueryRequest groupTicketQueryRequest = new GroupTicketQueryRequest();
        groupTicketQueryRequest.type = type;
        groupTicketQueryRequest.sn = sn;
        TaskRunner.execute(groupTicketQueryRequest, new NetCallback() {
            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.errorCode, response.errorMsg);
                return false;
            }

            @Override
            public void onSuccess(NetResponse response) {
                if (response.responseBean == null || !(response.responseBean instanceof GroupTicketQueryResponse)) {
                    callback.onFailure(-1, "数据错误");
                    return;
                }
                GroupTicketQueryResponse groupTicketQueryResponse= (GroupTicketQueryResponse) response.responseBean;
                callback.onSuccess(groupTicketQueryResponse.data);
            }
        });
    }
}
