/*
 * Shows one journal note below a toolbar: its thumbnail, when the note has one, sits above the
 * note text in a scroll view, and a tap on the picture opens the image viewer. The note comes from
 * main._currentitem and the toolbar title from _currenttitle. Everything runs from the activity
 * lifecycle. onCreate builds a process-wide BA once, and WaitForLayout polls until the root layout
 * has a size. afterFirstLayout then runs the process globals, _globals, _activity_create and the
 * first resume, in that order. Static fields such as mostCurrent, processBA and previousOne are
 * shared by every instance, and onCreate finishes an earlier instance that previousOne still
 * reaches.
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

public class clipview extends ActionBarActivity implements B4AActivity{
	/**
	 * Instance in the foreground. It is set in onCreate and onResume and cleared in onPause. The
	 * static event subs and the posted runnables act on it rather than on any instance they
	 * captured.
	 */
	public static clipview mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout. Every onCreate resets it, so each new
	 * instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has run. It decides whether onCreate
	 * builds processBA or finishes the previous instance, and it is passed to activity_create as
	 * the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-level BA built on the application context by the first create. It outlives single
	 * instances and raises every event sub of this class.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;

    /**
     * Weak link to an instance that was paused without finishing. A later onCreate finishes it if
     * it is still alive and is not the new instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Only the first create builds the process BA and records the display density; later
		// creates reuse them.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.elsato.clipjournal", "com.elsato.clipjournal.clipview");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (clipview).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        // Cleared here and set again in afterFirstLayout once the new activity BA exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the layout poll starts from here after 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
		/**
		 * Polls every 5 ms until the root layout has a non-zero width, then pins the layout params
		 * to the measured size and calls afterFirstLayout. It stops without doing anything if the
		 * layout step already ran or no instance is in the foreground.
		 */
		static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Freezing the params at the measured size gives the percentage-based placement in
			// _activity_create a fixed frame to work in.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after layout and does nothing if a newer instance became mostCurrent
	 * in the meantime.
	 */
	private void afterFirstLayout() {
        if (mostCurrent != this)
            return;
		activityBA = new BA(this, layout, processBA, "com.elsato.clipjournal", "com.elsato.clipjournal.clipview");

        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only on the first create. CREATE then passes both BAs and
        // the activity on, and the activity wrapper is rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.clipview", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals first, then _globals, which creates the view wrappers
        // that _activity_create initializes.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (clipview) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have brought another instance to the front; resume is raised only if
		// this instance is still mostCurrent.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (clipview) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so that items added through addMenuItem during activity_create
        // appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
                

	}
	/**
	 * Collects items lazily; they reach the menu only when onCreateOptionsMenu next runs.
	 */
	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	 }
	/**
	 * The home button is enabled only if a sub activity_actionbarhomeclick exists; reflection
	 * failures are printed and ignored. A hook that returns true takes over menu creation. With no
	 * collected items, false is returned and no menu is shown.
	 */
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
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
					android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click event name is the item's event name lower-cased with BA.cul plus _click.
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 /**
  * The home button raises activity_actionbarhomeclick and consumes the selection; any other item
  * goes to the default handling.
  */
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
 protected void onStart() {
     super.onStart();
    processBA.runHook("onstart", this, null);
    
 }
 protected void onStop() {
     super.onStop();
    processBA.runHook("onstop", this, null);
    
 }
    /**
     * The focus event is raised only when its sub exists, so there is no cost otherwise.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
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
    public static Class<?> getObject() {
		return clipview.class;
	}
	/**
	 * Caches whether the key subs exist; null means not yet checked. The check happens on the
	 * first key event.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and up, Back is consumed at once and activity_keypress is raised on a
			// later handler turn. Other keys are handled synchronously, so their result decides
			// whether the system also sees the key.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
				/**
				 * A null or true result from activity_keypress consumes the key. A false result
				 * makes Back finish the activity and lets any other key fall through to the
				 * default handling.
				 */
				public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
    /**
     * Same rule for key-up: a null or true result consumes the key, and false or a missing sub
     * passes it on.
     */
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
		// setIntent makes later reads of the starting intent see this new intent instead of the
		// one that created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when pause comes before afterFirstLayout; no pause event is
        // raised then.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (clipview) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Cleared so that posted ResumeMessages and static subs stop acting on a paused instance.
        mostCurrent = null;
        // Only an instance that is not finishing is kept as previousOne.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Resume is posted only after afterFirstLayout has built activityBA; before that,
     * afterFirstLayout raises the first resume itself.
     */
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
           * Raises activity_resume on a later handler turn, and only if the instance it was made
           * for is still mostCurrent. The weak link means the message does not keep that activity
           * reachable.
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
            BA.LogInfo("** Activity (clipview) Resume **");
 		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to the process BA first; the hook then gets only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
		/**
		 * Looks up the app's main class through the package name and calls its
		 * initializeProcessGlobals by reflection. Any failure is rethrown as a RuntimeException.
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
 * Read as the toolbar title in _activity_create; reset to empty in _process_globals.
 */
public static String _currenttitle = "";
/**
 * Checked and cleared in _activity_resume.
 */
public static boolean _imagechanged = false;
public de.amberhome.objects.appcompat.ACToolbarDarkWrapper _actionbar = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview = null;
public anywheresoftware.b4a.objects.LabelWrapper _notelabel = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _picview = null;
public com.elsato.clipjournal.main _main = null;
public com.elsato.clipjournal.clip_monitor _clip_monitor = null;
public com.elsato.clipjournal.configs _configs = null;
public com.elsato.clipjournal.util _util = null;
public com.elsato.clipjournal.imgviewer _imgviewer = null;
public com.elsato.clipjournal.starter _starter = null;
public com.elsato.clipjournal.cfg _cfg = null;
public com.elsato.clipjournal.ringalarm _ringalarm = null;
public com.elsato.clipjournal.setdatetime _setdatetime = null;
public com.elsato.clipjournal.icondesigner _icondesigner = null;
/**
 * Places a 56dip toolbar across the top and a white scroll view under it. The panel holds the
 * optional 200 by 200 dip picture and then the note label.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
int _top = 0;
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"ActionBar");
mostCurrent._actionbar.setColor(mostCurrent._main._color_primary);
mostCurrent._actionbar.setTitleTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._actionbar.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)));
mostCurrent._actionbar.SetAsActionBar(mostCurrent.activityBA);
mostCurrent._actionbar.setTitle(_currenttitle);
mostCurrent._scrollview.Initialize(mostCurrent.activityBA,(int) (0));
mostCurrent._scrollview.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The scroll view starts below the toolbar and takes the rest of the height. On a 1920 px tall
// screen with a 168 px toolbar it is 1752 px high.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scrollview.getObject()),(int) (0),mostCurrent._actionbar.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._actionbar.getHeight()));
// Only a note with a thumbnail name gets the picture, loaded from the starter's data folder and
// scaled to fit 200 by 200 dip.
if ((mostCurrent._main._currentitem.tnPic).equals("") == false) { 
mostCurrent._picview.Initialize(mostCurrent.activityBA,"PicView");
mostCurrent._picview.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._picview.setBitmap((android.graphics.Bitmap)(flm.b4a.betterimageview.BetterImageViewWrapper.LoadScaledBitmap(mostCurrent._starter._datadir,mostCurrent._main._currentitem.tnPic,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.True)));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._picview.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
// Moves the label below the picture: a 12dip margin plus the 200dip image plus a 12dip gap gives
// 224dip. Without a picture _top stays 0.
_top = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (224));
 };
mostCurrent._notelabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._notelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._notelabel.setTextSize((float) (mostCurrent._main._fontsize));
mostCurrent._notelabel.setText((Object)(mostCurrent._util._getitemdisplaytext(mostCurrent.activityBA,mostCurrent._main._currentitem.Note,mostCurrent._main._currentitem.noteType,anywheresoftware.b4a.keywords.Common.True)));
// The label gets 12dip side margins and a placeholder height of 32dip; its real height is measured
// right after.
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._notelabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12)),(int) (_top+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12))),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)));
_su = new anywheresoftware.b4a.objects.StringUtils();
// The label takes its measured multi-line height. The panel ends 12dip below the label's bottom,
// so the whole note can be scrolled.
mostCurrent._notelabel.setHeight(_su.MeasureMultilineTextHeight(mostCurrent._notelabel.getObject(),mostCurrent._notelabel.getText()));
mostCurrent._scrollview.getPanel().setHeight((int) (mostCurrent._notelabel.getTop()+mostCurrent._notelabel.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12))));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Runs only after _imagechanged was set. It clears the flag and hides the picture when its file no
// longer exists in the data folder.
if (_imagechanged) { 
_imagechanged = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._datadir,mostCurrent._main._currentitem.tnPic)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._picview.setVisible(anywheresoftware.b4a.keywords.Common.False);};
 };
return "";
}
/**
 * Fresh wrappers for each instance; they are usable only after _activity_create initializes them.
 */
public static String  _globals() throws Exception{
mostCurrent._actionbar = new de.amberhome.objects.appcompat.ACToolbarDarkWrapper();
mostCurrent._scrollview = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._notelabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._picview = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
/**
 * Finishes whichever instance is mostCurrent.
 */
public static String  _killclipview() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Fills the image viewer's path map with each file name of the data folder, mapped to that folder.
 */
public static String  _picview_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
// every picture of the data folder becomes a page, the note's own picture is shown first
mostCurrent._imgviewer._imagepaths.Initialize();
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(mostCurrent._starter._datadir);
// Ascending sort, so the map is filled in file-name order.
_files.Sort(anywheresoftware.b4a.keywords.Common.True);
for (_i = 0; _i <= _files.getSize()-1; _i++) {
mostCurrent._imgviewer._imagepaths.Put(_files.Get(_i),(Object)(mostCurrent._starter._datadir));
}
// The viewer is told which file to open on before it starts.
mostCurrent._imgviewer._selectedfile = mostCurrent._main._currentitem.tnPic;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._imgviewer.getObject()));
return "";
}
/**
 * Run once per process from main.initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_currenttitle = "";
_imagechanged = false;
return "";
}
}
