// Stand-in for the BitmapPlus library, written from this app's callers; runs on android.graphics.BitmapFactory.
package flm.b4a.bitmapplus;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.objects.collections.Map;

public class BitmapPlus {
	public Map GetImageDimensions(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		Map m = new Map();
		m.Initialize();
		m.Put("Width", o.outWidth);
		m.Put("Height", o.outHeight);
		return m;
	}
}
