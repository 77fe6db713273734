/*
 * Runs the app's main menu screen. It forwards Android lifecycle, key and menu callbacks into
 * event subs through processBA, and its subs show buttons by role, report the printer connection
 * and open the other screens. The main data path starts when the user confirms an archive refresh:
 * _loadarchives posts four HTTP queries, and each finished job reaches _jobdone. _jobdone parses
 * the JSON reply, rewrites the matching local SQL table and sets one slot of _flg_lettura. Only
 * when slots 1 to 4 are all set does _flg_allread become true, and each button that opens a data
 * screen checks that flag first. The confirmation dialogs and the reprint of unprinted orders run
 * as resumable state machines that pause on msgbox_result.
 */
package jet.server2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.encryption.Base64;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import de.amberhome.materialdialogs.MaterialDialogBuilderWrapper;
import de.amberhome.materialdialogs.MaterialDialogWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class menuprincipale extends Activity implements B4AActivity{
	/**
	 * The instance currently in the foreground. It is set in onCreate and onResume and cleared in
	 * onPause. The static subs and the posted runnables reach the views through it, so they expect
	 * it to be non-null whenever they touch a view.
	 */
	public static menuprincipale mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a non-zero width. Each onCreate resets it to false so
	 * that a new instance polls again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised. It is passed to that
	 * event as firstTime, so the printer auto-connect in _activity_create runs only on that first
	 * create.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, created by the first onCreate and reused by every later
	 * instance. All hooks and event raising in this class go through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance dispatcher bound to the layout. It stays null until afterFirstLayout, which is
	 * how onResume tells that creation has not finished yet.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Options menu entries collected by addMenuItem. It stays null when none are added, and then
     * onCreateOptionsMenu returns false.
     */
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Both constants are read in onCreate: one hides the title bar and the other sets the
	 * full-screen window flag.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it if it still exists and is not the new instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public static CanvasWrapper.BitmapWrapper bitmapBuffer1 = null;
    public static CanvasWrapper.BitmapWrapper bitmapBuffer2 = null;
        public static Phone.PhoneVibrate vibrator = null;
    public static int spareCounter = 0;
    public static int spareInt = 0;
    public static String spareText = "";
    public static MaterialDialogWrapper spareDialog = null;
    public static String spareTextB = "";

	/**
	 * Shared buffer for the SQL text built in _jobdone and in the reprint routine. Each build
	 * starts by assigning the statement head, so leftover text from an earlier build is discarded.
	 */
	public static String _sqlquery = "";
	public static String statusText = "";
	
    public anywheresoftware.b4a.keywords.Common __c = null;
    public static boolean _flg_uscita = false;
    
	/**
	 * Completion flags for the four archives. _globals sizes the array to 5, and this class uses
	 * index 1 for categories, 2 for articles, 3 for groups and 4 for suppliers.
	 */
	public static boolean[] _flg_lettura = null;
	/**
	 * True only after _jobdone sees all four slots set, or after the user declines the refresh in
	 * ResumableSub_Aggiorna. While it is false, the buttons that open data screens do nothing.
	 */
	public static boolean _flg_allread = false;
	/**
	 * Decoded bytes of the current row's LOGO field. Each categories or articles insert binds them
	 * as its single blob parameter.
	 */
	public static byte[] _buffer_logo = null;
	/**
	 * Number of article pages stored so far. _jobdone compares it with _num_totale to decide when
	 * the article archive is complete.
	 */
	public static int _count_down = 0;
	/**
	 * Index of the last article page: the article count divided by 200, with the fraction dropped.
	 */
	public static int _num_totale = 0;
	/**
	 * Article count reported by the count query. It is also the maximum of the progress dialog,
	 * which each inserted article row advances by one.
	 */
	public static int _numero_articoli = 0;
	public static boolean pendingFlag = false;
	public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnfine = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnsetup = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnaggiorna = null;
	public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper checkBox = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lblversione = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _button6 = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _button3 = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _button8 = null;
	public anywheresoftware.b4a.agraham.encryption.Base64 _base64decoder = null;
	public de.amberhome.materialdialogs.MaterialDialogWrapper _progressdialog = null;
	public de.amberhome.materialdialogs.MaterialDialogBuilderWrapper _dialogbuilder = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _button5 = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btconnect = null;
	public jet.server2.main _main = null;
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
	public jet.server2.gestionegruppi _gestionegruppi = null;
	public jet.server2.gestioneqrcode _gestioneqrcode = null;
	public jet.server2.gestioneutentinew _gestioneutentinew = null;
	public jet.server2.ordininew _ordininew = null;
	public jet.server2.paycash _paycash = null;
	public jet.server2.recuperopassword _recuperopassword = null;
	public jet.server2.starter _starter = null;

/**
 * Creates processBA only for the first instance in the process; for later instances it finishes a
 * stale paused one. It then sets up the window, installs an empty BALayout and leaves all event
 * raising to WaitForLayout, because the layout has no size yet. Android requires requestFeature to
 * be called before setContentView, which is why the window setup comes first.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.menuprincipale");
			processBA.loadHtSubs(this.getClass());
	        // The display density is stored once, so that later dip-based sizes scale to the
	        // device.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (menuprincipale).");
				p.finish();
			}
		}
        // The process stays marked as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
        }
        // Drops the activity dispatcher of the previous instance; afterFirstLayout installs a new
        // one for this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The starter helper is handed the same WaitForLayout. Only when it returns true is the
        // first layout poll posted here, 5 ms later.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width. It then pins the measured width and
	 * height into the layout params and runs afterFirstLayout. The static afterFirstLayout flag
	 * keeps this to a single run per onCreate.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// A null mostCurrent means the instance was paused before its layout arrived, so
			// polling stops.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params, so the root keeps this size in
			// later layout passes.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance dispatcher and activity wrapper, runs the process and instance
	 * initializers, and raises activity_create followed by activity_resume. initializeGlobals must
	 * come before activity_create, because _activity_create uses the button and label wrappers
	 * that _globals creates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; only the
        // current instance carries on.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.menuprincipale");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.menuprincipale", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (menuprincipale) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later instances pass false and skip the first-time
		// printer connection.
		isFirst = false;
		// Checked again because onPause clears mostCurrent, and that can happen while
		// activity_create runs; a replaced instance must not raise activity_resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (menuprincipale) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above, invalidateOptionsMenu is called through reflection so that the menu
        // is rebuilt from menuItems.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
    /**
     * Creates the list on first use. A new item appears the next time onCreateOptionsMenu runs.
     */
    public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button only when an activity_actionbarhomeclick sub exists, and
	 * lets a hook build the whole menu instead. Otherwise it adds one menu item per stored entry,
	 * with its icon if there is one, and each item raises its event name plus _click.
	 */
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
		 
            // A hook that returns true has built the menu itself, so the stored entries are not
            // added.
            if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
                return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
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
            // The event name is lower-cased with BA.cul to match the lower-case sub names; for
            // example, an entry named MnuA raises mnua_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
         // The home button raises activity_actionbarhomeclick and consumes the selection. Any
         // other item goes to the default handling.
         if (item.getItemId() == android.R.id.home) {
             processBA.raiseEvent(null, "activity_actionbarhomeclick");
             return true;
         }
         else
             return super.onOptionsItemSelected(item); 
}
/**
 * Lets a hook adjust the menu before it shows, and always returns true so that the menu is
 * displayed.
 */
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 /**
  * onStart and onStop only forward to their hooks.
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
     * Raises activity_windowfocuschanged with the new focus state, but only when such a sub
     * exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Routes a menu item click to its event, passing the item title as the sender, and always
	 * consumes the click.
	 */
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
    /**
     * Returns the class object that the static subs pass as this module's target to StartActivity,
     * to services, to HTTP jobs and to the Bluetooth connect call.
     */
    public static Class<?> getObject() {
		return menuprincipale.class;
	}
    /**
     * Cached results of subExists, looked up on the first key event and reused afterwards. Null
     * means the lookup has not happened yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Gives a hook the first chance at the key. If an activity_keypress sub exists, Back on API 18
	 * and above is consumed at once and handled on a later handler turn, while other keys are
	 * handled directly. Without the sub, every key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                // Posting moves the event out of the key callback. The key is reported as handled
                // before the sub has answered, so a later false answer finishes the activity
                // through runDirectly.
                HandleKeyDelayed hkd = new HandleKeyDelayed();
                hkd.kc = keyCode;
                BA.handler.post(hkd);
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
     * Carries a key code, so activity_keypress can be raised either immediately through
     * runDirectly or later through run.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * Returns true when the key is consumed. A null or true reply from activity_keypress
         * consumes it. A false reply to Back finishes the activity and also consumes it. A false
         * reply to any other key returns false, leaving that key to the system.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
    /**
     * Follows the same pattern for activity_keyup but with no special Back handling: a null or
     * true reply consumes the key, and false passes it to the default handling.
     */
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, (int) keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Stores the new intent so that later getIntent calls return it, then forwards it to the hook.
	 */
	@Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    /**
     * Raises activity_pause with whether the activity is finishing. It then marks the process
     * paused and clears mostCurrent, so the static subs and pending runnables stop targeting this
     * instance.
     */
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the activity is paused before afterFirstLayout has run, and then
        // no pause event is raised.
        if (_activity == null)
            return;
		// An instance that has already been replaced by a newer one raises nothing.
		if (this != mostCurrent)
			return;
        // Any open message box is dismissed before the pause event is raised.
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (menuprincipale) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it if the system starts a new one.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Forgets any remembered instance, so a later onCreate has nothing to finish.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this the current instance. When creation has already finished, it posts a
     * ResumeMessage so that activity_resume is raised after this callback returns; during
     * creation, afterFirstLayout raises the resume instead.
     */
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
     * Raises activity_resume for the instance it was built with, but only if that instance is
     * still current when the message runs. A pause or a newer instance in between cancels it.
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
            BA.LogInfo("** Activity (menuprincipale) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Forwards the result to processBA and then to the hook. The hook receives only the request
	 * and result codes, not the data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which runs _globals to reset the per-instance fields.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once for each requested permission, with its name and
     * whether it was granted. A grant result of 0 is PackageManager.PERMISSION_GRANTED, and any
     * other value counts as denied; for example, results 0 and -1 for permissions A and B report
     * (A, true) and (B, false).
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Invokes initializeProcessGlobals on the app's main class, found by reflection as the package
 * name plus .main. Any failure, including a missing class or method, is rethrown as an unchecked
 * RuntimeException.
 */
public static void initializeProcessGlobals() {
    
    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}

/**
 * Loads the MenuPrincipale layout, shows buttons according to role flags in main and sets the
 * version label. On the process's first create it connects the printer; it then starts or stops
 * the checkordini service according to main._checkordiniauto, and finally asks whether to refresh
 * the archives.
 */
public static String _activity_create(boolean firstTime) throws Exception {
    mostCurrent._activity.LoadLayout("MenuPrincipale", mostCurrent.activityBA);
    // Buttons 6, 8 and 5 need main._isadmin, and button 3 needs main._canmanagecategories. This
    // sub only ever makes them visible; it never hides them.
    if (main._isadmin) {
        mostCurrent._button6.setVisible(true);
    }
    if (main._canmanagecategories) {
        mostCurrent._button3.setVisible(true);
    }
    if (main._isadmin) {
        mostCurrent._button8.setVisible(true);
    }
    if (main._isadmin) {
        mostCurrent._button5.setVisible(true);
    }
    mostCurrent._lblversione.setText(BA.ObjectToCharSequence("v. " + main._appversion));
    if (firstTime) {
        // The auto-connect runs only when main._ricezione_ordini is 1. A saved printer address
        // shorter than 5 characters counts as unconfigured: for example, a 4-character value shows
        // the toast instead of starting a connection.
        if (main._ricezione_ordini == 1) {
            bluetoothmanager._nameandmac nm = new bluetoothmanager._nameandmac();
            nm.Name = main._selectedprintername;
            nm.Mac = main._selectedprinteraddress;
            if (nm.Mac.length() < 5) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Stampante non configurata :"), true);
            } else {
                // The connect request passes this class through getObject as the module to notify.
                starter._bluetoothmanager._connectdevice(nm, getObject());
            }
        }
    }
    // A value of 1 runs the checkordini service and any other value stops it, so each create
    // applies the current setting again.
    if (main._checkordiniauto == 1) {
        Common.StartService(processBA, checkordini.getObject());
    } else {
        Common.StopService(processBA, checkordini.getObject());
    }
    // Every create, not only the first, asks whether to reload the archives.
    _aggiorna();
    return "";
}

public static String _activity_pause(boolean userClosed) throws Exception {
    return "";
}

/**
 * On every resume, refreshes the printer button from the stored connection flag and clears
 * main._unprintedpending.
 */
public static String _activity_resume() throws Exception {
    _updateconnect();
    main._unprintedpending = false;
    return "";
}

/**
 * Records the printer connection result in main._flgstampante_connessa, shows a toast and restyles
 * the connect button. On success the button turns blue with the connected label; on failure it
 * turns light gray with the not-connected label, whereas _updateconnect uses red for the same
 * state.
 */
public static String _afterconnect(boolean connected) throws Exception {
    main._flgstampante_connessa = connected;
    if (connected) {
        Common.ToastMessageShow(BA.ObjectToCharSequence("Stampante connessa..."), true);
        ColorDrawable drawable = new ColorDrawable();
        drawable.Initialize2(Colors.Blue, Common.DipToCurrent(5), Common.DipToCurrent(1), -16777216);
        mostCurrent._btconnect.setBackground(drawable.getObject());
        mostCurrent._btconnect.setText(BA.ObjectToCharSequence("Scelta Stampante\n( Connessa )"));
    } else {
        Common.ToastMessageShow(BA.ObjectToCharSequence("Errore di Connessione!!"), true);
        ColorDrawable drawable = new ColorDrawable();
        drawable.Initialize2(Colors.LightGray, Common.DipToCurrent(5), Common.DipToCurrent(1), Colors.Blue);
        mostCurrent._btconnect.setBackground(drawable.getObject());
        mostCurrent._btconnect.setText(BA.ObjectToCharSequence("Scelta Stampante\n( NON Connessa )"));
    }
    return "";
}

/**
 * Starts the refresh confirmation. The call returns before the user answers; the rest happens in
 * ResumableSub_Aggiorna.
 */
public static void _aggiorna() throws Exception {
    new ResumableSub_Aggiorna(null).resume(processBA, null);
}

/**
 * Empty target for the msgbox_result event. The resumable subs wait on this event name to receive
 * the dialog answer.
 */
public static void _msgbox_result(int result) throws Exception {
}

/**
 * A click and a long click both open the setup screen.
 */
public static String _btconnect_click() throws Exception {
    Common.StartActivity(processBA, setup.getObject());
    return "";
}

public static String _btconnect_longclick() throws Exception {
    Common.StartActivity(processBA, setup.getObject());
    return "";
}

/**
 * Asks the refresh question again on demand, with the same flow as at startup.
 */
public static String _btnaggiorna_click() throws Exception {
    _aggiorna();
    return "";
}

/**
 * Starts the exit confirmation; the teardown happens in ResumableSub_BtnFine_Click after a Yes.
 */
public static void _btnfine_click() throws Exception {
    new ResumableSub_BtnFine_Click(null).resume(processBA, null);
}

public static String _btnsetup_click() throws Exception {
    Common.StartActivity(processBA, setupmenu.getObject());
    return "";
}

/**
 * Opens the orders screen only once all archives are loaded. A long click instead starts the check
 * of unprinted orders.
 */
public static String _button1_click() throws Exception {
    if (_flg_allread) {
        Common.StartActivity(processBA, ordininew.getObject());
    }
    return "";
}

public static String _button1_longclick() throws Exception {
    _ristampaordini();
    return "";
}

/**
 * Like every data-screen button below, this does nothing while _flg_allread is false.
 */
public static String _button3_click() throws Exception {
    if (_flg_allread) {
        Common.StartActivity(processBA, gestionecategorie.getObject());
    }
    return "";
}

public static String _button4_click() throws Exception {
    if (_flg_allread) {
        Common.StartActivity(processBA, gestioneqrcode.getObject());
    }
    return "";
}

public static String _button5_click() throws Exception {
    if (_flg_allread) {
        Common.StartActivity(processBA, gestionearticoliexpress.getObject());
    }
    return "";
}

/**
 * Loads all local categories into main's shared cursor, then asks modificacategorie to run Varia
 * with 0. An empty table shows a message, but the Varia call still goes ahead.
 */
public static String _button6_click() throws Exception {
    if (_flg_allread) {
        main._cursor.setObject(main._sqlconnection.ExecQuery("SELECT * FROM categorie ORDER BY NOME"));
        if (main._cursor.getRowCount() == 0) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto in REQUERY!"), BA.ObjectToCharSequence(""), processBA);
        }
        Common.CallSubDelayed2(processBA, modificacategorie.getObject(), "Varia", 0);
    }
    return "";
}

public static String _button8_click() throws Exception {
    if (_flg_allread) {
        Common.StartActivity(processBA, ordini.getObject());
    }
    return "";
}

public static String _button8_longclick() throws Exception {
    return "";
}

/**
 * Posts the query text to link as an HTTP job named jobName, with this class as its target. It
 * returns at once, so several queries can be in flight together; _jobdone branches on the same
 * names.
 */
public static String _execute_remote_query(String link, String query, String jobName) throws Exception {
    httpjob job = new httpjob();
    job._initialize(processBA, jobName, getObject());
    job._poststring(link, query);
    return "";
}

/**
 * Resets every per-instance field for a new activity instance, including fresh view wrappers and a
 * cleared five-slot _flg_lettura. A recreated screen therefore starts with no archive marked as
 * read and the data buttons disabled.
 */
public static String _globals() throws Exception {
    _sqlquery = "";
    mostCurrent._button1 = new ButtonWrapper();
    statusText = "";
    mostCurrent._btnfine = new ButtonWrapper();
    mostCurrent._btnsetup = new ButtonWrapper();
    mostCurrent._btnaggiorna = new ButtonWrapper();
    mostCurrent.checkBox = new CompoundButtonWrapper.CheckBoxWrapper();
    mostCurrent._lblversione = new LabelWrapper();
    _flg_uscita = false;
    mostCurrent._button6 = new ButtonWrapper();
    mostCurrent._button3 = new ButtonWrapper();
    mostCurrent._button8 = new ButtonWrapper();
    _flg_lettura = new boolean[5];
    _flg_allread = false;
    mostCurrent._base64decoder = new Base64();
    _buffer_logo = new byte[0];
    _count_down = 0;
    _num_totale = 0;
    mostCurrent._progressdialog = new MaterialDialogWrapper();
    mostCurrent._dialogbuilder = new MaterialDialogBuilderWrapper();
    _numero_articoli = 0;
    mostCurrent._button5 = new ButtonWrapper();
    mostCurrent._btconnect = new ButtonWrapper();
    pendingFlag = false;
    return "";
}

/**
 * Handles one finished HTTP job. It saves the body to query.dat, treats a body containing
 * connection_ko as a failure and parses the JSON array. Depending on the job name, it then
 * rewrites a local table or sends out the paged article requests. After every job it checks the
 * four completion flags again, so the archive is marked complete only by the job that sets the
 * last flag.
 */
public static String _jobdone(httpjob job) throws Exception {
    if (job._success) {
        // The body is written to query.dat in the default external folder, replacing any earlier
        // reply, and is read back as text for the parser below.
        File.OutputStreamWrapper out = File.OpenOutput(File.getDirDefaultExternal(), "query.dat", false);
        File.Copy2(job._getinputstream().getObject(), out.getObject());
        out.Close();
    }
    // A reply that arrived but contains connection_ko is treated as a failure, so the switch is
    // skipped and no table is touched.
    if (Regex.Matcher("connection_ko", job._getstring()).Find()) {
        job._success = false;
    }
    if (job._success) {
        JSONParser parser = new JSONParser();
        Map map = new Map();
        parser.Initialize(File.ReadString(File.getDirDefaultExternal(), "query.dat"));
        Common.LogImpl("15373973", "Job.JobName = " + job._jobname, 0);
        // Index into the name list: 0 is categories, 1 and 2 are the two article counts, 3 and 4
        // are article pages, 5 is groups and 6 is suppliers. Any other name falls to default.
        switch (BA.switchObjectToInt(job._jobname,
                "leggi_categorie", "count_articoli", "count_articoli_bagaria", "leggi_articoli",
                "leggi_articoli_bagaria", "leggi_gruppi", "leggi_fornitori")) {
            case 0: {
                main._items_categorie = parser.NextArray();
                // An empty category list shows a blocking message but still counts as read, so it
                // cannot hold up completion. The existing table is left as it is.
                if (main._items_categorie.getSize() == 0) {
                    Common.LogImpl("15373978", "Attenzione! Nessuna Categoria presente", 0);
                    Common.Msgbox(BA.ObjectToCharSequence("Nessuna Categoria presente"),
                            BA.ObjectToCharSequence("Attenzione"), mostCurrent.activityBA);
                    _flg_lettura[1] = true;
                    job._release();
                    break;
                }
                try {
                    // Existing rows are deleted only when the table has at least one; then every
                    // received category is inserted.
                    if (main._sqlconnection.ExecQuerySingleResult("SELECT * FROM categorie ORDER BY NOME") != null) {
                        main._sqlconnection.ExecNonQuery("DELETE from categorie");
                    }
                    Common.LogImpl("15373990", "Categorie :" + BA.NumberToString(main._items_categorie.getSize()), 0);
                    int last = main._items_categorie.getSize() - 1;
                    for (int row = 0; row <= last; row++) {
                        map.setObject((Map.MyMap) main._items_categorie.Get(row));
                        // LOGO arrives as base64 text and is stored as bytes. The other values are
                        // formatted by funzioni._get_valore, with mode 2 for ID, POSIZIONE and
                        // ID_AZIENDA and mode 1 for NOME, CODICE and IMMAGINE.
                        _buffer_logo = mostCurrent._base64decoder.DecodeStoB(BA.ObjectToString(map.Get("LOGO")));
                        _sqlquery = "INSERT INTO categorie (ID,LOGO,NOME,CODICE,IMMAGINE,POSIZIONE,ID_AZIENDA,QTA_CARRELLO) values ";
                        _sqlquery = _sqlquery + "(";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID")), 2) + ",";
                        _sqlquery = _sqlquery + " ? ,";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("NOME")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CODICE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("IMMAGINE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("POSIZIONE")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID_AZIENDA")), 2) + ",";
                        // QTA_CARRELLO is always stored as 0 for a received category.
                        _sqlquery = _sqlquery + BA.NumberToString(0.0);
                        _sqlquery = _sqlquery + ")";
                        // the logo is bound as a blob parameter
                        main._sqlconnection.ExecNonQuery2(_sqlquery, Common.ArrayToList(new Object[]{_buffer_logo}));
                    }
                    _flg_lettura[1] = true;
                    break;
                } catch (Exception e) {
                    processBA.setLastException(e);
                    _flg_lettura[1] = false;
                    Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),
                            BA.ObjectToCharSequence("Errore caricamento categorie"), processBA);
                    break;
                }
            }
            // The count reply is a single row whose numero_articoli field gives the total. The
            // articles table is emptied here, before any page arrives, and the progress dialog is
            // sized to that total.
            case 1: {
                main._items_articoli = parser.NextArray();
                if (main._items_articoli.getSize() == 0) {
                    Common.LogImpl("15374017", "Attenzione! Nessun Articolo presente", 0);
                    _flg_lettura[2] = true;
                    job._release();
                    break;
                }
                if (main._sqlconnection.ExecQuerySingleResult("SELECT * FROM articoli") != null) {
                    main._sqlconnection.ExecNonQuery("DELETE from articoli");
                }
                map.setObject((Map.MyMap) main._items_articoli.Get(0));
                _numero_articoli = (int) BA.ObjectToNumber(map.Get("numero_articoli"));
                _showprogressdialog("Lettura Articoli.", "Attendere prego..", _numero_articoli);
                _count_down = 0;
                // articles are requested in pages of 200 rows
                int lastPage = (int) ((double) _numero_articoli / 200);
                // Pages 0 through lastPage are requested, each with MySQL-style offset and count
                // limits. With 450 articles, lastPage is 2 and the offsets are 0, 200 and 400, so
                // three requests are sent. With 400 articles there are also three requests, and
                // the last one returns no rows.
                for (int page = 0; page <= lastPage; page++) {
                    _execute_remote_query(main._page_read,
                            "SELECT * FROM articoli WHERE ID_AZIENDA = " + BA.NumberToString(main._id_azienda)
                            + " limit  " + BA.NumberToString(page * 200) + " , " + BA.NumberToString(200),
                            "leggi_articoli");
                }
                // _num_totale keeps the last page index. The archive becomes complete once
                // _count_down exceeds it; with 450 articles, that happens after the third full
                // page is stored.
                _num_totale = (int) ((double) _numero_articoli / 200);
                break;
            }
            // Works like count_articoli, but each page query also joins the latest order for each
            // article to bring in GIACENZA_ULTIMA, and the pages come back named
            // leggi_articoli_bagaria.
            case 2: {
                main._items_articoli = parser.NextArray();
                if (main._items_articoli.getSize() == 0) {
                    Common.LogImpl("15374044", "Attenzione! Nessun Articolo presente", 0);
                    _flg_lettura[2] = true;
                    job._release();
                    break;
                }
                if (main._sqlconnection.ExecQuerySingleResult("SELECT * FROM articoli") != null) {
                    main._sqlconnection.ExecNonQuery("DELETE from articoli");
                }
                map.setObject((Map.MyMap) main._items_articoli.Get(0));
                _numero_articoli = (int) BA.ObjectToNumber(map.Get("numero_articoli"));
                _showprogressdialog("Lettura Articoli.", "Attendere prego..", _numero_articoli);
                _count_down = 0;
                int lastPage = (int) ((double) _numero_articoli / 200);
                for (int page = 0; page <= lastPage; page++) {
                    // The subquery finds the most recent DATA_ORA_ORDINE for each ID_ARTICOLO of
                    // the company. The second join fetches GIACENZA_ULTIMA from that order, so an
                    // article with no orders gets nulls.
                    _execute_remote_query(main._page_read, "Select a.*,b.ID_ARTICOLO,b.GIACENZA_ULTIMA FROM articoli a LEFT JOIN (Select Max(DATA_ORA_ORDINE) As DATA_ORA_ORDINE,ID_ARTICOLO from ordini where ID_AZIENDA="
                            + BA.NumberToString(main._id_azienda)
                            + " group by 2) c ON a.ID = c.ID_ARTICOLO LEFT JOIN ordini b on c.DATA_ORA_ORDINE = b.DATA_ORA_ORDINE And c.ID_ARTICOLO = b.ID_ARTICOLO WHERE a.ID_AZIENDA="
                            + BA.NumberToString(main._id_azienda) + " order by 1 limit "
                            + BA.NumberToString(page * 200) + " , " + BA.NumberToString(200), "leggi_articoli_bagaria");
                }
                _num_totale = (int) ((double) _numero_articoli / 200);
                break;
            }
            case 3: {
                main._items_articoli = parser.NextArray();
                // An empty page marks the article archive as read at once. With 400 articles, two
                // full pages leave _count_down at 2, which is not above _num_totale 2, so it is
                // the empty third page at offset 400 that completes the archive.
                if (main._items_articoli.getSize() == 0) {
                    Common.LogImpl("15374077", "Attenzione! Nessun Articolo presente", 0);
                    _flg_lettura[2] = true;
                    job._release();
                    break;
                }
                map.setObject((Map.MyMap) main._items_articoli.Get(0));
                try {
                    // Rows are appended without deleting, because the table was cleared when the
                    // count arrived; nothing here depends on the order in which pages come back.
                    int last = main._items_articoli.getSize() - 1;
                    for (int row = 0; row <= last; row++) {
                        map.setObject((Map.MyMap) main._items_articoli.Get(row));
                        _buffer_logo = mostCurrent._base64decoder.DecodeStoB(BA.ObjectToString(map.Get("LOGO")));
                        _sqlquery = "INSERT INTO articoli (ID,LOGO,NOME,CODICE,BARCODE,TIPO_RIGA,TIPO_IMMAGINE,DESCRIZIONE,UM,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4,PREZZO5,CONFEZIONE,GRUPPO_MERCEOLOGICO,CODICE_FORNITORE,ID_AZIENDA,ID_CATEGORIA,POSIZIONE,ABILITATO) values ";
                        _sqlquery = _sqlquery + "(";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID")), 2) + ",";
                        _sqlquery = _sqlquery + "?,";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("NOME")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CODICE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("BARCODE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("TIPO_RIGA")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("TIPO_IMMAGINE")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("DESCRIZIONE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("UM")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO1")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO2")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO3")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO4")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO5")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CONFEZIONE")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("GRUPPO_MERCEOLOGICO")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CODICE_FORNITORE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID_AZIENDA")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID_CATEGORIA")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("POSIZIONE")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ABILITATO")), 2);
                        _sqlquery = _sqlquery + ")";
                        main._sqlconnection.ExecNonQuery2(_sqlquery, Common.ArrayToList(new Object[]{_buffer_logo}));
                        // Advances the progress bar by one for each stored row, so with 450
                        // articles it reaches its maximum after the last row.
                        mostCurrent._progressdialog.IncrementProgress(1);
                    }
                    // Counts one finished page; a page that fails or comes back empty is not
                    // counted.
                    _count_down++;
                    Common.LogImpl("15374121", BA.NumberToString(_count_down) + " " + BA.NumberToString(_num_totale), 0);
                    if (_count_down > _num_totale) {
                        _flg_lettura[2] = true;
                    }
                    break;
                } catch (Exception e) {
                    processBA.setLastException(e);
                    _flg_lettura[2] = false;
                    mostCurrent._progressdialog.Dismiss();
                    Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),
                            BA.ObjectToCharSequence("Errore caricamento articoli"), processBA);
                    break;
                }
            }
            // Same insert as leggi_articoli, plus a GIACENZA column filled from the reply's
            // GIACENZA_ULTIMA field.
            case 4: {
                main._items_articoli = parser.NextArray();
                if (main._items_articoli.getSize() == 0) {
                    Common.LogImpl("15374133", "Attenzione! Nessun Articolo presente", 0);
                    _flg_lettura[2] = true;
                    job._release();
                    break;
                }
                map.setObject((Map.MyMap) main._items_articoli.Get(0));
                try {
                    int last = main._items_articoli.getSize() - 1;
                    for (int row = 0; row <= last; row++) {
                        map.setObject((Map.MyMap) main._items_articoli.Get(row));
                        _buffer_logo = mostCurrent._base64decoder.DecodeStoB(BA.ObjectToString(map.Get("LOGO")));
                        _sqlquery = "INSERT INTO articoli (ID,LOGO,NOME,CODICE,BARCODE,TIPO_RIGA,TIPO_IMMAGINE,DESCRIZIONE,UM,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4,PREZZO5,CONFEZIONE,GRUPPO_MERCEOLOGICO,CODICE_FORNITORE,ID_AZIENDA,ID_CATEGORIA,POSIZIONE,ABILITATO,GIACENZA) values ";
                        _sqlquery = _sqlquery + "(";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID")), 2) + ",";
                        _sqlquery = _sqlquery + "?,";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("NOME")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CODICE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("BARCODE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("TIPO_RIGA")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("TIPO_IMMAGINE")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("DESCRIZIONE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("UM")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO1")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO2")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO3")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO4")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PREZZO5")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CONFEZIONE")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("GRUPPO_MERCEOLOGICO")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CODICE_FORNITORE")), 1) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID_AZIENDA")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID_CATEGORIA")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("POSIZIONE")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ABILITATO")), 2) + ",";
                        _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("GIACENZA_ULTIMA")), 2);
                        _sqlquery = _sqlquery + ")";
                        main._sqlconnection.ExecNonQuery2(_sqlquery, Common.ArrayToList(new Object[]{_buffer_logo}));
                        mostCurrent._progressdialog.IncrementProgress(1);
                    }
                    _count_down++;
                    Common.LogImpl("15374178", BA.NumberToString(_count_down) + " " + BA.NumberToString(_num_totale), 0);
                    if (_count_down > _num_totale) {
                        _flg_lettura[2] = true;
                    }
                    break;
                } catch (Exception e) {
                    processBA.setLastException(e);
                    _flg_lettura[2] = false;
                    mostCurrent._progressdialog.Dismiss();
                    Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),
                            BA.ObjectToCharSequence("Errore caricamento articoli"), processBA);
                    break;
                }
            }
            // Group rows are parsed into main._items_articoli, the same holder used for articles,
            // and replace the gruppi_merceologici table. There is no try block here, so a failed
            // insert propagates out of _jobdone.
            case 5: {
                main._items_articoli = parser.NextArray();
                if (main._items_articoli.getSize() == 0) {
                    Common.LogImpl("15374190", "Attenzione! Nessun Gruppo presente", 0);
                    _flg_lettura[3] = true;
                    job._release();
                    break;
                }
                if (main._sqlconnection.ExecQuerySingleResult("SELECT * FROM gruppi_merceologici") != null) {
                    main._sqlconnection.ExecNonQuery("DELETE from gruppi_merceologici");
                }
                Common.LogImpl("15374200", "Gruppi :" + BA.NumberToString(main._items_articoli.getSize()), 0);
                int last = main._items_articoli.getSize() - 1;
                for (int row = 0; row <= last; row++) {
                    map.setObject((Map.MyMap) main._items_articoli.Get(row));
                    _sqlquery = "INSERT INTO gruppi_merceologici (ID,CODICE,DESCRIZIONE) values ";
                    _sqlquery = _sqlquery + "(";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID")), 2) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CODICE")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("DESCRIZIONE")), 1);
                    _sqlquery = _sqlquery + ")";
                    main._sqlconnection.ExecNonQuery(_sqlquery);
                }
                _flg_lettura[3] = true;
                break;
            }
            // Suppliers replace the fornitori table the same way. INVIO_ORD_AUTOMATICO and ID use
            // mode 2 of _get_valore, and every other column uses mode 1.
            case 6: {
                main._items_articoli = parser.NextArray();
                if (main._items_articoli.getSize() == 0) {
                    Common.LogImpl("15374216", "Attenzione! Nessun Fornitore presente", 0);
                    _flg_lettura[4] = true;
                    job._release();
                    break;
                }
                if (main._sqlconnection.ExecQuerySingleResult("SELECT * FROM fornitori") != null) {
                    main._sqlconnection.ExecNonQuery("DELETE from fornitori");
                }
                Common.LogImpl("15374226", "Fornitori :" + BA.NumberToString(main._items_articoli.getSize()), 0);
                int last = main._items_articoli.getSize() - 1;
                for (int row = 0; row <= last; row++) {
                    map.setObject((Map.MyMap) main._items_articoli.Get(row));
                    _sqlquery = "INSERT INTO fornitori (ID,CODICE,DESCRIZIONE,INDIRIZZO,CITTA,CAP,PV,TELEFONO,CELLULARE,FAX,EMAILAZIENDA,EMAIL1,EMAIL2,AGENTE1,CELLAGENTE1,EMAILAGENT1,AGENTE2,CELLAGENTE2,EMAILAGENT2,INVIO_ORD_AUTOMATICO) values ";
                    _sqlquery = _sqlquery + "(";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("ID")), 2) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CODICE")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("DESCRIZIONE")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("INDIRIZZO")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CITTA")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CAP")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("PV")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("TELEFONO")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CELLULARE")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("FAX")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("EMAILAZIENDA")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("EMAIL1")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("EMAIL2")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("AGENTE1")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CELLAGENTE1")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("EMAILAGENT1")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("AGENTE2")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("CELLAGENTE2")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("EMAILAGENT2")), 1) + ",";
                    _sqlquery = _sqlquery + funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(map.Get("INVIO_ORD_AUTOMATICO")), 2);
                    _sqlquery = _sqlquery + ")";
                    main._sqlconnection.ExecNonQuery(_sqlquery);
                }
                _flg_lettura[4] = true;
                break;
            }
            default:
                break;
        }
    }
    job._release();
    // all four archives read: loading is complete
    if (_flg_lettura[1] && _flg_lettura[2] && _flg_lettura[3] && _flg_lettura[4]) {
        // The job that completes the set clears main._flb_boot and closes the progress dialog
        // opened by the article count.
        main._flb_boot = false;
        mostCurrent._progressdialog.Dismiss();
        Common.LogImpl("15374268", ">>> fine lettura DATI. <<<<<", 0);
        _flg_allread = true;
    } else {
        // Any job that leaves a slot unset, including a failed one, keeps main._flb_boot true and
        // the data buttons disabled.
        main._flb_boot = true;
        _flg_allread = false;
    }
    job._release();
    return "";
}

/**
 * Sends four requests at once for the company in main._id_azienda: categories ordered by NOME,
 * groups and suppliers ordered by DESCRIZIONE, and the article count. The count reply triggers the
 * paged article reads in _jobdone, and the replies are handled in whatever order they come back.
 */
public static String _loadarchives() throws Exception {
    _execute_remote_query(main._page_read,
            "SELECT * FROM categorie WHERE ID_AZIENDA = " + BA.NumberToString(main._id_azienda) + "  order by NOME",
            "leggi_categorie");
    _execute_remote_query(main._page_read,
            "SELECT * FROM gruppi_merceologici WHERE ID_AZIENDA = " + BA.NumberToString(main._id_azienda)
            + " order BY DESCRIZIONE", "leggi_gruppi");
    _execute_remote_query(main._page_read,
            "SELECT * FROM fornitori WHERE ID_AZIENDA = " + BA.NumberToString(main._id_azienda)
            + "  order by DESCRIZIONE ", "leggi_fornitori");
    _execute_remote_query(main._page_read,
            "SELECT count(*) as numero_articoli FROM articoli WHERE ID_AZIENDA = "
            + BA.NumberToString(main._id_azienda), "count_articoli");
    return "";
}

/**
 * Looks up a framework drawable by name through reflection. getIdentifier on the system resources
 * gives its id in the android package, and the app context's resources then load the drawable with
 * that id.
 */
public static Object _getsystemdrawable(String name) throws Exception {
    Reflection reflection = new Reflection();
    reflection.Target = reflection.GetContext(processBA);
    reflection.Target = reflection.RunMethod("getResources");
    reflection.Target = reflection.RunMethod("getSystem");
    int id = (int) BA.ObjectToNumber(reflection.RunMethod4("getIdentifier", new Object[]{name, "drawable", "android"},
            new String[]{"java.lang.String", "java.lang.String", "java.lang.String"}));
    reflection.Target = reflection.GetContext(processBA);
    reflection.Target = reflection.RunMethod("getResources");
    return reflection.RunMethod2("getDrawable", BA.NumberToString(id), "java.lang.int");
}

/**
 * Resets the process-wide scratch fields to fresh wrappers, zero and empty text.
 */
public static String _process_globals() throws Exception {
    bitmapBuffer1 = new CanvasWrapper.BitmapWrapper();
    bitmapBuffer2 = new CanvasWrapper.BitmapWrapper();
    vibrator = new Phone.PhoneVibrate();
    spareCounter = 0;
    spareInt = 0;
    spareText = "";
    spareDialog = new MaterialDialogWrapper();
    spareTextB = "";
    return "";
}

/**
 * Builds and shows a modal progress dialog with the given title, text and maximum, which the user
 * cannot cancel. It is stored in _progressdialog so that the article loader can advance it and
 * close it.
 */
public static String _showprogressdialog(String title, String content, int max) throws Exception {
    mostCurrent._dialogbuilder.Initialize(mostCurrent.activityBA, "Dialog");
    mostCurrent._dialogbuilder.Title(BA.ObjectToCharSequence(title));
    mostCurrent._dialogbuilder.Content(BA.ObjectToCharSequence(content));
    mostCurrent._dialogbuilder.ContentGravity(MaterialDialogBuilderWrapper.GRAVITY_CENTER);
    mostCurrent._dialogbuilder.Progress2(false, max, true);
    mostCurrent._dialogbuilder.AutoDismiss(false);
    mostCurrent._dialogbuilder.Cancelable(false);
    mostCurrent._dialogbuilder.CanceledOnTouchOutside(false);
    mostCurrent._progressdialog = mostCurrent._dialogbuilder.Show();
    mostCurrent._progressdialog.setCurrentProgress(0);
    return "";
}

/**
 * Starts the check of unprinted orders, with the flow in ResumableSub_RistampaOrdini.
 */
public static void _ristampaordini() throws Exception {
    new ResumableSub_RistampaOrdini(null).resume(processBA, null);
}

/**
 * Turns button1 red with a prompt to long-press it, and a long press starts _ristampaordini. The
 * final state of that routine restores the normal look.
 */
public static String _segnalanonstampanti() throws Exception {
    mostCurrent._button1.setColor(Colors.Red);
    mostCurrent._button1.setText(BA.ObjectToCharSequence("Ordini Non Stampanti !!\nTieni premuto questo tasto\nper procedere."));
    return "";
}

/**
 * Restyles the printer button from main._flgstampante_connessa without showing a toast: blue with
 * the connected label, or red with the not-connected label.
 */
public static String _updateconnect() throws Exception {
    if (main._flgstampante_connessa) {
        ColorDrawable drawable = new ColorDrawable();
        drawable.Initialize2(Colors.Blue, Common.DipToCurrent(5), Common.DipToCurrent(1), -16777216);
        mostCurrent._btconnect.setBackground(drawable.getObject());
        mostCurrent._btconnect.setText(BA.ObjectToCharSequence("Scelta Stampante\n( Connessa )"));
    } else {
        ColorDrawable drawable = new ColorDrawable();
        drawable.Initialize2(Colors.Red, Common.DipToCurrent(5), Common.DipToCurrent(1), Colors.Blue);
        mostCurrent._btconnect.setBackground(drawable.getObject());
        mostCurrent._btconnect.setText(BA.ObjectToCharSequence("Scelta Stampante\n( NON Connessa )"));
    }
    return "";
}

public static String _checkprinter() throws Exception {
    if (starter._bluetoothmanager._connected) {
    }
    return "";
}

/**
 * Asks whether to reload the archives and, on Yes, clears all load flags and starts _loadarchives.
 * Each call to resume runs states until one returns. State 0 shows the dialog and waits for
 * msgbox_result, state 5 takes the answer from result[0], state 1 branches, state 3 reloads and
 * state 4 handles every other answer.
 */
public static class ResumableSub_Aggiorna extends BA.ResumableSub {
    public ResumableSub_Aggiorna(jet.server2.menuprincipale parent) {
        this.parent = parent;
    }
    jet.server2.menuprincipale parent;
    int _result = 0;

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    return;
                case 0:
                    state = 1;
                    Common.Msgbox2Async(BA.ObjectToCharSequence("Vuoi aggiornare gli archivi dal Server ?\nConfermi ?"),
                            BA.ObjectToCharSequence("Aggiornamento Archivi"), "Si", "", "No",
                            Common.LoadBitmap(File.getDirAssets(), "question.PNG"), processBA, false);
                    Common.WaitFor("msgbox_result", processBA, this, null);
                    // Returning here suspends the routine; the next resume, which carries the
                    // dialog answer, continues at state 5.
                    state = 5;
                    return;
                case 5:
                    state = 1;
                    _result = (Integer) result[0];
                    break;
                case 1:
                    state = 4;
                    // Any answer other than POSITIVE leads to state 4.
                    if (_result == DialogResponse.POSITIVE) {
                        state = 3;
                    }
                    break;
                case 3:
                    state = 4;
                    main._flb_boot = true;
                    _flg_allread = false;
                    _flg_lettura[1] = false;
                    _flg_lettura[2] = false;
                    _flg_lettura[3] = false;
                    _flg_lettura[4] = false;
                    // the flags are set again by _jobdone once the archives are read
                    _loadarchives();
                    // State 4 is assigned but not run on this path, so the flags stay false until
                    // _jobdone completes the load.
                    return;
                case 4:
                    state = -1;
                    // Declining keeps the existing local tables and enables the data buttons at
                    // once.
                    main._flb_boot = false;
                    _flg_allread = true;
                    break;
                default:
                    break;
            }
        }
    }
}
/**
 * Confirms the exit. On Yes it stops the order-checking service, closes the database, finishes the
 * screen, resets the starter connection, disconnects the printer and ends the application, in that
 * order. On No the routine simply ends.
 */
public static class ResumableSub_BtnFine_Click extends BA.ResumableSub {
    public ResumableSub_BtnFine_Click(jet.server2.menuprincipale parent) {
        this.parent = parent;
    }
    jet.server2.menuprincipale parent;
    int _result = 0;

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    return;
                case 0:
                    state = 1;
                    Common.Msgbox2Async(BA.ObjectToCharSequence("Confermi di voler uscire ?"),
                            BA.ObjectToCharSequence("Uscita"), "Si", "", "No",
                            Common.LoadBitmap(File.getDirAssets(), "question.PNG"), processBA, false);
                    Common.WaitFor("msgbox_result", processBA, this, null);
                    state = 5;
                    return;
                case 5:
                    state = 1;
                    _result = (Integer) result[0];
                    break;
                case 1:
                    state = 4;
                    if (_result == DialogResponse.POSITIVE) {
                        state = 3;
                    }
                    break;
                case 3:
                    state = 4;
                    // _flg_uscita is set before any teardown step runs.
                    _flg_uscita = true;
                    Common.LogImpl("15046277", "close SQL1", 0);
                    Common.StopService(processBA, checkordini.getObject());
                    main._sqlconnection.Close();
                    mostCurrent._activity.Finish();
                    funzioni._resetstarterconnection(mostCurrent.activityBA);
                    starter._bluetoothmanager._disconnectdevice();
                    Common.ExitApplication();
                    break;
                case 4:
                    state = -1;
                    break;
                default:
                    break;
            }
        }
    }
}
/**
 * Deals with orders in the ingresso table whose stampato is 0: the user can print them, mark them
 * as printed or delete them, and the button1 warning is cleared at the end. The numbered states
 * unroll three for loops over the cursor rows, and each loop has its own step and limit pair.
 */
public static class ResumableSub_RistampaOrdini extends BA.ResumableSub {
    public ResumableSub_RistampaOrdini(jet.server2.menuprincipale parent) {
        this.parent = parent;
    }
    jet.server2.menuprincipale parent;
    SQL.CursorWrapper _cursorristampa = null;
    int _result = 0;
    int _idtmp = 0;
    int _i = 0;
    int _lnprintedorder = 0;
    bluetoothmanager._nameandmac _nm = null;
    /**
     * Step and limit for the three row loops. Each step is set to 1, so every loop counts up from
     * row 0.
     */
    int step11;
    int limit11;
    int step21;
    int limit21;
    int step42;
    int limit42;

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    return;
                case 0:
                    state = 1;
                    _cursorristampa = new SQL.CursorWrapper();
                    _sqlquery = "";
                    // The grouping returns one row per num_ordine, and the loops read num_ordine
                    // from each row.
                    _cursorristampa.setObject(main._sqlconnection.ExecQuery("SELECT distinct id,num_ordine,id_ordine FROM ingresso where stampato=0 group by num_ordine order by id"));
                    break;
                case 1:
                    state = 36;
                    // With no unprinted orders, the routine skips straight to state 36, which
                    // still restores button1.
                    if (_cursorristampa.getRowCount() > 0) {
                        state = 3;
                    }
                    break;
                case 3:
                    state = 4;
                    // Si is the positive button, No the cancel button and eliminali the negative
                    // button. The switch in state 4 maps them to printing, marking as printed and
                    // deleting.
                    Common.Msgbox2Async(BA.ObjectToCharSequence("Vuoi stamparli ?"),
                            BA.ObjectToCharSequence("Presenti Ordini/Messaggi non stampanti."), "Si", "No", "eliminali",
                            Common.LoadBitmap(File.getDirAssets(), "question.PNG"), processBA, false);
                    Common.WaitFor("msgbox_result", processBA, this, null);
                    state = 37;
                    return;
                case 37:
                    state = 4;
                    _result = (Integer) result[0];
                    main._unprintedpending = false;
                    break;
                case 4:
                    state = 35;
                    // An answer that matches none of the three leaves state 35 and goes to the
                    // final cleanup.
                    switch (BA.switchObjectToInt(_result, DialogResponse.CANCEL, DialogResponse.POSITIVE, DialogResponse.NEGATIVE)) {
                        case 0:
                            state = 6;
                            break;
                        case 1:
                            state = 12;
                            break;
                        case 2:
                            state = 30;
                            break;
                        default:
                            break;
                    }
                    break;
                // "Annulla": mark the orders as printed
                case 6:
                    state = 7;
                    _idtmp = 0;
                    break;
                case 7:
                    state = 10;
                    // Walks the rows from index 0 to the row count minus 1; for example, 3 orders
                    // give indices 0, 1 and 2, and each goes through states 38, 9 and 39.
                    step11 = 1;
                    limit11 = _cursorristampa.getRowCount() - 1;
                    _i = 0;
                    state = 38;
                    break;
                case 38:
                    state = 10;
                    if (step11 > 0 && _i <= limit11 || step11 < 0 && _i >= limit11) {
                        state = 9;
                    }
                    break;
                case 39:
                    state = 38;
                    _i = _i + 0 + step11;
                    break;
                case 9:
                    state = 39;
                    _cursorristampa.setPosition(_i);
                    _idtmp = _cursorristampa.GetInt("num_ordine");
                    _sqlquery = "";
                    // Marks every row with this order number, not only the row that was read.
                    _sqlquery = "update ingresso set stampato=1 where num_ordine=" + BA.NumberToString(_idtmp);
                    main._sqlconnection.ExecNonQuery(_sqlquery);
                    break;
                case 10:
                    state = 35;
                    break;
                // "Si": print the orders
                case 12:
                    state = 13;
                    _idtmp = 0;
                    _lnprintedorder = 0;
                    break;
                case 13:
                    state = 28;
                    step21 = 1;
                    limit21 = _cursorristampa.getRowCount() - 1;
                    _i = 0;
                    state = 40;
                    break;
                case 40:
                    state = 28;
                    if (step21 > 0 && _i <= limit21 || step21 < 0 && _i >= limit21) {
                        state = 15;
                    }
                    break;
                case 41:
                    state = 40;
                    _i = _i + 0 + step21;
                    break;
                case 15:
                    state = 16;
                    _cursorristampa.setPosition(_i);
                    _idtmp = _cursorristampa.GetInt("num_ordine");
                    break;
                case 16:
                    state = 27;
                    // An order is printed only while main._ricezione_ordini is 1 and the printer
                    // is flagged as connected.
                    if (main._ricezione_ordini == 1 && main._flgstampante_connessa) {
                        state = 18;
                    } else {
                        state = 20;
                    }
                    break;
                case 18:
                    state = 27;
                    funzioni._stampa_jetorder(mostCurrent.activityBA, _idtmp);
                    break;
                case 20:
                    state = 21;
                    // Otherwise it shows a toast and tries to reconnect with the saved printer
                    // name and address.
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Stampante offline o spenta !!!\nRiprovo la connessione alla stampante...."), false);
                    _nm = new bluetoothmanager._nameandmac();
                    _nm.Name = main._selectedprintername;
                    _nm.Mac = main._selectedprinteraddress;
                    break;
                case 21:
                    state = 26;
                    // Uses the same short-address check as _activity_create: fewer than 5
                    // characters counts as unconfigured.
                    if (_nm.Mac.length() < 5) {
                        state = 23;
                    } else {
                        state = 25;
                    }
                    break;
                case 23:
                    state = 26;
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Stampante non configurata :"), true);
                    break;
                case 25:
                    state = 26;
                    starter._bluetoothmanager._connectdevice(_nm, menuprincipale.getObject());
                    break;
                case 26:
                    // printer unavailable: stop printing the remaining orders
                    state = 27;
                    main._unprintedpending = false;
                    state = 28;
                    break;
                case 27:
                    state = 41;
                    break;
                case 28:
                    state = 35;
                    break;
                // "eliminali": delete the orders
                case 30:
                    state = 31;
                    _idtmp = 0;
                    break;
                case 31:
                    state = 34;
                    step42 = 1;
                    limit42 = _cursorristampa.getRowCount() - 1;
                    _i = 0;
                    state = 42;
                    break;
                case 42:
                    state = 34;
                    if (step42 > 0 && _i <= limit42 || step42 < 0 && _i >= limit42) {
                        state = 33;
                    }
                    break;
                case 43:
                    state = 42;
                    _i = _i + 0 + step42;
                    break;
                case 33:
                    state = 43;
                    _cursorristampa.setPosition(_i);
                    _idtmp = _cursorristampa.GetInt("num_ordine");
                    _sqlquery = "";
                    // Deletes every row with this order number.
                    _sqlquery = "delete from ingresso  where num_ordine=" + BA.NumberToString(_idtmp);
                    main._sqlconnection.ExecNonQuery(_sqlquery);
                    break;
                case 34:
                    state = 35;
                    break;
                case 35:
                    state = 36;
                    break;
                case 36:
                    state = -1;
                    // Closes the cursor and resets button1 to its normal colour and its Ordini
                    // label, whichever path led here.
                    _cursorristampa.Close();
                    main._unprintedpending = false;
                    mostCurrent._button1.setColor(Colors.RGB(83, 46, 33));
                    mostCurrent._button1.setText(BA.ObjectToCharSequence("Ordini"));
                    break;
                default:
                    break;
            }
        }
    }
}
}
