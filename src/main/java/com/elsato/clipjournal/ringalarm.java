/*
 * Rings reminder alarms stored in the reminders table of the cj.db SQLite database, and handles
 * the Snooze and Dismiss buttons on the notification it posts. Broadcasts reach the service
 * through the nested receiver; onCreate sets up the shared process BA, and onStartCommand passes
 * the intent to handleStart, which raises service_start. _service_start has two paths. An intent
 * carrying an action tag updates or clears one reminder row. Any other intent reads the row
 * flagged nextring = '1', posts a notification if its trigger falls in the current minute, and
 * then calls the starter's NextRing sub. The static processBA, _nb_alarm and starter._database are
 * shared across starts.
 */
package com.elsato.clipjournal;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import barxdroid.NotificationBuilder.NotificationBuilder;

public class ringalarm extends Service {
	/**
	 * Stores the received intent as the "b4a_internal_intent" extra of a new service intent, so
	 * that handleStart can unwrap the original broadcast.
	 */
	public static class ringalarm_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, ringalarm.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    static ringalarm mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	 public static NotificationBuilder _nb_alarm = null;
    @Override
	public void onCreate() {
		mostCurrent = this;
		// processBA is built only once per process, and later service creations reuse it. If the
		// reflective call to the main class's initializeProcessGlobals fails, it is rethrown as a
		// RuntimeException and creation stops.
		if (processBA == null) {
		processBA = new BA(this, null, null, "com.elsato.clipjournal", "com.elsato.clipjournal.ringalarm");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {
			Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
			c.getMethod("initializeProcessGlobals").invoke(null, null);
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
			processBA.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.ringalarm", processBA, _service);
		}
        // When the starter is not ready yet, service_create is not raised here; the runnable built
        // in onStartCommand raises it later.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
            BA.LogInfo("** Service (ringalarm) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older onStart callback is forwarded so that both entry points take the same path.
		onStartCommand(intent, 0, 0);
    }
  
	 @Override
	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// If the starter reports it is ready, the start is handled now. Otherwise a runnable is
		// left in waitForLayout that raises service_create and then the start. START_NOT_STICKY
		// means the system does not recreate the service after killing it.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
		}else
		{
			 ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
                    BA.LogInfo("** Service (ringalarm) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
            };
		}
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return android.app.Service.START_NOT_STICKY;
	}
	private void handleStart(android.content.Intent intent) {
    	 BA.LogInfo("** Service (ringalarm) Start **");
    	// htSubs was filled by loadHtSubs in onCreate. An IntentWrapper is passed only when the
    	// service_start sub takes a parameter, and with a null intent the wrapper is left without
    	// an object.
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
    		}
    		else {
    		    processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	/**
	 * Binding is not supported; clients can only start the service.
	 */
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public static Class<?> getObject() {
		return ringalarm.class;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (ringalarm) Destroy **");
    	// service_destroy is raised before processBA.service and mostCurrent are cleared, so the
    	// event still sees the live service.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Creates the single NotificationBuilder shared by all starts; _set_notification re-initializes it
 * before each alarm.
 */
public static String _process_globals() throws Exception{
_nb_alarm = new barxdroid.NotificationBuilder.NotificationBuilder();
return "";
}
public com.elsato.clipjournal.main _main = null;
public com.elsato.clipjournal.clip_monitor _clip_monitor = null;
public com.elsato.clipjournal.clipview _clipview = null;
public com.elsato.clipjournal.configs _configs = null;
public com.elsato.clipjournal.util _util = null;
public com.elsato.clipjournal.imgviewer _imgviewer = null;
public com.elsato.clipjournal.starter _starter = null;
public com.elsato.clipjournal.cfg _cfg = null;
public com.elsato.clipjournal.setdatetime _setdatetime = null;
public com.elsato.clipjournal.icondesigner _icondesigner = null;
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
long _note_id = 0L;
String _remstr = "";
String _remdata = "";
int _openidx = 0;
int _closeidx = 0;
long _newtrigger = 0L;
long _dt = 0L;
long _nrt = 0L;
String _note_txt = "";
String _rstr = "";
int _ars = 0;
int _notifyid = 0;
long _nowis = 0L;
long _ringminute = 0L;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_note_id = (long) (0);
// The tag is present only when one of the action buttons added in _set_notification was pressed.
if (_startingintent.HasExtra("Notification_Action_Tag")) { 
anywheresoftware.b4a.keywords.Common.Log("cmIntent:"+BA.ObjectToString(_startingintent.GetExtra("Notification_Action_Tag")));
// the tag has the form "Action:notificationId:noteId"
_remstr = BA.ObjectToString(_startingintent.GetExtra("Notification_Action_Tag"));
_remdata = "";
// The tag must contain two colons followed by numeric fields. For example, "Snooze:7:42" gives
// openidx 6 and closeidx 8, so the action is "Snooze", the notification id is 7 and the note id is
// 42.
_openidx = _remstr.indexOf(":");
_closeidx = _remstr.indexOf(":",(int) (_openidx+1));
_remdata = _remstr.substring((int) (0),(int) (_openidx));
_notifyid = (int) (Double.parseDouble(_remstr.substring((int) (_openidx+1),(int) (_closeidx))));
_note_id = (long) (Double.parseDouble(_remstr.substring((int) (_closeidx+1))));
anywheresoftware.b4a.keywords.Common.Log("Action:"+_remdata);
anywheresoftware.b4a.keywords.Common.Log("ID:"+BA.NumberToString(_notifyid));
// The database is opened lazily on each path, because this service can run before anything else
// has opened it.
if (anywheresoftware.b4a.keywords.Common.Not(starter._database.IsInitialized())) { 
starter._database.Initialize(starter._rootdir,"cj.db",anywheresoftware.b4a.keywords.Common.False);};
// switchObjectToInt yields 0 only for "Dismiss"; "Snooze" and any other action fall to the default
// case.
switch (BA.switchObjectToInt(_remdata,"Dismiss")) {
case 0: {
_nb_alarm.Cancel(processBA,_notifyid);
// Clearing trigger and alarmid removes the reminder for this note entirely.
starter._database.ExecNonQuery2("UPDATE reminders SET trigger = ?, alarmid = ? WHERE noteid = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Null),(Object)(anywheresoftware.b4a.keywords.Common.Null),(Object)(_note_id)}));
anywheresoftware.b4a.keywords.Common.StopService(processBA,ringalarm.getObject());
 break; }
default: {
// snooze: ring again in ten minutes
anywheresoftware.b4a.keywords.Common.Log("Snooze:"+_remstr);
// DateTime ticks are milliseconds, so the new trigger is now plus 600,000.
_newtrigger = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(10*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute)) ;
starter._database.ExecNonQuery2("UPDATE reminders SET trigger = ?, alarmid = ? WHERE noteid = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_newtrigger),(Object)(anywheresoftware.b4a.keywords.Common.Null),(Object)(_note_id)}));
// NextRing runs after the new trigger has been written, so it sees the snoozed time.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(starter.getObject()),"NextRing");
_nb_alarm.Cancel(processBA,_notifyid);
anywheresoftware.b4a.keywords.Common.StopService(processBA,ringalarm.getObject());
 break; }
}
}else {
if (anywheresoftware.b4a.keywords.Common.Not(starter._database.IsInitialized())) { 
starter._database.Initialize(starter._rootdir,"cj.db",anywheresoftware.b4a.keywords.Common.False);};
// Only the first row flagged nextring = '1' is used, even if the query returns several.
_c.setObject((android.database.Cursor)(starter._database.ExecQuery("SELECT rowid, dt, trigger, noteid FROM reminders WHERE nextring = '1'")));
if (_c.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.Log("Alarm cancelled");
}else {
_c.setPosition((int) (0));
_note_id = _c.GetLong("noteid");
_dt = _c.GetLong("dt");
_nrt = _c.GetLong("trigger");
// The casts truncate both values to whole minutes. For example, a trigger of 120,000 gives minute
// 2; a start at 179,999 is also minute 2 and rings, while a start at 180,000 is minute 3 and does
// not.
_ringminute = (long) (_nrt/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
_nowis = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
anywheresoftware.b4a.keywords.Common.Log("Ring minute:"+BA.NumberToString(_ringminute));
anywheresoftware.b4a.keywords.Common.Log("Now minute:"+BA.NumberToString(_nowis));
// ring only when the stored trigger falls in the current minute
if (_ringminute==_nowis) { 
_note_txt = _getnotedisplaytext(_note_id);
// The new alarm id is one above the largest stored id, or 3 when MAX returns null, as with an
// empty table. For example, a maximum of 5 gives 6. The id is saved on the row and serves both as
// the notification id and inside the action tags.
_rstr = starter._database.ExecQuerySingleResult("SELECT MAX(alarmid) FROM reminders");
_ars = (int) (3);
if (_rstr!= null) { 
_ars = (int) (Double.parseDouble(_rstr)+1);
 };
starter._database.ExecNonQuery2("UPDATE reminders SET alarmid = ? WHERE nextring = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ars),(Object)("1")}));
_set_notification(_note_txt,_dt,_note_id,_ars);
_nb_alarm.Notify(processBA,_ars);
 };
// NextRing is called whether or not the alarm rang this time.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(starter.getObject()),"NextRing");
 };
_c.Close();
 };
return "";
}
/**
 * Because the notification is ongoing and does not auto-cancel, it stays until a Snooze or Dismiss
 * button cancels it by its alarm id. Each button's tag has the form "Action:alarmId:noteId" and
 * targets this service, which sends the press back into the tag branch of _service_start.
 */
public static String  _set_notification(String _note_txt,long _dt,long _note_id,int _ars) throws Exception{
barxdroid.NotificationBuilder.NotificationBigTextStyle _bt = null;
anywheresoftware.b4a.keywords.Common.Log("Alarm fired!");
_nb_alarm.Initialize(processBA);
_nb_alarm.setSmallIcon("cjremind");
_nb_alarm.setContentTitle("ClipJournal Reminder");
_nb_alarm.setContentText(_note_txt);
_nb_alarm.setWhen(_dt);
_nb_alarm.setTag(BA.NumberToString(_ars)+":"+BA.NumberToString(_note_id));
_nb_alarm.setDefaultSound(anywheresoftware.b4a.keywords.Common.True);
_nb_alarm.setDefaultVibrate(anywheresoftware.b4a.keywords.Common.True);
_nb_alarm.setDefaultLight(anywheresoftware.b4a.keywords.Common.True);
// Tapping the notification body opens clipview, with main as its parent activity.
_nb_alarm.setActivity(processBA,clipview.getObject());
_nb_alarm.setParentActivity(processBA,main.getObject());
_nb_alarm.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_nb_alarm.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
_nb_alarm.AddAction2(processBA,"ic_stat_av_snooze","Snooze","Snooze:"+BA.NumberToString(_ars)+":"+BA.NumberToString(_note_id),ringalarm.getObject());
_nb_alarm.AddAction2(processBA,"remove","Dismiss","Dismiss:"+BA.NumberToString(_ars)+":"+BA.NumberToString(_note_id),ringalarm.getObject());
_bt = new barxdroid.NotificationBuilder.NotificationBigTextStyle();
_bt.Initialize(processBA);
_bt.setBigText(_note_txt);
_bt.setBigContentTitle("ClipJournal - Reminder");
_nb_alarm.SetStyle(_bt.getObject());
return "";
}
/**
 * Looks up the note by its rowid in items. If no row matches, the text "Note not found" is used
 * with the default type "NOTE", and util._getitemdisplaytext formats the text for display.
 */
public static String  _getnotedisplaytext(long _note_id) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
String _rtnstr = "";
String _notetype = "";
_notetype = "NOTE";
if (anywheresoftware.b4a.keywords.Common.Not(starter._database.IsInitialized())) { 
starter._database.Initialize(starter._rootdir,"cj.db",anywheresoftware.b4a.keywords.Common.False);};
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_c.setObject((android.database.Cursor)(starter._database.ExecQuery("SELECT clip, type FROM items WHERE rowid = '"+BA.NumberToString(_note_id)+"'")));
if (_c.getRowCount()==0) { 
_rtnstr = "Note not found";
}else {
_c.setPosition((int) (0));
_rtnstr = _c.GetString("clip");
_notetype = _c.GetString("type");
 };
_c.Close();
anywheresoftware.b4a.keywords.Common.Log("rtnStr:"+_rtnstr);
anywheresoftware.b4a.keywords.Common.Log("noteType:"+_notetype);
return util._getitemdisplaytext(processBA,_rtnstr,_notetype,anywheresoftware.b4a.keywords.Common.False);
}
}
