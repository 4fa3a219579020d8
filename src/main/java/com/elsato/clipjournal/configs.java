/*
 * Runs the app's settings screen as an Android activity and routes its lifecycle into the B4A
 * runtime, which dispatches events by name to the static underscore methods that loadHtSubs
 * registers. onCreate builds the runtime objects and then polls until the root layout has a width,
 * after which afterFirstLayout raises globals, activity_create and activity_resume in that order.
 * _activity_create copies the current settings from starter's config map and from main's fields
 * into the static fields, then builds a toolbar and, through _buildsettings, a scrolling column of
 * setting rows. Widget event handlers update those statics or main's fields while the screen is
 * open. When the activity finishes, _activity_pause writes every value back into the config map
 * and asks clip_monitor to run SaveConfig, so the statics and mostCurrent act as the state shared
 * between the Android callbacks and the event subs.
 */
package com.elsato.clipjournal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can hand menu items to addMenuItem. The event subs below
 * are static and reach the live instance only through mostCurrent, so most per-screen state lives
 * in static fields.
 */
public class configs extends ActionBarActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared to null in onPause, so it names the instance
	 * currently in the foreground. Every static sub dereferences it, as do WaitForLayout and
	 * ResumeMessage, which use it to detect that their instance is no longer current.
	 */
	public static configs mostCurrent;
	/**
	 * Reset to false on each onCreate and set true by WaitForLayout just before it calls
	 * afterFirstLayout, so a stale WaitForLayout that runs again for the same creation returns at
	 * once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised. It decides whether
	 * onCreate builds processBA, and it is passed to activity_create as the firstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime object, created only on the first onCreate and reused by every later
	 * instance. All lifecycle hooks and named events go through it, so it must exist before any
	 * callback below runs.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime bound to this activity's layout. It stays null until afterFirstLayout
     * runs, and onResume uses that null to tell the first resume from later ones.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem, normally during activity_create, and read in onCreateOptionsMenu. A
     * null list means no menu items and makes onCreateOptionsMenu return false.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;

    /**
     * Weak reference to an instance that paused without finishing, so that the next onCreate can
     * finish it if it is still alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Set true by _activity_pause when the font size code or view style differs from the value
     * captured at create. _process_globals sets it false, and _globals leaves it alone, so it
     * survives re-creation of the activity.
     */
    public static boolean _settingschanged = false;
    /**
     * Swipe-to-delete distance as a percent of screen width, 40 to 80 once the seek bar has set
     * it. It is copied from main only on the first create and is saved under SwipeDistance when
     * the user closes the screen.
     */
    public static int _swipedistance = 0;
    /**
     * One of S, M or L, derived from main's font size (14, 18 or 22) at create and from the radio
     * buttons afterwards. It stays empty when main's size is none of those three values.
     */
    public static String _fontsizecode = "";
    /**
     * Either VIEW or COPY; it mirrors the TapAction config entry and the click-action spinner.
     */
    public static String _tapaction = "";
    /**
     * Either AUTO or COMPACT; it mirrors the ViewStyle config entry and the view-style spinner.
     */
    public static String _viewstyle = "";
    /**
     * The ImageSize config value as stored, or AUTO when the key is missing; the image-size
     * handler sets AUTO or BIG.
     */
    public static String _imagesize = "";
    /**
     * The strings TRUE or FALSE, matching how the config map stores this flag; it defaults to TRUE
     * when the key is absent.
     */
    public static String _autostartonboot = "";
    /**
     * The strings TRUE or FALSE for the sync-on-WiFi-only switch; it defaults to FALSE when the
     * key is absent.
     */
    public static String _wifionly = "";
    /**
     * Running vertical offset, in pixels, inside the scroll view's inner panel while
     * _buildsettings stacks rows; at the end it holds the total content height.
     */
    public static int _nextrowtop = 0;
    /**
     * Snapshot of the font size code taken at create; _activity_pause compares the current code
     * with it to decide whether to set _settingschanged.
     */
    public static String _originalfontsizecode = "";
    /**
     * Snapshot of the view style taken at create, used in the same way for _settingschanged.
     */
    public static String _originalviewstyle = "";
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The first creation in the process builds processBA and registers this class's subs.
		// Later creations instead finish an older instance that paused without finishing and is
		// still alive.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.elsato.clipjournal", "com.elsato.clipjournal.configs");
			processBA.loadHtSubs(this.getClass());
	        // Records the screen density once per process for BALayout's dip scaling.
	        BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this check keeps the instance being created from finishing itself when the
			// weak reference happens to point at it.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (configs).");
				p.finish();
			}
		}
        // The oncreate hook runs before mostCurrent is moved to this instance.
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        // Until afterFirstLayout publishes a new weak reference, the shared slot holds null
        // instead of an earlier instance's BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the WaitForLayout created next does real work for this creation.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted here, with a 5 ms delay, only when startFromActivity returns
        // true; the same runnable is also handed to the starter helper.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then freezes the layout params
	 * at the measured pixel size and calls afterFirstLayout once. Because it reads the static
	 * mostCurrent, it always serves whichever instance is current when it runs.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when the work is already done or when the activity paused (mostCurrent is
			// null) before layout finished.
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means the first layout pass has not happened yet, so the runnable
            // reposts itself and tries again.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the layout params to the measured height and width before any views are added
			// in activity_create.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity runtime and then raises globals, activity_create and activity_resume
	 * in that order. _globals must run before activity_create, because it allocates the widget
	 * wrappers that activity_create initializes.
	 */
	private void afterFirstLayout() {
        // A WaitForLayout that was created for an instance that has since been replaced does
        // nothing.
        if (mostCurrent != this)
            return;
		activityBA = new BA(this, layout, processBA, "com.elsato.clipjournal", "com.elsato.clipjournal.configs");

        // Publishes this instance's BA to the process through a weak reference, so the process
        // object does not keep the activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the runtime's view id counter before this instance creates its views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The shell-mode branch raises SHELL only on the first creation, raises CREATE with the
        // runtime objects on every creation, and then rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.configs", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Main's process globals are initialized before this module's per-activity globals.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (configs) Create, isFirst = " + isFirst + " **");
        // isFirst is passed as firstTime, so _activity_create copies the swipe distance from main
        // only on the first creation in the process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If this instance stopped being current during activity_create, for example because it
		// was paused or replaced, no resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (configs) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the menu is invalidated through reflection, so that items added
        // during activity_create, such as the help item, appear. Any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
                

	}
	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	 }
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick sub exists, and
            // this file defines one. The reflection lets the call fail on any platform without
            // breaking menu creation.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem mi : menuItems) {
			android.view.MenuItem menuItem = menu.add(mi.title);
			if (mi.drawable != null)
				menuItem.setIcon(mi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (mi.addToBar) {
					// Shows the item on the action bar when there is room; 1 is
					// MenuItem.SHOW_AS_ACTION_IF_ROOM. This applies only to items added with
					// addToBar set.
					android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with the runtime's locale, so the help item's event
			// "help" raises help_click and reaches _help_click.
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
     if (item.getItemId() == android.R.id.home) {
         processBA.raiseEvent(null, "activity_actionbarhomeclick");
         return true;
     }
     else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 /**
  * Only forwards onStart to the runtime hook.
  */
 protected void onStart() {
     super.onStart();
    processBA.runHook("onstart", this, null);
    
 }
 /**
  * Only forwards onStop to the runtime hook.
  */
 protected void onStop() {
     super.onStop();
    processBA.runHook("onstop", this, null);
    
 }
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a matching sub is registered.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises <eventName>_click with the menu item's title as the sender and always reports the
	 * click as consumed.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns this class so that runtime code can refer to the module by class object.
     */
    public static Class<?> getObject() {
		return configs.class;
	}
	/**
	 * A Boolean null here means the subExists lookup has not been done yet; the result is cached
	 * on the first key press.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is handled later on the main handler and reported
			// as consumed at once. If the posted sub returns false, runDirectly then finishes the
			// activity itself.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// Other keys are dispatched synchronously, and only a consumed result stops the
				// default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and turns its result into a consumed flag, either posted to the
	 * handler through run with kc set, or called directly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result, meaning the sub returned nothing, and a true result both consume the
			// key. A false result for the back key finishes the activity, and any other false
			// result falls through to the system.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when pause arrives before afterFirstLayout ran; then no activity_pause
        // is raised, and mostCurrent and previousOne are left as they are.
        if (_activity == null)
            return;
		// Open message boxes are dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (configs) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The reference is cleared whichever instance is being destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds its activity weakly and raises activity_resume only if that activity is still
      * mostCurrent when the message is handled. A pause that lands in between makes it do nothing.
      */
     private static class ResumeMessage implements Runnable {
    	 private final WeakReference<Activity> activity;
    	 public ResumeMessage(Activity activity) {
    		 this.activity = new WeakReference<Activity>(activity);
    	 }
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (configs) Resume **");
 		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime gets the full result data, while the hook receives only the request and
		// result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals; called once per creation from
	 * afterFirstLayout.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Calls the static initializeProcessGlobals of the main class, found by package name through
	 * reflection. Any failure is rethrown as a RuntimeException, which aborts afterFirstLayout.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Widget wrappers shared between _activity_create, _buildsettings and the event handlers. _globals
 * allocates them, and they are initialized and added to the layout during create.
 */
public de.amberhome.objects.appcompat.ACToolbarDarkWrapper _actionbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _bodypanel = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview = null;
/**
 * Text size for row titles, set to 16 by _globals. The radio handlers also change it, but rows
 * that are already built keep the size they were given.
 */
public static int _fontsize = 0;
/**
 * Bold typeface used for row titles; _globals sets it to DEFAULT_BOLD.
 */
public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _typeface = null;
public anywheresoftware.b4a.objects.LabelWrapper _autostartlabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _autodropdownlabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _swipedistancelabel = null;
public anywheresoftware.b4a.objects.PanelWrapper _fontsizepanel = null;
public anywheresoftware.b4a.objects.SeekBarWrapper _distseekbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _foldericonlabel = null;
public anywheresoftware.b4a.objects.ButtonWrapper _dropboxlinkbutton = null;
public anywheresoftware.b4a.objects.LabelWrapper _dropboxstatuslabel = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _fabcolorimage = null;
/**
 * References to the app's other modules, through which this screen reads and writes the shared
 * settings and calls SaveConfig.
 */
public com.elsato.clipjournal.main _main = null;
public com.elsato.clipjournal.clip_monitor _clip_monitor = null;
public com.elsato.clipjournal.clipview _clipview = null;
public com.elsato.clipjournal.util _util = null;
public com.elsato.clipjournal.imgviewer _imgviewer = null;
public com.elsato.clipjournal.starter _starter = null;
public com.elsato.clipjournal.cfg _cfg = null;
public com.elsato.clipjournal.ringalarm _ringalarm = null;
public com.elsato.clipjournal.setdatetime _setdatetime = null;
public com.elsato.clipjournal.icondesigner _icondesigner = null;
/**
 * Finishing here makes isFinishing true in onPause, so _activity_pause treats leaving through the
 * up button as a user close and saves.
 */
public static String  _activity_actionbarhomeclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Loads the current settings into the statics, lays out the toolbar and body panel, adds the help
 * menu item and builds the rows. The body panel's final height must be known before _buildsettings
 * runs, because the scroll view takes that height.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
de.amberhome.objects.appcompat.AppCompatBase _acb = null;
de.amberhome.objects.appcompat.ACActionBar _ab = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bmp = null;
anywheresoftware.b4a.object.XmlLayoutBuilder _bld = null;
// switchObjectToInt returns the index of the matching value, or -1 when none matches. A size of 18
// gives index 1 and the code M; a size of 16 matches no case, so the code stays empty from
// _globals.
switch (BA.switchObjectToInt(mostCurrent._main._fontsize,14,18,22)) {
case 0:
mostCurrent._fontsizecode = "S";
 break;
case 1:
mostCurrent._fontsizecode = "M";
 break;
case 2:
mostCurrent._fontsizecode = "L";
 break;
}
;
mostCurrent._originalfontsizecode = mostCurrent._fontsizecode;
// The comparisons are exact and case-sensitive, so any stored value other than VIEW becomes COPY.
// The same rule applies to COMPACT against AUTO below.
if ((mostCurrent._starter._configmap.Get((Object)("TapAction"))).equals((Object)("VIEW"))) { 
mostCurrent._tapaction = "VIEW";
 }else {
mostCurrent._tapaction = "COPY";
 };
if ((mostCurrent._starter._configmap.Get((Object)("ViewStyle"))).equals((Object)("COMPACT"))) { 
mostCurrent._viewstyle = "COMPACT";
 }else {
mostCurrent._viewstyle = "AUTO";
 };
mostCurrent._originalviewstyle = mostCurrent._viewstyle;
// Whatever string is stored is kept as is; AUTO is used only when the key is missing.
if (mostCurrent._starter._configmap.ContainsKey((Object)("ImageSize"))) { 
mostCurrent._imagesize = BA.ObjectToString(mostCurrent._starter._configmap.Get((Object)("ImageSize")));
 }else {
mostCurrent._imagesize = "AUTO";
 };
// A missing AutoStartOnBoot key counts as TRUE, while a missing WifiOnly key counts as FALSE.
// Present values other than TRUE become FALSE.
if (mostCurrent._starter._configmap.ContainsKey((Object)("AutoStartOnBoot"))) { 
if ((mostCurrent._starter._configmap.Get((Object)("AutoStartOnBoot"))).equals((Object)("TRUE"))) { 
mostCurrent._autostartonboot = "TRUE";
 }else {
mostCurrent._autostartonboot = "FALSE";
 };
 }else {
mostCurrent._autostartonboot = "TRUE";
 };
if (mostCurrent._starter._configmap.ContainsKey((Object)("WifiOnly"))) { 
if ((mostCurrent._starter._configmap.Get((Object)("WifiOnly"))).equals((Object)("TRUE"))) { 
mostCurrent._wifionly = "TRUE";
 }else {
mostCurrent._wifionly = "FALSE";
 };
 }else {
mostCurrent._wifionly = "FALSE";
 };
anywheresoftware.b4a.keywords.Common.Log("Main:"+BA.NumberToString(mostCurrent._main._swipedistance));
// Only the first creation in the process copies main's value. Later creations keep the static, so
// a distance moved on the seek bar survives closing and reopening the screen within the same
// process.
if (_firsttime) { 
_swipedistance = mostCurrent._main._swipedistance;};
anywheresoftware.b4a.keywords.Common.Log("aValue:"+BA.NumberToString(_swipedistance));
// The action bar is added at the top with a provisional height of 56dip, and the body panel below
// it fills the rest. Both are resized below once the real action bar height is chosen.
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"ActionBar");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._actionbar.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)));
mostCurrent._bodypanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._bodypanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bodypanel.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56))));
// action bar height depends on screen size and orientation
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()>6.5) { 
// Screens over 6.5 inches get 64dip. Otherwise portrait (height greater than width) gets 56dip and
// landscape gets 48dip.
mostCurrent._actionbar.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)));
 }else if(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
mostCurrent._actionbar.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)));
 }else {
mostCurrent._actionbar.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
 };
_acb = new de.amberhome.objects.appcompat.AppCompatBase();
// Elevation of 8dip for the toolbar.
_acb.SetElevation((android.view.View)(mostCurrent._actionbar.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
// The body panel is realigned under the chosen toolbar height; for example, in landscape it starts
// at 48dip and is 100%y minus 48dip tall.
mostCurrent._bodypanel.setTop(mostCurrent._actionbar.getHeight());
mostCurrent._bodypanel.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._actionbar.getHeight()));
// Makes the toolbar the activity's action bar, so the title, up button and menu items appear on
// it.
mostCurrent._actionbar.SetAsActionBar(mostCurrent.activityBA);
mostCurrent._actionbar.setTitle("Settings");
_ab = new de.amberhome.objects.appcompat.ACActionBar();
_ab.Initialize(mostCurrent.activityBA);
// The up indicator reports as android.R.id.home in onOptionsItemSelected, which raises
// activity_actionbarhomeclick.
_ab.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
_bmp = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bld = new anywheresoftware.b4a.object.XmlLayoutBuilder();
// Loads a drawable resource by name for the help icon.
_bmp.setObject((android.graphics.drawable.BitmapDrawable)(_bld.GetDrawable("ic_help_circle_white_24dp")));
// Adds the Help item with event name help, so clicks reach _help_click. The final True sets
// addToBar, which places the item on the bar when there is room.
mostCurrent._activity.AddMenuItem3("Help","help",_bmp.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_buildsettings();
return "";
}
/**
 * Saves only when userClosed is true. When the screen pauses without finishing, for example on
 * rotation or when another app comes forward, nothing is written and the statics keep the edits.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
// With an empty font size code no case matches and FontSize is left untouched; for example, code M
// stores the string 18.
switch (BA.switchObjectToInt(mostCurrent._fontsizecode,"S","M","L")) {
case 0:
mostCurrent._starter._configmap.Put((Object)("FontSize"),(Object)("14"));
 break;
case 1:
mostCurrent._starter._configmap.Put((Object)("FontSize"),(Object)("18"));
 break;
case 2:
mostCurrent._starter._configmap.Put((Object)("FontSize"),(Object)("22"));
 break;
}
;
// _settingschanged is only ever set true here and is never set back to false.
if ((mostCurrent._fontsizecode).equals(mostCurrent._originalfontsizecode) == false) { 
_settingschanged = anywheresoftware.b4a.keywords.Common.True;};
mostCurrent._starter._configmap.Put((Object)("TapAction"),(Object)(mostCurrent._tapaction));
mostCurrent._starter._configmap.Put((Object)("ViewStyle"),(Object)(mostCurrent._viewstyle));
if ((mostCurrent._viewstyle).equals(mostCurrent._originalviewstyle) == false) { 
_settingschanged = anywheresoftware.b4a.keywords.Common.True;};
mostCurrent._starter._configmap.Put((Object)("ImageSize"),(Object)(mostCurrent._imagesize));
// SwipeDistance is stored as a boxed int, while most other entries are strings.
mostCurrent._starter._configmap.Put((Object)("SwipeDistance"),(Object)(_swipedistance));
mostCurrent._starter._configmap.Put((Object)("AutoStartOnBoot"),(Object)(mostCurrent._autostartonboot));
// The FolderIcon key is fed from main's _foldericon, and the switch below sets that field to the
// strings TRUE or FALSE.
mostCurrent._starter._configmap.Put((Object)("FolderIcon"),(Object)(mostCurrent._main._foldericon));
// main's boolean is converted to the TRUE or FALSE strings used by the other flags.
if (mostCurrent._main._autodropdown) { 
mostCurrent._starter._configmap.Put((Object)("AutoDropDown"),(Object)("TRUE"));
 }else {
mostCurrent._starter._configmap.Put((Object)("AutoDropDown"),(Object)("FALSE"));
 };
mostCurrent._starter._configmap.Put((Object)("WifiOnly"),(Object)(mostCurrent._wifionly));
// The three floating button colors are stored as ARGB ints taken from main, where
// _ivfabcolor_click last put them.
mostCurrent._starter._configmap.Put((Object)("FABnormal"),(Object)(mostCurrent._main._color_fab));
mostCurrent._starter._configmap.Put((Object)("FABripple"),(Object)(mostCurrent._main._color_fabripple));
mostCurrent._starter._configmap.Put((Object)("FABpressed"),(Object)(mostCurrent._main._color_fabpressed));
// The config map is persisted by clip_monitor's SaveConfig, called through CallSubNew after every
// entry has been written.
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._clip_monitor.getObject()),"SaveConfig");
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * When no account is linked, it only shows a message. When an account is linked and _isinternet
 * reports a connection, it unlinks, records FALSE, saves and finishes; finishing then runs
 * _activity_pause as a user close, which saves again.
 */
public static String  _buttondboxlink_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("dBoxLinked: "+BA.ObjectToString(mostCurrent._clip_monitor._accountlinked));
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._clip_monitor._accountlinked)) { 
anywheresoftware.b4a.keywords.Common.Msgbox2("Not linked to Dropbox.","","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 }else {
if (_isinternet()) { 
mostCurrent._clip_monitor._dropboxmanager.UnlinkAccount();
mostCurrent._clip_monitor._accountlinked = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._starter._configmap.Put((Object)("DropboxLinked"),(Object)("FALSE"));
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._clip_monitor.getObject()),"SaveConfig");
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox2("Internet not available to unlink from Dropbox","","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 };
 };
return "";
}
/**
 * _value is the seek bar position from 0 to 100 and _userchanged is not used. The label is
 * refreshed on every change.
 */
public static String  _distseekbar_valuechanged(int _value,boolean _userchanged) throws Exception{
// maps the seek bar range 0-100 to a swipe distance of 40-80%
_swipedistance = (int) ((40+(_value/(double)100*40)));
mostCurrent._swipedistancelabel.setText((Object)("Swipe distance to delete: "+BA.NumberToString(_swipedistance)+"%"));
// Logs the distance converted to pixels; for example, 60% of a screen 1080 pixels wide logs 648.
anywheresoftware.b4a.keywords.Common.Log("Conv:"+BA.NumberToString(_swipedistance/(double)100*anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)));
return "";
}
/**
 * Draws a filled circle of the given color with a white plus sign on the 40dip floating button
 * preview. The circle is centered at 20dip with radius 19dip so it stays inside the view, and the
 * plus bars run from 13 to 27dip with a stroke of 2dip.
 */
public static String  _drawcolor(int _c) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cs = null;
_cs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cs.Initialize((android.view.View)(mostCurrent._fabcolorimage.getObject()));
mostCurrent._util._enableantialiasing(mostCurrent.activityBA,_cs);
_cs.DrawCircle((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (19))),_c,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_cs.DrawLine((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (13))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (27))),anywheresoftware.b4a.keywords.Common.Colors.White,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_cs.DrawLine((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (13))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (27))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),anywheresoftware.b4a.keywords.Common.Colors.White,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
// Invalidate makes the image view redraw with the new drawing.
mostCurrent._fabcolorimage.Invalidate();
return "";
}
/**
 * Runs on every creation before activity_create. It allocates fresh widget wrappers and empties
 * the per-screen strings, but leaves _swipedistance and _settingschanged, which belong to
 * _process_globals.
 */
public static String  _globals() throws Exception{
mostCurrent._actionbar = new de.amberhome.objects.appcompat.ACToolbarDarkWrapper();
mostCurrent._bodypanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._scrollview = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_fontsize = (int) (16);
mostCurrent._typeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
mostCurrent._typeface.setObject((android.graphics.Typeface)(mostCurrent._typeface.DEFAULT_BOLD));
mostCurrent._fontsizecode = "";
mostCurrent._tapaction = "";
mostCurrent._viewstyle = "";
mostCurrent._imagesize = "";
mostCurrent._autostartonboot = "";
mostCurrent._wifionly = "";
mostCurrent._autodropdownlabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._autostartlabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._swipedistancelabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._fontsizepanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._distseekbar = new anywheresoftware.b4a.objects.SeekBarWrapper();
mostCurrent._foldericonlabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._dropboxlinkbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._dropboxstatuslabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._fabcolorimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
_nextrowtop = (int) (0);
mostCurrent._originalfontsizecode = "";
mostCurrent._originalviewstyle = "";
return "";
}
/**
 * Opens a web page with an ACTION_VIEW intent; the system picks the app that handles it.
 */
public static String  _help_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _ii = null;
_ii = new anywheresoftware.b4a.objects.IntentWrapper();
_ii.Initialize(_ii.ACTION_VIEW,"http://support.appmaker.example");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_ii.getObject()));
return "";
}
/**
 * Calls android.graphics.Color.HSVToColor(float[]) through reflection; the signature string "[F"
 * is the JVM descriptor for a float array. Hue runs from 0 to 360 and saturation and value from 0
 * to 1, and the result is an opaque ARGB int.
 */
public static int  _hsv2rgb(float _h,float _s,float _v) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _cc = null;
_cc = new anywheresoftware.b4a.agraham.reflection.Reflection();
return (int) (BA.ObjectToNumber(_cc.RunStaticMethod("android.graphics.Color","HSVToColor",new Object[]{new float[]{_h,_s,_v}},new String[]{"[F"})));
}
/**
 * Opens an HSV color dialog preset to the current button color. On OK it derives the normal,
 * ripple and pressed colors from one hue and saturation and redraws the preview; on cancel nothing
 * changes, and the current color is logged either way.
 */
public static String  _ivfabcolor_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.ColorDialogHSV _cd = null;
float _h = 0f;
float _s = 0f;
float _v = 0f;
float _v2 = 0f;
float _v3 = 0f;
_cd = new anywheresoftware.b4a.agraham.dialogs.InputDialog.ColorDialogHSV();
_cd.setRGB(mostCurrent._main._color_fab);
if (_cd.Show("Color","OK","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._fabcolorimage.Invalidate();
_h = (float) (_cd.getHue());
_s = (float) (_cd.getSaturation());
_v = (float) (_cd.getValue());
// brighter value for the ripple color
_v2 = (float) (_v+0.25);
// Both results are clamped to the 0 to 1 range; for example, value 0.9 gives a ripple value of
// 1.15, clamped to 1, and a pressed value of 0.65.
if (_v2>1) { 
_v2 = (float) (1);};
// darker value for the pressed color
_v3 = (float) (_v-0.25);
if (_v3<0) { 
_v3 = (float) (0);};
// The colors go into main's fields, and _activity_pause copies them into the config map when the
// user closes the screen.
mostCurrent._main._color_fab = _hsv2rgb(_h,_s,_v);
mostCurrent._main._color_fabripple = _hsv2rgb(_h,_s,_v2);
mostCurrent._main._color_fabpressed = _hsv2rgb(_h,_s,_v3);
_drawcolor(mostCurrent._main._color_fab);
 };
anywheresoftware.b4a.keywords.Common.Log("Color:"+BA.NumberToString(mostCurrent._main._color_fab));
return "";
}
/**
 * Finishing through this sub counts as a user close in _activity_pause, so settings are saved.
 */
public static String  _killconfigs() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Stacks full-width white rows in the scroll view's inner panel. Each row is placed 1dip below
 * _nextrowtop, so the light gray scroll view shows through as a divider line, and _nextrowtop then
 * grows by the row height plus 1dip.
 */
public static String  _buildsettings() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
de.amberhome.objects.appcompat.ACSwitchCompatWrapper _switchautostart = null;
anywheresoftware.b4a.objects.PanelWrapper _panel2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblclickaction = null;
anywheresoftware.b4a.objects.SpinnerWrapper _spinnerclickaction = null;
anywheresoftware.b4a.objects.PanelWrapper _panel3 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblstyle = null;
anywheresoftware.b4a.objects.SpinnerWrapper _spinnerviewstyle = null;
anywheresoftware.b4a.objects.PanelWrapper _paneldropdown = null;
de.amberhome.objects.appcompat.ACSwitchCompatWrapper _switchautodropdown = null;
anywheresoftware.b4a.objects.PanelWrapper _panelfolder = null;
de.amberhome.objects.appcompat.ACSwitchCompatWrapper _switchfoldericon = null;
anywheresoftware.b4a.objects.PanelWrapper _panelfab = null;
anywheresoftware.b4a.objects.LabelWrapper _lblfabcolor = null;
anywheresoftware.b4a.objects.LabelWrapper _lblfontsize = null;
de.amberhome.objects.appcompat.ACRadioButtonWrapper _radiobuttonsmall = null;
de.amberhome.objects.appcompat.ACRadioButtonWrapper _radiobuttonmedium = null;
de.amberhome.objects.appcompat.ACRadioButtonWrapper _radiobuttonlarge = null;
anywheresoftware.b4a.objects.PanelWrapper _distpanel = null;
anywheresoftware.b4a.objects.PanelWrapper _dropboxpanel = null;
anywheresoftware.b4a.objects.LabelWrapper _lbldropbox = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
Object[] _obj = null;
anywheresoftware.b4a.objects.LabelWrapper _lblinfo1 = null;
de.amberhome.objects.appcompat.ACSwitchCompatWrapper _switchwifionly = null;
int _h = 0;
anywheresoftware.b4a.objects.PanelWrapper _panelinfo = null;
anywheresoftware.b4a.objects.LabelWrapper _lblinfo2 = null;
// The scroll view takes the body panel's height, which _activity_create must already have set.
mostCurrent._scrollview.Initialize(mostCurrent.activityBA,mostCurrent._bodypanel.getHeight());
mostCurrent._bodypanel.AddView((android.view.View)(mostCurrent._scrollview.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),mostCurrent._bodypanel.getHeight());
mostCurrent._scrollview.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
// A transparent inner panel lets the light gray scroll view show between rows.
mostCurrent._scrollview.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_panel1.Initialize(mostCurrent.activityBA,"");
_panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The first row starts at 0 with no divider above it and is 70dip tall.
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_panel1.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)));
mostCurrent._autostartlabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._autostartlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._autostartlabel.setText((Object)(""));
mostCurrent._autostartlabel.setTextSize((float) (14));
mostCurrent._autostartlabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._autostartlabel.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._autostartlabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
// The Yes/No label is right aligned and placed 100dip from the right edge with a width of 70dip,
// so it ends 30dip before the edge.
_panel1.AddView((android.view.View)(mostCurrent._autostartlabel.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)));
_switchautostart = new de.amberhome.objects.appcompat.ACSwitchCompatWrapper();
_switchautostart.Initialize(mostCurrent.activityBA,"SwitchAutoStart");
_switchautostart.setText((Object)("Start up on boot"));
_switchautostart.setTextSize((float) (_fontsize));
_switchautostart.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
// The switch and its Yes/No label are set from the same string; _switchautostart_checkedchange
// keeps them in step afterwards.
if ((mostCurrent._autostartonboot).equals("TRUE")) { 
_switchautostart.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._autostartlabel.setText((Object)("Yes"));
 }else {
_switchautostart.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._autostartlabel.setText((Object)("No"));
 };
_switchautostart.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_switchautostart.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
// The switch spans from 20dip to 20dip short of the right edge, so it lies under the Yes/No label.
_panel1.AddView((android.view.View)(_switchautostart.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),_panel1.getHeight());
_nextrowtop = _panel1.getHeight();
_panel2 = new anywheresoftware.b4a.objects.PanelWrapper();
_panel2.Initialize(mostCurrent.activityBA,"");
_panel2.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The second row begins at 71dip. After it, _nextrowtop is 70 + 60 + 1 = 131dip, in pixels; at
// density 2 that is 262 pixels.
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_panel2.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
_lblclickaction = new anywheresoftware.b4a.objects.LabelWrapper();
_lblclickaction.Initialize(mostCurrent.activityBA,"");
_lblclickaction.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lblclickaction.setText((Object)("Click Action"));
_lblclickaction.setTextSize((float) (_fontsize));
_lblclickaction.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
_lblclickaction.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_panel2.AddView((android.view.View)(_lblclickaction.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA)),_panel2.getHeight());
_spinnerclickaction = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spinnerclickaction.Initialize(mostCurrent.activityBA,"SpinnerClickAction");
_spinnerclickaction.setTextSize((float) (_fontsize));
_spinnerclickaction.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_spinnerclickaction.setDropdownTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_spinnerclickaction.Add("click to view");
_spinnerclickaction.Add("click to copy");
// Index 0 is view and index 1 is copy, matching the positions in _spinnerclickaction_itemclick.
if ((mostCurrent._tapaction).equals("VIEW")) { 
_spinnerclickaction.setSelectedIndex((int) (0));
 }else {
_spinnerclickaction.setSelectedIndex((int) (1));
 };
_panel2.AddView((android.view.View)(_spinnerclickaction.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (170))),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)),_panel2.getHeight());
_nextrowtop = (int) (_nextrowtop+_panel2.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_panel3 = new anywheresoftware.b4a.objects.PanelWrapper();
_panel3.Initialize(mostCurrent.activityBA,"");
_panel3.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_panel3.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
_lblstyle = new anywheresoftware.b4a.objects.LabelWrapper();
_lblstyle.Initialize(mostCurrent.activityBA,"");
_lblstyle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lblstyle.setText((Object)("View Style"));
_lblstyle.setTextSize((float) (_fontsize));
_lblstyle.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
_lblstyle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_panel3.AddView((android.view.View)(_lblstyle.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA)),_panel3.getHeight());
_spinnerviewstyle = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spinnerviewstyle.Initialize(mostCurrent.activityBA,"SpinnerViewStyle");
_spinnerviewstyle.setTextSize((float) (_fontsize));
_spinnerviewstyle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_spinnerviewstyle.setDropdownTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_spinnerviewstyle.Add("Auto");
_spinnerviewstyle.Add("Compact");
// Index 0 is Auto and index 1 is Compact, matching the positions in _spinnerviewstyle_itemclick.
if ((mostCurrent._viewstyle).equals("COMPACT")) { 
_spinnerviewstyle.setSelectedIndex((int) (1));
 }else {
_spinnerviewstyle.setSelectedIndex((int) (0));
 };
_panel3.AddView((android.view.View)(_spinnerviewstyle.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140))),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120)),_panel3.getHeight());
_nextrowtop = (int) (_nextrowtop+_panel3.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_paneldropdown = new anywheresoftware.b4a.objects.PanelWrapper();
_paneldropdown.Initialize(mostCurrent.activityBA,"");
_paneldropdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_paneldropdown.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._autodropdownlabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._autodropdownlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._autodropdownlabel.setText((Object)(""));
mostCurrent._autodropdownlabel.setTextSize((float) (14));
mostCurrent._autodropdownlabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._autodropdownlabel.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._autodropdownlabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_paneldropdown.AddView((android.view.View)(mostCurrent._autodropdownlabel.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)));
_switchautodropdown = new de.amberhome.objects.appcompat.ACSwitchCompatWrapper();
_switchautodropdown.Initialize(mostCurrent.activityBA,"SwitchAutoDropDown");
_switchautodropdown.setText((Object)("Auto-drop down marked item"));
_switchautodropdown.setTextSize((float) (_fontsize));
_switchautodropdown.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
// This switch reads main's boolean directly, and its handler writes back to main, not to a static
// field of this class.
if (mostCurrent._main._autodropdown) { 
_switchautodropdown.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._autodropdownlabel.setText((Object)("Yes"));
 }else {
_switchautodropdown.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._autodropdownlabel.setText((Object)("No"));
 };
_switchautodropdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_switchautodropdown.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_paneldropdown.AddView((android.view.View)(_switchautodropdown.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),_paneldropdown.getHeight());
_nextrowtop = (int) (_nextrowtop+_paneldropdown.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_panelfolder = new anywheresoftware.b4a.objects.PanelWrapper();
_panelfolder.Initialize(mostCurrent.activityBA,"");
_panelfolder.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_panelfolder.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._foldericonlabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._foldericonlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._foldericonlabel.setText((Object)(""));
mostCurrent._foldericonlabel.setTextSize((float) (14));
mostCurrent._foldericonlabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._foldericonlabel.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._foldericonlabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_panelfolder.AddView((android.view.View)(mostCurrent._foldericonlabel.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)));
_switchfoldericon = new de.amberhome.objects.appcompat.ACSwitchCompatWrapper();
_switchfoldericon.Initialize(mostCurrent.activityBA,"SwitchFolderIcon");
_switchfoldericon.setText((Object)("Show Folder Icon on Action Bar"));
_switchfoldericon.setTextSize((float) (_fontsize));
_switchfoldericon.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
// main's flag is the string TRUE or FALSE, not a boolean.
if ((mostCurrent._main._foldericon).equals("TRUE")) { 
_switchfoldericon.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._foldericonlabel.setText((Object)("Yes"));
 }else {
_switchfoldericon.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._foldericonlabel.setText((Object)("No"));
 };
_switchfoldericon.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_switchfoldericon.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_panelfolder.AddView((android.view.View)(_switchfoldericon.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),_panelfolder.getHeight());
_nextrowtop = (int) (_nextrowtop+_panelfolder.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_panelfab = new anywheresoftware.b4a.objects.PanelWrapper();
_panelfab.Initialize(mostCurrent.activityBA,"");
_panelfab.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_panelfab.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
_lblfabcolor = new anywheresoftware.b4a.objects.LabelWrapper();
_lblfabcolor.Initialize(mostCurrent.activityBA,"");
_lblfabcolor.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lblfabcolor.setText((Object)("Floating Action Button Color"));
_lblfabcolor.setTextSize((float) (_fontsize));
_lblfabcolor.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
_lblfabcolor.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_panelfab.AddView((android.view.View)(_lblfabcolor.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA)),_panelfab.getHeight());
mostCurrent._fabcolorimage.Initialize(mostCurrent.activityBA,"IvFabColor");
mostCurrent._fabcolorimage.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// A 40dip square image placed 60dip from the right edge, so it sits 20dip from the edge and 10dip
// from the top of the 60dip row.
_panelfab.AddView((android.view.View)(mostCurrent._fabcolorimage.getObject()),(int) (_panelfab.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// Shows the current normal color at build time.
_drawcolor(mostCurrent._main._color_fab);
_nextrowtop = (int) (_nextrowtop+_panelfab.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._fontsizepanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._fontsizepanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The font size row is 85dip tall: a 40dip title with the three radio buttons below it.
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._fontsizepanel.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (85)));
_lblfontsize = new anywheresoftware.b4a.objects.LabelWrapper();
_lblfontsize.Initialize(mostCurrent.activityBA,"");
_lblfontsize.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lblfontsize.setText((Object)("Font Size"));
_lblfontsize.setTextSize((float) (_fontsize));
_lblfontsize.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
_lblfontsize.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM);
mostCurrent._fontsizepanel.AddView((android.view.View)(_lblfontsize.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_radiobuttonsmall = new de.amberhome.objects.appcompat.ACRadioButtonWrapper();
_radiobuttonmedium = new de.amberhome.objects.appcompat.ACRadioButtonWrapper();
_radiobuttonlarge = new de.amberhome.objects.appcompat.ACRadioButtonWrapper();
_radiobuttonsmall.Initialize(mostCurrent.activityBA,"RadioButtonSmall");
_radiobuttonsmall.setText((Object)("Small"));
_radiobuttonsmall.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_radiobuttonsmall.setTextSize((float) (14));
_radiobuttonsmall.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_radiobuttonmedium.Initialize(mostCurrent.activityBA,"RadioButtonMedium");
_radiobuttonmedium.setText((Object)("Medium"));
_radiobuttonmedium.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_radiobuttonmedium.setTextSize((float) (18));
_radiobuttonmedium.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_radiobuttonlarge.Initialize(mostCurrent.activityBA,"RadioButtonLarge");
_radiobuttonlarge.setText((Object)("Large"));
_radiobuttonlarge.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_radiobuttonlarge.setTextSize((float) (22));
_radiobuttonlarge.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
// the three radio buttons share the row in thirds; width -2 means wrap content
mostCurrent._fontsizepanel.AddView((android.view.View)(_radiobuttonsmall.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (_lblfontsize.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (-2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// Worked for a screen 360dip wide: Medium starts at (360 - 40) / 3 - 5 = 101dip after truncation,
// and Large at (320 / 3) * 2 + 10 = 223dip.
mostCurrent._fontsizepanel.AddView((android.view.View)(_radiobuttonmedium.getObject()),(int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)))/(double)3-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_lblfontsize.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (-2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._fontsizepanel.AddView((android.view.View)(_radiobuttonlarge.getObject()),(int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)))/(double)3*2+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(int) (_lblfontsize.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (-2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_nextrowtop = (int) (_nextrowtop+mostCurrent._fontsizepanel.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// Checks the button that matches the current code; with an empty code none is checked.
switch (BA.switchObjectToInt(mostCurrent._fontsizecode,"S","M","L")) {
case 0:
_radiobuttonsmall.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
case 1:
_radiobuttonmedium.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
case 2:
_radiobuttonlarge.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break;
}
;
_distpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_distpanel.Initialize(mostCurrent.activityBA,"");
_distpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The swipe distance row is 80dip tall: a 40dip label above a 30dip seek bar.
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_distpanel.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
mostCurrent._swipedistancelabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._swipedistancelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._swipedistancelabel.setText((Object)("Swipe distance to delete: "+BA.NumberToString(_swipedistance)+"%"));
mostCurrent._swipedistancelabel.setTextSize((float) (_fontsize));
mostCurrent._swipedistancelabel.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
mostCurrent._swipedistancelabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM);
_distpanel.AddView((android.view.View)(mostCurrent._swipedistancelabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._distseekbar.Initialize(mostCurrent.activityBA,"DistSeekBar");
mostCurrent._distseekbar.setMax((int) (100));
// The inverse of the seek bar mapping: 40% gives 0 and 80% gives 100. For example, 62% gives 55.
mostCurrent._distseekbar.setValue((int) ((_swipedistance-40)/(double)40*100));
anywheresoftware.b4a.keywords.Common.Log("aValue:"+BA.NumberToString(_swipedistance));
// The seek bar sits directly below the label, using the label's height as its top.
_distpanel.AddView((android.view.View)(mostCurrent._distseekbar.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),mostCurrent._swipedistancelabel.getHeight(),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_nextrowtop = (int) (_nextrowtop+_distpanel.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_dropboxpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_dropboxpanel.Initialize(mostCurrent.activityBA,"");
_dropboxpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The sync row is 92dip tall and places its widgets at fixed offsets inside it.
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_dropboxpanel.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)));
_lbldropbox = new anywheresoftware.b4a.objects.LabelWrapper();
_lbldropbox.Initialize(mostCurrent.activityBA,"");
_lbldropbox.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lbldropbox.setText((Object)("Dropbox"));
_lbldropbox.setTextSize((float) (_fontsize));
_lbldropbox.setTypeface((android.graphics.Typeface)(mostCurrent._typeface.getObject()));
_lbldropbox.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
// The title label takes 25%x of the width, and the Unlink button is placed immediately to its
// right.
_dropboxpanel.AddView((android.view.View)(_lbldropbox.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)));
mostCurrent._dropboxlinkbutton.Initialize(mostCurrent.activityBA,"ButtonDboxLink");
mostCurrent._dropboxlinkbutton.setTextSize((float) (_fontsize));
mostCurrent._dropboxlinkbutton.setText((Object)("Unlink"));
mostCurrent._dropboxlinkbutton.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// remove the button's default padding
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((java.lang.Object)(mostCurrent._dropboxlinkbutton.getObject()));
_obj = new Object[(int) (4)];
_obj[(int) (0)] = (Object)(0);
_obj[(int) (1)] = (Object)(0);
_obj[(int) (2)] = (Object)(0);
_obj[(int) (3)] = (Object)(0);
// setPadding takes left, top, right and bottom, so all four padding values are set to 0.
_jo.RunMethod("setPadding",_obj);
// Darker text when an account is linked and plain gray when not. The button stays clickable in
// both cases, and _buttondboxlink_click handles the unlinked case.
if (mostCurrent._clip_monitor._accountlinked) { 
mostCurrent._dropboxlinkbutton.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
 }else {
mostCurrent._dropboxlinkbutton.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
 };
_dropboxpanel.AddView((android.view.View)(mostCurrent._dropboxlinkbutton.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))+_lbldropbox.getWidth()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (26))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._dropboxstatuslabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._dropboxstatuslabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._dropboxstatuslabel.setText((Object)(""));
mostCurrent._dropboxstatuslabel.setTextSize((float) (_fontsize));
mostCurrent._dropboxstatuslabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._dropboxstatuslabel.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._dropboxstatuslabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
// This label shows Yes or No for the WiFi-only switch next to it and is kept in step by
// _switchwifionly_checkedchange.
_dropboxpanel.AddView((android.view.View)(mostCurrent._dropboxstatuslabel.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (145))),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (52))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (28)));
_lblinfo1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lblinfo1.Initialize(mostCurrent.activityBA,"");
_lblinfo1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
// CRLF splits the caption over two lines within the 50dip label.
_lblinfo1.setText((Object)("Sync on"+anywheresoftware.b4a.keywords.Common.CRLF+"WiFi only"));
_lblinfo1.setTextSize((float) (_fontsize));
_lblinfo1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblinfo1.setVisible(anywheresoftware.b4a.keywords.Common.True);
_lblinfo1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_dropboxpanel.AddView((android.view.View)(_lblinfo1.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (147))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_switchwifionly = new de.amberhome.objects.appcompat.ACSwitchCompatWrapper();
_switchwifionly.Initialize(mostCurrent.activityBA,"SwitchWifiOnly");
_switchwifionly.setText((Object)(""));
_switchwifionly.setTextSize((float) (_fontsize));
_switchwifionly.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
if ((mostCurrent._wifionly).equals("TRUE")) { 
_switchwifionly.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._dropboxstatuslabel.setText((Object)("Yes"));
 }else {
_switchwifionly.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._dropboxstatuslabel.setText((Object)("No"));
 };
_switchwifionly.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_switchwifionly.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_dropboxpanel.AddView((android.view.View)(_switchwifionly.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (54))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (28)));
// At this point _nextrowtop equals 635dip in pixels: 70 for the first row, plus five rows of 61,
// plus 86, 81 and 93.
_nextrowtop = (int) (_nextrowtop+_dropboxpanel.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// info panel fills the rest of the screen, at least 85dip
_h = (int) (anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))-mostCurrent._actionbar.getHeight(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (85))));
_panelinfo = new anywheresoftware.b4a.objects.PanelWrapper();
_panelinfo.Initialize(mostCurrent.activityBA,"");
_panelinfo.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Worked example: on a 640dip screen with a 56dip bar, 640 - 635 + 1 - 56 = -50, so the info panel
// uses the 85dip minimum. On an 800dip screen with a 64dip bar it gets 102dip.
mostCurrent._scrollview.getPanel().AddView((android.view.View)(_panelinfo.getObject()),(int) (0),(int) (_nextrowtop+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_h);
_lblinfo2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lblinfo2.Initialize(mostCurrent.activityBA,"");
_lblinfo2.setTextColor(mostCurrent._main._color_primary);
_lblinfo2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL+anywheresoftware.b4a.keywords.Common.Gravity.TOP);
// The text shows the app label and version from starter; the label uses main's primary color.
_lblinfo2.setText((Object)(mostCurrent._starter._applabel+", version "+mostCurrent._starter._appversion+"\nCopyright "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (169)))+" appmaker.example 2015\nAll rights reserved."));
// Versions containing beta also show the contents of build.txt from the app's assets.
if (mostCurrent._starter._appversion.contains("beta")) { 
_lblinfo2.setText((Object)(_lblinfo2.getText()+anywheresoftware.b4a.keywords.Common.CRLF+"beta: "+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"build.txt")));
 };
_lblinfo2.setTextSize((float) (14));
_panelinfo.AddView((android.view.View)(_lblinfo2.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_panelinfo.getHeight());
_nextrowtop = (int) (_nextrowtop+_panelinfo.getHeight());
// The inner panel's height is set to the total, so the scroll range reaches the bottom of the info
// panel.
mostCurrent._scrollview.getPanel().setHeight(_nextrowtop);
return "";
}
/**
 * Opens a server socket only to read the device's addresses and then closes it. It returns false,
 * with a toast, only when both the general and the WiFi address are the loopback address; any
 * other address counts as connected, and no remote host is contacted.
 */
public static boolean  _isinternet() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _ss = null;
String _ip = "";
String _ipwifi = "";
_ss = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_ss.Initialize(processBA,(int) (21341),"Net");
_ip = _ss.GetMyIP();
_ipwifi = _ss.GetMyWifiIP();
_ss.Close();
// only loopback addresses means no network connection
if ((_ipwifi).equals("127.0.0.1") && (_ip).equals("127.0.0.1")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("No Internet connection",anywheresoftware.b4a.keywords.Common.True);
return anywheresoftware.b4a.keywords.Common.False;
 }
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _process_globals() throws Exception{
// Process-level defaults. _globals does not touch these two fields, so they keep their values
// while the activity is recreated.
_settingschanged = anywheresoftware.b4a.keywords.Common.False;
_swipedistance = (int) (0);
return "";
}
/**
 * Sets the code and size without looking at _checked. _activity_pause later turns the code into
 * the stored FontSize string.
 */
public static String  _radiobuttonlarge_checkedchange(boolean _checked) throws Exception{
mostCurrent._fontsizecode = "L";
_fontsize = (int) (22);
anywheresoftware.b4a.keywords.Common.Log("FontSize:"+mostCurrent._fontsizecode);
return "";
}
public static String  _radiobuttonmedium_checkedchange(boolean _checked) throws Exception{
mostCurrent._fontsizecode = "M";
_fontsize = (int) (18);
anywheresoftware.b4a.keywords.Common.Log("FontSize:"+mostCurrent._fontsizecode);
return "";
}
public static String  _radiobuttonsmall_checkedchange(boolean _checked) throws Exception{
mostCurrent._fontsizecode = "S";
_fontsize = (int) (14);
anywheresoftware.b4a.keywords.Common.Log("FontSize:"+mostCurrent._fontsizecode);
return "";
}
/**
 * Positions 0 and 1 match the order in which _buildsettings adds the items; any other position
 * leaves the value unchanged.
 */
public static String  _spinnerclickaction_itemclick(int _position,Object _value) throws Exception{
switch (_position) {
case 0:
mostCurrent._tapaction = "VIEW";
 break;
case 1:
mostCurrent._tapaction = "COPY";
 break;
}
;
anywheresoftware.b4a.keywords.Common.Log("TapAction:"+mostCurrent._tapaction);
return "";
}
/**
 * Position 0 selects AUTO and position 1 selects BIG; _activity_pause stores the result as
 * ImageSize.
 */
public static String  _spinnerimagesize_itemclick(int _position,Object _value) throws Exception{
switch (_position) {
case 0:
mostCurrent._imagesize = "AUTO";
 break;
case 1:
mostCurrent._imagesize = "BIG";
 break;
}
;
anywheresoftware.b4a.keywords.Common.Log("ImageSize:"+mostCurrent._imagesize);
return "";
}
/**
 * Changing away from the value captured at create makes _activity_pause set _settingschanged.
 */
public static String  _spinnerviewstyle_itemclick(int _position,Object _value) throws Exception{
switch (_position) {
case 0:
mostCurrent._viewstyle = "AUTO";
 break;
case 1:
mostCurrent._viewstyle = "COMPACT";
 break;
}
;
anywheresoftware.b4a.keywords.Common.Log("ViewStyle:"+mostCurrent._viewstyle);
return "";
}
/**
 * Writes the flag directly into main and updates the Yes/No label; _activity_pause saves it as
 * TRUE or FALSE.
 */
public static String  _switchautodropdown_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._main._autodropdown = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._autodropdownlabel.setText((Object)("Yes"));
 }else {
mostCurrent._main._autodropdown = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._autodropdownlabel.setText((Object)("No"));
 };
return "";
}
/**
 * Keeps the string flag and its Yes/No label in step; the flag is saved as AutoStartOnBoot.
 */
public static String  _switchautostart_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._autostartonboot = "TRUE";
mostCurrent._autostartlabel.setText((Object)("Yes"));
 }else {
mostCurrent._autostartonboot = "FALSE";
mostCurrent._autostartlabel.setText((Object)("No"));
 };
return "";
}
/**
 * Stores the flag as the strings TRUE or FALSE in main's _foldericon. activity_pause saves that
 * field as FolderIcon.
 */
public static String  _switchfoldericon_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._main._foldericon = "TRUE";
mostCurrent._foldericonlabel.setText((Object)("Yes"));
 }else {
mostCurrent._main._foldericon = "FALSE";
mostCurrent._foldericonlabel.setText((Object)("No"));
 };
return "";
}
/**
 * Keeps the WiFi-only flag and the status label next to the switch in step; the flag is saved as
 * WifiOnly.
 */
public static String  _switchwifionly_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._wifionly = "TRUE";
mostCurrent._dropboxstatuslabel.setText((Object)("Yes"));
 }else {
mostCurrent._wifionly = "FALSE";
mostCurrent._dropboxstatuslabel.setText((Object)("No"));
 };
return "";
}
}
