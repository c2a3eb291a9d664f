/*
 * Adapter giving all three AnimationListener callbacks empty bodies; being abstract, it is always
 * subclassed, and the subclass overrides just the callbacks it needs.
 */
package com.lanbedex.dm.framework.listeners;

import android.view.animation.Animation;

/**
 * Animation listener whose callbacks do nothing, so that users override only the ones they need.
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
