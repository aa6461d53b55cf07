/*
 * Runs each request as a single HTTP call on a cached thread pool and hands the NetResponse to
 * whoever is waiting. submit records the options by requestId so that cancel can flag them.
 * perform builds the URL, sends the JSON body through the request's encrypt, decrypts and parses
 * the reply, and turns HTTP, parse and business failures into error codes. deliver then waits
 * briefly for a handler or queue to be attached and passes the response on, so the caller never
 * sees an exception.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.base.net.BaseRequest;
import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在线程池里把请求发成HTTP调用(HttpURLConnection，fastjson请求体)，解析应答后交给
 * options.handler(主线程)或options.responseQueue(发起线程在等)。
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Requests still in flight, keyed by requestId; entries leave on completion or cancel, and a
     * repeated requestId overwrites the earlier entry.
     */
    private final Map<String, RequestOptions> running = new ConcurrentHashMap<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void submit(final RequestOptions options) {
        // It is registered before the task starts, so a cancel issued right after submit still
        // finds it.
        running.put(options.requestId, options);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetResponse response;
                try {
                    response = perform(options);
                } catch (Throwable e) {
                    Logger.logException(e);
                    response = new NetResponse();
                    response.requestId = options.requestId;
                    response.setError(9999, "网络异常，请检查网络后重试");
                }
                running.remove(options.requestId);
                // cancelled is checked only after the call finishes, so cancelling stops delivery
                // but the HTTP request itself still runs.
                if (!options.cancelled) {
                    deliver(options, response);
                }
            }
        });
    }

    /**
     * 取消后结果不再交付
     */
    public void cancel(String requestId) {
        // An id that is unknown or already finished is ignored.
        RequestOptions options = running.remove(requestId);
        if (options != null) {
            options.cancelled = true;
        }
    }

    private NetResponse perform(RequestOptions options) {
        BaseRequest request = options.request;
        NetResponse response = new NetResponse();
        response.requestId = options.requestId;
        String baseUrl = request.optBaseUrl();
        // When the request has no base URL, the server base plus a trailing slash is used, and
        // options.path is added after it.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = ServerUrls2.getBaseUrl() + "/";
        }
        String url = baseUrl + options.path;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            // The read timeout is options.timeout seconds, or 60 when that value is not positive;
            // for example, 10 gives 10000 ms.
            conn.setReadTimeout((options.timeout > 0 ? options.timeout : 60) * 1000);
            conn.setRequestProperty("Content-Type", options.contentType + ";charset=" + options.charset);
            if (options.post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The body is the fastjson form of the request object passed through its encrypt,
                // and a null result is sent as an empty body.
                String body = request.encrypt(JSON.toJSONString(request));
                OutputStream out = conn.getOutputStream();
                out.write((body == null ? "" : body).getBytes(options.charset));
                out.close();
            }
            int status = conn.getResponseCode();
            // For status 400 and above the error stream is read instead, so the server's error
            // body can still be parsed.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String raw = in == null ? "" : read(in, options.charset);
            String plain = request.decrypt(raw, status);
            response.rawResult = plain;
            Logger.d("Http " + url + " -> " + status + "\n" + plain);
            Object parsed = null;
            // Only text that starts with { is parsed, so an empty reply or a non-JSON page leaves
            // parsed null.
            if (!TextUtils.isEmpty(plain) && plain.trim().startsWith("{")) {
                parsed = JSON.parseObject(plain, options.responseType);
            }
            response.setResult(parsed);
            if (response.data != null) {
                BaseResponse result = response.data;
                // A non-zero errno wins, otherwise status is used. For example, errno 0, status 3
                // and an empty errmsg give code 3 with the message 请求失败(3), while code 0 passes
                // errmsg through unchanged.
                int code = result.errno != 0 ? result.errno : result.status;
                response.setError(code, TextUtils.isEmpty(result.errmsg) && code != 0 ? "请求失败(" + code + ")" : result.errmsg);
            } else if (status != HttpURLConnection.HTTP_OK || parsed == null) {
                response.setError(status == HttpURLConnection.HTTP_OK ? 9999 : status, "服务异常(" + status + ")，请稍后重试");
            }
        } catch (SocketTimeoutException e) {
            Logger.logException(e);
            // A timeout gets its own code, 9998, apart from the other failures, which all become
            // 9999.
            response.setError(9998, "网络请求超时，请稍后重试");
        } catch (Exception e) {
            Logger.logException(e);
            response.setError(9999, "网络异常，请检查网络后重试");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in, String charset) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int len;
        // Reads until the stream reports its end, then closes it; the bytes are decoded in one go,
        // so a multi-byte character split across chunks stays whole.
        while ((len = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, len);
        }
        in.close();
        return new String(buffer.toByteArray(), charset);
    }

    /**
     * ResultDelivery在提交后才挂上handler/responseQueue，这里最多等3秒
     */
    private void deliver(RequestOptions options, NetResponse response) {
        // Requests that do not need a result are dropped here.
        if (!options.needResult) {
            return;
        }
        long deadline = System.currentTimeMillis() + 3000;
        // Polls every 10 ms for up to 3 seconds; if neither target appears in time, the response
        // is dropped.
        while (options.handler == null && options.responseQueue == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without delivering anything.
                return;
            }
        }
        // handler is used over responseQueue when both are set, and the message carries what 0
        // with the response as obj.
        if (options.handler != null) {
            options.handler.sendMessage(options.handler.obtainMessage(0, response));
        } else if (options.responseQueue != null) {
            options.responseQueue.offer(response);
        }
    }
}
