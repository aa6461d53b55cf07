/*
 * Shows the outcome of activation and leads on to host binding. The text depends on the StateFlags
 * flag, which callers set beforehand. The one button replaces this whole activity with
 * BindHostActivity.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;

import unnamed.ResultCodes;
import unnamed.StateFlags;

public class ActiveResultFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Only the "com.raldelor.android.pos.dinner" package gets the full layout. Every other package
        // uses the air layout with the result text hidden.
        if (TextUtils.equals(getContext().getPackageName(), "com.raldelor.android.pos.dinner")) {
            view = inflater.inflate(ResultCodes.layout.active_result_layout, container, false);
        } else {
            view = inflater.inflate(ResultCodes.layout.active_result_air_layout, container, false);
            view.findViewById(ResultCodes.id.bind_result).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String str = "";
        // Flag on means this device is the store host; off means it is a secondary device. The
        // text is also set in the air layout, where it stays invisible.
        if (StateFlags.isFlagOn()) {
            str = "本机已设置为门店主机，将实时为您备份云端数据。\n您还可以添加更多设备作为副机。";
        } else {
            str = "本机已设置为门店副机。";
        }
        TextView resultView = (TextView) view.findViewById(ResultCodes.id.bind_result);
        resultView.setText(str);

        view.findViewById(ResultCodes.id.jump_bind_host).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostContext(), BindHostActivity.class);
                startActivity(intent);
                // Finishing the host activity after starting BindHostActivity removes the
                // activation screens from the task, so Back cannot return to them.
                getHostActivity().finish();
            }
        });


    }
}
