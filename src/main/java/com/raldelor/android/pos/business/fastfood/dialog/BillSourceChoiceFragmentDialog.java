/*
 * Dialog that lists a copy of PosSession's billSources, checks the row whose fsBillSourceId equals
 * selectSourceId, and on a tap closes and hands the chosen source to the listener. Create it
 * through newInstance so that the preselected id is set.
 */
package com.raldelor.android.pos.business.fastfood.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.bill.view.BillSourceAdapter;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快餐开单时选择账单来源（取会话中的 billSources），选中后回调并关闭
 */
public class BillSourceChoiceFragmentDialog extends BaseDialogFragment {

    public interface OnSourceSelectedListener {
        void onSourceSelected(BillSourceDBModel source);
    }

    /**
     * Used when the dialog is built directly; it checks a row only if some source's id is this
     * exact string.
     */
    private String selectSourceId = "-1";
    private OnSourceSelectedListener listener;

    public static BillSourceChoiceFragmentDialog newInstance(String selectSourceId) {
        BillSourceChoiceFragmentDialog dialog = new BillSourceChoiceFragmentDialog();
        dialog.selectSourceId = selectSourceId;
        return dialog;
    }

    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_bill_source_choice, container, false);
        // Copying into a new list keeps the positions used by the click handler fixed, and the
        // list is final so that handler can read it.
        final List<BillSourceDBModel> sources = new ArrayList<>();
        if (PosSession.getInstance().billSources != null) {
            sources.addAll(PosSession.getInstance().billSources);
        }
        int checked = -1;
        // The loop does not break, so with duplicate ids the last match is checked; for ids A, B,
        // A and a selected id of A, row 2 is checked.
        for (int i = 0; i < sources.size(); i++) {
            if (TextUtils.equals(sources.get(i).fsBillSourceId, selectSourceId)) {
                checked = i;
            }
        }
        BillSourceAdapter adapter = new BillSourceAdapter(getActivity());
        adapter.setItems(sources);
        ListView listView = (ListView) root.findViewById(R.id.bill_source_lv);
        listView.setAdapter(adapter);
        // With no match, no row is checked.
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the callback; with no listener set, a tap only closes
                // it.
                dismissSafely();
                if (listener != null) {
                    listener.onSourceSelected(sources.get(position));
                }
            }
        });
        return root;
    }
}
