// Stand-in for the B4A runtime's TypefaceWrapper, written from this app's callers; runs on android.graphics.Typeface.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

public class TypefaceWrapper {
	public static final Typeface DEFAULT = Typeface.DEFAULT, DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
	private Typeface typeface;

	public static Typeface LoadFromAssets(String name) {
		return Typeface.createFromAsset(BA.applicationContext.getAssets(), name);
	}

	public Typeface getObject() {
		return typeface;
	}

	public void setObject(Typeface t) {
		typeface = t;
	}
}
