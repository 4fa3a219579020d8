// Stand-in for the B4A runtime's EditTextWrapper (an EditText view), written from this app's callers; runs on android.widget.EditText.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public void Initialize(BA ba, String eventName) {
		EditText e = new EditText(ba.activity);
		init(ba, eventName, e);
		e.addTextChangedListener(new TextWatcher() {
			String old = "";

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				old = s.toString();
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				ba.raiseEvent(e, EditTextWrapper.this.eventName + "_textchanged", old, s.toString());
			}
		});
	}

	public void setInputType(int type) {
		view.setInputType(type);
	}
}
