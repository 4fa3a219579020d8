/*
 * Moves a view sideways to a target left position with an AnimationPlus translation, one animation
 * per instance at a time. _initialize records the event target and name; _starttranslate stops any
 * running animation, stores the view, id and target, then starts it with the Anim event prefix.
 * When it ends, _anim_animationend sets the view's left to the target, calls the named sub with
 * the view and id if it exists, and calls SwipeEnd_Discard on the target. The sub table is static
 * and loaded by the first instance, then shared by all.
 */
package com.elsato.clipjournal;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class clsanimatedtranslation extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Runs only once per instance; class_globals is raised on every call that gets past the
        // shell check.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.elsato.clipjournal.clsanimatedtranslation");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
			    ba.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.clsanimatedtranslation", ba);
                // In shell mode the CREATE event replaces class_globals.
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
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
public com.elsato.clipjournal.icondesigner _icondesigner = null;
public flm.b4a.animationplus.AnimationPlusWrapper _animationplus = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _targetview = null;
public int _targetleft = 0;
public long _animationid = 0L;
public Object _eventtarget = null;
public String _eventname = "";
public boolean _running = false;
public String _anim_animationend() throws Exception{
// pin the view at its target position and notify the event target
_running = anywheresoftware.b4a.keywords.Common.False;
// The left is set directly so the view ends at the stored target.
_targetview.setLeft(_targetleft);
// The named callback is optional, but SwipeEnd_Discard below is called on the target in either
// case.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_eventtarget,_eventname)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_eventtarget,_eventname,(Object)(_targetview),(Object)(_animationid));
 };
anywheresoftware.b4a.keywords.Common.Log("atID:"+BA.NumberToString(_animationid));
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,"SwipeEnd_Discard");
return "";
}
public String  _class_globals() throws Exception{
_animationplus = new flm.b4a.animationplus.AnimationPlusWrapper();
_targetview = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_targetleft = 0;
_animationid = 0L;
_eventtarget = new Object();
_eventname = "";
_running = false;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,String _name) throws Exception{
// Must run before _starttranslate, which uses ba.
innerInitialize(_ba);
_eventtarget = _target;
_eventname = _name.toLowerCase();
_running = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public boolean  _isrunning() throws Exception{
return _running;
}
public String  _starttranslate(anywheresoftware.b4a.objects.ConcreteViewWrapper _theview,long _atid,int _tleft,long _duration) throws Exception{
// Stopping first keeps one animation per instance; a new call replaces the view, id and target.
_stopanimation();
_targetview = _theview;
_animationid = _atid;
_targetleft = _tleft;
// Only the x offset changes, from zero to target minus current left; a view at left 40 with target
// 300 moves 260 pixels right.
_animationplus.InitializeTranslate(ba,"Anim",(float) (0),(float) (0),(float) (_targetleft-_targetview.getLeft()),(float) (0));
_animationplus.setDuration(_duration);
_animationplus.SetInterpolator(0);
_animationplus.Start(_targetview.getObject());
// Set after Start and cleared in _anim_animationend, so _isrunning reports true only between them.
_running = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public String  _stopanimation() throws Exception{
if (_running) { 
_animationplus.Stop(_targetview.getObject());};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Records the sender, then reports every name as not found, so no sub is dispatched here.
return BA.SubDelegator.SubNotFound;
}
}
