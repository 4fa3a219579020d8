// Stand-in for the B4A runtime's GradientDrawable wrapper, written from this app's callers; runs on android.graphics.drawable.GradientDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

public class GradientDrawable {
	private android.graphics.drawable.GradientDrawable drawable;

	/**
	 * Takes the Orientation enum; B4A's GradientDrawable takes the orientation's name as a string.
	 */
	public void Initialize(android.graphics.drawable.GradientDrawable.Orientation orientation, int[] colors) {
		drawable = new android.graphics.drawable.GradientDrawable(orientation, colors);
	}

	public Drawable getObject() {
		return drawable;
	}
}
