// Stand-in for the AHViewPager library's AHFixedTabs (a row of tab titles for a pager), written from this app's callers; runs on android.widget.LinearLayout.
package de.amberhome.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AHFixedTabs extends ViewWrapper<View> {
	private AHViewPager.Pager pager;
	private int textColor = Color.BLACK;
	private boolean upper = true;
	private final Paint line = new Paint();

	public void Initialize(BA ba, AHViewPager viewPager) {
		pager = (AHViewPager.Pager) viewPager.getObject();
		line.setColor(0xFF33B5E5);
		init(ba, "", new Tabs(ba.activity));
		pager.listeners.add(this::build);
		build();
	}

	private void build() {
		LinearLayout l = (LinearLayout) view;
		l.removeAllViews();
		for (int i = 0; i < pager.container.titles.size(); i++) {
			TextView t = new TextView(l.getContext());
			t.setText(pager.container.titles.get(i));
			t.setAllCaps(upper);
			t.setTextColor(textColor);
			t.setGravity(Gravity.CENTER);
			final int page = i;
			t.setOnClickListener(v -> pager.go(page, true));
			l.addView(t, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		l.invalidate();
	}

	// Draws the selected-tab line under the current page's title.
	class Tabs extends LinearLayout {
		Tabs(Context c) {
			super(c);
			setOrientation(HORIZONTAL);
			setWillNotDraw(false);
		}

		@Override
		protected void dispatchDraw(Canvas c) {
			super.dispatchDraw(c);
			View t = getChildAt(pager.current);
			if (t != null)
				c.drawRect(t.getLeft(), getHeight() - 3 * getResources().getDisplayMetrics().density, t.getRight(), getHeight(), line);
		}
	}

	public void setTextColor(int color) {
		textColor = color;
		build();
	}

	public void setUpperCaseTitle(boolean upperCase) {
		upper = upperCase;
		build();
	}

	public void setLineColorSelected(int color) {
		line.setColor(color);
		view.invalidate();
	}
}
