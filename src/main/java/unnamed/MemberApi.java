/*
 * Wraps member-related network requests so that callers get typed results through ResultCallback
 * or QrCallback. Each method hands its arguments to MemberRequests. Most methods wrap the caller's
 * callback in a NetCallback: its onSuccess unwraps the response's result and passes on the data,
 * and its onFail passes on errorCode and errorMsg. In several success paths, a response that fails
 * a check (wrong result type, empty trade_no, or a status other than 104) reaches neither
 * onSuccess nor onFailure of the caller. bindMember is the only method that chains two requests,
 * and every onFail in this class returns false.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.business.member.MemberBalanceChangedResponse;
import com.raldelor.android.pos.business.member.MemberConfigResponse;
import com.raldelor.android.pos.business.member.MemberCouponResponse;
import com.raldelor.android.pos.business.member.api.MemberRequests;
import com.raldelor.android.pos.business.member.entity.BalanceOrderList;
import com.raldelor.android.pos.business.member.entity.Coupon;
import com.raldelor.android.pos.business.member.entity.MemberConfig;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.member.net.GetMemberRechargeOrderResponse;
import com.raldelor.android.pos.component.member.net.GetMemberRechargePackageResponse;
import com.raldelor.android.pos.component.member.net.MemberChargeOnlineResponse;
import com.raldelor.android.pos.component.member.net.model.MemberCardPayDepositModel;
import com.raldelor.android.pos.component.member.net.model.MemberRechargeOrderModel;
import com.raldelor.android.pos.component.member.net.model.MemberRechargePackageModel;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberApi implements MemberQueryService {

    /**
     * The QrCallback goes to MemberRequests unchanged, so MemberRequests alone decides how the
     * member lookup result or error is delivered.
     */
    @Override
    public void queryMember(String qrcode, final QrCallback<QueryMemberInfoResponse> callback) {
        MemberRequests.queryMemberInfo(qrcode, callback);
    }

    @Override
    public void queryMemberAndBind(String memberCode, String orderID, boolean isHalfLogin, QrCallback<QueryMemberInfoAndBindToOrderResponse> callback) {
        MemberRequests.queryMemberInfoAndBind(memberCode, orderID, isHalfLogin, callback);
    }

    /**
     * @param isHalfLogin 是否半登录的标志
     */
    public void queryMemberInfoAndBindByCode(final String cardNo, final String phoneCode, String orderID, boolean isHalfLogin, final QrCallback<QueryMemberInfoAndBindToOrderResponse> callback) {
        // This is a pass-through like the two methods above, with cardNo and phoneCode forwarded
        // separately instead of a single member code.
        MemberRequests.queryMemberInfoAndBindByCode(cardNo, phoneCode, orderID, isHalfLogin, callback);
    }

    /**
     * Unwraps a MemberBalanceChangedResponse into its BalanceOrderList data.
     */
    public void queryBalanceOrders(String memberId, final String bindCode, int shopId, final ResultCallback<BalanceOrderList> callback) {
        MemberRequests.queryBalanceOrders(memberId, bindCode, shopId, new NetCallback() {
            @Override
            public void onSuccess(NetResponse resp) {
                // Only a result of exactly this type is passed on. Any other result, including a
                // null one, leaves the caller's callback uncalled.
                if (resp.result != null && resp.result instanceof MemberBalanceChangedResponse) {
                    MemberBalanceChangedResponse response = (MemberBalanceChangedResponse) resp.result;
                    callback.onSuccess(response.data);
                }
            }

            @Override
            public boolean onFail(NetResponse resp) {
                // A failure is reported only when the response exists and CommonUtils.isNotEmpty
                // accepts its errorMsg. Otherwise the caller hears nothing.
                if (resp != null && CommonUtils.isNotEmpty(resp.errorMsg)) {

                    callback.onFailure(resp.errorCode, resp.errorMsg);

                }
                return false;
            }
        });
    }

    /**
     * Fetches one page of coupons and returns them ordered by c_type.
     */
    public void queryCoupons(String bindCode, int shopId, int page, final ResultCallback<ArrayList<Coupon>> callback) {
        MemberRequests.queryCoupons(bindCode, shopId, page, new NetCallback() {
            @Override
            public void onSuccess(NetResponse resp) {
                if (resp.result != null && resp.result instanceof MemberCouponResponse) {
                    MemberCouponResponse response = (MemberCouponResponse) resp.result;

                    // toArray is given an array of exactly the list's size, so it fills and
                    // returns that same array rather than allocating a new one.
                    Coupon[] coupons = new Coupon[response.data.list.size()];
                    Coupon[] couponArray = response.data.list.toArray(coupons);
                    // Sorts ascending by the natural order of c_type. Arrays.sort on objects is
                    // stable, so coupons with equal c_type keep the order the server sent them in.
                    Arrays.sort(couponArray, new Comparator<Coupon>() {
                        @Override
                        public int compare(Coupon lhs, Coupon rhs) {
                            return compareCoupons(lhs, rhs);
                        }

                        public int compareCoupons(Coupon lhs, Coupon rhs) {
                            return lhs.c_type.compareTo(rhs.c_type);
                        }
                    });
                    // The sorted array is copied into a new ArrayList because the callback's type
                    // requires an ArrayList, not a plain List or array.
                    ArrayList<Coupon> coupon_ = new ArrayList<>();
                    for (int i = 0; i < couponArray.length; i++) {
                        coupon_.add(couponArray[i]);
                    }
                    callback.onSuccess(coupon_);
                }
            }

            @Override
            public boolean onFail(NetResponse resp) {
                if (resp != null && CommonUtils.isNotEmpty(resp.errorMsg)) {
                    callback.onFailure(resp.errorCode, resp.errorMsg);
                }
                return false;
            }
        });
    }

    /**
     * MemberRequests takes shopId after the callback here, the reverse of the other request
     * methods.
     */
    public void queryRechargePackages(String shopId, final ResultCallback<ArrayList<MemberRechargePackageModel>> callback) {
        MemberRequests.queryRechargePackages(new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {
                if (netResponse != null && netResponse.result != null && netResponse.result instanceof GetMemberRechargePackageResponse) {
                    GetMemberRechargePackageResponse response = (GetMemberRechargePackageResponse) netResponse.result;
                    // The cast assumes response.data is an ArrayList at runtime. Any other List
                    // implementation would raise ClassCastException here.
                    callback.onSuccess((ArrayList<MemberRechargePackageModel>) response.data);
                }
            }

            @Override
            public boolean onFail(NetResponse netResponse) {
                // TextUtils.isEmpty treats both null and "" as empty, so a failure without a
                // message is not reported.
                if (netResponse != null && !TextUtils.isEmpty(netResponse.errorMsg)) {
                    callback.onFailure(netResponse.errorCode, netResponse.errorMsg);
                }
                return false;
            }
        }, shopId);
    }

    /**
     * The local data declared inside onSuccess hides the data parameter of this method. The
     * response's model is what reaches the caller.
     */
    public void createDepositPayment(int serialNo, BigDecimal amount, String empID, String data, final ResultCallback<MemberCardPayDepositModel> callback) {
        MemberRequests.createDepositPayment(serialNo, amount, empID, data, new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {
                if (netResponse != null && netResponse.result != null && netResponse.result instanceof MemberChargeOnlineResponse) {
                    MemberCardPayDepositModel data = ((MemberChargeOnlineResponse) netResponse.result).data;
                    // The model is passed on only when it carries a non-empty trade_no. A response
                    // without one leaves the callback uncalled.
                    if (data != null && !TextUtils.isEmpty(data.trade_no)) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public boolean onFail(NetResponse netResponse) {
                if (netResponse != null && !TextUtils.isEmpty(netResponse.errorMsg)) {
                    callback.onFailure(netResponse.errorCode, netResponse.errorMsg);
                }
                return false;
            }
        });
    }

    /**
     * Reports success only for a recharge order whose status parses to 104. Every other status is
     * not reported at all.
     */
    public void queryRechargeOrder(String tradeNo, final ResultCallback<MemberRechargeOrderModel> callback) {
        MemberRequests.queryRechargeOrder(tradeNo, new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {
                if (netResponse != null && netResponse.result != null && netResponse.result instanceof GetMemberRechargeOrderResponse) {
                    MemberRechargeOrderModel data = ((GetMemberRechargeOrderResponse) netResponse.result).data;
                    // The status is converted with NumberParser.toInt before the comparison, so
                    // only a value that converts to 104 passes.
                    if (data != null && NumberParser.toInt(data.status) == 104) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public boolean onFail(NetResponse netResponse) {
                if (netResponse != null && !TextUtils.isEmpty(netResponse.errorMsg)) {
                    callback.onFailure(netResponse.errorCode, netResponse.errorMsg);
                }
                return false;
            }
        });
    }

    /**
     * Success handling matches createDepositPayment. Failure handling differs because it tries to
     * pull a message out of a JSON error body.
     */
    public void createOnlineDeposit(int shopId, BigDecimal amount, String mobileCode, int memberCardID, String payCode, String goodId, final ResultCallback<MemberCardPayDepositModel> callback) {
        MemberRequests.createOnlineDeposit(shopId, amount, mobileCode, memberCardID, payCode, goodId, new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {
                if (netResponse != null && netResponse.result != null && netResponse.result instanceof MemberChargeOnlineResponse) {
                    MemberCardPayDepositModel data = ((MemberChargeOnlineResponse) netResponse.result).data;
                    if (data != null && !TextUtils.isEmpty(data.trade_no)) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public boolean onFail(NetResponse netResponse) {
                if (netResponse != null && !TextUtils.isEmpty(netResponse.errorMsg)) {

                    try {
                        // Example: an errorMsg of {"reason":"x"} is forwarded as "x". A message
                        // that is not a JSON object, or that has no "reason" key, throws
                        // JSONException and falls through to the catch block.
                        JSONObject json = new JSONObject(netResponse.errorMsg);
                        String tip = json.getString("reason");
                        callback.onFailure(netResponse.errorCode, tip);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // On a parse failure, the raw errorMsg is forwarded unchanged, so the
                        // caller always gets some message once errorMsg is non-empty.
                        callback.onFailure(netResponse.errorCode, netResponse.errorMsg);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hands the whole NetResponse to the caller on success, with no type check or unwrapping.
     */
    public void queryRawResponse(String qrcode, final ResultCallback<NetResponse> callback) {
        MemberRequests.queryRawResponse(qrcode, new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {
                callback.onSuccess(netResponse);
            }

            @Override
            public boolean onFail(NetResponse netResponse) {
                // Unlike the other failure handlers, this one reads errorCode and errorMsg with no
                // null or empty check. It expects a non-null response and reports even an empty
                // message.
                callback.onFailure(netResponse.errorCode, netResponse.errorMsg);
                return false;
            }
        });
    }

    /**
     * Unlike the other methods, a success whose result is not a MemberConfigResponse is turned
     * into a failure callback instead of being dropped.
     */
    public void queryMemberConfig(final ResultCallback<MemberConfig> callback) {
        MemberRequests.queryMemberConfig(new NetCallback() {
            @Override
            public void onSuccess(NetResponse acceptResponse) {
                if (acceptResponse != null && acceptResponse.result != null && acceptResponse.result instanceof MemberConfigResponse) {
                    MemberConfigResponse response = (MemberConfigResponse) acceptResponse.result;
                    callback.onSuccess(response.data);
                } else {
                    // The failure carries the error fields of the same success response, which may
                    // be unset when the result merely had the wrong type.
                    callback.onFailure(acceptResponse.errorCode, acceptResponse.errorMsg);
                }
            }

            @Override
            public boolean onFail(NetResponse rejectResponse) {
                callback.onFailure(rejectResponse.errorCode, rejectResponse.errorMsg);
                return false;
            }
        });
    }

    /**
     * When mobileCode is a valid phone, MemberSync.submitBind runs first with fixed arguments.
     * MemberRequests.bindMember then runs after it finishes, whether it succeeded or failed.
     */
    public void bindMember(final String qrcode, final String mobileCode, final BindCallback listener) {
        if (CommonUtils.isValidPhone(mobileCode)) {
            MemberSync.submitBind("1", mobileCode, "", 0, null, 1, new NetCallback() {
                @Override
                public void onSuccess(NetResponse acceptResponse) {
                    // The bind request starts only from inside the submitBind callback, so it
                    // always follows the submission rather than running alongside it.
                    MemberRequests.bindMember(qrcode, mobileCode, listener);
                }

                @Override
                public boolean onFail(NetResponse rejectResponse) {
                    // 绑定拒绝 仍然执行绑定操作
                    MemberRequests.bindMember(qrcode, mobileCode, listener);
                    return false;
                }
            });
        } else {
            // An invalid phone code skips submitBind entirely and binds directly.
            MemberRequests.bindMember(qrcode, mobileCode, listener);
        }
    }
}
