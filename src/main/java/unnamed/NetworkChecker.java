/*
 * Probes a fixed list of three sites one after another and returns one string. For each site the
 * string holds its label followed by a success or failure text, and each entry ends in a space.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 网络检测
 */
public class NetworkChecker {
    /**
     * Runs on the calling thread and blocks; each site may spend up to 5 s connecting and 5 s
     * reading, so a full pass can take around 30 s.
     */
    public static String checkAll() {
        String result;
        List<NameValuePair> paires = new ArrayList<>();
        paires.add(new NameValuePair("http://www.vendor.example/", "官网"));
        paires.add(new NameValuePair("http://www.ctrip.com/", "携程"));
        paires.add(new NameValuePair("https://www.baidu.cn/", "百度"));
        result = "";
        for (int i = 0; i < paires.size(); i++) {
            boolean flag = isReachable(paires.get(i).key);
            if (flag) {
                result = result + paires.get(i).value + "连接正常 ";
            } else {
                result = result + paires.get(i).value + "连接失败 ";
            }
        }
        return result;
    }

    private static boolean isReachable(String urlStr) {
        boolean flag = false;
        try {
            URL url = new URL(urlStr);
            // Connect and read timeouts bound each check, and only an exact 200 counts as reachable.
            // Redirects and other 2xx codes count as failures.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int HttpResult = connection.getResponseCode();
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
}
