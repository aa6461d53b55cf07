package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * 压缩文件或目录到指定路径
     *
     * @param srcPath 源文件或目录
     * @param dstPath 目标压缩包路径
     */
    public static void compress(String srcPath, String dstPath) throws Exception {
        FileUtils.prepareFile(null, dstPath);

        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(dstPath));
        File srcFile = new File(srcPath);
        try {
            addEntry(srcFile.getParent() + File.separator, srcFile.getName(), zipOut);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            zipOut.finish();
            zipOut.close();
        }
    }

    /**
     * 遍历源文件生成目录结构，并写进压缩包out中
     *
     * @param basePath 源文件所在的父目录路径
     * @param name     源文件相对于压缩包根目录的路径
     * @param out      压缩包输出流
     */
    private static void addEntry(String basePath, String name, ZipOutputStream out) throws Exception {

        if (out != null && !name.contains(".zip")) {
            File f = new File(basePath + name);
            if (f.isFile()) {
                ZipEntry entry = new ZipEntry(name);
                FileInputStream in = new FileInputStream(f);
                out.putNextEntry(entry);
                byte[] buf = new byte[4096];
                while (true) {
                    int len = in.read(buf);
                    if (len == -1) {
                        break;
                    }
                    out.write(buf, 0, len);
                }

                out.closeEntry();
                in.close();
                return;
            }

            String[] fs = f.list();
            if (fs == null || fs.length <= 0) {
                ZipEntry entry = new ZipEntry(name + File.separator);
                out.putNextEntry(entry);
                out.closeEntry();
            }

            if (fs != null) {
                for (int i = 0; i < fs.length; i++) {
                    addEntry(basePath, name + File.separator + fs[i], out);
                }
            }
        }
    }

}
