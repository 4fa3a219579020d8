/*
 * Lets the user build a small icon for the title that main._titlemap holds under _selectedindex.
 * The user picks a glyph from a FontAwesome grid, a Material Icons grid or an emoji grid, or types
 * a character, then sets the foreground and background colours, the shape, the size and the
 * vertical offset. Each change clears the preview image, redraws it through _drawicon and writes
 * it to lasticon.png in internal storage through _savelogoicon, which also shows it as the toolbar
 * logo. Save copies that file, stores the bitmap in the title record and finishes. The lifecycle
 * methods forward into the BA runtime, which raises the underscore subs; the drawing state lives
 * in statics shared by every handler.
 */
package com.elsato.clipjournal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACMenuItemWrapper;
import de.amberhome.objects.appcompat.ACPopupMenuWrapper;
import de.amberhome.objects.appcompat.ACToolbarDarkWrapper;
import de.amberhome.objects.appcompat.AppCompatBase;
import de.amberhome.viewpager.AHFixedTabs;
import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class icondesigner extends ActionBarActivity implements B4AActivity {
    /**
     * The running instance. onCreate and onResume set it and onPause clears it. The static
     * handlers reach every view through it, so they only work while an instance is in the
     * foreground.
     */
    public static icondesigner mostCurrent;
    /**
     * Set true by WaitForLayout once the root layout has a non-zero width. onCreate resets it to
     * false, so each new instance runs afterFirstLayout once.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first afterFirstLayout completes. It chooses whether onCreate builds
     * processBA, and it is passed to activity_create as the first-time flag that gates loading the
     * code maps.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide runtime, created on the first onCreate only. Every hook and event in this class
     * is routed through it.
     */
    public static BA processBA;
    /**
     * Per-instance runtime built in afterFirstLayout. It stays null until then, which is why
     * onResume only posts a ResumeMessage when it is set.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created on the first addMenuItem call. While it is null, onCreateOptionsMenu adds no items
     * of its own.
     */
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes that
     * instance, so at most one copy of this screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of the activity_keypress sub lookup, filled on the first key press.
     * onKeyUpSubExist below does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Key into main._titlemap for the title being edited. Read on create and on Save;
     * _process_globals is the only place here that assigns it (to 0).
     */
    public static long _selectedindex = 0L;
    /**
     * Glyph name to hex code string, filled from fontawsome.txt. The grid reads entries by index,
     * so each cell's position follows the map's entry order.
     */
    public static Map _facodes = null;
    /**
     * Glyph name to hex code string, filled from codepoints.txt.
     */
    public static Map _mdcodes = null;
    /**
     * Hex string of an emoji's UTF-8 bytes to its name, filled from Emoji.csv. The same hex string
     * is used as the emoji cells' tags and as the lookup key for typed text.
     */
    public static Map _emojicodes = null;
    /**
     * Hex codes of emoji that are drawn as plain bold text with the foreground and background
     * colours, not as a colour emoji on a transparent background.
     */
    public static List _emojiblacklist = null;
    /**
     * Shared typeface wrappers. They get their fonts from assets on every activity_create and are
     * used both for the grids and by _drawicon.
     */
    public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _mdtypeface = null;
    public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _fatypeface = null;
    /**
     * The character or string that _drawicon paints. Set from a grid cell or from typed text; on
     * create it defaults to the "fa-android" glyph.
     */
    public static String _currentchar = "";
    /**
     * Foreground and background ARGB colours. They are 0 until activity_create sets white on
     * magenta. A transparent background means no shape is drawn.
     */
    public static int _fgcolor = 0;
    public static int _bgcolor = 0;
    /**
     * Text size passed to DrawText. It starts at the fitted size _s and changes by one per tap on
     * the size labels.
     */
    public static int _textsize = 0;
    /**
     * "FA", "MD", "EM" or "". It picks the typeface and the baseline in _drawicon; any value other
     * than FA and MD draws with the default bold typeface.
     */
    public static String _currentset = "";
    /**
     * "CIRCLE", "PAD" or "NONE". _drawicon draws a filled circle for CIRCLE, a rounded square for
     * any other value except NONE, and no background for NONE.
     */
    public static String _shape = "";
    /**
     * Pixels added to the text baseline; positive values move the glyph down. activity_create does
     * not reset it, so it keeps its value across creates within the process.
     */
    public static int _verticaloffset = 0;
    /**
     * Set when Save stores a new icon. activity_pause then asks main to reload its list.
     */
    public static boolean _iconupdated = false;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public de.amberhome.objects.appcompat.ACToolbarDarkWrapper _actionbar = null;
    public anywheresoftware.b4a.objects.PanelWrapper _mainpanel = null;
    public anywheresoftware.b4a.objects.PanelWrapper _previewpanel = null;
    public anywheresoftware.b4a.objects.PanelWrapper _controlpanel = null;
    public anywheresoftware.b4a.objects.ScrollViewWrapper _fascroll = null;
    public anywheresoftware.b4a.objects.ScrollViewWrapper _mdscroll = null;
    public anywheresoftware.b4a.objects.ScrollViewWrapper _emojiscroll = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _icontextfield = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _previewimage = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _fgbutton = null;
    public anywheresoftware.b4a.objects.LabelWrapper _infolabel = null;
    public de.amberhome.viewpager.AHPageContainer _pagecontainer = null;
    public de.amberhome.viewpager.AHViewPager _pager = null;
    public de.amberhome.viewpager.AHFixedTabs _pagertabs = null;
    public anywheresoftware.b4a.objects.IME _keyboard = null;
    public anywheresoftware.b4a.objects.StringUtils _utils = null;
    public anywheresoftware.b4a.phone.Phone _phone = null;
    public com.elsato.clipjournal.main _main = null;
    public com.elsato.clipjournal.clip_monitor _clip_monitor = null;
    public com.elsato.clipjournal.clipview _clipview = null;
    public com.elsato.clipjournal.configs _configs = null;
    public com.elsato.clipjournal.util _util = null;
    public com.elsato.clipjournal.imgviewer _imgviewer = null;
    public com.elsato.clipjournal.starter _starter = null;
    public com.elsato.clipjournal.cfg _cfg = null;
    public com.elsato.clipjournal.ringalarm _ringalarm = null;
    public com.elsato.clipjournal.setdatetime _setdatetime = null;

    /**
     * The first creation builds processBA and loads the subs; a later creation finishes a paused
     * earlier instance. The real setup waits until the layout has been measured: WaitForLayout
     * drives afterFirstLayout, and when startFromActivity returns true the first check is posted
     * here after 5 ms.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "com.elsato.clipjournal",
                    "com.elsato.clipjournal.icondesigner");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (icondesigner).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        mostCurrent = this;
        // Drops the old per-activity runtime, so nothing uses a stale instance's runtime until
        // afterFirstLayout publishes a new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset for this instance so that WaitForLayout runs the setup again instead of treating
        // it as already done.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // Skipped when another instance became current while the layout check was pending.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.elsato.clipjournal", "com.elsato.clipjournal.icondesigner");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts view id numbering for the views this instance will create.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Shell mode only: it raises the SHELL and CREATE events and rebinds the activity
            // wrapper before the normal create path runs.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.icondesigner", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Globals must exist before activity_create runs: _process_globals creates the maps
            // and typeface wrappers, and _globals creates the view wrappers that activity_create
            // initialises.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (icondesigner) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // onResume already ran while activityBA was still null and posted nothing, so the
            // first resume event is raised here directly.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (icondesigner) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        // Called through reflection so the options menu is rebuilt from items
                        // added during create.
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * A registered hook can take over building the menu. Otherwise each added B4AMenuItem becomes
     * a menu entry whose listener raises "<eventname>_click". The method returns true only when
     * the hook or the item list handled it, and only then is the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick sub exists, so
            // home taps reach onOptionsItemSelected only in that case.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home item raises the sub; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return icondesigner.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        // The sub lookup is done once per instance and then cached.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // Back key on newer devices is handled after the event returns
            if (kc == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = kc;
                BA.handler.post(delayed);
                return true;
            }
            // Keys other than a delayed back key are raised at once. When the sub returns false
            // for a key that is not back, handling falls through to super.
            if (new HandleKeyDelayed().runDirectly(kc)) {
                return true;
            }
        }
        return super.onKeyDown(kc, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result, meaning the sub returned nothing, counts as consumed, just as true
            // does.
            Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (result == null || result) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only runs once create has completed; before afterFirstLayout, _activity is null and
        // pausing raises nothing.
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (icondesigner) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            // From here on, the static handlers have no instance to use until the next onResume.
            mostCurrent = null;
            // Recorded only when the pause is not a finish, so that a new instance can close this
            // one.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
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
        Msgbox.isDismissing = false;
        // On the first resume activityBA is still null, and afterFirstLayout raises the resume
        // event instead. Later resumes post the event so it runs after onResume returns, and only
        // if this is still the current instance.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Runs main's initializeProcessGlobals through reflection on the package name. Any failure
     * there is rethrown unchecked and stops the create.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _actionbar_menuitemclick(ACMenuItemWrapper _menuitem) throws Exception {
        // Menu id 1 (Save) maps to case 0 and id 2 (Exit) maps to case 1; these ids come from
        // _buildactionbarmenu.
        switch (BA.switchObjectToInt(_menuitem.getId(), 1, 2)) {
            case 0: {
                // Save does something only when lasticon.png exists. Each edit writes that file,
                // and create deletes it for a title that has no icon, so Save on an unedited
                // icon-less title neither changes anything nor closes the screen.
                if (File.Exists(File.getDirInternal(), "lasticon.png")) {
                    File.Copy(File.getDirInternal(), "lasticon.png", File.getDirRootExternal(), "lasticon.png");
                    Common.ToastMessageShow("Icon updated", false);
                    // The record is fetched, updated with the freshly loaded bitmap and put back
                    // under the same key, so main sees hasIcon true and the new icon.
                    main._typetitle _t = (main._typetitle) main._titlemap.Get(_selectedindex);
                    _t.icon = Common.LoadBitmap(File.getDirInternal(), "lasticon.png");
                    _t.hasIcon = true;
                    main._titlemap.Put(_selectedindex, _t);
                    _iconupdated = true;
                    mostCurrent._activity.Finish();
                }
                break;
            }
            case 1:
                // Exit closes without touching the title record. lasticon.png stays behind until
                // the next create decides whether to rewrite it or delete it.
                mostCurrent._activity.Finish();
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Builds the whole screen in order: toolbar, preview area with its controls, info line, tabs
     * and pager. On the first run it loads the code maps, then fills the three glyph grids and
     * resets the drawing state to its defaults. Later sizes depend on earlier ones, so the order
     * of the AddView calls matters.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.setColor(Colors.Gray);
        mostCurrent._actionbar.Initialize(mostCurrent.activityBA, "ActionBar");
        mostCurrent._actionbar.setColor(main._color_primary);
        mostCurrent._activity.AddView(mostCurrent._actionbar.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(56));
        mostCurrent._mainpanel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._mainpanel.setColor(Colors.RGB(224, 224, 224));
        mostCurrent._activity.AddView(mostCurrent._mainpanel.getObject(), 0, Common.DipToCurrent(56),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(56));
        // Toolbar height is 64 dip on screens of more than 6.5 inches, 56 dip when the screen is
        // taller than wide, and 48 dip otherwise.
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() > 6.5) {
            mostCurrent._actionbar.setHeight(Common.DipToCurrent(64));
        } else if (Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                > Common.PerXToCurrent(100.0F, mostCurrent.activityBA)) {
            mostCurrent._actionbar.setHeight(Common.DipToCurrent(56));
        } else {
            mostCurrent._actionbar.setHeight(Common.DipToCurrent(48));
        }
        AppCompatBase _ap = new AppCompatBase();
        _ap.SetElevation(mostCurrent._actionbar.getObject(), Common.DipToCurrent(8));
        // The main panel was first added at a fixed 56 dip, so it is moved and resized to match
        // the toolbar height chosen above.
        mostCurrent._mainpanel.setTop(mostCurrent._actionbar.getHeight());
        mostCurrent._mainpanel.setHeight(Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                - mostCurrent._actionbar.getHeight());
        mostCurrent._actionbar.setPopupTheme(2);
        mostCurrent._actionbar.SetAsActionBar(mostCurrent.activityBA);
        // Portrait orientation
        Phone.SetScreenOrientation(processBA, 1);
        mostCurrent._actionbar.InitMenuListener();
        // Delayed so the menu is built after create returns, once the toolbar has been set as the
        // action bar. _buildactionbarmenu adds its items only while the menu is empty.
        Common.CallSubDelayed(mostCurrent.activityBA, getObject(), "BuildActionBarMenu");
        _mdtypeface.setObject(TypefaceWrapper.LoadFromAssets("MaterialIcons-Regular.ttf"));
        _fatypeface.setObject(TypefaceWrapper.LoadFromAssets("FontAwesome.otf"));

        mostCurrent._previewpanel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._previewpanel.setColor(Colors.White);
        mostCurrent._mainpanel.AddView(mostCurrent._previewpanel.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(90));
        // Background image for the preview strip: 15 dip margins on every side, so its width is
        // the main panel width less 30 dip, and it is 60 dip high.
        ImageViewWrapper _bg = new ImageViewWrapper();
        _bg.Initialize(mostCurrent.activityBA, "");
        _bg.setColor(Colors.RGB(237, 229, 222));
        mostCurrent._previewpanel.AddView(_bg.getObject(), Common.DipToCurrent(15), Common.DipToCurrent(15),
                mostCurrent._mainpanel.getWidth() - Common.DipToCurrent(30), Common.DipToCurrent(60));
        // The canvas paints onto _bg, so the frame and the circle drawn below form a fixed
        // backdrop behind the control panel.
        CanvasWrapper _canv = new CanvasWrapper();
        _canv.Initialize(_bg.getObject());
        util._utilbackgroundwhite(mostCurrent.activityBA, _canv);
        // Grey frame with a light inner area around the preview
        _drawcolor(_canv, Colors.Gray, Common.DipToCurrent(5), Common.DipToCurrent(10), Common.DipToCurrent(10),
                Common.DipToCurrent(50), Common.DipToCurrent(50));
        _drawcolor(_canv, Colors.RGB(237, 229, 222), Common.DipToCurrent(3), Common.DipToCurrent(11),
                Common.DipToCurrent(11), Common.DipToCurrent(49), Common.DipToCurrent(49));
        // Circle outline centred at (30, 30) dip with radius 19. This is the centre of the 40 dip
        // preview image, which sits at (10, 10) inside a control panel that has the same 15 dip
        // offset as _bg.
        _canv.DrawCircle(Common.DipToCurrent(30), Common.DipToCurrent(30), Common.DipToCurrent(19), Colors.Gray, false,
                Common.DipToCurrent(1));
        // The control panel covers exactly the same rectangle as _bg, so the controls lie over the
        // drawn frame.
        mostCurrent._controlpanel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._previewpanel.AddView(mostCurrent._controlpanel.getObject(), Common.DipToCurrent(15),
                Common.DipToCurrent(15), mostCurrent._mainpanel.getWidth() - Common.DipToCurrent(30),
                Common.DipToCurrent(60));
        mostCurrent._previewimage.Initialize(mostCurrent.activityBA, "");
        mostCurrent._previewimage.setColor(Colors.Transparent);
        mostCurrent._previewimage.setGravity(Gravity.FILL);
        mostCurrent._controlpanel.AddView(mostCurrent._previewimage.getObject(), Common.DipToCurrent(10),
                Common.DipToCurrent(10), Common.DipToCurrent(40), Common.DipToCurrent(40));

        // The event names route taps to _posuplabel_click, _posdnlabel_click, _szuplabel_click and
        // _szdnlabel_click. The preview ends at 10 + 40 = 50 dip, so the position arrows sit at x
        // = 65 dip and the size labels at x = 100 dip, in rows at y = 0 and y = 30 dip.
        LabelWrapper _posuplabel = new LabelWrapper();
        LabelWrapper _posdnlabel = new LabelWrapper();
        _posuplabel.Initialize(mostCurrent.activityBA, "posUpLabel");
        _posuplabel.setTypeface(_fatypeface.getObject());
        _posuplabel.setTextColor(Colors.RGB(237, 47, 89));
        _posuplabel.setTextSize(20.0F);
        _posuplabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        _posuplabel.setText(BA.ObjectToCharSequence(Common.Chr(Bit.ParseInt("f0aa", 16))));
        mostCurrent._controlpanel.AddView(_posuplabel.getObject(),
                mostCurrent._previewimage.getLeft() + mostCurrent._previewimage.getWidth() + Common.DipToCurrent(15),
                0, Common.DipToCurrent(30), Common.DipToCurrent(30));
        _posdnlabel.Initialize(mostCurrent.activityBA, "posDnLabel");
        _posdnlabel.setTypeface(_fatypeface.getObject());
        _posdnlabel.setTextColor(Colors.RGB(237, 47, 89));
        _posdnlabel.setTextSize(20.0F);
        _posdnlabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        _posdnlabel.setText(BA.ObjectToCharSequence(Common.Chr(Bit.ParseInt("f0ab", 16))));
        mostCurrent._controlpanel.AddView(_posdnlabel.getObject(),
                mostCurrent._previewimage.getLeft() + mostCurrent._previewimage.getWidth() + Common.DipToCurrent(15),
                Common.DipToCurrent(30), Common.DipToCurrent(30), Common.DipToCurrent(30));
        LabelWrapper _szuplabel = new LabelWrapper();
        LabelWrapper _szdnlabel = new LabelWrapper();
        _szuplabel.Initialize(mostCurrent.activityBA, "szUpLabel");
        _szuplabel.setTypeface(_fatypeface.getObject());
        _szuplabel.setTextColor(Colors.RGB(237, 47, 89));
        _szuplabel.setTextSize(20.0F);
        _szuplabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        _szuplabel.setText(BA.ObjectToCharSequence(Common.Chr(Bit.ParseInt("f055", 16))));
        mostCurrent._controlpanel.AddView(_szuplabel.getObject(),
                mostCurrent._previewimage.getLeft() + mostCurrent._previewimage.getWidth() + Common.DipToCurrent(50),
                0, Common.DipToCurrent(30), Common.DipToCurrent(30));
        _szdnlabel.Initialize(mostCurrent.activityBA, "szDnLabel");
        _szdnlabel.setTypeface(_fatypeface.getObject());
        _szdnlabel.setTextColor(Colors.RGB(237, 47, 89));
        _szdnlabel.setTextSize(20.0F);
        _szdnlabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        _szdnlabel.setText(BA.ObjectToCharSequence(Common.Chr(Bit.ParseInt("f056", 16))));
        mostCurrent._controlpanel.AddView(_szdnlabel.getObject(),
                mostCurrent._previewimage.getLeft() + mostCurrent._previewimage.getWidth() + Common.DipToCurrent(50),
                Common.DipToCurrent(30), Common.DipToCurrent(30), Common.DipToCurrent(30));

        // Largest text size (from 24 down) whose text height fits in 36dip
        int _s = 24;
        // Each pass adds one hidden label of size _s to the preview panel and measures a "Y" in
        // it. The resulting size becomes the starting _textsize and the glyph size in the grids,
        // with 2 added for the Material and emoji grids.
        while (_measuretextheight(_s) > Common.DipToCurrent(36)) {
            _s = _s - 1;
        }
        // Each of the three 42 dip image buttons is centred vertically in the 60 dip control
        // panel: (60 − 42) / 2 = 9 dip from the top.
        int _buttonsize = Common.DipToCurrent(42);
        int _gap = Common.DipToCurrent(5);
        LabelWrapper _kbd = new LabelWrapper();
        // The event name "kbd" routes taps to _kbd_click, which toggles the hidden text field used
        // for typing a character.
        _kbd.Initialize(mostCurrent.activityBA, "kbd");
        _kbd.setTypeface(_fatypeface.getObject());
        _kbd.setTextColor(Colors.RGB(237, 47, 89));
        _kbd.setTextSize(_s);
        _kbd.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        _kbd.setText(BA.ObjectToCharSequence(Common.Chr(Bit.ParseInt("f11c", 16))));
        // The keyboard toggle is placed to the left of the three 42dip buttons. Each button step
        // is the button size plus the gap, 47dip, so three steps take up 141dip.
        mostCurrent._controlpanel.AddView(_kbd.getObject(),
                mostCurrent._previewpanel.getWidth()
                        - (Common.DipToCurrent(60) + Common.DipToCurrent(15) + (_buttonsize + _gap) * 3
                        + Common.DipToCurrent(15)),
                Common.DipToCurrent(6), Common.DipToCurrent(60), Common.DipToCurrent(48));
        // Kept in a field because the emoji handlers disable this button and swap its bitmap, and
        // the other handlers re-enable it.
        mostCurrent._fgbutton.Initialize(mostCurrent.activityBA, "fgButton");
        mostCurrent._fgbutton.setColor(Colors.Transparent);
        mostCurrent._fgbutton.setGravity(Gravity.FILL);
        // The buttons are placed left to right at 3, 2 and 1 button steps from the right edge, and
        // each is centred vertically in the panel.
        mostCurrent._controlpanel.AddView(mostCurrent._fgbutton.getObject(),
                mostCurrent._controlpanel.getWidth() - (_buttonsize + _gap) * 3,
                (int) ((mostCurrent._controlpanel.getHeight() - _buttonsize) / 2.0), _buttonsize, _buttonsize);
        mostCurrent._fgbutton.setBitmap(Common.LoadBitmap(File.getDirAssets(), "front.png").getObject());
        _ap.SetElevation(mostCurrent._fgbutton.getObject(), Common.DipToCurrent(8));
        ImageViewWrapper _backbutton = new ImageViewWrapper();
        // Opens the background colour dialog through _backbutton_click.
        _backbutton.Initialize(mostCurrent.activityBA, "backButton");
        _backbutton.setColor(Colors.Transparent);
        _backbutton.setGravity(Gravity.FILL);
        mostCurrent._controlpanel.AddView(_backbutton.getObject(),
                mostCurrent._controlpanel.getWidth() - (_buttonsize + _gap) * 2,
                (int) ((mostCurrent._controlpanel.getHeight() - _buttonsize) / 2.0), _buttonsize, _buttonsize);
        _backbutton.setBitmap(Common.LoadBitmap(File.getDirAssets(), "back.png").getObject());
        _ap.SetElevation(_backbutton.getObject(), Common.DipToCurrent(8));
        ImageViewWrapper _padbutton = new ImageViewWrapper();
        // Opens the shape popup, anchored to this button, through _padbutton_click.
        _padbutton.Initialize(mostCurrent.activityBA, "padButton");
        _padbutton.setColor(Colors.Transparent);
        _padbutton.setGravity(Gravity.FILL);
        mostCurrent._controlpanel.AddView(_padbutton.getObject(),
                mostCurrent._controlpanel.getWidth() - (_buttonsize + _gap),
                (int) ((mostCurrent._controlpanel.getHeight() - _buttonsize) / 2.0), _buttonsize, _buttonsize);
        _padbutton.setBitmap(Common.LoadBitmap(File.getDirAssets(), "shapes.png").getObject());
        _ap.SetElevation(_padbutton.getObject(), Common.DipToCurrent(8));

        mostCurrent._infolabel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._infolabel.setColor(Colors.LightGray);
        mostCurrent._infolabel.setTextColor(Colors.DarkGray);
        mostCurrent._infolabel.setTextSize(16.0F);
        mostCurrent._infolabel.setGravity(Bit.Or(Gravity.TOP, Gravity.LEFT));
        // JavaObject calls the TextView methods directly: 10 dip left padding and a single line
        // that ends in an ellipsis, so a long name never grows the label past 30 dip.
        JavaObject _jo = new JavaObject();
        _jo.setObject(mostCurrent._infolabel.getObject());
        _jo.RunMethod("setPadding", new Object[]{Common.DipToCurrent(10), 0, 0, 0});
        _jo.RunMethod("setLines", new Object[]{1});
        _jo.RunMethod("setEllipsize", new Object[]{"END"});
        mostCurrent._mainpanel.AddView(mostCurrent._infolabel.getObject(), 0,
                mostCurrent._previewpanel.getHeight() + Common.DipToCurrent(1),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(30));

        // Pages are added in the order FA, MD, Emoji, which gives positions 0, 1 and 2.
        // _pager_pagechanged relies on position 2 being the emoji page.
        mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
        int _tabheight = Common.DipToCurrent(30);
        // The pager starts below the preview (90 dip), the info label (30 dip), the tabs (30 dip)
        // and a 1 dip gap, which is 151 dip in all. It fills the rest of the main panel.
        int _pgtop = mostCurrent._previewpanel.getHeight() + mostCurrent._infolabel.getHeight() + _tabheight
                + Common.DipToCurrent(1);
        int _pgsize = mostCurrent._mainpanel.getHeight() - _pgtop;
        PanelWrapper _fapage = new PanelWrapper();
        _fapage.Initialize(mostCurrent.activityBA, "");
        mostCurrent._pagecontainer.AddPage(_fapage.getObject(), "FA");
        _fapage.setColor(Colors.LightGray);
        // The scroll content starts at the page height. After the grid below is built, its panel
        // height is replaced with the grid's height.
        mostCurrent._fascroll.Initialize(mostCurrent.activityBA, _pgsize);
        _fapage.AddView(mostCurrent._fascroll.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), _pgsize);
        PanelWrapper _mdpage = new PanelWrapper();
        _mdpage.Initialize(mostCurrent.activityBA, "");
        mostCurrent._pagecontainer.AddPage(_mdpage.getObject(), "MD");
        _mdpage.setColor(Colors.RGB(237, 229, 222));
        mostCurrent._mdscroll.Initialize(mostCurrent.activityBA, _pgsize);
        _mdpage.AddView(mostCurrent._mdscroll.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), _pgsize);
        PanelWrapper _emojipage = new PanelWrapper();
        _emojipage.Initialize(mostCurrent.activityBA, "");
        mostCurrent._pagecontainer.AddPage(_emojipage.getObject(), "Emoji");
        _emojipage.setColor(Colors.LightGray);
        mostCurrent._emojiscroll.Initialize(mostCurrent.activityBA, _pgsize);
        _emojipage.AddView(mostCurrent._emojiscroll.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), _pgsize);
        mostCurrent._pager.Initialize(mostCurrent.activityBA, mostCurrent._pagecontainer, "Pager");
        mostCurrent._pagertabs.Initialize(mostCurrent.activityBA, mostCurrent._pager);
        mostCurrent._pagertabs.setColor(Colors.RGB(224, 224, 224));
        mostCurrent._pagertabs.setTextColor(Colors.Blue);
        mostCurrent._pagertabs.setUpperCaseTitle(false);
        mostCurrent._pagertabs.setLineColorSelected(Colors.RGB(255, 64, 129));
        // The tab strip sits directly under the info label, 1 dip below the preview, and just
        // above the pager.
        mostCurrent._mainpanel.AddView(mostCurrent._pagertabs.getObject(), 0,
                mostCurrent._previewpanel.getHeight() + mostCurrent._infolabel.getHeight() + Common.DipToCurrent(1),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), _tabheight);
        mostCurrent._mainpanel.AddView(mostCurrent._pager.getObject(), 0, _pgtop,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), _pgsize);

        // The maps are process statics, so they are loaded only on the first create and later
        // creates reuse them. A missing asset leaves its map empty, and the matching grid then has
        // no cells.
        if (_firsttime) {
            _facodes.Initialize();
            if (File.Exists(File.getDirAssets(), "fontawsome.txt")) {
                List _csv = new List();
                _csv.Initialize();
                // Rows are split on spaces; column 0 is the glyph name and column 1 is the entry
                // that is reduced to bare hex below.
                _csv = mostCurrent._utils.LoadCSV(File.getDirAssets(), "fontawsome.txt", BA.ObjectToChar(" "));
                for (int _i = 0; _i <= _csv.getSize() - 1; _i++) {
                    String[] _row = (String[]) _csv.Get(_i);
                    String _krow = _row[0];
                    String _vrow;
                    // The second column holds an HTML hex entity, with or without an "(alias)"
                    // prefix. For example "[&#xf17b;]" becomes "f17b".
                    if (_row[1].contains("(alias)")) {
                        _vrow = _row[1].replace("(alias) [&#x", "");
                    } else {
                        _vrow = _row[1].replace("[&#x", "");
                    }
                    _vrow = _vrow.replace(";]", "");
                    _facodes.Put(_krow, _vrow);
                }
            }
            _mdcodes.Initialize();
            if (File.Exists(File.getDirAssets(), "codepoints.txt")) {
                List _csv = new List();
                _csv.Initialize();
                // Each row is a name and a hex code point separated by a space, stored as they
                // are.
                _csv = mostCurrent._utils.LoadCSV(File.getDirAssets(), "codepoints.txt", BA.ObjectToChar(" "));
                for (int _i = 0; _i <= _csv.getSize() - 1; _i++) {
                    String[] _row = (String[]) _csv.Get(_i);
                    String _krow = _row[0];
                    String _vrow = _row[1];
                    _mdcodes.Put(_krow, _vrow);
                }
            }
            _emojicodes.Initialize();
            if (File.Exists(File.getDirAssets(), "Emoji.csv")) {
                List _csv = new List();
                _csv.Initialize();
                // Comma-separated rows: column 1, the UTF-8 hex, becomes the key and column 2, the
                // name, becomes the value. Column 0 is not read.
                _csv = mostCurrent._utils.LoadCSV(File.getDirAssets(), "Emoji.csv", BA.ObjectToChar(","));
                for (int _i = 0; _i <= _csv.getSize() - 1; _i++) {
                    String[] _row = (String[]) _csv.Get(_i);
                    String _krow = _row[1];
                    String _vrow = _row[2];
                    _emojicodes.Put(_krow, _vrow);
                }
                // The blacklist is read only when Emoji.csv exists. Otherwise it stays the empty
                // list from _process_globals, IndexOf returns -1 and every emoji counts as not
                // blacklisted.
                if (File.Exists(File.getDirAssets(), "emoji_black.txt")) {
                    _emojiblacklist.Initialize();
                    _emojiblacklist = File.ReadList(File.getDirAssets(), "emoji_black.txt");
                }
            }
        }

        // Grids of 8 glyphs per row in each scroll view
        int _i = 0;
        // Cell size is the screen width divided by 8 and rounded, so a 1080 px wide screen gives
        // 135 px square cells.
        int _col = (int) Common.Round(Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / 8.0);
        int _coordinate = 0;
        // The inner loop stops early once the last entry is placed, and the outer loop then ends.
        // Every started row adds one cell height: 20 entries fill rows of 8, 8 and 4, so the panel
        // is 3 cells high.
        while (_i < _facodes.getSize()) {
            for (int _x = 0; _x <= 7; _x++) {
                LabelWrapper _chrlabel = new LabelWrapper();
                _chrlabel.Initialize(mostCurrent.activityBA, "faChr");
                _chrlabel.setTypeface(_fatypeface.getObject());
                // The hex value is parsed in base 16 and turned into one char of the icon font.
                // The tag keeps the glyph name, which _fachr_click uses to look the code up again.
                _chrlabel.setText(BA.ObjectToCharSequence(
                        Common.Chr(Bit.ParseInt(BA.ObjectToString(_facodes.GetValueAt(_i)), 16))));
                _chrlabel.setTag(_facodes.GetKeyAt(_i));
                _chrlabel.setTextColor(Colors.DarkGray);
                _chrlabel.setTextSize(_s);
                _chrlabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                mostCurrent._fascroll.getPanel().AddView(_chrlabel.getObject(), _x * _col, _coordinate, _col, _col);
                _i++;
                if (_i > _facodes.getSize() - 1) {
                    break;
                }
            }
            _coordinate = _coordinate + _col;
        }
        // The panel height is set to the rows used, so the scroll range ends at the last row.
        mostCurrent._fascroll.getPanel().setHeight(_coordinate);
        _i = 0;
        _col = (int) Common.Round(Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / 8.0);
        _coordinate = 0;
        while (_i < _mdcodes.getSize()) {
            for (int _x = 0; _x <= 7; _x++) {
                LabelWrapper _chrlabel = new LabelWrapper();
                // Same grid as above, using the Material typeface, a size 2 larger, and the
                // "mdChr" event that leads to _mdchr_click.
                _chrlabel.Initialize(mostCurrent.activityBA, "mdChr");
                _chrlabel.setTypeface(_mdtypeface.getObject());
                _chrlabel.setText(BA.ObjectToCharSequence(
                        Common.Chr(Bit.ParseInt(BA.ObjectToString(_mdcodes.GetValueAt(_i)), 16))));
                _chrlabel.setTag(_mdcodes.GetKeyAt(_i));
                _chrlabel.setTextColor(Colors.DarkGray);
                _chrlabel.setTextSize(_s + 2);
                _chrlabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                mostCurrent._mdscroll.getPanel().AddView(_chrlabel.getObject(), _x * _col, _coordinate, _col, _col);
                _i++;
                if (_i > _mdcodes.getSize() - 1) {
                    break;
                }
            }
            _coordinate = _coordinate + _col;
        }
        mostCurrent._mdscroll.getPanel().setHeight(_coordinate);
        _i = 0;
        _col = (int) Common.Round(Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / 8.0);
        _coordinate = 0;
        while (_i < _emojicodes.getSize()) {
            for (int _x = 0; _x <= 7; _x++) {
                LabelWrapper _chrlabel = new LabelWrapper();
                _chrlabel.Initialize(mostCurrent.activityBA, "Emoji");
                _chrlabel.setTypeface(TypefaceWrapper.DEFAULT);
                // The key is the hex of the emoji's UTF-8 bytes. It is turned back into bytes and
                // decoded as UTF-8 for display, and kept as the tag so _emoji_click can find the
                // name and check the blacklist.
                String _hexcode = BA.ObjectToString(_emojicodes.GetKeyAt(_i));
                ByteConverter _bc = new ByteConverter();
                _chrlabel.setText(_bc.StringFromBytes(_bc.HexToBytes(_hexcode), "UTF-8"));
                _chrlabel.setTag(_hexcode);
                _chrlabel.setTextColor(Colors.Black);
                _chrlabel.setTextSize(_s + 2);
                _chrlabel.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
                mostCurrent._emojiscroll.getPanel().AddView(_chrlabel.getObject(), _x * _col, _coordinate, _col,
                        _col);
                _i++;
                if (_i > _emojicodes.getSize() - 1) {
                    break;
                }
            }
            _coordinate = _coordinate + _col;
        }
        mostCurrent._emojiscroll.getPanel().setHeight(_coordinate);

        // The title record supplies the toolbar title. An existing icon is shown and rewritten to
        // lasticon.png at once, so Save works even without an edit; a title without an icon gets a
        // scaled list.png as its logo instead.
        main._typetitle _ti = (main._typetitle) main._titlemap.Get(_selectedindex);
        mostCurrent._actionbar.setTitle(_ti.Title);
        if (_ti.hasIcon) {
            mostCurrent._previewimage.setBitmap(_ti.icon.getObject());
            _savelogoicon();
        } else {
            _setlogofromfile(File.getDirAssets(), "list.png");
            // an icon written for another title before is not this title's
            File.Delete(File.getDirInternal(), "lasticon.png");
        }
        mostCurrent._actionbar.setTitleTextColor(Colors.White);
        // The drawing state resets on every create to a white glyph on a magenta circle at the
        // fitted size. Only the shown preview comes from the title's stored icon.
        _fgcolor = Colors.White;
        _bgcolor = Colors.Magenta;
        _shape = "CIRCLE";
        _textsize = _s;
        _currentset = "FA";
        _currentchar = BA.ObjectToString(Common.Chr(Bit.ParseInt(BA.ObjectToString(_facodes.Get("fa-android")),
                16)));
        mostCurrent._keyboard.Initialize("");
        return "";
    }

    /**
     * Back while the text field is active only closes the field and consumes the key. Otherwise
     * false is returned, and HandleKeyDelayed then finishes the activity on back.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK && mostCurrent._icontextfield.IsInitialized()
                && mostCurrent._icontextfield.getEnabled()) {
            _icontextview_disable();
            return true;
        }
        return false;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // Delayed so main runs ReloadListLayout when it is next active, and its list then shows
        // the saved icon.
        if (_iconupdated) {
            Common.CallSubDelayed(mostCurrent.activityBA, main.getObject(), "ReloadListLayout");
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _backbutton_click() throws Exception {
        _icontextview_disable();
        // The dialog returns POSITIVE for OK and NEGATIVE for its third button, "None", which sets
        // a transparent background; Cancel changes nothing. In both other cases a NONE shape
        // becomes CIRCLE, so a chosen colour is visible at once.
        InputDialog.ColorDialog _bg_color_dialog = new InputDialog.ColorDialog();
        _bg_color_dialog.setRGB(_bgcolor);
        int _result = _bg_color_dialog.Show("Background Color", "OK", "Cancel", "None", mostCurrent.activityBA,
                (Bitmap) Common.Null);
        if (_result == DialogResponse.POSITIVE) {
            mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
            _bgcolor = _bg_color_dialog.getRGB();
            if (_shape.equals("NONE")) {
                _shape = "CIRCLE";
            }
            _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor,
                    _bgcolor, _shape);
            _savelogoicon();
        } else if (_result == DialogResponse.NEGATIVE) {
            mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
            _bgcolor = Colors.Transparent;
            if (_shape.equals("NONE")) {
                _shape = "CIRCLE";
            }
            _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor,
                    _bgcolor, _shape);
            _savelogoicon();
        }
        return "";
    }

    /**
     * Adds Save (id 1) and Exit (id 2) as always-visible toolbar actions. The size check stops a
     * repeated call from adding them twice.
     */
    public static String _buildactionbarmenu() throws Exception {
        XmlLayoutBuilder _b = new XmlLayoutBuilder();
        ACMenuItemWrapper _item1 = new ACMenuItemWrapper();
        if (mostCurrent._actionbar.getMenu().Size() == 0) {
            mostCurrent._actionbar.getMenu()
                    .Add2(1, 1, "Save", _b.GetDrawable("ic_content_save_white_24dp"))
                    .setShowAsAction(_item1.SHOW_AS_ACTION_ALWAYS);
            mostCurrent._actionbar.getMenu()
                    .Add2(2, 2, "Exit", _b.GetDrawable("ic_close_circle_white_24dp"))
                    .setShowAsAction(_item1.SHOW_AS_ACTION_ALWAYS);
        }
        return "";
    }

    /**
     * Paints one icon into the 40 × 40 dip image. The optional background comes first: a filled
     * circle centred at 20 dip with radius 19, or a rounded square from 1 to 39 dip. The text
     * follows, centred at x = 20 dip, with a baseline of 29 dip for FA, 34 for MD and 30
     * otherwise, plus _voffset pixels. Callers clear the image's bitmap before each call.
     */
    public static String _drawicon(ImageViewWrapper _drawnimage, String _chr, String _set, int _size, int _voffset,
            int _front, int _back, String _type) throws Exception {
        CanvasWrapper _canv = new CanvasWrapper();
        _canv.Initialize(_drawnimage.getObject());
        // The canvas is prepared through util._utilbackgroundwhite before any shape or text is
        // drawn on it.
        util._utilbackgroundwhite(mostCurrent.activityBA, _canv);
        // A transparent background or the NONE shape skips the shape, leaving only the glyph.
        if (_back != Colors.Transparent && !_type.equals("NONE")) {
            if (_type.equals("CIRCLE")) {
                _canv.DrawCircle(Common.DipToCurrent(20), Common.DipToCurrent(20), Common.DipToCurrent(19), _back, true,
                        0.0F);
            } else {
                _drawcolor(_canv, _back, Common.DipToCurrent(5), Common.DipToCurrent(1), Common.DipToCurrent(1),
                        Common.DipToCurrent(39), Common.DipToCurrent(39));
            }
        }
        if (_set.equals("FA")) {
            _canv.DrawText(mostCurrent.activityBA, _chr, Common.DipToCurrent(20), Common.DipToCurrent(29) + _voffset,
                    _fatypeface.getObject(), _size, _front, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        } else if (_set.equals("MD")) {
            _canv.DrawText(mostCurrent.activityBA, _chr, Common.DipToCurrent(20), Common.DipToCurrent(34) + _voffset,
                    _mdtypeface.getObject(), _size, _front, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        } else {
            _canv.DrawText(mostCurrent.activityBA, _chr, Common.DipToCurrent(20), Common.DipToCurrent(30) + _voffset,
                    TypefaceWrapper.DEFAULT_BOLD, _size, _front, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        }
        // The image is invalidated so the new drawing is shown.
        _drawnimage.Invalidate();
        return "";
    }

    // Fills the rectangle (left, top, right, bottom) with a rounded color drawable
    public static String _drawcolor(CanvasWrapper _cv, int _color, int _radius, int _left, int _top, int _right,
            int _bottom) throws Exception {
        ColorDrawable _d = new ColorDrawable();
        _d.Initialize(_color, _radius);
        // RectWrapper takes right and bottom edges, so (10, 10, 50, 50) dip gives the 40 dip
        // square that is drawn behind the preview.
        CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
        _r.Initialize(_left, _top, _right, _bottom);
        _cv.DrawDrawable(_d.getObject(), _r.getObject());
        return "";
    }

    /**
     * The tapped cell's tag is the UTF-8 hex, which gives both the character and its name. A
     * colour emoji is drawn without a background in the "EM" set, and its foreground button is
     * disabled. A blacklisted one is drawn as bold text, white on magenta, and the foreground
     * button is re-enabled.
     */
    public static String _emoji_click() throws Exception {
        _icontextview_disable();
        ConcreteViewWrapper _lbl = new ConcreteViewWrapper();
        _lbl.setObject((View) Common.Sender(mostCurrent.activityBA));
        String _hexcode = BA.ObjectToString(_lbl.getTag());
        // Disabled before the blacklist check; the blacklisted branch turns the button back on.
        _set_fgbuttonoff();
        ByteConverter _bc = new ByteConverter();
        _currentchar = _bc.StringFromBytes(_bc.HexToBytes(_hexcode), "UTF-8");
        Common.Log("Chr:" + _hexcode);
        String _emojiname = BA.ObjectToString(_emojicodes.Get(_hexcode));
        mostCurrent._infolabel.setText("[#" + _hexcode + "] " + _emojiname.toLowerCase());
        if (_emojiblacklist.IndexOf(_lbl.getTag()) == -1) {
            _set_fgbuttonoff();
            _bgcolor = Colors.Transparent;
            _currentset = "EM";
        } else {
            _bgcolor = Colors.Magenta;
            _fgcolor = Colors.White;
            _currentset = "";
            if (!mostCurrent._fgbutton.getEnabled()) {
                _set_fgbuttonon();
            }
        }
        mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
        _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor, _bgcolor,
                _shape);
        _savelogoicon();
        return "";
    }

    /**
     * The tag holds the glyph name. Its hex code gives the drawn character and the info line
     * "[#code] name", and the foreground button is re-enabled in case an emoji had disabled it.
     */
    public static String _fachr_click() throws Exception {
        _icontextview_disable();
        ConcreteViewWrapper _lbl = new ConcreteViewWrapper();
        _lbl.setObject((View) Common.Sender(mostCurrent.activityBA));
        if (!mostCurrent._fgbutton.getEnabled()) {
            _set_fgbuttonon();
        }
        _currentchar = BA.ObjectToString(Common.Chr(Bit.ParseInt(BA.ObjectToString(_facodes.Get(_lbl.getTag())),
                16)));
        Common.Log("Chr:" + BA.ObjectToString(_facodes.Get(_lbl.getTag())));
        mostCurrent._infolabel.setText("[#" + BA.ObjectToString(_facodes.Get(_lbl.getTag())) + "] "
                + BA.ObjectToString(_lbl.getTag()));
        _currentset = "FA";
        mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
        _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor, _bgcolor,
                _shape);
        _savelogoicon();
        return "";
    }

    public static String _fgbutton_click() throws Exception {
        _icontextview_disable();
        InputDialog.ColorDialog _fg_color_dialog = new InputDialog.ColorDialog();
        _fg_color_dialog.setRGB(_fgcolor);
        // The third button, "Copy Bg", returns NEGATIVE and sets the foreground to the current
        // background colour; Cancel leaves the icon as it is.
        int _result = _fg_color_dialog.Show("Foreground Color", "OK", "Cancel", "Copy Bg", mostCurrent.activityBA,
                (Bitmap) Common.Null);
        if (_result == DialogResponse.POSITIVE) {
            mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
            _fgcolor = _fg_color_dialog.getRGB();
            _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor,
                    _bgcolor, _shape);
            _savelogoicon();
        } else if (_result == DialogResponse.NEGATIVE) {
            mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
            _fgcolor = _bgcolor;
            _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor,
                    _bgcolor, _shape);
            _savelogoicon();
        }
        return "";
    }

    /**
     * Adds a hidden 40 dip label of size _s to the preview panel and returns the measured pixel
     * height of "Y" in it. Each call leaves its label in the panel.
     */
    public static long _measuretextheight(int _s) throws Exception {
        LabelWrapper _pl = new LabelWrapper();
        _pl.Initialize(mostCurrent.activityBA, "");
        _pl.setTextSize(_s);
        _pl.setVisible(false);
        mostCurrent._previewpanel.AddView(_pl.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(10),
                Common.DipToCurrent(40), Common.DipToCurrent(40));
        return mostCurrent._utils.MeasureMultilineTextHeight(_pl.getObject(), "Y");
    }

    /**
     * Runs for each new instance, before activity_create. _icontextfield stays uninitialised until
     * _open_icontextview, and the IsInitialized checks elsewhere rely on that.
     */
    public static String _globals() throws Exception {
        mostCurrent._actionbar = new ACToolbarDarkWrapper();
        mostCurrent._mainpanel = new PanelWrapper();
        mostCurrent._previewpanel = new PanelWrapper();
        mostCurrent._controlpanel = new PanelWrapper();
        mostCurrent._fascroll = new ScrollViewWrapper();
        mostCurrent._mdscroll = new ScrollViewWrapper();
        mostCurrent._emojiscroll = new ScrollViewWrapper();
        mostCurrent._icontextfield = new EditTextWrapper();
        mostCurrent._previewimage = new ImageViewWrapper();
        mostCurrent._fgbutton = new ImageViewWrapper();
        mostCurrent._infolabel = new LabelWrapper();
        mostCurrent._pagecontainer = new AHPageContainer();
        mostCurrent._pager = new AHViewPager();
        mostCurrent._pagertabs = new AHFixedTabs();
        mostCurrent._keyboard = new IME();
        mostCurrent._utils = new StringUtils();
        mostCurrent._phone = new Phone();
        _iconupdated = false;
        return "";
    }

    /**
     * Once removed, the field is still initialised but disabled. _kbd_click therefore opens a new
     * one, and _activity_keypress lets back through.
     */
    public static String _icontextview_disable() throws Exception {
        if (mostCurrent._icontextfield.IsInitialized()) {
            if (mostCurrent._icontextfield.getEnabled()) {
                mostCurrent._icontextfield.setEnabled(false);
            }
            mostCurrent._icontextfield.setVisible(false);
            mostCurrent._icontextfield.RemoveView();
        }
        return "";
    }

    /**
     * Takes the first character typed after the field opens. The difference is the new text with
     * the old text removed: old "" and new "A" give "A". After the first change the field is
     * closed, so each opening yields one character.
     */
    public static String _icontextview_textchanged(String _old, String _new) throws Exception {
        String _diffstr;
        if (!_new.equals(_old)) {
            _diffstr = _new.replace(_old, "");
        } else {
            _diffstr = "";
        }
        // Empty input, such as clearing the field, is ignored, as is a change whose difference
        // equals the old text.
        if (!_old.equals(_diffstr) && !_new.equals("")) {
            mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
            _icontextview_disable();
            mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
            _currentchar = _diffstr;
            Common.Log("lastChar:" + _currentchar);
            ByteConverter _bc = new ByteConverter();
            // The UTF-8 bytes are turned into hex so the key matches the second column of
            // Emoji.csv, which is also how the emoji grid tags its cells.
            String _hexcode = _bc.HexFromBytes(_bc.StringToBytes(_currentchar, "UTF-8"));
            if (_emojicodes.ContainsKey(_hexcode)) {
                String _emojiname = BA.ObjectToString(_emojicodes.Get(_hexcode));
                mostCurrent._infolabel.setText("[#" + _hexcode + "] " + _emojiname.toLowerCase());
            } else {
                mostCurrent._infolabel.setText("[#" + _hexcode + "] ");
            }
            // Only a known emoji that is not on the blacklist is drawn as a colour emoji without a
            // background; everything else uses the bold text path.
            if (_emojicodes.ContainsKey(_hexcode) && _emojiblacklist.IndexOf(_hexcode) == -1) {
                _set_fgbuttonoff();
                _bgcolor = Colors.Transparent;
                _currentset = "EM";
            } else {
                _bgcolor = Colors.Magenta;
                _fgcolor = Colors.White;
                _currentset = "";
                if (!mostCurrent._fgbutton.getEnabled()) {
                    _set_fgbuttonon();
                }
            }
            _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor,
                    _bgcolor, _shape);
            _savelogoicon();
        }
        return "";
    }

    /**
     * Toggles the hidden text field: an enabled field is closed, and any other state opens a new
     * one.
     */
    public static String _kbd_click() throws Exception {
        if (mostCurrent._icontextfield.IsInitialized()) {
            if (mostCurrent._icontextfield.getEnabled()) {
                _icontextview_disable();
            } else {
                _open_icontextview();
            }
        } else {
            _open_icontextview();
        }
        return "";
    }

    /**
     * Closes the text field before finishing, so no input view is left attached.
     */
    public static String _killicondesigner() throws Exception {
        _icontextview_disable();
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Same steps as _fachr_click, with the Material map and the "MD" set.
     */
    public static String _mdchr_click() throws Exception {
        _icontextview_disable();
        ConcreteViewWrapper _lbl = new ConcreteViewWrapper();
        _lbl.setObject((View) Common.Sender(mostCurrent.activityBA));
        if (!mostCurrent._fgbutton.getEnabled()) {
            _set_fgbuttonon();
        }
        _currentchar = BA.ObjectToString(Common.Chr(Bit.ParseInt(BA.ObjectToString(_mdcodes.Get(_lbl.getTag())),
                16)));
        Common.Log("Chr:" + BA.ObjectToString(_mdcodes.Get(_lbl.getTag())));
        mostCurrent._infolabel.setText("[#" + BA.ObjectToString(_mdcodes.Get(_lbl.getTag())) + "] "
                + BA.ObjectToString(_lbl.getTag()));
        _currentset = "MD";
        mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
        _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor, _bgcolor,
                _shape);
        _savelogoicon();
        return "";
    }

    public static String _open_icontextview() throws Exception {
        // Initialised anew on each opening. The event name routes text changes to
        // _icontextview_textchanged.
        mostCurrent._icontextfield.Initialize(mostCurrent.activityBA, "iconTextView");
        mostCurrent._icontextfield.setColor(Colors.Transparent);
        // Transparent text and background, and sent to the back, so the field takes focus and
        // keystrokes without covering the drawn preview.
        mostCurrent._icontextfield.setTextColor(Colors.Transparent);
        mostCurrent._icontextfield.setText("");
        mostCurrent._icontextfield.setTextSize(18.0F);
        mostCurrent._icontextfield.setGravity(Bit.Or(Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL));
        // Text input with sentence capitalisation
        mostCurrent._icontextfield.setInputType(Bit.Or(1, 16384));
        JavaObject _jo = new JavaObject();
        _jo.setObject(mostCurrent._icontextfield.getObject());
        _jo.RunMethod("setPadding", new Object[]{0, 0, 0, 0});
        mostCurrent._previewpanel.AddView(mostCurrent._icontextfield.getObject(), Common.DipToCurrent(10),
                Common.DipToCurrent(10), Common.DipToCurrent(40), Common.DipToCurrent(40));
        mostCurrent._icontextfield.setEnabled(true);
        mostCurrent._icontextfield.setVisible(true);
        mostCurrent._icontextfield.SendToBack();
        mostCurrent._icontextfield.RequestFocus();
        Reflection _r = new Reflection();
        _r.Target = mostCurrent._icontextfield.getObject();
        // Sets the IME options through reflection on the EditText, before the keyboard is shown.
        _r.RunMethod2("setImeOptions", BA.NumberToString(268435456), "java.lang.int");
        mostCurrent._keyboard.ShowKeyboard(mostCurrent._icontextfield.getObject());
        return "";
    }

    public static String _padbutton_click() throws Exception {
        ConcreteViewWrapper _sender = new ConcreteViewWrapper();
        // The popup is anchored to the tapped button. Its items, ids 1 to 3, reach
        // _pop_itemclicked through the "pop" event prefix.
        _sender.setObject((View) Common.Sender(mostCurrent.activityBA));
        ImageViewWrapper _b = new ImageViewWrapper();
        _b.setObject((ImageView) _sender.getObject());
        _icontextview_disable();
        XmlLayoutBuilder _xlb = new XmlLayoutBuilder();
        ACPopupMenuWrapper _pop = new ACPopupMenuWrapper();
        _pop.Initialize(mostCurrent.activityBA, "pop", _b.getObject());
        _pop.AddMenuItem(1, "Circle", _xlb.GetDrawable("ic_checkbox_blank_circle_grey600_24dp"));
        _pop.AddMenuItem(2, "Rectangle", _xlb.GetDrawable("ic_checkbox_blank_grey600_24dp"));
        _pop.AddMenuItem(3, "None", _xlb.GetDrawable("ic_block_helper_grey600_24dp"));
        _pop.Show();
        return "";
    }

    public static String _pager_pagechanged(int _position) throws Exception {
        _icontextview_disable();
        // Position 2 is the emoji page, the third one added in activity_create.
        if (_position == 2) {
            mostCurrent._infolabel.setText("(Available if Emoji keyboard installed)");
        } else {
            mostCurrent._infolabel.setText("");
        }
        return "";
    }

    public static String _pop_itemclicked(ACMenuItemWrapper _menuitem) throws Exception {
        mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
        // Ids 1, 2 and 3 map to cases 0, 1 and 2. Circle and Rectangle replace a transparent
        // background with magenta so the shape is visible, while None keeps the colour and only
        // hides the shape. "PAD" takes the rounded square branch in _drawicon.
        switch (BA.switchObjectToInt(_menuitem.getId(), 1, 2, 3)) {
            case 0:
                _shape = "CIRCLE";
                if (_bgcolor == Colors.Transparent) {
                    _bgcolor = Colors.Magenta;
                }
                break;
            case 1:
                _shape = "PAD";
                if (_bgcolor == Colors.Transparent) {
                    _bgcolor = Colors.Magenta;
                }
                break;
            case 2:
                _shape = "NONE";
                break;
            default:
                break;
        }
        _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor, _bgcolor,
                _shape);
        _savelogoicon();
        return "";
    }

    public static String _posdnlabel_click() throws Exception {
        _icontextview_disable();
        // Moves the glyph down by one pixel, since canvas y grows downward. _posuplabel_click
        // subtracts one to move it up.
        _verticaloffset = _verticaloffset + 1;
        Common.Log(BA.NumberToString(_verticaloffset));
        mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
        _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor, _bgcolor,
                _shape);
        _savelogoicon();
        return "";
    }

    public static String _posuplabel_click() throws Exception {
        _icontextview_disable();
        _verticaloffset = _verticaloffset - 1;
        Common.Log(BA.NumberToString(_verticaloffset));
        mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
        _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor, _bgcolor,
                _shape);
        _savelogoicon();
        return "";
    }

    /**
     * Runs once per process, through main's process globals, so the code maps and typefaces
     * outlive single instances of this screen.
     */
    public static String _process_globals() throws Exception {
        _selectedindex = 0L;
        _facodes = new Map();
        _mdcodes = new Map();
        _emojicodes = new Map();
        _emojiblacklist = new List();
        _mdtypeface = new TypefaceWrapper();
        _fatypeface = new TypefaceWrapper();
        _currentchar = "";
        _fgcolor = 0;
        _bgcolor = 0;
        _textsize = 0;
        _currentset = "";
        _shape = "";
        _verticaloffset = 0;
        return "";
    }

    /**
     * Disabling the button blocks taps on it. The click handlers read its enabled state to decide
     * whether to call _set_fgbuttonon.
     */
    public static String _set_fgbuttonoff() throws Exception {
        mostCurrent._fgbutton.setEnabled(false);
        mostCurrent._fgbutton.setBitmap(Common.LoadBitmap(File.getDirAssets(), "front_disabled.png").getObject());
        return "";
    }

    public static String _set_fgbuttonon() throws Exception {
        mostCurrent._fgbutton.setEnabled(true);
        mostCurrent._fgbutton.setBitmap(Common.LoadBitmap(File.getDirAssets(), "front.png").getObject());
        return "";
    }

    /**
     * Saves the current preview bitmap as PNG, replacing lasticon.png, then reloads that file as
     * the toolbar logo. This file is what Save copies and stores in the title record.
     */
    public static String _savelogoicon() throws Exception {
        File.OutputStreamWrapper _wtr = new File.OutputStreamWrapper();
        CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
        _b.setObject(mostCurrent._previewimage.getBitmap());
        _wtr = File.OpenOutput(File.getDirInternal(), "lasticon.png", false);
        _b.WriteToStream(_wtr.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
        _wtr.Close();
        mostCurrent._actionbar.setLogoBitmap(Common.LoadBitmap(File.getDirInternal(), "lasticon.png").getObject());
        return "";
    }

    public static String _setlogofromfile(String _path, String _file) throws Exception {
        File.OutputStreamWrapper _wtr = new File.OutputStreamWrapper();
        CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
        // Scales the image to 40 × 40 dip with filtering and writes it to bmpFile.png.
        // lasticon.png is not touched, so Save only acts after an edit has written that file.
        _bmp = util._scalebitmap(mostCurrent.activityBA, Common.LoadBitmap(_path, _file), Common.DipToCurrent(40),
                Common.DipToCurrent(40), true);
        _wtr = File.OpenOutput(File.getDirInternal(), "bmpFile.png", false);
        _bmp.WriteToStream(_wtr.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
        _wtr.Close();
        mostCurrent._actionbar.setLogoBitmap(Common.LoadBitmap(File.getDirInternal(), "bmpFile.png").getObject());
        return "";
    }

    public static String _szdnlabel_click() throws Exception {
        _icontextview_disable();
        // One text-size step per tap, redrawn and saved at once; _szuplabel_click adds one.
        _textsize = _textsize - 1;
        mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
        _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor, _bgcolor,
                _shape);
        _savelogoicon();
        return "";
    }

    public static String _szuplabel_click() throws Exception {
        _icontextview_disable();
        _textsize = _textsize + 1;
        mostCurrent._previewimage.setBitmap((Bitmap) Common.Null);
        _drawicon(mostCurrent._previewimage, _currentchar, _currentset, _textsize, _verticaloffset, _fgcolor, _bgcolor,
                _shape);
        _savelogoicon();
        return "";
    }

    /**
     * Holds the activity weakly and raises activity_resume only if that same activity is still the
     * current one when the posted message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (icondesigner.mostCurrent != null && icondesigner.mostCurrent == activity.get()) {
                icondesigner.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (icondesigner) Resume **");
                icondesigner.processBA.raiseEvent(icondesigner.mostCurrent._activity, "activity_resume",
                        (Object[]) null);
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A false result means the sub did not handle the key: back then finishes the activity and
         * counts as handled, while any other key goes to the default handling. A true or null
         * result counts as handled.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) icondesigner.processBA.raiseEvent2(icondesigner.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyCodes.KEYCODE_BACK) {
                    icondesigner.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu item's title is passed as the event sender.
            icondesigner.processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polls every 5 ms until the root layout has a width, then pins its layout params to
            // the measured size and runs afterFirstLayout once. The flag stops a second run for
            // the same instance.
            if (!icondesigner.afterFirstLayout && icondesigner.mostCurrent != null) {
                if (icondesigner.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    icondesigner.mostCurrent.layout.getLayoutParams().height = icondesigner.mostCurrent.layout.getHeight();
                    icondesigner.mostCurrent.layout.getLayoutParams().width = icondesigner.mostCurrent.layout.getWidth();
                    icondesigner.afterFirstLayout = true;
                    icondesigner.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
