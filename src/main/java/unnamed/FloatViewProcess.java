/*
 * Opens the scan dialog as an overlay near the floating button, and sends table calls to a TV.
 * showPopupAt loads the title text and fills in the shop id on a background task. Its callback
 * builds the dialog, sizes it to 30% of the screen height and a third of the width, and shifts it
 * toward the button's side of the screen. callTableOnTv loads the TV server address from
 * preferences when it is not set yet, then sends the call through a socket proxy.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.home.ScanBarcodeDialog;

public class FloatViewProcess {
    private static FloatViewProcess instance = new FloatViewProcess();

    public static FloatViewProcess getInstance() {
        return instance;
    }

    private FloatViewProcess() {
    }

    public void showPopupAt(final Context context, final int x, final int y) {
        if (context == null) {
            return;
        }
        TaskRunner.run(new BackgroundTask() {
            @Override
            public Object execute() {
                return loadHostName();
            }

            public String loadHostName() {
                String homeTitleName = PreferenceStore.getString(414);
                // The session's shop id is filled from preferences only when empty, as a side
                // effect of loading the title.
                if (TextUtils.isEmpty(PosSession.getInstance().shopGuid)) {
                    PosSession.getInstance().shopGuid = PreferenceStore.getString(104);
                }

                // A missing title becomes an empty string, so the dialog gets "" rather than null.
                return (TextUtils.isEmpty(homeTitleName)) ? "" : homeTitleName;
            }
        }, new TaskCallback<String>() {
            @Override
            public void onResult(String businessName) {
                final ScanBarcodeDialog dialog = new ScanBarcodeDialog(context);
                dialog.setBusinessName(businessName);
                if (dialog.getWindow() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Without the overlay permission on API 24 and up the dialog is built but
                        // never shown.
                        if (!Settings.canDrawOverlays(AppContext.getContext())) {
                            LogHelper.logSimple("4298", "FloatViewProcess -> createFloatView() 无权限返回");
                            return;
                        }
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                    }
                }
                // Screen dimensions come from the default display, reached through the current
                // activity's application.
                WindowManager manager = (WindowManager) BaseActivity.currentActivity.getApplication().getSystemService(Context.WINDOW_SERVICE);
                Display display = manager.getDefaultDisplay();
                int height = display.getHeight();
                int width = display.getWidth();

                int dialogHeight = (int) (height * 0.3);//dialog的高度为屏幕的30%
                int dialogWidth = (int) (width * 0.33);//dialog的宽度为屏幕的1/3
                int rawX = x;//浮动窗口X
                int rawY = y;//浮动窗口Y
                int dialogX;//dialog的X偏移
                int dialogY;//dialog的Y偏移

                // The offset is measured against half the width: on a 1200 px screen with a 396 px
                // dialog, x = 1000 gives 1000 - 600 - 198 = 202, and x = 100 gives 100 - 600 + 95
                // + 198 = -207; x is first clamped to 0..width.
                if (rawX > width / 2) {
                    //浮动窗口X 大于 屏幕宽度的一半
                    dialogX = (rawX > width ? width : rawX) - width / 2 - dialogWidth / 2;
                } else {
                    //浮动窗口X 不大于 屏幕宽度的一半
                    dialogX = (rawX < 0 ? 0 : rawX) + -width / 2 + 95 + dialogWidth / 2;

                }

                // The vertical offset follows the same scheme, with extra shifts of 75 or 95 px,
                // after clamping y to 0..height.
                if (rawY > height / 2) {
                    //浮动窗口Y 大于 屏幕高度的一半
                    dialogY = (rawY > height ? height : rawY) - height / 2 - dialogHeight / 2 + 75;
                } else {
                    //浮动窗口Y 不大于 屏幕高度的一半
                    dialogY = (rawY < 0 ? 0 : rawY) + -height / 2 + 95 + dialogHeight / 2;
                }

                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = dialogX;
                lp.y = dialogY;
                //清除焦点相关标志
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                //软键盘设置
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                // setFlags changes only bits inside the mask, so this call clears
                // FLAG_ALT_FOCUSABLE_IM, and FLAG_NOT_FOCUSABLE, outside the mask, is not set.
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // A transparent background leaves only the dialog's own layout visible.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

                lp.height = dialogHeight;
                lp.width = dialogWidth;
                dialog.getWindow().setAttributes(lp);

                // Touching outside the dialog closes it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    public void callTableOnTv(String phoneNum, String tableName) {
        // The address is kept in a static field after the first load, so later calls skip the
        // preference read; with no stored address a toast asks for the TV IP and nothing is sent.
        if (TextUtils.isEmpty(ServerConfig.serverIp)) {
            ServerConfig.serverIp = PreferenceStore.getString(415);
            if (TextUtils.isEmpty(ServerConfig.serverIp)) {
                ToastUtils.showToast("请先指定电视机IP地址");
                return;
            }
        }
        LogHelper.logSimple("", "电视叫号：" + tableName);
        // The table name and phone number go to callNumber, with an empty string as the third
        // argument.
        SocketProxyFactory.create(TvCallService.class).callNumber(tableName, phoneNum, "");
    }
}
