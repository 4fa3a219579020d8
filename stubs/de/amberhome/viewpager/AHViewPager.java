// Stand-in for the AHViewPager library's AHViewPager (horizontally swiped pages), written from this app's callers; runs on a small android.view.ViewGroup.
package de.amberhome.viewpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AHViewPager extends ViewWrapper<View> {
	public void Initialize(BA ba, AHPageContainer container, String eventName) {
		Pager p = new Pager(ba.activity, container);
		init(ba, eventName, p);
		container.observers.add(p::sync);
		p.sync();
	}

	public void GotoPage(int page, boolean smooth) {
		((Pager) view).go(page, smooth);
	}

	public int getCurrentPage() {
		return ((Pager) view).current;
	}

	public void setPagingEnabled(boolean enabled) {
		((Pager) view).enabled = enabled;
	}

	// Shows the container's pages side by side, one page wide each, scrolled to the current one.
	class Pager extends ViewGroup {
		final AHPageContainer container;
		final ArrayList<Runnable> listeners = new ArrayList<>();
		final int slop;
		int current;
		boolean enabled = true, dragging;
		float downX, downY, lastX;
		ValueAnimator settle;

		Pager(Context c, AHPageContainer container) {
			super(c);
			this.container = container;
			slop = ViewConfiguration.get(c).getScaledTouchSlop();
		}

		void sync() {
			removeAllViews();
			for (View p : container.pages) {
				if (p.getParent() instanceof ViewGroup g)
					g.removeView(p);
				addView(p, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			current = Math.max(0, Math.min(current, getChildCount() - 1));
			scrollTo(current * getWidth(), 0);
			changed();
		}

		void changed() {
			for (Runnable r : listeners)
				r.run();
		}

		void select(int page) {
			if (page == current)
				return;
			current = page;
			changed();
			ba.raiseEvent(this, eventName + "_pagechanged", page);
		}

		void go(int page, boolean smooth) {
			if (settle != null)
				settle.cancel();
			page = Math.max(0, Math.min(page, getChildCount() - 1));
			int w = getWidth();
			if (!smooth || w == 0) {
				scrollTo(page * w, 0);
				select(page);
				return;
			}
			final int target = page;
			settle = ValueAnimator.ofInt(getScrollX(), page * w).setDuration(250);
			settle.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
			settle.addListener(new android.animation.AnimatorListenerAdapter() {
				boolean canceled;

				@Override
				public void onAnimationCancel(android.animation.Animator a) {
					canceled = true;
				}

				@Override
				public void onAnimationEnd(android.animation.Animator a) {
					// Unlike Android's ViewPager, which reports the newly selected page as soon as
					// a smooth scroll starts, PageChanged is raised here only when the 250 ms
					// scroll ends, and not at all if a later GotoPage or drag cancels it.
					if (!canceled)
						select(target);
				}
			});
			settle.start();
		}

		@Override
		protected void onMeasure(int ws, int hs) {
			int w = MeasureSpec.getSize(ws), h = MeasureSpec.getSize(hs);
			for (int i = 0; i < getChildCount(); i++)
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = r - l;
			for (int i = 0; i < getChildCount(); i++)
				getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
			if (!dragging && (settle == null || !settle.isRunning()))
				scrollTo(current * w, 0);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			int w = getWidth();
			if (w > 0 && l >= 0)
				ba.raiseEvent(this, eventName + "_pagescrolled", l / w, (l % w) / (float) w, l % w);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (!enabled)
				return false;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				if (ev.getPointerCount() == 1 && dx > slop && dx > Math.abs(ev.getY() - downY)) {
					dragging = true;
					lastX = ev.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			}
			return dragging;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (!enabled || getChildCount() == 0)
				return false;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > slop)
					dragging = true;
				if (dragging) {
					int max = (getChildCount() - 1) * getWidth();
					scrollTo(Math.max(0, Math.min(max, getScrollX() + Math.round(lastX - ev.getX()))), 0);
					lastX = ev.getX();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					float moved = ev.getX() - downX;
					int w = getWidth();
					// The next page is chosen only by how far the finger moved, more than a
					// quarter of the width. Unlike ViewPager, fling speed is not considered, so a
					// quick short swipe stays on the current page.
					go(moved < -w / 4f ? current + 1 : moved > w / 4f ? current - 1 : current, true);
				}
				return true;
			}
			return true;
		}
	}
}
