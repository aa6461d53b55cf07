/*
 * Static launchers, each of which builds an explicit Intent for one target screen and starts it
 * from the calling activity. Methods that take BaseActivity call startActivity directly. Those
 * that take BaseActivity2 build the Intent from getContextInstance and pass it to launchActivity.
 * Some add FLAG_ACTIVITY_CLEAR_TOP and some override the transition animation; none finishes the
 * caller or waits for a result.
 */
package unnamed;

import android.content.Intent;

import com.raldelor.android.pos.air.base.ContainerFragmentActivity;
import com.raldelor.android.pos.air.business.boot.AirWelcomeForBizCenter;
import com.raldelor.android.pos.air.business.login.AppConfigContainerActivity;
import com.raldelor.android.pos.air.business.main.HomeActivity;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.business.boot.WelcomeForBizCenter;
import com.raldelor.android.pos.business.home.MainDinnerActivity;
import com.raldelor.android.pos.business.login.view.LoginDinnerActivity;
import com.raldelor.android.pos.business.sync.DevelopActivity;
import com.raldelor.android.pos.business.sync.view.ActiveBizCenterActivity;
import com.raldelor.android.pos.business.sync.view.BindHostActivity;
import com.raldelor.myd.xiaosan.R;

public class Navigator {

    public static void openBindHost(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, BindHostActivity.class);
        baseActivity.startActivity(intent);
        // overridePendingTransition affects only the transition just started, so it must come
        // right after startActivity.
        baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public static void openActiveBizCenter(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActiveBizCenterActivity.class);
        baseActivity.startActivity(intent);
        baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public static void openDevelop(BaseActivity baseActivity) {
        // No flags and no custom animation, so the platform's default transition is used.
        Intent intent = new Intent(baseActivity, DevelopActivity.class);
        baseActivity.startActivity(intent);
    }

    public static void openBootDistribution(BaseActivity2 baseActivity) {
        // The Intent is built from the context that BaseActivity2 exposes, and the launch goes
        // through its launchActivity rather than startActivity.
        Intent intent = new Intent(baseActivity.getContextInstance(), BootDistribution.class);
        // With CLEAR_TOP, if the target is already in the task, the activities above it are
        // finished, so Back does not return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseActivity.launchActivity(intent);
    }

    public static void openMainDinner(BaseActivity activity) {
        Intent intent = new Intent(activity, MainDinnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void openHome(BaseActivity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void openAppConfig(BaseActivity activity) {
        Intent intent = new Intent(activity, AppConfigContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void openLogin(BaseActivity activity) {
        Intent intent = new Intent(activity, LoginDinnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Uses a different enter and exit animation pair from openBindHost, again applied right
        // after startActivity.
        activity.overridePendingTransition(R.anim.centre_open, R.anim.slide_bottom_out);
    }

    public static void openWelcomeForBizCenter(BaseActivity activity) {
        Intent intent = new Intent(activity, WelcomeForBizCenter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.centre_open, R.anim.slide_bottom_out);
    }

    public static void openAirWelcomeForBizCenter(BaseActivity activity) {
        Intent intent = new Intent(activity, AirWelcomeForBizCenter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.centre_open, R.anim.slide_bottom_out);
    }

    /**
     * Opens a generic container screen. The title and fragment class travel as one FragmentInfo
     * extra under "key_fragment_clazz", which must be Parcelable or Serializable for putExtra to
     * accept it.
     */
    public static void openContainerFragment(BaseActivity2 activity, String title, Class fragment) {
        Intent intent = new Intent(activity.getContextInstance(), ContainerFragmentActivity.class);
        intent.putExtra("key_fragment_clazz", new ContainerFragmentActivity.FragmentInfo(title, fragment));
        activity.launchActivity(intent);
    }

    /**
     * Builds the same Intent as openContainerFragment, with no extra flags.
     */
    public static void openContainerFragmentAlt(BaseActivity2 activity, String title, Class fragment) {
        Intent intent = new Intent(activity.getContextInstance(), ContainerFragmentActivity.class);
        intent.putExtra("key_fragment_clazz", new ContainerFragmentActivity.FragmentInfo(title, fragment));
        activity.launchActivity(intent);
    }
}
