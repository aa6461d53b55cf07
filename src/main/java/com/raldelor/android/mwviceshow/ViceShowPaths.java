/*
 * Exposes the image directory as the very same string as StorageConfig.appDir.
 */
package com.raldelor.android.mwviceshow;

/**
 * 副屏素材目录：发给商米副屏的轮播图片与本机副屏展示的取自同一目录
 */
public class ViceShowPaths {
    public static final String IMAGE_DIR = StorageConfig.appDir;
}
