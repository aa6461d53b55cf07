// Stand-in for the Sunmi dual-screen SDK's DataModel: the kinds of screen the second display
// app can show, named in the commands sent to it.
package com.raldelor.android.mwviceshow.sunmi.data;

public enum DataModel {
    TEXT,
    IMAGES,
    SHOW_IMGS_LIST,
    VIDEO,
    SHOW_VIDEO_LIST
}
