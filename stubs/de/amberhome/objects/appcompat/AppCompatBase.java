// Stand-in for the AppCompat library's AppCompatBase helper, written from this app's callers; runs on android.view.View.
package de.amberhome.objects.appcompat;

import android.view.View;

public class AppCompatBase {
	public void SetElevation(View view, float elevation) {
		view.setElevation(elevation);
	}
}
