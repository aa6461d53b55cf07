/*
 * Shows a small draggable overlay button above other apps and, when it is tapped, opens the scan
 * dialog from FloatViewProcess at the button's position. The window manager, the inflated view and
 * its layout params are static fields of the singleton. The touch and click listeners therefore
 * read the position last written by a drag. createFloatView2 removes any earlier view before
 * adding a new one. removeFloatView detaches the view and drops the reference.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.xiaosan.R;

public class FloatScanBarView {

    private static WindowManager instance;
    private static LinearLayout floatView;
    private static TextView scanBarView;
    private static WindowManager.LayoutParams layoutParams;

    private static FloatScanBarView singleton = new FloatScanBarView();

    public static FloatScanBarView getInstance() {
        return singleton;
    }

    private FloatScanBarView() {
    }

    public void createFloatView2() {
        if (AppContext.getContext().getApplicationContext() == null) {
            return;
        }
        layoutParams = new WindowManager.LayoutParams();
        instance = (WindowManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // From API 24 the overlay needs the draw-over-apps permission; without it the method
        // returns before any earlier view is removed or a new one added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(AppContext.getContext())) {
                LogHelper.logSimple("4298", "FloatViewProcess -> createFloatView() 无权限返回");
                return;
            }
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        removeFloatView();
        floatView = (LinearLayout) LayoutInflater.from(AppContext.getContext().getApplicationContext()).inflate(R.layout.tv_scan_float_layout, null);
        // The view is added before the lookup below. Any view from an earlier call is removed
        // first, so only one view is attached at a time.
        instance.addView(floatView, layoutParams);
        scanBarView = (TextView) floatView.findViewById(R.id.tv_scan_tv_bar);
        scanBarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //更新浮动窗口位置参数 X、Y 坐标，相对于屏幕左上角的坐标
                layoutParams.x = (int) event.getRawX() - floatView.getWidth() / 2;
                // The view is centered on the finger and lifted 40 px: a touch at raw (300, 500)
                // on a 100x60 view places it at (250, 430).
                layoutParams.y = (int) event.getRawY() - floatView.getHeight() / 2 - 40;
                try {
                    // Errors from the layout update are printed and swallowed so the touch
                    // handling goes on.
                    instance.updateViewLayout(floatView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the event unconsumed, so a tap still reaches the click
                // listener below.
                return false;
            }
        });

        scanBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("showScanBarcodeDialog CurrentThread is " + Thread.currentThread().getName());
                // With no current activity a tap does nothing.
                if(BaseActivity.currentActivity!=null){
                    FloatViewProcess.getInstance().showPopupAt(BaseActivity.currentActivity, layoutParams.x, layoutParams.y);
                }
            }
        });
    }

    public void removeFloatView() {
        instance = (WindowManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The reference is cleared after removal, so a second call does not remove the same view
        // again.
        if (floatView != null && instance != null) {
            instance.removeView(floatView);
            floatView = null;
        }
    }
}
