// Stand-in for the B4A runtime's BitmapDrawable wrapper, written from this app's callers; runs on android.graphics.drawable.BitmapDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

public class BitmapDrawable {
	private android.graphics.drawable.BitmapDrawable drawable;

	public void setObject(android.graphics.drawable.BitmapDrawable d) {
		drawable = d;
	}

	public Bitmap getBitmap() {
		return drawable.getBitmap();
	}
}
