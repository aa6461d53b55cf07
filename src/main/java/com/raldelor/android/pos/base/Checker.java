/*
 * A single boolean check() for callers that only need pass or fail.
 */
package com.raldelor.android.pos.base;

/**
 * 验证器接口
 */

public interface Checker {
    boolean check();
}
