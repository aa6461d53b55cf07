/*
 * A stepper with minus and plus buttons around a label that shows an integer. Each button computes
 * the next value and asks the NumberEditorListener whether to accept it. Only accepted values are
 * stored and shown, and the buttons are then enabled or disabled against min and max. A listener
 * must be set before any of the three views is clicked, since onClick calls it directly.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

public class NumberEditorView extends LinearLayout implements View.OnClickListener {
    private ImageButton minusButton;
    private ImageButton addButton;
    private TextView contentLabel;
    private NumberEditorListener listener;
    private int number = 0;
    /**
     * -1 in max or min means unset; while either is -1, updateButtons leaves both buttons as they
     * are, so -1 cannot serve as a real bound.
     */
    private int max = -1;
    private int min = -1;

    public NumberEditorView(Context context) {
        super(context);
        initView();
    }

    public NumberEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NumberEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_number_view, this);
        minusButton = (ImageButton) findViewById(R.id.mNumberMinusBtn);
        addButton = (ImageButton) findViewById(R.id.mNumberAddBtn);
        contentLabel = (TextView) findViewById(R.id.mNumberContentLabel);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        contentLabel.setOnClickListener(this);
        contentLabel.setText(number + "");
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mNumberContentLabel) {
            listener.onContentClick();

        } else if (i == R.id.mNumberMinusBtn) {
            int newValue = number - 1;
            // The listener, not min or max, decides whether a step is allowed; the bounds here
            // only enable or disable the buttons.
            boolean accept = listener.onMinus(this, number, newValue);
            if (accept) {
                number = newValue;
                setNumber(number);
            }
            updateButtons();

        } else if (i == R.id.mNumberAddBtn) {
            int newValue = number + 1;
            boolean accept = listener.onAdd(this, number, newValue);
            if (accept) {
                number = newValue;
                setNumber(number);
            }
            updateButtons();

        }
    }

    private void updateButtons() {
        if (min == -1 || max == -1) {
            return;
        }
        // For example, with min 1 and max 5, at 5 plus is disabled and minus enabled; at 1 it is
        // the reverse.
        minusButton.setEnabled(number > min);
        addButton.setEnabled(number < max);
    }

    public void setNumber(int num) {
        number = num;
        contentLabel.setText(number + "");
        updateButtons();
    }

    public int getNumber() {
        return number;
    }

    public void setOnNumberEditorClick(NumberEditorListener listener) {
        this.listener = listener;
    }

    /**
     * Setting a bound does not refresh the buttons; the new limits apply at the next setNumber or
     * click.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public interface NumberEditorListener {
        void onContentClick();

        boolean onMinus(View v, int oldValue, int newValue);

        boolean onAdd(View v, int oldValue, int newValue);
    }
}
