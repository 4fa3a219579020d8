// Stand-in for the B4A runtime's ScrollViewWrapper (a vertical ScrollView holding one panel), written from this app's callers; runs on android.widget.ScrollView.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	public void Initialize(BA ba, int innerHeight) {
		init(ba, "", new ScrollView(ba.activity));
		PanelWrapper p = new PanelWrapper();
		p.Initialize(ba, "");
		view.addView(p.getObject(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, innerHeight));
	}

	public PanelWrapper getPanel() {
		PanelWrapper p = new PanelWrapper();
		p.setObject((ViewGroup) view.getChildAt(0));
		return p;
	}
}
