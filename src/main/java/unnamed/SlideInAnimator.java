/*
 * Slides a view down into place from one of its own heights above, over 300 ms, making it visible
 * as the animation starts. A static flag in AnimationStateListener blocks a new slide while one
 * runs.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideInAnimator {


    public static void slideIn(final View view) {
        // Calls made during a running slide are dropped, not queued.
        if (AnimationStateListener.animating) {
            return;
        }

        // X stays at 0; Y goes from -1 to 0 view heights, so a 200 px view starts 200 px above its
        // final spot.
        TranslateAnimation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnim.setDuration(300);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                AnimationStateListener.animating = true;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                AnimationStateListener.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Clearing the flag here lets the next slideIn call run.
                AnimationStateListener.animating = false;
            }
        });
        view.startAnimation(translateAnim);
    }
}
