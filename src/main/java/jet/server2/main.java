/*
 * Runs the login screen of the app on the BA event runtime. Android lifecycle, key, menu and
 * permission callbacks are turned into named events such as activity_create and activity_resume,
 * raised through processBA, which calls the static underscore methods below by name. Process-wide
 * state lives in static fields that _process_globals sets once per process and other screens read;
 * the per-screen view wrappers are rebuilt by _globals before each layout load. A login is a chain
 * of HTTP POST jobs. Each finished job lands in _jobdone, which checks the returned record, may
 * save credentials to the setup ini file, and opens the main menu. The local database is copied
 * from assets when missing or outdated.
 */
package jet.server2;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.materialdialogs.MaterialDialogWrapper;
import de.amberhome.objects.FloatlabelEditTextWrapper;
import de.amberhome.objects.appcompat.ACButtonWrapper;
import de.amberhome.objects.appcompat.ACCheckBoxWrapper;
import de.donmanfred.b4a.MySQL;
import de.joehil.b4a.jhwifi.JHwifi;

import flm.b4a.betterdialogs.BetterDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance that is currently in the foreground. onCreate and onResume set it and onPause
	 * clears it, so the static handlers that reach views through it run only while a screen is
	 * active.
	 */
	public static main mostCurrent;
	/**
	 * Set to true by WaitForLayout once the layout has a real size, and reset by every onCreate.
	 * It makes afterFirstLayout run once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed to that
	 * event as its first-time argument.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the process globals of every module are initialised
     * once per process, not once per activity instance.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Runtime context shared by the whole process. It is created by the first onCreate and reused
	 * when the activity is recreated.
	 */
	public static BA processBA;
	/**
	 * Runtime context for this instance only. It stays null until afterFirstLayout, which is how
	 * onResume knows that creation is still pending.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Filled by addMenuItem during activity_create and read by onCreateOptionsMenu; it stays null
	 * when no item is added.
	 */
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
	/**
	 * Weak reference to an instance that was paused without finishing. The next onCreate finishes
	 * it so that only one main instance remains.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * Caches whether an activity_keypress handler exists. Null means it has not been looked up
	 * yet; the same holds for the key-up flag below.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;

/**
 * Set by _checkdatabaseupdate and read by _start_connessioni to decide whether the bundled
 * database replaces the local copy.
 */
public static boolean _aggiorna_database = false;
public static String _encodedlabelone = "";
public static RuntimePermissions _runtimepermissions = null;
/**
 * Compared with _currentdbversion in _checkdatabaseupdate. It is also written under setup key 9
 * when the database is copied, and as part of the first-run defaults.
 */
public static String _expecteddbversion = "";
public static String _dbfilename = "";
public static String _dbdirectory = "";
public static stringfunctions _stringhelper = null;
public static MySQL _mysqlhelper = null;
/**
 * Local database handle. _start_connessioni opens it after making sure the file exists, and the
 * exit confirmation closes it.
 */
public static SQL _sqlconnection = null;
public static SQL.CursorWrapper _cursorone = null;
public static SQL.CursorWrapper _cursorstampa = null;
public static String _ip_server = "";
public static boolean _sqlopened = false;
public static boolean _flgmysql_connesso = false;
public static String _wifi_ssid = "";
public static String _nome_server = "";
public static String _utente_server = "";
public static String _password_server = "";
public static String _currentdbversion = "";
public static int _scala_testo = 0;
/**
 * The _par_ values mirror entries of configorderserver.ini. A remembered login saves them under
 * keys 2 to 8, in this order: company id, user id, user name, password, company code, remember
 * flag and order email.
 */
public static String _par_id_azienda = "";
public static String _par_id_utente = "";
public static String _par_nomeutente = "";
public static String _par_password = "";
public static String _par_codiceazienda = "";
/**
 * The string "1" means credentials were remembered. activity_create then pre-fills the login
 * fields from the _par_ values.
 */
public static String _par_flgcredenzia = "";
public static String _azienda_load_email = "";
public static String _savedemail = "";
public static int _stampa_automatica = 0;
public static int _countersix = 0;
public static int _counterseven = 0;
public static int _ordini_web = 0;
public static int _ordini_tavoli = 0;
public static int _ricezione_ordini = 0;
public static int _cancella_comanda = 0;
public static int _pendingintfour = 0;
public static int _flg_uscita_menu_default = 0;
public static String _id_palmare = "";
public static String _pendingtextone = "";
public static String _pendingtexttwo = "";
public static String _pendingtextthree = "";
public static String _pendingtextfour = "";
public static String _pendingtextfive = "";
public static int _pendingintfive = 0;
public static int _pendingintsix = 0;
public static int _pendingintseven = 0;
/**
 * Set when the user confirms exit. If the screen resumes with it still set, _activity_resume stops
 * the service and leaves the application.
 */
public static boolean _flg_uscita = false;
//ESC/POS printer command sequences
public static String _fontnormal = "";
public static String _fontdetail = "";
public static String _printcmddoublewidth = "";
public static String _fontlarge = "";
public static String _fontheader = "";
public static String _printcmdextra = "";
public static String _fontnormal57 = "";
public static String _fonttitle57 = "";
public static String _printcmdsmalldoublewidth = "";
public static String _printcmdsmalldoubleheight = "";
public static String _printcmdsmalldoublesize = "";
public static String _fonttitle = "";
public static String _printcmdreverseon = "";
public static String _printcmdreverseoff = "";
public static String _printcmdreverseon2 = "";
public static String _printcmdreverseoff2 = "";
/**
 * The byte sequences below are built from character codes in _process_globals and are concatenated
 * into printed text by other screens.
 */
public static String _printcmdinit = "";
public static List _printerlineslist = null;
/**
 * Starts at 7 in _process_globals and is replaced by the company id from the login record.
 */
public static int _id_azienda = 0;
/**
 * Becomes 10 when the login record carries no MAX_QRCODE value.
 */
public static int _max_qrcode = 0;
public static String _pwd_default = "";
public static String _desc_default = "";
public static int _tipopwd_default = 0;
public static int _tiposcadposto_default = 0;
/**
 * The five endpoints below get defaults in _process_globals. _attemptlogin replaces all five
 * before it sends the login request, and a demo login record can replace them again.
 */
public static String _page_read = "";
public static String _page_write = "";
public static String _page_write_trans = "";
public static String _page_img_update = "";
public static String _page_login = "";
public static CanvasWrapper.BitmapWrapper _imagebitmap = null;
public static CanvasWrapper.BitmapWrapper _defaultimage = null;
public static Phone.PhoneVibrate _phonevibrator = null;
public static int _numberbufferzero = 0;
public static int _numberbufferone = 0;
public static String _textbuffertwo = "";
public static MaterialDialogWrapper _materialdialog = null;
public static String _scannedbarcode = "";
/**
 * Both flags are cleared before each login attempt and set to true only after the seat defaults
 * have been read from a successful login record.
 */
public static boolean _defaultsloadedflag = false;
public static boolean _defaultsloadedflag2 = false;
public static SQL.CursorWrapper _cursorthree = null;
public static SQL.CursorWrapper _cursorfour = null;
public static int[] _intarrayone = null;
public static int[] _intarraytwo = null;
public static List _listbufferone = null;
public static List _listbuffertwo = null;
public static CanvasWrapper.BitmapWrapper _filterbitmapthree = null;
public static CanvasWrapper.BitmapWrapper _filterbitmapeight = null;
public static List _items_categorie = null;
public static List _items_articoli = null;
public static SQL.CursorWrapper _cursorfive = null;
public static RuntimePermissions _runtimepermissionstwo = null;
public static String _textholdera = "";
public static String _textholderb = "";
public static boolean _flgstampante_connessa = false;
public static boolean _flagfour = false;
public static boolean _flagfive = false;
/**
 * 1 when the demo checkbox was checked at the last login attempt, otherwise 0.
 */
public static int _par_flgdemo = 0;
public static boolean _flb_boot = false;
/**
 * True once the debug endpoint set is in use. This happens either through _attemptlogin or through
 * the demo marker in the login record.
 */
public static boolean _flg_demo = false;
public static int _par_ncopie = 0;
public static int _par_linguadefault = 0;
/**
 * Index of the tip to show again on resume. A value of -1 means no tip is pending; _tips_onhide
 * resets it to -1.
 */
public static int _tipindex = 0;
/**
 * POST body of the login request: the user name directly followed by the password.
 */
public static String _logincredentials = "";
/**
 * User id taken from the chekUtente result. Later steps use it to build the chekAbilitato query
 * and the last-access update.
 */
public static int _tmp_idutente = 0;
public static SQL.CursorWrapper _cursor = null;
public static SQL.CursorWrapper _cursorcategorie = null;
public static SQL.CursorWrapper _cursorfornitori = null;
public static SQL.CursorWrapper _cursorgruppi = null;
public static SQL.CursorWrapper _cursorarticoli = null;
public static SQL.CursorWrapper _mcurs = null;
public static List _selectedsuppliers = null;
public static List _selectedgroups = null;
public static int _stamp80mmenabled = 0;
public static int _stamptaglierinaenabled = 0;
public static String _selectedprintername = "";
public static String _selectedprinteraddress = "";
public static boolean _unprintedpending = false;
public static boolean _isadmin = false;
public static boolean _canmanagecategories = false;
public static String _appversion = "";
public static int _checkordiniauto = 0;
public static int _layoutmode = 0;
public Common __c = null;
public List _listone = null;
public Map _lookupmapone = null;
public Map _lookupmaptwo = null;
public ButtonWrapper _button1 = null;
public ButtonWrapper _btnfine = null;
public ButtonWrapper _btnsetup = null;
public CompoundButtonWrapper.CheckBoxWrapper _dialogcheckbox = null;
public ButtonWrapper _sendbutton = null;
public BetterDialogs _betterdialogs = null;
public CompoundButtonWrapper.CheckBoxWrapper _passwordcheckbox = null;
public LabelWrapper _lblversione = null;
public ACCheckBoxWrapper _chbricorda = null;
public ACCheckBoxWrapper _chbdemo = null;
public ACButtonWrapper _btnesci = null;
public ACButtonWrapper _btnrecupera = null;
public ACButtonWrapper _btnaccedi = null;
public FloatlabelEditTextWrapper _edtuser = null;
public FloatlabelEditTextWrapper _edtpassword = null;
public IME _ime = null;
public ACCheckBoxWrapper _remembercheckbox = null;
public FloatlabelEditTextWrapper _edtcodazienda = null;
public FloatlabelEditTextWrapper _edt_descrizione = null;
public FloatlabelEditTextWrapper _edt_codice = null;
public ImageViewWrapper _imageview1 = null;
public ScrollViewWrapper _scrollviewmain = null;
public PanelWrapper _mainpanel = null;
/**
 * Tip overlay helper. activity_create initialises it and _showtips refills it each time tips are
 * requested.
 */
public dotips _tipshelper = null;
public SpinnerWrapper _tipsspinner = null;
public ButtonWrapper _tipsbutton = null;
public PanelWrapper _tipspanel = null;
public LabelWrapper _tipslabel = null;
public ButtonWrapper _btn_guida = null;
public menuprincipale _menuprincipale = null;
public modificacategorie _modificacategorie = null;
public fotocamera _fotocamera = null;
public modificaarticolo _modificaarticolo = null;
public gestionearticoli _gestionearticoli = null;
public setupmenu _setupmenu = null;
public checkordini _checkordini = null;
public setup _setup = null;
public ordini _ordini = null;
public ordineshow _ordineshow = null;
public dateutils _dateutils = null;
public formrisposta _formrisposta = null;
public funzioni _funzioni = null;
public gestionearticoliexpress _gestionearticoliexpress = null;
public gestionecategorie _gestionecategorie = null;
public gestionefornitori _gestionefornitori = null;
public gestionegruppi _gestionegruppi = null;
public gestioneqrcode _gestioneqrcode = null;
public gestioneutentinew _gestioneutentinew = null;
public ordininew _ordininew = null;
public paycash _paycash = null;
public recuperopassword _recuperopassword = null;
public starter _starter = null;

    /**
     * Creates the process runtime on first use, or finishes a stale paused instance. It then sets
     * up a full-screen window with no title and installs an empty BALayout. The real startup is
     * deferred until the layout has been measured.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// A null processBA means this is the first activity creation in the process. The handler
		// methods of this class are registered by name here, and the display density is recorded
		// for dip scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.main");
			processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The runtime treats the screen as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Android requires window features to be requested before setContentView, so this must
		// stay above the layout installation.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// Clears the shared activity context; afterFirstLayout publishes the new one. Until then,
		// code that looks up the current activity context gets none.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is handed to the starter helper. When the helper returns true, the first
        // layout poll is scheduled here 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then fixes its size and runs
	 * afterFirstLayout once. It stops early when that has already happened or no instance is
	 * current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Pins the layout params to the measured pixel size, so views added later are placed
			// against a fixed area.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity runtime context, then runs process globals, screen globals,
	 * activity_create and activity_resume in that order. LoadLayout inside activity_create relies
	 * on the wrappers that _globals has just created.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current during the layout delay; in that case this one
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from 0 for each newly built screen.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised before the normal startup path
        // runs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity and pause this one. The check stops a resume
		// from being raised on a screen that is no longer current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu, so it includes the items added while activity_create ran
        // after the window was already shown.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects menu items declared during activity_create; the list is created on the first add.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button only when a home-click handler exists, and lets a
	 * registered hook replace menu building. Otherwise it adds each collected item with its icon
	 * and its click event. It returns false when there are no items, so no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);            
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is the Android show-as-action "if room" mode, applied only
				        // to items flagged for the bar.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lower-cased with the runtime culture, so the raised name ending in
            // _click matches the lower-case handler names.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the selection; other items
    // go to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else 
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true, so the menu stays displayable after hooks have adjusted it.
 */
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    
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
    /**
     * Forwards focus changes only when a handler exists, which avoids raising an event nobody
     * handles.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's event from the UI thread, with the item title as sender, and always
	 * reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the class that other code passes as the handle of this module, for example to
     * StartActivity and CallSubDelayed.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Raises activity_keypress and interprets the answer. Null or true consumes the key. False on
     * the back key finishes the activity. False on any other key returns false, so Android handles
     * that key. Example: with no tip visible, _activity_keypress returns false for back, and the
     * screen finishes.
     */
    private class HandleKeyDelayed implements Runnable {
    	int keyCode;
    	public void run() {
    		runDirectly(keyCode);
    	}
    	public boolean runDirectly(int keyCode) {
    		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                    return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
    	}
    	
    }
	/**
	 * A hook gets the key first. The handler's existence is looked up only once. On API 18 and
	 * later, the back key is posted to the handler and reported as consumed at once; other keys
	 * are decided synchronously through runDirectly.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
    		if (keyCode == KeyEvent.KEYCODE_BACK &&
    				Build.VERSION.SDK_INT >= 18) {
    			HandleKeyDelayed hk = new HandleKeyDelayed();
    			hk.keyCode = keyCode;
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
    /**
     * Raises activity_keyup when a handler exists. A null or true result consumes the key;
     * otherwise the default handling runs.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
         if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
             return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * setIntent makes later getIntent calls return this newest intent instead of the one that
	 * started the activity.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing before creation has finished or for a stale instance. Otherwise it closes open
     * message boxes, raises activity_pause with whether the activity is finishing, and clears
     * mostCurrent. A pause without finishing keeps a weak reference, so the next onCreate can
     * close this instance.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
        	processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Dropping the reference prevents a later onCreate from finishing an instance that is already
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * During the first creation activityBA is still null, and afterFirstLayout raises the resume
     * itself. Later resumes are posted, so the event runs after Android has finished resuming the
     * activity.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Posted resume event. It is dropped when the instance it was made for is no longer the
      * current one. The check is made both before and after unpausing, because a pause can happen
      * between the two.
      */
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// The runtime routes the result to any pending callback first; hooks are told only the
		// request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
            processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which calls _globals to create fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission. A grant result of 0 is Android's
 * granted value, so the boolean is true only for granted entries. For example, two permissions,
 * one granted, give two events: true and false.
 */
@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
	}
        
    }

       /**
        * Returns true when main or any of the listed screens has a non-null mostCurrent. That
        * field is set between resume and pause, so the result tells whether any of these screens
        * is in the foreground.
        */
       public static boolean isAnyActivityVisible() {
           boolean vis = false;
        vis = vis | (main.mostCurrent != null);
vis = vis | (menuprincipale.mostCurrent != null);
vis = vis | (modificacategorie.mostCurrent != null);
vis = vis | (fotocamera.mostCurrent != null);
vis = vis | (modificaarticolo.mostCurrent != null);
vis = vis | (gestionearticoli.mostCurrent != null);
vis = vis | (setupmenu.mostCurrent != null);
vis = vis | (setup.mostCurrent != null);
vis = vis | (ordini.mostCurrent != null);
vis = vis | (ordineshow.mostCurrent != null);
vis = vis | (formrisposta.mostCurrent != null);
vis = vis | (gestionearticoliexpress.mostCurrent != null);
vis = vis | (gestionecategorie.mostCurrent != null);
vis = vis | (gestionefornitori.mostCurrent != null);
vis = vis | (gestionegruppi.mostCurrent != null);
vis = vis | (gestioneqrcode.mostCurrent != null);
vis = vis | (gestioneutentinew.mostCurrent != null);
vis = vis | (ordininew.mostCurrent != null);
vis = vis | (paycash.mostCurrent != null);
vis = vis | (recuperopassword.mostCurrent != null);
        return vis;}

/**
 * Chooses the endpoint set, validates the input lengths and sends the "login" job; _jobdone
 * handles the reply. The demo set is chosen when the demo box is checked, the company code is
 * "DEMO" in any case, or the server user is "DEMO", and then a notice is shown first. Example: the
 * user "mario" has 5 characters and passes, while "ann" stops with the user-name message and sends
 * nothing.
 */
public static String  _attemptlogin() throws Exception{
if (mostCurrent._chbdemo.getChecked()) { 
_par_flgdemo = 1;
 }else {
_par_flgdemo = 0;
 };
//demo accounts are routed to the debug endpoints
if (_par_flgdemo != 1 && !mostCurrent._chbdemo.getChecked() && !mostCurrent._edtcodazienda.getText().toUpperCase().equals("DEMO") && !_utente_server.toUpperCase().equals("DEMO")) { 
_page_read = "https://ordinix.example/server/controllers/db_read.php";
_page_write = "https://ordinix.example/server/controllers/db_write.php";
_page_write_trans = "https://ordinix.example/server/controllers/db_write_trans.php";
_page_img_update = "https://ordinix.example/server/controllers/img_update.php";
_page_login = "https://ordinix.example/server/controllers/db_login_azienda_v2.php";
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Versione Dimostrativa !"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
_page_read = "https://ordinix.example/server/controllers_debug/db_read.php";
_page_write = "https://ordinix.example/server/controllers_debug/db_write.php";
_page_write_trans = "https://ordinix.example/server/controllers_debug/db_write_trans.php";
_page_img_update = "https://ordinix.example/server/controllers_debug/img_update.php";
_page_login = "https://ordinix.example/server/controllers_debug/db_login_azienda.php";
_flg_demo = true;
 };
// Cleared here so that seat defaults left over from a previous attempt do not count as loaded if
// this one fails.
_defaultsloadedflag = false;
_defaultsloadedflag2 = false;
if (mostCurrent._edtuser.getText().length()<5) { 
funzioni._messaggio_errore(mostCurrent.activityBA,"Inserire il Nome Utente corretto.","Verificare");
 }else if (mostCurrent._edtpassword.getText().length()<5) { 
funzioni._messaggio_errore(mostCurrent.activityBA,"Inserire la Password corretta.","Verificare");
 }else {
funzioni._showprogressdialog(mostCurrent.activityBA,"Verifica Credenziali Amministratore.","Attendere prego...");
// The POST body is the user name and password joined with no separator.
_logincredentials = mostCurrent._edtuser.getText()+""+mostCurrent._edtpassword.getText();
_execute_remote_query(_page_login,_logincredentials,"login");
 };
return "";
}
/**
 * On the first creation only, it checks Play services, loads the icons and writes default setup
 * values if the ini file is missing. On every creation, it reads the setup, loads the "Login"
 * layout, fills or clears the credential fields, opens the local database and prepares the tips
 * helper.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_checkgoogleplayservices();
_defaultsloadedflag = false;
_defaultsloadedflag2 = false;
mostCurrent._ime.Initialize("");
// Each bitmap is loaded with sampling so that it is decoded no larger than needed for 30 dip on
// this screen.
_defaultimage = Common.LoadBitmapSample(File.getDirAssets(),"IMAGE.PNG",Common.DipToCurrent(30),Common.DipToCurrent(30));
_filterbitmapthree = Common.LoadBitmapSample(File.getDirAssets(),"ic_action_filter (3).png",Common.DipToCurrent(30),Common.DipToCurrent(30));
_filterbitmapeight = Common.LoadBitmapSample(File.getDirAssets(),"ic_action_filter (8).png",Common.DipToCurrent(30),Common.DipToCurrent(30));
_imagebitmap = _defaultimage;
Common.LogImpl("",BA.ObjectToString(File.getExternalWritable()),0);
_flb_boot = true;
//first run: write the default setup values
if (!File.Exists(_dbdirectory,"configorderserver.ini")) { 
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(1),"",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(2),BA.NumberToString(7),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(3),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(4),"",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(5),"",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(6),"",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(7),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(8),"",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(9),_expecteddbversion,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(10),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(11),"touch",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(12),"utente",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(13),"admin",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(14),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(15),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(16),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(17),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(18),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(19),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(20),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(21),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(22),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(23),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(24),"",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(25),"",_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(26),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(27),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(28),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(29),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
}
;
 };
_flagfour = true;
// The setup is read before the layout loads and before _par_flgcredenzia is tested below.
funzioni._leggi_setup(mostCurrent.activityBA);
// Binds the designer views to the wrappers created by _globals. The field access that follows
// depends on this call.
mostCurrent._activity.LoadLayout("Login",mostCurrent.activityBA);
// Fields are pre-filled only when the remember flag is the string "1", the value a remembered
// login saves under key 7. Otherwise the fields are cleared.
if ((_par_flgcredenzia).equals(BA.NumberToString(1))) { 
mostCurrent._edtuser.setText(BA.ObjectToCharSequence(_par_nomeutente));
mostCurrent._edtpassword.setText(BA.ObjectToCharSequence(_par_password));
mostCurrent._edtcodazienda.setText(BA.ObjectToCharSequence(_par_codiceazienda));
mostCurrent._chbricorda.setChecked(true);
if (_par_flgdemo == 1) { 
mostCurrent._chbdemo.setChecked(true);
 }else {
mostCurrent._chbdemo.setChecked(false);
 };
 }else {
mostCurrent._chbricorda.setChecked(false);
mostCurrent._edtuser.setText(BA.ObjectToCharSequence(""));
mostCurrent._edtcodazienda.setText(BA.ObjectToCharSequence(""));
mostCurrent._edtpassword.setText(BA.ObjectToCharSequence(""));
 };
// The database is prepared after the layout is loaded, on every creation, not only the first.
_start_connessioni();
// Tip events use the prefix "tips", which matches _tips_onhide.
mostCurrent._tipshelper._initialize(mostCurrent.activityBA,getObject(),mostCurrent._activity,"tips");
return "";
}
/**
 * The back key closes a visible tip overlay and is consumed. In every other case false is
 * returned; for the back key this makes HandleKeyDelayed finish the screen.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode == KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._tipshelper._getistipsshowing() && mostCurrent._tipshelper._gettipvisible()) { 
mostCurrent._tipshelper._closetips(true);
return true;
 }
return false;
 }
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * A pending tip index re-shows the tips through a delayed call, which runs after the resume event
 * has returned. If exit was confirmed earlier, it stops the order-check service, resets the
 * starter connection and exits.
 */
public static String  _activity_resume() throws Exception{
if (_tipindex>=0) { 
Common.CallSubDelayed(processBA,getObject(),"showTips");
 };
if (_flg_uscita) { 
Common.StopService(processBA,checkordini.getObject());
funzioni._resetstarterconnection(mostCurrent.activityBA);
Common.ExitApplication();
 };
return "";
}
public static String  _btn_guida_click() throws Exception{
_showtips();
return "";
}
public static String  _btnaccedi_click() throws Exception{
_attemptlogin();
return "";
}
/**
 * The exit confirmation waits for a dialog, so it runs as a resumable routine and not inline.
 */
public static void  _btnesci_click() throws Exception{
new ResumableSub_BtnEsci_Click(null).resume(processBA, null);
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Opens the password recovery screen; this screen stays beneath it.
 */
public static String  _btnrecupera_click() throws Exception{
Common.StartActivity(processBA,recuperopassword.getObject());
return "";
}
/**
 * Asks GoogleApiAvailability, through reflection, for the Play services status of this context.
 * Any status other than 0 (success) starts the platform's repair flow and returns false; status 0
 * returns true.
 */
public static boolean  _checkgoogleplayservices() throws Exception{
JavaObject _api = null;
JavaObject _context = null;
_api = new JavaObject();
_api.setObject(_api.InitializeStatic("com.google.android.gms.common.GoogleApiAvailability").RunMethod("getInstance",(Object[]) Common.Null));
_context = new JavaObject();
_context.InitializeContext(processBA);
if (!_api.RunMethod("isGooglePlayServicesAvailable",new Object[]{_context.getObject()}).equals(0)) { 
_api.RunMethod("makeGooglePlayServicesAvailable",new Object[]{_context.getObject()});
return false;
 };
return true;
}
/**
 * Sends the query text as a POST body to the page and returns at once. The job is created with
 * this module as target and the given job name, which is how _jobdone later picks the matching
 * branch.
 */
public static String  _execute_remote_query(String _page,String _query,String _jobname) throws Exception{
httpjob _job = null;
_job = new httpjob();
_job._initialize(processBA,_jobname,getObject());
_job._poststring(_page,_query);
return "";
}
public static String  _emptyhook() throws Exception{
return "";
}
/**
 * Creates unbound view wrappers and empty collections for this screen instance. LoadLayout later
 * attaches the designer views to the wrappers that have matching names.
 */
public static String  _globals() throws Exception{
_logincredentials = "";
mostCurrent._listone = new List();
mostCurrent._lookupmapone = new Map();
mostCurrent._lookupmaptwo = new Map();
mostCurrent._listone = new List();
mostCurrent._lookupmapone = new Map();
mostCurrent._button1 = new ButtonWrapper();
mostCurrent._btnfine = new ButtonWrapper();
mostCurrent._btnsetup = new ButtonWrapper();
mostCurrent._dialogcheckbox = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._sendbutton = new ButtonWrapper();
mostCurrent._betterdialogs = new BetterDialogs();
mostCurrent._passwordcheckbox = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblversione = new LabelWrapper();
mostCurrent._chbricorda = new ACCheckBoxWrapper();
mostCurrent._chbdemo = new ACCheckBoxWrapper();
mostCurrent._btnesci = new ACButtonWrapper();
mostCurrent._btnrecupera = new ACButtonWrapper();
mostCurrent._btnaccedi = new ACButtonWrapper();
mostCurrent._edtuser = new FloatlabelEditTextWrapper();
mostCurrent._edtpassword = new FloatlabelEditTextWrapper();
mostCurrent._ime = new IME();
mostCurrent._remembercheckbox = new ACCheckBoxWrapper();
mostCurrent._edtcodazienda = new FloatlabelEditTextWrapper();
_tmp_idutente = 0;
mostCurrent._edt_descrizione = new FloatlabelEditTextWrapper();
mostCurrent._edt_codice = new FloatlabelEditTextWrapper();
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._scrollviewmain = new ScrollViewWrapper();
mostCurrent._mainpanel = new PanelWrapper();
mostCurrent._tipshelper = new dotips();
mostCurrent._tipsspinner = new SpinnerWrapper();
mostCurrent._tipsbutton = new ButtonWrapper();
mostCurrent._tipspanel = new PanelWrapper();
mostCurrent._tipslabel = new LabelWrapper();
mostCurrent._btn_guida = new ButtonWrapper();
return "";
}
/**
 * Each completed HTTP job gets its own resumable state machine; replies from different jobs do not
 * share any local state.
 */
public static void  _jobdone(httpjob _job) throws Exception{
new ResumableSub_JobDone(null,_job).resume(processBA, null);
}
/**
 * Finds a drawable id by name in Android's system resources, then loads it through the app's
 * resources. getIdentifier returns 0 for an unknown name, and loading id 0 makes getDrawable
 * throw.
 */
public static Object  _getsystemdrawable(String _name) throws Exception{
Reflection _reflection = null;
int _id = 0;
_reflection = new Reflection();
_reflection.Target = _reflection.GetContext(processBA);
_reflection.Target = _reflection.RunMethod("getResources");
_reflection.Target = _reflection.RunMethod("getSystem");
_id = (int) BA.ObjectToNumber(_reflection.RunMethod4("getIdentifier",new Object[]{_name,"drawable","android"},new String[]{"java.lang.String","java.lang.String","java.lang.String"}));
_reflection.Target = _reflection.GetContext(processBA);
_reflection.Target = _reflection.RunMethod("getResources");
return _reflection.RunMethod2("getDrawable",BA.NumberToString(_id),"java.lang.int");
}

/**
 * Runs _process_globals of main and then of every other module, once per process. The guard is set
 * before the calls, so a failure is rethrown as a RuntimeException and is not retried.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            _process_globals();
            menuprincipale._process_globals();
            modificacategorie._process_globals();
            fotocamera._process_globals();
            modificaarticolo._process_globals();
            gestionearticoli._process_globals();
            setupmenu._process_globals();
            checkordini._process_globals();
            setup._process_globals();
            ordini._process_globals();
            ordineshow._process_globals();
            dateutils._process_globals();
            formrisposta._process_globals();
            funzioni._process_globals();
            gestionearticoliexpress._process_globals();
            gestionecategorie._process_globals();
            gestionefornitori._process_globals();
            gestionegruppi._process_globals();
            gestioneqrcode._process_globals();
            gestioneutentinew._process_globals();
            ordininew._process_globals();
            paycash._process_globals();
            recuperopassword._process_globals();
            starter._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
/**
 * Resets every process-wide static to its starting value, creates the helper objects, and builds
 * the printer command strings and default endpoints. It runs once, from initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_aggiorna_database = false;
_encodedlabelone = "";
_encodedlabelone = BA.__b(new byte[]{}, 383421);
_runtimepermissions = new RuntimePermissions();
_expecteddbversion = "";
_expecteddbversion = BA.__b(new byte[]{}, 680648);
_dbfilename = BA.__b(new byte[]{}, 253603);
_dbdirectory = "";
// The database and ini file live in the app's own external directory, which RuntimePermissions
// provides without a storage permission.
_dbdirectory = _runtimepermissions.GetSafeDirDefaultExternal("");
_stringhelper = new stringfunctions();
_mysqlhelper = new MySQL();
_sqlconnection = new SQL();
_cursorone = new SQL.CursorWrapper();
_cursorstampa = new SQL.CursorWrapper();
_ip_server = "";
_sqlopened = false;
_sqlopened = false;
_flgmysql_connesso = false;
_wifi_ssid = "";
_nome_server = "";
_utente_server = "";
_password_server = "";
_currentdbversion = "";
_scala_testo = 0;
_par_id_azienda = "";
_par_id_utente = "";
_par_nomeutente = "";
_par_password = "";
_par_codiceazienda = "";
_par_flgcredenzia = "";
_azienda_load_email = "";
_savedemail = "";
_stampa_automatica = 0;
_countersix = 0;
_counterseven = 0;
_ordini_web = 0;
_ordini_tavoli = 0;
_ricezione_ordini = 0;
_cancella_comanda = 0;
_pendingintfour = 0;
_flg_uscita_menu_default = 0;
_id_palmare = "";
_pendingtextone = "";
_pendingtexttwo = "";
_pendingtextthree = "";
_pendingtextfour = "";
_pendingtextfive = "";
_pendingintfive = 0;
_pendingintsix = 0;
_pendingintseven = 0;
_flg_uscita = false;
_fontnormal = "";
_fontdetail = "";
_printcmddoublewidth = "";
_fontlarge = "";
_fontheader = "";
_printcmdextra = "";
_fontnormal57 = "";
_fonttitle57 = "";
_printcmdsmalldoublewidth = "";
_printcmdsmalldoubleheight = "";
_printcmdsmalldoublesize = "";
_fonttitle = "";
_printcmdreverseon = "";
_printcmdreverseoff = "";
_printcmdreverseon2 = "";
_printcmdreverseoff2 = "";
_printcmdinit = "";
// ESC @ initialises the printer. ESC ! n selects the print mode by bits: 1 the smaller font, 8
// emphasis, 16 double height, 32 double width, 128 underline. For example, 48 is double height
// plus double width, and 49 is the same with the smaller font.
_printcmdinit = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(64));
_fontnormal = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(0));
_fontdetail = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(8));
_fontlarge = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(16));
_printcmddoublewidth = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(32));
_fontheader = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(48));
_fontnormal57 = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(1));
// GS B 1 turns white-on-black printing on and GS B 0 turns it off. The two pairs of reverse
// strings hold identical bytes.
_printcmdreverseon2 = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(66))+BA.ObjectToString(Common.Chr(1));
_printcmdreverseoff2 = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(66))+BA.ObjectToString(Common.Chr(0));
_fonttitle57 = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(9));
_printcmdsmalldoubleheight = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(17));
_printcmdsmalldoublewidth = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(33));
_printcmdsmalldoublesize = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(49));
_fonttitle = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(33))+BA.ObjectToString(Common.Chr(128));
_printcmdreverseon = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(66))+BA.ObjectToString(Common.Chr(1));
_printcmdreverseoff = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(66))+BA.ObjectToString(Common.Chr(0));
_printerlineslist = new List();
_id_azienda = 7;
_max_qrcode = 0;
_pwd_default = "";
_desc_default = "";
_tipopwd_default = 0;
_tiposcadposto_default = 0;
// These are only starting values. _attemptlogin assigns all five endpoints before the first
// request goes out.
_page_read = BA.__b(new byte[]{}, 86746);
_page_write = BA.__b(new byte[]{}, 83769);
_page_write_trans = BA.__b(new byte[]{}, 850241);
_page_img_update = BA.__b(new byte[]{}, 720359);
_page_login = BA.__b(new byte[]{}, 915613);
_imagebitmap = new CanvasWrapper.BitmapWrapper();
_defaultimage = new CanvasWrapper.BitmapWrapper();
_phonevibrator = new Phone.PhoneVibrate();
_numberbufferzero = 0;
_numberbufferone = 0;
_textbuffertwo = "";
_materialdialog = new MaterialDialogWrapper();
_scannedbarcode = "";
_defaultsloadedflag = false;
_defaultsloadedflag2 = false;
_cursorthree = new SQL.CursorWrapper();
_cursorfour = new SQL.CursorWrapper();
_intarrayone = new int[0];
_intarraytwo = new int[0];
_listbufferone = new List();
_listbuffertwo = new List();
_filterbitmapthree = new CanvasWrapper.BitmapWrapper();
_filterbitmapeight = new CanvasWrapper.BitmapWrapper();
_items_categorie = new List();
_items_articoli = new List();
_cursorfive = new SQL.CursorWrapper();
_runtimepermissionstwo = new RuntimePermissions();
_textholdera = "";
_textholderb = "";
_flgstampante_connessa = false;
_flagfour = false;
_flagfive = false;
_par_flgdemo = 0;
_flb_boot = false;
_flg_demo = false;
_par_ncopie = 0;
_par_linguadefault = 0;
//-1 means no tip is currently shown
_tipindex = -1;
_cursor = new SQL.CursorWrapper();
_cursorcategorie = new SQL.CursorWrapper();
_cursorfornitori = new SQL.CursorWrapper();
_cursorgruppi = new SQL.CursorWrapper();
_cursorarticoli = new SQL.CursorWrapper();
_mcurs = new SQL.CursorWrapper();
_selectedsuppliers = new List();
_selectedgroups = new List();
return "";
}
public static String  _emptyhook2() throws Exception{
return "";
}
/**
 * Adds the two choices to the tips spinner, on a white drop-down background.
 */
public static String  _fillspinneroptions() throws Exception{
mostCurrent._tipsspinner.setDropdownBackgroundColor(Colors.White);
mostCurrent._tipsspinner.Add("true (default)");
mostCurrent._tipsspinner.Add("false");
_emptyhook2();
return "";
}
/**
 * Rebuilds the tip sequence from scratch on each call: styling, one general tip, then seven view
 * tips from the user field down to the recovery button. The view tips are indexed in the order
 * they are added here, so _tipindex refers to that order. A saved index resumes at that tip; -1
 * starts from the first one.
 */
public static String  _showtips() throws Exception{
mostCurrent._tipshelper._clear();
mostCurrent._tipshelper._applydefaults();
mostCurrent._tipshelper._setnexttext("Prossimo");
mostCurrent._tipshelper._setdonetext("Fine");
mostCurrent._tipshelper._setskiptext("Uscita");
mostCurrent._tipshelper._settitlesize(14);
mostCurrent._tipshelper._setbodysize(18);
mostCurrent._tipshelper._settitlecolor(Colors.Green);
mostCurrent._tipshelper._setdesccolor(Colors.White);
mostCurrent._tipshelper._setdescposition(8);
mostCurrent._tipshelper._sethighlightpadding(10);
mostCurrent._tipshelper._sethighlightradius(40);
mostCurrent._tipshelper._setbuttoncolor(Colors.Red);
mostCurrent._tipshelper._sethighlightcolor(Colors.Yellow);
_emptyhook();
mostCurrent._tipshelper._addgeneraltip("Ordinix - Guida all'accesso.","Questa guida ti mostra come accedere al servizio Ordinix.");
mostCurrent._tipshelper._addtipforview((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._edtuser.getObject()),"Inserire il nome utente","Inserire il Nome Utente oppure la eMail di registrazione.");
mostCurrent._tipshelper._addtipforview((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._edtpassword.getObject()),"Inserire la password","Inserire la password di accesso.");
mostCurrent._tipshelper._addtipforview((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._edtcodazienda.getObject()),"lasciare vuoto","Qui non inserire alcun valore.");
mostCurrent._tipshelper._addtipforview((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._chbricorda.getObject()),"Selezionare per ricordare.","Attiva questa opzione per ricordare le credenziali.");
mostCurrent._tipshelper._addtipforview((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._chbdemo.getObject()),"Selezionare se hai una versione DIMOSTRATIVA","Attiva questa opzione se hai le credenziali dimostrative.");
mostCurrent._tipshelper._addtipforview((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._btnaccedi.getObject()),"Clicca qui per Accedere.","Dopo aver inserito le credenziali clicca qui per accedere.");
mostCurrent._tipshelper._addtipforview((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._btnrecupera.getObject()),"Recupero Password.","Se hai dimenticato la password clicca qui.");
if (_tipindex>=0) { 
mostCurrent._tipshelper._showtipat(_tipindex);
 }else {
mostCurrent._tipshelper._shownexttip();
 };
return "";
}
/**
 * Decides whether an update is needed and, if so, replaces the local database with the bundled
 * copy and records the expected version under key 9. It copies the file if it is missing, then
 * opens it with create enabled.
 */
public static String  _start_connessioni() throws Exception{
_checkdatabaseupdate();
if (_aggiorna_database) { 
File.Delete(_dbdirectory,_dbfilename);
File.Copy(File.getDirAssets(),_dbfilename,_dbdirectory,_dbfilename);
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(9),_expecteddbversion,_dbdirectory,"configorderserver.ini");
Common.LogImpl("","Aggiornato il Database",0);
 };
if (!File.Exists(_dbdirectory,_dbfilename)) { 
File.Copy(File.getDirAssets(),_dbfilename,_dbdirectory,_dbfilename);
 };
_sqlconnection.Initialize(_dbdirectory,_dbfilename,true);
Common.LogImpl("","sql inizializzato",0);
return "";
}
/**
 * Hiding the overlay clears the saved index, so the next resume does not show the tips again.
 */
public static String  _tips_onhide(int _index) throws Exception{
_tipindex = -1;
return "";
}
/**
 * Marks an update when the versions differ or the current version is empty. Example: "3" and "3"
 * give no update, while "" gives an update even when the expected version is also "".
 */
public static String  _checkdatabaseupdate() throws Exception{
_aggiorna_database = false;
if (!(_currentdbversion).equals(_expecteddbversion) || (_currentdbversion).equals("")) { 
_aggiorna_database = true;
Common.LogImpl("","Bisogna aggiornare il db",0);
 };
return "";
}
/**
 * Starts the "chekUtente" job. Single quotes in the user name are doubled so they stay inside the
 * SQL string literal.
 */
public static String  _checkutente() throws Exception{
funzioni._showprogressdialog(mostCurrent.activityBA,"Caricamento dati.","Attendere prego...");
_execute_remote_query(_page_read,"SELECT * FROM utenti WHERE USERNAME = '"+mostCurrent._edtuser.getText().replace("'","''")+"'","chekUtente");
return "";
}

/**
 * Handles one finished HTTP job as a state machine. Each call to resume runs the states until a
 * break leaves the switch and the following return ends the call. Dialog waits resume it later,
 * with the answer in result[0]. catchState chooses the state that a thrown exception jumps to; 0
 * means the exception is rethrown.
 */
public static class ResumableSub_JobDone extends BA.ResumableSub {
public ResumableSub_JobDone(main parent,httpjob _job) {
this.parent = parent;
this._job = _job;
}
main parent;
httpjob _job;
String _res = "";
Regex.MatcherWrapper _error_matcher = null;
int _flgemail = 0;
int _flgpasswod = 0;
int _flgabilitato = 0;
int _flgscadenza = 0;
int _flgwizard = 0;
String _flgid = "";
String _flgcodice = "";
List _items_login = null;
JSONParser _parser = null;
Map _value = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
            switch (state) {
case -1:
break;

// _res stays empty unless the job succeeded, so later parsing sees "" for a failed request.
case 0:
this.state = 1;
_res = "";
continue;

case 1:
this.state = 6;
if (_job._success) { 
this.state = 3;
continue;
}
this.state = 5;
continue;

case 3:
this.state = 6;
_res = _job._getstring();
continue;

case 5:
this.state = 6;
_res = "";
continue;

// A reply containing "connection_ko" anywhere counts as a failed job and leads to the web-error
// branch in state 123.
case 6:
this.state = 7;
_error_matcher = new Regex.MatcherWrapper();
_error_matcher = Regex.Matcher("connection_ko",_res);
continue;

case 7:
this.state = 10;
if (_error_matcher.Find()) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
_job._success = false;
continue;

case 10:
this.state = 11;
_flgemail = 0;
_flgpasswod = 0;
_flgabilitato = 0;
_flgscadenza = 0;
_flgwizard = 0;
_flgid = "";
_flgcodice = "";
continue;

case 11:
this.state = 124;
if (_job._success) { 
this.state = 13;
continue;
}
this.state = 123;
continue;

// The progress dialog shown when the request was sent is closed here, before any message for this
// reply.
case 13:
this.state = 14;
funzioni._dismissprogressdialog(mostCurrent.activityBA);
_items_login = new List();
_parser = new JSONParser();
_value = new Map();
_parser.Initialize(_res);
Common.LogImpl("","Job.JobName = "+_job._jobname,0);
continue;

// Routes by job name: login to 16, chekUtente to 87, chekAzienda to 104, chekAbilitato to 110,
// updaccesso to 116. Any other name keeps state 121 and ends quietly. The non-login names form a
// chain in which each step sends the next job.
case 14:
this.state = 121;
switch (BA.switchObjectToInt(_job._jobname,"login","chekUtente","chekAzienda","chekAbilitato","updaccesso")) {
case 0:
this.state = 16;
continue;
case 1:
this.state = 87;
continue;
case 2:
this.state = 104;
continue;
case 3:
this.state = 110;
continue;
case 4:
this.state = 116;
continue;
default:
continue;
}

case 16:
this.state = 17;
_items_login = _parser.NextArray();
continue;

// An empty result array means no matching account. The message is shown and the break ends this
// machine without going through state 124.
case 17:
this.state = 20;
if (_items_login.getSize()==0) { 
this.state = 19;
}
continue;

case 19:
this.state = 20;
Common.LogImpl("","Attenzione! errore login.",0);
Common.Msgbox(BA.ObjectToCharSequence("Errore accesso"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
_job._release();
break;

// From here on, an exception while reading the record jumps to state 84, which shows the generic
// access error.
case 20:
this.state = 85;
this.catchState = 84;
this.state = 22;
continue;

case 22:
this.state = 23;
this.catchState = 84;
_value.setObject((Map.MyMap) _items_login.Get(0));
_flgemail = (int) BA.ObjectToNumber(_value.Get("EMAIL"));
_flgpasswod = (int) BA.ObjectToNumber(_value.Get("PASSWORD"));
_flgabilitato = (int) BA.ObjectToNumber(_value.Get("ABILITATO"));
_flgscadenza = (int) BA.ObjectToNumber(_value.Get("FLAG_SCADENZA"));
_flgid = BA.ObjectToString(_value.Get(""));
_flgcodice = BA.ObjectToString(_value.Get("CODICE"));
_flg_uscita_menu_default = (int) BA.ObjectToNumber(_value.Get("FLAG_USCITA_MENU_JE_DEFAULT"));
continue;

// FLAG_WIZARD is read inside its own catch scope. A failure there only logs and leaves _flgwizard
// at 0, which then triggers the configuration question.
case 23:
this.state = 28;
this.catchState = 27;
this.state = 25;
continue;

case 25:
this.state = 28;
this.catchState = 27;
_flgwizard = (int) BA.ObjectToNumber(_value.Get("FLAG_WIZARD"));
continue;

case 27:
this.state = 28;
this.catchState = 84;
Common.LogImpl("","errore flag_wizard",0);
continue;

// The four flags are checked in order: user, password, enabled user, enabled company. The first
// flag that is 0 shows its message and ends the machine.
case 28:
this.state = 31;
this.catchState = 84;
if (_flgemail==0) { 
this.state = 30;
}
continue;

case 30:
this.state = 31;
funzioni._messaggio_errore(mostCurrent.activityBA,"Nome Utente errato","Verificare i dati.");
mostCurrent._ime.ShowKeyboard((View) mostCurrent._edtuser.getObject());
_job._release();
break;

case 31:
this.state = 34;
if (_flgpasswod==0) { 
this.state = 33;
}
continue;

case 33:
this.state = 34;
funzioni._messaggio_errore(mostCurrent.activityBA,"Password errata","Verificare i dati.");
mostCurrent._ime.ShowKeyboard((View) mostCurrent._edtpassword.getObject());
_job._release();
break;

case 34:
this.state = 37;
if (_flgabilitato==0) { 
this.state = 36;
}
continue;

case 36:
this.state = 37;
funzioni._messaggio_errore(mostCurrent.activityBA,"Utente non abilitato","Verificare i dati.");
_job._release();
break;

case 37:
this.state = 40;
if (_flgscadenza==0) { 
this.state = 39;
}
continue;

case 39:
this.state = 40;
funzioni._messaggio_errore(mostCurrent.activityBA,"Azienda non abilitata","Verificare i dati.");
_job._release();
break;

// A wizard flag of 0 means the company is not configured yet. The user is asked whether to start
// guided configuration.
case 40:
this.state = 53;
if (_flgwizard==0) { 
this.state = 42;
}
continue;

// The dialog is asynchronous. WaitFor parks the machine, and the later resume enters state 125,
// which stores the answer and continues at 43.
case 42:
this.state = 43;
Common.Msgbox2Async(BA.ObjectToCharSequence("Attenzione, l'azienda non \u00e8 stata ancora configurata.\nVuoi adesso la configurazione guidata ? "),BA.ObjectToCharSequence("Prima attivazione."),"","","",Common.LoadBitmap(File.getDirAssets(),"question.PNG"),processBA,false);
Common.WaitFor("", processBA, this, null);
this.state = 125;
break;

case 43:
this.state = 52;
if (_result==DialogResponse.POSITIVE) { 
this.state = 45;
continue;
}
this.state = 47;
continue;

// A positive answer starts the activity registered under the name "Wizard". The flow then
// continues to state 53, so the login still completes afterwards.
case 45:
this.state = 52;
_job._release();
Common.StartActivity(processBA,"Wizard");
continue;

case 47:
this.state = 48;
Common.Msgbox2Async(BA.ObjectToCharSequence("Vuoi che te lo chieda la prossima volta ?"),BA.ObjectToCharSequence("Prima attivazione."),"","","",Common.LoadBitmap(File.getDirAssets(),"question.PNG"),processBA,false);
Common.WaitFor("", processBA, this, null);
this.state = 126;
break;

case 48:
this.state = 51;
if (_result==DialogResponse.NEGATIVE) { 
this.state = 50;
}
continue;

case 50:
this.state = 51;
continue;

case 51:
this.state = 52;
continue;

case 52:
this.state = 53;
continue;

case 53:
this.state = 58;
if ((_par_id_azienda).equals("")) { 
this.state = 55;
}
continue;

case 55:
this.state = 58;
_par_id_azienda = "0";
continue;

// Company id and code come from the login record. The id is parsed as a double and truncated, so
// "12" gives 12; an id that is not a number throws and ends in state 84.
case 58:
this.state = 59;
_par_id_azienda = _flgid;
_par_codiceazienda = _flgcodice;
_id_azienda = (int) Double.parseDouble(_par_id_azienda);
continue;

// MAX_QRCODE falls back to 10 when the record has no such value.
case 59:
this.state = 64;
if (_value.Get("MAX_QRCODE")== null) { 
this.state = 61;
continue;
}
this.state = 63;
continue;

case 61:
this.state = 64;
_max_qrcode = 10;
continue;

case 63:
this.state = 64;
_max_qrcode = (int) BA.ObjectToNumber(_value.Get("MAX_QRCODE"));
continue;

// Seat password, description and expiry types are copied from the record as defaults. Only after
// that are the loaded flags set to true.
case 64:
this.state = 65;
_pwd_default = BA.ObjectToString(_value.Get("PWD_POSTO"));
_desc_default = BA.ObjectToString(_value.Get("DESC_POSTO"));
_tipopwd_default = (int) BA.ObjectToNumber(_value.Get("TIPO_SCAD_PWD"));
_tiposcadposto_default = (int) BA.ObjectToNumber(_value.Get("TIPO_SCAD_POSTO"));
_defaultsloadedflag = true;
_defaultsloadedflag2 = true;
continue;

// When this record field equals "2", demo mode is forced and the debug endpoints are selected,
// even when _attemptlogin picked the regular ones. If the field is missing, equals throws and the
// machine goes to state 84.
case 65:
this.state = 70;
if (_value.Get("").equals("2")) { 
this.state = 67;
continue;
}
this.state = 69;
continue;

case 67:
this.state = 70;
_flg_demo = true;
Common.Msgbox(BA.ObjectToCharSequence("Versione Dimostrativa !"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
_page_read = "https://ordinix.example/server/controllers_debug/db_read.php";
_page_write = "https://ordinix.example/server/controllers_debug/db_write.php";
_page_write_trans = "https://ordinix.example/server/controllers_debug/db_write_trans.php";
_page_img_update = "https://ordinix.example/server/controllers_debug/img_update.php";
_page_login = "https://ordinix.example/server/controllers_debug/db_login_azienda.php";
continue;

case 69:
this.state = 70;
_flg_demo = false;
continue;

case 70:
this.state = 71;
_azienda_load_email = BA.ObjectToString(_value.Get("EMAIL_ORDINI"));
continue;

// With "remember" checked, the credentials are kept in memory and saved under keys 2 to 8, and the
// demo choice under key 27. Without it they are kept in memory only. Both paths open the main menu
// and finish this screen.
case 71:
this.state = 82;
if (mostCurrent._chbricorda.getChecked()) { 
this.state = 73;
continue;
}
this.state = 81;
continue;

case 73:
this.state = 74;
_par_nomeutente = mostCurrent._edtuser.getText();
_par_password = mostCurrent._edtpassword.getText();
_par_codiceazienda = _flgcodice;
_par_id_azienda = _flgid;
_par_flgcredenzia = BA.NumberToString(1);
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(2),_par_id_azienda,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(3),_par_id_utente,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(4),_par_nomeutente,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(5),_par_password,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(6),_par_codiceazienda,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(7),_par_flgcredenzia,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(8),_azienda_load_email,_dbdirectory,"configorderserver.ini");
continue;

case 74:
this.state = 79;
if (mostCurrent._chbdemo.getChecked()) { 
this.state = 76;
continue;
}
this.state = 78;
continue;

// Key 27 stores the demo checkbox state as 1 or 0. The _par_flgdemo read at the next start follows
// from this.
case 76:
this.state = 79;
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(27),BA.NumberToString(1),_dbdirectory,"configorderserver.ini");
continue;

case 78:
this.state = 79;
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(27),BA.NumberToString(0),_dbdirectory,"configorderserver.ini");
continue;

// The break ends the machine right after the menu starts, so state 124 is skipped on this path.
case 79:
this.state = 82;
_job._release();
Common.StartActivity(processBA,menuprincipale.getObject());
mostCurrent._activity.Finish();
break;

case 81:
this.state = 82;
_par_nomeutente = mostCurrent._edtuser.getText();
_par_password = mostCurrent._edtpassword.getText();
_par_codiceazienda = _flgcodice;
_par_id_azienda = _flgid;
_par_flgcredenzia = BA.NumberToString(1);
_job._release();
Common.StartActivity(processBA,menuprincipale.getObject());
mostCurrent._activity.Finish();
break;

case 82:
this.state = 85;
continue;

// Shows the error without blocking and clears catchState, so an exception from here on is
// rethrown. It then passes through 85 and 121 to 124, which releases the job.
case 84:
this.state = 85;
this.catchState = 0;
Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),BA.ObjectToCharSequence("Errore di Accesso al servizio."),processBA);
continue;

case 85:
this.state = 121;
this.catchState = 0;
continue;

// chekUtente branch. The exact reply "query_ko" means the server query failed.
case 87:
this.state = 88;
continue;

case 88:
this.state = 91;
if ((_res).equals("query_ko")) { 
this.state = 90;
}
continue;

case 90:
this.state = 91;
funzioni._messaggio_errore(mostCurrent.activityBA,"Errore lettura utenti, in aziende.","Verificare");
_job._release();
break;

case 91:
this.state = 92;
_items_login = _parser.NextArray();
continue;

case 92:
this.state = 95;
if (_items_login.getSize()==0) { 
this.state = 94;
}
continue;

case 94:
this.state = 95;
funzioni._messaggio_errore(mostCurrent.activityBA,"Nome Utente errato","Verificare i dati.");
mostCurrent._ime.ShowKeyboard((View) mostCurrent._edtuser.getObject());
_job._release();
break;

case 95:
this.state = 96;
_value.setObject((Map.MyMap) _items_login.Get(0));
continue;

// The typed password is compared with the PASSWORD field of the first row, with an exact,
// case-sensitive string comparison.
case 96:
this.state = 99;
if (!mostCurrent._edtpassword.getText().equals(BA.ObjectToString(_value.Get("PASSWORD")))) { 
this.state = 98;
}
continue;

case 98:
this.state = 99;
funzioni._messaggio_errore(mostCurrent.activityBA,"Password errata","Verificare i dati.");
mostCurrent._ime.ShowKeyboard((View) mostCurrent._edtpassword.getObject());
_job._release();
break;

case 99:
this.state = 102;
if (mostCurrent._chbricorda.getChecked()) { 
this.state = 101;
}
continue;

case 101:
this.state = 102;
_par_nomeutente = mostCurrent._edtuser.getText();
_par_password = mostCurrent._edtpassword.getText();
_par_codiceazienda = mostCurrent._edtcodazienda.getText();
_par_id_azienda = _flgid;
_par_flgcredenzia = BA.NumberToString(1);
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(2),_par_id_azienda,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(3),_par_id_utente,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(4),_par_nomeutente,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(5),_par_password,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(6),_par_codiceazienda,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(7),_par_flgcredenzia,_dbdirectory,"configorderserver.ini");
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(8),_azienda_load_email,_dbdirectory,"configorderserver.ini");
continue;

// Records the user id and sends "chekAzienda" for the typed company code. This machine then ends
// at 124, and the next machine handles that reply.
case 102:
this.state = 121;
_tmp_idutente = (int) BA.ObjectToNumber(_value.Get(""));
_execute_remote_query(_page_read,"SELECT * FROM aziende WHERE CODICE  = '"+mostCurrent._edtcodazienda.getText().replace("'","''")+"'","chekAzienda");
continue;

case 104:
this.state = 105;
_items_login = _parser.NextArray();
continue;

case 105:
this.state = 108;
if (_items_login.getSize()==0) { 
this.state = 107;
}
continue;

case 107:
this.state = 108;
funzioni._messaggio_errore(mostCurrent.activityBA,"Codice Azienda errato","Verificare i dati.");
mostCurrent._ime.ShowKeyboard((View) mostCurrent._edtcodazienda.getObject());
_job._release();
break;

// The company id and order email are taken from the first row. The next query checks that the user
// is enabled for that company: same user id, same company id, ABILITATO=1.
case 108:
this.state = 121;
_value.setObject((Map.MyMap) _items_login.Get(0));
_par_id_azienda = BA.ObjectToString(_value.Get(""));
_azienda_load_email = BA.ObjectToString(_value.Get("EMAIL"));
_execute_remote_query(_page_read,"SELECT * FROM utenti_aziende WHERE ID_UTENTE  = "+BA.NumberToString(_tmp_idutente)+" AND ID_AZIENDA="+BA.ObjectToString(_value.Get(""))+" and ABILITATO=1","chekAbilitato");
continue;

case 110:
this.state = 111;
_items_login = _parser.NextArray();
continue;

case 111:
this.state = 114;
if (_items_login.getSize()==0) { 
this.state = 113;
}
continue;

// No link row means the user is not enabled for this company. Focus returns to the company code
// field.
case 113:
this.state = 114;
funzioni._messaggio_errore(mostCurrent.activityBA,"Codice utente non abilitato in questa azienda","Verificare i dati.");
mostCurrent._ime.ShowKeyboard((View) mostCurrent._edtcodazienda.getObject());
_job._release();
break;

// Saves the typed company code under key 6 and sends "updaccesso", which sets the user's last
// access time with the server's now().
case 114:
this.state = 121;
_value.setObject((Map.MyMap) _items_login.Get(0));
_par_codiceazienda = mostCurrent._edtcodazienda.getText();
funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(6),_par_codiceazienda,_dbdirectory,"configorderserver.ini");
_execute_remote_query(_page_write,"UPDATE utenti set DATA_ULTIMO_ACCESSO=now() where ID="+BA.NumberToString(_tmp_idutente),"updaccesso");
continue;

case 116:
this.state = 117;
continue;

// Only the exact reply "query_ko" counts as a failure. Any other reply opens the main menu.
case 117:
this.state = 120;
if ((_res).equals("query_ko")) { 
this.state = 119;
}
continue;

case 119:
this.state = 120;
funzioni._messaggio_errore(mostCurrent.activityBA,"Errore registrazione login, data.","Verificare");
_job._release();
break;

case 120:
this.state = 121;
_job._release();
Common.StartActivity(processBA,menuprincipale.getObject());
mostCurrent._activity.Finish();
continue;

case 121:
this.state = 124;
continue;

// Reached when the job failed or the reply contained "connection_ko". It closes the progress
// dialog and reports a web error.
case 123:
this.state = 124;
funzioni._dismissprogressdialog(mostCurrent.activityBA);
funzioni._messaggio_errore(mostCurrent.activityBA,"Errore accesso al Web","Verificare");
_job._release();
break;

// Normal end of the machine. State -1 then leaves the switch on the next pass, and the return ends
// the call.
case 124:
this.state = -1;
_job._release();
continue;

// Dialog answer for the wizard question; the flow resumes at 43.
case 125:
this.state = 43;
_result = (Integer) result[0];
continue;

// Dialog answer for the "ask next time" question; the flow resumes at 48.
case 126:
this.state = 48;
_result = (Integer) result[0];
continue;

default:
continue;
            }
            return;
            }
        } 
        catch (Exception e) {
            // No active catch state means the exception is rethrown to the caller. Otherwise it is
            // recorded and the loop continues at the catch state.
            if (catchState == 0)
                throw e;
            state = catchState;
			processBA.setLastException(e);
        }
    }
}
}

/**
 * Asks for confirmation before exiting. On a positive answer it sets the exit flag and closes the
 * database before finishing the screen. It then resets the starter connection, forces the Wi-Fi
 * helper to disconnect, stops the order-check service and exits the process. Any other answer ends
 * the routine with no effect.
 */
public static class ResumableSub_BtnEsci_Click extends BA.ResumableSub {
public ResumableSub_BtnEsci_Click(main parent) {
this.parent = parent;
}
main parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
            switch (state) {
case -1:
break;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("Confermi di voler uscire ?"),BA.ObjectToCharSequence("Uscita"),"","","",Common.LoadBitmap(File.getDirAssets(),"question.PNG"),processBA,false);
Common.WaitFor("", processBA, this, null);
this.state = 5;
break;

case 1:
this.state = 4;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
_flg_uscita = true;
Common.LogImpl("","close SQL1",0);
_sqlconnection.Close();
mostCurrent._activity.Finish();
funzioni._resetstarterconnection(mostCurrent.activityBA);
starter._wifihelper._forcedisconnect();
Common.StopService(processBA,checkordini.getObject());
Common.ExitApplication();
continue;

case 4:
this.state = -1;
continue;

// Resumed by the dialog: stores its answer and continues at state 1, where the answer is tested.
case 5:
this.state = 1;
_result = (Integer) result[0];
continue;

default:
continue;
            }
            return;
    }
}
}
}
