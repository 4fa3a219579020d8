// Stand-in for the Dialogs library's InputDialog (its modal colour dialogs), written from this app's callers; runs on android.app.AlertDialog with SeekBar pickers.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class InputDialog {
	// Shows the dialog and runs the main queue's messages until it is answered: returns
	// DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or, for the cancel button or a dismissal, BUTTON_NEUTRAL (-3).
	static int showModal(BA ba, String title, String positive, String cancel, String negative, Bitmap icon, View content) {
		int[] result = {0};
		DialogInterface.OnClickListener l = (d, which) -> result[0] = which;
		AlertDialog.Builder b = new AlertDialog.Builder(ba.activity).setTitle(title).setView(content);
		if (!positive.isEmpty())
			b.setPositiveButton(positive, l);
		if (!cancel.isEmpty())
			b.setNeutralButton(cancel, l);
		if (!negative.isEmpty())
			b.setNegativeButton(negative, l);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.activity.getResources(), icon));
		AlertDialog d = b.create();
		d.setOnDismissListener(x -> {
			if (result[0] == 0)
				result[0] = DialogInterface.BUTTON_NEUTRAL;
		});
		d.show();
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			Method recycle = null;
			try {
				recycle = Message.class.getDeclaredMethod("recycleUnchecked");
				recycle.setAccessible(true);
			} catch (ReflectiveOperationException | RuntimeException e) {
				recycle = null;
			}
			MessageQueue q = Looper.myQueue();
			while (result[0] == 0) {
				Message m = (Message) next.invoke(q);
				if (m == null)
					break;
				m.getTarget().dispatchMessage(m);
				if (recycle != null)
					recycle.invoke(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return result[0] == 0 ? DialogInterface.BUTTON_NEUTRAL : result[0];
	}

	// A labelled SeekBar row; each change runs onChange.
	static SeekBar bar(LinearLayout parent, String label, int max, int value, Runnable onChange) {
		Context c = parent.getContext();
		TextView t = new TextView(c);
		t.setText(label);
		parent.addView(t);
		SeekBar s = new SeekBar(c);
		s.setMax(max);
		s.setProgress(value);
		s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar sb, int v, boolean user) {
				onChange.run();
			}

			public void onStartTrackingTouch(SeekBar sb) {
			}

			public void onStopTrackingTouch(SeekBar sb) {
			}
		});
		parent.addView(s);
		return s;
	}

	static LinearLayout panel(BA ba, View preview) {
		LinearLayout l = new LinearLayout(ba.activity);
		l.setOrientation(LinearLayout.VERTICAL);
		int pad = Math.round(16 * ba.activity.getResources().getDisplayMetrics().density);
		l.setPadding(pad, pad, pad, pad);
		l.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
		return l;
	}

	// Picks a colour with red, green and blue bars.
	public static class ColorDialog {
		private int rgb = Color.BLACK;

		public void setRGB(int color) {
			rgb = color;
		}

		public int getRGB() {
			return rgb;
		}

		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			View preview = new View(ba.activity);
			LinearLayout l = panel(ba, preview);
			SeekBar[] s = new SeekBar[3];
			Runnable update = () -> {
				if (s[2] != null)
					preview.setBackgroundColor(Color.rgb(s[0].getProgress(), s[1].getProgress(), s[2].getProgress()));
			};
			s[0] = bar(l, "Red", 255, Color.red(rgb), update);
			s[1] = bar(l, "Green", 255, Color.green(rgb), update);
			s[2] = bar(l, "Blue", 255, Color.blue(rgb), update);
			update.run();
			int r = showModal(ba, title, positive, cancel, negative, icon, l);
			if (r == DialogInterface.BUTTON_POSITIVE)
				rgb = Color.rgb(s[0].getProgress(), s[1].getProgress(), s[2].getProgress());
			return r;
		}
	}

	// Picks a colour with hue (0-360), saturation and value (0-100 %) bars.
	public static class ColorDialogHSV {
		private final float[] hsv = {0, 0, 0};

		public void setRGB(int color) {
			Color.colorToHSV(color, hsv);
		}

		public float getHue() {
			return hsv[0];
		}

		public float getSaturation() {
			return hsv[1];
		}

		public float getValue() {
			return hsv[2];
		}

		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			View preview = new View(ba.activity);
			LinearLayout l = panel(ba, preview);
			SeekBar[] s = new SeekBar[3];
			Runnable update = () -> {
				if (s[2] != null)
					preview.setBackgroundColor(Color.HSVToColor(new float[] {s[0].getProgress(), s[1].getProgress() / 100f, s[2].getProgress() / 100f}));
			};
			s[0] = bar(l, "Hue", 360, Math.round(hsv[0]), update);
			s[1] = bar(l, "Saturation", 100, Math.round(hsv[1] * 100), update);
			s[2] = bar(l, "Value", 100, Math.round(hsv[2] * 100), update);
			update.run();
			int r = showModal(ba, title, positive, cancel, negative, icon, l);
			if (r == DialogInterface.BUTTON_POSITIVE) {
				hsv[0] = s[0].getProgress();
				hsv[1] = s[1].getProgress() / 100f;
				hsv[2] = s[2].getProgress() / 100f;
			}
			return r;
		}
	}
}
