/*
 * Returns the paths that FileUtils.listMatchingFiles finds under rootPath, passing the root and
 * both patterns on unchanged.
 */
package com.raldelor.android.mwviceshow;

import java.util.List;

/**
 * 按通配符查找目录（含子目录）下的文件，见 FileUtils.listMatchingFiles
 */
public class FileFinder {

    public static List<String> findFiles(String rootPath, String pattern1, String pattern2) {
        return FileUtils.listMatchingFiles(rootPath, pattern1, pattern2);
    }
}
