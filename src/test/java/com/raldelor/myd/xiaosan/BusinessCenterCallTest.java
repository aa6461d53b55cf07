/*
 * Calls the business center through the app's own proxy and checks both what BizCenterStandIn
 * received and the parsed token answer.
 */
package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.bind.bean.GetTokenResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.bizcenter.BizCenterStandIn;
import unnamed.ApiProxyFactory;
import unnamed.HostBindApi;
import unnamed.PreferenceStore;
import unnamed.SocketCallback;

/**
 * Business-center calls through the app's own channel (ApiProxyFactory / ConnectionJob) to the stand-in:
 * the route and its parameters arrive, and the app parses the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCenterCallTest {

    @Test
    public void aRouteAndItsParametersArriveAndTheAnswerIsParsed() throws Exception {
        Walk.startStandIns();
        // Preference 801 is given the loopback address before the proxy is built.
        PreferenceStore.put(801, "127.0.0.1");
        final AtomicReference<SocketResponse<GetTokenResponse>> got = new AtomicReference<>();
        ApiProxyFactory.createProxy(HostBindApi.class, new SocketCallback<GetTokenResponse>() {
            @Override
            public void onResponse(SocketResponse<GetTokenResponse> response) {
                got.set(response);
            }
        }, null, false).getToken(Walk.SHOP);
        // The request under test is the last one BizCenterStandIn received.
        JSONObject request = BizCenterStandIn.received.get(BizCenterStandIn.received.size() - 1);
        assertEquals("bizsync/get_token", request.getString("uri"));
        assertEquals(Walk.SHOP, request.getJSONObject("params").getString("shopid"));
        assertEquals(0, got.get().code);
        // The parsed token is checked by length only: 32 characters.
        assertEquals(32, got.get().data.token.length());
    }
}
