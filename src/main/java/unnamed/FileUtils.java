package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * 目录下的键值缓存文件(JSON)
 */
public class FileUtils {
    private static final String MAP_FILE = "cache.json";

    /**
     * 文件不存在或读不出时返回null
     */
    public static Map<String, String> readMap(String dir) {
        File file = new File(dir, MAP_FILE);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int len = 0;
            while (len < data.length) {
                int n = in.read(data, len, data.length - len);
                if (n < 0) {
                    break;
                }
                len += n;
            }
            return JSON.parseObject(new String(data, 0, len, "UTF-8"), new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * 没有存储权限时不写
     */
    public static boolean writeMap(Context context, String dir, Map<String, String> map) {
        if (map == null || !StorageChecker.hasStoragePermission(context)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, MAP_FILE))) {
            out.write(JSON.toJSONString(map).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }
}
