/*
 * Response carrying a token and its seed, both empty strings until filled in.
 */
package com.raldelor.android.pos.connect.business.bind.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 获取token返回; token and seed are stored under keys 102 and 101.
 */
public class GetTokenResponse extends BaseSocketResponse {
    public String token = "";

    public String seed = "";
}
