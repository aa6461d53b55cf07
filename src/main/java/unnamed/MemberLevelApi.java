/*
 * Talks to the cloud membership service through request classes whose ApiRequest annotation names
 * the remote method and response type. TaskRunner sends them, and NetCallback replies are turned
 * into ResultCallback calls. queryLevels checks the result type, while send, also used by
 * MemberLevelProcessor, passes on the reply message when the call succeeds.
 */
package unnamed;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.air.business.member.entity.MemberLevelModel;
import com.raldelor.android.pos.air.business.member.entity.MemberLevelQueryResponseBody;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.datasync.net.BasePosResponse;
import com.raldelor.android.pos.component.member.net.BaseAirMemberRequest;

/**
 * 会员等级（门店云端 crm.membercard.*）：查询、删除；新增和修改见 MemberLevelProcessor
 */
public class MemberLevelApi {

    @ApiRequest(method = "crm.membercard.listMemberLevel", response = MemberLevelQueryResponseBody.class)
    public static class ListLevelRequest extends BaseAirMemberRequest {
    }

    @ApiRequest(method = "crm.membercard.deleteMemberLevel", response = BasePosResponse.class)
    public static class DeleteLevelRequest extends BaseAirMemberRequest {
        public String id = "";
    }

    @ApiRequest(method = "crm.membercard.addMemberLevel", response = BasePosResponse.class)
    public static class AddLevelRequest extends BaseAirMemberRequest {
        public String title = "";
        public String expense_amount = "";
        public String discount = "";
    }

    /**
     * Inherits title, expense_amount and discount, so an update sends the same fields as an add
     * plus id.
     */
    @ApiRequest(method = "crm.membercard.updateMemberLevel", response = BasePosResponse.class)
    public static class UpdateLevelRequest extends AddLevelRequest {
        public String id = "";
    }

    public void queryLevels(final ResultCallback<MemberLevelQueryResponseBody> callback) {
        TaskRunner.execute(new ListLevelRequest(), new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // A success whose result is not a MemberLevelQueryResponseBody, including null, is
                // reported as failure code -1 with a fixed data-error message.
                if (response.result instanceof MemberLevelQueryResponseBody) {
                    callback.onSuccess((MemberLevelQueryResponseBody) response.result);
                } else {
                    callback.onFailure(-1, "数据错误");
                }
            }

            @Override
            public boolean onFailure(NetResponse response) {
                // Passes the framework's error code and message straight through.
                callback.onFailure(response.errorCode, response.errorMsg);
                return false;
            }
        });
    }

    public void deleteLevel(MemberLevelModel model, ResultCallback<String> callback) {
        DeleteLevelRequest request = new DeleteLevelRequest();
        // Only the level's id goes into the request.
        request.id = model.id;
        send(request, callback);
    }

    /** 成功时给应答消息 */
    static void send(BaseAirMemberRequest request, final ResultCallback<String> callback) {
        // Package-private so MemberLevelProcessor can reuse it; the callback gets
        // response.message, not parsed data.
        TaskRunner.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                callback.onSuccess(response.message);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.errorCode, response.errorMsg);
                return false;
            }
        });
    }
}
