/*
 * Helpers for plain HTTP requests: buildQuery turns a parameter map into a URL-encoded query
 * string, and get fetches a URL with GET and returns the body as text.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    /**
     * 用get方式请求网络数据
     */
    public static String get(String url) throws IOException {
        Logger2.logDebug(url);
        URL localURL = new URL(url);
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        StringBuilder result_builder = new StringBuilder("");
        try {
            connection = (HttpURLConnection) localURL.openConnection();
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            // Connecting gives up after 10 seconds, and each read gives up after 20 seconds
            // without data.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            // The body is always decoded as GBK, whatever charset the response declares.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "gbk"));
            result_builder = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line is re-terminated with a newline; the
                // result ends with one unless the body was empty.
                result_builder.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is printed and rethrown to the caller; the finally block still closes
            // the reader and disconnects.
            throw e;
        } finally {
            // Close and disconnect errors are only printed, so they never replace the exception or
            // the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger2.logDebug("MwConfiguration_Http", "result=" + result_builder.toString());
        return result_builder.toString();
    }

    /**
     * 将Map中的参数组合成httpURLConnection能访问的URL连接
     *
     * @param params  参数集合
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();

        // Keys are appended unencoded and values UTF-8 form-encoded, in the map's iteration order;
        // a null value leaves just the key and an equals sign. Example: {a: "x y", b: null} gives
        // "a=x+y&b=", and an empty map gives "".
        for (String key : params.keySet()) {
            query.append(key);
            query.append("=");
            try {
                if (params.get(key) != null) {
                    query.append(URLEncoder.encode(params.get(key), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            query.append("&");
        }
        //去除末尾的"&"字符
        return query.length() > 0 ? query.substring(0, query.length() - 1) : query.toString();
    }
}
