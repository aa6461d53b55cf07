package com.raldelor.android.pos.business.member.api.model;

import com.raldelor.android.base.net.BaseModel;

/**
 * 券核销结果; no caller reads its fields.
 */
public class TicketConsumeModel extends BaseModel {

}
