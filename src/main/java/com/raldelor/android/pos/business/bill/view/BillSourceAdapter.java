/*
 * Adapts a list of bill-source records for the inherited item-list view, giving each row the
 * record's source name as its text.
 */
package com.raldelor.android.pos.business.bill.view;

import android.content.Context;

import com.raldelor.android.pos.business.permissions.view.ItemListAdapter;
import com.raldelor.android.pos.db.business.BillSourceDBModel;

public class BillSourceAdapter extends ItemListAdapter {

    @Override
    public Object getItemText(int position) {
        return getBillSourceName(position);
    }

    public BillSourceAdapter(Context mContext) {
        super(mContext);
    }

    public String getBillSourceName(int position) {
        // A null item at this position gives an empty name instead of failing on the cast.
        if (getItem(position) == null) {
            return "";
        } else {
            return ((BillSourceDBModel) getItem(position)).fsBillSourceName;
        }
    }
}
