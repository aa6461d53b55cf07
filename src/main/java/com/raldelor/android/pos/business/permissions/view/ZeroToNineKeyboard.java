/*
 * Builds a twelve-key number pad from the zero_to_nine_keyboard layout and reports each press to
 * one registered listener as a string key. initView tags each button with its key and routes every
 * click to onClick, which forwards the tag. The keys are the digits "0" to "9", "C" and "Enter";
 * what they mean is left to the listener.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldelor.myd.xiaosan.R;

public class ZeroToNineKeyboard extends LinearLayout implements View.OnClickListener {

    private OnNumberKeyListener listener;

    public ZeroToNineKeyboard(Context context) {
        super(context);
        initView(context);
    }

    public ZeroToNineKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view and must define every button id below, since each
        // lookup result is used without a null check.
        View.inflate(context, R.layout.zero_to_nine_keyboard, this);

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
        Button delete_btn = (Button) findViewById(R.id.btn_C);
        Button enter_btn = (Button) findViewById(R.id.btn_E);


        // The tag is the string handed to the listener, so changing a tag changes what callers
        // receive.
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
        enter_btn.setTag("Enter");
        enter_btn.setOnClickListener(this);
        delete_btn.setTag("C");
        delete_btn.setOnClickListener(this);

    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops reporting.
     */
    public void setKeyBoardClickListener(OnNumberKeyListener keyBoardClickListener) {
        this.listener = keyBoardClickListener;
    }

    @Override
    public void onClick(View view) {
        Button btn = (Button) view;

        view.getId();

        // Presses made while no listener is set are dropped.
        if (null != listener) {
            listener.onKeyClick((String) btn.getTag());
        }
    }

    public interface OnNumberKeyListener {
        void onKeyClick(String key);
    }
}
