/*
 * Response holding a list of CommentsInfo, empty rather than null by default.
 */
package com.raldelor.android.pos.component.member.net;

import java.util.ArrayList;
import java.util.List;

public class GetMemberCommentsResponse extends BaseMemberResponse {
    public List<CommentsInfo> data = new ArrayList<>();
}
