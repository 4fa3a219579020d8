// Stand-in for the B4A runtime's ColorDrawable wrapper (a colour with rounded corners), written from this app's callers; runs on android.graphics.drawable.GradientDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

public class ColorDrawable {
	private android.graphics.drawable.GradientDrawable drawable;

	public void Initialize(int color, int cornerRadius) {
		drawable = new android.graphics.drawable.GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(cornerRadius);
	}

	public Drawable getObject() {
		return drawable;
	}
}
