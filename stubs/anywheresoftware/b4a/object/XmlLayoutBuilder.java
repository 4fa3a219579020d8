// Stand-in for the B4A XmlLayoutBuilder library (drawable resources by name), written from this app's callers; runs on android.content.res.Resources.
package anywheresoftware.b4a.object;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {
	public Drawable GetDrawable(String name) {
		return BA.applicationContext.getDrawable(BA.applicationContext.getResources().getIdentifier(name, "drawable", BA.packageName));
	}
}
