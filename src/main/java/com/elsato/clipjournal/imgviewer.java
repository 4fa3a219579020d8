/*
 * Shows a set of image files as full-screen pages in a swipeable pager, with pinch and double-tap
 * zoom and a hidden toolbar that opens, shares or deletes the current image. The Activity
 * lifecycle methods build a BALayout, wait for its first layout, then raise named events
 * ("globals", "activity_create", "activity_resume" and the view and gesture events), which run the
 * static underscore methods below. Static process state (_imagepaths, _imageprops, _currentidx,
 * _selectedfile) outlives each activity instance, while the view wrappers are rebuilt per instance
 * by _globals. Every page panel holds a fitted image view at index 0 and, on the page being
 * viewed, a 2D scroll view at index 1 holding a zoomable copy. _scalepage loads and releases page
 * bitmaps, and _preparepage moves the zoom layer and the loaded neighbours as the index changes.
 */
package com.elsato.clipjournal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.jpegutils.ExifUtils;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACToolbarDarkWrapper;
import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;

import flm.b4a.betterimageview.BetterImageView;
import flm.b4a.betterimageview.BetterImageViewWrapper;
import flm.b4a.bitmapplus.BitmapPlus;
import flm.b4a.gesturedetector.GestureDetectorForB4A;
import flm.b4a.scrollview2d.ScrollView2DWrapper;
import flm.b4a.scrollview2d.TwoDScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The Activity side forwards lifecycle, menu and key callbacks into processBA, which dispatches
 * them by lower-case name to the static subs further down.
 */
public class imgviewer extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; every static sub reaches its views
	 * through it, so those subs assume an instance is in front.
	 */
	public static imgviewer mostCurrent;
	/**
	 * False from each onCreate until WaitForLayout sees a laid-out width, which makes
	 * afterFirstLayout run once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it decides whether
	 * processBA is built and is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created on the first onCreate of the process and kept across instances; raiseEvent calls on
	 * it run the subs of this class by name.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that paused without finishing, so that the next onCreate can finish it and
     * leave only one instance alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of looking up the activity_keypress sub; null until the first key press, then
     * reused.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Maps a file name (key) to its folder (value); key order is page order, and page indexes such as
 * _currentidx are turned back into names with GetKeyAt.
 */
public static Map _imagepaths = null;
/**
 * Name of the file to open on; when no key matches, activity_create starts at page 0.
 */
public static String _selectedfile = "";
public static String _imgprefix = "";
/**
 * When true, the next activity_create resets _currentidx to the selected file even if it is not
 * the first creation, then clears the flag.
 */
public static boolean _restorepending = false;
/**
 * Set by a deletion and cleared only when activity_create resets the index.
 */
public static boolean _pageschanged = false;
/**
 * File name to _imgprop (stored pixel size and EXIF orientation), filled for every key by
 * _pictprop before any page is sized.
 */
public static Map _imageprops = null;
/**
 * Index of the page in view; activity_resume acts only when it is not -1, and it is kept across
 * instances unless activity_create resets it.
 */
public static int _currentidx = 0;
/**
 * One-shot 300 ms timer, started by _gesture_onpointerup when a pinch ends at 1x, that hands
 * swipes back to the pager.
 */
public static Timer _pagingtimer = null;
public static boolean _toolbarshown = false;
/**
 * Finger distance at the latest pinch step; _zoompage divides it by _startdistance to get the
 * step's scale.
 */
public static int _currentdistance = 0;
/**
 * Finger distance of the previous pinch step, set on pointer-down and overwritten after each step,
 * so each step's scale is relative to the one before.
 */
public static int _startdistance = 0;
/**
 * Clamped scroll offsets computed by _applyzoom before they are multiplied by the new scale.
 */
public static int _zoomscrollx = 0;
public static int _zoomscrolly = 0;
/**
 * Scroll position of the zoom layer captured at gesture start or pinch step; _applyzoom adds the
 * pivot shift to it.
 */
public static int _savedscrollx = 0;
public static int _savedscrolly = 0;
/**
 * Size of the zoom panel captured with the scroll position; _applyzoom subtracts one screen from
 * it to get the largest allowed scroll.
 */
public static int _panelwidth = 0;
public static int _panelheight = 0;
/**
 * Scale of the bitmap last loaded into the zoom layer; a bitmap is reloaded only when a gesture
 * ends above it. It is reset to 1 on every page change.
 */
public static float _currentzoom = 0f;
/**
 * Set by _applyzoom when the width (portrait) or height (landscape) hit the 400% limit; the layout
 * is then left unchanged.
 */
public static boolean _maxzoomreached = false;
/**
 * True from pointer-down until pointer-up; the paging timer will not re-enable paging while it is
 * set.
 */
public static boolean _pinching = false;
public Common __c = null;
public ACToolbarDarkWrapper _actionbar = null;
public AHPageContainer _pagecontainer = null;
public AHViewPager _pager = null;
public ScrollView2DWrapper _scrollview = null;
public GestureDetectorForB4A _gesturedetector = null;
public com.elsato.clipjournal.main _main = null;
public com.elsato.clipjournal.clip_monitor _clip_monitor = null;
public com.elsato.clipjournal.clipview _clipview = null;
public com.elsato.clipjournal.configs _configs = null;
public com.elsato.clipjournal.util _util = null;
public com.elsato.clipjournal.starter _starter = null;
public com.elsato.clipjournal.cfg _cfg = null;
public com.elsato.clipjournal.ringalarm _ringalarm = null;
public com.elsato.clipjournal.setdatetime _setdatetime = null;
public com.elsato.clipjournal.icondesigner _icondesigner = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation in the process builds processBA and loads the sub table; a later
		// creation finishes any earlier instance that paused without finishing.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.elsato.clipjournal", "com.elsato.clipjournal.imgviewer");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (imgviewer).");
				p.finish();
			}
		}
		processBA.runHook("oncreate", this, null);
		// The no-title feature must be requested before setContentView, which is why it comes
		// before the layout is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
		// Detaches events from any earlier activity until afterFirstLayout attaches this
		// instance's BA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// The layout has no size until Android lays it out, so WaitForLayout polls for it; the
		// poller is handed to the starter helper and is posted here only when the helper returns
		// true.
		WaitForLayout wl = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
			BA.handler.postDelayed(wl, 5L);
	}

	/**
	 * Re-posts itself every 5 ms until the layout has a nonzero width, then pins the layout params
	 * to the measured size and runs afterFirstLayout for mostCurrent.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			// Pins the layout params to the measured pixel size so that the percentage sizes used
			// by the subs are taken from a fixed layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	/**
	 * The order matters: the activity BA and wrapper must exist before globals run, _globals must
	 * build the view wrappers before activity_create uses them, and isFirst is cleared only after
	 * activity_create has seen it.
	 */
	private void afterFirstLayout() {
		// A newer instance may have become current while the layout poll was pending; only the
		// current one builds itself.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.elsato.clipjournal", "com.elsato.clipjournal.imgviewer");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// Restarts view id numbering for the views this instance creates.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.imgviewer", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		initializeProcessGlobals();
		initializeGlobals();

		BA.LogInfo("** Activity (imgviewer) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because mostCurrent can change while activity_create runs; the resume
		// event is raised only for the instance still in front.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (imgviewer) Resume **");
		processBA.raiseEvent(null, "activity_resume");
		// On API 11 and above the options menu is rebuilt through reflection so that menu items
		// added during activity_create appear.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects items added before the menu exists; onCreateOptionsMenu turns them into real
	 * MenuItems.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
			// The home button is enabled only when an activity_actionbarhomeclick sub exists to
			// handle it.
			if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
						getClass().getMethod("getActionBar").invoke(this), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A hook that returns true takes over menu creation; with no collected items the method
		// returns false and no menu is shown.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			final MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					if (bmi.addToBar) {
						// setShowAsAction with 1 (show if room) places the item on the action bar
						// instead of in the overflow.
						MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises "<eventname>_click" with its event name lower-cased, so the sub
			// names must match in lower case.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button raises activity_actionbarhomeclick instead of the default
		// handling.
		if (item.getItemId() == android.R.id.home) {
			processBA.raiseEvent(null, "activity_actionbarhomeclick");
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		processBA.runHook("onstart", this, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		processBA.runHook("onstop", this, null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (processBA.subExists("activity_windowfocuschanged"))
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}

	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}

	public static Class<?> getObject() {
		return imgviewer.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The subExists lookup happens once, on the first key press, and is cached.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above Back is consumed at once and handled on the next loop pass, so
			// the keypress sub decides later whether to finish.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled right away; if the sub does not consume them they fall
				// through to the default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result counts as consumed; false on Back finishes the activity, and
			// false on any other key returns false to the caller.
			if (res == null || res == true) {
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// Same rule as key down: null or true from activity_keyup consumes the event.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the new one.
		this.setIntent(intent);
		processBA.runHook("onnewintent", this, new Object[] {intent});
	}

	@Override
	public void onPause() {
		super.onPause();
		// An instance that paused before its first layout never raised create, so it raises no
		// pause either.
		if (_activity == null)
			return;
		Msgbox.dismiss(true);
		BA.LogInfo("** Activity (imgviewer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		// The user-closed flag is isFinishing: true for Back or finish(), false when the system
		// only pauses the activity.
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// An instance that is only pausing is remembered so a later onCreate can finish it.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
		Msgbox.isDismissing = false;
		processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After destruction no instance is left for onCreate to finish.
		previousOne = null;
		processBA.runHook("ondestroy", this, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		Msgbox.isDismissing = false;
		// On the first resume activityBA is still null and afterFirstLayout raises activity_resume
		// itself; later resumes post it through ResumeMessage.
		if (activityBA != null) {
			BA.handler.post(new ResumeMessage(mostCurrent));
		}
		processBA.runHook("onresume", this, null);
	}

	/**
	 * Runs on the next loop pass and drops the resume event when another instance has become
	 * current or the activity has paused in the meantime.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (imgviewer) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
		// The result data goes to processBA and the hook gets only the two codes.
		processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

	/**
	 * Raises "globals", which runs _globals and gives this instance fresh view wrappers and zero
	 * gesture state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

	public static void initializeProcessGlobals() {
		try {
			// The main module's initializeProcessGlobals is looked up by reflection under the
			// package name; any failure is rethrown unchecked and stops creation.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * Per-file record: wd and ht are the stored pixel size, and rt is the EXIF orientation, where 3, 6
 * and 8 are turned by 180, 90 and 270 degrees when loaded.
 */
public static class _imgprop{
public boolean IsInitialized;
public int wd;
public int ht;
public int rt;
public void Initialize() {
IsInitialized = true;
wd = 0;
ht = 0;
rt = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The toolbar back arrow hides the toolbar and closes the viewer.
 */
public static String  _actionbar_navigationitemclick() throws Exception{
_hidetoolbar();
mostCurrent._activity.Finish();
return "";
}
/**
 * Builds a collapsed toolbar with open, share and delete buttons, then one pager page per key of
 * _imagepaths. If the map was never initialized, the activity finishes without building pages.
 * Bitmaps are not loaded here; activity_resume loads the current page and its neighbours.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
GradientDrawable _gd = null;
XmlLayoutBuilder _xlb = null;
BitmapDrawable _openin = null;
ImageViewWrapper _imgd = null;
BitmapDrawable _share = null;
ImageViewWrapper _shr = null;
BitmapDrawable _trash = null;
ImageViewWrapper _del = null;
BA.IterableList group3;
int index3;
int groupLen3;
String _fn = "";
int _i = 0;
int _idx = 0;
PanelWrapper _imgpanel = null;
BetterImageViewWrapper _iv = null;
Map _mp = null;
int _wd = 0;
int _ht = 0;
mostCurrent._activity.setColor(Colors.Black);
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"ActionBar");
_gd = new GradientDrawable();
// Top-to-bottom shade from black at alpha 64 to black at alpha 5, so the toolbar shows over the
// image without hiding it.
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB((int) (64),(int) (0),(int) (0),(int) (0)),Colors.ARGB((int) (5),(int) (0),(int) (0),(int) (0))});
mostCurrent._actionbar.setBackground(_gd.getObject());
// toolbar starts collapsed (height 0)
mostCurrent._activity.AddView((View)(mostCurrent._actionbar.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (0));
_xlb = new XmlLayoutBuilder();
mostCurrent._actionbar.setNavigationIconDrawable(_xlb.GetDrawable("ic_arrow_left_white_24dp"));
_openin = new BitmapDrawable();
_openin.setObject((android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_open_in_new_white_24dp")));
_imgd = new ImageViewWrapper();
// The event name ties a tap on this view to _openexbutton_click; the share and delete buttons
// below follow the same pattern.
_imgd.Initialize(mostCurrent.activityBA,"OpenExButton");
_imgd.setTag((Object)("OpenExButton"));
_imgd.setBitmap(_openin.getBitmap());
mostCurrent._actionbar.AddView((View)(_imgd.getObject()),Common.DipToCurrent((int) (48)),Common.DipToCurrent((int) (48)),Gravity.RIGHT);
_share = new BitmapDrawable();
_share.setObject((android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_share_variant_white_24dp")));
_shr = new ImageViewWrapper();
_shr.Initialize(mostCurrent.activityBA,"ShareButton");
_shr.setTag((Object)("ShareButton"));
_shr.setBitmap(_share.getBitmap());
mostCurrent._actionbar.AddView((View)(_shr.getObject()),Common.DipToCurrent((int) (48)),Common.DipToCurrent((int) (48)),Gravity.RIGHT);
_trash = new BitmapDrawable();
_trash.setObject((android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_action_trash_white")));
_del = new ImageViewWrapper();
_del.Initialize(mostCurrent.activityBA,"DeleteButton");
_del.setTag((Object)("DeleteButton"));
_del.setBitmap(_trash.getBitmap());
mostCurrent._actionbar.AddView((View)(_del.getObject()),Common.DipToCurrent((int) (48)),Common.DipToCurrent((int) (48)),Gravity.RIGHT);
// Logs every name and folder pair before the pages are built.
if (_imagepaths.IsInitialized()) { 
_fn = "";
group3 = _imagepaths.Keys();
index3 = 0;
groupLen3 = group3.getSize();
 while (index3 < groupLen3) {
_fn = BA.ObjectToString(group3.Get(index3));
index3 = index3 + 1;
Common.Log(_fn+":"+BA.ObjectToString(_imagepaths.Get((Object)(_fn))));
 }
};
Common.Log("Selected file:"+_selectedfile);
Common.Log("imgPrefix:"+_imgprefix);
if (_imagepaths.IsInitialized()) { 
// Must run before the page loop because _fitsize reads each file's entry in _imageprops.
_pictprop();
mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
_idx = (int) (0);
{
final int step21 = 1;
// The loop runs to size-1, so an empty map adds no pages and the start index stays 0.
final int limit21 = (int) (_imagepaths.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit21 ;_i = _i + step21 ) {
_fn = BA.ObjectToString(_imagepaths.GetKeyAt(_i));
// The page index of the selected file becomes the start index; with no match, page 0 is used.
if ((_fn).equals(_selectedfile)) { 
_idx = _i;};
_imgpanel = new PanelWrapper();
_imgpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._pagecontainer.AddPage((View)(_imgpanel.getObject()),"Pg"+BA.NumberToString(_i));
_iv = new BetterImageViewWrapper();
_iv.Initialize(mostCurrent.activityBA,"iv");
// The file name is stored as the view's tag; the zoom subs use it to find the file's _imgprop and
// to reload the file.
_iv.setTag((Object)(_fn));
// bitmaps are loaded lazily by scalePage
_iv.setBitmap(((Bitmap)(Common.Null)));
_mp = _fitsize(_fn);
_wd = (int) (BA.ObjectToNumber(_mp.Get((Object)("Wd"))));
_ht = (int) (BA.ObjectToNumber(_mp.Get((Object)("Ht"))));
// Centres the fitted view on the page; for example, on a 1080x1920 screen an 810-pixel-high view
// is placed at y = (1920-810)/2 = 555.
_imgpanel.AddView((View)(_iv.getObject()),(int) ((Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_wd)/(double)2),(int) ((Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_ht)/(double)2),_wd,_ht);
Common.Log(BA.NumberToString(_i)+":"+_fn+":"+BA.NumberToString(_wd)+":"+BA.NumberToString(_ht));
 }
};
mostCurrent._pager.Initialize(mostCurrent.activityBA,mostCurrent._pagecontainer,"Pager");
mostCurrent._activity.AddView((View)(mostCurrent._pager.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
// On a recreation without a pending restore the old _currentidx is kept, so the viewer stays on
// the page it was showing.
if (_firsttime || _restorepending) { 
_currentidx = _idx;
_restorepending = false;
_pageschanged = false;
Common.Log("Idx:"+BA.NumberToString(_currentidx));
 };
_pagingtimer.Initialize(processBA,"PagingTimer",(long) (300));
return "";
 };
// Reached only when _imagepaths was not initialized.
mostCurrent._activity.Finish();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// When the user leaves, the activity is finished so that it is not resumed later.
if (_userclosed) { 
mostCurrent._activity.Finish();};
return "";
}
public static String  _activity_resume() throws Exception{
// The current page gets its bitmap and zoom layer and its neighbours are loaded; GotoPage without
// animation then shows the kept index.
if (_currentidx!=-1) { 
_scalepage(_currentidx,true);
_preparepage(_currentidx);
mostCurrent._pager.GotoPage(_currentidx,false);
 };
return "";
}
public static String  _hidetoolbar() throws Exception{
mostCurrent._actionbar.SendToBack();
// Collapses the toolbar to height 0 over 200 ms after sending it behind the pager.
mostCurrent._actionbar.SetLayoutAnimated((int) (200),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (0));
_toolbarshown = false;
return "";
}
public static String  _deletebutton_click() throws Exception{
int _result = 0;
String _fname = "";
// Modal question; only the positive button deletes, and any other answer leaves everything as it
// was.
_result = Common.Msgbox2("Delete image?","","Yes","","No",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
// The name comes from _currentidx, so that index must match the visible page, which _preparepage
// keeps up to date.
_fname = BA.ObjectToString(_imagepaths.GetKeyAt(_currentidx));
Common.Log("Delete:"+_fname);
// only files stored in the app's own image folder are deleted from disk
if (_imagepaths.Get((Object)(_fname)).equals(starter._datadir)) { 
File.Delete(BA.ObjectToString(_imagepaths.Get((Object)(_fname))),_fname);};
// Both maps and the page are dropped, so later indexes shift down by one and stay aligned with the
// pager's page positions.
_imageprops.Remove((Object)(_fname));
_imagepaths.Remove((Object)(_fname));
mostCurrent._pagecontainer.DeletePage(_currentidx);
// Raises clipview's image-changed flag.
clipview._imagechanged = true;
_pageschanged = true;
if (mostCurrent._pagecontainer.getCount()!=0) { 
// After the page is removed, the pager's current page becomes the index, and that page is loaded
// and given the zoom layer; when no pages remain the viewer closes.
_currentidx = mostCurrent._pager.getCurrentPage();
Common.Log("idx changed to:"+BA.NumberToString(_currentidx));
_scalepage(_currentidx,true);
_preparepage(_currentidx);
 }else {
mostCurrent._activity.Finish();
 };
 };
return "";
}
/**
 * Called with the new index while _currentidx still holds the old one: it strips the zoom layer
 * off the old page, builds it on the new one, loads neighbours in the direction of travel, and
 * only then stores the new index.
 */
public static String  _preparepage(int _idx) throws Exception{
PanelWrapper _panel = null;
ScrollView2DWrapper _scrollview2d = null;
BetterImageViewWrapper _bitd = null;
BetterImageViewWrapper _ivprop = null;
// Skipped when the old index equals the page count, as happens after deleting the last page.
if (_currentidx!=mostCurrent._pagecontainer.getCount()) { 
_panel = new PanelWrapper();
_panel.setObject((ViewGroup)(mostCurrent._pagecontainer.GetPageObject(_currentidx)));
// get rid of the zoom scrollview of the page being left
if (_panel.getNumberOfViews()>1) { 
_scrollview2d = new ScrollView2DWrapper();
_scrollview2d.setObject((TwoDScrollView)(_panel.GetView((int) (1)).getObject()));
_bitd = new BetterImageViewWrapper();
_bitd.setObject((BetterImageView)(_scrollview2d.getPanel().GetView((int) (0)).getObject()));
// The zoom copy's bitmap is cleared, and the view and scroll view are removed, so only the fitted
// view remains at index 0.
_bitd.setBitmap(((Bitmap)(Common.Null)));
if (_bitd!= null) { 
_bitd.RemoveView();};
if (_scrollview2d!= null) { 
_scrollview2d.RemoveView();};
 };
_ivprop = new BetterImageViewWrapper();
_ivprop.setObject((BetterImageView)(_panel.GetView((int) (0)).getObject()));
// The fitted view, hidden while the zoom layer covered it, is shown again.
_ivprop.setVisible(true);
 };
// For example, moving forward from page 3 to 4 of 10 loads pages 5 and 3 and releases page 2;
// moving back from 4 to 3 loads 2 and 4 and releases 5.
_preparescrollview(_idx);
// keep the neighbours loaded and release pages further away
if (_idx<_currentidx) { 
if (_idx+2<=_imagepaths.getSize()-1) { 
_scalepage((int) (_idx+2),false);};
if (_idx!=0) { 
_scalepage((int) (_idx-1),true);};
if (_idx!=_imagepaths.getSize()-1) { 
_scalepage((int) (_idx+1),true);};
 }else if (_idx>_currentidx) { 
if (_idx+1<=_imagepaths.getSize()-1) { 
_scalepage((int) (_idx+1),true);};
if (_idx-1>=0) { 
_scalepage((int) (_idx-1),true);};
if (_idx-2>=0) { 
_scalepage((int) (_idx-2),false);};
 }else {
if (_idx+1<=_imagepaths.getSize()-1) { 
_scalepage((int) (_idx+1),true);};
if (_idx-1>=0) { 
_scalepage((int) (_idx-1),true);};
 };
// Stored only after the loads above, because _scalepage uses _currentidx to avoid releasing the
// page in view.
_currentidx = _idx;
Common.Log("idx changed:"+BA.NumberToString(_currentidx));
// The subtitle shows the new position.
_invalidate_menu();
return "";
}
public static String  _gesture_ondoubletap(float _x,float _y,Object _mv) throws Exception{
PanelWrapper _panel = null;
BetterImageViewWrapper _iv1 = null;
BetterImageViewWrapper _iv2 = null;
_imgprop _ip = null;
float _zoom = 0f;
int _ww = 0;
int _hh = 0;
int _xx = 0;
int _yy = 0;
Common.Log("DoubleTap");
_panel = new PanelWrapper();
_panel.setObject((ViewGroup)(mostCurrent._pagecontainer.GetPageObject(_currentidx)));
_iv1 = new BetterImageViewWrapper();
_iv1.setObject((BetterImageView)(_panel.GetView((int) (0)).getObject()));
_iv2 = new BetterImageViewWrapper();
_iv2.setObject((BetterImageView)(mostCurrent._scrollview.getPanel().GetView((int) (0)).getObject()));
_ip = (_imgprop)(_imageprops.Get((Object)(_iv1.getTag())));
// Zoom is the zoom-copy width over the fitted width, so 1 means the page is at fit size.
_zoom = (float) ((_iv2.getWidth()/(double)_iv1.getWidth()));
if (_zoom!=1) { 
_savedscrollx = (int) (0);
_savedscrolly = (int) (0);
// A scale of -1 makes _applyzoom compute a negative size, which its lower clamp raises to exactly
// one screen, so the image returns to fit; paging is then handed back to the pager.
_applyzoom(-1,(int) (0),(int) (0));
mostCurrent._pager.setPagingEnabled(true);
mostCurrent._scrollview.DisableTouchEventInterception(true);
 }else{
_savedscrollx = (int) (0);
_savedscrolly = (int) (0);
// The zoomed canvas is twice the fitted width, at least one screen; for example, a 1080-wide view
// gives ww 2160 and a scroll x of 540, which centres a 1080-wide window.
_ww = (int) (Common.Max(Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_iv1.getWidth()*2));
_hh = (int) (Common.Max(Common.PerYToCurrent((float) (100),mostCurrent.activityBA),(_iv1.getHeight()*_ww)/(double)_iv1.getWidth()));
// The pivot is the screen centre, with a fixed 2x scale of the fitted view.
_applyzoom(-2,Common.PerXToCurrent((float) (50),mostCurrent.activityBA),Common.PerYToCurrent((float) (50),mostCurrent.activityBA));
_xx = (int) (Common.Round(_ww/(double)4));
_yy = (int) (Common.Round(_hh/(double)4));
// The scroll position is set through a delayed call to SetScrollPosition, after this event has
// returned and the resized canvas can take it.
Common.CallSubDelayed3(mostCurrent.activityBA,getObject(),"SetScrollPosition",(Object)(_xx),(Object)(_yy));
// A sharper bitmap is loaded only when none at 2x or more was loaded for this page yet. The scale
// is relative to the file's stored width, or its stored height when orientation 6 or 8 turns it.
if (_currentzoom<2) { 
// For example, a fitted width of 1080 and a stored width of 4000 give 2160/4000 = 0.54, so about a
// 2160-pixel-wide bitmap is loaded.
_iv2.setBitmap(_loadscaledimage(BA.ObjectToString(_imagepaths.GetKeyAt(_currentidx)),(float) ((_iv1.getWidth()*2)/(double)(_ip.rt==6 || _ip.rt==8 ? _ip.ht : _ip.wd))).getObject());
_currentzoom = (float) (2);
 };
// While zoomed, swipes go to the scroll view for panning instead of turning pages.
mostCurrent._pager.setPagingEnabled(false);
mostCurrent._scrollview.DisableTouchEventInterception(false);
 };
return "";
}
public static String  _gesture_onpinchclose(float _distance,float _lastdistance,Object _mv) throws Exception{
// Both pinch directions capture the scroll position and panel size before each step, then let
// _zoompage derive the step scale from the finger positions.
_savedscrollx = mostCurrent._scrollview.getHorizontalScrollPosition();
_savedscrolly = mostCurrent._scrollview.getVerticalScrollPosition();
_panelwidth = mostCurrent._scrollview.getPanel().getWidth();
_panelheight = mostCurrent._scrollview.getPanel().getHeight();
_zoompage(_mv,(float) ((_distance/(double)_lastdistance)));
return "";
}
public static String  _gesture_onpinchopen(float _distance,float _lastdistance,Object _mv) throws Exception{
_savedscrollx = mostCurrent._scrollview.getHorizontalScrollPosition();
_savedscrolly = mostCurrent._scrollview.getVerticalScrollPosition();
_panelwidth = mostCurrent._scrollview.getPanel().getWidth();
_panelheight = mostCurrent._scrollview.getPanel().getHeight();
_zoompage(_mv,(float) ((_distance/(double)_lastdistance)));
return "";
}
public static String  _gesture_onpointerdown(int _pointercount,int _actionindex,Object _mv) throws Exception{
Map _mpi = null;
// A second finger starts a pinch: paging stops and the scroll view takes touches. The event
// carries two pointers, which _touchpoints reads.
_mpi = _touchpoints(_mv);
_pinching = true;
mostCurrent._pager.setPagingEnabled(false);
mostCurrent._scrollview.DisableTouchEventInterception(false);
Common.Log("PagingEnabled = False");
// The first step's scale is measured against this distance.
_startdistance = (int) (BA.ObjectToNumber(_mpi.Get((Object)("D"))));
_savedscrollx = mostCurrent._scrollview.getHorizontalScrollPosition();
_savedscrolly = mostCurrent._scrollview.getVerticalScrollPosition();
_panelwidth = mostCurrent._scrollview.getPanel().getWidth();
_panelheight = mostCurrent._scrollview.getPanel().getHeight();
return "";
}
public static String  _gesture_onpointerup(int _pointercount,int _changedindex,Object _mv) throws Exception{
PanelWrapper _panel = null;
BetterImageViewWrapper _iv1 = null;
BetterImageViewWrapper _iv2 = null;
_imgprop _ip = null;
float _zoom = 0f;
int _newsize = 0;
float _factor = 0f;
_panel = new PanelWrapper();
_panel.setObject((ViewGroup)(mostCurrent._pagecontainer.GetPageObject(_currentidx)));
_iv1 = new BetterImageViewWrapper();
_iv1.setObject((BetterImageView)(_panel.GetView((int) (0)).getObject()));
_iv2 = new BetterImageViewWrapper();
_iv2.setObject((BetterImageView)(mostCurrent._scrollview.getPanel().GetView((int) (0)).getObject()));
_ip = (_imgprop)(_imageprops.Get((Object)(_iv1.getTag())));
// Rounded to one decimal and never below 1; for example, a 2700-wide copy over a 1080-wide view
// gives 2.5.
_zoom = (float) (Common.Max(1,Common.Round2((_iv2.getWidth()/(double)_iv1.getWidth()),(int) (1))));
Common.Log("Scale:"+BA.NumberToString(_zoom));
// reload a sharper bitmap when zoomed in further than before
if (_zoom!=_currentzoom && _zoom>_currentzoom) { 
Common.Log("Scale:"+BA.NumberToString(_zoom)+":"+BA.NumberToString(_iv2.getWidth())+":"+BA.NumberToString(_iv2.getHeight()));
if (_ip.rt!=6 && _ip.rt!=8) { 
// The reload size is capped at the stored size: at 2.5x a 1080 view asks for 2700, so a 4000-wide
// file loads at 0.675 while a 2000-wide file loads at 1.0. A 6 or 8 orientation uses the stored
// height, because the rotation swaps the sides.
_newsize = (int) (Common.Min(_iv1.getWidth()*_zoom,_ip.wd));
_factor = (float) (_newsize/(double)_ip.wd);
 }else {
_newsize = (int) (Common.Min(_iv1.getWidth()*_zoom,_ip.ht));
_factor = (float) (_newsize/(double)_ip.ht);
 };
Common.Log("Scale:"+BA.NumberToString(_zoom)+":"+BA.NumberToString(_newsize));
_iv2.setBitmap(_loadscaledimage(BA.ObjectToString(_iv1.getTag()),_factor).getObject());
_currentzoom = _zoom;
 };
_pinching = false;
// Ending at fit size starts the timer that hands swipes back to the pager 300 ms later.
if (_zoom==1) { 
_pagingtimer.setEnabled(true);
 };
return "";
}
public static String  _gesture_onscroll(float _distancex,float _distancey,Object _motionevent1,Object _motionevent2) throws Exception{
return "";
}
public static String  _gesture_onsingletapconfirmed(float _x,float _y,Object _motionevent) throws Exception{
Common.Log("onSingleTapConfirmed");
// A confirmed single tap toggles the toolbar, which opens to 56 dip over 200 ms and is brought in
// front of the pager.
if (_toolbarshown) { 
_hidetoolbar();
 }else {
mostCurrent._actionbar.BringToFront();
mostCurrent._actionbar.SetLayoutAnimated((int) (200),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (56)));
_toolbarshown = true;
 };
return "";
}
public static boolean  _gesture_ontouch(int _action,float _x,float _y,Object _motionevent) throws Exception{
// Any touch collapses the toolbar; the event is then passed to the zoom layer's inner panel, and
// that call's result is returned as the touch result.
_hidetoolbar();
return GestureDetectorForB4A.PassTouchEventTo((MotionEvent)(_motionevent),(ViewGroup)(mostCurrent._scrollview.getPanel().getObject()));
}
/**
 * Loads the file at its stored size times scaleby, then turns it by its EXIF orientation. For
 * orientation 6, a 4000x3000 file shown at 1080 wide gets 1080/3000 = 0.36, loads at 1440x1080 and
 * becomes 1080x1440 after the 90-degree turn.
 */
public static CanvasWrapper.BitmapWrapper  _loadscaledimage(String _fname,float _scaleby) throws Exception{
_imgprop _ip = null;
BetterImageViewWrapper _iv = null;
int _wd = 0;
int _ht = 0;
CanvasWrapper.BitmapWrapper _bmp = null;
_ip = (_imgprop)(_imageprops.Get((Object)(_fname)));
_iv = new BetterImageViewWrapper();
_iv.Initialize(mostCurrent.activityBA,"");
// The product is truncated to whole pixels.
_wd = (int) (_ip.wd*_scaleby);
_ht = (int) (_ip.ht*_scaleby);
_bmp = new CanvasWrapper.BitmapWrapper();
_bmp.setObject((Bitmap)(BetterImageViewWrapper.LoadScaledBitmap(BA.ObjectToString(_imagepaths.Get((Object)(_fname))),_fname,_wd,_ht,true)));
// apply the EXIF orientation
switch (_ip.rt) {
case 8: {
_bmp = _rotatebitmap(_bmp,(float) (270));
 break; }
case 6: {
_bmp = _rotatebitmap(_bmp,(float) (90));
 break; }
case 3: {
_bmp = _rotatebitmap(_bmp,(float) (180));
 break; }
}
;
return _bmp;
}
/**
 * Returns the view size that fits the turned image to the screen: to the width in portrait, to the
 * height otherwise. For example, 4000x3000 on a 1080x1920 screen gives Wd 1080 and Ht
 * 3000*1080/4000 = 810.
 */
public static Map  _fitsize(String _fname) throws Exception{
Map _mp = null;
_imgprop _ip = null;
int _ww = 0;
int _hh = 0;
int _ww2 = 0;
int _hh2 = 0;
_mp = new Map();
_mp.Initialize();
_ip = (_imgprop)(_imageprops.Get((Object)(_fname)));
// orientations 6 and 8 are rotated by 90 degrees, so width and height swap
if (_ip.rt==6 || _ip.rt==8) { 
_hh = _ip.wd;
_ww = _ip.ht;
 }else {
_hh = _ip.ht;
_ww = _ip.wd;
 };
// Portrait is taken as screen width less than screen height; a square screen uses the height
// branch.
if (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)<Common.PerYToCurrent((float) (100),mostCurrent.activityBA)) { 
_hh2 = (int) ((_hh*Common.PerXToCurrent((float) (100),mostCurrent.activityBA))/(double)_ww);
_ww2 = Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
 }else {
_ww2 = (int) ((_ww*Common.PerYToCurrent((float) (100),mostCurrent.activityBA))/(double)_hh);
_hh2 = Common.PerYToCurrent((float) (100),mostCurrent.activityBA);
 };
_mp.Put((Object)("Ht"),(Object)(_hh2));
_mp.Put((Object)("Wd"),(Object)(_ww2));
return _mp;
}
/**
 * Runs once per instance through the "globals" event: new view wrappers and zeroed gesture state,
 * while the process globals and _currentidx are kept.
 */
public static String  _globals() throws Exception{
mostCurrent._actionbar = new ACToolbarDarkWrapper();
_toolbarshown = false;
mostCurrent._pagecontainer = new AHPageContainer();
mostCurrent._pager = new AHViewPager();
mostCurrent._scrollview = new ScrollView2DWrapper();
mostCurrent._gesturedetector = new GestureDetectorForB4A();
_currentdistance = (int) (0);
_startdistance = (int) (0);
_zoomscrollx = (int) (0);
_zoomscrolly = (int) (0);
_savedscrollx = (int) (0);
_savedscrolly = (int) (0);
_panelwidth = (int) (0);
_panelheight = (int) (0);
_currentzoom = (float) (0);
_maxzoomreached = false;
_pinching = false;
return "";
}
public static String  _invalidate_menu() throws Exception{
// Index 2 of 10 images shows as "(3/10)".
mostCurrent._actionbar.setSubTitle("("+BA.NumberToString(_currentidx+1)+"/"+BA.NumberToString(_imagepaths.getSize())+")");
return "";
}
/**
 * Records a file's stored width and height, read through BitmapPlus, and its EXIF orientation in
 * _imageprops under the file name.
 */
public static String  _indivpicprop(String _fname) throws Exception{
String _folder = "";
Map _mp = null;
BitmapPlus _b = null;
_imgprop _img = null;
ExifUtils _eu = null;
String _rt = "";
_folder = BA.ObjectToString(_imagepaths.Get((Object)(_fname)));
_b = new BitmapPlus();
_mp = _b.GetImageDimensions(File.Combine(_folder,_fname));
_img = new _imgprop();
_img.Initialize();
_img.wd = (int) (BA.ObjectToNumber(_mp.Get((Object)("Width"))));
_img.ht = (int) (BA.ObjectToNumber(_mp.Get((Object)("Height"))));
_eu = new ExifUtils();
_eu.Initialize(_folder,_fname);
// The Orientation tag is parsed as a number; a file without it (a PNG, a screenshot) is shown as
// stored.
_rt = _eu.getAttribute("Orientation");
// A present tag is parsed as a number, so a value such as "6" becomes orientation 6.
_img.rt = (int) (_rt == null ? 1 : Double.parseDouble(_rt));
Common.Log(_fname+":"+BA.NumberToString(_img.wd)+":"+BA.NumberToString(_img.ht)+":"+BA.NumberToString(_img.rt));
_imageprops.Put((Object)(_fname),(Object)(_img));
return "";
}
/**
 * _imageprops is re-initialized, which clears it, and then refilled for every key, so each page
 * has properties before it is sized.
 */
public static String  _pictprop() throws Exception{
BA.IterableList group8;
int index8;
int groupLen8;
String _fn = "";
Common.Log("picProp:");
_imageprops.Initialize();
group8 = _imagepaths.Keys();
index8 = 0;
groupLen8 = group8.getSize();
for (; index8 < groupLen8;index8++){
_fn = BA.ObjectToString(group8.Get(index8));
_indivpicprop(_fn);
 }
;
return "";
}
/**
 * Returns the distance D between the first two pointers and their midpoint X, Y. For example,
 * (100,200) and (400,600) give D 500 and midpoint (250,400).
 */
public static Map  _touchpoints(Object _mv) throws Exception{
Map _mp = null;
int _x0 = 0;
int _x1 = 0;
int _y0 = 0;
int _y1 = 0;
int _dx = 0;
int _dy = 0;
_mp = new Map();
_mp.Initialize();
_x0 = (int) (GestureDetectorForB4A.getX((MotionEvent)(_mv),(int) (0)));
_x1 = (int) (GestureDetectorForB4A.getX((MotionEvent)(_mv),(int) (1)));
_y0 = (int) (GestureDetectorForB4A.getY((MotionEvent)(_mv),(int) (0)));
_y1 = (int) (GestureDetectorForB4A.getY((MotionEvent)(_mv),(int) (1)));
_dx = (int) (Common.Abs(_x0-_x1));
_dy = (int) (Common.Abs(_y0-_y1));
// distance between the two fingers and their midpoint
_mp.Put((Object)("D"),(Object)((int) (Common.Sqrt(Common.Power(_dx,2)+Common.Power(_dy,2)))));
_mp.Put((Object)("X"),(Object)((int) ((_x0+_x1)/(double)2)));
_mp.Put((Object)("Y"),(Object)((int) ((_y0+_y1)/(double)2)));
return _mp;
}
public static String  _openexbutton_click() throws Exception{
String _fname = "";
IntentWrapper _itnt = null;
_fname = BA.ObjectToString(_imagepaths.GetKeyAt(_currentidx));
_itnt = new IntentWrapper();
_itnt.Initialize("android.intent.action.VIEW","file://"+File.Combine(BA.ObjectToString(_imagepaths.Get((Object)(_fname))),_fname));
_itnt.SetType("image/*");
Common.StartActivity(mostCurrent.activityBA,(Object)(_itnt.getObject()));
return "";
}
public static String  _pager_pagechanged(int _position) throws Exception{
Common.Log("Page Changed to "+BA.NumberToString(_position));
// Reset to 1 so that the first zoom on the new page reloads a sharper bitmap as soon as it goes
// above fit size.
_currentzoom = (float) (1);
// A position equal to the page count is out of range and is not prepared.
if (_position!=mostCurrent._pagecontainer.getCount()) { 
_preparepage(_position);
 };
_hidetoolbar();
return "";
}
public static String  _pager_pagescrolled(int _position,float _positionoffset,int _positionoffsetpixels) throws Exception{
int _nextpage = 0;
PanelWrapper _panel = null;
BetterImageViewWrapper _iv = null;
// Zero pixels offset means the pager is settled, so no page is faded.
if (_positionoffsetpixels!=0) { 
// A position below the current index means swiping back, and the incoming page is that position;
// otherwise it is the next page.
if (_position<_currentidx) { 
_nextpage = _position;}
else {
_nextpage = (int) (_currentidx+1);};
if (_nextpage<=_imagepaths.getSize()-1) { 
_panel = new PanelWrapper();
_panel.setObject((ViewGroup)(mostCurrent._pagecontainer.GetPageObject(_nextpage)));
_iv = new BetterImageViewWrapper();
_iv.setObject((BetterImageView)(_panel.GetView((int) (0)).getObject()));
// fade the incoming page in while swiping
if (_position<_currentidx) { 
// Backward fades 170 down to 0 as the offset rises; forward rises from 0 toward 170, for example
// 85 at offset 0.5.
_iv.ChangeAlpha((int) (170-Common.Abs(170*_positionoffset)));
 }else {
_iv.ChangeAlpha((int) (Common.Abs(_positionoffset*170)));
 };
 };
 };
return "";
}
public static String  _pagingtimer_tick() throws Exception{
// One-shot: it always disables itself, and it returns swipes to the pager only if no new pinch has
// started within the 300 ms.
if (Common.Not(_pinching)) { 
mostCurrent._pager.setPagingEnabled(true);
mostCurrent._scrollview.DisableTouchEventInterception(true);
 };
_pagingtimer.setEnabled(false);
return "";
}
/**
 * Removes the page's zoom layer if it has one. With show set, it loads a bitmap scaled to the
 * fitted view's width when none is loaded; otherwise it releases the bitmap unless the page is the
 * current one.
 */
public static String  _scalepage(int _idx,boolean _show) throws Exception{
PanelWrapper _panel = null;
ScrollView2DWrapper _scrollview2d = null;
BetterImageViewWrapper _bitd = null;
BetterImageViewWrapper _ivprop = null;
String _fname = "";
_imgprop _ip = null;
float _zoom = 0f;
_panel = new PanelWrapper();
_panel.setObject((ViewGroup)(mostCurrent._pagecontainer.GetPageObject(_idx)));
// More than one child means a zoom layer sits at index 1; its bitmap is cleared and it is removed.
if (_panel.getNumberOfViews()>1) { 
_scrollview2d = new ScrollView2DWrapper();
_scrollview2d.setObject((TwoDScrollView)(_panel.GetView((int) (1)).getObject()));
_bitd = new BetterImageViewWrapper();
_bitd.setObject((BetterImageView)(_scrollview2d.getPanel().GetView((int) (0)).getObject()));
_bitd.setBitmap(((Bitmap)(Common.Null)));
if (_bitd!= null) { 
_bitd.RemoveView();};
if (_scrollview2d!= null) { 
_scrollview2d.RemoveView();};
 };
_ivprop = new BetterImageViewWrapper();
_ivprop.setObject((BetterImageView)(_panel.GetView((int) (0)).getObject()));
if (_show) { 
// A page that already has a bitmap is not reloaded, so repeated neighbour loads cost nothing.
if (_ivprop.getBitmap()== null) { 
_fname = BA.ObjectToString(_imagepaths.GetKeyAt(_idx));
Common.Log("Prepare Pos:"+BA.NumberToString(_idx)+":"+_fname);
_ip = (_imgprop)(_imageprops.Get((Object)(_fname)));
if (_ip.rt==6 || _ip.rt==8) { 
// For example, a 1080-wide view of a 4000-wide file gives 0.27; orientations 6 and 8 divide by the
// stored height instead, because the turn swaps the sides.
_zoom = (float) (_ivprop.getWidth()/(double)_ip.ht);
 }else {
_zoom = (float) (_ivprop.getWidth()/(double)_ip.wd);
 };
_ivprop.setBitmap(_loadscaledimage(_fname,_zoom).getObject());
_ivprop.setVisible(true);
 };
 }else {
// The page in view keeps its bitmap even when asked to release it.
if (_idx!=_currentidx) { 
_ivprop.setBitmap(((Bitmap)(Common.Null)));
 };
Common.Log("Null_Pos:"+BA.NumberToString(_idx));
 };
return "";
}
/**
 * Runs once per process; _imagepaths is created but not initialized here, and activity_create
 * builds pages only once IsInitialized is true.
 */
public static String  _process_globals() throws Exception{
_imagepaths = new Map();
_selectedfile = "";
_imgprefix = "";
_restorepending = false;
_pageschanged = false;
_imageprops = new Map();
_currentidx = (int) (0);
_pagingtimer = new Timer();
return "";
}
/**
 * On a page without a zoom layer, the first step only builds the layer and gives it the touches.
 * Later steps scale by the current finger distance over the previous one, around the finger
 * midpoint; for example, 500 to 550 gives 1.1.
 */
public static String  _zoompage(Object _mv,float _currscale) throws Exception{
PanelWrapper _panel = null;
Map _mpi = null;
int _currx = 0;
int _curry = 0;
float _newscale = 0f;
_panel = new PanelWrapper();
_panel.setObject((ViewGroup)(mostCurrent._pagecontainer.GetPageObject(_currentidx)));
if (_panel.getNumberOfViews()<=1) { 
_preparescrollview(_currentidx);
mostCurrent._pager.setPagingEnabled(false);
mostCurrent._scrollview.DisableTouchEventInterception(false);
 }else {
_mpi = _touchpoints(_mv);
_currentdistance = (int) (BA.ObjectToNumber(_mpi.Get((Object)("D"))));
_currx = (int) (BA.ObjectToNumber(_mpi.Get((Object)("X"))));
_curry = (int) (BA.ObjectToNumber(_mpi.Get((Object)("Y"))));
_newscale = (float) ((_currentdistance/(double)_startdistance));
// A zero previous distance is only recorded, so that no scale is applied from it.
if (_startdistance==0) { 
_startdistance = _currentdistance;
 }else {
_applyzoom(_newscale,_currx,_curry);
// The base moves to this step's distance, so successive steps multiply.
_startdistance = _currentdistance;
 };
 };
return "";
}
/**
 * Reached by name through the delayed call from the double-tap handler, after the canvas has been
 * resized.
 */
public static String  _setscrollposition(int _x,int _y) throws Exception{
mostCurrent._scrollview.setHorizontalScrollPosition(_x);
mostCurrent._scrollview.setVerticalScrollPosition(_y);
return "";
}
/**
 * A scale of -2 means a fixed 2x of the fitted page view; any other scale multiplies the zoom
 * copy's current size. The image is then sized between one and four screens, centred on a canvas
 * at least one screen large, and the scroll is moved to keep the pivot point in place.
 */
public static String  _applyzoom(float _newscale,int _x,int _y) throws Exception{
PanelWrapper _imgpanel = null;
BetterImageViewWrapper _iv = null;
BetterImageViewWrapper _ivpage = null;
int _newwidth = 0;
int _newheight = 0;
int _scrollx = 0;
int _scrolly = 0;
int _maxscrollx = 0;
int _maxscrolly = 0;
int _canvasw = 0;
int _canvash = 0;
_iv = new BetterImageViewWrapper();
_iv.setObject((BetterImageView)(mostCurrent._scrollview.getPanel().GetView((int) (0)).getObject()));
// -2 means a fixed double zoom based on the page image
if (_newscale==-2) { 
_imgpanel = new PanelWrapper();
_imgpanel.setObject((ViewGroup)(mostCurrent._pagecontainer.GetPageObject(_currentidx)));
_ivpage = new BetterImageViewWrapper();
_ivpage.setObject((BetterImageView)(_imgpanel.GetView((int) (0)).getObject()));
_newwidth = _ivpage.getWidth()*2;
_newheight = _ivpage.getHeight()*2;
_newscale = (float) (2);
 }else {
_newwidth = (int) (_iv.getWidth()*_newscale);
_newheight = (int) (_iv.getHeight()*_newscale);
 };
// portrait: clamp the width, landscape: clamp the height, to 100%..400% of the screen
if (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)>Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
_newwidth = (int) (Common.Max(Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_newwidth));
_newwidth = (int) (Common.Min(Common.PerXToCurrent((float) (400),mostCurrent.activityBA),_newwidth));
// The other side follows from the clamped one at the copy's aspect ratio, so clamping never
// distorts the image.
_newheight = (int) (Common.Round((_iv.getHeight()*_newwidth)/(double)_iv.getWidth()));
if (_newwidth>=Common.PerXToCurrent((float) (400),mostCurrent.activityBA)) { 
_maxzoomreached = true;}
else {
_maxzoomreached = false;};
 }else {
_newheight = (int) (Common.Max(Common.PerYToCurrent((float) (100),mostCurrent.activityBA),_newheight));
_newheight = (int) (Common.Min(Common.PerYToCurrent((float) (400),mostCurrent.activityBA),_newheight));
_newwidth = (int) (Common.Round((_iv.getWidth()*_newheight)/(double)_iv.getHeight()));
if (_newheight>=Common.PerYToCurrent((float) (400),mostCurrent.activityBA)) { 
_maxzoomreached = true;}
else {
_maxzoomreached = false;};
 };
// The pivot shifts by x*(scale-1): at scale 1.1 with pivot x 540 and no saved scroll, the new x
// scroll is 54.
_scrollx = (int) (_x*(_newscale-1)+_savedscrollx);
_scrolly = (int) (_y*(_newscale-1)+_savedscrolly);
// Scroll may not pass the panel size recorded at gesture start minus one screen. When the panel is
// no larger than the screen this is 0 or negative.
_maxscrollx = (int) (_panelwidth-Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
_maxscrolly = (int) (_panelheight-Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// The scroll is limited to 0 at the low end, then to the largest allowed value; when that is
// negative, the result is negative.
_scrollx = (int) (Common.Max(0,_scrollx));
_scrolly = (int) (Common.Max(0,_scrolly));
_scrollx = (int) (Common.Min(_scrollx,_maxscrollx));
_scrolly = (int) (Common.Min(_scrolly,_maxscrolly));
_zoomscrollx = _scrollx;
_zoomscrolly = _scrolly;
// At the limit the size, canvas and scroll are left as they were, so pinching further out has no
// effect.
if (Common.Not(_maxzoomreached)) { 
_canvasw = (int) (Common.Max(Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_newwidth));
_canvash = (int) (Common.Max(Common.PerYToCurrent((float) (100),mostCurrent.activityBA),_newheight));
_iv.SetLayout((int) ((_canvasw-_newwidth)/(double)2),(int) ((_canvash-_newheight)/(double)2),_newwidth,_newheight);
mostCurrent._scrollview.getPanel().setWidth(_canvasw);
mostCurrent._scrollview.getPanel().setHeight(_canvash);
// The clamped offset is multiplied by the scale when applied.
mostCurrent._scrollview.setHorizontalScrollPosition((int) (_zoomscrollx*_newscale));
mostCurrent._scrollview.setVerticalScrollPosition((int) (_zoomscrolly*_newscale));
 }else {
Common.Log("MaxZoom");
 };
return "";
}
public static String  _sharebutton_click() throws Exception{
Reflection _objectref = null;
Object _file1 = null;
IntentWrapper _itn = null;
String _fname = "";
// Builds a java.io.File by reflection from folder and name, and passes Uri.fromFile of it as the
// stream extra of a SEND intent typed image/jpeg, shown through a chooser.
_hidetoolbar();
_objectref = new Reflection();
_file1 = new Object();
_fname = BA.ObjectToString(_imagepaths.GetKeyAt(_currentidx));
_file1 = _objectref.CreateObject2("java.io.File",new Object[]{(Object)(File.Combine(BA.ObjectToString(_imagepaths.Get((Object)(_fname))),_fname))},new String[]{"java.lang.String"});
_itn = new IntentWrapper();
_itn.Initialize("android.intent.action.SEND","");
_itn.SetType("image/jpeg");
_itn.PutExtra("android.intent.extra.STREAM",_objectref.RunStaticMethod("android.net.Uri","fromFile",new Object[]{_file1},new String[]{"java.io.File"}));
_itn.WrapAsIntentChooser("Share image:");
Common.StartActivity(mostCurrent.activityBA,(Object)(_itn.getObject()));
return "";
}
/**
 * Puts a screen-sized 2D scroll view over the page's fitted view, holding a second view that takes
 * the same bitmap at the same centred position, then hides the fitted view. The shared _scrollview
 * field is re-initialized each time, so it always refers to the layer of the page prepared last.
 */
public static String  _preparescrollview(int _idx) throws Exception{
PanelWrapper _panel = null;
BetterImageViewWrapper _ivescalado = null;
CanvasWrapper.BitmapWrapper _bmp = null;
BetterImageViewWrapper _iv2 = null;
_panel = new PanelWrapper();
_panel.setObject((ViewGroup)(mostCurrent._pagecontainer.GetPageObject(_idx)));
_ivescalado = new BetterImageViewWrapper();
_ivescalado.setObject((BetterImageView)(_panel.GetView((int) (0)).getObject()));
_bmp = new CanvasWrapper.BitmapWrapper();
_bmp.setObject(_ivescalado.getBitmap());
Common.Log("ivProp:"+BA.NumberToString(_bmp.getWidth())+":"+BA.NumberToString(_bmp.getHeight()));
// a 2D scrollview on top of the page holds the zoomable copy of the image
mostCurrent._scrollview.Initialize(mostCurrent.activityBA,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA),"SV2D");
mostCurrent._scrollview.ScrollbarsVisibility(false,false);
mostCurrent._scrollview.FadingEdges(false);
_panel.AddView((View)(mostCurrent._scrollview.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
_iv2 = new BetterImageViewWrapper();
_iv2.Initialize(mostCurrent.activityBA,"iv2");
_iv2.setGravity(Gravity.FILL);
_iv2.setBitmap(_ivescalado.getBitmap());
// Same size and centred place as the fitted view, so the page looks unchanged when the layer takes
// over.
mostCurrent._scrollview.getPanel().AddView((View)(_iv2.getObject()),(int) ((mostCurrent._scrollview.getPanel().getWidth()-_ivescalado.getWidth())/(double)2),(int) ((mostCurrent._scrollview.getPanel().getHeight()-_ivescalado.getHeight())/(double)2),_ivescalado.getWidth(),_ivescalado.getHeight());
_ivescalado.setVisible(false);
// Swipes start out going to the pager; a pinch or double tap turns this around.
mostCurrent._pager.setPagingEnabled(true);
Common.Log("** PagongEnabled");
mostCurrent._scrollview.DisableTouchEventInterception(true);
// Gestures on the scroll view raise the Gesture_ subs above with this layer as their target.
mostCurrent._gesturedetector.SetOnGestureListener(processBA,mostCurrent._scrollview.getObject(),"Gesture");
return "";
}
/**
 * Builds a Matrix rotated by the angle and lets Bitmap.createBitmap apply it with filtering,
 * returning a new bitmap; at 90 or 270 degrees the width and height swap.
 */
public static CanvasWrapper.BitmapWrapper  _rotatebitmap(CanvasWrapper.BitmapWrapper _bitmap,float _angle) throws Exception{
JavaObject _matrix = null;
JavaObject _jo = null;
CanvasWrapper.BitmapWrapper _outbmp = null;
_matrix = new JavaObject();
_matrix.InitializeNewInstance("android.graphics.Matrix",(Object[])(Common.Null));
_matrix.RunMethod("postRotate",new Object[]{(Object)(_angle)});
_jo = new JavaObject();
_jo.InitializeStatic("android.graphics.Bitmap");
_outbmp = new CanvasWrapper.BitmapWrapper();
_outbmp.setObject((Bitmap)(_jo.RunMethod("createBitmap",new Object[]{(Object)(_bitmap.getObject()),(Object)(0),(Object)(0),(Object)(_bitmap.getWidth()),(Object)(_bitmap.getHeight()),_matrix.getObject(),(Object)(true)})));
return _outbmp;
}
}
