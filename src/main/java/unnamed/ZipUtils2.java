/*
 * File checks and zip extraction used for configuration downloads. The path helpers treat empty
 * paths and null files as absent or unreadable. isValidZip accepts a file only if
 * java.util.zip.ZipFile can open it. unzip writes each entry under a target directory, skips
 * entries whose canonical path falls outside it, and wraps any failure in a RuntimeException.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils2 {
    
	public static boolean pathExists(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		return fileExists(new File(path));
	}

	public static boolean fileExists(File f) {
		if (f == null) {
			return false;
		}

		return f.exists();
	}

	public static boolean isReadablePath(String path) {
		if (!TextUtils.isEmpty(path)) {
			if (pathExists(path)) {
				try {
					// An exception from canRead yields false instead of propagating.
					return canReadFile(new File(path));
				} catch (Exception ex) {
					return false;
				}
			}
		}

		return false;
	}

	public static boolean canReadFile(File f) {
		if (f == null) {
			return false;
		}

		return f.canRead();
	}

	public static boolean isValidZip(String path) {
		boolean ret = false;
		if (isReadablePath(path)) {
			ZipFile zipFile = null;
			try {
				// Opening the file is the whole test; no entry is read, and the file is closed in
				// finally.
				zipFile = new ZipFile(path);
				ret = true;
			} catch (IOException e) {
				ret = false;
			} finally {
				// A failure while closing is ignored, and the result already set is kept.
				try {
					if (zipFile != null) {
						zipFile.close();
						zipFile = null;
					}
				} catch (IOException e) {
					zipFile = null;
				}
			}
		}

		return ret;
	}

    /**
     * 根据压缩包的绝对路径解压文件到指定的目录
     *
     * @param zipAbsPath 压缩包的绝对路径
     * @param unzipPath  指定的解压到的目录
     */
    public static void unzip(String zipAbsPath, String unzipPath) {
        if (TextUtils.isEmpty(zipAbsPath) || TextUtils.isEmpty(unzipPath)) {
            return;
        }

        // Example: "/a/b" becomes "/a/b/", so entry "x.txt" joins as "/a/b/x.txt".
        if (!unzipPath.endsWith(File.separator)) {
            unzipPath = unzipPath + File.separator;
        }

        try {
            File file = new File(unzipPath);
            if (!file.isDirectory()) {
                file.mkdirs();
            }

            String canonicalBase = file.getCanonicalPath();
            // Adding the separator keeps a sibling such as "/a/bc" from matching the base "/a/b"
            // in the prefix test.
            String canonicalBasePrefix = canonicalBase.endsWith(File.separator) ? canonicalBase : canonicalBase + File.separator;

            ZipEntry entry = null;
            String entryFilePath = null;
            File entryDirFile = null;
            int count = 0;

            ZipInputStream ins = new ZipInputStream(new FileInputStream(zipAbsPath));
            try {
                do {
                    entry = ins.getNextEntry();
                    if (entry == null) {
                        break;
                    }

                    entryFilePath = unzipPath + entry.getName();
                    String canonicalEntryPath = new File(entryFilePath).getCanonicalPath();
                    // An entry such as "../x" resolves outside the base and is skipped without
                    // error.
                    if (!canonicalEntryPath.equals(canonicalBase) && !canonicalEntryPath.startsWith(canonicalBasePrefix)) {
                        continue;
                    }
                    // Directory entries are only created, never written as files.
                    if (entry.isDirectory()) {
                        entryDirFile = new File(entryFilePath);
                        if (!entryDirFile.isDirectory()) {
                            entryDirFile.mkdirs();
                        }
                        continue;
                    }

                    // false means an existing file is overwritten, not appended to.
                    FileOutputStream out = new FileOutputStream(entryFilePath, false);
                    try {
                        // Copies one byte per read until read returns -1 at the end of the entry.
                        count = ins.read();
                        while (count != -1) {
                            out.write(count);
                            count = ins.read();
                        }
                        ins.closeEntry();
                    } finally {
                        out.close();
                    }
                } while (true);
            } finally {
                ins.close();
            }
        } catch (Exception e) {
            // Any failure, including an I/O error partway through, reaches the caller as an
            // unchecked RuntimeException, and files already written stay on disk.
            throw new RuntimeException(e);
        }
    }
}
