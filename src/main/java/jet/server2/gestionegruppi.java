/*
 * Manages product groups (the gruppi_merceologici table) on one screen with a list and two edit
 * fields. It reads the groups from a remote page, replaces the local SQLite table held by main
 * with them, and lists them sorted by description. Create, edit and delete send SQL to the remote
 * write page first, and _jobdone applies the same change to the local table and the list only when
 * the server's JSON reply confirms it. The lifecycle methods create the shared BA objects, wait
 * for the first layout and then raise globals, activity_create and activity_resume in that order.
 * All static handlers work through mostCurrent and share _id_row, _id_gruppo, the two flags and
 * main's _cursorone.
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
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class gestionegruppi extends Activity implements B4AActivity{
	/**
	 * The instance currently in the foreground. The static handlers below reach every view through
	 * it. onPause sets it to null, so a handler that runs while the screen is paused would fail on
	 * it.
	 */
	public static gestionegruppi mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width. It stops later posted polls from
	 * running afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it is passed to
	 * activity_create as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance of this activity. It is created only when the first instance is
	 * created and then reused.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when the activity is not finishing, so that the next onCreate can finish that
     * older instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Holds the last SQL text built; the remote and local query methods both overwrite it.
     */
    public static String _sqlquery="";
    /**
     * The JSON array of groups from the last leggi_gruppi reply.
     */
    public static List _items_gruppi=null;
/**
 * Number of list columns, set to 1 in _process_globals; _globals divides by it to size the
 * columns.
 */
public static int _nb_col =0;
public static float _columnwidth =0f;
public static int _rowheight =0;
public static int[] _columnwidths =null;
public static int _i =0;
public static int _borderwidth =0;
public static boolean _flg_nuovoarticolo =false;
public static boolean _flg_modifica =false;
/**
 * Set by _showrecord to the shown cursor row.
 */
public static int _id_sqlite =0;
/**
 * The ID of the group being edited, captured when editing starts. The update query and the local
 * update use it even if the selection changes meanwhile.
 */
public static int _id_modificato =0;
/**
 * The ID column of the selected record. Delete and _deletegroup use it.
 */
public static int _id_gruppo =0;
/**
 * Cursor row index of the selected record, which is also the list position because _read_data adds
 * one list item per cursor row.
 */
public static int _id_row =0;

/**
 * Cached after the first key event so the lookup for activity_keypress is done only once per
 * instance.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.IME _keyboard = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _ulv = null;
public flm.b4a.betterdialogs.BetterDialogs _dialogs = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_back = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_aggiungi = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnllista = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_uscita = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_nuovo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_modifica = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancella = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_save = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_keyboard = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancella_descrizione = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancella_codice = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_annulla = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_codice = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_descrizione = null;
public jet.server2.main _main = null;
public jet.server2.menuprincipale _menuprincipale = null;
public jet.server2.modificacategorie _modificacategorie = null;
public jet.server2.fotocamera _fotocamera = null;
public jet.server2.modificaarticolo _modificaarticolo = null;
public jet.server2.gestionearticoli _gestionearticoli = null;
public jet.server2.setupmenu _setupmenu = null;
public jet.server2.checkordini _checkordini = null;
public jet.server2.setup _setup = null;
public jet.server2.ordini _ordini = null;
public jet.server2.ordineshow _ordineshow = null;
public jet.server2.dateutils _dateutils = null;
public jet.server2.formrisposta _formrisposta = null;
public jet.server2.funzioni _funzioni = null;
public jet.server2.gestionearticoliexpress _gestionearticoliexpress = null;
public jet.server2.gestionecategorie _gestionecategorie = null;
public jet.server2.gestionefornitori _gestionefornitori = null;
public jet.server2.gestioneqrcode _gestioneqrcode = null;
public jet.server2.gestioneutentinew _gestioneutentinew = null;
public jet.server2.ordininew _ordininew = null;
public jet.server2.paycash _paycash = null;
public jet.server2.recuperopassword _recuperopassword = null;
public jet.server2.starter _starter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA and records the display density. A
		// later creation instead finishes a previous instance that was kept alive after a pause.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.gestionegruppi");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (gestionegruppi).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout has raised activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The title and fullscreen window features must be requested before setContentView, which
		// follows below.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
        
		// Clears the activity BA of a previous instance; afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, layout polling begins after 5 ms; otherwise
        // WaitForLayout is not posted here.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width. It then fixes the layout params to the
	 * measured size and runs afterFirstLayout once. It does nothing if the activity was paused
	 * (mostCurrent null) in the meantime.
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
	 * Builds the activity BA and ActivityWrapper, runs the process globals and then _globals, and
	 * raises activity_create and activity_resume. _globals has to run before activity_create
	 * because it creates the view wrappers and column sizes that _activity_create uses.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.gestionegruppi");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets view id numbering so the views loaded for this instance get ids from the start
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.gestionegruppi", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (gestionegruppi) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish the activity or let another instance become current; resume
		// is raised only if this one is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (gestionegruppi) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Rebuilds the options menu through reflection, so items added during
				// activity_create appear on newer devices.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Collects menu items before the options menu exists; onCreateOptionsMenu turns them into real
	 * items.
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
            // The home button is enabled only when an activity_actionbarhomeclick handler exists;
            // reflection keeps the call off devices without ActionBar.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        // A hook that returns true supplies the menu itself and skips the stored items. With no
        // stored items the method returns false and no menu is shown.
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
				        // Argument 1 asks the system to show the item in the action bar when
				        // addToBar is set.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased so that the click raises eventname_click in the form
			// the event lookup expects.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // That item id raises activity_actionbarhomeclick; every other item goes to the default
    // handling.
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
		return gestionegruppi.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key. After that, activity_keypress is consulted
        // only if it exists.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 and above Back is posted to run after onKeyDown returns, and it is always
			// reported as consumed. Other keys are handled at once and fall back to the default
			// only if the handler declines.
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
			// A null result from activity_keyup counts as consumed, like true; only an explicit
			// false passes the key on.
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
		// Stores the new intent so later getIntent calls return it rather than the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing was raised yet if the layout never finished, and a stale instance must not pause
        // the current one.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Dismisses open message boxes before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing is passed to activity_pause as UserClosed.
        BA.LogInfo("** Activity (gestionegruppi) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on the static handlers have no current activity until onResume.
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
		// activityBA is still null during the first creation. In that case afterFirstLayout raises
		// resume instead of the posted ResumeMessage.
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume that holds the activity weakly. It checks twice that the activity is still
     * current, before and after unpausing, so a quick pause or a newer instance drops it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			gestionegruppi mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (gestionegruppi) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // Passes the result to processBA; the hook gets only the two codes, not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which maps to _globals below.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per requested permission, each with its name and
        // whether it was granted.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
               o = new Object[] {permissions[i], true};
            else
               o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

public static void  initializeProcessGlobals() {
		try {
	        // Looks up main by the application package name and invokes its
	        // initializeProcessGlobals. Any failure is rethrown unchecked, so creation stops.
	        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
/**
 * Switches both edit fields between editable (true) and read-only (false).
 */
public static String  _seteditable(boolean _abilita) throws Exception{
if (_abilita) { 
mostCurrent._edt_codice.setEnabled(true);
mostCurrent._edt_descrizione.setEnabled(true);
 }else {
mostCurrent._edt_codice.setEnabled(false);
mostCurrent._edt_descrizione.setEnabled(false);
 };
return "";
}
/**
 * Loads the layout named Gest_Gruppi, whose views fill the wrapper fields, then sets browse mode
 * and builds the list. The list is configured with the row height, column count and widths
 * computed in _globals. It is sized to the activity width and the panel height, and _loadgroups
 * then starts the remote read.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Gest_Gruppi",mostCurrent.activityBA);
mostCurrent._keyboard.Initialize("IME");
_seteditable(false);
_attiva_bottoni(true);
mostCurrent._btn_uscita.setEnabled(true);
mostCurrent._ulv.Initialize(mostCurrent.activityBA,(byte) (0),(int) (0),"","ULV");
mostCurrent._ulv.FastScroller(true);
mostCurrent._ulv.setDividerHeight((int) (4));
// Selection mode 1 is the mode under which _ulv_cellclick and the IsSelected highlight in the row
// filler are used.
mostCurrent._ulv.setSelectionMode(1);
mostCurrent._ulv.SetLoadImageCallbacks("","Bmp_CustomLoad","","");
// Registers the row layout named ROW. Each row is built by _cell_rowlayoutcreator and filled by
// _cell_rowcontentfiller, with gray borders of width _borderwidth.
mostCurrent._ulv.AddRowLayout("ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",_rowheight,(byte) (_nb_col),_columnwidths,_borderwidth,Common.Colors.Gray,true);
mostCurrent._pnllista.AddView((android.view.View)(mostCurrent._ulv.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._pnllista.getHeight());
_loadgroups();
return "";
}
/**
 * Back hides the keyboard and finishes, returning true so HandleKeyDelayed does not call finish
 * again. Every other key returns false and gets default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
if (true) return true;
 }else {
if (true) return false;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * true selects browse mode (new, edit, delete and exit shown). false selects edit mode (save,
 * cancel, the two clear buttons and the keyboard button shown). Exit is visible in both.
 */
public static String  _attiva_bottoni(boolean _ro) throws Exception{
if (_ro) { 
mostCurrent._btn_nuovo.setVisible(true);
mostCurrent._btn_modifica.setVisible(true);
mostCurrent._btn_save.setVisible(false);
mostCurrent._btn_annulla.setVisible(false);
mostCurrent._btn_annulla.setVisible(false);
mostCurrent._btn_cancella.setVisible(true);
mostCurrent._btn_cancella.setVisible(true);
mostCurrent._btn_uscita.setVisible(true);
mostCurrent._btn_cancella_descrizione.setVisible(false);
mostCurrent._btn_cancella_codice.setVisible(false);
mostCurrent._btn_keyboard.setVisible(false);
 }else {
mostCurrent._btn_annulla.setVisible(true);
mostCurrent._btn_annulla.setVisible(true);
mostCurrent._btn_cancella.setVisible(false);
mostCurrent._btn_cancella.setVisible(false);
mostCurrent._btn_modifica.setVisible(false);
mostCurrent._btn_save.setVisible(true);
mostCurrent._btn_nuovo.setVisible(false);
mostCurrent._btn_uscita.setVisible(true);
mostCurrent._btn_cancella_descrizione.setVisible(true);
mostCurrent._btn_cancella_codice.setVisible(true);
mostCurrent._btn_keyboard.setVisible(true);
 };
return "";
}
public static String  _clearedittexts() throws Exception{
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Leaves edit mode without saving and restores the fields from the cursor. After a cancelled new
 * entry the last row is shown; after a cancelled edit the row in _id_row is shown again. With an
 * empty table the fields keep what was typed.
 */
public static String  _btn_annulla_click() throws Exception{
mostCurrent._ulv.RequestFocus();
_seteditable(false);
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
_attiva_bottoni(true);
if (_flg_nuovoarticolo) { 
if (mostCurrent._main._cursorone.getRowCount()>0) { 
_showrecord((int) (mostCurrent._main._cursorone.getRowCount()-1));
 };
 };
if (_flg_nuovoarticolo==false && mostCurrent._main._cursorone.getRowCount()>0) { 
_showrecord(_id_row);
 };
_flg_modifica = false;
_flg_nuovoarticolo = false;
return "";
}
public static String  _btn_back_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Asks for confirmation and sends a delete by _id_gruppo to the remote write page. The local row
 * is removed only when _jobdone handles the CancellaGruppo reply.
 */
public static String  _btn_cancella_click() throws Exception{
int _s1 = 0;
// nothing left to delete
if (mostCurrent._main._cursorone.getRowCount()==0) { 
if (true) return "";};
// Positions the cursor on the selected row so the dialog shows that group's description.
mostCurrent._main._cursorone.setPosition(_id_row);
_s1 = mostCurrent._dialogs.MsgBox("<B>S</B>ei <B>S</B>icuro ?","Posso <TT> Cancellare il gruppo : </TT>  <Font Color=#A5A564> <BR/> "+mostCurrent._main._cursorone.GetString("DESCRIZIONE")+"</Font> <BR/><H1> Confermi ?</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
// Only a negative answer cancels; every other response goes ahead with the delete.
if (_s1==Common.DialogResponse.NEGATIVE) { 
if (true) return "";};
_sqlquery = "delete from gruppi_merceologici where ID="+BA.NumberToString(_id_gruppo);
Common.LogImpl("150069513","cancellato id"+BA.NumberToString(_id_gruppo),0);
_execute_remote_query(mostCurrent._main._page_write,_sqlquery,"CancellaGruppo");
return "";
}
/**
 * Clears the code field and opens the keyboard on it.
 */
public static String  _btn_cancella_codice_click() throws Exception{
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
mostCurrent._keyboard.ShowKeyboard((android.view.View)(mostCurrent._edt_codice.getObject()));
return "";
}
/**
 * Clears the description field and opens the keyboard on it.
 */
public static String  _btn_cancella_descrizione_click() throws Exception{
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
mostCurrent._keyboard.ShowKeyboard((android.view.View)(mostCurrent._edt_descrizione.getObject()));
return "";
}
public static String  _btn_gestione_click() throws Exception{
return "";
}
public static String  _btn_keyboard_click() throws Exception{
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * Enters edit mode on the selected record. While _flg_modifica is set, list clicks do not change
 * the selection.
 */
public static String  _btn_modifica_click() throws Exception{
_flg_modifica = true;
_seteditable(true);
_attiva_bottoni(false);
_flg_nuovoarticolo = false;
// remember which record is being edited
_id_modificato = _id_gruppo;
return "";
}
/**
 * Enters edit mode with empty fields. The flag makes save send an insert and makes cancel return
 * to the last row.
 */
public static String  _btn_nuovo_click() throws Exception{
_clearedittexts();
_seteditable(true);
_attiva_bottoni(false);
_flg_nuovoarticolo = true;
mostCurrent._keyboard.ShowKeyboard((android.view.View)(mostCurrent._edt_codice.getObject()));
return "";
}
/**
 * Validates, confirms and sends either an insert (new entry) or an update of _id_modificato to the
 * remote write page. The screen stays in edit mode until _jobdone handles the reply.
 */
public static String  _btn_save_click() throws Exception{
String _codice_sql = "";
String _descrizione_sql = "";
int _s1 = 0;
mostCurrent._ulv.RequestFocus();
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
// The description must have at least one character; an empty code is accepted.
if (mostCurrent._edt_descrizione.getText().length()<1) { 
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Errore.","Inserire Descrizione");
mostCurrent._edt_descrizione.RequestFocus();
if (true) return "";
 };
_s1 = mostCurrent._dialogs.MsgBox("<B>R</B>egistrazione <B>G</B>ruppo.","<TT>  </TT> <Font Color=#A5A564>  </Font> <BR/><H1> Confermi ?</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_s1==Common.DialogResponse.NEGATIVE) { 
if (true) return "";};
_codice_sql = mostCurrent._edt_codice.getText();
_descrizione_sql = mostCurrent._edt_descrizione.getText();
// A new group also gets main's company ID. The local ID comes later from the ESITO value in the
// server reply.
if (_flg_nuovoarticolo) { 
_sqlquery = "insert into gruppi_merceologici (CODICE,DESCRIZIONE,ID_AZIENDA) values ('";
_sqlquery = _sqlquery+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,_codice_sql)+"','"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,_descrizione_sql)+"',"+BA.NumberToString(mostCurrent._main._id_azienda)+")";
_execute_remote_query(mostCurrent._main._page_write,_sqlquery,"NuovoGruppo");
 }else {
_sqlquery = "update gruppi_merceologici set CODICE='"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,_codice_sql)+"',DESCRIZIONE='"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,_descrizione_sql)+"'"+" WHERE ID="+BA.NumberToString(_id_modificato);
_execute_remote_query(mostCurrent._main._page_write,_sqlquery,"VariaGruppo");
 };
return "";
}
public static String  _btn_uscita_click() throws Exception{
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
}
/**
 * Deletes the group locally by ID and requeries the cursor in description order. Row indexes after
 * the deleted row therefore shift down by one. When the table becomes empty, the fields are
 * cleared and an empty-archive message is shown.
 */
public static String  _deletegroup(long _idgroup) throws Exception{
_sqlquery = "delete from gruppi_merceologici where ID="+BA.NumberToString(_idgroup);
mostCurrent._main._sqlconnection.ExecNonQuery(_sqlquery);
mostCurrent._main._cursorone.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM gruppi_merceologici ORDER BY DESCRIZIONE")));
if (mostCurrent._main._cursorone.getRowCount()==0) { 
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"),BA.ObjectToCharSequence(""),processBA);
 };
return "";
}
/**
 * Fills one list cell. The cursor row is position plus offset, and rows at or past the cursor's
 * row count are left unfilled. For example, with 3 rows and offset 0, positions 0 to 2 are filled
 * and position 3 is skipped. The cell's first view must be a panel whose views 0 and 1 are the
 * code and description labels.
 */
public static String  _cell_rowcontentfiller(long _itemid,String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _cellpanel,byte _offset,int _position) throws Exception{
int _row = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _l1 = null;
anywheresoftware.b4a.objects.LabelWrapper _l2 = null;
_row = 0;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(_cellpanel.GetView((int) (0)).getObject()));
_row = _position;
if (_position+_offset<mostCurrent._main._cursorone.getRowCount()) { 
_l1 = new anywheresoftware.b4a.objects.LabelWrapper();
_l2 = new anywheresoftware.b4a.objects.LabelWrapper();
_l1.setObject((android.widget.TextView)(_p.GetView((int) (0)).getObject()));
_l2.setObject((android.widget.TextView)(_p.GetView((int) (1)).getObject()));
// This moves the shared cursor. Code that reads the cursor after the list redraws must position it
// again, as the click and show handlers do.
mostCurrent._main._cursorone.setPosition((int) (_row+_offset));
_l1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
_l2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("DESCRIZIONE")));
// The selected row gets a light blue background and the others white.
if (mostCurrent._ulv.IsSelected(_position)==true) { 
_p.setColor(Common.Colors.ARGB((int) (255),(int) (229),(int) (244),(int) (247)));
 }else {
_p.setColor(Common.Colors.White);
 };
 };
return "";
}
/**
 * Every cell loads the same layout, named Cell_gruppi; the filler relies on its view structure.
 */
public static String  _cell_rowlayoutcreator(String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _cellpanel,byte _cellindex) throws Exception{
_cellpanel.LoadLayout("Cell_gruppi",mostCurrent.activityBA);
return "";
}
public static String  _edt_codice_enterpressed() throws Exception{
return "";
}
public static String  _edt_codice_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
public static String  _edt_descrizione_enterpressed() throws Exception{
return "";
}
public static String  _edt_descrizione_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
/**
 * Posts the query text to the given page as a new httpjob. The job name is what _jobdone switches
 * on, and getObject passes this class as the job's target.
 */
public static String  _execute_remote_query(String _page,String _query,String _jobname) throws Exception{
jet.server2.httpjob _j = null;
_j = new jet.server2.httpjob();
_j._initialize(processBA,_jobname,getObject());
_j._poststring(_page,_query);
return "";
}
/**
 * Creates the view wrappers, which LoadLayout then binds, and computes the list geometry. With
 * _nb_col at 1 and an activity 1080 pixels wide, _columnwidth is 100% of the width, 1080, and
 * _columnwidths is [1080]. At density 2 the 50 dip row height becomes 100 pixels and the 1 dip
 * border 2 pixels.
 */
public static String  _globals() throws Exception{
mostCurrent._keyboard = new anywheresoftware.b4a.objects.IME();
mostCurrent._ulv = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
mostCurrent._dialogs = new flm.b4a.betterdialogs.BetterDialogs();
mostCurrent._btn_back = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_aggiungi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnllista = new anywheresoftware.b4a.objects.PanelWrapper();
_columnwidth = (float) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)/(double)_nb_col);
_rowheight = Common.DipToCurrent((int) (50));
_columnwidths = new int[_nb_col];
// every column gets the same width
{
final int step6 = 1;
final int limit6 = (int) (_nb_col-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_columnwidths[_i] = (int) (_columnwidth);
 }
};
_borderwidth = Common.DipToCurrent((int) (1));
mostCurrent._btn_uscita = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_nuovo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_modifica = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_cancella = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_save = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_keyboard = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_cancella_descrizione = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_cancella_codice = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_annulla = new anywheresoftware.b4a.objects.ButtonWrapper();
// Resets the selection state and the edit flags for every new instance.
_flg_nuovoarticolo = false;
_flg_modifica = false;
_id_sqlite = (int) (0);
_id_modificato = (int) (0);
_id_gruppo = (int) (0);
_id_row = (int) (0);
mostCurrent._edt_codice = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_descrizione = new de.amberhome.objects.FloatlabelEditTextWrapper();
return "";
}
/**
 * Inserts the group locally under the ID chosen by the server, taking code and description from
 * the edit fields with bound parameters. It returns the last inserted row id as a string and
 * requeries the cursor in description order.
 */
public static String  _insertgroup(long _id_group) throws Exception{
int _lastid = 0;
List _args = null;
_sqlquery = "Insert into gruppi_merceologici (ID,CODICE,DESCRIZIONE) values ";
_sqlquery = _sqlquery+"( ?,";
_sqlquery = _sqlquery+" ?";
_sqlquery = _sqlquery+",?";
_sqlquery = _sqlquery+") ";
_args = new List();
_args.Initialize();
_args.Add((Object)(_id_group));
_args.Add((Object)(mostCurrent._edt_codice.getText()));
_args.Add((Object)(mostCurrent._edt_descrizione.getText()));
mostCurrent._main._sqlconnection.ExecNonQuery2(_sqlquery,_args);
// The single result comes back as text, so it is parsed as a double and cast to int.
_lastid = (int) (Double.parseDouble(mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT last_insert_rowid() FROM gruppi_merceologici")));
mostCurrent._main._cursorone.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM gruppi_merceologici ORDER BY DESCRIZIONE")));
if (true) return BA.NumberToString(_lastid);
return "";
}
/**
 * Handles every remote reply. An unsuccessful job yields an empty reply. A reply containing
 * connection_ko marks the job failed, and a reply equal to query_ko shows a read error. Otherwise
 * the JSON is dispatched by job name: read, delete, insert and update.
 */
public static String  _jobdone(jet.server2.httpjob _job) throws Exception{
String _reply = "";
Regex.MatcherWrapper _matcher = null;
JSONParser _parser = null;
Map _m = null;
List _l2 = null;
int _esito = 0;
int _id_sqlite_prec = 0;
_reply = "";
if (_job._success) { 
_reply = _job._getstring();};
_matcher = new Regex.MatcherWrapper();
_matcher = Regex.Matcher("connection_ko",_reply);
// generic connection error reported by the server
if (_matcher.Find()) { 
_job._success = false;
 };
if (_reply.equals("query_ko")) { 
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Errore lettura Gruppi merceologici.","Verificare");
_job._release();
 }else {
if (_job._success) { 
_parser = new JSONParser();
_m = new Map();
_parser.Initialize(_reply);
Common.LogImpl("150921494","Job.JobName = "+_job._jobname,0);
// Index 0 to 3 follows the order of the names. A job with any other name matches no case and only
// reaches the closing dismiss and release.
switch (BA.switchObjectToInt(_job._jobname,"leggi_gruppi","CancellaGruppo","NuovoGruppo","VariaGruppo")) {
case 0: {
_items_gruppi = _parser.NextArray();
try { // replace the local copy with the groups read from the server
// The local table is emptied only when a first query returns a value, then refilled row by row.
// Each field passes through _get_valore with the number given in the call.
if (mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT * FROM gruppi_merceologici")!= null) { 
mostCurrent._main._sqlconnection.ExecNonQuery("DELETE from gruppi_merceologici");
 };
{
final int step37 = 1;
final int limit37 = (int) (_items_gruppi.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit37 ;_i = _i + step37 ) {
_m.setObject((Map.MyMap)(_items_gruppi.Get(_i)));
_sqlquery = "INSERT INTO gruppi_merceologici (ID,CODICE,DESCRIZIONE) values ";
_sqlquery = _sqlquery+"(";
_sqlquery = _sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("ID"))),(int) (2))+",";
_sqlquery = _sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("CODICE"))),(int) (1))+",";
_sqlquery = _sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_m.Get((Object)("DESCRIZIONE"))),(int) (1));
_sqlquery = _sqlquery+")";
mostCurrent._main._sqlconnection.ExecNonQuery(_sqlquery);
 }
};
_job._release();
// Rebuilds the list and the fields from the refreshed local table; an empty array leads to the
// empty-archive message.
_read_data();
 } 
       catch (Exception e50) {
			processBA.setLastException(e50);
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),BA.ObjectToCharSequence("Errore caricamento gruppi"),processBA);
 };
 break; }
case 1: {
_l2 = new List();
_l2 = _parser.NextArray();
// An empty array or an ESITO equal to the string -1 means the server refused. The job is released
// and the method returns early, so the closing dismiss and release are skipped.
if (_l2.getSize()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare il gruppo"),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_m.setObject((Map.MyMap)(_l2.Get((int) (0))));
if ((_m.Get((Object)("ESITO"))).equals((Object)("-1"))) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare il gruppo"),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 }else {
_esito = (int) (BA.ObjectToNumber(_m.Get((Object)("ESITO"))));
// Keeps the deleted row's index to pick which record to show next.
_id_sqlite_prec = _id_row;
_deletegroup(_id_gruppo);
mostCurrent._ulv.RemoveItemAt(_id_row);
// nothing left to show
if (_id_sqlite_prec==0 && mostCurrent._main._cursorone.getRowCount()==0) { 
_job._release();
if (true) return "";
 };
// If the deleted row was the last one, the previous row is shown. For example, with rows 0 to 2,
// deleting row 2 leaves 2 rows, so 2 is above the new last index 1 and row 1 is shown. Deleting
// row 0 of 3 shows the new row 0.
if (_id_sqlite_prec>mostCurrent._main._cursorone.getRowCount()-1) { 
_id_sqlite_prec = (int) (mostCurrent._main._cursorone.getRowCount()-1);
 };
_showrecord(_id_sqlite_prec);
 };
 break; }
case 2: {
_l2 = new List();
_l2 = _parser.NextArray();
if (_l2.getSize()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inserire il Gruppo"),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_m.setObject((Map.MyMap)(_l2.Get((int) (0))));
// An ESITO equal to the string -1 means the insert was refused; any other value is taken as the
// new group's ID.
if ((_m.Get((Object)("ESITO"))).equals((Object)("-1"))) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inserire il Gruppo"),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 }else {
_esito = (int) (BA.ObjectToNumber(_m.Get((Object)("ESITO"))));
// Adds the group locally under the server's ID, leaves edit mode and rebuilds the list. After the
// rebuild the first row is selected again.
_insertgroup(_esito);
_flg_nuovoarticolo = false;
_seteditable(false);
_attiva_bottoni(true);
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
_job._release();
_read_data();
 };
 break; }
case 3: {
_l2 = new List();
_l2 = _parser.NextArray();
if (_l2.getSize()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare il Gruppo"),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_m.setObject((Map.MyMap)(_l2.Get((int) (0))));
// An ESITO equal to the string -1 means the update was refused. Otherwise the local row is updated
// with the current field text.
if ((_m.Get((Object)("ESITO"))).equals((Object)("-1"))) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare il Gruppo"),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_flg_modifica = false;
_updategroup(_id_modificato);
// the edited group may have moved in the description order: follow it
_id_row = mostCurrent._funzioni._rowbyid(mostCurrent.activityBA,_id_modificato,_id_row);
_seteditable(false);
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
_attiva_bottoni(true);
// Redraws the rows from the requeried cursor without rebuilding the items.
mostCurrent._ulv.RefreshContent();
 break; }
}
;
 }else {
// A failed job, with no or a connection_ko reply, shows the read error whatever the job name.
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Errore lettura Gruppi merceologici.","Verificare");
 };
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
_job._release();
 };
return "";
}
/**
 * Shows a progress dialog, which _jobdone dismisses, and requests the company's groups sorted by
 * description as job leggi_gruppi.
 */
public static String  _loadgroups() throws Exception{
mostCurrent._funzioni._showprogressdialog(mostCurrent.activityBA,"Caricamento dati.","Attendere prego...");
_execute_remote_query(mostCurrent._main._page_read,"SELECT * FROM gruppi_merceologici WHERE ID_AZIENDA = "+BA.NumberToString(mostCurrent._main._id_azienda)+" order BY DESCRIZIONE","leggi_gruppi");
return "";
}
/**
 * Moves to cursor row i, records it as the selected row and reads its ID into _id_gruppo, then
 * loads code and description into the fields. The caller must pass an index between 0 and row
 * count minus 1.
 */
public static String  _showrecord(int _i) throws Exception{
mostCurrent._main._cursorone.setPosition(_i);
_id_sqlite = _i;
_id_row = _i;
_id_gruppo = mostCurrent._main._cursorone.GetInt("ID");
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("DESCRIZIONE")));
return "";
}
/**
 * Puts the screen into edit mode for a new group, like _btn_nuovo_click.
 */
public static String  _nuovoarticolo(int _ulvitem) throws Exception{
_clearedittexts();
_seteditable(true);
_attiva_bottoni(false);
mostCurrent._keyboard.ShowKeyboard((android.view.View)(mostCurrent._edt_codice.getObject()));
_flg_nuovoarticolo = true;
return "";
}
/**
 * Sets the process-wide values; _nb_col set here to 1 later drives the column sizing in _globals.
 */
public static String  _process_globals() throws Exception{
_sqlquery = "";
_items_gruppi = new List();
_nb_col = (int) (1);
return "";
}
/**
 * Rebuilds the list from the local table, one item per cursor row with the row index as item id.
 * With rows it selects row 0 and loads its ID, code and description; with none it shows the
 * empty-archive message and leaves the fields unchanged.
 */
public static String  _read_data() throws Exception{
mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
mostCurrent._main._cursorone.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM gruppi_merceologici ORDER BY DESCRIZIONE")));
if (mostCurrent._main._cursorone.getRowCount()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"),BA.ObjectToCharSequence(""),processBA);
 }else {
{
final int step6 = 1;
final int limit6 = (int) (mostCurrent._main._cursorone.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
mostCurrent._main._cursorone.setPosition(_i);
Common.LogImpl("150790409",mostCurrent._main._cursorone.GetString("DESCRIZIONE")+" "+BA.NumberToString(mostCurrent._main._cursorone.GetInt("ID")),0);
// The item id equals the cursor row index, which keeps list positions and _id_row interchangeable.
mostCurrent._ulv.AddItem("ROW",_i);
 }
};
// preselect the first row
mostCurrent._ulv.SetSelected((int) (0),true);
_id_row = (int) (0);
mostCurrent._main._cursorone.setPosition((int) (0));
_id_gruppo = (int) (mostCurrent._main._cursorone.GetInt("ID"));
Common.LogImpl("150790416","Read Data "+BA.NumberToString(_id_gruppo),0);
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("DESCRIZIONE")));
 };
return "";
}
/**
 * A click selects that row by list index, which equals the cursor row, and loads its ID and
 * fields.
 */
public static String  _ulv_cellclick(long _itemid,byte _cellindex,int _index,anywheresoftware.b4a.objects.PanelWrapper _cellpanel) throws Exception{
// selection is ignored while a record is being edited
if (_flg_modifica==false) { 
_id_row = _index;
mostCurrent._main._cursorone.setPosition(_index);
_id_gruppo = (int) (mostCurrent._main._cursorone.GetInt("ID"));
Common.LogImpl("150724869","click :"+BA.NumberToString(_id_gruppo),0);
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("DESCRIZIONE")));
 };
return "";
}
/**
 * Updates code and description of the given ID locally with bound parameters, then requeries in
 * description order. Because of the new order, the edited row can move to a different index, which
 * _jobdone follows.
 */
public static String  _updategroup(long _id_group) throws Exception{
List _args = null;
_sqlquery = "UPDATE gruppi_merceologici ";
_sqlquery = _sqlquery+"  set CODICE  =?";
_sqlquery = _sqlquery+", DESCRIZIONE =?";
_sqlquery = _sqlquery+" where ID="+BA.NumberToString(_id_group);
_args = new List();
_args.Initialize();
_args.Add((Object)(mostCurrent._edt_codice.getText()));
_args.Add((Object)(mostCurrent._edt_descrizione.getText()));
mostCurrent._main._sqlconnection.ExecNonQuery2(_sqlquery,_args);
mostCurrent._main._cursorone.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM gruppi_merceologici ORDER BY DESCRIZIONE")));
Common.LogImpl("151052551",BA.NumberToString(mostCurrent._main._cursorone.getRowCount()),0);
return "";
}
/**
 * Shows the record at the given list index in browse mode.
 */
public static String  _variaarticolo(long _ulvitem) throws Exception{
_showrecord((int) (_ulvitem));
_seteditable(false);
_attiva_bottoni(true);
return "";
}

	/**
	 * Runs activity_keypress for a key code, either posted, for Back, or called directly. A null
	 * or true result counts as handled. A false result on Back finishes the activity; a false
	 * result on any other key returns false so the default handling runs.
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
