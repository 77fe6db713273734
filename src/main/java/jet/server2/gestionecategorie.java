/*
 * Shows product categories from the local `categorie` SQL table as a grid list and leads from each
 * category to the article screen or to the category editor. `onCreate` polls until the root layout
 * has a size, then `afterFirstLayout` builds the per-activity context, runs `_globals` and raises
 * `activity_create`, which loads the layout and calls `_read_data`. `_read_data` fills the grid
 * from the cursor held in the `main` module, and the cell callbacks map a list row and column back
 * to a cursor position. `_jobdone` can replace the whole local table with rows from a JSON HTTP
 * reply and then redraws the grid. The group and supplier filter dialogs store their selections in
 * `main` and show the selection sizes as badges on two buttons.
 */
package jet.server2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Android activity that forwards its lifecycle, menu, key and permission callbacks to the event
 * subs of this module through `processBA`; only the instance held in `mostCurrent` raises pause
 * and resume events.
 */
public class gestionecategorie extends Activity implements B4AActivity{
	/**
	 * Instance that currently owns the UI; it is set in `onCreate` and `onResume` and cleared in
	 * `onPause`, and the static event subs below reach every view through it.
	 */
	public static gestionecategorie mostCurrent;
	/**
	 * True once the first layout pass has been handled; `WaitForLayout` stops polling when it sees
	 * this set.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to `activity_create` as its first-time flag and cleared right after that event, so it
	 * stays false for later instances in the same process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weakly held instance that was paused without finishing, so that a later `onCreate` can
     * finish it without keeping it alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide context, created by the first `onCreate` and reused by every later instance;
     * the static event subs and the nested runnables depend on it.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Cached answers to whether the `activity_keypress` and `activity_keyup` subs exist; null
	 * means not yet asked.
	 */
	private Boolean onKeySubExist = null,
		onKeyUpSubExist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			// The process context is built only once, so event subs are looked up and the device
			// scale is set only on the first creation in a process.
			processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.gestionecategorie");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A different, older instance that is still alive is finished, which keeps only one
			// copy of this screen open.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (gestionecategorie).");
				p.finish();
			}
		}
        // Events are marked paused until `afterFirstLayout` has created the activity context and
        // raised create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// The window feature has to be requested before `setContentView`, which is why the title
		// and full-screen flags come first.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the link to the previous activity context until `afterFirstLayout` sets a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the new `WaitForLayout` runs the first-layout work again for this
		// instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted from here only when `startFromActivity` returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
    /**
     * Polls every 5 ms until the root layout has a non-zero width, then fixes its layout params to
     * the measured size and runs `afterFirstLayout` once.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            
            // A zero width means the first layout pass has not happened yet, so the check is
            // posted again.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pinning the measured height and width keeps later size reads stable when the views
            // are added in `activity_create`.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
    /**
     * Creates the activity context, runs the globals and raises create and then resume; the
     * `mostCurrent` checks drop the work if another instance took over meanwhile.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.gestionecategorie");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter before new views are made for this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, extra SHELL and CREATE events hand the process and activity contexts over
        // before the normal flow goes on.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.gestionecategorie", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before the activity globals, and both run before `activity_create`
        // reads the column count and widths.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (gestionecategorie) Create, isFirst = " + isFirst + " **");
        // The create event may start another activity or finish this one, so `mostCurrent` is
        // checked again before resume is raised.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (gestionecategorie) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On SDK 11 or later the options menu is rebuilt by reflection, so menu items added during
        // create are shown.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	/**
	 * Collects menu items lazily; they are added to the real menu only in `onCreateOptionsMenu`.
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
        // The action bar home button is enabled by reflection, and only when a home-click sub
        // exists; reflection errors are printed and ignored.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
            		getClass().getMethod("getActionBar").invoke(this), true);
        }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation and skips the collected items.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		// Each collected item becomes a real menu entry whose click raises `<eventName>_click`,
		// with the event name in lower case.
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // On SDK 11 or later, items flagged `addToBar` get `setShowAsAction(1)` by reflection.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
     // An item with this id raises the home-click event and is consumed; every other item goes to
     // the default handling.
     if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
     }
     else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The return value of the hook is ignored, and the menu is always shown.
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
    /**
     * The focus event is raised only when the module defines a sub for it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Menu listener that holds the lower-case event name and raises its `_click` event with the
	 * item title as the sender.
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
    public static Class<?> getObject() {
		return gestionecategorie.class;
	}
    /**
     * Key handling order is: the hook first, then the `activity_keypress` sub if it exists; false
     * lets the platform handle the key.
     */
    private Boolean onKeyDown(Integer keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		// The sub lookup is done once per instance and cached.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 or later Back is consumed at once and its event is posted to run later,
			// not inside the key callback.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys raise the event right away, and its result decides whether the key is
				// consumed.
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return false;
	}
	/**
	 * Raises `activity_keypress` for one key code, either posted through `run` with `kc` or called
	 * directly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * Returns true when the key is consumed; Back that the sub does not consume finishes the
		 * activity here.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result, as when the sub returns nothing, counts as consumed, just like true.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeyDown(Integer.valueOf(keyCode), event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * Works like `onKeyDown` but for `activity_keyup`, with no special Back handling.
	 */
	private Boolean onKeyUp(Integer keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		// The sub lookup is done once and cached.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// As with key down, null or true consumes the key.
			if (res == null || res == true)
				return true;
		}
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUp(Integer.valueOf(keyCode), event))
			return true;
		else
			return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that `getIntent` returns the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is done before `afterFirstLayout` has created `_activity`, or for an instance
        // that is no longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (gestionecategorie) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The pause event receives whether the activity is finishing, which shows up as UserClosed
        // in the log line above.
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
		processBA.setActivityPaused(true);
		// Clearing `mostCurrent` here is why the static subs must not run between pause and the
		// next resume.
		mostCurrent = null;
		// A paused instance that is not finishing is remembered, so the next `onCreate` finishes
		// it.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance is no longer a candidate for being finished by the next creation.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
		// The resume event is posted rather than raised directly; on first creation
		// `afterFirstLayout` raises it instead.
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume step that holds its activity only weakly, so a pending message does not keep a
     * closed screen in memory.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            gestionecategorie mc = mostCurrent;
			// If another instance became current or this one was paused before the message ran, no
			// resume event is raised.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (gestionecategorie) Resume **");
		    // Checked again after logging, so resume is raised only for the instance that is still
		    // current.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to `processBA` first, and then the hook gets only the request and result
		// codes, without the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the `globals` sub, which creates new view wrappers and recomputes the grid sizes for
	 * each new instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
// Each permission raises its own `activity_permissionresult` event with its name and whether its
// grant code was 0, which counts as granted.
for (int i = 0;i < permissions.length;i++) {
	Object[] o;
	if (grantResults[i] == 0)
		o = new Object[] {permissions[i], true};
	else
		o = new Object[] {permissions[i], false};
	processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
			
}
}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Number of grid columns; `_process_globals` sets it to 2, and every cell maps to cursor position
 * `_nb_col * row + column`.
 */
public static int _nb_col = 0;
/**
 * Holds the INSERT statement used while refilling the local table.
 */
public static String _sqlbuffer = "";
/**
 * Set when a reply contains "connection_ko"; while it stays set, a failed job does not also set
 * `_server_error`.
 */
public static boolean _db_mysql_error = false;
/**
 * Set for a failed job that was not a database error; neither flag is reset in this module except
 * by `_process_globals`.
 */
public static boolean _server_error = false;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _ulv = null;
public anywheresoftware.b4a.objects.PanelWrapper _pcontent = null;
public static float _columnwidth = 0f;
public static int _rowheight = 0;
/**
 * One width per column, filled in `_globals` and passed to the row layout of the list.
 */
public static int[] _columnwidths = null;
public static int _padding = 0;
public anywheresoftware.b4a.objects.collections.List _itemslist = null;
/**
 * Loop counter shared by the loops in `_globals`, `_read_data` and `_jobdone`, kept in a static
 * field.
 */
public static int _rowindex = 0;
public anywheresoftware.b4a.objects.ImageViewWrapper _ivcell1 = null;
public simplysoftware.base64image.base64image _imageencoder = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnrefresh = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_descrizionecategoria = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edt_codicecategoria = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_back = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_aggiungi = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_barcode = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelmenu = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_gestione = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_gruppi = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_fornitori = null;
/**
 * Cleared in `_globals` and not read anywhere in this module.
 */
public static String _pendingtext = "";
public badger _badgerhelper = null;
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
public jet.server2.gestionefornitori _gestionefornitori = null;
public jet.server2.gestionegruppi _gestionegruppi = null;
public jet.server2.gestioneqrcode _gestioneqrcode = null;
public jet.server2.gestioneutentinew _gestioneutentinew = null;
public jet.server2.ordininew _ordininew = null;
public jet.server2.paycash _paycash = null;
public jet.server2.recuperopassword _recuperopassword = null;
public jet.server2.starter _starter = null;

/**
 * Finds the `main` class by the application package name and calls its `initializeProcessGlobals`
 * by reflection; any failure is rethrown unchecked and stops the activity start.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout has to be loaded before `_pcontent` and the buttons below are used.
mostCurrent._activity.LoadLayout("Grid_Articoli",mostCurrent.activityBA);
mostCurrent._badgerhelper._initialize(mostCurrent.activityBA);
// The list wrapper is initialized before its row layout is added; its events use the ULV prefix,
// so they arrive as `_ulv_cellclick` and `_ulv_celllongclick`.
mostCurrent._ulv.Initialize(mostCurrent.activityBA,(byte) (0),(int) (0),"","ULV");
mostCurrent._ulv.FastScroller(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ulv.SetStyle(mostCurrent.activityBA,(byte) (5));
mostCurrent._ulv.setDividerHeight((int) (1));
// Defines the single row type used by `_read_data`: `_nb_col` cells, each laid out by the creator
// sub and filled by the filler sub, with the height and widths from `_globals`.
mostCurrent._ulv.AddRowLayout("ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",_rowheight,(byte) (_nb_col),_columnwidths,_padding,anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.True);
// The list spans the activity width and the content panel height, so it depends on the sizes fixed
// after the first layout pass.
mostCurrent._pcontent.AddView((android.view.View)(mostCurrent._ulv.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._pcontent.getHeight());
mostCurrent._btn_barcode.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The selection lists are made usable before `activity_resume` reads their sizes for the badges.
if (mostCurrent._main._selectedgroups.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._selectedgroups.Initialize();};
if (mostCurrent._main._selectedsuppliers.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._selectedsuppliers.Initialize();};
// Starts the load, which shows a progress dialog and reads the local table.
_leggi_categorie();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Redraws visible cells from the current cursor and refreshes both badges.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._ulv.RefreshContent();
// The badge number is the count of selected groups, for example 3 selected groups show 3 on the
// groups button.
mostCurrent._badgerhelper._setbadgecount((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._btn_gruppi.getObject()))),mostCurrent._main._selectedgroups.getSize());
mostCurrent._badgerhelper._setbadgecount((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._btn_fornitori.getObject()))),mostCurrent._main._selectedsuppliers.getSize());
return "";
}
public static String  _btn_aggiungi_click() throws Exception{
// Queues a call to `Nuovo` in `modificacategorie`, with no category position.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._modificacategorie.getObject()),"Nuovo");
return "";
}
public static String  _btn_back_click() throws Exception{
// Closes this screen; the pause event reports it as user-closed because the activity is finishing.
mostCurrent._activity.Finish();
return "";
}
public static String  _btn_barcode_click() throws Exception{
return "";
}
public static String  _btn_fornitori_click() throws Exception{
// Opens the supplier filter; the choice comes back through
// `_multichoicedialogfornitori_buttonpressed`.
mostCurrent._funzioni._showsupplierfilterdialog(mostCurrent.activityBA);
return "";
}
public static String  _btn_fornitori_longclick() throws Exception{
// A long click empties the supplier selection, and the badge then shows 0.
mostCurrent._main._selectedsuppliers.Initialize();
mostCurrent._badgerhelper._setbadgecount((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._btn_fornitori.getObject()))),mostCurrent._main._selectedsuppliers.getSize());
return "";
}
public static String  _btn_gestione_click() throws Exception{
// Opens the category editor through `Varia` with a fixed position of 0, which is the first row in
// name order.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._modificacategorie.getObject()),"Varia",(Object)(0));
return "";
}
public static String  _btn_gruppi_click() throws Exception{
mostCurrent._funzioni._showgroupfilterdialog(mostCurrent.activityBA);
return "";
}
public static String  _btn_gruppi_longclick() throws Exception{
// A long click empties the group selection, and the badge then shows 0.
mostCurrent._main._selectedgroups.Initialize();
mostCurrent._badgerhelper._setbadgecount((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._btn_gruppi.getObject()))),mostCurrent._main._selectedgroups.getSize());
return "";
}
public static String  _btnrefresh_click() throws Exception{
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("refers"),BA.ObjectToCharSequence(""),processBA);
// the query runs again, so categories added or renamed in the editor appear
_read_data();
return "";
}
/**
 * Fills one grid cell from the cursor row at `_nb_col * row + column`; cell views 0, 1 and 2 are
 * the image, the code label and the name label.
 */
public static String  _cell_rowcontentfiller(long _id,String _item,anywheresoftware.b4a.objects.PanelWrapper _pcell,byte _column,int _row) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lblname = null;
anywheresoftware.b4a.objects.LabelWrapper _lblsurname = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivimg = null;
int _limg = 0;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
byte[] _imagedata = null;
// only cells that map to an existing cursor row are filled
if ((_nb_col*_row+_column<=mostCurrent._main._cursor.getRowCount()-1)) { 
// The view indices depend on the order of views in the `cells_ModCategorie` layout.
_lblname = new anywheresoftware.b4a.objects.LabelWrapper();
_lblname.setObject((android.widget.TextView)(_pcell.GetView((int) (1)).getObject()));
_lblsurname = new anywheresoftware.b4a.objects.LabelWrapper();
_lblsurname.setObject((android.widget.TextView)(_pcell.GetView((int) (2)).getObject()));
// For example, with 2 columns, list row 1 and column 1 read cursor row 3; row 2, column 1 would be
// 5 and is skipped when only 5 rows exist.
mostCurrent._main._cursor.setPosition(_nb_col*_row+_column);
// The first label shows the code followed by the numeric ID, for example "A01   id:7".
_lblname.setText(BA.ObjectToCharSequence(mostCurrent._main._cursor.GetString("CODICE")+"   id:"+BA.NumberToString(mostCurrent._main._cursor.GetInt("ID"))));
_lblname.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_lblsurname.setText(BA.ObjectToCharSequence(mostCurrent._main._cursor.GetString("NOME")));
_ivimg = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivimg.setObject((android.widget.ImageView)(_pcell.GetView((int) (0)).getObject()));
_limg = (int) ((_nb_col*_row+_column));
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
try {
// Only blobs longer than 10 bytes are decoded; null or shorter ones show the default image from
// `main`.
_imagedata = mostCurrent._main._cursor.GetBlob("LOGO");
if (_imagedata!= null && _imagedata.length>10) { 
_in.InitializeFromBytesArray(_imagedata,(int) (0),_imagedata.length);
_bmp.Initialize2((java.io.InputStream)(_in.getObject()));
_ivimg.setBitmap((android.graphics.Bitmap)(_bmp.getObject()));
 }else {
_ivimg.setBitmap((android.graphics.Bitmap)(mostCurrent._main._defaultimage.getObject()));
 };
 } 
       catch (Exception e21) {
			// A blob that fails to decode also falls back to the default image, and the exception
			// is logged.
			processBA.setLastException(e21);
_ivimg.setBitmap((android.graphics.Bitmap)(mostCurrent._main._defaultimage.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("145285405",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
};
return "";
}
public static String  _cell_rowlayoutcreator(String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _pcell,byte _column) throws Exception{
// Each cell panel gets its own copy of the cell layout; the filler then finds its views by index.
_pcell.LoadLayout("cells_ModCategorie",mostCurrent.activityBA);
return "";
}
/**
 * Posts the query text to the URL as an HTTP job whose target is this module, so the reply arrives
 * in `_jobdone` under the given job name.
 */
public static String  _execute_remote_query(String _url,String _query,String _jobname) throws Exception{
jet.server2.httpjob _job = null;
_job = new jet.server2.httpjob();
_job._initialize(processBA,_jobname,gestionecategorie.getObject());
_job._poststring(_url,_query);
return "";
}
/**
 * Runs for each new instance through `initializeGlobals`: it resets the view wrappers and derives
 * the grid sizes from `_nb_col`.
 */
public static String  _globals() throws Exception{
mostCurrent._ulv = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
mostCurrent._pcontent = new anywheresoftware.b4a.objects.PanelWrapper();
// Each column gets an equal share of the full activity width; for example 1080 px across 2 columns
// gives 540 px each.
_columnwidth = (float) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA))/(double)_nb_col);
// Rows are 200 dip tall, converted to pixels for the device.
_rowheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200));
// Array of `_nb_col` widths, each set to the truncated column width.
_columnwidths = new int[_nb_col];
;
{
final int step3 = 1;
final int limit3 = (int) (_columnwidths.length-1);
_rowindex = (int) (0) ;
for (;_rowindex <= limit3 ;_rowindex = _rowindex + step3 ) {
_columnwidths[_rowindex] = (int) (_columnwidth);
 }
};
// 4 dip of padding is passed to the row layout in `activity_create`.
_padding = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
mostCurrent._itemslist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._ivcell1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageencoder = new simplysoftware.base64image.base64image();
_pendingtext = "";
mostCurrent._btnrefresh = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._edt_descrizionecategoria = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edt_codicecategoria = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btn_back = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_aggiungi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_barcode = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panelmenu = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btn_gestione = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_gruppi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_fornitori = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._badgerhelper = new badger();
return "";
}
/**
 * Handles HTTP replies: a failed job or one whose body contains "connection_ko" sets an error
 * flag, while a good `leggi_categorie` reply replaces the local table and redraws the grid.
 */
public static String  _jobdone(jet.server2.httpjob _job) throws Exception{
String _kresponse = "";
anywheresoftware.b4a.objects.collections.Map _datamap = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m = null;
anywheresoftware.b4a.objects.collections.JSONParser _p = null;
// A failed job gives an empty reply string, so the regex check below finds nothing.
if (_job._success ==anywheresoftware.b4a.keywords.Common.True) { 
_kresponse = _job._getstring();
 }else {
_kresponse = "";
 };
_m = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
// The marker may appear anywhere in the body, and finding it turns the job into a database
// failure.
_m = anywheresoftware.b4a.keywords.Common.Regex.Matcher("connection_ko",_kresponse);
if (_m.Find()==anywheresoftware.b4a.keywords.Common.True) { 
_job._success =anywheresoftware.b4a.keywords.Common.False;
_db_mysql_error = anywheresoftware.b4a.keywords.Common.True;
 };
// Only successful jobs are parsed as JSON; unknown job names are parsed but not used.
if (_job._success ==anywheresoftware.b4a.keywords.Common.True) { 
_p = new anywheresoftware.b4a.objects.collections.JSONParser();
_datamap = new anywheresoftware.b4a.objects.collections.Map();
_p.Initialize(_kresponse);
anywheresoftware.b4a.keywords.Common.LogImpl("145613074","Job.JobName = "+_job._jobname ,0);
switch (BA.switchObjectToInt(_job._jobname ,"leggi_categorie")) {
case 0: {
// The reply is read as a JSON array of objects, one per category, and is kept in `main` for other
// modules.
mostCurrent._main._items_categorie = _p.NextArray();
// An empty array shows a modal message, releases the job and closes the screen without touching
// the local table.
if (mostCurrent._main._items_categorie.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("145613079","Attenzione! Nessuna Categoria presente",0);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Nessuna Categoria presente"),BA.ObjectToCharSequence("Attenzione"),mostCurrent.activityBA);
_job._release();
mostCurrent._activity.Finish();
if (true) return "";
 };
try {
// the local table is emptied and refilled from the received list
if ((mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT * FROM categorie ORDER BY NOME")!= null)) { 
// The DELETE runs only when the single-result query returns non-null, which needs at least one
// existing row.
mostCurrent._main._sqlconnection.ExecNonQuery("DELETE from categorie");
 };
{
final int step30 = 1;
// The loop runs once per received object, from index 0 to size - 1.
final int limit30 = (int) (mostCurrent._main._items_categorie.getSize()-1);
_rowindex = (int) (0) ;
for (;_rowindex <= limit30 ;_rowindex = _rowindex + step30 ) {
// Each array element is read as a map, and the seven fields are bound in INSERT column order.
_datamap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._main._items_categorie.Get(_rowindex)));
_sqlbuffer = "INSERT INTO categorie (ID,LOGO,NOME,CODICE,IMMAGINE,POSIZIONE,ID_AZIENDA) values (?,?,?,?,?,?,?)";
// A missing key binds null for that column.
mostCurrent._main._sqlconnection.ExecNonQuery2(_sqlbuffer,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{
_datamap.Get((Object)("ID")),
_datamap.Get((Object)("LOGO")),
_datamap.Get((Object)("NOME")),
_datamap.Get((Object)("CODICE")),
_datamap.Get((Object)("IMMAGINE")),
_datamap.Get((Object)("POSIZIONE")),
_datamap.Get((Object)("ID_AZIENDA"))}));
 }
};
// Redraws the grid from the refilled table.
_read_data();
 } 
       catch (Exception e47) {
			// Any SQL or parsing error in the refill closes the progress dialog and shows a load
			// error message.
			processBA.setLastException(e47);
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),BA.ObjectToCharSequence("Errore caricamento categorie"),processBA);
 };
 break; }
}
;
 }else {
// A failed job counts as a server error only when it was not already flagged as a database error.
if (_db_mysql_error==anywheresoftware.b4a.keywords.Common.False) { 
_server_error = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// The job is released on every path that reaches the end; the empty-array path releases it
// earlier.
_job._release();
return "";
}
/**
 * Entry point of a load: it shows the progress dialog, which `_read_data` closes once rows are
 * listed.
 */
public static String  _leggi_categorie() throws Exception{
mostCurrent._funzioni._showprogressdialog(mostCurrent.activityBA,"Caricamento dati.","Attendere prego...");
_read_data();
return "";
}
/**
 * Handles the group filter dialog: positive stores the selected indices, neutral clears them, and
 * any action closes the dialog and updates the badge.
 */
public static String  _multichoicedialog_buttonpressed(de.amberhome.materialdialogs.MaterialDialogWrapper _dialog,String _action) throws Exception{
switch (BA.switchObjectToInt(_action,_dialog.ACTION_POSITIVE,_dialog.ACTION_NEUTRAL)) {
case 0: {
// The stored selection is the list of indices returned by the dialog.
mostCurrent._main._selectedgroups = _dialog.getSelectedIndices();
 break; }
case 1: {
try {
// Errors while clearing are only recorded, so the dialog still closes and the badge is still
// updated.
mostCurrent._main._selectedgroups.Initialize();
_dialog.ClearSelectedIndices();
 } 
       catch (Exception e6) {
			processBA.setLastException(e6); };
 break; }
}
;
_dialog.Dismiss();
// The badge shows the size of the group selection after the change.
mostCurrent._badgerhelper._setbadgecount((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._btn_gruppi.getObject()))),mostCurrent._main._selectedgroups.getSize());
return "";
}
/**
 * Logs each selection change and returns true to accept it.
 */
public static boolean  _multichoicedialog_multichoiceitemselected(de.amberhome.materialdialogs.MaterialDialogWrapper _dialog,anywheresoftware.b4a.objects.collections.List _items,anywheresoftware.b4a.objects.collections.List _longclicked) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("146202881","Current Selected Items:",0);
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Same handling as the group dialog, but for suppliers, with the badge on the supplier button.
 */
public static String  _multichoicedialogfornitori_buttonpressed(de.amberhome.materialdialogs.MaterialDialogWrapper _dialog,String _action) throws Exception{
switch (BA.switchObjectToInt(_action,_dialog.ACTION_POSITIVE,_dialog.ACTION_NEUTRAL)) {
case 0: {
mostCurrent._main._selectedsuppliers = _dialog.getSelectedIndices();
 break; }
case 1: {
try {
mostCurrent._main._selectedsuppliers.Initialize();
_dialog.ClearSelectedIndices();
 } 
       catch (Exception e6) {
			processBA.setLastException(e6); };
 break; }
}
;
_dialog.Dismiss();
mostCurrent._badgerhelper._setbadgecount((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._btn_fornitori.getObject()))),mostCurrent._main._selectedsuppliers.getSize());
return "";
}
public static boolean  _multichoicedialogfornitori_multichoiceitemselected(de.amberhome.materialdialogs.MaterialDialogWrapper _dialog,anywheresoftware.b4a.objects.collections.List _items,anywheresoftware.b4a.objects.collections.List _longclicked) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("146333953","Current Selected Items:",0);
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Sets the process-level values: 2 columns and both error flags cleared.
 */
public static String  _process_globals() throws Exception{
_nb_col = (int) (2);
_sqlbuffer = "";
_db_mysql_error = anywheresoftware.b4a.keywords.Common.False;
_server_error = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Clears the list and re-reads the whole local table sorted by name into the shared cursor in
 * `main`, then adds one list row for every `_nb_col` cursor rows.
 */
public static String  _read_data() throws Exception{
// The old list content is cleared before the cursor is replaced, so no cell reads the new cursor
// with old positions.
mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
// The cell callbacks read this same cursor, so it must stay open and unchanged while the grid is
// shown.
mostCurrent._main._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM categorie ORDER BY NOME"));
// With no categories the activity finishes, and the progress dialog opened by leggi_categorie is
// not dismissed on this path.
if (mostCurrent._main._cursor.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"),BA.ObjectToCharSequence(""),processBA);
mostCurrent._activity.Finish();
 }else {
// one list row holds nb_col cells
{
// The loop steps by the column count; for example 5 rows with 2 columns give indices 0, 2 and 4,
// which is three list rows.
final int step3 = _nb_col;
final int limit3 = (int) (mostCurrent._main._cursor.getRowCount()-1);
_rowindex = (int) (0) ;
for (;(step3 > 0 && _rowindex <= limit3) || (step3 < 0 && _rowindex >= limit3) ;_rowindex = ((int)(0 + _rowindex + step3))  ) {
// The stored value is the first cursor index of the row, while the filler computes positions from
// the list row number.
mostCurrent._ulv.AddItem("ROW",_rowindex);
 }
};
// The dialog is closed only on this path, after the rows are added.
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
 };
return "";
}
/**
 * Opens the articles of the tapped category by storing its database ID in `gestionearticoli`
 * before starting that activity.
 */
public static String  _ulv_cellclick(long _id,byte _column,int _row,anywheresoftware.b4a.objects.PanelWrapper _pcell) throws Exception{
int _id_categoria = 0;
// An empty cell past the last cursor row is ignored.
if (_nb_col*_row+_column>mostCurrent._main._cursor.getRowCount()-1) return "";
mostCurrent._main._cursor.setPosition((int) ((_nb_col*_row+_column)));
// The cursor is the source of the ID, so the tapped cell and the cursor row have to match the same
// sort order.
_id_categoria = mostCurrent._main._cursor.GetInt("ID");
// The ID is set before `StartActivity`, so the articles screen can read it when it starts.
mostCurrent._gestionearticoli._id_categoria = _id_categoria;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._gestionearticoli.getObject()));
return "";
}
/**
 * A long click opens the category editor with the cell's cursor position rather than the database
 * ID.
 */
public static String  _ulv_celllongclick(long _id,byte _column,int _row,anywheresoftware.b4a.objects.PanelWrapper _pcell) throws Exception{
if (_nb_col*_row+_column>mostCurrent._main._cursor.getRowCount()-1) return "";
// For example, row 1, column 0 with 2 columns passes position 2 to `Varia`.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._modificacategorie.getObject()),"Varia",(Object)(_nb_col*_row+_column));
return "";
}
}
