/*
 * Reads and writes a JSON map file named cache.json inside a given directory, plus plain UTF-8
 * text files and an MD5 of a file's bytes. Read methods return null, and hashFile returns "", when
 * the file is absent or fails; write methods return false, and every exception is logged through
 * Logger.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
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
            // Sized by the file length; the loop repeats because read may return fewer bytes, and
            // it stops early at end of stream if the file shrank.
            byte[] data = new byte[(int) file.length()];
            int len = 0;
            while (len < data.length) {
                int n = in.read(data, len, data.length - len);
                if (n < 0) {
                    break;
                }
                len += n;
            }
            // Parsed as a map of string to string; invalid JSON lands in the catch and returns
            // null.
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
        // A null map also returns false.
        if (map == null || !StorageChecker.hasStoragePermission(context)) {
            return false;
        }
        File folder = new File(dir);
        // Creates missing directories; if they still cannot be made, the write is skipped.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        // Replaces any existing cache.json in full.
        try (FileOutputStream out = new FileOutputStream(new File(folder, MAP_FILE))) {
            out.write(JSON.toJSONString(map).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * 目录不存在时建好
     */
    public static boolean prepareDir(String dir) {
        File folder = new File(dir);
        // True when the directory already exists or mkdirs created it.
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * 删掉旧文件并建好上级目录；context 不用（写在应用自己的目录里）
     */
    public static boolean prepareFile(Context context, String path) {
        File file = new File(path);
        // An existing file that cannot be deleted fails the call before any directory work.
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        // A bare file name has no parent, which counts as ready.
        return parent == null || prepareDir(parent.getPath());
    }

    /**
     * 文本文件(UTF-8)的内容，文件不存在或读不出时返回null
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Collects every chunk in memory before decoding, so the whole file is held at once.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * 把文本(UTF-8)写到path，append为false时覆盖；context 不用（写在应用自己的目录里）
     */
    public static boolean writeFile(Context context, String content, String path, boolean append) {
        // A null content returns false without touching the file.
        if (content == null || !prepareDir(new File(path).getParent())) {
            return false;
        }
        // With append true the text goes after the existing content; with false the file is
        // truncated first.
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * 文件内容的MD5（32位小写），文件不存在或读不出时返回""
     */
    public static String hashFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md5.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                // Masking with 0xff and %02x gives two lowercase hex digits per byte, so byte -1
                // becomes "ff" and the 16-byte digest makes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }
}
