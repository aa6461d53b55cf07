/*
 * Recursively collects the absolute paths of regular files under a root directory whose full path
 * matches either of two wildcard patterns, creating the root first if it is missing.
 * listMatchingFiles walks directories depth first and tests each file path with matchesWildcard,
 * where '*' matches any run of characters and '?' matches exactly one.
 */
package com.raldelor.android.mwviceshow;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * 根据通配符，获得满足条件的文件列表
     */
    public static List<String> listMatchingFiles(String rootPath, String pattern1, String pattern2) {
        if (!TextUtils.isEmpty(rootPath)) {
            File dir = new File(rootPath);
            if (!dir.exists()) {
                try {
                    dir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        List<String> matchingFiles = new ArrayList<String>();
        File dir = new File(rootPath);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so an empty list comes
        // back instead of failing.
        if (files == null) return matchingFiles;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                matchingFiles.addAll(listMatchingFiles(files[i].getAbsolutePath(), pattern1, pattern2));
            } else if (files[i].isFile()) {
                String path = files[i].getAbsolutePath();
                // The pattern is tested against the whole absolute path, so "*.jpg" matches
                // "/sd/a.jpg" but "a.jpg" alone does not.
                if (matchesWildcard(pattern1, path) || matchesWildcard(pattern2, path)) {
                    matchingFiles.add(files[i].getAbsolutePath());
                }
            }
        }
        return matchingFiles;
    }

    /**
     * 通配符匹配算法
     */
    private static boolean matchesWildcard(String pattern, String path) {
        int i = 0;
        int j = 0;
        int patternSize = pattern.length();
        int pathSize = path.length();
        for (; i < patternSize; i++) {
            char ch = pattern.charAt(i);
            // '*' tries each remaining suffix against the rest of the pattern; for "*.jpg" and
            // "/a.jpg" the suffix ".jpg" at j=2 succeeds.
            if (ch == '*') {
                while (j < pathSize) {
                    if (matchesWildcard(pattern.substring(i + 1), path.substring(j))) {
                        return true;
                    }
                    j++;
                }
            } else if (ch == '?') {
                // '?' consumes one character and fails when the path is already used up.
                if (++j > pathSize) {
                    return false;
                }
            } else {
                if (j >= pathSize || ch != path.charAt(j)) {
                    return false;
                }
                j++;
            }
        }
        // A match needs the whole path consumed; trailing characters make it fail.
        return j == pathSize;
    }
}
