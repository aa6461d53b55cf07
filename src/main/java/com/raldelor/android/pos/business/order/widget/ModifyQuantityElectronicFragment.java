/*
 * Reads weight from a USB scale and turns it into the item's order unit before handing it to the
 * count listener. setItem must run before the view is built: it stores the item and listener and
 * sets the shared grams-per-unit ratio, either at once or when an asynchronous rate lookup
 * returns. bindViews then starts the scale connector, whose readings arrive as messages on
 * WeighHandler and are shown both as the raw weight divided by 1000 and as a converted quantity.
 * Connection events and bad readings switch the layout between the reading view and a manual-input
 * prompt, and in that prompt the right button hands over to the retry callback instead of saving.
 */
package com.raldelor.android.pos.business.order.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.mwscale.utils.USBEleConfig;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger;
import unnamed.ObjectCache;
import unnamed.ResultCallback3;
import unnamed.ResultCallback5;
import unnamed.ScaleDataReader;
import unnamed.UsbScaleConnector;
import unnamed.WeightUnits;

public class ModifyQuantityElectronicFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 显示电子称重量的控件
     */
    private TextView weightText;
    /**
     * 重量转换之后
     */
    private TextView weightConvertText;
    /**
     * 用来显示对照克换算之后的计量单位
     */
    private TextView unitText;
    /**
     * 显示电子称可以连接 但是称毛 非法数据 的时候，显示
     */
    private LinearLayout remindLayout;
    /**
     * 电子称连接成功  显示
     */
    private RelativeLayout showLayout;
    private Button leftButton;
    private Button rightButton;
    private UsbScaleConnector scaleReader;
    private WeighHandler weighHandler;
    private ResultCallback3 retryCallback;
    private OnCountConfirmListener countCallback = null;
    /**
     * Grams per order unit, static so it is shared by every instance; -1 means not yet known, and
     * handleWeight shows no reading until it is set.
     */
    private static double unitRatio = -1;
    private MenuItem menuItem = null;
    /**
     * Set only on the UI thread; decides whether the right button saves a reading or falls back to
     * the keyboard.
     */
    private boolean scaleConnected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modify_electronic_layout, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        weightText = (TextView) view.findViewById(R.id.tv_electronic_weight);
        weightConvertText = (TextView) view.findViewById(R.id.tv_electronic_weight_converstion);
        unitText = (TextView) view.findViewById(R.id.tvMenuUnitAfter);
        remindLayout = (LinearLayout) view.findViewById(R.id.ll_remind);
        showLayout = (RelativeLayout) view.findViewById(R.id.rl_show);
        leftButton = (Button) view.findViewById(R.id.leftBtn);
        rightButton = (Button) view.findViewById(R.id.rightBtn);
        // Registering even a null listener makes the container clickable, so taps on it are
        // consumed instead of reaching views behind it.
        view.findViewById(R.id.containerLayout)
                .setOnClickListener(null);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (menuItem != null) {
            unitText.setText(menuItem.currentUnit.fsOrderUint);
        }
        // The handler is created on the thread running onCreateView, so the scale messages it
        // receives are handled there.
        weighHandler = new WeighHandler();
        try {
            scaleReader = new UsbScaleConnector(getHostContext(), weighHandler);
            // A saved scale configuration, if any, overrides the connector's defaults before
            // start.
            USBEleConfig config = ObjectCache.getObject(getContext(), "mwscale_usb_config", USBEleConfig.class);
            if (config != null) {
                scaleReader.setConfig(config);
            }
            scaleReader.setConnectionCallback(new UsbScaleConnector.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // View changes and the flag update are posted to the UI thread, whatever
                    // thread the connector calls back on.
                    getBaseActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLayout.setVisibility(View.VISIBLE);
                            remindLayout.setVisibility(View.GONE);
                            leftButton.setText("关闭");
                            rightButton.setText("保存");
                            scaleConnected = true;
                        }
                    });
                }

                @Override
                public void onDisconnected() {
                    showManualInput();
                }
            });
            String selectSymol = ObjectCache.getObject(getContext(), "USB_SERIAL_DEVICE_KEY", String.class);
            // With no saved serial device name the connector starts with its own choice; otherwise
            // that name is set first.
            if (TextUtils.isEmpty(selectSymol)){
                Logger.log("selectSymol-->" + selectSymol);
                scaleReader.start();
            }else{
                Logger.log("selectSymol1-->" + selectSymol);
                scaleReader.setDeviceName(selectSymol);
                scaleReader.start();
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            e.printStackTrace();
        }
    }

    public void setItem(final MenuItem item, OnCountConfirmListener countCallback) {
        this.countCallback = countCallback;
        this.menuItem = item;
        // A non-negative result is a direct grams-per-unit ratio; a negative one means the rate
        // must be looked up, and until that callback returns unitRatio keeps its previous value.
        Double t = WeightUnits.toGrams(item.currentUnit.fsOrderUint);
        // 能直接换算的单位在这里取到对应的 倍率
        if (t >= 0) {
            unitRatio = t;
        } else {
            ScaleDataReader.loadTransRate(getBaseActivity(), item.currentUnit.fsOrderUint, new ResultCallback5<Double>() {
                @Override
                public void onResult(Double result) {
                    Logger.log("返回的规则-->"+result);
                    if (result <= 0) {
                        // 如果查询不出来倍率，默认返回 500
                        unitRatio = 500;
                    } else {
                        unitRatio = result;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                removeSelf();
                break;
            case R.id.rightBtn:
                confirmQuantity();
                break;
            default:
                break;
        }
    }

    private void confirmQuantity() {
        if (!scaleConnected) {
            // Without a scale, the right button reads as manual weighing and opens the keyboard
            // dialog; this fragment still closes below.
            retryCallback.onResult();
        } else {
            String weightString = weightConvertText.getText().toString().trim();
            if (!TextUtils.isEmpty(weightString)) {
                BigDecimal num = new BigDecimal(weightString);
                // 判斷統計的數量是否大於等於0
                if (num.compareTo(BigDecimal.ZERO) >= 0) {
                    // The listener gets the item's current quantity and the new one; a negative or
                    // empty reading is sent as zero.
                    countCallback.onConfirm(menuItem.menuBiz.buyNum, new BigDecimal(weightString));
                } else {
                    countCallback.onConfirm(menuItem.menuBiz.buyNum, BigDecimal.ZERO);
                }
            } else {
                countCallback.onConfirm(menuItem.menuBiz.buyNum, BigDecimal.ZERO);
            }

        }
        removeSelf();
    }

    /**
     * 显示电子称可以连接 但是称毛 非法数据 的时候，显示
     */
    private void showManualInput() {
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLayout.setVisibility(View.GONE);
                remindLayout.setVisibility(View.VISIBLE);
                leftButton.setText(R.string.shutdowm);
                rightButton.setText(R.string.setting_manual_weighing);
                scaleConnected = false;
            }
        });
    }

    private void handleWeight(Message m) {
        String weight = (String) m.obj;
        // Dots are dropped, so the digits are read as one whole number: "1.250" becomes 1250,
        // which weightText shows as 1.25 and, with a ratio of 500, weightConvertText shows as
        // 2.500.
        weight = weight.replace(".", "");
        if (TextUtils.isEmpty(weight)) {
            return;
        }
        if (isNumeric(weight)) {
            if (unitRatio < 0) {
                Logger.log("没有匹配到合适的单位规格");
            } else {
                BigDecimal bigDecimal = new BigDecimal(weight);
                Logger.log("bigDecimal", bigDecimal + "");
                weightText.setText(bigDecimal.divide(new BigDecimal(1000)) + "");
                // Rounded half up to three decimals, so a ratio that does not divide evenly still
                // gives a finite result.
                weightConvertText.setText(bigDecimal.divide(new BigDecimal(unitRatio), 3, BigDecimal.ROUND_HALF_UP) + "");
            }
        } else {
            // A reading with any non-digit, such as a minus sign, drops to manual input and stops
            // the connector; clearing the field keeps onDestroy from stopping it again.
            showManualInput();
            if (scaleReader != null) {
                scaleReader.stop();
                scaleReader = null;
            }
        }


    }

    public void setRetryCallback(ResultCallback3 callback) {
        retryCallback = callback;
    }

    private boolean isNumeric(String str) {
        // An empty string also matches; handleWeight skips an empty reading before this.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scaleReader != null) {
            scaleReader.stop();
            scaleReader =null;
        }
    }

    private class WeighHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // What 0 carries a weight string; what 1 and 2 both switch to manual input.
            switch (msg.what) {
                case 0:
                    handleWeight(msg);
                    break;
                case 1:
                case 2:
                    showManualInput();
                    break;
            }
        }
    }
}
