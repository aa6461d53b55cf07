/*
 * Socket reply that carries every note group and every note as two flat lists. Both lists are
 * created empty along with the object.
 */
package com.raldelor.android.air.connect.business.ask;

import com.raldelor.android.air.db.business.ask.AirAskGroupManagerInfo;
import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有要求分组及要求
 */
public class GetAllAskGPAndAskResponse extends BaseSocketResponse {
    /**
     * Note groups. Each group's fsAskGpId is the key that notes point back to.
     */
    public List<AirAskGroupManagerInfo> airAskGroupManagerInfos = new ArrayList<>();

    /**
     * Notes from all groups mixed together. Match fsAskGpId against the group list to regroup
     * them.
     */
    public List<AirAskManageInfo> airAskManageInfos = new ArrayList<>();
}
