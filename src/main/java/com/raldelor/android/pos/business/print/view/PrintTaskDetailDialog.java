/*
 * Dialog that lists the individual print attempts of one print task. loadDetails parses a JSON
 * array string into the details list, and the list adapter is created around that same list when
 * the view is built. Nothing notifies the adapter after creation, so loadDetails has to run before
 * the dialog's view is created. The close button dismisses the dialog.
 */
package com.raldelor.android.pos.business.print.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.posprint.task.PrintTaskDetailModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ViewHolder;

/**
 * 打印明细
 */
public class PrintTaskDetailDialog extends BaseDialogFragment {
    /**
     * Shared with the adapter, which renders this exact list object.
     */
    private List<PrintTaskDetailModel> details = new ArrayList<>();
    private BaseListAdapter detailAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.print_task_detail_layout, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.bt_task_detail_close).setOnClickListener(closeClickListener);
        final ListView listView = (ListView) view.findViewById(R.id.print_task_detail_container);
        detailAdapter = new BaseListAdapter<PrintTaskDetailModel>(getActivity(), details, R.layout.print_task_deital_item) {
            @Override
            public void convert(ViewHolder viewHolder, PrintTaskDetailModel data, int position) {
                // Status codes: 1 no printer, 3 failed, 4 succeeded, 8 overdue. Other values show
                // an empty status.
                int status = data.status;
                String statusStr = "";
                if (status == 1) {
                    statusStr = getString(R.string.no_printer);
                } else if (status == 3) {
                    statusStr = getStringRes(R.string.fail);
                } else if (status == 4) {
                    statusStr = getStringRes(R.string.success);
                } else if (status == 8) {
                    statusStr = getStringRes(R.string.overdue);
                }

                viewHolder.setText(R.id.tv_print_task_item_status, statusStr);
                // printNumber is turned into a string and inserted into the localized format
                // message.
                viewHolder.setText(R.id.tv_print_task_item_number, String.format(getString(R.string.message_printer_number), data.printNumber + ""));
                viewHolder.setText(R.id.tv_print_task_item_time, data.time);
            }
        };
        listView.setAdapter(detailAdapter);
    }

    public void loadDetails(String detailStr) {
        // Invalid or empty input leaves the list unchanged. Repeated calls append rather than
        // replace.
        List<PrintTaskDetailModel> parsedArray = JSON.parseArray(detailStr, PrintTaskDetailModel.class);
        if (parsedArray != null && !parsedArray.isEmpty()) {
            details.addAll(parsedArray);
        }
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close button uses this listener.
            switch (v.getId()) {
                case R.id.bt_task_detail_close:
                    dismissSelf();
                    break;
            }
        }
    };
}
