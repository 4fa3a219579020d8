// Stand-in for the B4A runtime's CanvasWrapper (drawing on a view or a mutable bitmap), written from this app's callers; runs on android.graphics.Canvas.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.OutputStream;

import anywheresoftware.b4a.BA;

public class CanvasWrapper {
	// Read by reflection (Reflection.GetField("canvas")).
	public Canvas canvas;

	private static int size(int lp, int actual) {
		return Math.max(1, lp >= 0 ? lp : actual);
	}

	// Draws on a new bitmap of the view's size that starts with the view's background (and an ImageView's
	// current picture over it) and becomes its image (ImageView) or its background (other views).
	public void Initialize(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		int w = size(p == null ? -1 : p.width, v.getWidth()), h = size(p == null ? -1 : p.height, v.getHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(b);
		for (Drawable old : new Drawable[] {v.getBackground(), v instanceof ImageView iv ? iv.getDrawable() : null})
			if (old != null) {
				old.setBounds(0, 0, w, h);
				old.draw(canvas);
			}
		android.graphics.drawable.BitmapDrawable d = new android.graphics.drawable.BitmapDrawable(v.getResources(), b);
		if (v instanceof ImageView iv)
			iv.setImageDrawable(d);
		else
			v.setBackground(d);
	}

	public void Initialize2(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
	}

	private static Paint paint(int color, boolean fill, float stroke) {
		// Paints here are not anti-aliased, unlike B4A's Canvas, whose AntiAlias setting is on by
		// default.
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		p.setStrokeWidth(stroke);
		return p;
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
		canvas.drawCircle(x, y, radius, paint(color, filled, strokeWidth));
	}

	public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
		canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
	}

	public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
		canvas.drawBitmap(bitmap, src, dest, null);
	}

	public void DrawDrawable(Drawable d, Rect dest) {
		d.setBounds(dest);
		d.draw(canvas);
	}

	// The text size is in dip, like the other B4A sizes.
	public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color, Paint.Align align) {
		Paint p = paint(color, true, 0);
		p.setTypeface(typeface);
		p.setTextSize(textSize * BA.applicationContext.getResources().getDisplayMetrics().density);
		p.setTextAlign(align);
		canvas.drawText(text, x, y, p);
	}

	public void ClipPath(Path path) {
		canvas.save();
		canvas.clipPath(path);
	}

	public void RemoveClip() {
		if (canvas.getSaveCount() > 1)
			canvas.restore();
	}

	public static class BitmapWrapper {
		private Bitmap bitmap;

		public void InitializeMutable(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		public boolean IsInitialized() {
			return bitmap != null;
		}

		public Bitmap getObject() {
			return bitmap;
		}

		public void setObject(Bitmap b) {
			bitmap = b;
		}

		public int getWidth() {
			return bitmap.getWidth();
		}

		public int getHeight() {
			return bitmap.getHeight();
		}

		public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
			bitmap.compress(format, quality, out);
		}
	}

	public static class PathWrapper {
		private Path path;

		public void Initialize(float x, float y) {
			path = new Path();
			path.moveTo(x, y);
		}

		public void LineTo(float x, float y) {
			path.lineTo(x, y);
		}

		public Path getObject() {
			return path;
		}
	}

	public static class RectWrapper {
		private Rect rect;

		public void Initialize(int left, int top, int right, int bottom) {
			rect = new Rect(left, top, right, bottom);
		}

		public Rect getObject() {
			return rect;
		}
	}
}
