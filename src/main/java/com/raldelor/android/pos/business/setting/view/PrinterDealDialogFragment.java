/*
 * Shows a PrinterDealView in a dialog with a close icon. jumpFrom is stored before the view exists
 * and is passed to the embedded view when the layout is inflated.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

public class PrinterDealDialogFragment extends BaseDialogFragment {

    /**
     * Defaults to 1, which hides the backup-printer columns in PrinterDealView; only 0 shows them.
     */
    private int jumpFrom = 1;

    private PrinterDealView printerDealView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_printer_dialog, container , false);
        view.findViewById(R.id.closeImag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon calls removeSelf rather than dismiss; whatever that does in the
                // base class decides how the dialog closes.
                removeSelf();
            }
        });
        printerDealView = (PrinterDealView) view.findViewById(R.id.printerDealView);
        // jumpFrom is applied once, here, so setJumpFrom must be called before the dialog is
        // shown.
        printerDealView.setJumpFrom(jumpFrom);

        return view;

    }

    /**
     * Only stores the value; it does not reach an embedded view that already exists.
     */
    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }


}
