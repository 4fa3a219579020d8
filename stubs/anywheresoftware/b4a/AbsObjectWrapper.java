// Stand-in for the B4A runtime's AbsObjectWrapper (a holder of one wrapped object), written from this app's callers.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}
}
