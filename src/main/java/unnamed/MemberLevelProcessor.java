/*
 * Builds add or update member-level requests and sends them through MemberLevelApi.send, so both
 * report either the reply message or the error code and text through the given ResultCallback.
 */
package unnamed;

import com.raldelor.android.pos.base.ResultCallback;

/**
 * 会员等级的新增与修改
 */
public class MemberLevelProcessor {

    public void addMemberLevel(String title, String expenseAmount, String discount, ResultCallback<String> callback) {
        MemberLevelApi.send(fill(new MemberLevelApi.AddLevelRequest(), title, expenseAmount, discount), callback);
    }

    public void updateMemberLevel(String id, String title, String expenseAmount, String discount, ResultCallback<String> callback) {
        MemberLevelApi.UpdateLevelRequest request = fill(new MemberLevelApi.UpdateLevelRequest(), title, expenseAmount, discount);
        request.id = id;
        MemberLevelApi.send(request, callback);
    }

    /**
     * Generic, so the same filling serves both request types and returns the subtype, which lets
     * update set id afterwards.
     */
    private static <T extends MemberLevelApi.AddLevelRequest> T fill(T request, String title, String expenseAmount, String discount) {
        request.title = title;
        request.expense_amount = expenseAmount;
        request.discount = discount;
        return request;
    }
}
