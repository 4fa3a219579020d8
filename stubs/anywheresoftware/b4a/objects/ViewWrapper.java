// Stand-in for the B4A runtime's ViewWrapper (the base of the view wrappers), written from this app's callers; runs on android.view.View.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> {
	public static int lastId;
	protected T view;
	protected BA ba;
	protected String eventName = "";

	// Stores the BA and the lower-cased event name; a view gets a click listener only when "<name>_click" exists.
	protected void init(BA ba, String name, T v) {
		this.ba = ba;
		eventName = name.toLowerCase(BA.cul);
		view = v;
		// Only the click event is wired here; B4A's views also raise LongClick when a
		// "<name>_longclick" sub exists, which this stub never does.
		if (ba.subExists(eventName + "_click"))
			v.setOnClickListener(x -> ba.raiseEvent(x, eventName + "_click"));
	}

	public T getObject() {
		return view;
	}

	public void setObject(T v) {
		view = v;
	}

	public boolean IsInitialized() {
		return view != null;
	}

	public Object getTag() {
		return view.getTag();
	}

	public void setTag(Object tag) {
		view.setTag(tag);
	}

	public int getLeft() {
		return view.getLayoutParams() instanceof BALayout.LayoutParams p ? p.left : view.getLeft();
	}

	public void setLeft(int left) {
		if (view.getLayoutParams() instanceof BALayout.LayoutParams p) {
			p.left = left;
			view.setLayoutParams(p);
		} else
			view.offsetLeftAndRight(left - view.getLeft());
	}

	public int getTop() {
		return view.getLayoutParams() instanceof BALayout.LayoutParams p ? p.top : view.getTop();
	}

	public void setTop(int top) {
		if (view.getLayoutParams() instanceof BALayout.LayoutParams p) {
			p.top = top;
			view.setLayoutParams(p);
		} else
			view.offsetTopAndBottom(top - view.getTop());
	}

	public int getWidth() {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		return p != null && p.width >= 0 ? p.width : view.getWidth();
	}

	public void setWidth(int width) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		p.width = width;
		view.setLayoutParams(p);
	}

	public int getHeight() {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		return p != null && p.height >= 0 ? p.height : view.getHeight();
	}

	public void setHeight(int height) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		p.height = height;
		view.setLayoutParams(p);
	}

	public void setColor(int color) {
		view.setBackgroundColor(color);
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEnabled(boolean enabled) {
		view.setEnabled(enabled);
	}

	public boolean getEnabled() {
		return view.isEnabled();
	}

	public boolean RequestFocus() {
		return view.requestFocus();
	}

	public void Invalidate() {
		view.invalidate();
	}

	public void RemoveView() {
		if (view.getParent() instanceof ViewGroup g)
			g.removeView(view);
	}

	public void BringToFront() {
		view.bringToFront();
	}

	public void SendToBack() {
		if (view.getParent() instanceof ViewGroup g) {
			ViewGroup.LayoutParams p = view.getLayoutParams();
			g.removeView(view);
			g.addView(view, 0, p);
		}
	}
}
