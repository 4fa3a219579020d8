// Stand-in for the B4A runtime's PanelWrapper (a Panel view), written from this app's callers; runs on an absolute-position android.view.ViewGroup.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void Initialize(BA ba, String eventName) {
		init(ba, eventName, new PanelView(ba.activity));
		if (ba.subExists(this.eventName + "_touch"))
			view.setOnTouchListener((v, e) -> {
				ba.raiseEvent(v, this.eventName + "_touch", e.getActionMasked(), e.getX(), e.getY());
				return true;
			});
	}

	public void AddView(View v, int left, int top, int width, int height) {
		view.addView(v, new BALayout.LayoutParams(left, top, width, height));
	}

	public void RemoveAllViews() {
		view.removeAllViews();
	}

	public ConcreteViewWrapper GetView(int index) {
		ConcreteViewWrapper c = new ConcreteViewWrapper();
		c.setObject(view.getChildAt(index));
		return c;
	}

	public int getNumberOfViews() {
		return view.getChildCount();
	}

	public void SetBackgroundImage(Bitmap bitmap) {
		view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
	}

	// Places children at their BALayout.LayoutParams left/top with their own width/height (-1 fills, -2 wraps).
	// Measured without a bound (inside a scroll view) it takes its own layout-param size.
	static class PanelView extends ViewGroup {
		PanelView(Context c) {
			super(c);
		}

		private static int spec(int size, int avail) {
			if (size >= 0)
				return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
			if (size == LayoutParams.MATCH_PARENT)
				return MeasureSpec.makeMeasureSpec(Math.max(0, avail), MeasureSpec.EXACTLY);
			return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		private int own(int spec, int lpSize) {
			return MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(spec) : Math.max(lpSize, 0);
		}

		@Override
		protected void onMeasure(int ws, int hs) {
			LayoutParams me = getLayoutParams();
			int w = own(ws, me == null ? 0 : me.width), h = own(hs, me == null ? 0 : me.height);
			for (int i = 0; i < getChildCount(); i++) {
				View c = getChildAt(i);
				BALayout.LayoutParams p = (BALayout.LayoutParams) c.getLayoutParams();
				c.measure(spec(p.width, w - p.left), spec(p.height, h - p.top));
			}
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				View c = getChildAt(i);
				BALayout.LayoutParams p = (BALayout.LayoutParams) c.getLayoutParams();
				c.layout(p.left, p.top, p.left + c.getMeasuredWidth(), p.top + c.getMeasuredHeight());
			}
		}

		@Override
		protected boolean checkLayoutParams(LayoutParams p) {
			return p instanceof BALayout.LayoutParams;
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new BALayout.LayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected LayoutParams generateLayoutParams(LayoutParams p) {
			return new BALayout.LayoutParams(0, 0, p.width, p.height);
		}
	}
}
