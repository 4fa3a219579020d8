/*
 * Draws a ring-shaped progress indicator on a transparent circle panel, which is nested inside an
 * overlay panel added to an activity. _initialize must run first: it builds both panels, sets the
 * optional background bitmap and binds the canvas to the circle panel. It then paints the full
 * ring in the progress colour. _showcircle reveals the overlay, _setprogress paints arcs in the
 * ring colour over that ring, and _hide removes the overlay. _drawarc does all painting: it clips
 * the canvas to a pie-shaped path and strokes a circle, so only that segment of the ring appears.
 */
package com.elsato.clipjournal;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class progresscircle 
        extends B4AClass.ImplB4AClass 
        implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance and filled only once, on the first
     * innerInitialize.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.elsato.clipjournal.progresscircle");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            // In shell mode only CREATE is raised, and the early return skips class_globals.
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.elsato.clipjournal.progresscircle", ba);
                return;
            }
        }
        // Reruns _class_globals, resetting every field, so _initialize assigns its fields only
        // after this call.
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public String  _showcircle() throws Exception{
_overlaypanel.setVisible(__c.True);
_overlaypanel.BringToFront();
_circlepanel.BringToFront();
return "";
}
    
public Common __c  = null;
public PanelWrapper _circlepanel  = null;
public PanelWrapper _overlaypanel  = null;
public CanvasWrapper _canvas  = null;
public int _sweepangle  = 0;
public ActivityWrapper _activity  = null;
public int _ringwidth  = 0;
public int _ringcolor  = 0;
public int _progresscolor  = 0;
public main _main = null;
public clip_monitor _clip_monitor = null;
public clipview _clipview = null;
public configs _configs = null;
public util _util = null;
public imgviewer _imgviewer = null;
public starter _starter = null;
public cfg _cfg = null;
public ringalarm _ringalarm = null;
public setdatetime _setdatetime = null;
public icondesigner _icondesigner = null;

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Always returns SubNotFound, so no sub is ever dispatched through this delegate.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String _class_globals() throws Exception{
_circlepanel = new PanelWrapper();
_overlaypanel = new PanelWrapper();
_canvas = new CanvasWrapper();
_sweepangle = 0;
_activity = new ActivityWrapper();
_ringwidth = 0;
_ringcolor = 0;
_progresscolor = 0;
return "";
}
public String  _animatesweep() throws Exception{
// draw the full ring in the progress colour, slightly wider than the ring
_sweepangle = (int) (360);
// The radius of half the height minus _ringwidth leaves room for the stroke, which is centred on
// the radius.
_drawarc(_canvas,(float) (_circlepanel.getWidth()/(double)2),(float) (_circlepanel.getHeight()/(double)2),(float) (_circlepanel.getHeight()/(double)2-_ringwidth),(float) (0),_sweepangle,_progresscolor,(int) (_ringwidth+2));
_sweepangle = (int) (0);
// The canvas draws into the circle panel's background, so Invalidate is needed before the change
// shows.
_circlepanel.Invalidate();
__c.DoEvents();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _act,int _left,int _top,int _size,int _ringwidth1,int _ringcolor1,int _progresscolor1,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _initialbitmap) throws Exception{
innerInitialize(_ba);
_progresscolor = _progresscolor1;
_activity = _act;
_ringcolor = _ringcolor1;
_ringwidth = _ringwidth1;
_circlepanel.Initialize(ba,"pn");
_circlepanel.setColor(__c.Colors.Transparent);
_overlaypanel.Initialize(ba,"pn2");
_overlaypanel.setColor(__c.Colors.Transparent);
// An uninitialized bitmap gives the overlay no background image.
if (_initialbitmap.IsInitialized()==__c.False) { 
_overlaypanel.SetBackgroundImage((android.graphics.Bitmap)(__c.Null));
 }else {
_overlaypanel.SetBackgroundImage((android.graphics.Bitmap)(_initialbitmap.getObject()));
 };
_overlaypanel.setVisible(__c.False);
// the overlay takes the bitmap's size if there is one, otherwise the circle's size
if (_initialbitmap.IsInitialized()==__c.False) { 
_activity.AddView((android.view.View)(_overlaypanel.getObject()),_left,_top,_size,_size);
 }else {
_activity.AddView((android.view.View)(_overlaypanel.getObject()),_left,_top,_initialbitmap.getWidth(),_initialbitmap.getHeight());
 };
// center the circle panel inside the overlay
_overlaypanel.AddView((android.view.View)(_circlepanel.getObject()),(int) ((_overlaypanel.getWidth()-_size)/(double)2),(int) ((_overlaypanel.getHeight()-_size)/(double)2),_size,_size);
_canvas.Initialize((android.view.View)(_circlepanel.getObject()));
_sweepangle = (int) (0);
_animatesweep();
return "";
}
public String  _drawarc(anywheresoftware.b4a.objects.drawable.CanvasWrapper _c,float _cx,float _cy,float _cr,float _from,float _sweep,int _color,int _lineweight) throws Exception{
float _endangle = 0f;
float _startangle = 0f;
int _i = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper _p = null;
_endangle = 0f;
_startangle = 0f;
_i = 0;
// Angles are measured so that 180 is the top and 90 the right. With a from of 0 and a sweep of 90,
// the range is 90 to 180, a quarter clockwise from twelve o'clock.
_startangle = (float) (180-_sweep);
_endangle = (float) (180-_from);
// With a sweep of 360, start is -180 and end is 180. With a sweep of 0, end equals start and
// becomes start plus 360, a full circle.
if (_endangle<=_startangle) { 
_endangle = (float) (_endangle+360);};
// build a pie-shaped clip path covering the arc
_p = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper();
_p.Initialize(_cx,_cy);
_i = 0;
{
final int step8 = (int) (10);
final int limit8 = (int) (_endangle);
// Walks the arc in 10-degree steps at twice the radius, so the pie reaches past the outer edge of
// the stroke.
for (_i = (int) (_startangle); (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8))) {
_p.LineTo((float) (_cx+(_cr*2)*__c.SinD(_i)),(float) (_cy+(_cr*2)*__c.CosD(_i)));
 }
};
// Adds the exact end point, since the integer steps stop short of a non-multiple of 10.
_p.LineTo((float) (_cx+(_cr*2)*__c.SinD(_endangle)),(float) (_cy+(_cr*2)*__c.CosD(_endangle)));
_p.LineTo(_cx,_cy);
_enableantialias(_c);
// draw the ring only inside the clipped pie segment
_c.ClipPath((android.graphics.Path)(_p.getObject()));
_c.DrawCircle(_cx,_cy,_cr,_color,__c.False,(float) (_lineweight));
_c.RemoveClip();
__c.DoEvents();
return "";
}
public String  _hide() throws Exception{
_overlaypanel.RemoveView();
return "";
}
public String  _enableantialias(anywheresoftware.b4a.objects.drawable.CanvasWrapper _xcvs) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _refl = null;
Object _cvs = null;
Object _f = null;
_refl = new anywheresoftware.b4a.agraham.reflection.Reflection();
// set a PaintFlagsDrawFilter on the underlying android canvas
_refl.Target = _xcvs;
_cvs = _refl.GetField("canvas");
// Clears no flags and sets flag 1, Paint.ANTI_ALIAS_FLAG, on the canvas the wrapper holds in its
// "canvas" field.
_f = _refl.CreateObject2("android.graphics.PaintFlagsDrawFilter",new Object[]{(Object)(0),(Object)(1)},new String[]{"java.lang.int","java.lang.int"});
_refl.Target = _cvs;
_refl.RunMethod4("setDrawFilter",new Object[]{_f},new String[]{"android.graphics.DrawFilter"});
return "";
}
public String  _setprogress(int _degrees) throws Exception{
// A value of 0 or less would make _drawarc wrap to a full circle, so it is clamped to a one-degree
// slice.
if (_degrees<1) { 
_degrees = (int) (1);};
// Nothing clears the canvas, so earlier arcs stay painted and a smaller value does not shrink the
// visible arc. The narrower stroke leaves the progress-colour edges visible.
_drawarc(_canvas,(float) (_circlepanel.getWidth()/(double)2),(float) (_circlepanel.getHeight()/(double)2),(float) (_circlepanel.getHeight()/(double)2-_ringwidth),(float) (0),_degrees,_ringcolor,_ringwidth);
_circlepanel.Invalidate();
__c.DoEvents();
return "";
}
}
