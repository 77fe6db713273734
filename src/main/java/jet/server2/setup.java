/*
 * Runs the application's setup screen as an Android activity on the B4A runtime: the lifecycle
 * callbacks turn Android events into named B4A events such as activity_create, activity_pause, key
 * presses and menu clicks, raised through processBA, and the static underscore methods are the
 * handlers those events reach. On create, the handler loads the "setup" layout and writes default
 * values into configorderserver.ini when that file is absent. It also copies the database from
 * assets if needed, then reads the setup back through funzioni and fills the fields from main's
 * globals. A Bluetooth section lists paired devices in a spinner, connects through the shared
 * Serial object and sends a test print over AsyncStreams once connected. Pressing OK writes the
 * fields and several of main's globals to numbered keys in the same file, rereads it and closes
 * the activity. The static mostCurrent points at the live instance and is cleared on pause, and
 * every handler reaches its views through it.
 */
package jet.server2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import de.donmanfred.TouchCheckBoxWrapper;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One activity class whose static methods are also the event handlers; static fields keep
 * processBA, the Bluetooth objects and the paired-device map for the whole process, while Android
 * may create and destroy several instances of the screen.
 */
public class setup extends Activity implements B4AActivity{
	/**
	 * Instance currently in front: set in onCreate and onResume, cleared in onPause, and checked
	 * by the delayed callbacks so they act only on the live instance.
	 */
	public static setup mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout; onCreate resets it so each new
	 * instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its firsttime flag and cleared after the first create, so work
	 * guarded by it runs once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	/**
	 * Root view of the activity; its measured size is copied into its layout params before the
	 * create event is raised.
	 */
	BALayout layout;
	/**
	 * Process-wide runtime context, created by the first onCreate and reused by later instances;
	 * events and hooks are raised through it.
	 */
	public static BA processBA;
    /**
     * Per-instance context built in afterFirstLayout; it stays null until the first layout
     * completes, which onResume uses to tell whether create is still pending.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Items registered through addMenuItem, turned into real menu entries in onCreateOptionsMenu;
     * null while none have been added.
     */
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Both constants are read in onCreate: the window gets no title bar and is set to full screen.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it so only one copy of this screen remains.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * The Bluetooth admin, serial link and paired-device map are created in _process_globals; the
     * map is used from device name to address by the lookups below.
     */
    public static Serial.BluetoothAdmin _bluetoothadmin = null ;
    public static Serial _serial = null ;
    public static Map _paireddevices = null ;

		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process builds processBA, loads this class's handler subs
		// and sets the display scale; later instances reuse it and instead finish a lingering
		// previous instance.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "jet.server2", "jet.server2.setup");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this check keeps the instance being created from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (setup).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout, after activity_create, clears it.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView attaches the layout, which is
		// why these steps come first.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		
		// Cleared so no stale per-activity context is used until afterFirstLayout sets the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size until Android measures it, so WaitForLayout is used; wl is also
        // handed to startFromActivity, and the 5 ms post happens only when that call returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on the main handler until the root layout has a nonzero width, then pins width and
	 * height in its layout params and calls afterFirstLayout once; for example, a width of 0 on
	 * the first pass reposts it 5 ms later, and a measured width on the next pass ends the
	 * polling.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when the work is already done or the activity was paused meanwhile.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the params so the layout keeps these dimensions from
			// now on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity context and wrapper, runs process and activity globals, raises
	 * activity_create with isFirst, then marks the activity running and raises activity_resume; it
	 * returns early if another instance became current while this one waited for its layout.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.setup");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode a SHELL event is raised on the first run and a CREATE event carrying the
        // contexts on every run, after which the wrapper is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.setup", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must run before the activity globals, and _globals must run before
        // activity_create because it creates the wrappers that LoadLayout and the create handler
        // fill.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (setup) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later creates pass false.
		isFirst = false;
		// activity_create may lead to onPause, which clears mostCurrent; in that case the resume
		// steps below are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (setup) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection only on API 11 and newer so the menu is
        // rebuilt with items added during create; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Keeps items in call order and duplicates as well; they become menu entries only when
	 * onCreateOptionsMenu next runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                // Any reflection failure here is printed and ignored, so the menu is still built.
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
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // setShowAsAction is called by reflection with the value 1, and only for items
                    // flagged addToBar on API 11 and newer.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul; a click then raises that name followed by
			// _click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
     if (item.getItemId() == android.R.id.home) {
         processBA.raiseEvent(null, "activity_actionbarhomeclick");
         return true;
     }
     else
         return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 /**
  * onStart and onStop only forward to the hooks.
  */
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * Raised only when a handler exists, with the new focus state as its argument.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * One listener per menu item; it raises the click event from the UI thread with the item title
	 * as sender and always reports the click as consumed.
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
     * Class object used as the target of CallSubDelayed in _btnprint_click.
     */
    public static Class<?> getObject() {
		return setup.class;
	}
    /**
     * Whether the activity_keypress and activity_keyup handlers exist, looked up on the first key
     * event and cached; null means not checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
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
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress with the key code; a result of true or null consumes the key. A
	 * false result for Back finishes the activity and still consumes it, while for other keys it
	 * returns false so onKeyDown falls back to the superclass; for example, a handler returning
	 * false on Back leads to finish() and true.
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
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (setup) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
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
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds its activity weakly; when it runs it does nothing unless that activity is still
     * mostCurrent, which drops resumes for instances paused or replaced in between.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (setup) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // The result is handed to processBA first, then the hooks receive the request and result
        // codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals and creates this instance's view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission with its name and whether its grant
     * result is 0, the value of PackageManager.PERMISSION_GRANTED; the arrays are read in
     * parallel, so grantResults must be at least as long as permissions.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[],
        int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Calls the static initializeProcessGlobals of the package's main class by reflection; any
     * failure, including a missing class or method, is rethrown unchecked and stops create.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
/**
 * View wrappers filled by LoadLayout in _activity_create; _globals replaces them with new objects
 * on every create, so no view carries over between instances.
 */
public EditTextWrapper _ed_setup_2 = null;
public EditTextWrapper _ed_setup_3 = null;
public EditTextWrapper _ed_setup_4 = null;
public EditTextWrapper _ed_setup_5 = null;
public EditTextWrapper _ed_setup_6 = null;
public EditTextWrapper _ed_setup_7 = null;
public EditTextWrapper _ed_setup_8 = null;
public EditTextWrapper _ed_setup_9 = null;
public ButtonWrapper _bt_setup_esci = null;
public ButtonWrapper _bt_setup_ok = null;
public PanelWrapper _pan_setup = null;
public EditTextWrapper _ed_setup_10 = null;
public EditTextWrapper _ed_setup_11 = null;
public EditTextWrapper _ed_setup_12 = null;
public EditTextWrapper _ed_setup_13 = null;
public EditTextWrapper _ed_setup_1 = null;
public EditTextWrapper _ed_setup_14 = null;
public EditTextWrapper _ed_setup_15 = null;
public TouchCheckBoxWrapper _acb_stamp80mm = null;
public TouchCheckBoxWrapper _acb_stamptaglierina = null;
public SpinnerWrapper _spprinters = null;
public ButtonWrapper _btnconnect = null;
public ButtonWrapper _btnprint = null;
public cl_ticket _ticketprinter = null;
/**
 * Output stream to the printer; it becomes usable only through the Initialize call in
 * _serialbtconnection_connected.
 */
public AsyncStreams _streams = null;
/**
 * Fields through which the handlers reach other modules, such as main's settings and database
 * directory and funzioni's setup and message helpers.
 */
public main _main = null;
public menuprincipale _menuprincipale = null;
public modificacategorie _modificacategorie = null;
public fotocamera _fotocamera = null;
public modificaarticolo _modificaarticolo = null;
public gestionearticoli _gestionearticoli = null;
public setupmenu _setupmenu = null;
public checkordini _checkordini = null;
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
public static String  _btnconnect_click() throws Exception{
// Looks up the address by the name selected in the spinner; with an empty spinner there is no
// valid selected item, and nothing to connect to.
if (_paireddevices.getSize()==0) return "";
String _selprinter = mostCurrent._spprinters.GetItem(mostCurrent._spprinters.getSelectedIndex());
// Spinner entries are the map's keys, so the selected name leads straight back to its address;
// Connect is asynchronous and its outcome arrives in _serialbtconnection_connected, the handler
// named by the prefix given to _serial.Initialize.
String _addr = BA.ObjectToString(_paireddevices.Get((Object)(_selprinter)));
_serial.Connect(processBA,_addr);
return "";
}
/**
 * On success, an output-only AsyncStreams is opened on the serial output with a null input stream
 * and the event prefix oStream, then Connect is disabled and Print enabled; on failure a dialog is
 * shown and both buttons keep their state.
 */
public static String  _serialbtconnection_connected(boolean _success) throws Exception{
if (_success) { 
mostCurrent._streams.Initialize(processBA,(InputStream)(Common.Null),_serial.getOutputStream(),"oStream");
mostCurrent._btnconnect.setEnabled(Common.False);
mostCurrent._btnprint.setEnabled(Common.True);
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Stampante non trovata..."),BA.ObjectToCharSequence("Errore Stampante"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Both checkbox handlers do nothing; the checked state is read only when OK is pressed.
 */
public static String  _acb_stamp80mm_oncheckedchanged(boolean _b) throws Exception{
return "";
}
public static String  _acb_stamptaglierina_oncheckedchanged(boolean _b) throws Exception{
return "";
}
/**
 * Runs on every create: loads the layout, makes sure the configuration and database files exist,
 * fills the fields from main's globals, sets the Bluetooth buttons and lists paired printers.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("setup",mostCurrent.activityBA);
 // without a configuration file, write the default value of every setup key
if (Common.Not(Common.File.Exists(mostCurrent._main._dbdirectory,"configorderserver.ini"))) { 
Common.Msgbox(BA.ObjectToCharSequence("Manca il file configorderserver.ini. Contattare il servizio assistenza."),BA.ObjectToCharSequence("Problema."),mostCurrent.activityBA);
// Keys are the numbers 1 to 29 written as strings with BA.NumberToString; the dialog above is
// shown before these defaults are written.
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(1),"192.168.1.100",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(2),BA.NumberToString(7),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(3),BA.NumberToString(3306),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(4),"",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(5),"",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(6),"",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(7),"",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(8),"",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(9),"1.0",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(10),BA.NumberToString(1),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(11),"touch",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(12),"root",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(13),"admin",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(14),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(15),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(16),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(17),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(18),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(19),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(20),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(21),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(22),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(23),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(24),"",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(25),"",mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(26),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(27),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(28),BA.NumberToString(1),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(29),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
 };
// The database is copied from the APK assets only when absent, so an existing database is never
// overwritten.
if (Common.Not(Common.File.Exists(mostCurrent._main._dbdirectory,mostCurrent._main._dbfilename))) { 
Common.File.Copy(File.getDirAssets(),mostCurrent._main._dbfilename,mostCurrent._main._dbdirectory,mostCurrent._main._dbfilename);
 };
// _leggi_setup refreshes main's globals from the file, which the fields below then show;
// ed_setup_8 and ed_setup_13 to 15 are not filled here.
mostCurrent._funzioni._leggi_setup(mostCurrent.activityBA);
mostCurrent._ed_setup_1.setText(BA.ObjectToCharSequence(mostCurrent._main._par_id_azienda));
mostCurrent._ed_setup_2.setText(BA.ObjectToCharSequence(mostCurrent._main._par_ncopie));
mostCurrent._ed_setup_3.setText(BA.ObjectToCharSequence(mostCurrent._main._par_nomeutente));
mostCurrent._ed_setup_4.setText(BA.ObjectToCharSequence(mostCurrent._main._par_password));
mostCurrent._ed_setup_5.setText(BA.ObjectToCharSequence(mostCurrent._main._par_codiceazienda));
mostCurrent._ed_setup_6.setText(BA.ObjectToCharSequence(mostCurrent._main._scala_testo));
mostCurrent._ed_setup_7.setText(BA.ObjectToCharSequence(mostCurrent._main._azienda_load_email));
mostCurrent._ed_setup_11.setText(BA.ObjectToCharSequence(mostCurrent._main._utente_server));
mostCurrent._ed_setup_9.setText(BA.ObjectToCharSequence(mostCurrent._main._ip_server));
mostCurrent._ed_setup_10.setText(BA.ObjectToCharSequence(mostCurrent._main._nome_server));
mostCurrent._ed_setup_12.setText(BA.ObjectToCharSequence(mostCurrent._main._password_server));
// Each checkbox mirrors a flag in main: 1 means checked and any other value unchecked.
if (mostCurrent._main._stamp80mmenabled==1) { 
mostCurrent._acb_stamp80mm.setChecked(Common.True);
 }else {
mostCurrent._acb_stamp80mm.setChecked(Common.False);
 };
if (mostCurrent._main._stamptaglierinaenabled==1) { 
mostCurrent._acb_stamptaglierina.setChecked(Common.True);
 }else {
mostCurrent._acb_stamptaglierina.setChecked(Common.False);
 };
// The Bluetooth objects are initialized only on the first create in the process, with the event
// prefixes BlueTooth and serialBTConnection; later creates reuse them.
if (_firsttime) { 
_bluetoothadmin.Initialize(processBA,"BlueTooth");
_serial.Initialize("serialBTConnection");
 };
// Buttons start in the disconnected state, Connect enabled and Print disabled, matching the state
// _activity_pause leaves them in.
mostCurrent._btnconnect.setText(BA.ObjectToCharSequence("Connect"));
mostCurrent._btnconnect.setEnabled(Common.True);
mostCurrent._btnprint.setText(BA.ObjectToCharSequence("Print"));
mostCurrent._btnprint.setEnabled(Common.False);
// Paired devices are reread on each create, so pairing changes made outside the app show up on the
// next visit.
_paireddevices = _serial.GetPairedDevices();
if (_paireddevices.getSize()>0) { 
BA.IterableList _lo = _paireddevices.Keys();
final int _size = _lo.getSize();
// Index 0 stays selected when no key matches the saved printer name; for example keys [A, B, C]
// with the saved name B select index 1.
int _selected = 0;
for (int _i = 0; _i < _size; _i++) {
String _printer = BA.ObjectToString(_lo.Get(_i));
mostCurrent._spprinters.Add(_printer);
// the printer saved in the setup is the one selected
if (_printer.equals(mostCurrent._main._selectedprintername)) _selected = _i;
 }
mostCurrent._spprinters.setSelectedIndex(_selected);
 }else {
// With no paired device a dialog is shown and the spinner stays empty, which the click handlers
// check through the map size.
Common.Msgbox(BA.ObjectToCharSequence("Nessuna Stampante Bluetooth connessa, controllare .."),BA.ObjectToCharSequence("Setup"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Runs on every pause, not only when the user closes, so the printer link must be reconnected
 * after each resume: Connect is enabled again and Print disabled.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._streams.Close();
_serial.Disconnect();
mostCurrent._btnconnect.setEnabled(Common.True);
mostCurrent._btnprint.setEnabled(Common.False);
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Hides the panel and closes the screen without saving anything.
 */
public static String  _bt_setup_esci_click() throws Exception{
mostCurrent._pan_setup.setVisible(Common.False);
mostCurrent._activity.Finish();
return "";
}
public static String  _bt_setup_ok_click() throws Exception{
// Company id 1 is accepted only with the user name cliente_demo; any other user with id 1 is
// rejected, the id field is cleared and nothing is saved. For example id "1" with another user
// shows the error, while id "1" with cliente_demo saves normally.
if ((mostCurrent._ed_setup_1.getText().equals("1") && mostCurrent._ed_setup_3.getText().equals("cliente_demo") == false)) { 
Common.Msgbox(BA.ObjectToCharSequence("Azienda non utilizzabile"),BA.ObjectToCharSequence("Errore"),mostCurrent.activityBA);
mostCurrent._ed_setup_1.setText(BA.ObjectToCharSequence(""));
 }else {
// With an empty spinner (no paired printer) the saved printer stays.
if (_paireddevices.getSize()>0) mostCurrent._main._selectedprintername = mostCurrent._spprinters.GetItem(mostCurrent._spprinters.getSelectedIndex());
// The address is looked up with the name just chosen, so keys 24 and 25 are saved as a matching
// pair.
if (_paireddevices.getSize()>0) mostCurrent._main._selectedprinteraddress = BA.ObjectToString(_paireddevices.Get((Object)(mostCurrent._main._selectedprintername)));
// Each key is written with its own call; key numbers and field numbers differ, for example key 1
// takes ed_setup_9, key 2 ed_setup_1, key 4 ed_setup_3 and key 10 ed_setup_6.
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(1),mostCurrent._ed_setup_9.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(2),mostCurrent._ed_setup_1.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(3),mostCurrent._main._par_id_utente,mostCurrent._main._dbdirectory,"configorderserver.ini");
Common.LogImpl("117432589",mostCurrent._ed_setup_2.getText(),0);
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(4),mostCurrent._ed_setup_3.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
Common.LogImpl("117432591",mostCurrent._ed_setup_3.getText(),0);
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(5),mostCurrent._ed_setup_4.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(6),mostCurrent._ed_setup_5.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
// Keys 3, 7 and 9, and 14 to 21, come from main's globals rather than from fields, so they are
// written as main currently holds them.
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(7),mostCurrent._main._par_flgcredenzia,mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(8),mostCurrent._ed_setup_7.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(9),mostCurrent._main._currentdbversion,mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(10),mostCurrent._ed_setup_6.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(11),mostCurrent._ed_setup_10.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(12),mostCurrent._ed_setup_11.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(13),mostCurrent._ed_setup_12.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(14),BA.NumberToString(mostCurrent._main._ricezione_ordini),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(15),BA.NumberToString(mostCurrent._main._flg_uscita_menu_default),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(16),BA.NumberToString(mostCurrent._main._stampa_automatica),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(17),BA.NumberToString(mostCurrent._main._countersix),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(18),BA.NumberToString(mostCurrent._main._counterseven),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(19),BA.NumberToString(mostCurrent._main._ordini_web),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(20),BA.NumberToString(mostCurrent._main._ordini_tavoli),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(21),BA.NumberToString(mostCurrent._main._cancella_comanda),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(24),mostCurrent._main._selectedprintername,mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(25),mostCurrent._main._selectedprinteraddress,mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(26),BA.NumberToString(mostCurrent._main._pendingintfour),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(27),BA.NumberToString(mostCurrent._main._par_flgdemo),mostCurrent._main._dbdirectory,"configorderserver.ini");
// Keys 28 and 29 are written to _dbdirectory like the other keys.
// Key 28 holds the copy count (ed_setup_2) and key 29 the default language.
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(28),mostCurrent._ed_setup_2.getText(),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(29),BA.NumberToString(mostCurrent._main._par_linguadefault),mostCurrent._main._dbdirectory,"configorderserver.ini");
// Both flags are reset to 0 first and set to 1 only for checked boxes, keeping main in step with
// keys 22 and 23.
mostCurrent._main._stamp80mmenabled = (int) (0);
mostCurrent._main._stamptaglierinaenabled = (int) (0);
if (mostCurrent._acb_stamp80mm.isChecked()) { 
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(22),BA.NumberToString(1),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._main._stamp80mmenabled = (int) (1);
 }else {
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(22),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
 };
if (mostCurrent._acb_stamptaglierina.isChecked()) { 
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(23),BA.NumberToString(1),mostCurrent._main._dbdirectory,"configorderserver.ini");
mostCurrent._main._stamptaglierinaenabled = (int) (1);
 }else {
mostCurrent._funzioni._savesetupvalue(mostCurrent.activityBA,BA.NumberToString(23),BA.NumberToString(0),mostCurrent._main._dbdirectory,"configorderserver.ini");
 };
// After saving, the panel is hidden, a confirmation is shown and the file is reread so the fields
// show what was actually stored before the activity closes.
mostCurrent._pan_setup.setVisible(Common.False);
mostCurrent._funzioni._messaggio_ok(mostCurrent.activityBA,"Conferma","Setup Memorizzato con successo.");
mostCurrent._funzioni._leggi_setup(mostCurrent.activityBA);
mostCurrent._ed_setup_1.setText(BA.ObjectToCharSequence(mostCurrent._main._par_id_azienda));
mostCurrent._ed_setup_2.setText(BA.ObjectToCharSequence(mostCurrent._main._par_ncopie));
mostCurrent._ed_setup_3.setText(BA.ObjectToCharSequence(mostCurrent._main._par_nomeutente));
mostCurrent._ed_setup_4.setText(BA.ObjectToCharSequence(mostCurrent._main._par_password));
mostCurrent._ed_setup_5.setText(BA.ObjectToCharSequence(mostCurrent._main._par_codiceazienda));
mostCurrent._ed_setup_6.setText(BA.ObjectToCharSequence(mostCurrent._main._scala_testo));
mostCurrent._ed_setup_7.setText(BA.ObjectToCharSequence(mostCurrent._main._azienda_load_email));
mostCurrent._ed_setup_11.setText(BA.ObjectToCharSequence(mostCurrent._main._utente_server));
mostCurrent._ed_setup_9.setText(BA.ObjectToCharSequence(mostCurrent._main._ip_server));
mostCurrent._ed_setup_10.setText(BA.ObjectToCharSequence(mostCurrent._main._nome_server));
mostCurrent._ed_setup_12.setText(BA.ObjectToCharSequence(mostCurrent._main._password_server));
if (mostCurrent._main._stamp80mmenabled==1) { 
mostCurrent._acb_stamp80mm.setChecked(Common.True);
 }else {
mostCurrent._acb_stamp80mm.setChecked(Common.False);
 };
if (mostCurrent._main._stamptaglierinaenabled==1) { 
mostCurrent._acb_stamptaglierina.setChecked(Common.True);
 }else {
mostCurrent._acb_stamptaglierina.setChecked(Common.False);
 };
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * The test print is scheduled with CallSubDelayed on this class rather than called directly, so
 * _printprova runs later from the message queue.
 */
public static String  _btnprint_click() throws Exception{
Common.CallSubDelayed(processBA,setup.getObject(),"PrintProva");
return "";
}
/**
 * Creates fresh wrappers for each activity instance; edit fields 1 to 13 are also initialized with
 * an empty event name, while 14 and 15 are only constructed.
 */
public static String  _globals() throws Exception{
mostCurrent._ed_setup_2 = new EditTextWrapper();
mostCurrent._ed_setup_3 = new EditTextWrapper();
mostCurrent._ed_setup_4 = new EditTextWrapper();
mostCurrent._ed_setup_5 = new EditTextWrapper();
mostCurrent._ed_setup_6 = new EditTextWrapper();
mostCurrent._ed_setup_7 = new EditTextWrapper();
mostCurrent._ed_setup_8 = new EditTextWrapper();
mostCurrent._ed_setup_9 = new EditTextWrapper();
mostCurrent._bt_setup_esci = new ButtonWrapper();
mostCurrent._bt_setup_ok = new ButtonWrapper();
mostCurrent._pan_setup = new PanelWrapper();
mostCurrent._ed_setup_10 = new EditTextWrapper();
mostCurrent._ed_setup_11 = new EditTextWrapper();
mostCurrent._ed_setup_12 = new EditTextWrapper();
mostCurrent._ed_setup_13 = new EditTextWrapper();
mostCurrent._ed_setup_1 = new EditTextWrapper();
mostCurrent._ed_setup_14 = new EditTextWrapper();
mostCurrent._ed_setup_15 = new EditTextWrapper();
mostCurrent._ed_setup_1.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_2.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_3.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_4.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_5.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_6.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_7.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_8.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_9.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_10.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_11.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_12.Initialize(mostCurrent.activityBA,"");
mostCurrent._ed_setup_13.Initialize(mostCurrent.activityBA,"");
mostCurrent._acb_stamp80mm = new TouchCheckBoxWrapper();
mostCurrent._acb_stamptaglierina = new TouchCheckBoxWrapper();
mostCurrent._spprinters = new SpinnerWrapper();
mostCurrent._btnconnect = new ButtonWrapper();
mostCurrent._btnprint = new ButtonWrapper();
mostCurrent._ticketprinter = new cl_ticket();
// A new AsyncStreams without a stream behind it; Write on it is only meaningful after a successful
// connect has initialized it.
mostCurrent._streams = new AsyncStreams();
return "";
}
/**
 * Errors and the end of the printer stream are only logged; the Connect and Print buttons are not
 * changed here.
 */
public static String  _ostream_error() throws Exception{
Common.LogImpl("117235969","oStream ERROR",0);
return "";
}
public static String  _ostream_terminated() throws Exception{
Common.LogImpl("117301505","oStream TERMINATED",0);
return "";
}
/**
 * Builds the text from main's _printcmdinit followed by two lines, encodes it in code page 437 and
 * queues it on _streams; the toast shows the boolean Write returned and stays long when that value
 * is false.
 */
public static String  _printprova() throws Exception{
String _row = "";
boolean _result = false;
Common.LogImpl("117563654","Printing bitmap. buffer size is ",0);
_row = mostCurrent._main._printcmdinit+"Prova di Stampa.\n"+"------------------------------\n";
_result = mostCurrent._streams.Write(_row.getBytes("cp437"));
Common.ToastMessageShow(BA.ObjectToCharSequence("Stampa effettuta esito ="+BA.ObjectToString(_result)),Common.Not(_result));
return "";
}
/**
 * Creates the shared Bluetooth objects once per process; _activity_create initializes them on the
 * first create.
 */
public static String  _process_globals() throws Exception{
_bluetoothadmin = new Serial.BluetoothAdmin();
_serial = new Serial();
_paireddevices = new Map();
return "";
}
}
