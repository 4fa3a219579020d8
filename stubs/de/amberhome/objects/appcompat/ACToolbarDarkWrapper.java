// Stand-in for the AppCompat library's ACToolbarDarkWrapper (a toolbar with light text), written from this app's callers; runs on android.widget.Toolbar.
package de.amberhome.objects.appcompat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toolbar;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ACToolbarDarkWrapper extends ViewWrapper<Toolbar> {
	private ValueAnimator anim;

	// Items added through getMenu() are kept here and put back when the activity rebuilds the
	// action-bar menu (ToolbarActionBar clears it on every invalidateOptionsMenu).
	static class Bar extends Toolbar {
		final ArrayList<ACMenuItemWrapper> extras = new ArrayList<>();

		Bar(Context c) {
			super(c);
		}

		void restore() {
			Menu m = getMenu();
			for (ACMenuItemWrapper e : extras) {
				MenuItem i = e.item;
				if (m.findItem(i.getItemId()) == null) {
					e.item = m.add(i.getGroupId(), i.getItemId(), i.getOrder(), i.getTitle()).setIcon(i.getIcon());
					e.item.setShowAsAction(e.show);
				}
			}
		}

		@Override
		protected void onMeasure(int ws, int hs) {
			restore();
			super.onMeasure(ws, hs);
		}
	}

	public void Initialize(BA ba, String eventName) {
		Bar b = new Bar(ba.activity);
		init(ba, eventName, b);
		TypedArray a = ba.activity.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
		b.setBackgroundColor(a.getColor(0, 0xFF3F51B5));
		a.recycle();
		b.setTitleTextColor(Color.WHITE);
		b.setSubtitleTextColor(Color.WHITE);
		b.getOverflowIcon().mutate().setTint(Color.WHITE);
		b.setNavigationOnClickListener(v -> ba.raiseEvent(b, this.eventName + "_navigationitemclick"));
	}

	// Makes the toolbar the activity's action bar; title and logo set before stay.
	public void SetAsActionBar(BA ba) {
		CharSequence title = view.getTitle();
		Drawable logo = view.getLogo();
		ba.activity.setActionBar(view);
		if (title != null)
			view.setTitle(title);
		if (logo != null)
			view.setLogo(logo);
	}

	public void InitMenuListener() {
		view.setOnMenuItemClickListener(item -> {
			ba.raiseEvent(view, eventName + "_menuitemclick", new ACMenuItemWrapper(item));
			return true;
		});
	}

	public ACMenuWrapper getMenu() {
		return new ACMenuWrapper((Bar) view);
	}

	public void AddView(View v, int width, int height, int gravity) {
		view.addView(v, new Toolbar.LayoutParams(width, height, gravity));
	}

	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		if (anim != null)
			anim.cancel();
		BALayout.LayoutParams p = (BALayout.LayoutParams) view.getLayoutParams();
		int l0 = p.left, t0 = p.top, w0 = p.width, h0 = p.height;
		anim = ValueAnimator.ofFloat(0, 1).setDuration(duration);
		anim.addUpdateListener(x -> {
			float f = x.getAnimatedFraction();
			p.left = Math.round(l0 + (left - l0) * f);
			p.top = Math.round(t0 + (top - t0) * f);
			p.width = Math.round(w0 + (width - w0) * f);
			p.height = Math.round(h0 + (height - h0) * f);
			view.setLayoutParams(p);
		});
		anim.start();
	}

	public void setTitle(String title) {
		view.setTitle(title);
	}

	public void setSubTitle(String subTitle) {
		view.setSubtitle(subTitle);
	}

	public void setTitleTextColor(int color) {
		view.setTitleTextColor(color);
	}

	public void setLogoBitmap(Bitmap bitmap) {
		view.setLogo(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
	}

	public void setNavigationIconDrawable(Drawable icon) {
		view.setNavigationIcon(icon);
	}

	public void setBackground(Drawable d) {
		view.setBackground(d);
	}

	// 1 gives a dark popup menu, 2 a light one.
	public void setPopupTheme(int theme) {
		view.setPopupTheme(theme == 1 ? android.R.style.ThemeOverlay_Material_Dark : theme == 2 ? android.R.style.ThemeOverlay_Material_Light : 0);
	}
}
