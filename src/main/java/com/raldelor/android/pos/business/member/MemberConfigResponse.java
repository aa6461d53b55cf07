/*
 * Member reply whose data starts as an empty MemberConfig, so it is never null before being
 * replaced.
 */
package com.raldelor.android.pos.business.member;

import com.raldelor.android.pos.business.member.entity.MemberConfig;
import com.raldelor.android.pos.component.member.net.BaseMemberResponse;

/**
 * 会员设置返回
 */
public class MemberConfigResponse extends BaseMemberResponse {
    public MemberConfig data = new MemberConfig();
}
