/*
 * Six-cell password display that shows one digit per TextView. initViews inflates the layout and
 * collects the cells in order, setPasswordDate fills them from a builder and clearPasswords blanks
 * them all.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

/**
 * 授权密码输入
 */
public class PermissionPasswordFragment extends LinearLayout {

    /**
     * Six cells, matching the six-digit limit the keypad handler enforces before calling
     * setPasswordDate.
     */
    TextView[] passwordViews = new TextView[6];

    public PermissionPasswordFragment(Context context) {
        super(context);
        initViews(context);
    }

    public PermissionPasswordFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_permission_password, this);

        TextView password0 = (TextView) findViewById(R.id.tv_password0);
        TextView password1 = (TextView) findViewById(R.id.tv_password1);
        TextView password2 = (TextView) findViewById(R.id.tv_password2);
        TextView password3 = (TextView) findViewById(R.id.tv_password3);
        TextView password4 = (TextView) findViewById(R.id.tv_password4);
        TextView password5 = (TextView) findViewById(R.id.tv_password5);
        passwordViews[0] = password0;
        passwordViews[1] = password1;
        passwordViews[2] = password2;
        passwordViews[3] = password3;
        passwordViews[4] = password4;
        passwordViews[5] = password5;

    }

    /**
     * Writes character i into cell i, so value must hold at most six characters. Cells past
     * value's length are not blanked, so showing a shorter value needs clearPasswords first; an
     * empty value changes nothing.
     */
    public void setPasswordDate(StringBuilder value) {
        if (value.length() > 0) {
            for (int i = 0; i < value.length(); i++) {
                String num = String.valueOf(value.charAt(i));
                passwordViews[i].setText(num);
            }
        }
    }

    public void clearPasswords() {

        for (int i = 0; i < passwordViews.length; i++) {
            passwordViews[i].setText("");
        }
    }


}
