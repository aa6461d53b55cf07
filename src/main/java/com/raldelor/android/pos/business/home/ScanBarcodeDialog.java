/*
 * Call dialog for the TV: it takes a pickup or table code from a scanner's Enter key or from the
 * button and sends it with callTableOnTv, then clears the input and closes. The title can be set
 * before or after onCreate.
 */
package com.raldelor.android.pos.business.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

import unnamed.FloatViewProcess;
import unnamed.ToastUtils;

/**
 * 电视叫号的扫码框：扫码枪(按键盘输入、以回车结束)或手输取餐号/桌号，确认后发到电视叫号
 */
public class ScanBarcodeDialog extends Dialog {
    private TextView titleLabel;
    private EditText codeInput;
    private String businessName = "";

    public ScanBarcodeDialog(Context context) {
        super(context);
    }

    public void setBusinessName(String businessName) {
        // Null becomes "" so the title never gets null.
        this.businessName = businessName == null ? "" : businessName;
        // titleLabel is null until onCreate; the stored name is then applied there.
        if (titleLabel != null) {
            titleLabel.setText(this.businessName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_barcode);
        titleLabel = (TextView) findViewById(R.id.tv_scan_barcode_title);
        titleLabel.setText(businessName);

        codeInput = (EditText) findViewById(R.id.et_scan_barcode_code);
        codeInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 扫码枪以回车结束一次输入
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.bt_scan_barcode_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Input is trimmed, so whitespace-only counts as empty and the dialog stays open.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请扫码或输入取餐号");
            return;
        }
        // The first argument is always an empty string and the code goes second.
        FloatViewProcess.getInstance().callTableOnTv("", code);
        // The input is cleared before the dialog closes.
        codeInput.setText("");
        dismiss();
    }
}
