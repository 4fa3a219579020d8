// Stand-in for the B4A runtime's ConcreteViewWrapper (any view), written from this app's callers; runs on android.view.View.
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
