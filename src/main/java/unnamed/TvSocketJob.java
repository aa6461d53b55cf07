/*
 * Performs one request-response exchange with the TV over a plain socket. doRequest builds a
 * request from the parameters and the SocketRoute annotation. sendWithRetry writes a 4-byte length
 * prefix and the encrypted body, then reads a length-prefixed encrypted reply, which parseResponse
 * turns into a SocketResponse checked against the request header. Failures become response codes
 * instead of exceptions, network and protocol failures also call SearchSender.searchTv, and the
 * listener and FailureCallback see the final response before doRequest returns it.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.connect.framework.SocketHeader;
import com.raldelor.android.pos.connect.framework.SocketRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

class TvSocketJob<T> implements BackgroundTask {

    private SocketRequest request;
    private FailureCallback callback;
    private SocketResponseListener listener;
    private JSONObject params = null;
    /**
     * resultClass, timeoutSeconds, uri and debug are filled by buildRequest from the annotation
     * and read later by sendWithRetry and parseResponse.
     */
    private Class resultClass = null;
    private int timeoutSeconds = 0;
    private String uri = "";
    private boolean debug = false;

    /**
     * Static, so the device and shop ids are looked up once and shared by all jobs, and are
     * reloaded only while still empty.
     */
    private static String shopId;
    private static String deviceId;
    private SocketRoute annotation;

    @Override
    public Object call() {
        return doRequest();
    }

    TvSocketJob(JSONObject params, SocketRoute socketParam) {
        this.params = params;
        this.annotation = socketParam;
    }

    private static SocketHeader buildHeader(SocketRoute socketParam) {
        SocketHeader head = new SocketHeader();
        // requestId is the route value, an underscore and the current millis, such as
        // tvcall/callnum_1234; validateResponse requires the reply to echo it.
        head.requestId = socketParam.value() + "_" + System.currentTimeMillis();
        head.device = getDeviceId();
        head.shopid = getShopId();
        return head;
    }

    private static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceSymbolHelper.getSymbol();
        }
        return deviceId;
    }

    private static String getShopId() {
        if (TextUtils.isEmpty(shopId)) {
            shopId = PreferenceStore.get(104);
        }
        return shopId;
    }

    public SocketResponse doRequest() {
        SocketResponse<T> response = null;
        // buildRequest must run before sendWithRetry because it also sets the fields that the send
        // and parse steps read.
        request = TvSocketJob.this.buildRequest(params, annotation);
        response = sendWithRetry(request, 0);
        // Defensive fallback: buildRetryResponse gives code 1 and starts a TV search.
        if (response == null) {
            response = buildRetryResponse();
        }
        if (listener != null) {
            listener.onResponse(response);
        }
        if (callback != null) {
            callback.onResult(response);
        }
        // buildMessage runs after both callbacks, so they see the response before its message is
        // built.
        response.buildMessage();
        return response;
    }

    private SocketResponse<T> sendWithRetry(SocketRequest request, int count) {
        SocketResponse response = null;
        // 已尝试两次，不再重试
        if (count == 2) {
            SearchSender.searchTv("");
            response = buildRetryResponse();
            return response;
        }

        Socket socket = new Socket();
        OutputStream os = null;
        InputStream is = null;
        try {
            // count % 2 picks the port, so the first attempt uses 34509 and the retry uses 9991;
            // connect waits at most 3 s.
            socket.connect(new InetSocketAddress(ServerConfig.serverIp, ServerConfig.ports[count % 2]), 3000);
            // timeoutSeconds comes from the annotation; 0 makes reads wait without limit.
            socket.setSoTimeout((timeoutSeconds) * 1000);
            // In train or normal mode requests are logged only with debug on; in other modes they
            // are always logged.
            if (PosMode.isModeTrainOrNormal()) {
                if (debug)
                    LogHelper.logSimple("3200", "TVConJob sendRequest,uri=" + uri + "\n" + JSON.toJSONString(request) + "\n" + "[" + ServerConfig.serverIp + "]");
            } else {
                Logger.log("TVConJob sendRequest,uri=" + uri + "\n" + JSON.toJSONString(request) + "\n" + "[" + ServerConfig.serverIp + "]");
            }
            //发送数据
            byte[] toSend = CryptoUtils.aesEncrypt(JSON.toJSONString(request, SerializerFeature.DisableCircularReferenceDetect), "<SOCKET_CRYPT_KEY>");
            //加密失败
            if (toSend == null) {
                response = buildErrorResponse(ResultCodes.ErrorCode.serr_inner_excption);
                return response;
            }
            os = socket.getOutputStream();
            //约定 第一次个四个字节标识请求包的长度
            byte[] toSendSize = ByteUtil.toBytes(toSend.length, 4);
            // The prefix counts encrypted bytes, not JSON characters.
            os.write(toSendSize);
            os.write(toSend);
            os.flush();
            is = socket.getInputStream();
            //获取相应数据包内容

            //首先获取响应包的长度
            byte[] sizeBuffer = new byte[4];
            // Keeps reading until all four length bytes arrive or the stream ends.
            int readSize = 0;
            while (readSize < 4) {
                int len = is.read(sizeBuffer, readSize, 4 - readSize);
                if (len < 0) {
                    break;
                }
                readSize += len;
            }

            // A stream that ends before four length bytes is a header error, returned without
            // retry.
            if (readSize < 4) {
                response = buildErrorResponse(ResultCodes.ErrorCode.excp_conn_head);
                return response;
            }
            int responseSize = ByteUtil.toInt(sizeBuffer);
            // 长度异常，重试
            if (responseSize < 0 || responseSize >= 50000000) {
                // Each retry increments count, so a bad length on both ports ends in the count ==
                // 2 response.
                response = sendWithRetry(request, count + 1);
                return response;
            }
            //获取响应包内容
            byte[] responseBuffer = new byte[responseSize];

            int offset = 0;
            // Loops because read may return fewer bytes than asked for. An early end throws
            // EOFException, which the generic catch turns into a retry.
            while (responseSize > 0) {
                int len = is.read(responseBuffer, offset, responseSize);
                if (len < 0) {
                    throw new EOFException();
                }
                offset += len;
                responseSize -= len;
            }
            responseBuffer = CryptoUtils.aesDecrypt(responseBuffer, "<SOCKET_CRYPT_KEY>");
            if (responseBuffer == null) {
                response = buildErrorResponse(ResultCodes.ErrorCode.excp_decry_fail);
                return response;
            }
            // new String decodes with the platform default charset.
            String result = new String(responseBuffer);
            if (!TextUtils.isEmpty(result)) {
                if (PosMode.isModeTrainOrNormal()) {
                    if (debug)
                        LogHelper.logSimple("3200", "TVConJob uri=" + uri + "\n" + "Response=" + result);
                } else {
                    Logger.log("TVConJob uri=" + uri + "\n" + "Response=" + result);
                }
                response = parseResponse(result);
            } else {
                // An empty decrypted body is retried on the next port.
                response = sendWithRetry(request, count + 1);
            }
            return response;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Logger.log("TVConJob 连接超时");
            SearchSender.searchTv("");
            response = new SocketResponse<>();
            response.code = 2;
            response.buildMessage();
            response.data = null;
        } catch (ConnectException e) {
            e.printStackTrace();
            Logger.log("TVConJob 连接失败");
            SearchSender.searchTv("");
            response = new SocketResponse<>();
            response.code = 2;
            response.buildMessage();
            response.data = null;
        } catch (Exception e) {
            SearchSender.searchTv("");
            Logger.log(e);
            response = sendWithRetry(request, count + 1);
            return response;
        } finally {
            // This cleanup runs after the return value is computed, including after any nested
            // retry has finished.
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
                socket.close();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        if (response == null) {
            SearchSender.searchTv("");
            response = buildRetryResponse();
        }
        return response;
    }

    private void validateResponse(SocketResponse response) {
        // A reply with a header must match the request's device and requestId, or it becomes code
        // 4. A reply without a header keeps a non-zero code, but a success code 0 becomes 4.
        if (response.head == null || (TextUtils.equals(response.head.device, request.head.device) && TextUtils.equals(response.head.requestId, request.head.requestId))) {
            // 无响应头却返回成功，视为通讯异常
            if (response.head == null && response.code == 0) {
                response.code = 4;
                response.message = "通讯异常";
            }
        } else {

            response.code = 4;
            response.message = "通讯异常";
        }
    }

    private SocketResponse<T> parseResponse(String response) {
        JSONObject json = JSON.parseObject(response);
        SocketResponse<T> socketResponse = new SocketResponse<>();
        socketResponse.code = json.getInteger("code");
        socketResponse.message = json.getString("message");
        try {
            // Data that cannot convert to resultClass sets code 5 instead of failing the whole
            // exchange.
            socketResponse.data = (T) json.getObject("data", resultClass);
        } catch (Exception e) {
            Logger.log(e);
            socketResponse.head = request.head;
            socketResponse.code = 5;
        }
        socketResponse.head = JSON.parseObject(json.getString("head"), SocketHeader.class);
        validateResponse(socketResponse);
        return socketResponse;
    }

    private SocketResponse<T> buildRetryResponse() {
        SearchSender.searchTv("");
        SocketResponse response = new SocketResponse();
        // Code 1 carries a user-facing retry message; a TV search has already been started above.
        response.code = 1;
        response.message = "电视连接失败，正在自动搜索，请稍后重试";

        Logger.log("" + this.uri + " 电视连接失败，正在自动搜索，请稍后重试");
        response.data = null;
        return response;
    }

    private SocketResponse<T> buildErrorResponse(int code) {
        SearchSender.searchTv("");
        SocketResponse response = new SocketResponse();
        // All these errors share code 10; the specific error code goes to msg.
        response.code = 10;
        response.msg(code);
        response.data = null;
        return response;
    }

    private SocketRequest buildRequest(JSONObject params, SocketRoute socketParam) {
        SocketRequest request = new SocketRequest();
        resultClass = socketParam.resultClass();
        timeoutSeconds = socketParam.timeoutSeconds();
        uri = socketParam.value();
        debug = socketParam.debug();
        request.uri = socketParam.value();
        if (params == null) {
            request.params = null;
        } else {
            // Params travel as a JSON string nested in the request, serialized without circular
            // reference markers so repeated objects are written in full.
            request.params = JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect);
        }
        request.head = buildHeader(socketParam);
        return request;
    }

    protected void setCallback(FailureCallback callback) {
        this.callback = callback;
    }

    protected void setListener(SocketResponseListener listener) {
        this.listener = listener;
    }
}
