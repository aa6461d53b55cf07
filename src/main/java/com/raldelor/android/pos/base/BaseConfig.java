package com.raldelor.android.pos.base;

/**
 * 全局配置
 */

public abstract class BaseConfig {
}
