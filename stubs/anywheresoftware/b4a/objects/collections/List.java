// Stand-in for the B4A runtime's List (collections), written from this app's callers; runs on java.util.ArrayList.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.BA;

public class List implements BA.IterableList {
	private java.util.List<Object> list;

	public void Initialize() {
		list = new java.util.ArrayList<Object>();
	}

	public boolean IsInitialized() {
		return list != null;
	}

	public void Add(Object item) {
		list.add(item);
	}

	public Object Get(int index) {
		return list.get(index);
	}

	public void Set(int index, Object item) {
		list.set(index, item);
	}

	public int IndexOf(Object item) {
		return list.indexOf(item);
	}

	// Sorts the items (strings or numbers) in their natural order, ascending or descending.
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void Sort(boolean ascending) {
		list.sort(ascending ? null : (java.util.Comparator) java.util.Comparator.reverseOrder());
	}

	public int getSize() {
		return list.size();
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public java.util.List getObject() {
		return list;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setObject(java.util.List l) {
		list = l;
	}
}
