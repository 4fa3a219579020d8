// Stand-in for the GestureDetector library (taps, scrolls, pinches and pointers of a view), written from this app's callers; runs on android.view.GestureDetector.
package flm.b4a.gesturedetector;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

public class GestureDetectorForB4A {
	private float lastDistance;

	public static boolean PassTouchEventTo(MotionEvent ev, ViewGroup target) {
		return target.dispatchTouchEvent(ev);
	}

	public static float getX(MotionEvent ev, int pointerIndex) {
		return ev.getX(pointerIndex);
	}

	public static float getY(MotionEvent ev, int pointerIndex) {
		return ev.getY(pointerIndex);
	}

	private static float distance(MotionEvent ev) {
		return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
	}

	// Raises <name>_ondoubletap, _onsingletapconfirmed, _onscroll, _onpointerdown/_onpointerup (second and later
	// fingers), _onpinchopen/_onpinchclose (two fingers moving apart or together) and _ontouch, whose boolean
	// result tells whether the touch was consumed.
	public void SetOnGestureListener(BA ba, Object target, String eventName) {
		View v = (View) target;
		String e = eventName.toLowerCase(BA.cul);
		// Fling and long-press gestures are not passed on to the app in this stub, unlike the
		// library, which raises events for both.
		GestureDetector gd = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent ev) {
				ba.raiseEvent(v, e + "_ondoubletap", ev.getX(), ev.getY(), ev);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent ev) {
				ba.raiseEvent(v, e + "_onsingletapconfirmed", ev.getX(), ev.getY(), ev);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				ba.raiseEvent(v, e + "_onscroll", dx, dy, e1, e2);
				return true;
			}
		});
		v.setOnTouchListener((view, ev) -> {
			gd.onTouchEvent(ev);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				lastDistance = distance(ev);
				ba.raiseEvent(v, e + "_onpointerdown", ev.getPointerCount(), ev.getActionIndex(), ev);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				ba.raiseEvent(v, e + "_onpointerup", ev.getPointerCount(), ev.getActionIndex(), ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (ev.getPointerCount() > 1) {
					float d = distance(ev);
					if (d != lastDistance)
						ba.raiseEvent(v, e + (d > lastDistance ? "_onpinchopen" : "_onpinchclose"), d, lastDistance, ev);
					lastDistance = d;
				}
				break;
			}
			Object r = ba.raiseEvent(v, e + "_ontouch", ev.getActionMasked(), ev.getX(), ev.getY(), ev);
			return r instanceof Boolean b && b;
		});
	}
}
