/*
 * Slides a view down into place from one own height above, or up out of place, over 300 ms. Both
 * methods share the static AnimationStateListener.running flag, which is set when an animation
 * starts and cleared when it ends. Both skip the call while the flag is set.
 */
package com.raldelor.android.mwviceshow;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideAnimator {

    public static void slideIn(final View view) {
        // A call made while another slide is running is dropped, not queued; for example, slideOut
        // during a slideIn leaves the view where slideIn ends it.
        if (!AnimationStateListener.running) {
            // Y moves from -1.0, one own height above the laid-out position, to 0.0; X stays
            // fixed.
            TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                    , 0.0f, Animation.RELATIVE_TO_SELF,
                    -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(300);
            mShowAction.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    AnimationStateListener.running = true;
                    // Visibility is forced on at the start so the slide is seen even if the view
                    // was hidden.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    AnimationStateListener.running = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AnimationStateListener.running = false;
                }
            });
            view.startAnimation(mShowAction);
        }
    }

    public static void slideOut(final View view) {

        if (!AnimationStateListener.running) {
            // Y moves from 0.0 to -1.0, one own height upward. No fill-after is set, so the view
            // returns to its laid-out position when the animation ends.
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                    , 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(300);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    AnimationStateListener.running = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    AnimationStateListener.running = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AnimationStateListener.running = false;
                }
            });

            view.startAnimation(mHiddenAction);
        }
    }

}
