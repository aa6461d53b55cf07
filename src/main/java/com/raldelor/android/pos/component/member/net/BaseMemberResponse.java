/*
 * Empty common parent type for member API responses, inheriting everything from BasePosResponse.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

public class BaseMemberResponse extends BasePosResponse {
}
