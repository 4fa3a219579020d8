// Stand-in for the ScrollView2D library's ScrollView2DWrapper (a two-way scroll view holding one panel), written from this app's callers; runs on TwoDScrollView (android.widget.FrameLayout).
package flm.b4a.scrollview2d;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ScrollView2DWrapper extends ViewWrapper<TwoDScrollView> {
	public void Initialize(BA ba, int width, int height, String eventName) {
		init(ba, eventName, new TwoDScrollView(ba.activity));
		PanelWrapper p = new PanelWrapper();
		p.Initialize(ba, "");
		view.addView(p.getObject(), new FrameLayout.LayoutParams(width, height));
	}

	public PanelWrapper getPanel() {
		PanelWrapper p = new PanelWrapper();
		p.setObject((ViewGroup) view.getChildAt(0));
		return p;
	}

	// True lets touches pass to the children instead of starting a scroll.
	public void DisableTouchEventInterception(boolean disable) {
		view.noIntercept = disable;
	}

	public void ScrollbarsVisibility(boolean horizontal, boolean vertical) {
		view.setHorizontalScrollBarEnabled(horizontal);
		view.setVerticalScrollBarEnabled(vertical);
	}

	public void FadingEdges(boolean enabled) {
		view.setHorizontalFadingEdgeEnabled(enabled);
		view.setVerticalFadingEdgeEnabled(enabled);
	}

	public int getHorizontalScrollPosition() {
		return view.getScrollX();
	}

	public void setHorizontalScrollPosition(int x) {
		view.scrollTo(x, view.getScrollY());
	}

	public int getVerticalScrollPosition() {
		return view.getScrollY();
	}

	public void setVerticalScrollPosition(int y) {
		view.scrollTo(view.getScrollX(), y);
	}
}
