/*
 * Builds a number pad from the count_keyboard layout with digits, a decimal point, Cancel, C and
 * Enter, and reports each press to one listener as the string stored in that button's tag.
 * initView tags and wires every button, then turns the decimal point on by default.
 * setSupportFloat can later switch that key off or back on. onClick forwards the tag unchanged,
 * leaving what each key means to the listener.
 */
package com.raldelor.android.pos.business.personcount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldelor.myd.xiaosan.R;

public class CountKeyboard extends LinearLayout implements View.OnClickListener {

    private OnKeyListener listener;

    /**
     * Kept as a field because setSupportFloat changes it after setup.
     */
    private Button dotButton;

        public CountKeyboard(Context context) {
            super(context);
            initView(context);
        }

    public CountKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The inflated layout must contain every id looked up below, since the buttons are used
        // without null checks.
        View.inflate(context, R.layout.count_keyboard, this);

        Button one_btn = (Button) findViewById(R.id.btn_1);
        Button two_btn = (Button) findViewById(R.id.btn_2);
        Button three_btn = (Button) findViewById(R.id.btn_3);
        Button four_btn = (Button) findViewById(R.id.btn_4);
        Button five_btn = (Button) findViewById(R.id.btn_5);
        Button six_btn = (Button) findViewById(R.id.btn_6);
        Button seven_btn = (Button) findViewById(R.id.btn_7);
        Button eight_btn = (Button) findViewById(R.id.btn_8);
        Button nine_btn = (Button) findViewById(R.id.btn_9);
        Button zero_btn = (Button) findViewById(R.id.btn_0);
        dotButton = (Button) findViewById(R.id.btn_dot);
        Button cancel_btn = (Button) findViewById(R.id.btn_cancel);
        Button cbtn = (Button) findViewById(R.id.btn_C);
        Button enter_btn = (Button) findViewById(R.id.btn_E);


        one_btn.setTag("1");
        one_btn.setOnClickListener(this);
        two_btn.setTag("2");
        two_btn.setOnClickListener(this);
        three_btn.setTag("3");
        three_btn.setOnClickListener(this);
        four_btn.setTag("4");
        four_btn.setOnClickListener(this);
        five_btn.setTag("5");
        five_btn.setOnClickListener(this);
        six_btn.setTag("6");
        six_btn.setOnClickListener(this);
        seven_btn.setTag("7");
        seven_btn.setOnClickListener(this);
        eight_btn.setTag("8");
        eight_btn.setOnClickListener(this);
        nine_btn.setTag("9");
        nine_btn.setOnClickListener(this);
        zero_btn.setTag("0");
        zero_btn.setOnClickListener(this);
        dotButton.setTag(".");
        dotButton.setOnClickListener(this);
        cancel_btn.setTag("Cancel");
        cancel_btn.setOnClickListener(this);
        enter_btn.setTag("Enter");
        enter_btn.setOnClickListener(this);
        cbtn.setTag("C");
        cbtn.setOnClickListener(this);

        // The dot starts enabled; a host that wants whole numbers only calls
        // setSupportFloat(false) afterwards.
        setSupportFloat(true);
    }

    /**
     * A later call replaces the listener; null silences the pad.
     */
    public void setKeyBoardClickListener(OnKeyListener keyBoardClickListener) {
        this.listener = keyBoardClickListener;
    }

    @Override
    public void onClick(View view) {
        Button btn = (Button) view;

        view.getId();

        // Without a listener, presses are dropped.
        if (null != listener) {
            listener.onKeyClick((String) btn.getTag());
        }
    }

    public interface OnKeyListener {
        void onKeyClick(String key);
    }

    /**
     * 设置支持float类型 小数点键可用或不可用
     *
     * @param isSupportFloat true ：可用 false ：不可用
     */
    public void setSupportFloat(boolean isSupportFloat) {
        // Enabling re-attaches the click listener that the disabled branch removed, so toggling
        // off and on again restores dot presses.
        if (isSupportFloat) {
            dotButton.setEnabled(true);
            dotButton.setTag(".");
            dotButton.setOnClickListener(this);
        } else {
            dotButton.setEnabled(false);
            // With the listener cleared, dot presses no longer reach onClick.
            dotButton.setOnClickListener(null);
        }
    }

}
