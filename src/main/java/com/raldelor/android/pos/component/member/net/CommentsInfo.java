/*
 * Wrapper bean holding one MemberComments under the name comment, null until set.
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.component.member.net.model.MemberComments;

public class CommentsInfo extends BaseBean {
    public MemberComments comment;
}
