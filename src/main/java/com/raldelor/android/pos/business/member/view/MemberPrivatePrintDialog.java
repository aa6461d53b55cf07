/*
 * Shows a member privilege's title and directions and asks whether to print it. setPrintData must
 * be called before the view is created, because initViews reads privilegeModel.title and
 * directions during onCreateView. Print passes the stored model and member number to the
 * PrintListener and closes the dialog. Cancel only closes it.
 */
package com.raldelor.android.pos.business.member.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.member.net.model.MemberPrivateModel;
import com.raldelor.myd.xiaosan.R;

public class MemberPrivatePrintDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = MemberPrivatePrintDialog.class.getSimpleName();

    private TextView titleText;
    private TextView directionsText;
    private Button cancelBtn;
    private Button printBtn;

    private MemberPrivateModel privilegeModel;

    private String memberNo;

    private PrintListener printListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_member_private_print, container, false);
        initViews(view);
        return view;
    }


    /**
     * Runs inside onCreateView, so privilegeModel must already be non-null here. The button
     * listeners are wired before the texts are filled.
     */
    public void initViews(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.privilege_title_txt);
        directionsText = (TextView) rootView.findViewById(R.id.privilege_direction_txt);

        cancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);
        printBtn = (Button) rootView.findViewById(R.id.privilege_print_btn);

        cancelBtn.setOnClickListener(this);
        printBtn.setOnClickListener(this);

        titleText.setText(privilegeModel.title);
        directionsText.setText(privilegeModel.directions);
    }

    public interface PrintListener {
        public void onPrint(MemberPrivateModel privilegeModel, String memberNo);
    }

    /**
     * Holds the model, member number and listener in plain fields rather than in the arguments.
     * onPrint receives exactly the values stored here.
     */
    public void setPrintData(MemberPrivateModel privilegeModel, String memberNo, PrintListener printListener) {
        this.privilegeModel = privilegeModel;
        this.memberNo = memberNo;
        this.printListener = printListener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismissSafely();
                break;
            case R.id.privilege_print_btn:
                // Disabling the button first keeps a second tap from firing another onPrint before
                // the dismissal takes effect.
                printBtn.setEnabled(false);
                // With no listener the dialog still closes but nothing is printed.
                if (printListener != null) {
                    printListener.onPrint(privilegeModel, memberNo);
                }
                dismissSafely();
                break;
        }
    }
}
