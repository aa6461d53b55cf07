package unnamed;

import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;

/**
 * 查询会员
 */
public interface MemberQueryService {
    /**
     * 查询会员并绑定到订单
     *
     * @param callback
     */
    void queryMemberAndBind(String memberTag, String orderId, boolean implicitPop, final QrCallback<QueryMemberInfoAndBindToOrderResponse> callback);

    /**
     * 查询会员
     * @param memberInfo
     * @param callback
     */
    void queryMember(String memberInfo, final QrCallback<QueryMemberInfoResponse> callback);

}
