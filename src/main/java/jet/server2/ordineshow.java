/*
 * Shows the rows of one order, picked by ordininew._selectedorder from the local table ingresso,
 * in an UltimateListView grouped into sections with a header, item rows and either a note or a sum
 * footer. onCreate builds the layout, and WaitForLayout polls until it has a real size before
 * calling afterFirstLayout. That raises the globals and activity_create events, which register the
 * list layouts by main._layoutmode and call _loaddata, which opens the cursor and runs
 * _buildsections. Content fillers and click handlers all share the one static _cursor and move it
 * to a row position carried in item ids or button tags. The static event subs reach the live
 * instance through mostCurrent, so they only work while an instance is current.
 */
package jet.server2;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;

/**
 * Android activity that also implements B4AActivity, so the runtime can hand it menu items and
 * raise its static event subs through processBA.
 */
public class ordineshow extends Activity implements B4AActivity{
	/**
	 * Instance currently in front. It is set in onCreate and onResume and cleared in onPause, and
	 * every static sub below reads views and the cursor through it.
	 */
	public static ordineshow mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero layout width. Each onCreate resets it so
	 * the polling starts again for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed to that
	 * event as the first-time flag and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and reused by later instances. All events of
	 * this activity are raised through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so a later onCreate can finish
     * it and only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached answer to whether an activity_keypress sub exists. It stays null until the first key
     * press, then holds the lookup result.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Process global that _process_globals resets to 0.
     */
    public static double _payamount = 0;
    public flm.b4a.ultimatelistview.UltimateListViewWrapper _ulv = null;
    /**
     * Index of the last cursor row handled by _buildsections, whose loop runs from 0 to this value
     * inclusive. _loaddata sets it to the row count minus 1.
     */
    public static int _lastposition = 0;
    /**
     * Offset added to a section's first row index to form its header item id. _globals sets it to
     * 10000, so a section starting at row 3 gets header id 10003 and the header filler subtracts
     * 10000 to reach row 3.
     */
    public static long _headeridbase = 0L;
    /**
     * Offset for footer item ids, set by _globals to twice the header base (20000). Header ids
     * 10000+i and footer ids 20000+i stay distinct while i is below 10000.
     */
    public static long _footeridbase = 0L;
    /**
     * Widths of the row cells. _globals makes this a single cell spanning 100% of the screen
     * width.
     */
    public static int[] _cellwidths = null;
    public static int _footerheight = 0;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnaction = null;
    /**
     * Row id picked by a long click, with -1 meaning no row. Drag cancel and drop reset it to -1.
     */
    public static int _selectedrowid = 0;
    public static int _selectedrowcolor = 0;
    public anywheresoftware.b4a.objects.collections.List _itemlist = null;
    public static boolean _dataloaded = false;
    public dateutils _dateutils = null;
    public flm.b4a.betterdialogs.BetterDialogs _dialogs = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnconferma = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnstampato = null;
    /**
     * Set by _buildsections to the loop index at exit, which equals the row count. _aggiorna
     * positions the cursor at this value minus 1, the last row.
     */
    public static int _sectioncounter = 0;
    public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbevaso = null;
    public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbstampato = null;
    public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbconferma = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblnumordine = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblclientenome = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblcliente = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbltiporisposta = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnpaycash = null;
    /**
     * Single cursor over the rows of the selected order, shared by every filler and handler. Each
     * of them must call setPosition before reading columns, because the list view may fill items
     * in any order.
     */
    public anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btn_esci = null;
    /**
     * Handles to the other modules of the app, used here to reach their static members such as
     * main._sqlconnection and main._layoutmode.
     */
    public main _main = null;
    public menuprincipale _menuprincipale = null;
    public modificacategorie _modificacategorie = null;
    public fotocamera _fotocamera = null;
    public modificaarticolo _modificaarticolo = null;
    public funzioni _funzioni = null;
    public gestionearticoli _gestionearticoli = null;
    public gestionearticoliexpress _gestionearticoliexpress = null;
    public ordini _ordini = null;
    public gestionefornitori _gestionefornitori = null;
    public gestionegruppi _gestionegruppi = null;
    public gestioneqrcode _gestioneqrcode = null;
    public paycash _paycash = null;
    public ordininew _ordininew = null;
    public recuperopassword _recuperopassword = null;
    public starter _starter = null;
    public gestionecategorie _gestionecategorie = null;
    public formrisposta _formrisposta = null;
    public gestioneutentinew _gestioneutentinew = null;
    public checkordini _checkordini = null;
    public setup _setup = null;
    public setupmenu _setupmenu = null;

/**
 * Calls main.initializeProcessGlobals by reflection on the application package name, so process
 * globals are set up through main. Any reflection failure is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
/**
 * Returns this class, so callers can start the activity by class.
 */
public static Class<?> getObject() {
    return ordineshow.class;
}
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	// Set before anything else so that hooks and static subs run during creation see this
	// instance.
	mostCurrent = this;
	// On the first creation in the process, builds processBA, loads the table of subs and records
	// the display density for layout scaling. On later creations, finishes a different instance
	// that paused without finishing.
	if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.ordineshow");
        processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
        
	}
	else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
             BA.LogInfo("Killing previous instance (ordineshow).");
			p.finish();
		}
	}
    // Stays marked as paused until afterFirstLayout raises the resume event.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
	// requestFeature must come before setContentView, so the title and fullscreen window settings
	// are applied here.
	if (!includeTitle) {
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
    }
if (fullScreen) {
    getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    		android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);   
}
		
    // Drops the previous activity BA reference; afterFirstLayout sets a new one once the layout
    // has a size.
    processBA.sharedProcessBA.activityBA = null;
    layout = new BALayout(this);
    setContentView(layout);
    // Reset so that the WaitForLayout poll does its work for this instance, not skip it as already
    // done.
    afterFirstLayout = false;
    WaitForLayout wl = new WaitForLayout();
    // The poll object is passed to the starter helper as well. When the call returns true, the
    // poll is posted here to run after 5 ms.
    if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

}
/**
 * Runs once the root layout has a real size. It returns at once if a newer instance has become
 * current meanwhile.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.ordineshow");
	processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
	// Resets the view id counter before the new layout tree is built.
	ViewWrapper.lastId = 0;
	_activity = new ActivityWrapper(activityBA, "activity");
	Msgbox.isDismissing = false;

	// In shell mode, raises SHELL on the first creation and CREATE with the runtime objects, then
	// rebinds the activity wrapper.
	if (BA.isShellModeRuntimeCheck(processBA)) {
		if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.ordineshow", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
	}
    // Globals are initialized before activity_create so the view and list fields exist when
    // LoadLayout and the list setup use them.
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (ordineshow) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// activity_create can show a modal dialog and finish the activity, so mostCurrent is checked
	// again before the resume event is raised.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (ordineshow) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // From API 11 on, asks for the options menu to be rebuilt so items added during
    // activity_create appear. This goes through reflection, and a failure is only printed.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
		try {
			android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
}
	/**
	 * Collects menu items added by the event code; the list is created on the first add.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when an activity_actionbarhomeclick sub exists. A hook
	 * that returns true takes over the menu. With no items the method returns false and no menu
	 * shows; otherwise each item gets a listener that raises the lowercased event name plus
	 * _click.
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
                    // Items flagged addToBar are asked, by reflection, to show in the action bar.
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
    // A press on this fixed item id raises activity_actionbarhomeclick and is consumed; any other
    // item goes to the default handling.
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
    /**
     * Raises activity_windowfocuschanged only when that sub exists, passing the new focus state.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Menu click listener that raises the item's event with the item title as sender and always
	 * reports the click as handled.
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
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before the activity_keypress sub is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later, the back key is posted to run after this call returns and is
            // reported as consumed at once; other keys are handled synchronously.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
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
     * Runs the activity_keypress sub for one key code, either posted later (the back key) or
     * inline.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. A false result on the back key finishes the
            // activity; false on any other key falls through to the default handling.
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
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Like onKeyDown, a hook result of true wins, and a null or true result from
        // activity_keyup counts as consumed.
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised before afterFirstLayout has created _activity, or when a newer
        // instance is already current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // Open message boxes are dismissed, then activity_pause receives whether the activity is
        // finishing, which is the user-closed flag seen by _activity_pause.
        BA.LogInfo("** Activity (ordineshow) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending ResumeMessage and WaitForLayout runs do nothing for
        // this instance.
        mostCurrent = null;
		// A paused instance that is not finishing is remembered so the next onCreate can finish
		// it.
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
        // During creation activityBA is still null and afterFirstLayout raises resume itself;
        // after that, resume is posted so it runs after the current message.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Posted resume event that runs only if the instance it was created for is still mostCurrent
      * when the message is handled.
      */
     private static class ResumeMessage implements Runnable {
    	 private final WeakReference<Activity> activity;
    	 public ResumeMessage(Activity activity) {
    		 this.activity = new WeakReference<Activity>(activity);
    	 }
		public void run() {
			ordineshow mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ordineshow) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    final android.content.Intent data) {
		// The result is forwarded to processBA; the hook receives the request and result codes but
		// not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals to reset the fields and create the view
	 * wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, pairing each name with
        // whether its grant result equals 0.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Layout poll: it repeats every 5 ms until the root layout reports a non-zero width, then
     * copies the measured width and height into its layout params and calls afterFirstLayout once.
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
 * Loads the main layout, which binds _ulv, then registers the four list layouts (header, row, sum
 * footer, note footer) with sizes chosen by main._layoutmode. _loaddata runs last because the
 * sections it adds refer to these layout names.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
int _heightbody = 0;
mostCurrent._activity.LoadLayout("Gest_OrdineShow",mostCurrent.activityBA);
if (_firsttime) { 
_sectioncounter = (int) (0);
 };
mostCurrent._ulv.setDividerHeight((int) (0));
// The drag scrolling speed is 70/5, which is 14.
mostCurrent._ulv.setScrollingSpeedWhenDragged((int) (70/(double)5));
// row height of the express body layout, used in layout mode 1
_heightbody = mostCurrent._funzioni._measurelayoutheight(mostCurrent.activityBA,"OrdiniBodyExpress");
// switchObjectToInt gives the index of the matching value, so mode 0 picks case 0, mode 1 picks
// case 1, and any other mode picks default.
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
mostCurrent._ulv.AddLayout("TABLE_IdOrdine","IdOrdine_LayoutCreator","IdOrdine_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ulv.AddRowLayout("TABLE_ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),(byte) (1),_cellwidths,anywheresoftware.b4a.keywords.Common.Colors.Transparent,-1,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ulv.AddLayout("TABLE_SUM","Sum_LayoutCreator","Sum_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ulv.AddLayout("TABLE_NOTE","Note_LayoutCreator","Note_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.False);
 break; }
case 1: {
mostCurrent._ulv.AddLayout("TABLE_IdOrdine","IdOrdine_LayoutCreator","IdOrdine_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (195)),anywheresoftware.b4a.keywords.Common.False);
// Mode 1 uses the measured express row height and a different color argument from the other modes.
mostCurrent._ulv.AddRowLayout("TABLE_ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",_heightbody,(byte) (1),_cellwidths,(int) (1),-1,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ulv.AddLayout("TABLE_SUM","Sum_LayoutCreator","Sum_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ulv.AddLayout("TABLE_NOTE","Note_LayoutCreator","Note_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.False);
 break; }
default: {
mostCurrent._ulv.AddLayout("TABLE_IdOrdine","IdOrdine_LayoutCreator","IdOrdine_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.False);
// The default mode matches mode 0 except for the gray color argument.
mostCurrent._ulv.AddRowLayout("TABLE_ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),(byte) (1),_cellwidths,anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ulv.AddLayout("TABLE_SUM","Sum_LayoutCreator","Sum_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ulv.AddLayout("TABLE_NOTE","Note_LayoutCreator","Note_ContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)),anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
mostCurrent._ulv.setAnimationCleaner(anywheresoftware.b4a.keywords.Common.True);
_loaddata();
return "";
}
public static String _activity_pause(boolean _userclosed) throws Exception{
// Resets the last row index when the activity pauses.
_lastposition = (int) (0);
return "";
}
public static String _activity_resume() throws Exception{
return "";
}
/**
 * Stores the printer connection state in main, where _btnstampato_click checks it, and shows a
 * toast for success or failure.
 */
public static String _afterconnect(boolean _connected) throws Exception{
mostCurrent._main._flgstampante_connessa = _connected;
if ((_connected)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Stampante connessa..."),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Errore di Connessione!!"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Clears the list and rebuilds it through _loaddata, then opens the cursor again on the same order
 * and moves it to the last row. With 5 rows, _sectioncounter is 5, so the position is 4 and
 * _lastposition becomes 5.
 */
public static String _aggiorna() throws Exception{
mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
_loaddata();
mostCurrent._cursor.Close();
mostCurrent._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where num_ordine="+BA.NumberToString(mostCurrent._ordininew._selectedorder)));
mostCurrent._cursor.setPosition((int) (_sectioncounter-1));
_lastposition = _sectioncounter;
anywheresoftware.b4a.keywords.Common.LogImpl("123134215",BA.NumberToString(mostCurrent._cursor.getRowCount()),0);
mostCurrent._ulv.RefreshContent();
return "";
}
/**
 * Reopens the cursor and refreshes without rebuilding sections, so the existing sections must
 * still match the rows of the order.
 */
public static String _aggiorna_letto() throws Exception{
mostCurrent._cursor.Close();
mostCurrent._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where num_ordine="+BA.NumberToString(mostCurrent._ordininew._selectedorder)));
mostCurrent._cursor.setPosition((int) (_sectioncounter-1));
_lastposition = _sectioncounter;
anywheresoftware.b4a.keywords.Common.LogImpl("123199750",BA.NumberToString(mostCurrent._cursor.getRowCount()),0);
mostCurrent._ulv.RefreshContent();
return "";
}
public static String _btn_esci_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String _btnaggiorna_click() throws Exception{
_aggiorna();
return "";
}
/**
 * Handles the header button. Its tag is the cursor position that the header filler stored, and the
 * row's tipo_ordine decides the action.
 */
public static String _btnconferma_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btnaz = null;
int _xint = 0;
// stop the automatic printing while the order is handled
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._checkordini.getObject());
_btnaz = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnaz.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_xint = 0;
_xint = (int)(BA.ObjectToNumber(_btnaz.getTag()));
mostCurrent._cursor.setPosition(_xint);
// A "T" order only shows a message and restarts the service. A "V" order opens the reply form with
// the row id. Any other type just restarts the service.
switch (BA.switchObjectToInt(mostCurrent._cursor.GetString("tipo_ordine"),"T","V")) {
case 0: {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("nessuna funzione per gli ordini"),BA.ObjectToCharSequence("Touch"),processBA);
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._checkordini.getObject());
 break; }
case 1: {
_openreplyform(mostCurrent._cursor.GetInt("id"));
 }
default: {
// "V" orders fall through here as well and restart the automatic printing
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._checkordini.getObject());
 break; }
}
;
return "";
}
/**
 * BetterDialogs MsgBox returns the chosen button. A positive answer deletes every row of the local
 * ingresso table, for all orders and not only this one, then closes the activity.
 */
public static String _btnconferma_longclick() throws Exception{
int _result = 0;
_result = 0;
_result = mostCurrent._dialogs.MsgBox("<B>Cancellazione Ordini <B>S</B>cegliere l'opzione","Confermi   <TT> la cancellazione </TT>   <Font Color=#A5A564> ? </Font> <BR/><H1> seleziona la scelta</H1>","<B>C</B>ancella gli ordini","","<B>E</B>sci",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._main._sqlconnection.ExecNonQuery("delete from ingresso");
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Marks the order as delivered. The tag holds the cursor position set by a footer filler, which
 * yields num_ordine.
 */
public static String _btnevaso_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _buttonx = null;
int _xint = 0;
int _num_ordine = 0;
int _result = 0;
String _str = "";
_buttonx = new anywheresoftware.b4a.objects.ButtonWrapper();
_buttonx.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_xint = 0;
_xint = (int)(BA.ObjectToNumber(_buttonx.getTag()));
mostCurrent._cursor.setPosition(_xint);
_num_ordine = 0;
_num_ordine = mostCurrent._cursor.GetInt("num_ordine");
// The state is read from the shared _chbevaso field, which holds the check box most recently bound
// by a footer filler.
if (mostCurrent._chbevaso.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
_result = 0;
_result = mostCurrent._dialogs.MsgBox("<B>Conferma Ordine evaso <BR><B>S</B>ei sicuro ? ","Confermi   <TT></TT>   <Font Color=#A5A564> ? </Font> <BR/><H1> seleziona la scelta</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_str = "";
// The update covers every local row of the order, and the matching remote update is sent with the
// job name EvasoOrdine.
_str = "update ingresso set evaso=1 where num_ordine="+BA.NumberToString(_num_ordine);
mostCurrent._main._sqlconnection.ExecNonQuery(_str);
mostCurrent._funzioni._execute_remote_query(mostCurrent.activityBA,mostCurrent._main._page_write,"UPDATE ordini SET FLAG_EVASO = 1 WHERE NUM_ORDINE="+BA.NumberToString(_num_ordine),"EvasoOrdine");
// Reopening the cursor and refreshing makes the footer fillers show the new evaso state.
mostCurrent._cursor.Close();
mostCurrent._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where num_ordine="+BA.NumberToString(mostCurrent._ordininew._selectedorder)));
mostCurrent._ulv.RefreshContent();
 };
 }else {
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Attenzione !","Ordine già Evaso");
 };
return "";
}
/**
 * Reverses the delivered mark. The state comes from the evaso column of the tagged row, and only a
 * row with evaso equal to 1 can be reset to 0, locally and remotely.
 */
public static String _btnevaso_longclick() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _buttonx = null;
int _xint = 0;
int _num_ordine = 0;
int _result = 0;
String _str = "";
_buttonx = new anywheresoftware.b4a.objects.ButtonWrapper();
_buttonx.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_xint = 0;
_xint = (int)(BA.ObjectToNumber(_buttonx.getTag()));
mostCurrent._cursor.setPosition(_xint);
_num_ordine = 0;
_num_ordine = mostCurrent._cursor.GetInt("num_ordine");
if (mostCurrent._cursor.GetInt("evaso")==1) { 
_result = 0;
_result = mostCurrent._dialogs.MsgBox("<B>Sblocco Ordine evaso <br><B>V</B>uoi annullare l'evasione ? ","Confermi   <TT></TT>   <Font Color=#A5A564> ? </Font> <BR/><H1> seleziona la scelta</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_str = "";
_str = "update ingresso set evaso=0 where num_ordine="+BA.NumberToString(_num_ordine);
mostCurrent._main._sqlconnection.ExecNonQuery(_str);
mostCurrent._funzioni._execute_remote_query(mostCurrent.activityBA,mostCurrent._main._page_write,"UPDATE ordini SET FLAG_EVASO = 0 WHERE NUM_ORDINE="+BA.NumberToString(_num_ordine),"EvasoOrdine");
mostCurrent._cursor.Close();
mostCurrent._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where num_ordine="+BA.NumberToString(mostCurrent._ordininew._selectedorder)));
mostCurrent._ulv.RefreshContent();
 };
 }else {
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Attenzione !","Ordine non Evaso");
 };
return "";
}
/**
 * Opens the cash payment screen with the order total.
 */
public static String _btnpaycash_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btnaz = null;
_btnaz = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnaz.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// the tag holds the total in cents
paycash._payamount = BA.ObjectToNumber(_btnaz.getTag())/(double)100;
// The amount is placed in paycash's static field before the activity starts, so that activity can
// read it.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._paycash.getObject()));
return "";
}
/**
 * Prints the tagged order, but only when main records a connected printer; otherwise it shows a
 * warning.
 */
public static String _btnstampato_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btnaz = null;
if (mostCurrent._main._flgstampante_connessa==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),BA.ObjectToCharSequence("Stampante non collegata...."),processBA);
 }else {
// stop the automatic printing while this order is printed
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._checkordini.getObject());
_btnaz = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnaz.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._cursor.setPosition((int)(BA.ObjectToNumber(_btnaz.getTag())));
// "T" orders use the touch print routine, and "V" and "E" orders use the jetorder routine. Any
// other type prints nothing but still refreshes and restarts the service.
switch (BA.switchObjectToInt(mostCurrent._cursor.GetString("tipo_ordine"),"T","V","E")) {
case 0: {
mostCurrent._funzioni._stampa_touch(mostCurrent.activityBA,mostCurrent._cursor.GetInt("num_ordine"));
 break; }
case 1: {
mostCurrent._funzioni._stampa_jetorder(mostCurrent.activityBA,mostCurrent._cursor.GetInt("num_ordine"));
 break; }
case 2: {
mostCurrent._funzioni._stampa_jetorder(mostCurrent.activityBA,mostCurrent._cursor.GetInt("num_ordine"));
 break; }
}
;
// The cursor is reopened so the header's stampato check box shows the stored state after printing.
mostCurrent._cursor.Close();
mostCurrent._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where num_ordine="+BA.NumberToString(mostCurrent._ordininew._selectedorder)));
mostCurrent._ulv.RefreshContent();
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._checkordini.getObject());
 };
return "";
}
/**
 * After confirmation, deletes every local ingresso row and, remotely, all orders of the company id
 * held in main, with the job name EliminaOrdini, then closes the activity.
 */
public static String _btnstampato_longclick() throws Exception{
int _result = 0;
_result = 0;
_result = mostCurrent._dialogs.MsgBox("<B>Cancellazione Ordini <B>S</B>cegliere l'opzione","Confermi   <TT> la cancellazione </TT>   <Font Color=#A5A564> ? </Font> <BR/><H1> seleziona la scelta</H1>","<B>C</B>ancella gli ordini","","<B>E</B>sci",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._main._sqlconnection.ExecNonQuery("delete from ingresso");
mostCurrent._funzioni._execute_remote_query(mostCurrent.activityBA,mostCurrent._main._page_write,"delete FROM ordini WHERE ID_AZIENDA = "+BA.NumberToString(mostCurrent._main._id_azienda),"EliminaOrdini");
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Fills one item row. The row item id equals the cursor position, because _buildsections adds item
 * i with id i. The loaded layout sits as child 0 of the cell panel, and its children 0 to 4 are
 * code, description, quantity, price and line total.
 */
public static String _cell_rowcontentfiller(long _id,String _section,anywheresoftware.b4a.objects.PanelWrapper _panel,byte _cellindex,int _position) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcodice = null;
anywheresoftware.b4a.objects.LabelWrapper _lbldescrizione = null;
anywheresoftware.b4a.objects.LabelWrapper _lblquantita = null;
anywheresoftware.b4a.objects.LabelWrapper _lblprezzo = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltotale = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.setObject((android.view.ViewGroup)(_panel.GetView((int) (0)).getObject()));
_lblcodice = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcodice.setObject((android.widget.TextView)(_pnl.GetView((int) (0)).getObject()));
_lbldescrizione = new anywheresoftware.b4a.objects.LabelWrapper();
_lbldescrizione.setObject((android.widget.TextView)(_pnl.GetView((int) (1)).getObject()));
_lblquantita = new anywheresoftware.b4a.objects.LabelWrapper();
_lblquantita.setObject((android.widget.TextView)(_pnl.GetView((int) (2)).getObject()));
_lblprezzo = new anywheresoftware.b4a.objects.LabelWrapper();
_lblprezzo.setObject((android.widget.TextView)(_pnl.GetView((int) (3)).getObject()));
_lbltotale = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltotale.setObject((android.widget.TextView)(_pnl.GetView((int) (4)).getObject()));
// getscaledvalue returns text, which is parsed to a double to get each label's text size.
_lblcodice.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (6)))));
_lbldescrizione.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (10)))));
_lblquantita.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (16)))));
_lblprezzo.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (16)))));
_lbltotale.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (16)))));
mostCurrent._cursor.setPosition((int) (_id));
_lblcodice.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("codart")));
_lbldescrizione.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("desart")));
_lblquantita.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(mostCurrent._cursor.GetDouble("qta")))));
_lblprezzo.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(mostCurrent._cursor.GetDouble("prezzo")))+" €"));
// The line total is rounded to 2 decimals before formatting; for example, 7.456 shows as 7.46.
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._cursor.GetDouble("tot_riga"),(int) (2))))+" €"));
return "";
}
/**
 * Loads the row layout for the current mode; modes other than 1 use the standard body layout.
 */
public static String _cell_rowlayoutcreator(String _section,anywheresoftware.b4a.objects.PanelWrapper _panel,byte _cellindex) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_panel.LoadLayout("OrdiniBody",mostCurrent.activityBA);
 break; }
case 1: {
_panel.LoadLayout("OrdiniBodyExpress",mostCurrent.activityBA);
 break; }
default: {
_panel.LoadLayout("OrdiniBody",mostCurrent.activityBA);
 break; }
}
;
return "";
}
/**
 * Closes a cursor left open by an earlier load, then opens one on the rows of the selected order.
 */
public static String _loaddata() throws Exception{
if (mostCurrent._cursor.IsInitialized()) { 
mostCurrent._cursor.Close();
 };
mostCurrent._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where num_ordine="+BA.NumberToString(mostCurrent._ordininew._selectedorder)));
// With no rows, a blocking message is shown and the activity finishes without building sections.
if (mostCurrent._cursor.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Archivio vuoto !"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
// With 3 rows, _lastposition becomes 2, and _buildsections visits rows 0 to 2.
_lastposition = (int) (mostCurrent._cursor.getRowCount()-1);
_buildsections();
 };
return "";
}
/**
 * Runs through the globals event before activity_create. It resets the ids, sizes and selection,
 * and creates fresh wrappers for the list and the views.
 */
public static String _globals() throws Exception{
mostCurrent._ulv = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_lastposition = 0;
_headeridbase = (long) (10000);
_footeridbase = _headeridbase*2;
_cellwidths = new int[]{anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)};
_footerheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
mostCurrent._btnaction = new anywheresoftware.b4a.objects.ButtonWrapper();
_selectedrowid = (int) (-1);
_selectedrowcolor = 0;
mostCurrent._itemlist = new anywheresoftware.b4a.objects.collections.List();
_dataloaded = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._dialogs = new flm.b4a.betterdialogs.BetterDialogs();
mostCurrent._btnconferma = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnstampato = new anywheresoftware.b4a.objects.ButtonWrapper();
_sectioncounter = (int) (0);
mostCurrent._chbevaso = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbstampato = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbconferma = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblnumordine = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblclientenome = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcliente = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltiporisposta = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnpaycash = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
mostCurrent._btn_esci = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Fills a section header. The header id minus 10000 gives the first row of the section, and modes
 * 0 and default read child views 0 to 9 of the loaded header layout in a fixed order.
 */
public static String _idordine_contentfiller(long _id,String _section,anywheresoftware.b4a.objects.PanelWrapper _panel,int _position) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.setObject((android.view.ViewGroup)(_panel.GetView((int) (0)).getObject()));
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
anywheresoftware.b4a.objects.LabelWrapper _lblnumordine = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnumordine.setObject((android.widget.TextView)(_pnl.GetView((int) (0)).getObject()));
mostCurrent._btnconferma = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnconferma.setObject((android.widget.Button)(_pnl.GetView((int) (1)).getObject()));
mostCurrent._btnstampato = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnstampato.setObject((android.widget.Button)(_pnl.GetView((int) (2)).getObject()));
mostCurrent._chbconferma = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbconferma.setObject((android.widget.CheckBox)(_pnl.GetView((int) (3)).getObject()));
mostCurrent._chbstampato = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbstampato.setObject((android.widget.CheckBox)(_pnl.GetView((int) (4)).getObject()));
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbevaso = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chbevaso.setObject((android.widget.CheckBox)(_pnl.GetView((int) (5)).getObject()));
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbletta = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chbletta.setObject((android.widget.CheckBox)(_pnl.GetView((int) (6)).getObject()));
anywheresoftware.b4a.objects.LabelWrapper _lbltiporisposta = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltiporisposta.setObject((android.widget.TextView)(_pnl.GetView((int) (7)).getObject()));
mostCurrent._lblcliente = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcliente.setObject((android.widget.TextView)(_pnl.GetView((int) (8)).getObject()));
anywheresoftware.b4a.objects.LabelWrapper _lblclientedati = new anywheresoftware.b4a.objects.LabelWrapper();
_lblclientedati.setObject((android.widget.TextView)(_pnl.GetView((int) (9)).getObject()));
String _numord = "";
String _data = "";
// For header id 10002 the cursor moves to row 2.
mostCurrent._cursor.setPosition((int) ((_id-_headeridbase)));
_numord = BA.NumberToString(mostCurrent._cursor.GetInt("num_ordine"));
_data = mostCurrent._cursor.GetString("data");
// A null date becomes an empty string before it is formatted.
if (_data== null) { 
_data = "";};
_lblnumordine.setText(BA.ObjectToCharSequence(_numord+"    "+"data arrivo : "+mostCurrent._funzioni._formatdatetimelong(mostCurrent.activityBA,_data)+" "+mostCurrent._cursor.GetString("ora")));
// The header buttons carry the row position, which _btnstampato_click and _btnconferma_click read
// back.
mostCurrent._btnstampato.setTag((Object)(mostCurrent._cursor.getPosition()));
mostCurrent._btnconferma.setTag((Object)(mostCurrent._cursor.getPosition()));
if (mostCurrent._cursor.GetInt("risposto")==0) { 
mostCurrent._chbconferma.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chbconferma.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._chbconferma.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chbconferma.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (mostCurrent._cursor.GetInt("stampato")==0) { 
mostCurrent._chbstampato.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chbstampato.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._chbstampato.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chbstampato.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (mostCurrent._cursor.GetInt("letta_risposta")==0) { 
_chbletta.setChecked(anywheresoftware.b4a.keywords.Common.False);
_chbletta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_chbletta.setChecked(anywheresoftware.b4a.keywords.Common.True);
_chbletta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// Check boxes get separate tints for checked, unchecked and disabled, and the taps are then
// blocked, so the boxes only display stored flags.
_colorize(mostCurrent._chbconferma,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (244),(int) (242),(int) (86)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_colorize(mostCurrent._chbstampato,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (6),(int) (255),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_disableclick(mostCurrent._chbstampato);
_disableclick(mostCurrent._chbconferma);
_disableclick(_chbevaso);
_disableclick(_chbletta);
// The header's evaso box is always shown unchecked; the footer shows the stored evaso state.
_chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.False);
_chbevaso.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_lbltiporisposta.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._cursor.GetInt("tipo_risposta"))+") "+mostCurrent._cursor.GetString("messaggio")));
mostCurrent._lblcliente.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("nome_cliente")));
_lblclientedati.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("indirizzo")+"\n"+mostCurrent._cursor.GetString("citta")+"\n"+"Tel.  "+mostCurrent._cursor.GetString("cellulare")));
 break; }
// The express header reads children 0, 1, 2, 3 and 5 and shows the descrizione, numero and nome
// columns instead of customer address data.
case 1: {
anywheresoftware.b4a.objects.LabelWrapper _lblnumordine = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnumordine.setObject((android.widget.TextView)(_pnl.GetView((int) (0)).getObject()));
mostCurrent._btnconferma = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnconferma.setObject((android.widget.Button)(_pnl.GetView((int) (1)).getObject()));
mostCurrent._chbstampato = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbstampato.setObject((android.widget.CheckBox)(_pnl.GetView((int) (2)).getObject()));
mostCurrent._lblcliente = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcliente.setObject((android.widget.TextView)(_pnl.GetView((int) (3)).getObject()));
anywheresoftware.b4a.objects.LabelWrapper _lblnomecliente = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnomecliente.setObject((android.widget.TextView)(_pnl.GetView((int) (5)).getObject()));
String _numord = "";
String _data = "";
mostCurrent._cursor.setPosition((int) ((_id-_headeridbase)));
_numord = BA.NumberToString(mostCurrent._cursor.GetInt("num_ordine"));
_data = mostCurrent._cursor.GetString("data");
if (_data== null) { 
_data = "";};
_lblnumordine.setText(BA.ObjectToCharSequence(_numord+"    "+"data arrivo : "+mostCurrent._funzioni._formatdatetimelong(mostCurrent.activityBA,_data)+" "+mostCurrent._cursor.GetString("ora")));
// In this mode the stampato button field is not rebound from the panel before its tag is set.
mostCurrent._btnstampato.setTag((Object)(mostCurrent._cursor.getPosition()));
if (mostCurrent._cursor.GetInt("stampato")==0) { 
mostCurrent._chbstampato.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chbstampato.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._chbstampato.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chbstampato.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
_colorize(mostCurrent._chbstampato,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (6),(int) (255),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_disableclick(mostCurrent._chbstampato);
mostCurrent._lblcliente.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("descrizione")+" "+BA.NumberToString(mostCurrent._cursor.GetInt("numero"))));
_lblnomecliente.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("nome")));
 break; }
default: {
anywheresoftware.b4a.objects.LabelWrapper _lblnumordine = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnumordine.setObject((android.widget.TextView)(_pnl.GetView((int) (0)).getObject()));
mostCurrent._btnconferma = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnconferma.setObject((android.widget.Button)(_pnl.GetView((int) (1)).getObject()));
mostCurrent._btnstampato = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnstampato.setObject((android.widget.Button)(_pnl.GetView((int) (2)).getObject()));
mostCurrent._chbconferma = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbconferma.setObject((android.widget.CheckBox)(_pnl.GetView((int) (3)).getObject()));
mostCurrent._chbstampato = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbstampato.setObject((android.widget.CheckBox)(_pnl.GetView((int) (4)).getObject()));
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbevaso = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chbevaso.setObject((android.widget.CheckBox)(_pnl.GetView((int) (5)).getObject()));
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbletta = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chbletta.setObject((android.widget.CheckBox)(_pnl.GetView((int) (6)).getObject()));
anywheresoftware.b4a.objects.LabelWrapper _lbltiporisposta = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltiporisposta.setObject((android.widget.TextView)(_pnl.GetView((int) (7)).getObject()));
mostCurrent._lblcliente = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcliente.setObject((android.widget.TextView)(_pnl.GetView((int) (8)).getObject()));
anywheresoftware.b4a.objects.LabelWrapper _lblclientedati = new anywheresoftware.b4a.objects.LabelWrapper();
_lblclientedati.setObject((android.widget.TextView)(_pnl.GetView((int) (9)).getObject()));
String _numord = "";
String _data = "";
mostCurrent._cursor.setPosition((int) ((_id-_headeridbase)));
_numord = BA.NumberToString(mostCurrent._cursor.GetInt("num_ordine"));
_data = mostCurrent._cursor.GetString("data");
if (_data== null) { 
_data = "";};
_lblnumordine.setText(BA.ObjectToCharSequence(_numord+"    "+"data arrivo : "+mostCurrent._funzioni._formatdatetimelong(mostCurrent.activityBA,_data)+" "+mostCurrent._cursor.GetString("ora")));
mostCurrent._btnstampato.setTag((Object)(mostCurrent._cursor.getPosition()));
mostCurrent._btnconferma.setTag((Object)(mostCurrent._cursor.getPosition()));
if (mostCurrent._cursor.GetInt("risposto")==0) { 
mostCurrent._chbconferma.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chbconferma.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._chbconferma.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chbconferma.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (mostCurrent._cursor.GetInt("stampato")==0) { 
mostCurrent._chbstampato.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chbstampato.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._chbstampato.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chbstampato.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (mostCurrent._cursor.GetInt("letta_risposta")==0) { 
_chbletta.setChecked(anywheresoftware.b4a.keywords.Common.False);
_chbletta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_chbletta.setChecked(anywheresoftware.b4a.keywords.Common.True);
_chbletta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
_colorize(mostCurrent._chbconferma,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (244),(int) (242),(int) (86)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_colorize(mostCurrent._chbstampato,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (6),(int) (255),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_disableclick(mostCurrent._chbstampato);
_disableclick(mostCurrent._chbconferma);
_disableclick(_chbevaso);
_disableclick(_chbletta);
_chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.False);
_chbevaso.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_lbltiporisposta.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._cursor.GetInt("tipo_risposta"))+") "+mostCurrent._cursor.GetString("messaggio")));
mostCurrent._lblcliente.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("nome_cliente")));
_lblclientedati.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("indirizzo")+"\n"+mostCurrent._cursor.GetString("citta")+"\n"+"Tel.  "+mostCurrent._cursor.GetString("cellulare")));
 break; }
}
;
return "";
}
/**
 * Loads the header layout for the current mode. Modes 0 and default also set scaled text sizes on
 * the activity's label fields, and mode 1 keeps the layout sizes.
 */
public static String _idordine_layoutcreator(String _section,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_panel.LoadLayout("OrdiniTesta",mostCurrent.activityBA);
mostCurrent._lblnumordine.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (8)))));
mostCurrent._lblclientenome.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (12)))));
mostCurrent._lblcliente.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (10)))));
mostCurrent._lbltiporisposta.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (8)))));
 break; }
case 1: {
_panel.LoadLayout("OrdiniTestaExpress",mostCurrent.activityBA);
 break; }
default: {
_panel.LoadLayout("OrdiniTesta",mostCurrent.activityBA);
mostCurrent._lblnumordine.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (8)))));
mostCurrent._lblclientenome.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (12)))));
mostCurrent._lblcliente.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (10)))));
mostCurrent._lbltiporisposta.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (8)))));
 break; }
}
;
return "";
}
/**
 * Takes the cursor position as text, converts it through a double and truncates it to an int. The
 * service is stopped while the row is handled.
 */
public static String _onrowaction(String _cursorposition) throws Exception{
double _xint = 0;
anywheresoftware.b4a.objects.ButtonWrapper _btnaz = null;
_xint = 0;
_xint = Double.parseDouble(_cursorposition);
// stop the automatic printing while the order is handled
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._checkordini.getObject());
_btnaz = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnaz.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._cursor.setPosition((int) (_xint));
// For "T", only a message is shown and the service stays stopped. "V" opens the reply form and
// then restarts the service, and other types only restart it.
switch (BA.switchObjectToInt(mostCurrent._cursor.GetString("tipo_ordine"),"T","V")) {
case 0: {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("nessuna funzione per gli ordini"),BA.ObjectToCharSequence("Touch"),processBA);
 break; }
case 1: {
_openreplyform(mostCurrent._cursor.GetInt("id"));
 }
default: {
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._checkordini.getObject());
 break; }
}
;
return "";
}
/**
 * Finds a drawable by name through reflection. The runtime's package name plus R$drawable gives
 * the resource class, the named static field gives the id, and getResources().getDrawable loads
 * it.
 */
public static Object _loaddrawable(String _drawname) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _res = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// resource id of the drawable in the app's R$drawable class
_res = (int)(BA.ObjectToNumber(_r.GetStaticField(BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"))+".R$drawable",_drawname)));
_r.Target = _r.GetContext(processBA);
_r.Target = _r.RunMethod("getResources");
return _r.RunMethod2("getDrawable",BA.NumberToString(_res),"java.lang.int");
}
/**
 * The long-click resumable sub waits on this event name and receives the dialog result through its
 * result array, not through this body.
 */
public static void _msgbox_result(int _result) throws Exception{
}
/**
 * Fills the note footer used for orders that have notes. The footer id minus 20000 gives the first
 * row of the section. Modes 0 and default read note, total, check box and two buttons from
 * children 0 to 4, and mode 1 has no note label.
 */
public static String _note_contentfiller(long _id,String _section,anywheresoftware.b4a.objects.PanelWrapper _panel,int _position) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.setObject((android.view.ViewGroup)(_panel.GetView((int) (0)).getObject()));
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
anywheresoftware.b4a.objects.ButtonWrapper _btnevaso = new anywheresoftware.b4a.objects.ButtonWrapper();
anywheresoftware.b4a.objects.ButtonWrapper _btnscontrino = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnevaso.Initialize(mostCurrent.activityBA,"");
_btnscontrino.Initialize(mostCurrent.activityBA,"");
mostCurrent._cursor.setPosition((int) ((_id-_footeridbase)));
anywheresoftware.b4a.keywords.Common.LogImpl("122413321","Content Note#"+BA.NumberToString(_id),0);
anywheresoftware.b4a.keywords.Common.LogImpl("122413322","Position #"+BA.NumberToString(mostCurrent._cursor.getPosition()),0);
anywheresoftware.b4a.objects.LabelWrapper _lblnote = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnote.setObject((android.widget.TextView)(_pnl.GetView((int) (0)).getObject()));
_lblnote.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("note")));
anywheresoftware.b4a.objects.LabelWrapper _lbltotale = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltotale.setObject((android.widget.TextView)(_pnl.GetView((int) (1)).getObject()));
mostCurrent._chbevaso.setObject((android.widget.CheckBox)(_pnl.GetView((int) (2)).getObject()));
_btnevaso.setObject((android.widget.Button)(_pnl.GetView((int) (3)).getObject()));
_btnscontrino.setObject((android.widget.Button)(_pnl.GetView((int) (4)).getObject()));
// The order total column is rounded to 2 decimals, so 25.5 shows as 25.50 only if the formatter
// pads; the value passed is 25.5.
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._cursor.GetDouble("totale"),(int) (2))))+" €"));
// The evaso button tag is the row position that _btnevaso_click and _btnevaso_longclick read back.
_btnevaso.setTag((Object)(mostCurrent._cursor.getPosition()));
_btnscontrino.setTag((Object)(mostCurrent._cursor.getPosition()));
mostCurrent._chbevaso.setTag((Object)(mostCurrent._cursor.getPosition()));
if (mostCurrent._cursor.GetInt("evaso")==0) { 
mostCurrent._chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._chbevaso.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_colorize(mostCurrent._chbevaso,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (69),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_disableclick(mostCurrent._chbevaso);
 break; }
// In the express footer, the total is child 0, the check box child 1 and the button child 2, and
// taps on the check box are not blocked.
case 1: {
mostCurrent._cursor.setPosition((int) ((_id-_footeridbase)));
anywheresoftware.b4a.keywords.Common.LogImpl("122413344","Content Note#"+BA.NumberToString(_id),0);
anywheresoftware.b4a.keywords.Common.LogImpl("122413345","Position #"+BA.NumberToString(mostCurrent._cursor.getPosition()),0);
anywheresoftware.b4a.objects.ButtonWrapper _btnevaso = new anywheresoftware.b4a.objects.ButtonWrapper();
anywheresoftware.b4a.objects.ButtonWrapper _btnscontrino = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnevaso.Initialize(mostCurrent.activityBA,"");
_btnscontrino.Initialize(mostCurrent.activityBA,"");
anywheresoftware.b4a.objects.LabelWrapper _lbltotale = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltotale.setObject((android.widget.TextView)(_pnl.GetView((int) (0)).getObject()));
mostCurrent._chbevaso.setObject((android.widget.CheckBox)(_pnl.GetView((int) (1)).getObject()));
_btnevaso.setObject((android.widget.Button)(_pnl.GetView((int) (2)).getObject()));
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._cursor.GetDouble("totale"),(int) (2))))+" €"));
_btnevaso.setTag((Object)(mostCurrent._cursor.getPosition()));
mostCurrent._chbevaso.setTag((Object)(mostCurrent._cursor.getPosition()));
if (mostCurrent._cursor.GetInt("evaso")==0) { 
mostCurrent._chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._chbevaso.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_colorize(mostCurrent._chbevaso,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (69),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 break; }
default: {
anywheresoftware.b4a.objects.ButtonWrapper _btnevaso = new anywheresoftware.b4a.objects.ButtonWrapper();
anywheresoftware.b4a.objects.ButtonWrapper _btnscontrino = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnevaso.Initialize(mostCurrent.activityBA,"");
_btnscontrino.Initialize(mostCurrent.activityBA,"");
mostCurrent._cursor.setPosition((int) ((_id-_footeridbase)));
anywheresoftware.b4a.keywords.Common.LogImpl("122413371","Content Note#"+BA.NumberToString(_id),0);
anywheresoftware.b4a.keywords.Common.LogImpl("122413372","Position #"+BA.NumberToString(mostCurrent._cursor.getPosition()),0);
anywheresoftware.b4a.objects.LabelWrapper _lblnote = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnote.setObject((android.widget.TextView)(_pnl.GetView((int) (0)).getObject()));
_lblnote.setText(BA.ObjectToCharSequence(mostCurrent._cursor.GetString("note")));
anywheresoftware.b4a.objects.LabelWrapper _lbltotale = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltotale.setObject((android.widget.TextView)(_pnl.GetView((int) (1)).getObject()));
mostCurrent._chbevaso.setObject((android.widget.CheckBox)(_pnl.GetView((int) (2)).getObject()));
_btnevaso.setObject((android.widget.Button)(_pnl.GetView((int) (3)).getObject()));
_btnscontrino.setObject((android.widget.Button)(_pnl.GetView((int) (4)).getObject()));
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._cursor.GetDouble("totale"),(int) (2))))+" €"));
_btnevaso.setTag((Object)(mostCurrent._cursor.getPosition()));
_btnscontrino.setTag((Object)(mostCurrent._cursor.getPosition()));
mostCurrent._chbevaso.setTag((Object)(mostCurrent._cursor.getPosition()));
if (mostCurrent._cursor.GetInt("evaso")==0) { 
mostCurrent._chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._chbevaso.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_colorize(mostCurrent._chbevaso,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (69),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_disableclick(mostCurrent._chbevaso);
 break; }
}
;
return "";
}
/**
 * Loads the note footer layout for the current mode and sets the drawable named footer as the
 * panel background.
 */
public static String _note_layoutcreator(String _section,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_panel.LoadLayout("OrdiniNote",mostCurrent.activityBA);
 break; }
case 1: {
_panel.LoadLayout("OrdiniNoteExpress",mostCurrent.activityBA);
 break; }
default: {
_panel.LoadLayout("OrdiniNote",mostCurrent.activityBA);
 break; }
}
;
_panel.setBackground((android.graphics.drawable.Drawable)(_loaddrawable("footer")));
return "";
}
/**
 * Walks the rows from 0 to _lastposition and starts a new section whenever num_ordine changes. For
 * rows with orders 7, 7 and 8, sections 7 (header 10000) and 8 (header 10002) are made and
 * _sectioncounter ends at 3. Because _loaddata filters on one order number, the rows normally form
 * a single section.
 */
public static String _buildsections() throws Exception{
int _i = 0;
String _currsection = "";
String _lastsection = "";
_i = 0;
_currsection = "";
_lastsection = "";
// one section per order number; consecutive rows of the same order share it
{
final int step168 = 1;
final int limit168 = _lastposition;
_i = (int) (0) ;
for (;_i <= limit168 ;_i = _i + step168 ) {
// The cursor must sit on row i before _addsection, because that reads the note column of the
// current row.
mostCurrent._cursor.setPosition(_i);
_currsection = BA.NumberToString(mostCurrent._cursor.GetInt("num_ordine"));
if ((_currsection).equals(_lastsection) == false) { 
_addsection(_currsection,_i);
 }else {
_currsection = _lastsection;
 };
mostCurrent._ulv.AddItemToSection(_i,_currsection);
_lastsection = _currsection;
 }
};
// After the loop, i is _lastposition + 1, which is the row count.
_sectioncounter = _i;
return "";
}
/**
 * Resets the process global amount.
 */
public static String _process_globals() throws Exception{
_payamount = 0;
return "";
}
/**
 * Builds a ColorStateList and applies it as the check box button tint through JavaObject. Android
 * picks the first matching state set, so a checked box takes the first color, an enabled unchecked
 * box the second, and a box without the enabled state the third.
 */
public static String _colorize(anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _obj,int _cchecked,int _cunchecked,int _cdisabled) throws Exception{
int[][] _states = null;
int[] _colors = null;
JavaObject _colorstatelist = null;
JavaObject _jo = null;
// tint of the check box button: checked, enabled and disabled state
_states = new int[3][];
for (int _i = 0;_i < _states.length;_i++) {
_states[_i] = new int[1];
}
_states[0][0] = android.R.attr.state_checked;
_states[1][0] = android.R.attr.state_enabled;
// A negative state attribute matches views that lack that state, which here means disabled.
_states[2][0] = -android.R.attr.state_enabled;
_colors = new int[]{_cchecked,_cunchecked,_cdisabled};
_colorstatelist = new JavaObject();
_colorstatelist.InitializeNewInstance("android.content.res.ColorStateList",new Object[]{_states,_colors});
_jo = new JavaObject();
_jo.setObject(_obj.getObject());
_jo.RunMethod("setButtonTintList",new Object[]{_colorstatelist.getObject()});
return "";
}
/**
 * Fills the sum footer used for orders without notes. The footer id minus 20000 gives the
 * section's first row, and children 0 to 4 are total, check box, evaso button, receipt button and
 * cash button.
 */
public static String _sum_contentfiller(long _id,String _section,anywheresoftware.b4a.objects.PanelWrapper _panel,int _position) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltotale = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnevaso = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnscontrino = null;
anywheresoftware.b4a.objects.ButtonWrapper _btncontanti = null;
mostCurrent._cursor.setPosition((int) ((_id-_footeridbase)));
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.setObject((android.view.ViewGroup)(_panel.GetView((int) (0)).getObject()));
_lbltotale = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltotale.setObject((android.widget.TextView)(_pnl.GetView((int) (0)).getObject()));
// A new wrapper is made on each fill, so the field holds the check box of the footer filled last.
mostCurrent._chbevaso = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbevaso.setObject((android.widget.CheckBox)(_pnl.GetView((int) (1)).getObject()));
_btnevaso = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnevaso.setObject((android.widget.Button)(_pnl.GetView((int) (2)).getObject()));
_btnscontrino = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnscontrino.setObject((android.widget.Button)(_pnl.GetView((int) (3)).getObject()));
_btncontanti = new anywheresoftware.b4a.objects.ButtonWrapper();
_btncontanti.setObject((android.widget.Button)(_pnl.GetView((int) (4)).getObject()));
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._cursor.GetDouble("totale"),(int) (2))))+" €"));
// total in cents, read back by btnPayCash_Click
_btncontanti.setTag((Object)(anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._cursor.GetDouble("totale"),(int) (2))*100));
mostCurrent._chbevaso.setTag((Object)(mostCurrent._cursor.getPosition()));
_btnevaso.setTag((Object)(mostCurrent._cursor.getPosition()));
_btnscontrino.setTag((Object)(mostCurrent._cursor.getPosition()));
if (mostCurrent._cursor.GetInt("evaso")==0) { 
mostCurrent._chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._chbevaso.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_colorize(mostCurrent._chbevaso,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (69),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_disableclick(mostCurrent._chbevaso);
return "";
}
/**
 * Loads the sum footer layout for the current mode.
 */
public static String _sum_layoutcreator(String _section,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_panel.LoadLayout("OrdiniPiede",mostCurrent.activityBA);
 break; }
case 1: {
_panel.LoadLayout("OrdiniPiedeExpress",mostCurrent.activityBA);
 break; }
default: {
_panel.LoadLayout("OrdiniPiede",mostCurrent.activityBA);
 break; }
}
;
return "";
}
/**
 * Only logs the clicked item's section, its item count, its first position and the item's index
 * within it.
 */
public static String _ulv_cellclick(long _id,byte _cellindex,int _position,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
String _secname = "";
_secname = mostCurrent._ulv.GetItemSectionName(_position);
anywheresoftware.b4a.keywords.Common.LogImpl("122609927","Section="+_secname+" ("+BA.NumberToString(mostCurrent._ulv.NumberOfItemsInSection(_secname))+" item(s), first pos="+BA.NumberToString(mostCurrent._ulv.GetFirstItemPositionOfSection(_secname))+"), Click index="+BA.NumberToString(mostCurrent._ulv.GetRelativeIndexForID(_id)),0);
return "";
}
public static void  _ulv_celllongclick(long _id,byte _cellindex,int _position,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
// The resumable sub is created with a null parent. Every access through parent is to a static
// member, which Java resolves by type, so no null dereference happens.
ResumableSub_ULV_CellLongClick rsub = new ResumableSub_ULV_CellLongClick(null,_id,_cellindex,_position,_panel);
rsub.resume(processBA, null);
}
/**
 * Long-click flow as a state machine. State 0 highlights the row, asks whether to delete its
 * section and returns while the dialog waits. State 5 stores the answer. State 1 goes to 3 on a
 * positive answer or to 4 otherwise. State 3 removes the section, and state 4 ends with -1.
 */
public static class ResumableSub_ULV_CellLongClick extends BA.ResumableSub {
public ResumableSub_ULV_CellLongClick(ordineshow parent,long _id,byte _cellindex,int _position,anywheresoftware.b4a.objects.PanelWrapper _panel) {
this.parent = parent;
this._rowid = _id;
this._cellindex = _cellindex;
this._position = _position;
this._clickedpanel = _panel;
}
ordineshow parent;
long _rowid;
byte _cellindex;
int _position;
anywheresoftware.b4a.objects.PanelWrapper _clickedpanel;
String _section = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
this.state = 1;
parent._selectedrowcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (240),(int) (240));
parent._selectedrowid = (int) (_rowid);
_clickedpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
_section = parent.mostCurrent._ulv.GetItemSectionName(_position);
// The asynchronous dialog is cancelable, and its answer comes back as the msgbox_result event that
// WaitFor resumes on.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Vuoi eliminare il "+_section+" ?"),BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Null),"Si","","No",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"info.PNG"),parent.mostCurrent.activityBA,true);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
            case 1:
this.state = 4;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}
continue;
            case 3:
this.state = 4;
// Only the list view section is removed; the database rows stay, so a reload shows them again.
parent.mostCurrent._ulv.RemoveSection(_section);
parent.mostCurrent._ulv.RefreshContent();
continue;
            case 4:
this.state = -1;
continue;
            case 5:
this.state = 1;
_result = (Integer) result[0];
continue;
            default:
continue;
        }
    }
}
}
/**
 * A cancelled drag clears the selected row and redraws the list.
 */
public static String _ulv_dragcancelled(int _frompos,int _topos) throws Exception{
_selectedrowid = (int) (-1);
mostCurrent._ulv.RefreshContent();
return "";
}
/**
 * A drop also clears the selection and redraws. The order of the items comes from the list view,
 * not from the cursor.
 */
public static String _ulv_dropped(anywheresoftware.b4a.objects.ConcreteViewWrapper _view,int _frompos,int _topos) throws Exception{
_selectedrowid = (int) (-1);
mostCurrent._ulv.RefreshContent();
return "";
}
/**
 * Sets the reply form's static id before starting the FormRisposta activity by name, so the form
 * sees the id when it starts.
 */
public static String _openreplyform(int _id) throws Exception{
formrisposta._id = _id;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("FormRisposta"));
return "";
}
/**
 * Makes the check box ignore taps, while code can still set its checked state.
 */
public static String _disableclick(anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo.setObject(_cb.getObject());
_jo.RunMethod("setClickable",new Object[]{false});
return "";
}
/**
 * The current cursor row decides the footer: a non-empty note gives the note footer, and an empty
 * one gives the sum footer. The header and footer ids add the section's first row index to the two
 * bases.
 */
public static String _addsection(String _sectionname,long _id) throws Exception{
// orders with notes get the note footer, the others the sum footer
if (mostCurrent._cursor.GetString("note").length()>0) { 
mostCurrent._ulv.AddSection(_sectionname,"TABLE_IdOrdine","TABLE_ROW","TABLE_NOTE");
 }else {
mostCurrent._ulv.AddSection(_sectionname,"TABLE_IdOrdine","TABLE_ROW","TABLE_SUM");
 };
mostCurrent._ulv.SetSectionHeader(_headeridbase+_id,_sectionname);
mostCurrent._ulv.SetSectionFooter(_footeridbase+_id,_sectionname);
return "";
}
public static String _checkstarter() throws Exception{
if (mostCurrent._starter._bluetoothmanager._connected) { 
 };
return "";
}
}
