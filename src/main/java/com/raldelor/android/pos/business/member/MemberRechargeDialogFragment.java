/*
 * Recharges a member card. onViewCreated reads the card from the arguments, builds two fixed
 * payment types, and loads the shop's recharge packages. On confirm, the amount comes from the
 * selected package, or from the typed amount if no package is selected. A valid amount and payment
 * type start recharge. recharge creates a deposit payment, looks up the recharge order by its
 * trade number, prints the bill, tells the listener and closes the dialog. On any failure the
 * progress dialog is hidden and this dialog stays open.
 */
package com.raldelor.android.pos.business.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.entity.RechargePayType;
import com.raldelor.android.pos.business.member.view.MemberPrintHelper;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.component.member.net.model.MemberCardPayDepositModel;
import com.raldelor.android.pos.component.member.net.model.MemberRechargeOrderModel;
import com.raldelor.android.pos.component.member.net.model.MemberRechargePackageModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.CommonUtils;
import unnamed.DateUtils;
import unnamed.MemberApi;
import unnamed.RechargePackageAdapter;
import unnamed.RechargePayTypeAdapter;
import unnamed.ToastUtils;

/**
 * 会员充值：选充值套餐(或输入其他金额)和收款方式，收银员收款后充值，查到完成的充值单后打印充值单
 */
public class MemberRechargeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = MemberRechargeDialogFragment.class.getSimpleName();

    private MemberCardModel memberCard;
    private EditText amountEdit;
    private ListView packageList;
    /**
     * Stays null until the package request succeeds; onClick checks for this and falls back to the
     * typed amount.
     */
    private RechargePackageAdapter packageAdapter;
    private RechargePayTypeAdapter payTypeAdapter;
    /**
     * Optional; checked for null before it is called.
     */
    private OnRechargeListener listener;
    /**
     * One instance serves the package query and both recharge requests.
     */
    private MemberApi memberApi = new MemberApi();

    public interface OnRechargeListener {
        void onRecharged();
    }

    public static MemberRechargeDialogFragment newInstance(MemberCardModel memberCard) {
        MemberRechargeDialogFragment fragment = new MemberRechargeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_member_info", memberCard);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnRechargeListener(OnRechargeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_member_recharge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        memberCard = (MemberCardModel) getArguments().getSerializable("key_member_info");
        ((TextView) view.findViewById(R.id.mRechargeTitleLabel)).setText("会员充值：" + memberCard.card_info.card_no);
        amountEdit = (EditText) view.findViewById(R.id.mRechargeAmountEdt);
        packageList = (ListView) view.findViewById(R.id.mRechargePackageList);
        view.findViewById(R.id.mRechargeCancelBtn).setOnClickListener(this);
        view.findViewById(R.id.mRechargeConfirmBtn).setOnClickListener(this);

        ArrayList<RechargePayType> payTypes = new ArrayList<>();
        // Only these two payment types are offered, and both use the same gray selector background
        // set in payType.
        payTypes.add(payType("现金", R.drawable.selector_icon_pay_cash));
        payTypes.add(payType("银行卡", R.drawable.selector_icon_pay_card));
        payTypeAdapter = new RechargePayTypeAdapter(getContext(), payTypes);
        ((ListView) view.findViewById(R.id.mRechargePayTypeList)).setAdapter(payTypeAdapter);

        memberApi.queryRechargePackages(PosSession.getInstance().shopGuid, new ResultCallback<ArrayList<MemberRechargePackageModel>>() {
            @Override
            public void onSuccess(ArrayList<MemberRechargePackageModel> result) {
                packageAdapter = new RechargePackageAdapter(getContext(), result);
                packageList.setAdapter(packageAdapter);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private static RechargePayType payType(String name, int iconResId) {
        RechargePayType type = new RechargePayType();
        type.name = name;
        type.iconResId = iconResId;
        type.backgroundResId = R.drawable.bg_cubic_gray_selector;
        return type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mRechargeCancelBtn) {
            dismissSafely();
        } else if (v.getId() == R.id.mRechargeConfirmBtn) {
            // 选了套餐按套餐金额充值，否则按输入的金额
            MemberRechargePackageModel pkg = packageAdapter == null ? null : packageAdapter.getSelectedPackage();
            // A selected package wins even when an amount has been typed, so a package of "100" is
            // charged while a typed "50" is ignored.
            String amount = pkg != null ? pkg.money : amountEdit.getText().toString().trim();
            RechargePayType payType = payTypeAdapter.getSelectedPayType();
            // Short-circuit order means BigDecimal is only built after isValidPrice accepts the
            // text. A zero amount fails signum: "0" shows the prompt, while "20" goes on to the
            // payment type check.
            if (!CommonUtils.isValidPrice(amount) || new BigDecimal(amount).signum() <= 0) {
                ToastUtils.showToast("请选择充值套餐或输入充值金额");
            } else if (payType == null) {
                ToastUtils.showToast("请选择收款方式");
            } else {
                recharge(new BigDecimal(amount), payType);
            }
        }
    }

    private void recharge(BigDecimal amount, final RechargePayType payType) {
        final BaseActivity activity = getBaseActivity();
        // The progress dialog is tied to this fragment and is dismissed on each of the three
        // outcomes below.
        final Progress progress = ProgressDialogs.showProgress(this, "充值中...");
        // Current time in seconds truncated to int; for example, 1,700,000,000,123 ms gives
        // 1,700,000,000.
        int serialNo = (int) (DateUtils.currentMillis() / 1000);
        // This needs a logged-in session, because the cashier id is read from
        // PosSession.currentUser.
        memberApi.createDepositPayment(serialNo, amount, PosSession.getInstance().currentUser.fsUserId, memberCard.card_info.card_no, new ResultCallback<MemberCardPayDepositModel>() {
            @Override
            public void onSuccess(MemberCardPayDepositModel deposit) {
                // The order is looked up with the trade number from the deposit reply, so printing
                // uses the completed order rather than the request values.
                memberApi.queryRechargeOrder(deposit.trade_no, new ResultCallback<MemberRechargeOrderModel>() {
                    @Override
                    public void onSuccess(MemberRechargeOrderModel order) {
                        progress.dismissSafely();
                        ToastUtils.showToast("充值成功");
                        // The activity captured at the start is used because this dialog is about
                        // to dismiss itself.
                        MemberPrintHelper.printRechargeBill(activity, order, payType.name, memberCard.card_info.real_name);
                        if (listener != null) {
                            listener.onRecharged();
                        }
                        dismissSafely();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // A failed order lookup leaves the dialog open, although the deposit step
                        // has already succeeded.
                        progress.dismissSafely();
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                progress.dismissSafely();
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
