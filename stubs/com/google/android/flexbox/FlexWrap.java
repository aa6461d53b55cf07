// Stand-in for the flexbox library's FlexWrap constants: how children wrap into lines (values as the flexbox library numbers them).
package com.google.android.flexbox;

public final class FlexWrap {

    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
