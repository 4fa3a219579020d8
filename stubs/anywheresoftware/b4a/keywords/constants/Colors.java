// Stand-in for the B4A runtime's Colors constants, written from this app's callers; values of android.graphics.Color.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
	public static final int Black = Color.BLACK, Blue = Color.BLUE, DarkGray = Color.DKGRAY, Gray = Color.GRAY,
			LightGray = Color.LTGRAY, Magenta = Color.MAGENTA, Transparent = Color.TRANSPARENT, White = Color.WHITE;

	public static int ARGB(int a, int r, int g, int b) {
		return Color.argb(a, r, g, b);
	}

	public static int RGB(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}
}
