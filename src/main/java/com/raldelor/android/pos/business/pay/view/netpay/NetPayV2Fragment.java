/*
 * Scan-to-pay screen: it waits for a payment code typed into codeEdit, sends the code to a
 * NetPayProcessor and shows the outcome. Text changes are debounced through inputHandler. Once
 * input has been unchanged for 300 ms, the code is read, the screen switches to the sending state
 * and the processor is called. The waiting, sending and result states also attach or detach the
 * text watcher, so typing is ignored while a payment is in flight. Retry either re-sends the
 * stored code or asks the processor to retry, depending on processor.state. setAmount and
 * setProcessor must be called before the view is created.
 */
package com.raldelor.android.pos.business.pay.view.netpay;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;

import unnamed.Logger;
import unnamed.RotateAnimationHelper;

public class NetPayV2Fragment extends BaseFragment {
    /**
     * Shown as zero if setAmount is never called.
     */
    private BigDecimal amount = BigDecimal.ZERO;
    private int payType;
    /**
     * Every charge and retry goes through this, so it must be set before the first input arrives.
     */
    private NetPayProcessor processor;

    // View
    private ImageView closeImage;
    private EditText codeEdit;
    private TextView priceLabel;
    private ImageView statusImage;
    private TextView statusNameLabel;
    private TextView resultLabel;
    private TextView retryLabel;

    /**
     * Last code read from the edit box; retry re-sends it when processor.state is 0.
     */
    private String code;
    /**
     * Created with no explicit Looper, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // showSending runs first because it removes the watcher; the setText("") below
            // therefore cannot schedule a second payment.
            showSending();
            code = codeEdit.getText().toString().trim();
            pay(code, amount);
            // Empties the field so the next scan starts from a blank box.
            codeEdit.setText("");
        }
    };
    public TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Debounce: each change cancels the pending message and posts a new one 300 ms later.
            // For example, characters arriving 50 ms apart trigger one payment 300 ms after the
            // last character.
            inputHandler.removeMessages(0);
            Logger.log("----" + charSequence.toString().trim());
            inputHandler.sendEmptyMessageDelayed(0, 300L);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private void pay(String code, BigDecimal amount) {
        // Success and failure both go to showResult, so the two outcomes differ only in message
        // text; onClose removes this fragment.
        processor.startPayment(code, amount, new NetPayProcessor.NetPayCallback() {
            @Override
            public void onSuccess(String message) {
                showResult(message);
            }

            @Override
            public void onFailure(String message) {
                showResult(message);
            }

            @Override
            public void onClose() {
                closePage();
            }
        });
    }

    private void removeInputWatcher() {
        codeEdit.removeTextChangedListener(inputWatcher);
    }

    private void addInputWatcher() {
        // Focus is requested so that incoming keystrokes land in codeEdit.
        codeEdit.requestFocus();
        codeEdit.addTextChangedListener(inputWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.net_pay_layout_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.performClick();
        bindViews(view);
        showAmount();
    }

    private void bindViews(View view) {
        closeImage = (ImageView) view.findViewById(R.id.mNetPayCloseImg);
        codeEdit = (EditText) view.findViewById(R.id.mNetPayCodeEdt);
        priceLabel = (TextView) view.findViewById(R.id.mNetPayPriceLabel);
        statusImage = (ImageView) view.findViewById(R.id.mNetPayStatusImg);
        statusNameLabel = (TextView) view.findViewById(R.id.mNetPayStatusNameLabel);
        resultLabel = (TextView) view.findViewById(R.id.mNetPayResultLabel);
        retryLabel = (TextView) view.findViewById(R.id.mNetPayRetryLabel);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });

        retryLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSending();
                // State 0 runs a full payment again with the stored code; any other state calls
                // retryPayment, which receives no code.
                if (processor.state == 0) {
                    pay(code, amount);
                } else {
                    processor.retryPayment(new NetPayProcessor.NetPayCallback() {
                        @Override
                        public void onSuccess(String message) {
                            showResult(message);
                        }

                        @Override
                        public void onFailure(String message) {
                            showResult(message);
                        }

                        @Override
                        public void onClose() {
                            closePage();
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示待支付金额
     */
    private void showAmount() {
        // toPlainString avoids exponent notation: an amount of 1E+2 is shown as "100".
        priceLabel.setText(amount.toPlainString());
        showWaiting();
    }

    /**
     * 等待扫码
     */
    public void showWaiting() {
        // Re-attaching the watcher lets the next input start a payment.
        addInputWatcher();

        // 显示状态图片
        statusImage.setBackgroundResource(R.drawable.waitting_scan);
        ((AnimationDrawable) statusImage.getBackground()).start();
        // 显示状态名
        statusNameLabel.setVisibility(View.VISIBLE);
        statusNameLabel.setText("等待扫码...");

        // 隐藏结果
        resultLabel.setVisibility(View.GONE);

        // 隐藏重试
        retryLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * 正在付款
     */
    public void showSending() {
        // Detaching stops further input from starting another payment while this one is pending.
        removeInputWatcher();

        // 显示支付中图片
        statusImage.setBackgroundResource(R.drawable.waitting_pay1);
        statusImage.setVisibility(View.VISIBLE);
        RotateAnimationHelper.startRotateAnimation(statusImage, getContext());

        // 显示状态名
        statusNameLabel.setVisibility(View.VISIBLE);
        statusNameLabel.setText("正在发送扣款指令...");

        // 隐藏结果
        resultLabel.setVisibility(View.INVISIBLE);

        // 隐藏重试
        retryLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示结果
     */
    public void showResult(String message) {
        // The result state re-enables input, so a new code can be entered without pressing retry.
        addInputWatcher();
        // 隐藏状态名
        statusNameLabel.setVisibility(View.GONE);
        // 隐藏状态图片
        statusImage.setVisibility(View.INVISIBLE);
        statusImage.setImageResource(0);
        // Stops the rotation started in showSending.
        statusImage.clearAnimation();

        // 显示结果
        resultLabel.setVisibility(View.VISIBLE);
        resultLabel.setText(message);

        // 显示重试
        retryLabel.setVisibility(View.VISIBLE);
    }

    public void closePage() {
        removeSelf();
    }

    public void setAmount(BigDecimal amount, int payType) {
        this.amount = amount;
        this.payType = payType;
    }

    public void setProcessor(NetPayProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending debounce message so it cannot call pay or touch views after they are
        // gone.
        inputHandler.removeMessages(0);
    }

}
