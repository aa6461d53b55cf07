/*
 * Subclass of the scanner bind dialog that changes only the inherited hint text, set in the
 * constructor.
 */
package com.raldelor.android.pos.air.business.member.dialog;

import com.raldelor.android.pos.business.member.view.MemberBindScannerDialogFragment;

/**
 * 零售模式的会员绑定：手输卡号或手机号（也可扫码），查会员并绑定到订单
 */
public class MemberBindDialogFragment extends MemberBindScannerDialogFragment {
    public MemberBindDialogFragment() {
        hint = "请输入会员卡号/手机号";
    }
}
