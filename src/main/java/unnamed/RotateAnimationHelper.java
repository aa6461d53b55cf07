/*
 * Starts the rotate animation resource on a view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.raldelor.myd.xiaosan.R;

public class RotateAnimationHelper {
    /**
     * 旋转动画
     */
    public static void startRotateAnimation(View view, Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
        LinearInterpolator interpolator=new LinearInterpolator();
        // The LinearInterpolator replaces any interpolator from the resource, giving constant
        // rotation speed.
        animation.setInterpolator(interpolator);
        if (animation != null) {
            view.startAnimation(animation);
        }


    }
}
