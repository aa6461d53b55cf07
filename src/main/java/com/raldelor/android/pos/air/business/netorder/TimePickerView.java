/*
 * A dialog that lets the user pick a time on a 24-hour TimePicker and hands it back as "HH:mm"
 * text. setTime must be called before the view is created, because onCreateView copies hour and
 * minute into the picker only once.
 */
package com.raldelor.android.pos.air.business.netorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

import java.util.Locale;

/**
 * 时间选择弹窗，时间格式 HH:mm。
 */
public class TimePickerView extends BaseDialogFragment {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String selectedTime);
    }

    private int hour = 0;
    private int minute = 0;
    private OnTimeSelectedListener listener;

    /**
     * "HH:mm"; text that does not parse keeps 00:00.
     */
    public void setTime(String time) {
        try {
            String[] parts = time.trim().split(":");
            // For "9:05" this gives hour 9 and minute 5. A missing colon, non-digit text or null
            // text throws, and the catch resets to 00:00. The values are not range-checked, so
            // "25:70" reaches the picker as is.
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        } catch (Exception e) {
            hour = 0;
            minute = 0;
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_time_picker, container, false);
        final TimePicker picker = (TimePicker) root.findViewById(R.id.tp_time_picker);
        picker.setIs24HourView(true);
        picker.setHour(hour);
        picker.setMinute(minute);
        root.findViewById(R.id.btn_time_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // %02d pads each part to two digits, so 9 and 5 become "09:05", and Locale.US
                    // keeps the digits ASCII. The dialog closes even when no listener is set.
                    listener.onTimeSelected(String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute()));
                }
                dismiss();
            }
        });
        return root;
    }
}
