/*
 * A full-screen cash-payment screen. It shows the amount due, `_payamount`, rounded to two
 * decimals with " €" appended. When Enter is pressed in the cash field, it shows the change, which
 * is cash minus amount. Android lifecycle callbacks are forwarded to a process-wide `processBA`,
 * which dispatches named events ("globals", "activity_create", "activity_resume",
 * "activity_pause", key and menu events) to the static underscore methods at the end. Creation
 * runs in two stages: `onCreate` installs an empty `BALayout`, then `WaitForLayout` polls until it
 * has a width and calls `afterFirstLayout`, which builds the activity-level BA and raises the
 * events in order. `mostCurrent` names the instance that owns the UI and is compared with `this`
 * at several points, so late callbacks for a replaced instance do nothing.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class paycash extends Activity implements B4AActivity{
	/**
	 * The static event methods reach the views only through this field, so it must point at a live
	 * instance while they run. It is set in `onCreate` and `onResume` and cleared in `onPause`.
	 */
	public static paycash mostCurrent;
	/**
	 * Reset to false in each `onCreate` and set to true by `WaitForLayout`, so `afterFirstLayout`
	 * runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first `activity_create` raised in this process; `afterFirstLayout` passes
	 * it on and then clears it, so later recreations receive false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created on the first `onCreate` in the process and kept across instances; every event for
	 * this screen is raised through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next `onCreate` finishes
     * that instance, so only one `paycash` stays alive.
     */
    public static WeakReference<Activity> previousOne;
/**
 * Process-wide, so it survives recreation of the screen; `_process_globals` sets it to 0.
 */
public static double _payamount = 0;
/**
 * Null until the first key press, then caches whether an "activity_keypress" handler exists, so
 * the lookup runs only once per instance.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltotale = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtcontanti = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblresto = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation loads the event handlers and the display density. Later creations
		// instead finish the older paused instance, unless it is this same object.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.paycash");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (paycash).");
				p.finish();
			}
		}
        // Events stay paused until `afterFirstLayout` or `ResumeMessage` unpauses them, so nothing
        // reaches the code before the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The no-title window feature has to be requested before `setContentView` adds content,
		// which is why this step precedes the layout.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
        
		// Cleared so that no code reaches an earlier instance's BA during the gap before
		// `afterFirstLayout` stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The poll is scheduled here, 5 ms out, only when `startFromActivity` returns true; `wl`
        // is passed to that call as well.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms while the layout width is 0. Once the width is nonzero, it copies
	 * the measured height and width into the layout params, sets the flag and runs
	 * `afterFirstLayout` once. It stops early when the flag is already set or no instance is
	 * current.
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
	 * Order matters here: the activity BA, then the process globals of `main`, then `_globals`
	 * (which creates the view wrappers), then `activity_create` (which loads the layout and calls
	 * `setText` on `_lbltotale`), then `activity_resume`. Running `activity_create` before
	 * `_globals` would leave `_lbltotale` null.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.paycash");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new instance before its layout is loaded.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Extra SHELL and CREATE events are raised only when the runtime reports shell mode; SHELL
        // is raised only on the first creation.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.paycash", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (paycash) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If `activity_create` caused this instance to pause, `mostCurrent` no longer matches, and
		// resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (paycash) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection on API 11 and above, so the menu is rebuilt from items added
        // during create; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Items collect in a lazily created list, duplicates included, and become menu entries when
	 * the options menu is built.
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
            // The action-bar home button is enabled through reflection, and only when an
            // "activity_actionbarhomeclick" handler exists; any reflection failure is printed and
            // ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely. With no items and no hook,
        // returning false shows no menu.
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
			// Each click raises "<eventname>_click", with the name lowercased using `BA.cul`, and
			// is consumed.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This item id is turned into the "activity_actionbarhomeclick" event and consumed; every
    // other id goes to the default handling.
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
		return paycash.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// For Back on API 18 and above, the handler runs later and the key is consumed at once.
		// Other keys run the handler now and are consumed when `runDirectly` returns true;
		// otherwise they fall through to `super`.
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
			// A null result counts as handled, like true; only an explicit false lets the default
			// key-up handling run.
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
		// Storing the new intent makes later `getIntent` calls return it instead of the one that
		// started the screen.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Skipped before the first layout (`_activity` is still null) and for instances that are no
     * longer current. Otherwise it dismisses message boxes, raises "activity_pause" with
     * `isFinishing`, pauses events and clears `mostCurrent`. It also remembers this instance when
     * it is not finishing, so a later `onCreate` can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (paycash) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
        	// `ResumeMessage` holds this instance weakly and runs later on the handler, raising
        	// "activity_resume" only if the instance is still current at that point.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			paycash mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (paycash) Resume **");
		    // `mostCurrent` is read again after logging and compared with `mc`; the event is
		    // raised only if they still match.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // The result is forwarded to `processBA` before the hook runs; the hook receives only the
        // request and result codes, not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one "activity_permissionresult" event for each permission, with its name and whether
     * it was granted. `grantResults` is read at the same index as `permissions`.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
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
 * Looks up `<package>.main` by reflection and calls its `initializeProcessGlobals`. Any failure is
 * rethrown as a `RuntimeException`, which stops `afterFirstLayout` before `activity_create` runs.
 */
public static void  initializeProcessGlobals() {
		try {
	        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("paycash",mostCurrent.activityBA);
// amount due, set by the screen that opened this one
mostCurrent._lbltotale.setText(BA.ObjectToCharSequence(funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(Common.Round2(_payamount,(int) (2))))+" €"));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Commas become dots, so "20,50" parses as 20.5. With `_payamount` at 12.3, the subtraction gives
 * a double just under 8.2, and `Round2` brings it back to 8.2. Cash below the amount yields a
 * negative change, which is shown as it is.
 */
public static String  _edtcontanti_enterpressed() throws Exception{
String _contanti = "";
_contanti = mostCurrent._edtcontanti.getText().replace(",",".");
if (Common.IsNumber(_contanti)==false) { 
// Text that `IsNumber` rejects, an empty field included, returns early and leaves `lblresto`
// showing its previous value.
if (true) return "";};
// change to give back
mostCurrent._lblresto.setText(BA.ObjectToCharSequence(funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(Common.Round2(Double.parseDouble(_contanti)-_payamount,(int) (2))))+" €"));
return "";
}
/**
 * Each creation gets fresh wrappers, which `LoadLayout` in `_activity_create` then binds to the
 * layout's views.
 */
public static String  _globals() throws Exception{
mostCurrent._lbltotale = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._edtcontanti = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblresto = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_payamount = 0;
return "";
}

	/**
	 * Runs the "activity_keypress" handler, either directly or when posted from `onKeyDown`. A
	 * result of null or true means handled. An explicit false finishes the screen for Back,
	 * counting as handled, and leaves other keys unhandled.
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
