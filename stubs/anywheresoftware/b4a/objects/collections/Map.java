// Stand-in for the B4A runtime's Map (collections), written from this app's callers; runs on java.util.LinkedHashMap (insertion order).
package anywheresoftware.b4a.objects.collections;

import java.util.Iterator;

import anywheresoftware.b4a.BA;

public class Map {
	public static class MyMap extends java.util.LinkedHashMap<Object, Object> {
		private static final long serialVersionUID = 1L;
	}

	private MyMap map;

	public void Initialize() {
		map = new MyMap();
	}

	public boolean IsInitialized() {
		return map != null;
	}

	public Object Put(Object key, Object value) {
		return map.put(key, value);
	}

	public Object Get(Object key) {
		return map.get(key);
	}

	public boolean ContainsKey(Object key) {
		return map.containsKey(key);
	}

	public Object Remove(Object key) {
		return map.remove(key);
	}

	public int getSize() {
		return map.size();
	}

	public Object GetKeyAt(int index) {
		return at(map.keySet().iterator(), index);
	}

	public Object GetValueAt(int index) {
		return at(map.values().iterator(), index);
	}

	@SuppressWarnings("unchecked")
	public BA.IterableList Keys() {
		List l = new List();
		l.Initialize();
		l.getObject().addAll(map.keySet());
		return l;
	}

	public void setObject(MyMap m) {
		map = m;
	}

	/**
	 * Walks from the first entry on every call, unlike B4A's Map, which optimizes GetKeyAt and
	 * GetValueAt for ascending indexes.
	 */
	private static Object at(Iterator<Object> it, int index) {
		if (index < 0)
			throw new IndexOutOfBoundsException("Index: " + index);
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}
}
