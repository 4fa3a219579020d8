// Stand-in for the B4A runtime's B4AClass (base of class modules), written from this app's callers.
package anywheresoftware.b4a;

public interface B4AClass {
	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;
	}
}
