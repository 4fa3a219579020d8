// Stand-in for the AppCompat library's ACMenuItemWrapper, written from this app's callers; runs on android.view.MenuItem.
package de.amberhome.objects.appcompat;

import android.view.MenuItem;

public class ACMenuItemWrapper {
	public static final int SHOW_AS_ACTION_ALWAYS = MenuItem.SHOW_AS_ACTION_ALWAYS;
	MenuItem item;
	int show;

	public ACMenuItemWrapper() {
	}

	ACMenuItemWrapper(MenuItem item) {
		this.item = item;
	}

	public int getId() {
		return item.getItemId();
	}

	public void setShowAsAction(int mode) {
		show = mode;
		item.setShowAsAction(mode);
	}
}
