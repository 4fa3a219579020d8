/*
 * Runs a short-lived Android service that, on each start, reads stored settings, may start
 * clip_monitor, asks starter to run NextRing, then stops itself. onCreate builds the static
 * processBA once per process, runs main's process globals by reflection and loads the sub table;
 * later instances reuse it. Each start enters onStartCommand, which either handles it at once or
 * defers it in a runnable that first raises service_create. handleStart finds service_start in the
 * sub table and passes it the intent, unwrapping one forwarded by cfg_BR. onDestroy detaches the
 * instance but keeps processBA.
 */
package com.elsato.clipjournal;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class cfg extends  android.app.Service
{
    /**
     * Set in onCreate and cleared in onDestroy; the static subs read other modules through it, so
     * they need a live instance.
     */
    static cfg mostCurrent;
    public static BA processBA;
    private ServiceHelper _service;
	 public static Class<?> getObject() {
		return cfg.class;
	}
	 @Override
	public void onCreate() {
		mostCurrent = this;
        // processBA is static, so this setup runs only for the first instance in the process.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.elsato.clipjournal", "com.elsato.clipjournal.cfg");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Class.forName needs the package name plus .main; any reflection failure aborts
                // creation with a RuntimeException.
                Class<?> cls = Class.forName(BA.applicationContext.getPackageName() + ".main");
                cls.getMethod("initializeProcessGlobals").invoke(null, null);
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
			processBA.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.cfg", processBA, _service);
		}
        // service_create is raised here only when startFromServiceCreate returns true; otherwise
        // the runnable built in onStartCommand raises it before handling the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
            BA.LogInfo("** Service (cfg) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		
		// Delegates with zero flags and start id so both entry points share one path.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
    		handleStart(intent);
    	} else {
    		ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
    			@Override
    			public void run() {
                    BA.LogInfo("** Service (cfg) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
    		};
    	}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after it is killed unless new
		// starts are pending.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (cfg) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A service_start sub with a parameter gets an IntentWrapper; when the intent is null
    		// the wrapper is passed without an object set.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
                    // unwrap an intent forwarded by cfg_BR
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
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (cfg) Destroy **");
    	// Raised before the references are cleared so the sub can still use them.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public Common __c = null;
public main _main = null;
public clip_monitor _clip_monitor = null;
public clipview _clipview = null;
public configs _configs = null;
public util _util = null;
public imgviewer _imgviewer = null;
public starter _starter = null;
public ringalarm _ringalarm = null;
public setdatetime _setdatetime = null;
public icondesigner _icondesigner = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// clip_monitor is started only when the setting exists and equals the exact string TRUE, and only
// if it is paused.
if (mostCurrent._starter._configmap.ContainsKey("AutoStartOnBoot")) { 
if ((mostCurrent._starter._configmap.Get("AutoStartOnBoot")).equals((Object)("TRUE"))) { 
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._clip_monitor.getObject())) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._clip_monitor.getObject());};
 };
 };
// Runs on every start, whatever the setting.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._starter.getObject()),"NextRing");
// this service only runs once per start
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}

public static class cfg_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// Forwards each broadcast to the service as an extra, which handleStart unwraps.
			android.content.Intent in = new android.content.Intent(context, cfg.class);
            if (intent != null)
			    in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
}
