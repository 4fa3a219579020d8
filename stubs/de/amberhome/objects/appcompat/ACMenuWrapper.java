// Stand-in for the (unnamed) menu type of the AppCompat library's ACToolbarDarkWrapper.getMenu(), written from this app's callers; runs on android.view.Menu.
package de.amberhome.objects.appcompat;

import android.graphics.drawable.Drawable;

public class ACMenuWrapper {
	private final ACToolbarDarkWrapper.Bar bar;

	ACMenuWrapper(ACToolbarDarkWrapper.Bar bar) {
		this.bar = bar;
	}

	public ACMenuItemWrapper Add2(int itemId, int order, String title, Drawable icon) {
		ACMenuItemWrapper w = new ACMenuItemWrapper(bar.getMenu().add(0, itemId, order, title).setIcon(icon));
		bar.extras.add(w);
		return w;
	}

	public int Size() {
		bar.restore();
		return bar.getMenu().size();
	}
}
