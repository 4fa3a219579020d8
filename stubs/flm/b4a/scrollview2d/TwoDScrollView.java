// Stand-in for the ScrollView2D library's TwoDScrollView (a view scrolling its one child both ways), written from this app's callers; runs on android.widget.FrameLayout.
package flm.b4a.scrollview2d;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwoDScrollView extends FrameLayout {
	boolean noIntercept;
	private float lastX, lastY, downX, downY;
	private final int slop;

	public TwoDScrollView(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// The child keeps its own size, whatever the size of this view.
	@Override
	protected void measureChildWithMargins(View child, int ws, int wUsed, int hs, int hUsed) {
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			return false;
		}
		return !noIntercept && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.hypot(ev.getX() - downX, ev.getY() - downY) > slop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A lifted finger stops the scroll at once in this stub, unlike the library view, which
		// flings on.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			lastY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1) {
			View c = getChildAt(0);
			if (c != null)
				scrollTo(clamp(getScrollX() + Math.round(lastX - ev.getX()), c.getWidth() - getWidth()),
						clamp(getScrollY() + Math.round(lastY - ev.getY()), c.getHeight() - getHeight()));
			lastX = ev.getX();
			lastY = ev.getY();
		}
		return true;
	}

	private static int clamp(int v, int max) {
		return Math.max(0, Math.min(v, max));
	}
}
