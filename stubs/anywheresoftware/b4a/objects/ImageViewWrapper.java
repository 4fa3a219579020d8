// Stand-in for the B4A runtime's ImageViewWrapper (an ImageView), written from this app's callers; runs on android.widget.ImageView.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	public void Initialize(BA ba, String eventName) {
		ImageView v = new ImageView(ba.activity);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		init(ba, eventName, v);
	}

	public Bitmap getBitmap() {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable b ? b.getBitmap() : null;
	}

	public void setBitmap(Bitmap bitmap) {
		view.setImageDrawable(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
	}

	// Gravity.FILL stretches the bitmap over the view; any other gravity draws it unscaled in the centre.
	public void setGravity(int gravity) {
		view.setScaleType((gravity & Gravity.FILL) == Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
	}
}
