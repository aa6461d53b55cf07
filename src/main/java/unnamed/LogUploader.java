/*
 * Sends one batch of log entries to the log server as a gzip-compressed JSON array and reports the
 * outcome through UploadCallback. upload builds the payload, signs it with an MD5 of the content,
 * timestamp, shop id and a fixed suffix, and posts it to a per-shop URL. onSuccess runs only for
 * HTTP 200 with a body whose errno is 0; every other path, whether an empty batch, an HTTP error,
 * an empty body, or a parse or I/O failure, calls onFailure once. baseUrl is static and shared,
 * and refreshBaseUrl sets it from LogConfig.debugMode.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传日志
 */
public class LogUploader {

    private List<LogEntry> pendingLogs;

    private UploadCallback callback;

    /**
     * Shared by every instance; a change affects only uploads that start afterwards.
     */
    public static String baseUrl = "http://log-test.example";

    public LogUploader(List<LogEntry> logs, UploadCallback callback) {
        this.pendingLogs = logs;
        this.callback = callback;
    }

    /**
     * 刷新 baseUrl
     */
    public static void refreshBaseUrl() {
        // baseUrl is not recomputed anywhere else, so this must run again after debugMode changes.
        if (LogConfig.debugMode) {
            baseUrl = "http://log-test.example";
        } else {
            baseUrl = "http://log.example";
        }
    }

    public void upload() {
        // A null or empty batch fails at once, without any network call.
        if (pendingLogs == null || pendingLogs.size() <= 0) {
            DebugLogger.error("MWLog_Http", "log is empty ! ");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            String content = buildPayload(pendingLogs).toString();
            long timeStamp = System.currentTimeMillis();
            // The signature covers the exact uncompressed JSON string and the same timestamp that
            // goes into the TimeStamp header.
            String origString = content + timeStamp + SdkInfo.shopId + "SIGN_SALT_PLACEHOLDER";
            String sign = Md5Util.md5(origString);
            // %s takes the shop id and the whole URL is then lowercased, so a shop id "A1" gives a
            // path ending ".../a1-103/record/shoplogup2".
            String url = baseUrl + "/" + String.format("mpos-api-disasterrecovery/mpos/api/disasterrecovery/%s-103/record/shoplogup2", SdkInfo.shopId);
            url = url.toLowerCase();
            // Only the scheme decides the cast; every call below works on both connection types.
            if (url.startsWith("https")) {
                conn = (HttpsURLConnection) new URL(url)
                        .openConnection();
            } else {
                conn = (HttpURLConnection) new URL(url)
                        .openConnection();
            }
            DebugLogger.debug("MWLog_Http", "url : \n" + url);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(80 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("MPOS", "MPOS");
            conn.setRequestProperty("Sign", sign);
            conn.setRequestProperty("TimeStamp", String.valueOf(timeStamp));
            // replaceAll strips the whitespace, so the header sent is
            // "application/json;charset=utf-8".
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8".replaceAll("\\s", ""));

            DebugLogger.debug("MWLog_Http", "head : TimeStamp=" + timeStamp + ";Sign=" + sign);

            DebugLogger.debug("MWLog_Http", "params : " + content);
            conn.connect();

            // The body is gzip-compressed; close writes the gzip trailer before getResponseCode
            // reads the reply.
            GZIPOutputStream gzip = new GZIPOutputStream(conn.getOutputStream());
            gzip.write(content.getBytes());
            gzip.flush();
            gzip.close();

            int statusCode = conn.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = new BufferedInputStream(conn.getInputStream());
                String result = readStream(is);
                DebugLogger.debug("MWLog_Http", "result : " + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when errno is missing, which reaches the catch
                    // below and calls onFailure.
                    int errno = jsonObject.getInt("errno");
                    if (errno == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            } else {
                // getErrorStream can return null, in which case readStream returns an empty
                // string.
                String error = readStream(conn.getErrorStream());
                DebugLogger.error("MWLog_Http", "ERROR : " + statusCode + "\n" + error);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (IOException e) {
            DebugLogger.error("MWLog_Http", "ERROR : " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        } catch (JSONException e) {
            DebugLogger.error("MWLog_Http", "ERROR : " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        } catch (Exception e) {
            DebugLogger.error("MWLog_Http", "ERROR : " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        } finally {
            // Runs on every path, so the response stream is closed and the connection released
            // even after a failure.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 构造日志上传参数
     */
    private JSONArray buildPayload(List<LogEntry> logItems) {
        // A JSONException ends the loop and returns the objects added so far.
        JSONArray arr = new JSONArray();
        try {
            for (LogEntry log : logItems) {
                JSONObject json = new JSONObject();

                json.put("uid", log.logId);
                json.put("shopGuid", log.shopId);

                json.put("clienttype", SdkInfo.clientType);
                json.put("manageshopid", SdkInfo.manageShopId);
                json.put("shopName", log.shopName);
                json.put("hostId", log.hostId);
                json.put("device", log.device);
                json.put("waiterId", log.waiterId);
                json.put("screen", log.screen);
                json.put("logTime", log.logTime);
                json.put("waiterName", log.waiterName);
                json.put("sellno", log.sellNo);
                json.put("tableid", log.tableId);

                json.put("biztype", log.bizType);
                json.put("bizcode", log.bizCode);
                json.put("bizTrace", log.bizTrace);
                json.put("bizTrace2", log.bizTrace2);
                json.put("bizLog", log.bizLog);
                json.put("business", "myd-shop-log");

                //读取clientType，推断module的值
                switch (SdkInfo.clientType) {
                    case 1:
                        json.put("module", "myd_android");
                        break;
                    case 2:
                        json.put("module", "myd_windows");
                        break;
                    case 3:
                        json.put("module", "myd_waiter");
                        break;
                    default:
                        json.put("module", "myd_android");
                        break;
                }
                json.put("level", "info");

                // Strips separators from logTime, so a yyyy-MM-dd HH:mm:ss.SSS value becomes 17
                // digits.
                json.put("datetime", log.logTime
                        .replace("-", "")
                        .replace(":", "")
                        .replace(" ", "")
                        .replace(".", ""));
                json.put("shopid", log.shopId);
                json.put("datatype", 0);

                json.put("invocation", "");
                json.put("errorStack", "");
                json.put("errorMessage", "");
                json.put("State", 0);
                json.put("group", "-1");

                arr.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Reads until end of stream, closes the stream and decodes with the default charset; a null
     * stream gives "".
     */
    private String readStream(InputStream is) throws IOException {
        if (is != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len = -1;
            while ((len = is.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
            is.close();
            String result = baos.toString();
            baos.close();
            return result;
        }
        return "";
    }

    /**
     * 日志上传结果回调
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }

}
