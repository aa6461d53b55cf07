/*
 * Sends one request over a pooled socket and converts the reply, or any failure, into a
 * SocketResponse carrying a numeric code instead of throwing. send builds the request from the
 * SocketRoute, which also fills the timeout, uri, debug and response-type fields that
 * sendWithRetry and parseResponse read, so buildRequest must run first. sendWithRetry writes a
 * 4-byte length prefix followed by the encrypted JSON, then reads a reply framed the same way.
 * send then notifies the response callback and the failure listener, builds the message and logs
 * slow calls. Device and shop ids are cached in static fields shared by every job.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.raldelor.android.pos.base.PosMode;
import com.raldelor.android.pos.connect.framework.SocketHeader;
import com.raldelor.android.pos.connect.framework.SocketRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 连接任务
 */
class ConnectionJob<T> implements BackgroundTask {
    private JSONObject params = null;
    /**
     * Filled by buildRequest; until then dataType is null, the timeout is 0 and uri is empty.
     */
    private Class dataType = null;
    private int timeoutSeconds = 0;
    private String uri = "";
    private boolean debug = false;
    private SocketResponseListener responseCallback;
    private FailureCallback responseListener;
    private SocketRequest request;
    /**
     * Static caches shared by all jobs, filled on the first non-empty lookup.
     */
    private static String deviceId;
    private static String shopId;
    private SocketRoute socketParam;

    /**
     * Running the job as a BackgroundTask performs the whole exchange synchronously on the calling
     * thread.
     */
    @Override
    public Object call() {
        return send();
    }

    ConnectionJob(JSONObject params, SocketRoute socketParam) {
        this.params = params;
        this.socketParam = socketParam;
    }

    public SocketResponse send() {
        long startTime = SystemClock.elapsedRealtime();
        request = buildRequest(params, socketParam);
        SocketResponse<T> response = sendWithRetry(request, 0);
        // Ensures the callbacks and buildMessage always receive a non-null response.
        if (null == response) {
            response = offlineResponse();
        }
        // Both listeners see the response before buildMessage runs on it.
        if (null != responseCallback) {
            responseCallback.onResponse(response);
        }
        if (responseListener != null) {
            responseListener.onResult(response);
        }
        response.buildMessage();

        long finishTime = SystemClock.elapsedRealtime();
        // Cost is whole seconds, truncated, so 2.9 s gives 2 and is not logged, while 3.0 s gives
        // 3 and is logged when the route timeout is 5 or less.
        long cost = (finishTime - startTime) / 1000;

        if (timeoutSeconds <= 5 && cost > 2) {
            LogHelper.logDetailedWithExtra("99108", uri, "", "", cost, response);
        }
        return response;
    }

    /**
     * socket异常，重试方案
     *
     * @param request SocketRequest
     * @param retry   重试次数，达到2时不再重试
     * @return SocketResponse<T>
     */

    private SocketResponse<T> sendWithRetry(SocketRequest request, int retry) {
        SocketResponse<T> result = null;
        // The third call returns offline without touching a socket, so one request makes at most
        // two socket attempts: attempt 0 fails, attempt 1 fails, attempt 2 goes offline.
        if (retry == 2) {
            WakeupHelper.wakeBizCenter(AppContext.getContext());
            result = offlineResponse();
        } else {
            Socket socket = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            // If the pool has no socket, the job goes offline at once without retrying.
            socket = SocketPool.getInstance().getSocket();
            if (null == socket) {
                result = offlineResponse();
            } else {
                try {
                    // A route timeout of 0 gives setSoTimeout(0), which means reads block with no
                    // time limit.
                    socket.setSoTimeout(timeoutSeconds * 1000);
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                try {
                    // In train or normal mode only debug routes are logged, through LogHelper; in
                    // every other mode each request is logged through Logger.d.
                    if (PosMode.isModeTrainOrNormal()) {
                        if (debug) {
                            LogHelper.logSimple("2401",
                                    "ConJob sendRequest,uri=" + uri + "\n" + JSON.toJSONString(request) + "\n[" + POSConst.defaultName + "]");
                        }
                    } else {
                        Logger.d("ConJob sendRequest,uri=" + uri + "\n" + JSON.toJSONString(request) + "\n[" + POSConst.defaultName + "]");
                    }
                    // The whole request is serialised without circular-reference markers and
                    // encrypted with AES-CBC. The bytes of the resulting string are what get sent.
                    String sendContent = CryptoUtils.aesCbcEncrypt("KEY_PLACEHOLDER", "IV_PLACEHOLDER",
                            JSON.toJSONString(request, SerializerFeature.DisableCircularReferenceDetect));
                    outputStream = socket.getOutputStream();
                    byte[] bodyBuffer = sendContent.getBytes();
                    // Frame layout is a 4-byte length followed by the body, so a 300-byte body
                    // goes out as 4 length bytes and then 300 bytes.
                    outputStream.write(ByteUtil.intToBytes(bodyBuffer.length, 4));
                    outputStream.write(bodyBuffer);
                    outputStream.flush();

                    inputStream = socket.getInputStream();
                    byte[] header = new byte[4];
                    // Keeps reading until all four length bytes arrive or the stream ends.
                    int readSize = 0;
                    while (readSize < 4) {
                        int len = inputStream.read(header, readSize, 4 - readSize);
                        if (len < 0) {
                            break;
                        }
                        readSize += len;
                    }

                    // The stream ended before a full length prefix arrived, which yields code 10.
                    if (readSize < 4) {
                        result = noDataResponse();
                    } else {
                        int needRead = ByteUtil.bytesToInt(header);
                        // A declared length of 50,000,000 bytes or more is treated as a bad frame
                        // and retried on another pooled socket. This socket is closed by the
                        // finally block only after that retry returns.
                        if (needRead >= 50 * 1000 * 1000) {
                            // 长度过大，重试
                            retry = retry + 1;
                            result = sendWithRetry(request, retry);
                        } else {
                            byte[] recData = new byte[needRead];
                            int offset = 0;
                            // A single read may return fewer bytes than asked for, so the loop
                            // advances the offset until the declared length has been consumed.
                            while (needRead > 0) {
                                int numRead = inputStream.read(recData, offset, needRead);
                                offset += numRead;
                                needRead -= numRead;
                            }
                            // The body is turned into a string with the platform default charset
                            // before decryption.
                            String plainString = CryptoUtils.aesCbcDecrypt("KEY_PLACEHOLDER", "IV_PLACEHOLDER", new String(recData));

                            if (!TextUtils.isEmpty(plainString)) {
                                if (PosMode.isModeTrainOrNormal()) {
                                    if (debug) {
                                        LogHelper.logSimple("2401",
                                                "ConJob uri=" + uri + "\nResponse=" + plainString);
                                    }
                                } else {
                                    Logger.d("ConJob uri=" + uri + "\nResponse=" + plainString);
                                }
                                result = parseResponse(plainString);
                            } else if (TextUtils.isEmpty(plainString)) {
                                result = new SocketResponse<>();
                                result.code = 19;
                                result.data = null;
                            }
                        }
                    }
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    Logger.logError("ConJob 连接超时");
                    WakeupHelper.wakeBizCenter(AppContext.getContext());
                    result = new SocketResponse<>();
                    result.code = 2;
                    result.buildMessage();
                    result.data = null;
                } catch (Throwable th) {
                    WakeupHelper.wakeBizCenter(AppContext.getContext());
                    Logger.logException(th);
                    if (SocketPool.getInstance().checkSocket(socket)) {
                        result = sendWithRetry(request, retry + 1);
                    } else {
                        result = offlineResponse();
                    }
                } finally {
                    // Runs after every attempt, including after a nested retry has returned, so
                    // each attempt's socket is closed and never reused.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        socket.close();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                // Any path that left result unset falls back to an offline response.
                if (null == result) {
                    WakeupHelper.wakeBizCenter(AppContext.getContext());
                    result = offlineResponse();
                }
            }
        }
        return result;
    }

    /**
     * 通信协议头校验
     *
     * @param response SocketResponse
     */
    private void checkResponse(SocketResponse response) {
        // Code 4 is set when the reply's device or requestId differs from the request's, or when a
        // reply with code 0 carries no head at all.
        if (null != response.head && (!TextUtils.equals(response.head.device, request.head.device) || !TextUtils.equals(response.head.requestId, request.head.requestId))) {
            response.code = 4;
        } else if (null == response.head && response.code == 0) {
            response.code = 4;
        }
    }

    private SocketResponse<T> parseResponse(String result) {
        JSONObject jo = JSON.parseObject(result);
        SocketResponse<T> response = new SocketResponse<T>();
        response.code = jo.getInteger("code");
        response.message = jo.getString("message");

        try {
            // Data is parsed into the route's responseType. On failure the code becomes 5, and the
            // head assigned here is then replaced by the reply's own parsed head before
            // checkResponse runs.
            response.data = (T) JSON.parseObject(jo.getString("data"), dataType);
        } catch (Exception e) {
            Logger.logException(e);
            response.head = request.head;
            response.code = 5;
        }

        response.head = JSON.parseObject(jo.getString("head"), SocketHeader.class);
        checkResponse(response);
        return response;
    }

    private SocketResponse<T> offlineResponse() {
        WakeupHelper.wakeBizCenter(AppContext.getContext());
        SocketResponse<T> result = new SocketResponse<>();
        // The code becomes 1 unless the new response already holds a non-zero code, and the
        // disconnect message is set only when none is present.
        if (result.code == 0) {
            result.code = 1;
        }
        if (TextUtils.isEmpty(result.message)) {
            result.message = "业务中心已断开，正在自动搜索，请稍后重试";
        }
        Logger.logError(uri + " 业务中心已断开，正在自动搜索，请稍后重试");
        result.data = null;
        return result;
    }

    private SocketResponse<T> noDataResponse() {
        WakeupHelper.wakeBizCenter(AppContext.getContext());
        SocketResponse<T> result = new SocketResponse<>();
        result.code = 10;
        result.data = null;
        return result;
    }

    /**
     * 组装请求体
     *
     * @param params      JSONObject
     * @param socketParam SocketRoute
     * @return SocketRequest
     */
    private SocketRequest buildRequest(JSONObject params, SocketRoute socketParam) {
        // Besides building the request, this stores the route's response type, timeout, uri and
        // debug flag on the job for use by later steps.
        SocketRequest socketRequest = new SocketRequest();
        dataType = socketParam.responseType();
        timeoutSeconds = socketParam.timeout();
        uri = socketParam.uri();
        debug = socketParam.debug();
        socketRequest.uri = socketParam.uri();
        if (null == params) {
            socketRequest.params = null;
        } else {
            // The parameters are serialised to a string that is nested inside the request, so the
            // payload is JSON-encoded twice before encryption.
            socketRequest.params = JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect);
        }
        socketRequest.head = buildHeader(socketParam);
        return socketRequest;
    }

    public static SocketHeader buildHeader(SocketRoute socketRoute) {
        SocketHeader header = new SocketHeader();
        header.version = POSConst.SOCKET_VER;
        // The requestId is the uri, an underscore and the current epoch milliseconds, for example
        // "order/list_12345". Two requests to the same uri in the same millisecond get the same
        // id.
        header.requestId = socketRoute.uri() + "_" + System.currentTimeMillis();
        header.device = getDeviceId();
        header.shopid = getShopId();
        header.us = PreferenceStore.get(302);
        header.hd = PreferenceStore.get(802);
        header.dv = PreferenceStore.get(3);
        header.ot = PreferenceStore.get(303);
        // The route's boolean exe flag is sent as 1 or 0.
        header.exe = socketRoute.exe() ? 1 : 0;
        return header;
    }

    private static String getDeviceId() {
        // Only a non-empty id is cached; an empty result is looked up again on the next call.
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


    protected void setResponseListener(FailureCallback responseListener) {
        this.responseListener = responseListener;
    }

    protected void setResponseCallback(SocketResponseListener<T> responseCallback) {
        this.responseCallback = responseCallback;
    }
}
