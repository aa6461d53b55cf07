/*
 * Keeps one shared animation-running flag that every listener instance updates.
 */
package com.raldelor.android.mwviceshow;

import android.animation.Animator;

/**
 * Tracks whether any animator using this listener is active; the flag is static and so is shared
 * by every instance.
 */
public class AnimationStateListener implements Animator.AnimatorListener {

    /**
     * One static flag for all animators. When one ends while another still runs, the flag reads
     * false. It is not volatile.
     */
    public static boolean running = false;

    @Override
    public void onAnimationStart(Animator animation) {
        // Start marks the animation as running.
        running = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // End marks the animation as stopped.
        running = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel also marks it as stopped.
        running = false;
    }

    /**
     * A repeat marks the animation active again even if a cancel came earlier.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
        running = true;
    }
}
