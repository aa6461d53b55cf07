/*
 * Every screen built on this class records itself in the static currentActivity while resumed, and
 * on destroy clears that entry only if it still points to itself. Touch blocking is static and
 * shared by all screens: lockTouch sets the flag at once, unlockTouchDelayed clears it 300 ms
 * later on the main looper, and dispatchTouchEvent swallows every touch while the flag is set. The
 * host getters let fragments and views use the activity as their ActivityHost.
 */
package com.raldelor.android.pos.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import unnamed.IntCallback;

/**
 * Base of the app's screens: it hosts fragments (see FragmentHelper), remembers the screen in front,
 * can lock touch while a progress dialog shows and passes Back to the fragment on top first.
 */
public class BaseActivity extends AppCompatActivity implements ActivityHost, View.OnClickListener {

    /**
     * 当前显示的Activity
     */
    public static BaseActivity currentActivity;

    /**
     * Shared by all BaseActivity instances, so one lock covers whichever screen is in front.
     */
    private static boolean touchLocked = false;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Runnable UNLOCK = new Runnable() {
        @Override
        public void run() {
            touchLocked = false;
        }
    };

    private IntCallback permissionCallback;

    /**
     * 加载中时屏蔽触摸
     */
    public static void lockTouch() {
        // A pending UNLOCK is removed first, so an unlock scheduled for an earlier dialog cannot
        // clear this new lock.
        MAIN.removeCallbacks(UNLOCK);
        touchLocked = true;
    }

    /**
     * Unlocks a moment later, so the tap that closed the dialog does not reach the page.
     */
    public static void unlockTouchDelayed() {
        MAIN.removeCallbacks(UNLOCK);
        // Removing before posting keeps at most one UNLOCK pending; repeated calls move the unlock
        // to 300 ms after the last call.
        MAIN.postDelayed(UNLOCK, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen metrics are loaded before initData, so subclasses can use them there.
        DisplayHelper.loadScreenMetrics(this);
        initData();
    }

    /**
     * 初始化页面，onCreate中调用
     */
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the screen that came to the front most recently wins.
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed after another one came to the front must not clear the newer screen's
        // entry.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While locked, the event is reported as consumed and never reaches any view.
        return touchLocked || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Back goes to the visible fragment on top first; it falls through when that one does not
     * consume it.
     */
    @Override
    public void onBackPressed() {
        java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the last entry of getFragments and stops at the first visible fragment,
        // whether or not it handles Back; null and hidden entries are skipped. E.g. with visible
        // fragment B added over visible fragment A, only B is asked.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.isVisible()) {
                if (f instanceof BackPressHandler && ((BackPressHandler) f).handleBackPress()) {
                    return;
                }
                // A visible fragment that is not a BackPressHandler, or that returns false, ends
                // the walk, so the fragments below it are never asked and the activity handles
                // Back.
                break;
            }
        }
        super.onBackPressed();
    }

    /**
     * Asks for the permissions; the callback gets PERMISSION_GRANTED only when all were granted.
     */
    public void requestPermissions(String[] permissions, IntCallback callback) {
        // Only one callback is held; a second request made before the first result arrives
        // replaces it.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback == null) {
            return;
        }
        // An empty result array, which Android gives for an interrupted request, counts as denied;
        // otherwise any single denial wins, e.g. granted plus denied gives PERMISSION_DENIED.
        int result = grantResults.length == 0 ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                result = PackageManager.PERMISSION_DENIED;
            }
        }
        // The field is cleared before the call, so the callback can start a new request without
        // that request's callback being wiped afterwards.
        IntCallback callback = permissionCallback;
        permissionCallback = null;
        callback.accept(result);
    }

    public FragmentManager getFragmentManagerInstance() {
        return getSupportFragmentManager();
    }

    @Override
    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    @Override
    public Context getContextInstance() {
        return this;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public Resources getResourcesCompat() {
        return getResources();
    }
}
