// Stand-in for the AnimationPlus library's AnimationPlusWrapper (a translate animation), written from this app's callers; runs on android.animation.ValueAnimator moving the view's translation, which is reset at the end like a TranslateAnimation without fill-after.
package flm.b4a.animationplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import anywheresoftware.b4a.BA;

public class AnimationPlusWrapper {
	private BA ba;
	private String eventName;
	private float fromX, fromY, toX, toY;
	private long duration = 1000;
	private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
	private ValueAnimator anim;

	public void InitializeTranslate(BA ba, String eventName, float fromDX, float fromDY, float toDX, float toDY) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		fromX = fromDX;
		fromY = fromDY;
		toX = toDX;
		toY = toDY;
	}

	public void setDuration(long ms) {
		duration = ms;
	}

	// 0 accelerate-decelerate, 1 accelerate, 2 decelerate, other values linear.
	public void SetInterpolator(int type) {
		interpolator = type == 0 ? new AccelerateDecelerateInterpolator() : type == 1 ? new AccelerateInterpolator()
				: type == 2 ? new DecelerateInterpolator() : new LinearInterpolator();
	}

	// Raises "<name>_animationend" when the animation runs to its end (not after Stop).
	public void Start(View v) {
		anim = ValueAnimator.ofFloat(0, 1).setDuration(duration);
		anim.setInterpolator(interpolator);
		anim.addUpdateListener(a -> {
			float f = (Float) a.getAnimatedValue();
			v.setTranslationX(fromX + (toX - fromX) * f);
			v.setTranslationY(fromY + (toY - fromY) * f);
		});
		anim.addListener(new AnimatorListenerAdapter() {
			boolean canceled;

			@Override
			public void onAnimationCancel(Animator a) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator a) {
				v.setTranslationX(0);
				v.setTranslationY(0);
				if (!canceled)
					ba.raiseEvent(AnimationPlusWrapper.this, eventName + "_animationend");
			}
		});
		anim.start();
	}

	public void Stop(View v) {
		if (anim != null)
			anim.cancel();
	}
}
