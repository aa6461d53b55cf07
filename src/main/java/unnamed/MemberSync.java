/*
 * Registers a member by mobile number: submitBind copies its arguments into a BindRequest and
 * hands it to TaskRunner, and the outcome arrives through the given NetCallback.
 */
package unnamed;

import com.raldelor.android.pos.component.member.net.BaseMemberRequest;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

/**
 * 会员云端提交
 */
public class MemberSync {

    /**
     * 以手机号登记会员并绑定
     */
    @ApiRequest(serviceId = 153,
            method = "app.membercard.bind",
            response = BaseMemberResponse.class,
            contentType = "application/json",
            signType = 1,
            charset = "UTF-8")
    public static class BindRequest extends BaseMemberRequest {
        public BindRequest() {
            // The method name is given both here and in the annotation, and both read
            // "app.membercard.bind".
            super("app.membercard.bind");
        }

        public String type = "";
        public String mobile = "";
        public String real_name = "";
        public int gender;// 0:保密1:男 2：女
        public String birthday = "";
        public int source;
    }

    /**
     * Arguments are stored as given, with no validation; a null argument replaces the field's ""
     * default.
     */
    public static void submitBind(String type, String mobile, String realName, int gender, String birthday, int source, NetCallback callback) {
        BindRequest request = new BindRequest();
        request.type = type;
        request.mobile = mobile;
        request.real_name = realName;
        request.gender = gender;
        request.birthday = birthday;
        request.source = source;
        TaskRunner.execute(request, callback);
    }
}
