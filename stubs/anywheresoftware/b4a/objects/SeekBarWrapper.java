// Stand-in for the B4A runtime's SeekBarWrapper (a SeekBar view), written from this app's callers; runs on android.widget.SeekBar.
package anywheresoftware.b4a.objects;

import android.widget.SeekBar;

import anywheresoftware.b4a.BA;

public class SeekBarWrapper extends ViewWrapper<SeekBar> {
	public void Initialize(BA ba, String eventName) {
		init(ba, eventName, new SeekBar(ba.activity));
		view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar s, int value, boolean user) {
				ba.raiseEvent(s, SeekBarWrapper.this.eventName + "_valuechanged", value, user);
			}

			public void onStartTrackingTouch(SeekBar s) {
			}

			public void onStopTrackingTouch(SeekBar s) {
			}
		});
	}

	public void setMax(int max) {
		view.setMax(max);
	}

	public void setValue(int value) {
		view.setProgress(value);
	}
}
