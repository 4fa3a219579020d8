// Stand-in for the B4A runtime's B4AMenuItem (an options-menu entry), written from this app's callers.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
	public CharSequence title;
	public String eventName;
	public Drawable drawable;
	public boolean addToBar;
}
