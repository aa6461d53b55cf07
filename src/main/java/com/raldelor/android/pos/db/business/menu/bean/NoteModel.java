/*
 * Represents one note group as a DBModel, with its id bound to the required fsAskGpId label and
 * its NoteItemModel entries kept in an unbound itemList that clone() copies.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.sqlite.base.DBModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldBinding;
import unnamed.ListUtils;
import unnamed.Logger;

public class NoteModel extends DBModel {
    @FieldBinding(label = "fsAskGpId", required = true)
    public String groupID = "";

    @FieldBinding(label = "fsAskGpName", required = false)
    public String name = "";

    @FieldBinding(label = "fiIsShow", required = false)
    public int fiIsShow = 0;


    public List<NoteItemModel> itemList = new ArrayList<>();


    @Override
    public NoteModel clone() {
        NoteModel bean = null;
        try {
            bean = (NoteModel) super.clone();
            // Any non-null list, even an empty one, is replaced by the result of
            // ListUtils.cloneList; if cloning throws, the error is logged and null is returned.
            if (itemList != null) {
                bean.itemList = ListUtils.cloneList(itemList);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return bean;
    }
}
