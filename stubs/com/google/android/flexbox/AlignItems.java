// Stand-in for the flexbox library's AlignItems constants: how children sit inside their line.
package com.google.android.flexbox;

public final class AlignItems {

    public static final int FLEX_START = 0;

    private AlignItems() {
    }
}
