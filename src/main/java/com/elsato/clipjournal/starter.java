/*
 * Runs the app's starter service, which sets up process-wide state once per process and then hosts
 * shared routines that other modules call. onCreate builds the shared BA object, runs main's
 * initializeProcessGlobals and raises service_create, which reads the app label and version and
 * loads the CSV config into _configmap. Start requests, including broadcasts forwarded by
 * starter_BR, go through onStartCommand to handleStart, and may be held back until the layout is
 * ready. Backup and restore zip in the background and report progress and completion to main.
 * Reminder routines read the reminders table in cj.db, flag the next one to ring and schedule the
 * ringalarm service.
 */
package com.elsato.clipjournal;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service{
    /**
     * Wraps any received broadcast in the extra "b4a_internal_intent" and starts this service, so
     * handleStart can later pass the original broadcast intent to service_start instead of the
     * wrapper.
     */
    public static class starter_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static routines below reach processBA and the
     * main module through it, so they need a live instance.
     */
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is static, so this one-time setup runs once per process even if the service is
        // destroyed and created again; later creations only rebind processBA.service and the
        // helper.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.elsato.clipjournal", "com.elsato.clipjournal.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // A failure to find or call initializeProcessGlobals is rethrown as a
                // RuntimeException, which aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.starter", processBA, _service);
        }
        BA.LogInfo("** Service (starter) Create **");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // If an earlier onStartCommand deferred its start, the stored runnable is posted to the
        // main handler so it runs after creation has finished.
        if (ServiceHelper.StarterHelper.waitForLayout != null)
            BA.handler.post(ServiceHelper.StarterHelper.waitForLayout);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // Delegates to onStartCommand with zero flags and start id, so both entry points share one
        // path.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When StarterHelper reports it is not ready, the start is stored in waitForLayout; that
        // runnable raises service_create again before handleStart. The hook and the return value
        // apply in both cases.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
            handleStart(intent);
        } else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
                public void run() {
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                }
            };
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY means the system does not recreate the service after killing it until a
        // new start request arrives.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
        // htSubs is filled by loadHtSubs in onCreate. service_start is raised only if it exists;
        // with a parameter it gets the forwarded broadcast intent if present, otherwise the start
        // intent, and a null intent leaves the wrapper empty.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported, so clients can only start this service.
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static String _applabel = "";
public static String _appversion = "";
public static anywheresoftware.b4a.objects.collections.Map _configmap = null;
public static String _rootdir = "";
public static String _datadir = "";
public static anywheresoftware.b4a.sql.SQL _database = null;
public static String _file_config = "";
public clip_monitor _clip_monitor = null;
public clipview _clipview = null;
public configs _configs = null;
public com.elsato.clipjournal.main _main = null;
public util _util = null;
public imgviewer _imgviewer = null;
public cfg _cfg = null;
public ringalarm _ringalarm = null;
public setdatetime _setdatetime = null;
public icondesigner _icondesigner = null;
/**
 * Starts an asynchronous unzip of _zipfile from _zipdir into the external storage root with event
 * prefix "Restore" and returns "" at once; progress and the result arrive in the Restore_ handlers
 * below. If starting the unzip throws, the error is logged and RestartClipMonitor is queued.
 */
public static String  _dorestorebackup(String _zipdir,String _zipfile) throws Exception{
flm.b4a.archiver.ArchiverForB4A _tmpzip = null;
_tmpzip = new flm.b4a.archiver.ArchiverForB4A();
try {
_tmpzip.AsyncUnZip(mostCurrent.processBA,_zipdir,_zipfile,Common.File.getDirRootExternal(),"Restore");
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.processBA)));
Common.CallSubDelayed(mostCurrent.processBA,starter.getObject(),"RestartClipMonitor");
 };
return "";
}
/**
 * Same pattern as the restore: starts an asynchronous zip from _rootdir and _todir into _outzip
 * with event prefix "zip", and on a thrown exception logs it and queues RestartClipMonitor.
 */
public static String  _dozipbackup(String _todir,String _outzip) throws Exception{
flm.b4a.archiver.ArchiverForB4A _tmpzip = null;
_tmpzip = new flm.b4a.archiver.ArchiverForB4A();
try {
_tmpzip.AsyncZipFolder(mostCurrent.processBA,_rootdir,_todir,_outzip,"zip");
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
Common.Log(BA.ObjectToString(Common.LastException(mostCurrent.processBA)));
Common.CallSubDelayed(mostCurrent.processBA,starter.getObject(),"RestartClipMonitor");
 };
return "";
}
/**
 * Reads the file only while _configmap is uninitialized, so repeated calls keep the in-memory
 * values. Each CSV row puts column 0 as the key and column 1 as the value, so a later duplicate
 * key overwrites an earlier one.
 */
public static String  _loadconfig() throws Exception{
anywheresoftware.b4a.objects.StringUtils _sutil = null;
anywheresoftware.b4a.objects.collections.List _cfg = null;
String[] _pair = null;
int _i = 0;
if (_configmap.IsInitialized()==Common.False) { 
_sutil = new anywheresoftware.b4a.objects.StringUtils();
_cfg = new anywheresoftware.b4a.objects.collections.List();
// copy the default config from the assets on first run
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),_file_config))) { 
Common.File.Copy(Common.File.getDirAssets(),_file_config,Common.File.getDirInternal(),_file_config);
 };
_configmap.Initialize();
_cfg.Initialize();
_cfg = _sutil.LoadCSV(Common.File.getDirInternal(),_file_config,BA.ObjectToChar(","));
{
final int step19 = 1;
// An empty CSV gives a limit of -1, so the loop body never runs and the map stays empty.
final int limit19 = (int) (_cfg.getSize()-1);
_i = (int) (0) ;
for (;(step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19);_i = ((int)(0 + _i + step19))  ) {
_pair = (String[])(_cfg.Get(_i));
Common.Log("cfg:"+_pair[(int) (0)]+"; "+_pair[(int) (1)]);
_configmap.Put((Object)(_pair[(int) (0)]),(Object)(_pair[(int) (1)]));
 }
};
// PresetHome, when present, becomes main's inbox title; otherwise the title is set to an empty
// string.
if (_configmap.ContainsKey((Object)("PresetHome"))) { 
mostCurrent._main._title_inbox = BA.ObjectToString(_configmap.Get((Object)("PresetHome")));
 }else {
mostCurrent._main._title_inbox = "";
 };
 };
return "";
}
public static String  _logreminders() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _reminders = null;
int _i = 0;
long _reminderid = 0L;
long _dt = 0L;
long _trigger = 0L;
int _alarmid = 0;
// Opens _rootdir/cj.db lazily on first use; the False flag means the file is not created if it is
// missing.
if (_database.IsInitialized()==Common.False) { 
_database.Initialize(_rootdir,"cj.db",Common.False);};
_reminders = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_reminders.setObject((android.database.Cursor)(_database.ExecQuery("SELECT rowid, noteid, dt, nextring, trigger, alarmid "+"FROM reminders "+"ORDER BY dt ASC")));
{
final int step4 = 1;
final int limit4 = (int) (_reminders.getRowCount()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4);_i = ((int)(0 + _i + step4))  ) {
_reminders.setPosition(_i);
_dt = _reminders.GetLong("dt");
_reminderid = _reminders.GetLong("rowid");
_trigger = _reminders.GetLong("trigger");
_alarmid = _reminders.GetInt("alarmid");
Common.Log("sql:"+BA.NumberToString(_reminderid)+"="+Common.DateTime.Date(_dt)+", "+Common.DateTime.Time(_dt)+" | "+Common.DateTime.Time(_trigger)+" ->"+BA.NumberToString(_alarmid));
 }
};
_reminders.Close();
return "";
}
/**
 * Schedules ringalarm from the next trigger time. A result of 0 starts it one second from now. A
 * trigger less than 86,400,000 ms (one day) away is used directly. For example, with now =
 * 1,000,000, a trigger at 4,600,000 is scheduled as is, while one at 91,000,000 is scheduled at
 * 87,400,000 instead.
 */
public static String  _nextring() throws Exception{
long _nexttrigger = 0L;
_nexttrigger = _updatenexttrigger();
if (_nexttrigger!=-1L) { 
if (_nexttrigger==0) { 
Common.StartServiceAt(mostCurrent.processBA,ringalarm.getObject(),Common.DateTime.getNow()+1000,true);
Common.Log("No more alarm to set");
 }else if (_nexttrigger<Common.DateTime.getNow()+86400000L) { 
Common.StartServiceAt(mostCurrent.processBA,ringalarm.getObject(),_nexttrigger,true);
Common.Log("Alarm set at:"+Common.DateTime.Date(_nexttrigger)+", "+Common.DateTime.Time(_nexttrigger));
 }else {
// reminder is more than a day away: check again in a day
Common.StartServiceAt(mostCurrent.processBA,ringalarm.getObject(),Common.DateTime.getNow()+86400000L,true);
Common.Log("Next alarm at:"+Common.DateTime.Date(_nexttrigger)+", "+Common.DateTime.Time(_nexttrigger));
Common.Log("Next check alarm at:"+Common.DateTime.Date(Common.DateTime.getNow()+86400000L)+", "+Common.DateTime.Time(Common.DateTime.getNow()+86400000L));
 };
 };
return "";
}
/**
 * Resets the process globals. _rootdir is built on the external storage root, _datadir lies under
 * _rootdir, and _file_config names the CSV that is used both in assets and in internal storage.
 */
public static String  _process_globals() throws Exception{
_applabel = "";
_appversion = "";
_configmap = new anywheresoftware.b4a.objects.collections.Map();
_rootdir = Common.File.getDirRootExternal()+BA.__b (new byte[] {}, 422662);
_datadir = _rootdir+BA.__b (new byte[] {}, 226807);
_database = new anywheresoftware.b4a.sql.SQL();
_file_config = BA.__b (new byte[] {}, 961467);
return "";
}
// Restarts the clipboard monitor after a failed backup or restore
public static String  _restartclipmonitor() throws Exception{
// Stops and then starts clip_monitor so it begins from a fresh start after a backup or restore has
// failed.
Common.StopService(mostCurrent.processBA,clip_monitor.getObject());
Common.StartService(mostCurrent.processBA,clip_monitor.getObject());
return "";
}
/**
 * On success, main closes its progress display with the file count and then reloads its data; on
 * failure, -1 is passed as the count along with a failure message.
 */
public static String  _restore_unzipdone(boolean _sucess,int _files) throws Exception{
if (_sucess) { 
Common.CallSubDelayed3(mostCurrent.processBA,main.getObject(),"Close_Progress",(Object)(_files),(Object)("Restore completed"));
Common.CallSubDelayed(mostCurrent.processBA,main.getObject(),"ReloadData");}
else {
Common.CallSubDelayed3(mostCurrent.processBA,main.getObject(),"Close_Progress",(Object)(-1),(Object)("Restore failed"));};
return "";
}
public static String  _restore_unzipprogression(int _files,String _filenames) throws Exception{
double _pcfiles = 0;
Common.Log("Restore:"+BA.NumberToString(_files)+" files");
// Percentage of main's _backupfilecount, rounded to one decimal: 37 of 120 files gives 30.8. It is
// posted only while main is not paused.
_pcfiles = (double) (Common.Round2((double) (_files/(double)mostCurrent._main._backupfilecount *100),(int) (1)));
Common.Log("zip Status:"+BA.NumberToString(_pcfiles));
if (Common.Not(Common.IsPaused(mostCurrent.processBA,main.getObject()))) { 
Common.CallSubDelayed2(mostCurrent.processBA,main.getObject(),"Update_Progress",(Object)(_pcfiles));};
return "";
}
/**
 * Writes every map entry, in map order, as a two-column CSV row, replacing the file that
 * _loadconfig reads.
 */
public static String  _saveconfig() throws Exception{
anywheresoftware.b4a.objects.StringUtils _sutil = null;
anywheresoftware.b4a.objects.collections.List _tmpcfg = null;
String[] _pair = null;
int _i = 0;
_sutil = new anywheresoftware.b4a.objects.StringUtils();
_tmpcfg = new anywheresoftware.b4a.objects.collections.List();
_tmpcfg.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_configmap.getSize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5);_i = ((int)(0 + _i + step5))  ) {
_pair = new String[]{BA.ObjectToString(_configmap.GetKeyAt(_i)),BA.ObjectToString(_configmap.GetValueAt(_i))};
_tmpcfg.Add((Object)(_pair));
Common.Log("cfgSave: "+_pair[(int) (0)]+"::"+_pair[(int) (1)]);
 }
};
_sutil.SaveCSV(Common.File.getDirInternal(),_file_config,BA.ObjectToChar(","),_tmpcfg);
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
String _packagename = "";
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
// The package name comes from util and is used to look up the label and version shown in the log.
_packagename = mostCurrent._util._getpackagename(mostCurrent.processBA);
_applabel = _pm.GetApplicationLabel(_packagename);
_appversion = _pm.GetVersionName(_packagename);
Common.Log(_applabel+_appversion);
_loadconfig();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
// Marks the first reminder still in the future as the next one to ring
// and returns its trigger time, or 0 when there is none.
public static long  _updatenexttrigger() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _reminders = null;
int _i = 0;
long _nextring = 0L;
long _nextringid = 0L;
long _reminderid = 0L;
long _trigger = 0L;
if (_database.IsInitialized()==Common.False) { 
_database.Initialize(_rootdir,"cj.db",Common.False);};
_reminders = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Because rows are sorted by trigger, ascending, the first row whose trigger is later than now is
// the earliest future reminder, and the loop stops there; if there is none, _nextring stays 0.
_reminders.setObject((android.database.Cursor)(_database.ExecQuery("SELECT rowid, noteid, dt, trigger "+"FROM reminders "+"ORDER BY trigger ASC")));
{
final int step5 = 1;
final int limit5 = (int) (_reminders.getRowCount()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5);_i = ((int)(0 + _i + step5))  ) {
_reminders.setPosition(_i);
_reminderid = _reminders.GetLong("rowid");
_trigger = _reminders.GetLong("trigger");
if (_trigger>Common.DateTime.getNow()) { 
_nextring = _trigger;
_nextringid = _reminderid;
break;};
 }
};
_reminders.Close();
// Clearing every flag and setting one flag share a single transaction: if either statement throws,
// TransactionSuccessful is skipped and EndTransaction rolls both back.
_database.BeginTransaction();
try {
_database.ExecNonQuery("UPDATE reminders SET nextring = '0'");
if (_nextring!=0) { 
_database.ExecNonQuery("UPDATE reminders SET nextring = '1' WHERE rowid = '"+BA.NumberToString(_nextringid)+"'");};
_database.TransactionSuccessful();
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
Common.Log(Common.LastException(mostCurrent.processBA).getMessage());
 };
_database.EndTransaction();
// Logs the table after the update and returns the chosen trigger, or 0 when nothing is due.
_logreminders();
return _nextring;
}
/**
 * Reports the backup result to main's progress display, with -1 as the file count on failure.
 */
public static String  _zip_zipdone(boolean _zipsucess,int _files) throws Exception{
if (_zipsucess) { 
Common.CallSubDelayed3(mostCurrent.processBA,main.getObject(),"Close_Progress",(Object)(_files),(Object)("Backup completed"));}
else {
Common.CallSubDelayed3(mostCurrent.processBA,main.getObject(),"Close_Progress",(Object)(-1),(Object)("Backup failed"));};
return "";
}
public static String  _zip_zipprogression(int _files,String _filenames) throws Exception{
double _pcfiles = 0;
// Same percentage as the restore progress: 60 of 240 files gives 25.0, sent only while main is not
// paused.
_pcfiles = (double) (Common.Round2((double) (_files/(double)mostCurrent._main._backupfilecount *100),(int) (1)));
Common.Log("zip Status:"+BA.NumberToString(_pcfiles));
if (Common.Not(Common.IsPaused(mostCurrent.processBA,main.getObject()))) { 
Common.CallSubDelayed2(mostCurrent.processBA,main.getObject(),"Update_Progress",(Object)(_pcfiles));};
return "";
}
}
