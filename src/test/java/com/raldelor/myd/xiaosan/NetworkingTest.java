package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.component.datasync.net.BindRequest;
import com.raldelor.android.pos.component.datasync.net.BindResponse;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.NetCallback;
import unnamed.PreferenceStore;
import unnamed.ServerUrls2;
import unnamed.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {
    private HttpServer http;
    private final AtomicReference<String> arrived = new AtomicReference<>();

    @Before
    public void pointTheAppAtThisMachine() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            arrived.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            boolean ok = !exchange.getRequestURI().getPath().startsWith("/missing");
            byte[] reply = (ok ? "{\"errno\":0,\"tag\":\"bound-\" }" : "{\"errno\":3,\"errmsg\":\"no such shop\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        http.start();
        PosMode.mode = 102;
        ServerUrls2.setBaseUrl("http://localhost:" + http.getAddress().getPort());
        PreferenceStore.put(104, "8801");
    }

    @After
    public void stop() {
        http.stop(0);
        PosMode.mode = 100;
    }

    private static NetResponse send(BindRequest request) {
        final AtomicReference<NetResponse> success = new AtomicReference<>();
        final AtomicReference<NetResponse> failure = new AtomicReference<>();
        TaskRunner.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                success.set(response);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                failure.set(response);
                return true;
            }
        });
        for (int i = 0; i < 200 && success.get() == null && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        return success.get() != null ? success.get() : failure.get();
    }

    @Test
    public void cloudRequestIsPostedToTheShopApiAndItsAnswerParsed() {
        BindRequest request = new BindRequest();
        request.symble = "SN-42";
        NetResponse response = send(request);
        assertEquals("POST /posapi/shop/8801-103/shopapi/binding SN-42", arrived.get());
        assertEquals(0, response.code);
        assertEquals("bound-", ((BindResponse) response.result).tag);
    }

    @Test
    public void cloudErrorsReachTheFailureCallback() {
        ServerUrls2.setBaseUrl("http://localhost:" + http.getAddress().getPort() + "/missing");
        NetResponse response = send(new BindRequest());
        assertEquals(3, response.code);
        http.stop(0);
        NetResponse offline = send(new BindRequest());
        assertNotNull(offline);
        assertTrue(offline.code != 0);
    }
}
