package com.quasato.jt.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows and hides the help and more sections with a fade.
 */
public class AdBanner {

	public void expand(View view, long duration, long startOffset) {
		Animation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	/**
	 * The view stays visible while it fades and is hidden when the animation ends.
	 */
	public void collapse(View view, long duration, long startOffset) {
		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		animation.setAnimationListener(new AnimationHideListener(this, view));
		view.startAnimation(animation);
	}
}
