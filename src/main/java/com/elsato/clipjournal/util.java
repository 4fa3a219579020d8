/*
 * Shared helpers for the clip journal: escaping notes for storage and building their display text,
 * loading a row of the items table into main._currentitem and clipview._currenttitle, scaling
 * bitmaps and saving the last icon, adjusting canvases through reflection, and locking or
 * releasing screen orientation. All methods are static and pass a BA context, which is used as
 * processBA when that is set. _createlasticon calls _scalebitmap, which calls _enableantialiasing
 * before drawing. _applyrotationorientation gets the rotation from _getdisplayrotation, and
 * _resetorientation releases that lock again.
 */
package com.elsato.clipjournal;

import android.graphics.Bitmap;
import android.graphics.Rect;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

public class util {
/**
 * Single instance for the static module, so that getObject has nothing of its own to return.
 */
private static util mostCurrent = new util();
/**
 * Created in _process_globals; none of the methods here read it.
 */
public static Phone _phone = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public com.elsato.clipjournal.main _main = null;
public com.elsato.clipjournal.clip_monitor _clip_monitor = null;
public com.elsato.clipjournal.clipview _clipview = null;
public com.elsato.clipjournal.configs _configs = null;
public com.elsato.clipjournal.imgviewer _imgviewer = null;
public com.elsato.clipjournal.starter _starter = null;
public com.elsato.clipjournal.cfg _cfg = null;
public com.elsato.clipjournal.ringalarm _ringalarm = null;
public com.elsato.clipjournal.setdatetime _setdatetime = null;
public com.elsato.clipjournal.icondesigner _icondesigner = null;

/**
 * Static methods are called directly on the class, so asking for an instance always throws.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");}
// Reverts the HTML-style escaping done by _escapenote
public static String _unescapenote(BA _ba,String _intext) throws Exception{
// A literal "<br>" already in the stored text also becomes a line break.
_intext = _intext.replace("<br>","\n");
_intext = _intext.replace("&quot;","\"");
_intext = _intext.replace("&#39;","'");
return _intext;
}
// Scales the bitmap to a 40dip icon, stores it as lasticon.png and loads it back
public static CanvasWrapper.BitmapWrapper  _createlasticon(BA _ba,CanvasWrapper.BitmapWrapper _sourcebmp) throws Exception{
CanvasWrapper.BitmapWrapper _tbmp = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _o = null;
_tbmp = new CanvasWrapper.BitmapWrapper();
// Passing true for the filter smooths the downscaled pixels; the 40dip size becomes more or fewer
// pixels depending on screen density.
_tbmp = _scalebitmap(_ba,_sourcebmp,Common.DipToCurrent((int)(40)),Common.DipToCurrent((int)(40)),true);
_o = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Passing false overwrites lasticon.png, so only the most recent icon is kept.
_o = File.OpenOutput(File.getDirInternal(),"lasticon.png",false);
// PNG is lossless, so the quality value of 100 has no effect on the output.
_tbmp.WriteToStream(_o.getObject(),(int)(100),BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_o.Close();
// The caller gets the copy read back from the file, not the scaled bitmap held in memory.
return Common.LoadBitmap(File.getDirInternal(),"lasticon.png");
}
public static CanvasWrapper.BitmapWrapper  _scalebitmap(BA _ba,CanvasWrapper.BitmapWrapper _b,int _width,int _height,boolean _filter) throws Exception{
Reflection _r = null;
CanvasWrapper.BitmapWrapper _input = null;
CanvasWrapper.RectWrapper _r1 = null;
CanvasWrapper.BitmapWrapper _output = null;
CanvasWrapper _cvs = null;
_r = new Reflection();
_input = new CanvasWrapper.BitmapWrapper();
_r1 = new CanvasWrapper.RectWrapper();
_output = new CanvasWrapper.BitmapWrapper();
// createScaledBitmap already gives the target size; it is then drawn again so the result is a
// mutable bitmap drawn with anti-aliasing.
_input.setObject((android.graphics.Bitmap)(_r.RunStaticMethod("android.graphics.Bitmap","createScaledBitmap",new Object[]{_b.getObject(),(Object)(_width),(Object)(_height),(Object)(_filter)},new String[]{"android.graphics.Bitmap","java.lang.int","java.lang.int","java.lang.boolean"})));
_r1.Initialize((int)(0),(int)(0),_width,_height);
_output.InitializeMutable(_width,_height);
_cvs = new CanvasWrapper();
_cvs.Initialize2((android.graphics.Bitmap)(_output.getObject()));
_enableantialiasing(_ba,_cvs);
// A null source rect draws the whole bitmap into r1, which covers all of the output.
_cvs.DrawBitmap((android.graphics.Bitmap)(_input.getObject()),(Rect)(Common.Null),(Rect)(_r1.getObject()));
return _output;
}
// Escapes line breaks and quotes so the note can be stored as a single HTML-style string
public static String _escapenote(BA _ba,String _intext) throws Exception{
// Line breaks must be replaced first; the later replacements only change quotes, so the "<br>"
// inserted here stays as it is.
_intext = _intext.replace("\n","<br>");
_intext = _intext.replace("\"","&quot;");
_intext = _intext.replace("'","&#39;");
return _intext;
}
// Locks the screen orientation to the current display rotation
public static String _applyrotationorientation(BA _ba) throws Exception{
int _orientation = 0;
// Starts as portrait (1), which also serves rotation 0; Android's constants are 0 landscape, 1
// portrait, 8 reverse landscape and 9 reverse portrait.
_orientation = (int)(1);
switch (BA.switchObjectToInt(_getdisplayrotation(_ba),0,1,2,3)) {
case 0: {
// portrait
 break; }
case 1: {
// landscape
_orientation = (int)(0);
 break; }
case 2: {
// reverse portrait
_orientation = (int)(9);
 break; }
case 3: {
// reverse landscape
_orientation = (int)(8);
 break; }
default: {
// A rotation outside 0 to 3 is locked as landscape.
_orientation = (int)(0);
 break; }
}
Phone.SetScreenOrientation(_ba.processBA != null ? _ba.processBA : _ba,_orientation);
return "";
}
// Splits a color into its alpha, red, green and blue components
public static int[] _splitargb(BA _ba,int _argbcolor) throws Exception{
int[] _a = null;
_a = new int[(int)(4)];
// The unsigned shift keeps alpha positive: 0x80FF4020 gives [128, 255, 64, 32] rather than a
// negative first value.
_a[(int)(0)] = Bit.UnsignedShiftRight(Bit.And(_argbcolor,(int)(0xff000000)),(int)(24));
_a[(int)(1)] = Bit.UnsignedShiftRight(Bit.And(_argbcolor,(int)(0xff0000)),(int)(16));
_a[(int)(2)] = Bit.UnsignedShiftRight(Bit.And(_argbcolor,(int)(0xff00)),(int)(8));
_a[(int)(3)] = Bit.And(_argbcolor,(int)(0xff));
return _a;
}
// Looks up a drawable resource id by name and loads the drawable
public static Object  _getdrawablebyname(BA _ba,String _strname) throws Exception{
Reflection _ref = null;
int _iconid = 0;
_ref = new Reflection();
_iconid = 0;
// Finds the id from the static field with that name in the app's generated R$drawable class, which
// is located through BA.packageName.
_iconid = (int)(BA.ObjectToNumber(_ref.GetStaticField(BA.ObjectToString(_ref.GetStaticField("anywheresoftware.b4a.BA","packageName"))+".R$drawable",_strname)));
_ref.Target = _ref.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_ref.Target = _ref.RunMethod("getResources");
return _ref.RunMethod2("getDrawable",BA.NumberToString(_iconid),"java.lang.int");
}
public static int  _getdisplayrotation(BA _ba) throws Exception{
Reflection _r = null;
_r = new Reflection();
_r.Target = _r.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_r.Target = _r.RunMethod2("getSystemService","window","java.lang.String");
_r.Target = _r.RunMethod("getDefaultDisplay");
// Returns the display rotation as 0 to 3 for 0, 90, 180 and 270 degrees, matching the cases in
// _applyrotationorientation.
return (int)(BA.ObjectToNumber(_r.RunMethod("getRotation")));
}
public static String  _getpackagename(BA _ba) throws Exception{
Reflection _r = null;
_r = new Reflection();
return BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
}
public static String  _getitemdisplaytext(BA _ba,String _textorjson,String _itemtype,boolean _isexpanded) throws Exception{
String _itemdisplaytext = "";
JSONParser _jp = null;
Map _m = null;
List _l1 = null;
Map _m2 = null;
int _i = 0;
_itemdisplaytext = "";
// A missing type is treated as a plain note.
if (_itemtype == null) {
_itemtype = "NOTE";}
switch (BA.switchObjectToInt(_itemtype,"NOTE","NOTE2","LIST")) {
case 0: {
_itemdisplaytext = _unescapenote(_ba,_textorjson);
 break; }
case 1: {
 // NOTE2 items get an empty display text.
 break; }
case 2: {
if (_isexpanded) { 
// Expanded: title followed by the description of every item
try {
_jp = new JSONParser();
_jp.Initialize(_textorjson);
_m = new Map();
_m = _jp.NextObject();
_itemdisplaytext = BA.ObjectToString(_m.Get((Object)("title")));
_l1 = new List();
_l1.setObject((java.util.List)(_m.Get((Object)("items"))));
_m2 = new Map();
{
final int step = 1;
// With an empty items array the limit is -1, so only the title is returned.
final int limit = (int)(_l1.getSize()-1);
_i = (int)(0) ;
for (;_i <= limit ;_i = _i + step ) {
_m2.setObject((Map.MyMap)(_l1.Get(_i)));
// Example: {"title":"Shop","items":[{"desc":"milk"},{"desc":"eggs"}]} gives "Shop\nmilk\neggs".
_itemdisplaytext = _itemdisplaytext+"\n"+BA.ObjectToString(_m2.Get((Object)("desc")));
 }
};
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// Bad JSON or a missing key yields a fixed message, and the exception is logged instead of thrown.
_itemdisplaytext = "Error encountered!";
Common.Log(Common.LastException(_ba).getMessage());
 };
 }else {
// Collapsed: title only
try {
_jp = new JSONParser();
_jp.Initialize(_textorjson);
_m = new Map();
_m = _jp.NextObject();
_itemdisplaytext = BA.ObjectToString(_m.Get((Object)("title")));
// Only collapsed view replaces an empty title; expanded view shows it blank.
if (_itemdisplaytext.equals("")) { 
_itemdisplaytext = "[No title]";};
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_itemdisplaytext = "Error encountered!";
Common.Log(Common.LastException(_ba).getMessage());
 };
 };
   break; }
default: {
// Any other type is shown like a plain note.
_itemdisplaytext = _unescapenote(_ba,_textorjson);
 break; }
}
return _itemdisplaytext;
}
// Loads the item with the given row id into the current item; -1 resets it to an empty note
public static String  _loadnoteitem(BA _ba,long _id) throws Exception{
SQL.CursorWrapper _cur = null;
// The first call fills in defaults, so the fields are never uninitialized even when the row lookup
// finds nothing.
if (Common.Not(main._currentitem.IsInitialized)) { 
main._currentitem.Initialize();
main._currentitem.Note = "";
main._currentitem.noteType = "NOTE";
main._currentitem.tnPic = "";
main._currentitem.dtTicks = DateTime.getNow();
 };
if (_id!=-1) { 
_cur = new SQL.CursorWrapper();
_cur.setObject(starter._database.ExecQuery("SELECT title, type, clip, pic1, dt FROM items WHERE rowid ='"+BA.NumberToString(_id)+"'"));
// If no row matches, the current item and title keep their earlier values.
if (_cur.getRowCount()!=0) { 
_cur.setPosition((int)(0));
main._currentitem.Note = _unescapenote(_ba,_cur.GetString("clip"));
// NULL type or picture columns fall back to the same defaults used for a new note.
if (_cur.GetString("type")!= null) { 
main._currentitem.noteType = _cur.GetString("type");
 }else {
main._currentitem.noteType = "NOTE";};
if (_cur.GetString("pic1")!= null) { 
main._currentitem.tnPic = _cur.GetString("pic1");
 }else {
main._currentitem.tnPic = "";};
main._currentitem.dtTicks = _cur.GetLong("dt");
clipview._currenttitle = _cur.GetString("title");
 };
_cur.Close();
 }else {
main._currentitem.Note = "";
main._currentitem.noteType = "NOTE";
main._currentitem.tnPic = "";
main._currentitem.dtTicks = DateTime.getNow();
// A new note takes the title of the currently selected title id from main._titlemap.
clipview._currenttitle = ((main._typetitle)(main._titlemap.Get((Object)(main._currenttitleid)))).Title;
 };
return "";
}
// Turns the canvas's background white: what it holds becomes white (SRC_ATOP), transparent parts stay
// transparent, so an icon drawn on an empty canvas keeps no background of its own
public static String  _utilbackgroundwhite(BA _ba,CanvasWrapper _cvs) throws Exception{
Reflection _r = null;
_r = new Reflection();
_r.Target = (Object)(_cvs);
// Reaches the android.graphics.Canvas wrapped by the CanvasWrapper so its methods can be called
// directly.
_r.Target = _r.GetField("canvas");
_r.RunMethod4("drawColor",new Object[]{(Object)(Common.Colors.White),_r.GetStaticField("android.graphics.PorterDuff$Mode","SRC_ATOP")},new String[]{"java.lang.int","android.graphics.PorterDuff$Mode"});
return "";
}
public static String  _process_globals() throws Exception{
_phone = new Phone();
return "";
}
public static String  _resetorientation(BA _ba) throws Exception{
// -1: unspecified, the system decides the orientation again
Phone.SetScreenOrientation(_ba.processBA != null ? _ba.processBA : _ba,(int)(-1));
return "";
}
// Installs a draw filter on the underlying canvas that sets the anti-alias paint flag
public static String  _enableantialiasing(BA _ba,CanvasWrapper _cvs) throws Exception{
Reflection _r = null;
Object _c = null;
Object _filter = null;
_r = new Reflection();
_c = new Object();
_filter = new Object();
_r.Target = (Object)(_cvs);
_c = _r.GetField("canvas");
// Clears no flags (0) and sets flag 1, Paint.ANTI_ALIAS_FLAG, on every paint used afterwards.
_filter = _r.CreateObject2("android.graphics.PaintFlagsDrawFilter",new Object[]{(Object)(0),(Object)(1)},new String[]{"java.lang.int","java.lang.int"});
_r.Target = _c;
// The filter stays on the canvas, so every later draw call on it is anti-aliased.
_r.RunMethod4("setDrawFilter",new Object[]{_filter},new String[]{"android.graphics.DrawFilter"});
return "";
}
}
