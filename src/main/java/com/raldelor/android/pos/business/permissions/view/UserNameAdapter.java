/*
 * Shows permission users by name in the shared item-list rows, taking each row's text from the
 * item's fsUserName, or an empty string when no item exists at that index.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;

import com.raldelor.android.pos.db.business.permission.PermissionUserSimpInfo;

import java.util.List;

public class UserNameAdapter extends ItemListAdapter {
    public UserNameAdapter(Context context, List<PermissionUserSimpInfo> items) {
        super(context, items);
    }

    @Override
    public Object getItemText(int i) {
        return getUserName(i);
    }

    public String getUserName(int i) {
        return getItem(i) == null ? "" : ((PermissionUserSimpInfo) getItem(i)).fsUserName;
    }

}
