/*
 * Settles credit-account debt. On create, the screen puts the credit order list fragment in its
 * container, fills the payment spinner from the local payment table, and fills the account spinner
 * from the first page of server accounts. Picking an account fetches its limit and balance.
 * Settling packs the chosen account, the chosen payment, the typed amount and a fresh trade number
 * into a CrossPayPresenter and opens the V2 scan page with it. A successful payment reloads the
 * account figures and the order list.
 */
package com.raldelor.android.pos.business.cross;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayLauncher;
import com.raldelor.android.pos.component.cross.net.CreditAccount;
import com.raldelor.android.pos.component.cross.net.Response;
import com.raldelor.android.pos.db.business.PaymentDBModel;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.sqlite.base.DBSimpleUtil;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.CrossPayApi;
import unnamed.ToastUtils;

/**
 * 挂账销账（设置页打开）：标题栏、销账栏（账户、金额、扫码支付方式）加挂账单列表，列表不限账号，列出本店全部挂账单。
 */
public class CreditContainerActivity extends BaseActivity {

    private Spinner accountSpinner;
    private TextView debtLabel;
    private EditText amountEdit;
    private Spinner paymentSpinner;
    /**
     * Starts empty so settle can test isEmpty before the server answers. The server's result
     * replaces the whole list, and its order matches the account spinner positions.
     */
    private List<CreditAccount> accounts = new ArrayList<>();
    /**
     * Loaded once in onCreate. Spinner position i is payments.get(i), so this list and the spinner
     * names must keep the same order.
     */
    private List<PaymentDBModel> payments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_container);
        TitleBar titleBar = (TitleBar) findViewById(R.id.mTitleBar);
        titleBar.setTitle("挂账销账");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                finish();
            }
        });
        // A recreated activity gets its list back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_menufragment, new GuaOrderListFragment()).commit();
        }
        accountSpinner = (Spinner) findViewById(R.id.mCreditAccountSpinner);
        debtLabel = (TextView) findViewById(R.id.mCreditAccountDebtLabel);
        amountEdit = (EditText) findViewById(R.id.mCreditAmountEdt);
        paymentSpinner = (Spinner) findViewById(R.id.mCreditPaymentSpinner);
        // 销账走扫码支付(V2扫码页)
        payments = DBSimpleUtil.queryList("mwclient.sqlite", "select * from tbpayment where fsPaymentTypeId = '18' and fiStatus = '1' order by fsPaymentId", PaymentDBModel.class);
        // Names are added in query order, which keeps each spinner position aligned with the same
        // index in payments.
        List<String> paymentNames = new ArrayList<>();
        for (PaymentDBModel payment : payments) {
            paymentNames.add(payment.fsPaymentName);
        }
        paymentSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, paymentNames));
        // Every selection reloads the account figures, including the spinner's initial selection
        // once the account adapter is set, so the first account shows without a tap.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadAccount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.mCreditPayLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
        // Asks for page 1 with 30 rows, so only the first 30 accounts can be chosen. On failure,
        // accounts stays empty and settle refuses to run.
        CrossPayApi.listCreditAccounts(1, 30, new ResultCallback<Response<CreditAccount>>() {
            @Override
            public void onSuccess(Response<CreditAccount> response) {
                accounts = response.result;
                List<String> names = new ArrayList<>();
                for (CreditAccount account : accounts) {
                    names.add(account.fsCreditAccountName);
                }
                accountSpinner.setAdapter(new ArrayAdapter<>(CreditContainerActivity.this, android.R.layout.simple_spinner_item, names));
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * 显示所选账户的额度与可用余额
     */
    private void loadAccount() {
        // The account is taken from accounts at the spinner's current position. Its limit and
        // balance are then fetched fresh from the server instead of being read from the cached
        // list entry.
        CrossPayApi.getCreditAccount(accounts.get(accountSpinner.getSelectedItemPosition()).fsCreditAccountId, new ResultCallback<CreditAccount>() {
            @Override
            public void onSuccess(CreditAccount account) {
                // toPlainString keeps amounts out of exponent form; for example, a BigDecimal of
                // 1E+3 prints as 1000.
                debtLabel.setText("信用额度:" + account.fdCreditAmt.toPlainString() + " 可用余额:" + account.fdDebtAmt.toPlainString());
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * 销账：所选账户按输入金额经V2扫码页付款，成功后刷新账户与挂账单列表
     */
    private void settle() {
        // All three inputs are checked before any get() by spinner position. With an empty
        // accounts or payments list, those lookups would have no entry to return.
        if (accounts.isEmpty() || payments.isEmpty() || TextUtils.isEmpty(amountEdit.getText())) {
            ToastUtils.showToast("请选择账户、支付方式并输入销账金额");
            return;
        }
        BigDecimal amount;
        // Text such as 12.3.4 throws NumberFormatException here, and the settle stops with a
        // toast.
        try {
            amount = new BigDecimal(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showToast("请输入正确的销账金额");
            return;
        }
        PaymentDBModel payment = payments.get(paymentSpinner.getSelectedItemPosition());
        CrossPayPresenter presenter = new CrossPayPresenter(this);
        // Each settle attempt gets a new trade number: a random UUID with its hyphens removed,
        // giving 32 hex characters.
        presenter.setTradeNo(UUID.randomUUID().toString().replace("-", ""));
        presenter.setCreditAccount(accounts.get(accountSpinner.getSelectedItemPosition()));
        presenter.setPayment(payment);
        // Written fully qualified because this is the net-pay ResultCallback, whose failure
        // carries only a message string, not the imported base ResultCallback.
        presenter.setCallback(new com.raldelor.android.pos.business.pay.view.netpay.ResultCallback<BigDecimal>() {
            @Override
            public void onSuccess(BigDecimal canCrossAmt) {
                // The list fragment is found by its container id. This works both for the fragment
                // added in onCreate and for one the fragment manager restored after recreation.
                loadAccount();
                ((GuaOrderListFragment) getSupportFragmentManager().findFragmentById(R.id.main_menufragment)).refresh();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
        // 支付方式 4 支付宝(18001)、5 微信(18002)，同 NetPayLauncher.showNetPayDialog
        NetPayLauncher.showNetPayV2(getSupportFragmentManager(), amount, "18001".equals(payment.fsPaymentId) ? 4 : 5, android.R.id.content, presenter);
    }
}
