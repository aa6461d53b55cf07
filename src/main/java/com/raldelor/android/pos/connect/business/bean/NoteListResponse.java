/*
 * Response listing note entries for menu items.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;

import java.util.ArrayList;
import java.util.List;

public class NoteListResponse extends BaseSocketResponse {
    public List<NoteModel> noteModels = new ArrayList<>();
}
