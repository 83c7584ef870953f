/*
 * Animation listener that sets the given view to GONE when the animation ends; the start and
 * repeat callbacks do nothing, and owner is only stored.
 */
package com.quasato.jt.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画监听(隐藏)
 */
class AnimationHideListener implements Animation.AnimationListener {
	final AdBanner owner;
	private View view;

	public AnimationHideListener(AdBanner owner,View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

    @Override
    public void onAnimationRepeat(Animation animation) {
    }	
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}
}
