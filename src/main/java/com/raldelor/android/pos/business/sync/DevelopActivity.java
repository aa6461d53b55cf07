package com.raldelor.android.pos.business.sync;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldelor.android.pos.base.BaseActivity;

import unnamed.ServerUrls2;
import unnamed.ToastUtils;

/**
 * 开发者页(action com.raldelor.android.pos.dev)：设置非正式环境的服务地址(991)，模拟自动下单。
 */
public class DevelopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText urlInput = new EditText(this);
        urlInput.setText(ServerUrls2.getBaseUrl());
        Button saveUrl = new Button(this);
        saveUrl.setText("保存服务地址");
        saveUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerUrls2.setBaseUrl(urlInput.getText().toString().trim());
                ToastUtils.showToast("当前地址: " + ServerUrls2.getBaseUrl());
            }
        });
        final EditText timesInput = new EditText(this);
        timesInput.setHint("下单次数");
        timesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText dishesInput = new EditText(this);
        dishesInput.setHint("每单菜品数");
        dishesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button simulate = new Button(this);
        simulate.setText("模拟自动下单");
        simulate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevAutoOrderSimulator.startSimulation(toInt(timesInput), toInt(dishesInput));
            }
        });
        root.addView(urlInput);
        root.addView(saveUrl);
        root.addView(timesInput);
        root.addView(dishesInput);
        root.addView(simulate);
        setContentView(root);
    }

    private static int toInt(EditText input) {
        try {
            return Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
