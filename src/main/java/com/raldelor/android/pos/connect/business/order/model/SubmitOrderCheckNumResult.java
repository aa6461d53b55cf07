/*
 * Result with a success flag, error text, a refresh flag and two lists that stay null unless set;
 * it extends BaseResponse, not the socket base.
 */
package com.raldelor.android.pos.connect.business.order.model;

import com.raldelor.android.base.net.BaseResponse;

import java.util.List;

public class SubmitOrderCheckNumResult extends BaseResponse {
    public boolean success = false;
    public String errorMsg = "";
    public boolean needRefreshSellOutNum = false;
    public List<SellOutViewModel> notEnough = null;
    public List<SellOutModel> unitSellOutNew = null;
}
