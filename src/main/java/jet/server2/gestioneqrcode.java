/*
 * Runs a full-screen Android screen for keeping a company's list of QR code places on a remote
 * server: list them, edit one, add one, delete one. On create it waits until the root layout has a
 * size, builds the activity BA and globals, then raises activity_create, which loads two tabbed
 * pages and a list view and asks the server for the places. Every read or write goes through
 * _execute_remote_query, which posts SQL text with an httpjob; the reply comes back in _jobdone,
 * which either refills the list or checks the write result and reloads. The static _items_posti,
 * _flg_nuovo and _id_posto tie the list, the edit fields and the buttons together.
 */
package jet.server2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class gestioneqrcode extends Activity implements B4AActivity{
	/**
	 * Instance in front. onCreate and onResume set it and onPause clears it; the static subs reach
	 * every view through it, so they must only run while it is set.
	 */
	public static gestioneqrcode mostCurrent;
	/**
	 * Tells WaitForLayout to stop polling; onCreate resets it so each new instance waits for its
	 * own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised, and is passed to it as the
	 * first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
/**
 * Maps parsed from the server's JSON, one per place, with keys such as ID, NUMERO and DESCRIZIONE;
 * a list item's id is its index here.
 */
public static List _items_posti = null;
public static int _rowheight =0;
public static int[] _columnwidths =null;
/**
 * True while the fields hold an unsaved new place: save then sends INSERT instead of UPDATE, and
 * delete does nothing.
 */
public static boolean _flg_nuovo =false;
/**
 * ID of the place shown in the fields, used in the WHERE of UPDATE and DELETE; it only has meaning
 * while _flg_nuovo is false.
 */
public static int _id_posto =0;
/**
 * Cached subExists answers, looked up on the first key event only.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _ulv = null;
public flm.b4a.betterdialogs.BetterDialogs _dialogs = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnllista = null;
public de.amberhome.viewpager.AHViewPager _vp = null;
public de.amberhome.viewpager.AHPageContainer _pagecontainer = null;
public de.amberhome.objects.TabLayoutWrapper _tablayout = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_numero = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_descrizione = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_pwd = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_tiposcadpwd = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_tiposcadposto = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA lives for the whole process; a later instance instead finishes the one that
		// onPause kept in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.gestioneqrcode");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (gestioneqrcode).");
				p.finish();
			}
		}
        // Counts as paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView below.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
        
		// Drops the old activity BA, so nothing uses it before afterFirstLayout installs the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when this returns true is the first layout check posted here, 5 ms later.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, then pins its layout params to the
	 * measured size so loaded layouts see real dimensions, and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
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
	 * The order is fixed: new activity BA, process globals, globals (which create the view
	 * wrappers), activity_create (which loads layouts into them), then resume. The second
	 * mostCurrent check stops the resume when create has already been superseded by another
	 * instance.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.gestioneqrcode");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.gestioneqrcode", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (gestioneqrcode) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (gestioneqrcode) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Looked up by reflection so that menu items added during activity_create show up on API
        // 11 and later.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Collects items until onCreateOptionsMenu turns them into menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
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
        // A hook returning true takes over the menu entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased; a click raises "<name>_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == 16908332) {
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
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return gestioneqrcode.class;
	}
	/**
	 * Hooks go first. With an activity_keypress sub, Back on API 18 and later is consumed at once
	 * and handled on a later handler pass, while other keys are raised directly and consumed when
	 * the sub says so.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null result counts as handled, the same as true.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res.booleanValue())
				return true;
            else
                return super.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing for an instance that never finished creation or is no longer current.
     * UserClosed is isFinishing(); a non-finishing instance is kept in previousOne so the next
     * onCreate can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (gestioneqrcode) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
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
     * Raises activity_resume after onResume returns, and only if the same activity is still
     * current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			gestioneqrcode mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (gestioneqrcode) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // Hands the result to processBA before running the hook.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, carrying its name and whether it
        // was granted.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
               o = new Object[] {permissions[i], true};
            else
               o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

/**
 * Runs main's initializeProcessGlobals by reflection; any failure is rethrown unchecked.
 */
public static void  initializeProcessGlobals() {
		try {
	        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
/**
 * Loads the main layout, builds page "QrCode" and page "Scadenze" in the page container and binds
 * the tabs to the view pager. It then sets up the list view inside _pnllista and asks the server
 * for the places.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p1 = null;
anywheresoftware.b4a.objects.PanelWrapper _p2 = null;
mostCurrent._activity.LoadLayout("gestione_qrcode",mostCurrent.activityBA);
mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
_p1 = new anywheresoftware.b4a.objects.PanelWrapper();
_p1.Initialize(mostCurrent.activityBA,"");
_p1.LoadLayout("tab_qrcode1",mostCurrent.activityBA);
mostCurrent._pagecontainer.AddPage((android.view.View)(_p1.getObject()),"QrCode");
_p2 = new anywheresoftware.b4a.objects.PanelWrapper();
_p2.Initialize(mostCurrent.activityBA,"");
// the page's script sizes its panel on the page's width
_p2.setWidth(mostCurrent._activity.getWidth());
_p2.setHeight(mostCurrent._vp.getHeight());
_p2.LoadLayout("tab_qrcode2",mostCurrent.activityBA);
mostCurrent._pagecontainer.AddPage((android.view.View)(_p2.getObject()),"Scadenze");
mostCurrent._vp.setPageContainer(mostCurrent._pagecontainer);
mostCurrent._tablayout.SetViewPager(mostCurrent._vp.getObject());
mostCurrent._ulv.Initialize(mostCurrent.activityBA,(byte) (0),(int) (0),"","ULV");
// Each row is built by Cell_RowLayoutCreator and filled by Cell_RowContentFiller; _rowheight and
// _columnwidths come from _globals, which must have run first.
mostCurrent._ulv.AddRowLayout("ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",_rowheight,(byte) (1),_columnwidths,Common.DipToCurrent((int) (1)),Common.Colors.Gray,true);
// The list fills the activity's width and the panel's full height.
mostCurrent._pnllista.AddView((android.view.View)(mostCurrent._ulv.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._pnllista.getHeight());
_loadposti();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Switches the fields to a new place and fills them with the defaults kept in main.
 */
public static String  _btn_nuovo_click() throws Exception{
// the company may keep at most main._max_qrcode places
if (_items_posti.getSize()>=main._max_qrcode) { 
funzioni._messaggio_errore(mostCurrent.activityBA,"Raggiunto il numero massimo di QrCode.","Verificare");
if (true) return "";
 };
_flg_nuovo = true;
// the next number after the highest one listed: after a delete the count can already be taken
int _numero = 1;
for (int _i = 0; _i < _items_posti.getSize(); _i++) {
_numero = Math.max(_numero, (int) (BA.ObjectToNumber(((Map.MyMap)(_items_posti.Get(_i))).get("NUMERO")))+1);
}
mostCurrent._edt_numero.setText(BA.ObjectToCharSequence(_numero));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(main._desc_default));
mostCurrent._edt_pwd.setText(BA.ObjectToCharSequence(main._pwd_default));
mostCurrent._edt_tiposcadpwd.setText(BA.ObjectToCharSequence(main._tipopwd_default));
mostCurrent._edt_tiposcadposto.setText(BA.ObjectToCharSequence(main._tiposcadposto_default));
return "";
}
/**
 * Checks the three numeric fields, builds the SET list and sends INSERT or UPDATE. Text fields go
 * through funzioni._sql_format inside quotes, while the numeric fields are used as typed. E.g.
 * number 3 and deadline types 1 and 2 give
 * NUMERO=3,DESCRIZIONE='…',PWD='…',TIPO_SCAD_PWD=1,TIPO_SCAD_POSTO=2.
 */
public static String  _btn_save_click() throws Exception{
String _valori = "";
if (Common.IsNumber(mostCurrent._edt_numero.getText())==false || Common.IsNumber(mostCurrent._edt_tiposcadpwd.getText())==false || Common.IsNumber(mostCurrent._edt_tiposcadposto.getText())==false) { 
funzioni._messaggio_errore(mostCurrent.activityBA,"Numero e scadenze devono essere numerici.","Verificare");
if (true) return "";
 };
_valori = "NUMERO="+mostCurrent._edt_numero.getText()+",DESCRIZIONE='"+funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_descrizione.getText())+"',PWD='"+funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_pwd.getText())+"',TIPO_SCAD_PWD="+mostCurrent._edt_tiposcadpwd.getText()+",TIPO_SCAD_POSTO="+mostCurrent._edt_tiposcadposto.getText();
if (_flg_nuovo) { 
// A new place also gets the company ID, both dates set to NOW() and PWD_SCADUTA=0.
_execute_remote_query(main._page_write,"INSERT INTO posti SET "+_valori+",ID_AZIENDA="+BA.NumberToString(main._id_azienda)+",DATA_PWD=NOW(),DATA_POSTO=NOW(),PWD_SCADUTA=0","NuovoPosto");
 }else {
_execute_remote_query(main._page_write,"UPDATE posti SET "+_valori+" WHERE ID="+BA.NumberToString(_id_posto),"VariaPosto");
 };
return "";
}
/**
 * Nothing to delete in new mode or with an empty list. Only a positive answer to the modal
 * confirmation sends DELETE for _id_posto.
 */
public static String  _btn_cancella_click() throws Exception{
if (_flg_nuovo || _items_posti.getSize()==0) { 
if (true) return "";};
if (mostCurrent._dialogs.MsgBox("<B>S</B>ei <B>S</B>icuro ?","Posso <TT> Cancellare il QrCode : </TT>  <Font Color=#A5A564> <BR/> "+mostCurrent._edt_descrizione.getText()+"</Font> <BR/><H1> Confermi ?</H1>","<B>S</B>i","","<B>N</B>o",funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA)!=Common.DialogResponse.POSITIVE) { 
if (true) return "";};
_execute_remote_query(main._page_write,"DELETE FROM posti WHERE ID="+BA.NumberToString(_id_posto),"CancellaPosto");
return "";
}
public static String  _btn_uscita_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Every cell of every row gets the same Cell_gruppi layout.
 */
public static String  _cell_rowlayoutcreator(String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _cellpanel,byte _cellindex) throws Exception{
_cellpanel.LoadLayout("Cell_gruppi",mostCurrent.activityBA);
return "";
}
/**
 * Relies on Cell_gruppi holding a panel whose first two views are labels for NUMERO and
 * DESCRIZIONE. The item id is the index into _items_posti given by AddItem in _jobdone.
 */
public static String  _cell_rowcontentfiller(long _itemid,String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _cellpanel,byte _cellindex,int _position) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
Map _m = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(_cellpanel.GetView((int) (0)).getObject()));
_m = new Map();
_m.setObject((Map.MyMap)(_items_posti.Get((int) (_itemid))));
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.setObject((android.widget.TextView)(_p.GetView((int) (0)).getObject()));
_l.setText(BA.ObjectToCharSequence(_m.Get((Object)("NUMERO"))));
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.setObject((android.widget.TextView)(_p.GetView((int) (1)).getObject()));
_l.setText(BA.ObjectToCharSequence(_m.Get((Object)("DESCRIZIONE"))));
return "";
}
/**
 * Shows a progress dialog that _jobdone dismisses, then posts the query text to the page. The job
 * targets this module, so the reply arrives in _jobdone under the given job name.
 */
public static String  _execute_remote_query(String _page,String _query,String _jobname) throws Exception{
jet.server2.httpjob _j = null;
funzioni._showprogressdialog(mostCurrent.activityBA,"Comunicazione con il server.","Attendere prego...");
_j = new jet.server2.httpjob();
_j._initialize(processBA,_jobname,getObject());
_j._poststring(_page,_query);
return "";
}
/**
 * The reply is read only on success and the job is released before any check. Failure means an
 * HTTP failure, a reply containing "connection_ko", or a reply of exactly "query_ko". Anything
 * else is parsed as a JSON array.
 */
public static String  _jobdone(jet.server2.httpjob _job) throws Exception{
String _reply = "";
JSONParser _parser = null;
List _l = null;
Map _m = null;
funzioni._dismissprogressdialog(mostCurrent.activityBA);
if (_job._success) { 
_reply = _job._getstring();};
_job._release();
if (_job._success==false || Regex.Matcher("connection_ko",_reply).Find() || _reply.equals("query_ko")) { 
funzioni._messaggio_errore(mostCurrent.activityBA,"Errore di comunicazione con il server.","Verificare");
if (true) return "";
 };
_parser = new JSONParser();
_parser.Initialize(_reply);
_l = _parser.NextArray();
// Read job: replace the list, add one row per item with ids 0 to n-1, then show the first place,
// or switch to a new place when there are none.
if ((_job._jobname).equals("leggi_posti")) { 
_items_posti = _l;
mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
for (int _i = 0; _i < _items_posti.getSize(); _i++) {
mostCurrent._ulv.AddItem("ROW",_i);
}
if (_items_posti.getSize()>0) { 
_showposto((int) (0));
 }else {
_btn_nuovo_click();
 };
if (true) return "";
 };
// a write answers [{"ESITO": ...}], "-1" when the server refused it
_m = new Map();
if (_l.getSize()>0) { 
_m.setObject((Map.MyMap)(_l.Get((int) (0))));};
// An empty array or ESITO "-1" shows a message and skips the reload. Otherwise the list is read
// again, which also shows its first place.
if (_l.getSize()==0 || BA.ObjectToString(_m.Get((Object)("ESITO"))).equals("-1")) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Operazione non riuscita sul QrCode"),BA.ObjectToCharSequence(""),processBA);
if (true) return "";
 };
_loadposti();
return "";
}
/**
 * Job name "leggi_posti" sends the reply down the read branch of _jobdone; rows come ordered by
 * NUMERO.
 */
public static String  _loadposti() throws Exception{
_execute_remote_query(main._page_read,"SELECT * FROM posti WHERE ID_AZIENDA = "+BA.NumberToString(main._id_azienda)+" ORDER BY NUMERO","leggi_posti");
return "";
}
/**
 * Leaves new mode, remembers the place's ID for save and delete, and copies its fields into the
 * editors; _i must be a valid index.
 */
public static String  _showposto(int _i) throws Exception{
Map _m = null;
_m = new Map();
_m.setObject((Map.MyMap)(_items_posti.Get(_i)));
_flg_nuovo = false;
_id_posto = (int) (BA.ObjectToNumber(_m.Get((Object)("ID"))));
mostCurrent._edt_numero.setText(BA.ObjectToCharSequence(_m.Get((Object)("NUMERO"))));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(_m.Get((Object)("DESCRIZIONE"))));
mostCurrent._edt_pwd.setText(BA.ObjectToCharSequence(_m.Get((Object)("PWD"))));
mostCurrent._edt_tiposcadpwd.setText(BA.ObjectToCharSequence(_m.Get((Object)("TIPO_SCAD_PWD"))));
mostCurrent._edt_tiposcadposto.setText(BA.ObjectToCharSequence(_m.Get((Object)("TIPO_SCAD_POSTO"))));
return "";
}
public static String  _ulv_cellclick(long _itemid,byte _cellindex,int _index,anywheresoftware.b4a.objects.PanelWrapper _cellpanel) throws Exception{
// The item id is the list index, as set by AddItem.
_showposto((int) (_itemid));
return "";
}
/**
 * Gives each activity instance fresh view wrappers, which LoadLayout then binds. Rows are 50 dip
 * high with one column spanning all of the width.
 */
public static String  _globals() throws Exception{
mostCurrent._ulv = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
mostCurrent._dialogs = new flm.b4a.betterdialogs.BetterDialogs();
mostCurrent._pnllista = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._vp = new de.amberhome.viewpager.AHViewPager();
mostCurrent._pagecontainer = new de.amberhome.viewpager.AHPageContainer();
mostCurrent._tablayout = new de.amberhome.objects.TabLayoutWrapper();
mostCurrent._edt_numero = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_descrizione = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_pwd = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_tiposcadpwd = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_tiposcadposto = new anywheresoftware.b4a.objects.EditTextWrapper();
_rowheight = Common.DipToCurrent((int) (50));
_columnwidths = new int[]{Common.PerXToCurrent((float) (100),mostCurrent.activityBA)};
return "";
}
public static String  _process_globals() throws Exception{
// Starts with an empty list, so the size checks in the button subs work before the first read.
_items_posti = new List();
_items_posti.Initialize();
_flg_nuovo = false;
_id_posto = 0;
return "";
}

	/**
	 * Raises activity_keypress. A null or true result consumes the key; a false result on Back
	 * finishes the activity; a false result on any other key leaves it to the default handling.
	 */
	private class HandleKeyDelayed extends Object implements Runnable{
		int kc;
			public void run() {
				runDirectly(kc);
			}
		public boolean runDirectly(int KeyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, KeyCode);
			if ((res == null || res.booleanValue()) == false) {
					if (KeyCode == KeyEvent.KEYCODE_BACK) {
						            finish();
								return true;
							}
			}
			else
				return true;
			return false;
		}
	}
}
