// Stand-in for the BitmapPlus library, written from this app's callers; runs on android.graphics.BitmapFactory.
package flm.b4a.bitmapplus;

import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.objects.collections.Map;

public class BitmapPlus {
	public Map GetImageDimensions(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// Read through a plain stream (decodeFile fails under Robolectric on Java 17); an unreadable file gives no size.
		try (InputStream in = new FileInputStream(path)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
		}
		Map m = new Map();
		m.Initialize();
		m.Put("Width", o.outWidth);
		m.Put("Height", o.outHeight);
		return m;
	}
}
