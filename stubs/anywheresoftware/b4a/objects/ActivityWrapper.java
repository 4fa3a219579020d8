// Stand-in for the B4A runtime's ActivityWrapper (the activity's root BALayout), written from this app's callers; runs on the activity's content view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<ViewGroup> {
	public ActivityWrapper() {
	}

	public ActivityWrapper(BA ba, String name) {
		reinitializeForShell(ba, name);
	}

	public void reinitializeForShell(BA ba, String name) {
		init(ba, name, (ViewGroup) ((ViewGroup) ba.activity.findViewById(android.R.id.content)).getChildAt(0));
	}

	public void AddView(View v, int left, int top, int width, int height) {
		view.addView(v, new BALayout.LayoutParams(left, top, width, height));
	}

	public void Finish() {
		ba.activity.finish();
	}

	@Override
	public int getWidth() {
		return view.getWidth();
	}

	@Override
	public int getHeight() {
		return view.getHeight();
	}

	// The item reaches the activity's onCreateOptionsMenu, which raises "<eventName>_click".
	public void AddMenuItem3(String title, String eventName, Bitmap bitmap, boolean addToBar) {
		B4AMenuItem m = new B4AMenuItem();
		m.title = title;
		m.eventName = eventName;
		m.drawable = bitmap == null ? null : new BitmapDrawable(ba.activity.getResources(), bitmap);
		m.addToBar = addToBar;
		((B4AActivity) ba.activity).addMenuItem(m);
	}

	public IntentWrapper GetStartingIntent() {
		IntentWrapper i = new IntentWrapper();
		i.setObject(ba.activity.getIntent());
		return i;
	}
}
