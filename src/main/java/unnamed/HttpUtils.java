/*
 * Performs a blocking HTTP GET that returns the whole response body as text, and builds URL query
 * strings from a map. httpGet logs any failure and rethrows it as an IOException, and on every
 * path it closes the reader and disconnects. buildQuery joins key=value pairs with &, URL-encoding
 * the values as UTF-8.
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

public class HttpUtils {
    /**
     * 发送GET请求
     */
    public static String httpGet(String url) throws IOException {
        UpgradeLog.debug("MWUpgrade_Http", url);
        URL getUrl = new URL(url);
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String result = "";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            conn = (HttpURLConnection) getUrl.openConnection();
            // 设置请求方式
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();

            // The body is decoded as GBK whatever charset the server declares. getInputStream
            // throws for HTTP error statuses, so those surface as IOException.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "gbk"));

            stringBuilder = new StringBuilder();

            String temp;
            while ((temp = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets "\n" back. Any non-empty body
                // therefore ends with a newline, and an empty body gives "".
                stringBuilder.append(temp).append("\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // IOExceptions pass through unchanged and anything else is wrapped, so callers handle
            // only IOException.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        result = stringBuilder.toString();
        UpgradeLog.debug("MWUpgrade_Http", "result=" + result);
        return result;
    }

    /**
     * 拼接请求参数
     *
     * @param params 添加的参数
     * @return 完整请求参数
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // Keys are appended unencoded, in the map's iteration order, which a HashMap does not fix.
        for (String key : params.keySet()) {
            query.append(key).append("=");
            try {
                // A null value still emits its key with nothing after it: {a=null} gives "a=".
                if (params.get(key) != null) {
                    String val = URLEncoder.encode(params.get(key), "UTF-8");
                    query.append(val);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            query.append("&");
        }
        // Removes the trailing "&"; an empty map gives "".
        if (query.length() > 0) {
            query = new StringBuilder(query.substring(0, query.length() - 1));
        }
        return query.toString();
    }
}
