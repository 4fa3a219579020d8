/*
 * Main journal screen: a toolbar naming the current title and a scroll list of that title's notes
 * from the SQLite items table. Its menu covers settings, title icon, backup, restore and Dropbox.
 * The first create loads settings from the starter's config map, creates folders, the version file
 * and tables, and builds _titlemap from numeric ids to titles, so _currenttitleid selects what
 * _reloaddata lists. Rows react to touch: a tap opens or copies the note through _itemtap, and a
 * long enough sideways drag slides the row away for the discard event to delete. The lifecycle
 * wrapper works like the other activities, but here initializeProcessGlobals runs the process
 * globals of the listed modules once per process.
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

public class main extends ActionBarActivity implements B4AActivity{
	/**
	 * Foreground instance, set on create and resume and cleared on pause. The static subs below
	 * reach views and the activity BA only through it.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built on the first create and kept for the process; it raises this module's subs, including
	 * the *_click menu handlers.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;

    /**
     * An instance paused without finishing. The next onCreate finishes it if it is still alive and
     * differs from the new one.
     */
    public static WeakReference<Activity> previousOne;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The first create of the process builds the BA and records the density; later ones only
		// retire the previous instance.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.elsato.clipjournal", "com.elsato.clipjournal.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
		/**
		 * Re-posts itself every 5 ms while the root layout still has zero width. After that it
		 * fixes the layout params at the measured size and runs afterFirstLayout once.
		 */
		static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Bails out if another instance took over before layout finished.
	 */
	private void afterFirstLayout() {
        if (mostCurrent != this)
            return;
		activityBA = new BA(this, layout, processBA, "com.elsato.clipjournal", "com.elsato.clipjournal.main");

        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must run before _globals and _activity_create, because _activity_create
        // reads settings and colours they set up.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create put another instance in front, this one raises no resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks for a new options menu, so the five items added in _activity_create are built.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
                

	}
	/**
	 * Items queue here until onCreateOptionsMenu turns them into real menu entries.
	 */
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
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
		// A true hook result skips the built-in menu; no queued items means no menu at all.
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
			// Example: the item added with event name settings raises settings_click, which runs
			// _settings_click.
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
 protected void onStart() {
     super.onStart();
    processBA.runHook("onstart", this, null);
    
 }
 protected void onStop() {
     super.onStop();
    processBA.runHook("onstop", this, null);
    
 }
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
		return main.class;
	}
	/**
	 * Null until the first key event looks up the subs; the results are then reused for the life
	 * of the instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// Back on API 18 and up is answered true at once and handled on a later handler turn;
			// other keys are decided synchronously by runDirectly.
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
				 * A null or true event result keeps the key. A false result lets Back finish the
				 * activity, and any other key returns false to the caller.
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
		// Replaces the starting intent, so _activity_resume checks the extras of the newest
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // No pause event is raised before afterFirstLayout has created _activity.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on, posted resume messages for this instance do nothing until onResume sets it
        // again.
        mostCurrent = null;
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
           * Posted from onResume. It raises activity_resume only if its instance is still
           * mostCurrent, which drops a resume for an instance paused again in the meantime.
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
            BA.LogInfo("** Activity (main) Resume **");
 		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results go to the process BA before the hook, which sees only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * The processGlobalsRun guard makes this run at most once per process, even though other
	 * activities also reach it by reflection. Any exception from a module is rethrown as a
	 * RuntimeException.
	 */
	public static void initializeProcessGlobals() {
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				main._process_globals();
				starter._process_globals();
				util._process_globals();
				clip_monitor._process_globals();
				configs._process_globals();
				imgviewer._process_globals();
				cfg._process_globals();
				ringalarm._process_globals();
				icondesigner._process_globals();
				clipview._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static String _title_inbox = "";
/**
 * Title id to _typetitle. The inbox sits at _inboxtitleid, and the other titles get ids in the
 * order _buildtitlemap meets them.
 */
public static anywheresoftware.b4a.objects.collections.Map _titlemap = null;
public static long _inboxtitleid = 0L;
/**
 * Key into _titlemap for the title being listed; _buildtitlemap resets it to the inbox.
 */
public static long _currenttitleid = 0L;
/**
 * One past the highest items rowid when _createstorage ran.
 */
public static long _lastid = 0L;
/**
 * Note loaded by _itemtap through util, and read by clipview for display.
 */
public static com.elsato.clipjournal.main._typeitem _currentitem = null;
public static int _fontsize = 0;
/**
 * Share of the panel width, in percent, that a row must be dragged before release discards it.
 */
public static int _swipedistance = 0;
public static boolean _autodropdown = false;
public static String _foldericon = "";
public static String _tapaction = "";
public static String _viewstyle = "";
public static int _color_fab = 0;
public static int _color_fabripple = 0;
public static int _color_fabpressed = 0;
public static int _color_primary = 0;
/**
 * Number of files in the starter's root folder, counted just before a backup or restore starts.
 */
public static int _backupfilecount = 0;
/**
 * Row id of the last swipe-out, kept for the discard handler.
 */
public static long _swipeitemid = 0L;
public de.amberhome.objects.appcompat.ACToolbarDarkWrapper _actionbar = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _listview = null;
public com.elsato.clipjournal.progresscircle _progress = null;
public com.elsato.clipjournal.clsanimatedtranslation _swipe = null;
/**
 * Finger x on touch-down in list panel coordinates; the drag offset is measured from it.
 */
public float _touchdownx = 0f;
/**
 * True once the finger has moved more than 8dip sideways since touch-down; it separates a tap from
 * a drag.
 */
public boolean _touchmoved = false;
public com.elsato.clipjournal.clip_monitor _clip_monitor = null;
public com.elsato.clipjournal.clipview _clipview = null;
public com.elsato.clipjournal.configs _configs = null;
public com.elsato.clipjournal.util _util = null;
public com.elsato.clipjournal.imgviewer _imgviewer = null;
public com.elsato.clipjournal.starter _starter = null;
public com.elsato.clipjournal.cfg _cfg = null;
public com.elsato.clipjournal.ringalarm _ringalarm = null;
public com.elsato.clipjournal.setdatetime _setdatetime = null;
public com.elsato.clipjournal.icondesigner _icondesigner = null;
/**
 * A journal title with an optional icon; Initialize sets an empty title, an empty bitmap wrapper
 * and no icon.
 */
public static class _typetitle{
public boolean IsInitialized;
public String Title;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper icon;
public boolean hasIcon;
public void Initialize() {
IsInitialized = true;
Title = "";
icon = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
hasIcon = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * One note: its text, type, thumbnail file name and time in ticks; Initialize sets empty text and
 * zero time.
 */
public static class _typeitem{
public boolean IsInitialized;
public String Note;
public String noteType;
public String tnPic;
public long dtTicks;
public void Initialize() {
IsInitialized = true;
Note = "";
noteType = "";
tnPic = "";
dtTicks = 0L;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _fileandtime{
public boolean IsInitialized;
public String Name;
public long Time;
public boolean Marked;
public void Initialize() {
IsInitialized = true;
Name = "";
Time = 0L;
Marked = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The first-time steps run in order, because _createstorage opens the database that _buildtitlemap
 * queries. Then the toolbar, list view, menu items and swipe helper are set up, and the list is
 * filled.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_loadsettings();
_createstorage();
_buildtitlemap();
 };
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"ActionBar");
mostCurrent._actionbar.setColor(_color_primary);
mostCurrent._actionbar.setTitleTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._actionbar.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)));
mostCurrent._actionbar.SetAsActionBar(mostCurrent.activityBA);
mostCurrent._listview.Initialize(mostCurrent.activityBA,(int) (0));
mostCurrent._listview.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
// The list takes the full width and the height left under the toolbar.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._listview.getObject()),(int) (0),mostCurrent._actionbar.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._actionbar.getHeight()));
// Each AddMenuItem3 ends in addMenuItem. False keeps the item off the bar, and each event name
// leads to the *_click sub of the same name below.
mostCurrent._activity.AddMenuItem3("Settings","settings",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3("Title icon","titleicon",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3("Backup","backup",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3("Restore","restore",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3("Dropbox","dropbox",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
// The swipe helper reports back to this module under the SwipeEnd prefix, as _swipeend and
// _swipeend_discard below show.
mostCurrent._swipe._initialize(mostCurrent.activityBA,main.getObject(),"SwipeEnd");
_reloadlistlayout();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
// An intent carrying StopClipMonitor only stops the monitor service and closes this screen.
_in = mostCurrent._activity.GetStartingIntent();
if (_in.HasExtra("StopClipMonitor")) { 
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._clip_monitor.getObject()));
mostCurrent._activity.Finish();
return "";
 };
// Restarts the monitor service whenever it is reported not running.
if (anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._clip_monitor.getObject()))) { 
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._clip_monitor.getObject()));};
// Changed settings force a reload of settings and list layout, which reloads the data too;
// otherwise only the data is reloaded.
if (mostCurrent._configs._settingschanged) { 
mostCurrent._configs._settingschanged = anywheresoftware.b4a.keywords.Common.False;
_loadsettings();
_reloadlistlayout();
 }else {
_reloaddata();
 };
// The pending-snippet flag is cleared once the list has been refreshed.
mostCurrent._clip_monitor._newsnippetpending = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _askdownloadconsent() throws Exception{
// Only a Yes answer starts the download.
if (anywheresoftware.b4a.keywords.Common.Msgbox2("A newer journal is on Dropbox. Download it and replace this one?","Dropbox","Yes","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) { 
mostCurrent._clip_monitor._dropboxdownload();};
return "";
}
public static String  _backup_click() throws Exception{
// The file count is taken before the progress circle shows; the zip is written to the external
// root as cjbackup.zip.
_backupfilecount = anywheresoftware.b4a.keywords.Common.File.ListFiles(mostCurrent._starter._rootdir).getSize();
_showprogress();
mostCurrent._starter._dozipbackup(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"cjbackup.zip");
return "";
}
/**
 * Rebuilds the title map from the distinct titles in items, sorted by title, with the inbox entry
 * first.
 */
public static String  _buildtitlemap() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
main._typetitle _t = null;
int _i = 0;
_titlemap.Initialize();
_t = new main._typetitle();
_t.Initialize();
_t.Title = _title_inbox;
_titlemap.Put((Object)(_inboxtitleid),(Object)(_t));
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cur.setObject(mostCurrent._starter._database.ExecQuery("SELECT DISTINCT title FROM items ORDER BY title"));
for (_i = 0; _i <= _cur.getRowCount()-1; _i++) {
_cur.setPosition(_i);
// Null titles and the inbox title are skipped, since the inbox entry was added above.
if (_cur.GetString("title") != null && (_cur.GetString("title")).equals(_title_inbox) == false) { 
_t = new main._typetitle();
_t.Initialize();
_t.Title = _cur.GetString("title");
// New keys are the map size at that moment. With the inbox at key 0 and titles A and B, A gets 1
// and B gets 2.
_titlemap.Put((Object)((long) (_titlemap.getSize())),(Object)(_t));
 };
}
_cur.Close();
// Each rebuild puts the list back on the inbox.
_currenttitleid = _inboxtitleid;
return "";
}
/**
 * Hides the circle and shows the message as a short toast.
 */
public static String  _close_progress(int _files,String _message) throws Exception{
mostCurrent._progress._hide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_message,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Creates the root and data folders, the version file and both tables; each step is skipped or
 * harmless when the thing already exists.
 */
public static String  _createstorage() throws Exception{
anywheresoftware.b4a.keywords.Common.File.MakeDir(mostCurrent._starter._rootdir,"");
anywheresoftware.b4a.keywords.Common.File.MakeDir(mostCurrent._starter._datadir,"");
// the journal's version (the time of its last change) is what Dropbox sync compares and uploads
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._rootdir,"version.txt")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._starter._rootdir,"version.txt",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow()));};
// Read back as a double and cast to long, so the text written by NumberToString parses either way.
mostCurrent._clip_monitor._localversion = (long) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._starter._rootdir,"version.txt")));
// Opens or creates cj.db in the root folder only if the starter has not opened it yet.
if (mostCurrent._starter._database.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._database.Initialize(mostCurrent._starter._rootdir,"cj.db",anywheresoftware.b4a.keywords.Common.True);};
mostCurrent._starter._database.ExecNonQuery("CREATE TABLE IF NOT EXISTS items (title TEXT, dt INTEGER, clip TEXT, marked INTEGER, seq INTEGER, type TEXT, pic1 TEXT)");
mostCurrent._starter._database.ExecNonQuery("CREATE TABLE IF NOT EXISTS reminders (noteid INTEGER, dt INTEGER, nextring INTEGER, trigger INTEGER, alarmid INTEGER)");
// Highest rowid plus one; IFNULL makes an empty table give 1.
_lastid = (long) (BA.ObjectToNumber(mostCurrent._starter._database.ExecQuerySingleResult("SELECT IFNULL(MAX(rowid), 0) FROM items"))+1);
return "";
}
public static String  _dropbox_click() throws Exception{
if (mostCurrent._clip_monitor._accountlinked) { 
mostCurrent._clip_monitor._dropboxsync();
 }else {
// Marks a first-time link unless the DropboxLinked config value is exactly TRUE.
mostCurrent._clip_monitor._linkfirsttime = anywheresoftware.b4a.keywords.Common.Not(_configvalue("DropboxLinked","FALSE").equals("TRUE"));
mostCurrent._clip_monitor._dropboxlink();
 };
return "";
}
/**
 * Returns the config map's value for the key as a string, or the default when the key is absent.
 */
public static String  _configvalue(String _key,String _default) throws Exception{
if (mostCurrent._starter._configmap.ContainsKey((Object)(_key))) { 
return BA.ObjectToString(mostCurrent._starter._configmap.Get((Object)(_key)));};
return _default;
}
public static String  _globals() throws Exception{
mostCurrent._actionbar = new de.amberhome.objects.appcompat.ACToolbarDarkWrapper();
mostCurrent._listview = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._progress = new com.elsato.clipjournal.progresscircle();
mostCurrent._swipe = new com.elsato.clipjournal.clsanimatedtranslation();
mostCurrent._touchdownx = 0f;
mostCurrent._touchmoved = false;
return "";
}
public static String  _invalidateactionbarmenu() throws Exception{
mostCurrent.invalidateOptionsMenu();
return "";
}
/**
 * Loads the note into _currentitem first. TapAction VIEW opens clipview; any other value copies
 * the note's display text to the clipboard after pausing the clip monitor.
 */
public static String  _itemtap(long _id) throws Exception{
b4a.util.BClipboard _b = null;
mostCurrent._util._loadnoteitem(mostCurrent.activityBA,_id);
if ((_tapaction).equals("VIEW")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._clipview.getObject()));
 }else {
_b = new b4a.util.BClipboard();
mostCurrent._clip_monitor._setpause();
_b.setText(mostCurrent.activityBA,mostCurrent._util._getitemdisplaytext(mostCurrent.activityBA,_currentitem.Note,_currentitem.noteType,anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Copied to clipboard",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _loadsettings() throws Exception{
// Numbers are parsed as double and truncated, so a stored 18.0 gives 18. Text that does not parse
// throws NumberFormatException.
_fontsize = (int) (Double.parseDouble(_configvalue("FontSize","18")));
_swipedistance = (int) (Double.parseDouble(_configvalue("SwipeDistance","60")));
_autodropdown = (_configvalue("AutoDropDown","FALSE")).equals("TRUE");
_foldericon = _configvalue("FolderIcon","FALSE");
_tapaction = _configvalue("TapAction","VIEW");
_viewstyle = _configvalue("ViewStyle","AUTO");
// The colour defaults are the current values, so the colours from _process_globals stay until a
// config key overrides them.
_color_fab = (int) (Double.parseDouble(_configvalue("FABnormal",BA.NumberToString(_color_fab))));
_color_fabripple = (int) (Double.parseDouble(_configvalue("FABripple",BA.NumberToString(_color_fabripple))));
_color_fabpressed = (int) (Double.parseDouble(_configvalue("FABpressed",BA.NumberToString(_color_fabpressed))));
return "";
}
public static String  _process_globals() throws Exception{
_title_inbox = "";
_titlemap = new anywheresoftware.b4a.objects.collections.Map();
_inboxtitleid = 0L;
_currenttitleid = 0L;
_lastid = 0L;
_currentitem = new com.elsato.clipjournal.main._typeitem();
_fontsize = (int) (18);
_swipedistance = (int) (60);
_autodropdown = false;
_foldericon = "FALSE";
_tapaction = "VIEW";
_viewstyle = "AUTO";
// Default colours; _loadsettings may replace the three FAB colours.
_color_fab = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (63),(int) (81),(int) (181));
_color_fabripple = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (121),(int) (134),(int) (203));
_color_fabpressed = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (48),(int) (63),(int) (159));
_color_primary = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (57),(int) (73),(int) (171));
_backupfilecount = (int) (1);
_swipeitemid = 0L;
return "";
}
/**
 * Rebuilds the list: every row of the current title becomes a white panel tagged with its rowid,
 * holding one label. Rows are stacked with a 1dip gap.
 */
public static String  _reloaddata() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
anywheresoftware.b4a.objects.PanelWrapper _row = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.StringUtils _su = null;
int _i = 0;
int _top = 0;
int _h = 0;
int _w = 0;
_su = new anywheresoftware.b4a.objects.StringUtils();
_w = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
mostCurrent._listview.getPanel().RemoveAllViews();
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Filtered by the title text of the current map entry. Ordered by seq, and within equal seq by the
// highest rowid first.
_cur.setObject(mostCurrent._starter._database.ExecQuery2("SELECT rowid, clip, type FROM items WHERE title = ? ORDER BY seq, rowid DESC",new String[]{((main._typetitle)(_titlemap.Get((Object)(_currenttitleid)))).Title}));
for (_i = 0; _i <= _cur.getRowCount()-1; _i++) {
_cur.setPosition(_i);
_row = new anywheresoftware.b4a.objects.PanelWrapper();
_row.Initialize(mostCurrent.activityBA,"Row");
_row.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_row.setTag((Object)(_cur.GetLong("rowid")));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setTextSize((float) (_fontsize));
// The last argument is true only in the AUTO view style.
_lbl.setText((Object)(mostCurrent._util._getitemdisplaytext(mostCurrent.activityBA,_cur.GetString("clip"),_cur.GetString("type"),(_viewstyle).equals("AUTO"))));
mostCurrent._listview.getPanel().AddView((android.view.View)(_row.getObject()),(int) (0),_top,_w,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_row.AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),(int) (_w-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)));
// AUTO rows are as tall as their text but at least 32dip; other styles are one text line, measured
// on Y.
if ((_viewstyle).equals("AUTO")) { 
_h = (int) (anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),_su.MeasureMultilineTextHeight(_lbl.getObject(),_lbl.getText())));
 }else {
_h = _su.MeasureMultilineTextHeight(_lbl.getObject(),"Y");
 };
_lbl.setHeight(_h);
// Row height is the label plus 8dip above and below. At density 2 with a 64 px label, the row is
// 96 px and the next row starts 98 px lower.
_row.setHeight((int) (_h+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16))));
_top = (int) (_top+_row.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
}
_cur.Close();
// The panel height is the final _top, which includes the trailing 1dip gap.
mostCurrent._listview.getPanel().setHeight(_top);
return "";
}
public static String  _reloadlistlayout() throws Exception{
main._typetitle _t = null;
_t = (main._typetitle)(_titlemap.Get((Object)(_currenttitleid)));
mostCurrent._actionbar.setTitle(_t.Title);
// A logo is shown only when FolderIcon is TRUE and the title has an icon; otherwise it is cleared.
// The list is reloaded afterwards.
if ((_foldericon).equals("TRUE") && _t.hasIcon) { 
mostCurrent._actionbar.setLogoBitmap((android.graphics.Bitmap)(_t.icon.getObject()));
 }else {
mostCurrent._actionbar.setLogoBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
_reloaddata();
return "";
}
/**
 * Counts the root folder's files and shows progress, then asks the starter to restore from
 * cjbackup.zip in the external root.
 */
public static String  _restore_click() throws Exception{
_backupfilecount = anywheresoftware.b4a.keywords.Common.File.ListFiles(mostCurrent._starter._rootdir).getSize();
_showprogress();
mostCurrent._starter._dorestorebackup(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"cjbackup.zip");
return "";
}
/**
 * Touches are ignored while a swipe animation runs. The sending row is wrapped to read and move
 * its position.
 */
public static String  _row_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _row = null;
float _px = 0f;
if (mostCurrent._swipe._isrunning()) { 
return "";};
_row = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_row.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// x arrives relative to the row, which itself moves. Adding its left gives panel coordinates, so
// the drag distance stays right while the row slides.
_px = (float) (_x+_row.getLeft());
switch (_action) {
case android.view.MotionEvent.ACTION_DOWN: {
mostCurrent._touchdownx = _px;
mostCurrent._touchmoved = anywheresoftware.b4a.keywords.Common.False;
 break; }
case android.view.MotionEvent.ACTION_MOVE: {
// Down at 100 px and now at 160 px is a 60 px drag; past 8dip it counts as moved, and the row's
// left becomes 60.
if (anywheresoftware.b4a.keywords.Common.Abs(_px-mostCurrent._touchdownx)>anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8))) { 
mostCurrent._touchmoved = anywheresoftware.b4a.keywords.Common.True;};
if (mostCurrent._touchmoved) { 
_row.setLeft((int) (_px-mostCurrent._touchdownx));};
 break; }
case android.view.MotionEvent.ACTION_UP: {
// With 60 percent and a 1080 px panel, the row must be more than 648 px off. The sign of its left
// picks a slide to plus or minus the panel width.
if (anywheresoftware.b4a.keywords.Common.Abs(_row.getLeft())>_swipedistance/(double)100*mostCurrent._listview.getPanel().getWidth()) { 
if (_row.getLeft()>0) { 
mostCurrent._swipe._starttranslate(_row,(long) (BA.ObjectToNumber(_row.getTag())),mostCurrent._listview.getPanel().getWidth(),(long) (200));
 }else {
mostCurrent._swipe._starttranslate(_row,(long) (BA.ObjectToNumber(_row.getTag())),(int) (-mostCurrent._listview.getPanel().getWidth()),(long) (200));
 };
 }else if(mostCurrent._touchmoved==anywheresoftware.b4a.keywords.Common.False) { 
// An unmoved release is a tap on the row's rowid.
_itemtap((long) (BA.ObjectToNumber(_row.getTag())));
 }else {
// A short drag snaps the row back to its place.
_row.setLeft((int) (0));
 };
 break; }
case android.view.MotionEvent.ACTION_CANCEL: {
// A cancelled gesture also puts the row back.
_row.setLeft((int) (0));
 break; }
}
return "";
}
public static String  _settings_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._configs.getObject()));
return "";
}
/**
 * Centers an 80dip circle: on a 1080 by 1920 px screen at density 3, it starts at 420, 840.
 */
public static String  _showprogress() throws Exception{
mostCurrent._progress._initialize(mostCurrent.activityBA,mostCurrent._activity,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.Colors.LightGray,_color_fab,new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper());
mostCurrent._progress._showcircle();
return "";
}
public static String  _swipeend(anywheresoftware.b4a.objects.ConcreteViewWrapper _view,long _id) throws Exception{
// Only records which row slid out; deletion waits for the discard event.
_swipeitemid = _id;
return "";
}
public static String  _swipeend_discard() throws Exception{
// Deletes the row recorded by _swipeend and redraws the list.
mostCurrent._starter._database.ExecNonQuery2("DELETE FROM items WHERE rowid = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_swipeitemid)}));
_reloaddata();
return "";
}
public static String  _titleicon_click() throws Exception{
// Tells the icon designer which title to edit before it starts.
mostCurrent._icondesigner._selectedindex = _currenttitleid;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._icondesigner.getObject()));
return "";
}
public static String  _update_progress(double _percent) throws Exception{
// Scales percent to the 0 to 360 range: 25 percent becomes 90.
mostCurrent._progress._setprogress((int) (_percent*3.6));
return "";
}
}
