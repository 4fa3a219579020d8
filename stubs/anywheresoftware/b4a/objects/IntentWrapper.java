// Stand-in for the B4A runtime's IntentWrapper, written from this app's callers; runs on android.content.Intent.
package anywheresoftware.b4a.objects;

import java.io.Serializable;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

public class IntentWrapper {
	public static final String ACTION_VIEW = Intent.ACTION_VIEW;
	private Intent intent;

	public void Initialize(String action, String uri) {
		intent = new Intent(action);
		if (uri != null && uri.length() > 0)
			intent.setData(Uri.parse(uri));
	}

	public Intent getObject() {
		return intent;
	}

	public void setObject(Intent i) {
		intent = i;
	}

	public boolean HasExtra(String name) {
		return intent != null && intent.hasExtra(name);
	}

	public Object GetExtra(String name) {
		return intent.getExtras().get(name);
	}

	public void PutExtra(String name, Object value) {
		if (value instanceof String)
			intent.putExtra(name, (String) value);
		else if (value instanceof Parcelable)
			intent.putExtra(name, (Parcelable) value);
		else if (value instanceof Serializable)
			intent.putExtra(name, (Serializable) value);
		else
			intent.putExtra(name, String.valueOf(value));
	}

	/** "package/.Class" or "package/full.Class". */
	public void SetComponent(String component) {
		intent.setComponent(ComponentName.unflattenFromString(component));
	}

	/** Sets the MIME type and keeps the data URI. */
	public void SetType(String type) {
		intent.setDataAndType(intent.getData(), type);
	}

	public void WrapAsIntentChooser(String title) {
		intent = Intent.createChooser(intent, title);
	}
}
