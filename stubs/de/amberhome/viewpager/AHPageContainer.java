// Stand-in for the AHViewPager library's AHPageContainer (the list of pages and titles), written from this app's callers; runs on plain java.util lists.
package de.amberhome.viewpager;

import android.view.View;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class AHPageContainer {
	final ArrayList<View> pages = new ArrayList<>();
	final ArrayList<String> titles = new ArrayList<>();
	final ArrayList<Runnable> observers = new ArrayList<>();

	public void Initialize(BA ba) {
		pages.clear();
		titles.clear();
	}

	private void changed() {
		for (Runnable r : observers)
			r.run();
	}

	public void AddPage(View page, String title) {
		pages.add(page);
		titles.add(title);
		changed();
	}

	public void DeletePage(int index) {
		pages.remove(index);
		titles.remove(index);
		changed();
	}

	public Object GetPageObject(int index) {
		return pages.get(index);
	}

	public int getCount() {
		return pages.size();
	}
}
