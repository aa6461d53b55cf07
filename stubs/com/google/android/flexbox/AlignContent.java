// Stand-in for the flexbox library's AlignContent constants: how lines sit inside the layout.
package com.google.android.flexbox;

public final class AlignContent {

    public static final int FLEX_START = 0;

    private AlignContent() {
    }
}
