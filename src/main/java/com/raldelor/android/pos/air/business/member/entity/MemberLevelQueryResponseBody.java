/*
 * Nested response shape whose levels sit at data.crm_membercard_listMemberLevel.data. Every level
 * starts initialized, so reading that path on a fresh instance yields an empty list rather than
 * null.
 */
package com.raldelor.android.pos.air.business.member.entity;

import com.raldelor.android.pos.component.datasync.net.BasePosResponse;

import java.util.ArrayList;

/**
 * 会员等级查询返回, read as data.crm_membercard_listMemberLevel.data.
 */
public class MemberLevelQueryResponseBody extends BasePosResponse {
    public Data data = new Data();

    public static class Data {
        public LevelList crm_membercard_listMemberLevel = new LevelList();
    }

    public static class LevelList {
        public ArrayList<MemberLevelModel> data = new ArrayList<>();
    }
}
