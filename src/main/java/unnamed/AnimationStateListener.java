/*
 * Tracks, in one static flag shared by every instance, whether a listened animator is running:
 * start and repeat set it, end and cancel clear it.
 */
package unnamed;

import android.animation.Animator;

/**
 * 动画状态监听
 */
public class AnimationStateListener implements Animator.AnimatorListener{
    public static boolean animating=false;
    @Override
    public void onAnimationStart(Animator animation) {
        animating=true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animating=false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animating=false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        animating=true;

    }
}
