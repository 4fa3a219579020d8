// Stand-in for the AppCompat library's ACSwitchCompatWrapper, written from this app's callers; runs on android.widget.Switch.
package de.amberhome.objects.appcompat;

import android.widget.Switch;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class ACSwitchCompatWrapper extends TextViewWrapper<Switch> {
	public void Initialize(BA ba, String eventName) {
		init(ba, eventName, new Switch(ba.activity));
		view.setOnCheckedChangeListener((b, checked) -> ba.raiseEvent(b, this.eventName + "_checkedchange", checked));
	}

	public void setChecked(boolean checked) {
		view.setChecked(checked);
	}
}
