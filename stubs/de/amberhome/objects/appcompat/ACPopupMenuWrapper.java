// Stand-in for the AppCompat library's ACPopupMenuWrapper, written from this app's callers; runs on android.widget.PopupMenu.
package de.amberhome.objects.appcompat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupMenu;

import anywheresoftware.b4a.BA;

public class ACPopupMenuWrapper {
	private PopupMenu menu;

	public void Initialize(BA ba, String eventName, View anchor) {
		String e = eventName.toLowerCase(BA.cul);
		menu = new PopupMenu(ba.activity, anchor);
		menu.setForceShowIcon(true);
		menu.setOnMenuItemClickListener(item -> {
			ba.raiseEvent(menu, e + "_itemclicked", new ACMenuItemWrapper(item));
			return true;
		});
	}

	public void AddMenuItem(int id, String title, Drawable icon) {
		menu.getMenu().add(0, id, id, title).setIcon(icon);
	}

	public void Show() {
		menu.show();
	}
}
