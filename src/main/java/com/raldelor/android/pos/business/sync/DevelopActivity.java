/*
 * Developer screen with two actions. One saves a base server URL through ServerUrls2. The other
 * starts the auto-order simulator with a run count and a dish count read from text fields.
 */
package com.raldelor.android.pos.business.sync;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.xiaosan.R;

import unnamed.ServerUrls2;
import unnamed.ToastUtils;

/**
 * 开发者页(action com.raldelor.android.pos.dev)：设置非正式环境的服务地址(991)，模拟自动下单。
 */
public class DevelopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop_layout);
        final EditText urlInput = (EditText) findViewById(R.id.dev_url_input);
        // Shows the current base URL so it can be edited in place.
        urlInput.setText(ServerUrls2.getBaseUrl());
        Button saveUrl = (Button) findViewById(R.id.dev_save_url);
        saveUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerUrls2.setBaseUrl(urlInput.getText().toString().trim());
                // Reads the URL back after saving, so the toast shows the value that was actually
                // stored.
                ToastUtils.showToast("当前地址: " + ServerUrls2.getBaseUrl());
            }
        });
        final EditText timesInput = (EditText) findViewById(R.id.dev_times_input);
        final EditText dishesInput = (EditText) findViewById(R.id.dev_dishes_input);
        Button simulate = (Button) findViewById(R.id.dev_simulate);
        simulate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are parsed when the button is clicked, not when the screen opens.
                DevAutoOrderSimulator.startSimulation(toInt(timesInput), toInt(dishesInput));
            }
        });
    }

    private static int toInt(EditText input) {
        try {
            return Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric input falls back to 1, so "abc" gives 1, while negative numbers
            // pass through unchanged.
            return 1;
        }
    }
}
