/*
 * Socket response returning MareaDBModel records in a list that starts empty.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.MareaDBModel;

import java.util.ArrayList;
import java.util.List;

public class MareaInfoResponse extends BaseSocketResponse {
    public List<MareaDBModel> mareaInfoResponseList = new ArrayList<>();
}
