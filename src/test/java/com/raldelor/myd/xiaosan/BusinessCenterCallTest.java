package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.raldelor.android.pos.connect.framework.SocketResponse;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ApiProxyFactory;
import unnamed.LoginApi;
import unnamed.PreferenceStore;
import unnamed.SocketCallback;

/**
 * A business-center call through ApiProxyFactory to a loopback host. The frame body is encrypted with the
 * key and IV the code holds; that IV is a 14-byte placeholder, so AES/CBC refuses it and the body is empty:
 * the test checks what arrives (a length-prefixed frame) and that the app reports the empty answer as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCenterCallTest {

    @Test
    public void businessCenterCallIsFramedToTheHostInSetting801() throws Exception {
        PreferenceStore.put(801, "localhost");
        final AtomicReference<Integer> frameLength = new AtomicReference<>();
        try (ServerSocket server = new ServerSocket(34501, 1, InetAddress.getLoopbackAddress())) {
            Thread host = new Thread(() -> {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    int length = in.readInt();
                    in.readFully(new byte[length]);
                    frameLength.set(length);
                    OutputStream out = s.getOutputStream();
                    out.write(new byte[]{0, 0, 0, 0});
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            host.start();
            final AtomicReference<SocketResponse<Object>> got = new AtomicReference<>();
            ApiProxyFactory.createProxy(LoginApi.class, new SocketCallback<Object>() {
                @Override
                public void onResponse(SocketResponse<Object> response) {
                    got.set(response);
                }
            }, null, false).loginForDinnerWithPassword("1", "admin", "123");
            host.join(5000);
            assertNotNull("the app sent a length-prefixed frame", frameLength.get());
            assertNotNull(got.get());
            assertTrue("an empty answer is an error the app reports", got.get().code != 0);
        }
    }
}
