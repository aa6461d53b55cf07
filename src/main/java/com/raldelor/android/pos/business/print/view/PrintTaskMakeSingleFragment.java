/*
 * Dialog that previews one print task as HTML in a WebView and, after a second confirmation, sends
 * a reprint command for it. setTaskData has to run before the view is created: bindViews reads the
 * button text and onViewCreated renders the stored report data. Rendering reads the asset named by
 * the data's "uri" key and fills it through TemplateRenderer. Confirming logs the reprint, tags
 * the task with the operator name and sends an "xmpp/reprint" command on a background task, while
 * the dialog closes immediately.
 */
package com.raldelor.android.pos.business.print.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppInfo;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.localpush.LocalPushSender;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppLog;
import unnamed.AssetUtils;
import unnamed.BackgroundTask;
import unnamed.ClickThrottle;
import unnamed.ContextUtils;
import unnamed.TaskRunner;
import unnamed.TemplateRenderer;
import unnamed.ToastUtils;

/**
 * 重打单个任务
 */
public class PrintTaskMakeSingleFragment extends BaseDialogFragment {
    private WebView previewWebView;
    /**
     * Empty by default, so renderReport does nothing if setTaskData was never called.
     */
    private JSONObject reportData = new JSONObject();

    public PrintTaskDBModel printTask = null;
    private String rightButtonText;

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_makesingle, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rendering waits until the view exists because it writes into previewWebView.
        renderReport(reportData);
    }

    private void bindViews(View view) {
        previewWebView = view.findViewById(R.id.wv_report_preview);
        Button btnLeft = view.findViewById(R.id.leftBtn);
        Button btnRight = view.findViewById(R.id.rightBtn);
        // Weight 1 lets the preview take the remaining space of its linear parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        previewWebView.setLayoutParams(params);
        ContextUtils.init(getBaseActivity());
        // 适应分辨率
        final LinearLayout frameLayout = view.findViewById(R.id.fragment_root);
        // Posted so the root's layout params exist once it is attached. The dialog width becomes a
        // third of the screen, e.g. 1920 gives 640. The cast requires the root's parent to give it
        // FrameLayout params.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.width = AppInfo.screenWidth / 3;
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                frameLayout.setLayoutParams(layoutParams);
            }
        });
        btnLeft.setOnClickListener(buttonClickListener);
        btnRight.setOnClickListener(buttonClickListener);
        // The text comes from setTaskData's title and is null if that was never called.
        btnRight.setText(rightButtonText);
    }

    /**
     * Stores the title, the task and the report data for the view to use when it is created.
     */
    public void setTaskData(String title, PrintTaskDBModel task, JSONObject jsonObject) {
        rightButtonText = title;
        this.printTask = task;
        this.reportData = jsonObject;
    }

    public void renderReport(JSONObject reportData) {
        this.reportData = reportData;
        if (!reportData.isEmpty()) {
            // The value read here is the asset's text at the "uri" path, and that text is passed
            // as the template.
            String templatePath = AssetUtils.readAssetText(getHostContext(), (String) reportData.get("uri"));
            //模板渲染
            TemplateRenderer template = new TemplateRenderer();
            String htmlData = template.setTemplate(templatePath)
                    .setData(reportData)
                    .render();
            // An empty render only shows a toast, and the WebView keeps whatever visibility it
            // had.
            if (TextUtils.isEmpty(htmlData)) {
                ToastUtils.showToast(R.string.message_temp_not_look);
            } else {
                previewWebView.setVisibility(View.VISIBLE);
                previewWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause to the WebView so it pauses its own work too.
        if (previewWebView != null) {
            previewWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView that onPause paused.
        if (previewWebView != null) {
            previewWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and emptied before destroy is called.
        if (previewWebView != null) {
            ViewGroup parent = (ViewGroup) previewWebView.getParent();
            if (parent != null) {
                parent.removeView(previewWebView);
            }
            previewWebView.removeAllViews();
            previewWebView.destroy();
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.leftBtn:
                    // The left button closes without reprinting.
                    dismissSafely();
                    break;
                case R.id.rightBtn://点击重打
                    AppLog.writeSimpleLog("点击重打 " + printTask.fiPrintNo, "1000");
                    // Taps inside the throttle interval do not open another confirmation.
                    if (ClickThrottle.checkInterval()) {

                        DialogHelper.showTitledMessageWithTwoCallbacks(PrintTaskMakeSingleFragment.this.getBaseActivity(),
                                PrintTaskMakeSingleFragment.this.getStringRes(R.string.message_confirm_reppear),
                                PrintTaskMakeSingleFragment.this.getStringRes(R.string.shutdowm),
                                PrintTaskMakeSingleFragment.this.getStringRes(R.string.confirm),
                                new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // The message is resolved now, on the UI thread, because
                                        // dismissSafely below runs before the background task, and
                                        // the fragment may no longer be attached when it executes.
                                        final String inaccessibleText = getString(R.string.message_inaccessible);
                                        TaskRunner.execute(new BackgroundTask() {
                                            @Override
                                            public Object doInBackground() {
                                                if (printTask != null) {
                                                    AppLog.writeLog(String.format("重打%s", printTask.fsReportName), printTask.fsSellNo, "", "11001", printTask);

                                                    // The reprint marker names the current user, e.g.
                                                    // user "cashier01" gives "(重打-cashier01)".
                                                    printTask.titleRemind = "(重打-" + PosSession.getInstance().currentUser.fsUserName + ")";
                                                    // The command carries the task's print number as a
                                                    // string, the task's host id and the current user
                                                    // name.
                                                    LocalPushSender.sendCommand("xmpp/reprint", String.valueOf(printTask.fiPrintNo), printTask.fsHostId, PosSession.getInstance().currentUser.fsUserName);
                                                    // When printAtOnce is false, the user is told the
                                                    // named printer is unavailable.
                                                    if (!printTask.printAtOnce) {
                                                        // 任务未能立即打印时提示打印机不可用
                                                        ToastUtils.showToast(inaccessibleText + printTask.fsPrinterName);
                                                    }
                                                }
                                                return null;
                                            }
                                        });
                                        // The dialog closes without waiting for the background
                                        // task to finish.
                                        dismissSafely();
                                    }
                                }, new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // Cancelling the confirmation also closes this preview
                                        // dialog.
                                        dismissSafely();
                                    }
                                });
                    }
                    break;
            }
        }
    };


}
