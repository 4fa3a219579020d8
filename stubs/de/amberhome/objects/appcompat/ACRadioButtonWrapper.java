// Stand-in for the AppCompat library's ACRadioButtonWrapper, written from this app's callers; runs on android.widget.RadioButton.
package de.amberhome.objects.appcompat;

import android.view.ViewGroup;
import android.widget.RadioButton;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class ACRadioButtonWrapper extends TextViewWrapper<RadioButton> {
	// Radio buttons in the same parent form a group: checking one unchecks the others first, so the
	// checked button's CheckedChange is raised last.
	public void Initialize(BA ba, String eventName) {
		init(ba, eventName, new RadioButton(ba.activity));
		view.setOnCheckedChangeListener((b, checked) -> {
			if (checked && b.getParent() instanceof ViewGroup g)
				for (int i = 0; i < g.getChildCount(); i++)
					if (g.getChildAt(i) instanceof RadioButton r && r != b)
						r.setChecked(false);
			ba.raiseEvent(b, this.eventName + "_checkedchange", checked);
		});
	}

	public void setChecked(boolean checked) {
		view.setChecked(checked);
	}
}
