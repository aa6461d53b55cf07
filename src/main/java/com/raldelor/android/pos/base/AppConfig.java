/*
 * A single eagerly created instance holds a public guideEnabled flag that callers may set
 * directly; isGuideEnabled just reads it.
 */
package com.raldelor.android.pos.base;

/**
 * App-wide switches; the first-use guide overlays are on unless switched off.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public boolean guideEnabled = true;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGuideEnabled() {
        return guideEnabled;
    }
}
