// Stand-in for the BetterImageView library's BetterImageViewWrapper, written from this app's callers; runs on android.widget.ImageView and android.graphics.BitmapFactory.
package flm.b4a.betterimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class BetterImageViewWrapper extends ViewWrapper<BetterImageView> {
	public void Initialize(BA ba, String eventName) {
		init(ba, eventName, new BetterImageView(ba.activity));
	}

	public Bitmap getBitmap() {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable b ? b.getBitmap() : null;
	}

	public void setBitmap(Bitmap bitmap) {
		view.setImageDrawable(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
	}

	public void setGravity(int gravity) {
		view.setScaleType((gravity & Gravity.FILL) == Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
	}

	public void ChangeAlpha(int alpha) {
		view.setImageAlpha(alpha);
	}

	public void SetLayout(int left, int top, int width, int height) {
		BALayout.LayoutParams p = (BALayout.LayoutParams) view.getLayoutParams();
		p.left = left;
		p.top = top;
		p.width = width;
		p.height = height;
		view.setLayoutParams(p);
	}

	// Decodes with the largest power-of-two sample size that keeps the picture at least width x height,
	// then scales it to fit inside width x height.
	public static Bitmap LoadScaledBitmap(String dir, String fileName, int width, int height, boolean filter) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
			BitmapFactory.decodeStream(in, null, o);
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		while (width > 0 && height > 0 && o.outWidth / (o.inSampleSize * 2) >= width && o.outHeight / (o.inSampleSize * 2) >= height)
			o.inSampleSize *= 2;
		Bitmap b;
		try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
			b = BitmapFactory.decodeStream(in, null, o);
		}
		float s = Math.min(width / (float) b.getWidth(), height / (float) b.getHeight());
		return Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * s)), Math.max(1, Math.round(b.getHeight() * s)), filter);
	}
}
