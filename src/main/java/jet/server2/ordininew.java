/*
 * Shows the list of orders stored in the local `ingresso` table and lets the user print an order,
 * open its details, or mark it processed or not processed. The Android lifecycle methods build one
 * process-wide `processBA` and a per-instance `activityBA`. They wait for the first layout, then
 * raise `activity_create` and `activity_resume`, which the runtime routes to the static underscore
 * methods. All rows share the one cursor `_ordinicursor`. Each row's buttons carry their cursor
 * position as a tag, so click handlers move the cursor back to that row before reading it. Item 0
 * of the list is always a pull-to-refresh header: `_ulv_overscrolled` grows it, `_ulv_touch` on
 * release starts `LoadingTimer`, and the tick re-queries and rebuilds the rows.
 */
package jet.server2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.objects.appcompat.ACCheckBoxWrapper;

import flm.b4a.betterdialogs.BetterDialogs;
import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as both the Android activity and the holder of the screen's event code. The lifecycle
 * overrides forward into `processBA`, which calls the static methods by lowercase name, such as
 * `activity_create` or `btnevaso_click`.
 */
public class ordininew extends Activity implements B4AActivity{
	/**
	 * Holds the instance between `onResume` and `onPause`; `onPause` sets it to null. Static
	 * handlers reach views and `activityBA` only through this field.
	 */
	public static ordininew mostCurrent;
	/**
	 * Set in `onPause` for an instance that is not finishing, so that a newly created instance can
	 * finish it in `onCreate`; `onDestroy` clears it.
	 */
	public static WeakReference<Activity> previousOne;
	public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * True until the first `activity_create` of the process has been raised; its value is passed
     * to that handler as `FirstTime`.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process in `onCreate` and kept across activity instances, so timers and
	 * process globals outlive a recreated screen.
	 */
	public static BA processBA;
	/**
	 * Built only in `afterFirstLayout`, so it is null until the first layout pass; `onResume` uses
	 * that to avoid raising resume twice.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
        /**
         * Caches whether an `activity_keypress` handler exists; the lookup runs on the first key
         * press only.
         */
        private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Reset in `onCreate` and set by `WaitForLayout`, so `afterFirstLayout` runs once per creation
	 * even if several polls are queued.
	 */
	static boolean afterFirstLayout;
public Common __c = null;
/**
 * Initialized in `activity_create` with a 2000 ms interval. It is enabled when a pull is released
 * and disables itself on its first tick, so each reload fires once.
 */
public static Timer _loadingtimer = null;
/**
 * Receives the `num_ordine` of the row whose expand button was tapped, just before `ordineShow` is
 * started.
 */
public static int _selectedorder = 0;
/**
 * Remembers the scrollbar style last applied, so `SetScrollbarStyle` runs only when the list
 * crosses between offset 0 and any other offset.
 */
public static int _scrollbarstyle = 0;
/**
 * Holds one of the four `_rstate` values; `_refresher_contentfiller` and `_ulv_touch` branch on
 * it.
 */
public static int _refresherstate = 0;
/**
 * The four state values are set in `_globals`: waiting -1, pulling 0, ready 1, loading 2. Pulling
 * and ready must stay 0 and 1, because `_ulv_overscrolled` derives the state as a floored ratio
 * capped at ready.
 */
public static int _rstate_waiting = 0;
public static int _rstate_pulling = 0;
public static int _rstate_ready = 0;
public static int _rstate_loading = 0;
public CanvasWrapper.BitmapWrapper _arrowdownbitmap = null;
public CanvasWrapper.BitmapWrapper _arrowupbitmap = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbottom = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcorpo = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmenu = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _ulv = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnesci = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnstampa = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnevaso = null;
public de.amberhome.objects.appcompat.ACCheckBoxWrapper _chbevaso = null;
public flm.b4a.betterdialogs.BetterDialogs _dialogs = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnespandi = null;
/**
 * Every row filler and row button reads this one cursor by position, so it has to stay open and
 * unchanged while the list shows items built from it.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper _ordinicursor = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chb_filtevasi = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chb_filtstampati = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnaggiorna = null;
/**
 * References to other modules. `_main` supplies the SQL connection, the printer flag and the
 * remote write page used below.
 */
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
public jet.server2.gestionegruppi _gestionegruppi = null;
public jet.server2.gestioneqrcode _gestioneqrcode = null;
public jet.server2.gestioneutentinew _gestioneutentinew = null;
public jet.server2.paycash _paycash = null;
public jet.server2.recuperopassword _recuperopassword = null;
public jet.server2.starter _starter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // True only for the first instance in the process: the subs table is loaded and the device
        // scale set once.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "jet.server2", "jet.server2.ordininew");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (ordininew).");
                previous.finish();
            }
        }
        // The activity counts as paused until `afterFirstLayout` has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the link to the old activity's BA, so nothing is routed to a stale instance before
        // `afterFirstLayout` stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is handed to the starter helper; when the helper returns true, polling
        // is also started here after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5);
        }
    }

    private void afterFirstLayout() {
        // Another instance may have become current while the layout wait was pending; in that case
        // this one does nothing.
        if (this != mostCurrent)
            return;
        // `activityBA` is created only now, because views loaded in `activity_create` need a
        // layout with a real size.
        activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.ordininew");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance is about to create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode only, `SHELL` and `CREATE` are raised before any globals are set, with the
        // objects the shell needs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.ordininew", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals (through `main`) must exist before `_globals` recreates this screen's
        // view wrappers. Both must run before `activity_create` loads the layout into those
        // wrappers.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (ordininew) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // `activity_create` may have started or resumed another instance, so the current instance
        // is checked again before resuming.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ordininew) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection only on API 11 and later, so that menu items added during
        // `activity_create` are rebuilt into the options menu.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items are only collected here; `onCreateOptionsMenu` turns them into real menu entries.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled by reflection only when an `activity_actionbarhomeclick`
            // handler exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true has built the menu itself, so the default building below is
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu}))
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
                        // The value 1 is `MenuItem.SHOW_AS_ACTION_IF_ROOM`, so `addToBar` items
                        // appear in the action bar when there is space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lowercased, matching how subs are looked up, so `Save` raises
            // `save_click`.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar home item is handled here; all other items use their own click
        // listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a handler exists, avoiding a dispatch on every focus
        // change.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises `<eventName>_click` with the item title as sender and always reports the click as
     * consumed.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return ordininew.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that consumes the key stops all further handling.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later, Back is consumed at once and the handler runs from a posted
            // message rather than inside the key dispatch.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            } else {
                // Other keys call the handler synchronously; if it returns false, the default
                // handling runs.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            // Calls the `activity_keypress` handler with the key code.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result (no value returned) or true consumes the key. If the handler returns
            // false for `KEYCODE_BACK`, the activity finishes here itself; for any other key,
            // false lets the system handle it.
            if (res == null || res == true) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // As with key down, a null or true result from `activity_keyup` consumes the key.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later `getIntent` calls see the new one.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is raised when the instance never finished its layout or was already replaced.
        if (_activity == null || this != mostCurrent)
            return;
        // Open dialogs are dismissed before the pause handler runs.
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (ordininew) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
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
        // A destroyed instance no longer needs to be finished by a later one.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume `activityBA` is still null, and `afterFirstLayout` raises resume
        // itself; later resumes post a `ResumeMessage` instead.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds only a weak reference, so a queued message does not keep a closed activity alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            ordininew mc = mostCurrent;
            // The message is dropped when the activity it was posted for is no longer current, for
            // example when it was paused before the message ran.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ordininew) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets `processBA` deliver the result to whichever wrapper started the request, then runs
        // the hook.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the `globals` event, which runs `_globals` and recreates this screen's wrapper
        // objects.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // Raises one event per permission. A grant result of 0 is
            // `PackageManager.PERMISSION_GRANTED`, so the event carries the name and a granted
            // flag.
            Object[] o = new Object[]{permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Runs `main.initializeProcessGlobals` by reflection; any failure is rethrown
            // unchecked and stops the creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width, then fixes its layout params to
     * the measured size and calls `afterFirstLayout`.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The measured size is copied into the layout params, so later layout loads see fixed
            // dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
int _rowheight = 0;
// Binds the designer views of `Gest_OrdiniNew` to the matching fields recreated in `_globals`.
mostCurrent._activity.LoadLayout("Gest_OrdiniNew",mostCurrent.activityBA);
mostCurrent._ulv.SetPadding(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._ulv.SetStyle(mostCurrent.activityBA,(byte) (5));
mostCurrent._ulv.setOverscrollMaximum(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)));
// The row height comes from measuring the `CellOrdineNew` layout. Each item is 10 dip taller than
// that, so at density 2 a 160 px cell gives 180 px items.
_rowheight = mostCurrent._funzioni._measurelayoutheight(mostCurrent.activityBA,"CellOrdineNew");
// The header layout has height 0, so it is hidden until a pull resizes it. It has no content
// filler, because `_setrefresherlayout` fills it directly.
mostCurrent._ulv.AddLayout("Refresher","Refresher_LayoutCreator","",(int) (0),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ulv.AddLayout("Item","Item_LayoutCreator","Item_ContentFiller",(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+_rowheight),anywheresoftware.b4a.keywords.Common.True);
// the first item is the pull-to-refresh header
mostCurrent._ulv.AddItem("Refresher",(long) (-1));
// The list starts with the header closed; `_globals` had left the state at 0, which is the pulling
// value.
_refresherstate = _rstate_waiting;
// Initialized but not enabled: only a released pull in `_ulv_touch` enables it, and the reload
// then starts 2000 ms later.
_loadingtimer.Initialize(processBA,"LoadingTimer",(long) (2000));
// Both arrows are loaded from the assets once per creation; `_refresher_contentfiller` shows them
// while pulling.
mostCurrent._arrowdownbitmap.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"arrow_down.png");
mostCurrent._arrowupbitmap.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"arrow_up.png");
// Fills the rows once here; `activity_resume`, raised right after creation, then rebuilds the list
// again through `_refreshquery`.
_loadorders();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// If the screen pauses during a pull or a reload, the timer is stopped, the header collapsed and
// scrolled out, and the list re-enabled. This way the next resume starts in the waiting state.
if (_refresherstate!=_rstate_waiting) { 
_loadingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_setrefresherlayout((int) (0),_rstate_waiting);
mostCurrent._ulv.JumpTo((int) (1),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ulv.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _activity_resume() throws Exception{
// On resume the list is rebuilt from the current rows with the current filters.
_refreshquery();
return "";
}
public static String  _btnaggiorna_click() throws Exception{
_refreshquery();
return "";
}
public static String  _btnesci_click() throws Exception{
// Closes this screen; `activity_pause` then runs with `UserClosed` true.
mostCurrent._activity.Finish();
return "";
}
public static String  _btnespandi_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
// The sender is the expand button of a row; its tag is the cursor position set in
// `_item_contentfiller`.
_b.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._ordinicursor.setPosition((int)(BA.ObjectToNumber(_b.getTag())));
// The order number is read from the row the cursor was just moved to and left in `_selectedorder`
// before `ordineShow` is started.
_selectedorder = mostCurrent._ordinicursor.GetInt("num_ordine");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("ordineShow"));
return "";
}
public static void _btnevaso_click() throws Exception{
// Runs as a resumable sub: the call returns at the first `Sleep`, and the rest continues from a
// later message.
ResumableSub_btnEvaso_click rsub = new ResumableSub_btnEvaso_click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for marking an order processed. State 0 reads the tapped row, 1 branches on its
 * flag, 3 asks for confirmation, 4 tests the answer, 6 writes and sleeps, 11 refreshes, 9 reports
 * the error, and 10 ends.
 */
public static class ResumableSub_btnEvaso_click extends BA.ResumableSub {
public ResumableSub_btnEvaso_click(jet.server2.ordininew parent) {
this.parent = parent;
}
jet.server2.ordininew parent;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
int _tmp_numordine = 0;
int _risposta = 0;
String _sqlqry = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(parent.mostCurrent.activityBA)));
parent.mostCurrent._ordinicursor.setPosition((int)(BA.ObjectToNumber(_btn.getTag())));
// The order number is kept in a field, so the writes below do not depend on where the cursor
// points later.
_tmp_numordine = parent.mostCurrent._ordinicursor.GetInt("num_ordine");
if (true) break;

case 1:
this.state = 10;
// The check reads the processed flag of the tapped row. If it is set the order is reported as
// already processed and nothing is written.
if (parent.mostCurrent._ordinicursor.GetInt("evaso")==0) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
_risposta = 0;
// Only a positive answer leads to the writes; any other answer goes through state 7 to the end
// without changes.
_risposta = parent.mostCurrent._dialogs.MsgBox("<B>Conferma Ordine evaso <BR><B>S</B>ei sicuro ? ","Confermi   <TT></TT>   <Font Color=#A5A564> ? </Font> <BR/><H1> seleziona la scelta</H1>","<B>S</B>i","","<B>N</B>o",parent.mostCurrent._funzioni._getdrawablebyname(parent.mostCurrent.activityBA,"btn_rating_star_on_pressed"),parent.mostCurrent.activityBA);
if (true) break;

case 4:
this.state = 7;
if (_risposta==parent.mostCurrent.__c.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_sqlqry = "";
// Example: for order 42 the local statement is `update ingresso set evaso=1 where num_ordine=42`.
// The same number then goes to the remote `ordini` table as `FLAG_EVASO = 1` through the write
// page, under the job name `EvasoOrdine`.
_sqlqry = "update ingresso set evaso=1 where num_ordine="+BA.NumberToString(_tmp_numordine);
parent.mostCurrent._main._sqlconnection.ExecNonQuery(_sqlqry);
parent.mostCurrent._funzioni._execute_remote_query(parent.mostCurrent.activityBA,parent.mostCurrent._main._page_write,"UPDATE ordini SET FLAG_EVASO = 1 WHERE NUM_ORDINE="+BA.NumberToString(_tmp_numordine),"EvasoOrdine");
// The 10 ms sleep returns control to the message loop before state 11 rebuilds the list. With the
// processed filter unchecked, the order then drops out of the list.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (10));
this.state = 11;
return;
case 11:
this.state = 7;
_refreshquery();
 if (true) break;

case 7:
this.state = 10;
;
 if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._funzioni._messaggio_errore(parent.mostCurrent.activityBA,"Attenzione !","Ordine gi\u00e0 Evaso");
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void _btnevaso_longclick() throws Exception{
ResumableSub_btnEvaso_LongClick rsub = new ResumableSub_btnEvaso_LongClick(null);
rsub.resume(processBA, null);
}
/**
 * Mirror of the click flow for undoing the processed mark. State 1 lets only rows with `evaso` 1
 * through to the confirmation; state 6 sets both the local and the remote flag back to 0.
 */
public static class ResumableSub_btnEvaso_LongClick extends BA.ResumableSub {
public ResumableSub_btnEvaso_LongClick(jet.server2.ordininew parent) {
this.parent = parent;
}
jet.server2.ordininew parent;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
int _tmp_numordine = 0;
int _tmp_evaso = 0;
int _risposta = 0;
String _sqlqry = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(parent.mostCurrent.activityBA)));
parent.mostCurrent._ordinicursor.setPosition((int)(BA.ObjectToNumber(_btn.getTag())));
_tmp_numordine = parent.mostCurrent._ordinicursor.GetInt("num_ordine");
// The long click reads the flag from the row itself. Only orders with evaso = 1
// can be reset to 0.
_tmp_evaso = parent.mostCurrent._ordinicursor.GetInt("evaso");
if (true) break;

case 1:
this.state = 10;
// Any value other than 1 goes to state 9, which reports that the order is not processed and writes
// nothing.
if (_tmp_evaso==1) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
_risposta = 0;
_risposta = parent.mostCurrent._dialogs.MsgBox("<B>Sblocco Ordine evaso <br><B>V</B>uoi annullare l'evasione ? ","Confermi   <TT></TT>   <Font Color=#A5A564> ? </Font> <BR/><H1> seleziona la scelta</H1>","<B>S</B>i","","<B>N</B>o",parent.mostCurrent._funzioni._getdrawablebyname(parent.mostCurrent.activityBA,"btn_rating_star_on_pressed"),parent.mostCurrent.activityBA);
if (true) break;

case 4:
this.state = 7;
if (_risposta==parent.mostCurrent.__c.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_sqlqry = "";
// Example: for order 42, `update ingresso set evaso=0 where num_ordine=42` runs locally, and
// `FLAG_EVASO = 0` is sent for the same number remotely.
_sqlqry = "update ingresso set evaso=0 where num_ordine="+BA.NumberToString(_tmp_numordine);
parent.mostCurrent._main._sqlconnection.ExecNonQuery(_sqlqry);
parent.mostCurrent._funzioni._execute_remote_query(parent.mostCurrent.activityBA,parent.mostCurrent._main._page_write,"UPDATE ordini SET FLAG_EVASO = 0 WHERE NUM_ORDINE="+BA.NumberToString(_tmp_numordine),"EvasoOrdine");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (10));
this.state = 11;
return;
case 11:
this.state = 7;
_refreshquery();
 if (true) break;

case 7:
this.state = 10;
;
 if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._funzioni._messaggio_errore(parent.mostCurrent.activityBA,"Attenzione !","Ordine non Evaso");
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _btnstampa_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
// Without a connected printer, only an asynchronous notice is shown and the service keeps running.
if (mostCurrent._main._flgstampante_connessa==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),BA.ObjectToCharSequence("Stampante non collegata...."),processBA);
 }else {
// the order check service is paused while printing
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._checkordini.getObject()));
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The print button's tag is the row's cursor position, so the cursor is moved there before the
// type and number are read.
mostCurrent._ordinicursor.setPosition((int)(BA.ObjectToNumber(_btn.getTag())));
// `switchObjectToInt` maps "T" to 0, "V" to 1 and "E" to 2. "T" prints with `_stampa_touch`, while
// "V" and "E" both print with `_stampa_jetorder`; any other type prints nothing.
switch (BA.switchObjectToInt(mostCurrent._ordinicursor.GetString("tipo_ordine"),"T","V","E")) {
case 0: {
mostCurrent._funzioni._stampa_touch(mostCurrent.activityBA,mostCurrent._ordinicursor.GetInt("num_ordine"));
 break; }
case 1: {
mostCurrent._funzioni._stampa_jetorder(mostCurrent.activityBA,mostCurrent._ordinicursor.GetInt("num_ordine"));
 break; }
case 2: {
mostCurrent._funzioni._stampa_jetorder(mostCurrent.activityBA,mostCurrent._ordinicursor.GetInt("num_ordine"));
 break; }
}
;
// After printing, the list is rebuilt with the current filters, and only then is the order check
// service started again.
_refreshquery();
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._checkordini.getObject()));
 };
return "";
}
public static String  _chb_filtevasi_checkedchange(boolean _checked) throws Exception{
// Any change to either filter checkbox rebuilds the whole list from a new query.
_refreshquery();
return "";
}
public static String  _chb_filtstampati_checkedchange(boolean _checked) throws Exception{
_refreshquery();
return "";
}
/**
 * Builds the query that selects one line per order. Each filter is exact: a checked box shows only
 * flagged orders and an unchecked box only unflagged ones. Example: (false, false) gives `where
 * tipo_ordine !='C' and evaso=0 and stampato=0`, grouped by `num_ordine`, newest first.
 */
public static String  _buildfilterquery(boolean _f_checkevasi,boolean _f_checkstampati) throws Exception{
String _sqlqry = "";
_sqlqry = "";
if (_f_checkevasi==anywheresoftware.b4a.keywords.Common.True) { 
_sqlqry = _sqlqry+" tipo_ordine !='C' "+" and evaso=1 ";
 }else {
_sqlqry = _sqlqry+" tipo_ordine !='C' "+" and evaso=0 ";
 };
if (_f_checkstampati==anywheresoftware.b4a.keywords.Common.True) { 
_sqlqry = _sqlqry+" and stampato=1 ";
 }else {
_sqlqry = _sqlqry+" and stampato=0 ";
 };
// `tot_qta` sums `qta` over all rows of an order. In SQLite, the other non-aggregated columns take
// their values from one of that order's rows.
_sqlqry = "SELECT DISTINCT num_ordine,data,ora,sum (qta) as tot_qta, totale,evaso,stampato, messaggio,numero,nome,descrizione,tipo_ordine from ingresso  where "+_sqlqry+" group by num_ordine  order by num_ordine desc";
if (true) return _sqlqry;
return "";
}
/**
 * Runs for each new instance through the `globals` event, before `activity_create`. It gives the
 * `_rstate` values their numbers and fresh wrappers for every view, so a new instance never reuses
 * the previous one's views.
 */
public static String  _globals() throws Exception{
_scrollbarstyle = 0;
_refresherstate = 0;
_rstate_waiting = -1;
_rstate_pulling = 0;
_rstate_ready = 1;
_rstate_loading = 2;
mostCurrent._arrowdownbitmap = new CanvasWrapper.BitmapWrapper();
mostCurrent._arrowupbitmap = new CanvasWrapper.BitmapWrapper();
mostCurrent._pnlbottom = new PanelWrapper();
mostCurrent._pnlcorpo = new PanelWrapper();
mostCurrent._pnlmenu = new PanelWrapper();
mostCurrent._ulv = new UltimateListViewWrapper();
mostCurrent._btnesci = new ButtonWrapper();
mostCurrent._btnstampa = new ButtonWrapper();
mostCurrent._btnevaso = new ButtonWrapper();
mostCurrent._chbevaso = new ACCheckBoxWrapper();
mostCurrent._dialogs = new BetterDialogs();
mostCurrent._btnespandi = new ButtonWrapper();
mostCurrent._ordinicursor = new SQL.CursorWrapper();
mostCurrent._chb_filtevasi = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chb_filtstampati = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btnaggiorna = new ButtonWrapper();
return "";
}
/**
 * Fills a visible order row. `_index` is the value passed to `AddItem`, which is the row's cursor
 * position, so the cursor is moved there first. Views are taken by child position in
 * `CellOrdineNew`, so reordering that layout's views changes what each label shows.
 */
public static String _item_contentfiller(long _index,String _layout,anywheresoftware.b4a.objects.PanelWrapper _panel,int _pos) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _lbldesc = null;
anywheresoftware.b4a.objects.LabelWrapper _lblqta = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcodice = null;
anywheresoftware.b4a.objects.LabelWrapper _lblprezzo = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbstampato = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chbevaso = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnevaso = null;
anywheresoftware.b4a.objects.LabelWrapper _lblnumorder = null;
anywheresoftware.b4a.objects.LabelWrapper _lbldata = null;
int _recnum = 0;
String _dtordine = "";
double _tot_ordine = 0;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// The row panel holds the loaded layout as its first child; the views are read from that child.
_p.setObject((android.view.ViewGroup)(_panel.GetView((int) (0)).getObject()));
_p.setTag(_index);
mostCurrent._ordinicursor.setPosition((int)(_index));
_lbldesc = new anywheresoftware.b4a.objects.LabelWrapper();
_lbldesc.setObject((android.widget.TextView)(_p.GetView((int) (0)).getObject()));
_lblqta = new anywheresoftware.b4a.objects.LabelWrapper();
_lblqta.setObject((android.widget.TextView)(_p.GetView((int) (1)).getObject()));
_lblcodice = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcodice.setObject((android.widget.TextView)(_p.GetView((int) (2)).getObject()));
_lblprezzo = new anywheresoftware.b4a.objects.LabelWrapper();
_lblprezzo.setObject((android.widget.TextView)(_p.GetView((int) (3)).getObject()));
_chbstampato = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chbstampato.setObject((android.widget.CheckBox)(_p.GetView((int) (4)).getObject()));
_chbevaso = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chbevaso.setObject((android.widget.CheckBox)(_p.GetView((int) (5)).getObject()));
mostCurrent._btnstampa = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnstampa.setObject((android.widget.Button)(_p.GetView((int) (6)).getObject()));
_btnevaso = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnevaso.setObject((android.widget.Button)(_p.GetView((int) (7)).getObject()));
mostCurrent._btnespandi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnespandi.setObject((android.widget.Button)(_p.GetView((int) (8)).getObject()));
_lblnumorder = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnumorder.setObject((android.widget.TextView)(_p.GetView((int) (9)).getObject()));
_lbldata = new anywheresoftware.b4a.objects.LabelWrapper();
_lbldata.setObject((android.widget.TextView)(_p.GetView((int) (10)).getObject()));
_recnum = mostCurrent._ordinicursor.GetInt("num_ordine");
anywheresoftware.b4a.keywords.Common.LogImpl("161079578","Pos. "+BA.NumberToString(_pos)+" : "+BA.NumberToString(_index),0);
_dtordine = mostCurrent._ordinicursor.GetString("data");
// A null date becomes an empty string before formatting, so the date label still shows the time.
if ((_dtordine== null)) { 
_dtordine = "";};
// The total is rounded to two decimals before formatting, so 12.3456 is shown as 12.35 followed by
// the euro sign.
_tot_ordine = anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._ordinicursor.GetDouble("totale"),(int) (2));
// the row index lets the click handlers position the cursor
_chbstampato.setTag(_index);
_chbevaso.setTag(_index);
mostCurrent._btnstampa.setTag(_index);
_btnevaso.setTag(_index);
mostCurrent._btnespandi.setTag(_index);
_lbldesc.setText(BA.ObjectToCharSequence(mostCurrent._ordinicursor.GetString("descrizione")));
// The label fields are filled as shown: `_lblqta` gets the `numero` column, `_lblcodice` the
// summed `tot_qta`, and `_lblnumorder` the order number.
_lblqta.setText(BA.ObjectToCharSequence(mostCurrent._ordinicursor.GetInt("numero")));
_lblcodice.setText(BA.ObjectToCharSequence(mostCurrent._ordinicursor.GetInt("tot_qta")));
_lblnumorder.setText(BA.ObjectToCharSequence(_recnum));
_lbldata.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatdatetimelong(mostCurrent.activityBA,_dtordine)+" "+mostCurrent._ordinicursor.GetString("ora")));
_lblprezzo.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(_tot_ordine))+" €"));
// The box mirrors the `stampato` flag; both branches leave it enabled, so it is painted with the
// checked or unchecked tint.
if (mostCurrent._ordinicursor.GetInt("stampato")==0) { 
_chbstampato.setChecked(anywheresoftware.b4a.keywords.Common.False);
_chbstampato.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_chbstampato.setChecked(anywheresoftware.b4a.keywords.Common.True);
_chbstampato.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// Printed box tints: green when checked, white when unchecked, light grey when disabled.
_setcheckboxtint(_chbstampato,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (6),(int) (255),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (255)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (204),(int) (204),(int) (204)));
// The box only displays the flag; making it non-clickable keeps taps from toggling it without any
// database write.
_disableclickable(_chbstampato);
if (mostCurrent._ordinicursor.GetInt("evaso")==0) { 
_chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.False);
_chbevaso.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_chbevaso.setChecked(anywheresoftware.b4a.keywords.Common.True);
_chbevaso.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// Processed box tints: green when checked, red when unchecked, light grey when disabled.
_setcheckboxtint(_chbevaso,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (6),(int) (255),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (204),(int) (204),(int) (204)));
_disableclickable(_chbevaso);
return "";
}
public static String  _item_layoutcreator(String _name,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
// Called once for each new row panel; the list calls `_item_contentfiller` whenever a panel has to
// show a row.
_panel.LoadLayout("CellOrdineNew",mostCurrent.activityBA);
return "";
}
public static void  _loadingtimer_tick() throws Exception{
// Started by the timer enabled in `_ulv_touch`; runs as a resumable sub because it sleeps before
// adding rows.
ResumableSub_LoadingTimer_Tick rsub = new ResumableSub_LoadingTimer_Tick(null);
rsub.resume(processBA, null);
}
/**
 * Reload flow after a released pull. State 0 clears the list, re-queries and sleeps 10 ms. State 1
 * tests for no rows. States 4, 9, 6 and 10 loop over the rows. State 7 closes the header. Example:
 * 3 rows are added with ids 0, 1 and 2, at list positions 1 to 3 after the header.
 */
public static class ResumableSub_LoadingTimer_Tick extends BA.ResumableSub {
public ResumableSub_LoadingTimer_Tick(jet.server2.ordininew parent) {
this.parent = parent;
}
jet.server2.ordininew parent;
int _i = 0;
int step5;
int limit5;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Disabled first, so the 2000 ms timer fires only once per release.
parent._loadingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._ulv.ClearContent(parent.mostCurrent.activityBA);
parent.mostCurrent._ulv.AddItem("Refresher",(long) (-1));
// The old cursor is closed before the wrapper takes the new one, because the list was just cleared
// of every row that read it.
parent.mostCurrent._ordinicursor.Close();
parent.mostCurrent._ordinicursor.setObject((android.database.Cursor)(parent.mostCurrent._main._sqlconnection.ExecQuery(_buildfilterquery(parent.mostCurrent._chb_filtevasi.getChecked(),parent.mostCurrent._chb_filtstampati.getChecked()))));
// The 10 ms sleep lets the cleared list and the loading header redraw before rows are added.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (10));
this.state = 8;
return;
case 8:
this.state = 1;
;
if (true) break;

case 1:
this.state = 4;
// With no rows, state 3 goes straight to state 7: the header is reset and the list enabled again.
if (parent.mostCurrent._ordinicursor.getRowCount()==0) { 
this.state = 3;
}if (true) break;

case 3:
// an empty result skips the rows and goes on to the end (list enabled again)
this.state = 7;
if (true) break;

case 4:
this.state = 7;
step5 = 1;
// With N rows the loop runs from 0 to N-1; the zero-row case never gets here, because state 3
// skips straight to state 7.
limit5 = (int) (parent.mostCurrent._ordinicursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 9;
if (true) break;

case 6:
this.state = 10;
parent.mostCurrent._ulv.AddItem("Item",(long) (_i));
 if (true) break;

case 7:
this.state = -1;
;
// The header goes back to height 0 and waiting, the list jumps to item 1 so the header is out of
// view, and touch is re-enabled after `_ulv_touch` disabled it.
_setrefresherlayout((int) (0),parent._rstate_waiting);
parent.mostCurrent._ulv.JumpTo((int) (1),anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._ulv.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 9:
this.state = 7;
// State 9 is the loop test: while the counter is within the limit it goes to state 6 to add an
// item, and state 10 then adds the step and returns here.
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 6;
if (true) break;

case 10:
this.state = 9;
_i = ((int)(0 + _i + step5)) ;
 if (true) break;
            }
        }
    }
}
public static String  _process_globals() throws Exception{
// Runs once per process; the timer object created here is initialized in each `activity_create`.
_loadingtimer = new anywheresoftware.b4a.objects.Timer();
_selectedorder = 0;
return "";
}
public static String _disableclickable(anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checkbox) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
// `setClickable` is called through reflection on the underlying Android checkbox.
_jo.setObject((java.lang.Object)(_checkbox.getObject()));
_jo.RunMethod("setClickable",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.False)});
return "";
}
public static String  _loadorders() throws Exception{
int _i = 0;
// Used only from `activity_create`, where the cursor is the fresh wrapper from `_globals`, so
// there is no earlier cursor to close.
mostCurrent._ordinicursor.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery(_buildfilterquery(mostCurrent._chb_filtevasi.getChecked(),mostCurrent._chb_filtstampati.getChecked()))));
if (mostCurrent._ordinicursor.getRowCount()==0) { 
// An empty result shows a modal "Archivio vuoto !" notice, and the list keeps only the header.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Archivio vuoto !"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
{
final int step5 = 1;
final int limit5 = (int) (mostCurrent._ordinicursor.getRowCount()-1);
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
// Item ids are cursor positions 0 to N-1, so item 1 of the list shows cursor row 0.
mostCurrent._ulv.AddItem("Item",(long) (_i));
 }
};
 };
return "";
}
/**
 * Called by `_setrefresherlayout` with the header panel. It positions the views, then takes the
 * image at child 0, the progress bar at child 1 and the label at child 2, in the order
 * `_refresher_layoutcreator` adds them.
 */
public static String  _refresher_contentfiller(String _name,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _i = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _im = null;
anywheresoftware.b4a.objects.ProgressBarWrapper _progbar = null;
anywheresoftware.b4a.objects.LabelWrapper _lblload = null;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// keep the views vertically centered, or bottom aligned when the panel is shorter than them
{
final int step2 = 1;
final int limit2 = (int) (_panel.getSize()-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_v.setObject((android.view.View)(_panel.Get(_i)));
// Example: in a 100 px panel a 50 px view gets top 25; in a 30 px panel it gets top -20, so its
// bottom edge meets the panel's.
if (_panel.getHeight()<_v.getHeight()) { 
_v.setTop((int) (_panel.getHeight()-_v.getHeight()));
 }else {
_v.setTop((int) ((_panel.getHeight()-_v.getHeight())/(double)2));
 };
 }
};
_im = new anywheresoftware.b4a.objects.ImageViewWrapper();
_im.setObject((android.widget.ImageView)(_panel.GetView((int) (0)).getObject()));
_progbar = new anywheresoftware.b4a.objects.ProgressBarWrapper();
_progbar.setObject((android.widget.ProgressBar)(_panel.GetView((int) (1)).getObject()));
_lblload = new anywheresoftware.b4a.objects.LabelWrapper();
_lblload.setObject((android.widget.TextView)(_panel.GetView((int) (2)).getObject()));
// Pulling shows the down arrow and "Tira giù ...", and ready shows the up arrow and "Lascia per
// aggiornare ...". Loading and waiting both show the spinner and "Lettura ..."; in waiting the
// header has height 0, so none of it is visible.
if (_refresherstate==_rstate_pulling) { 
_im.SetBackgroundImageNew(mostCurrent._arrowdownbitmap.getObject());
_im.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_progbar.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lblload.setText(BA.ObjectToCharSequence("Tira giù ..."));
 }else if(_refresherstate==_rstate_ready) { 
_im.SetBackgroundImageNew(mostCurrent._arrowupbitmap.getObject());
_im.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_progbar.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lblload.setText(BA.ObjectToCharSequence("Lascia per aggiornare ..."));
 }else {
_im.setBackground((android.graphics.drawable.Drawable)(anywheresoftware.b4a.keywords.Common.Null));
_progbar.setVisible(anywheresoftware.b4a.keywords.Common.True);
_lblload.setText(BA.ObjectToCharSequence("Lettura ..."));
 };
return "";
}
/**
 * Builds the header views in code. A 50 dip image 10 dip from the left and a spinner placed over
 * the same area, so only one is visible at a time. A 28 dip label starts at 65 dip and is 75 dip
 * narrower than the panel.
 */
public static String  _refresher_layoutcreator(String _name,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _imgarrow = null;
anywheresoftware.b4a.objects.ProgressBarWrapper _progbar = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltext = null;
_imgarrow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgarrow.Initialize(mostCurrent.activityBA,"");
_panel.AddView((android.view.View)(_imgarrow.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_progbar = new anywheresoftware.b4a.objects.ProgressBarWrapper();
_progbar.Initialize(mostCurrent.activityBA,"");
// Indeterminate, so the spinner animates without any progress value while the reload is pending.
_progbar.setIndeterminate(anywheresoftware.b4a.keywords.Common.True);
_panel.AddView((android.view.View)(_progbar.getObject()),_imgarrow.getLeft(),_imgarrow.getTop(),_imgarrow.getWidth(),_imgarrow.getHeight());
_lbltext = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltext.Initialize(mostCurrent.activityBA,"");
_lbltext.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lbltext.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
_lbltext.setTextSize((float) (20));
_lbltext.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_panel.AddView((android.view.View)(_lbltext.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (65)),(int) (0),(int) (_panel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (28)));
return "";
}
public static void  _refreshquery() throws Exception{
// Called on resume, by the refresh button, by both filters, after printing and after each
// processed-flag write.
ResumableSub_RefreshQuery rsub = new ResumableSub_RefreshQuery(null);
rsub.resume(processBA, null);
}
/**
 * Same rebuild as the timer tick, but it does not touch the timer or the header state. It ends by
 * jumping to item 0, the header, and enabling the list.
 */
public static class ResumableSub_RefreshQuery extends BA.ResumableSub {
public ResumableSub_RefreshQuery(jet.server2.ordininew parent) {
this.parent = parent;
}
jet.server2.ordininew parent;
int _i = 0;
int step3;
int limit3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// ClearContent removes every item, including the refresher added in Activity_Create, so the
// refresher is added again as item 0.
parent.mostCurrent._ulv.ClearContent(parent.mostCurrent.activityBA);
parent.mostCurrent._ulv.AddItem("Refresher",(long) (-1));
parent.mostCurrent._ordinicursor.Close();
// The query is rebuilt from the two filter boxes at this moment, so the rows always match the
// boxes as they are now checked.
parent.mostCurrent._ordinicursor.setObject((android.database.Cursor)(parent.mostCurrent._main._sqlconnection.ExecQuery(_buildfilterquery(parent.mostCurrent._chb_filtevasi.getChecked(),parent.mostCurrent._chb_filtstampati.getChecked()))));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (10));
this.state = 8;
return;
case 8:
this.state = 1;
;
if (true) break;

case 1:
this.state = 4;
if (parent.mostCurrent._ordinicursor.getRowCount()==0) { 
this.state = 3;
}if (true) break;

case 3:
// an empty result skips the rows and goes on to the end (list enabled again)
this.state = 7;
if (true) break;

case 4:
this.state = 7;
step3 = 1;
limit3 = (int) (parent.mostCurrent._ordinicursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 9;
if (true) break;

case 6:
this.state = 10;
parent.mostCurrent._ulv.AddItem("Item",(long) (_i));
 if (true) break;

case 7:
this.state = -1;
;
parent.mostCurrent._ulv.JumpTo((int) (0),anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._ulv.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 9:
this.state = 7;
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 6;
if (true) break;

case 10:
this.state = 9;
_i = ((int)(0 + _i + step3)) ;
 if (true) break;
            }
        }
    }
}
/**
 * `ColorStateList` uses the color of the first state set that matches. A checked box therefore
 * gets the checked color even though it is also enabled, an unchecked enabled box gets the second
 * color, and a disabled box the third.
 */
public static String _setcheckboxtint(anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checkbox,int _cchecked,int _cunchecked,int _cdisabled) throws Exception{
int[][] _states = null;
int[] _colors = null;
JavaObject _jo = null;
JavaObject _jo2 = null;
// one color each for the checked, enabled and disabled states
_states = new int[3][];
for (int _i = 0; _i < _states.length; _i++) {
_states[_i] = new int[1];
}
_states[0][0] = android.R.attr.state_checked;
_states[1][0] = android.R.attr.state_enabled;
// A negated attribute matches views where that state is absent, here when the box is disabled.
_states[2][0] = -android.R.attr.state_enabled;
_colors = new int[]{_cchecked,_cunchecked,_cdisabled};
_jo = new JavaObject();
_jo.InitializeNewInstance("android.content.res.ColorStateList",new Object[]{(Object)(_states),(Object)(_colors)});
_jo2 = new JavaObject();
_jo2.setObject((java.lang.Object)(_checkbox.getObject()));
// `setButtonTintList` is called by reflection on the underlying checkbox with the list built
// above.
_jo2.RunMethod("setButtonTintList",new Object[]{_jo.getObject()});
return "";
}
public static String  _ulv_overscrolled(int _state,int _offset) throws Exception{
// only a negative offset while overscrolling pulls the refresher down
if (_state==2 && _offset<0) { 
_offset = -_offset;
// The state is the pulled distance divided by 75 dip, floored and capped at ready. At density 2
// (150 px): a 100 px pull gives 0, pulling; 200 px gives 1, ready; 400 px gives 2, capped to 1.
// The header height follows the pulled distance, and loading is never reached here.
_setrefresherlayout(_offset,(int) (anywheresoftware.b4a.keywords.Common.Min(_rstate_ready,anywheresoftware.b4a.keywords.Common.Floor(_offset/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))))));
 };
return "";
}
public static String  _ulv_scrolled(int _suggestedscrolloffset,int _firstindex,int _visibleitemscount,boolean _ismomentum,boolean _ismanualscrolling) throws Exception{
// At offset 0 the style value -1 is applied; any other offset applies the overlay style. The
// cached value skips repeats on every scroll event.
if (_suggestedscrolloffset==0) { 
if (_scrollbarstyle!=-1) { 
_scrollbarstyle = -1;
mostCurrent._ulv.SetScrollbarStyle(_scrollbarstyle);
 };
 }else {
// 33554432 is the outside overlay scrollbar style
if (_scrollbarstyle!=33554432) { 
_scrollbarstyle = 33554432;
mostCurrent._ulv.SetScrollbarStyle(_scrollbarstyle);
 };
 };
return "";
}
public static boolean  _ulv_touch(int _action,int _x,int _y,Object _motionevent) throws Exception{
// Touches change nothing while the header is closed; the list handles them normally.
if (_refresherstate!=_rstate_waiting) { 
// nothing to do while moving
if (_action==android.view.MotionEvent.ACTION_MOVE) { 
return true;
 };
// releasing while only pulling, or a cancelled touch, closes the refresher
if (_refresherstate!=_rstate_pulling && _action!=android.view.MotionEvent.ACTION_CANCEL) { 
// Releasing in ready: the list is disabled so it cannot scroll during the reload, the header is
// fixed at 75 dip with the spinner, and the timer reloads after 2000 ms.
mostCurrent._ulv.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_setrefresherlayout(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),_rstate_loading);
_loadingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_setrefresherlayout((int) (0),_rstate_waiting);
// The header collapses and the list jumps to item 1 so the header stays out of view.
mostCurrent._ulv.JumpTo((int) (1),anywheresoftware.b4a.keywords.Common.False);
 };
 };
// Returning false leaves every other touch to the list's own handling.
return false;
}
public static String  _setrefresherlayout(int _top,int _state) throws Exception{
JavaObject _lstview = null;
JavaObject _lv = null;
JavaObject _lp = null;
// The state is stored even when the header is scrolled out; the next resize or fill then uses it.
_refresherstate = _state;
// the refresher is only resized while it is the first visible item
if (mostCurrent._ulv.GetFirstVisiblePosition()==0) { 
try {
_lstview = new JavaObject();
_lstview.setObject((java.lang.Object)(mostCurrent._ulv.getObject()));
_lv = new JavaObject();
_lv.setObject(_lstview.RunMethod("getChildAt",new Object[]{(Object)(0)}));
_lp = new JavaObject();
_lp.setObject(_lv.RunMethod("getLayoutParams",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_lp.SetField("height",(Object)(_top));
_lv.RunMethod("setLayoutParams",new Object[]{_lp.getObject()});
// The header is refilled right after resizing, so its arrow, spinner and text match the new state.
_refresher_contentfiller("",(anywheresoftware.b4a.objects.PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(),(android.view.ViewGroup)(_lv.getObject())));
 } 
       catch (Exception e40) {
			// Failures while resizing are stored and logged instead of thrown, so a pull or touch
			// event never stops on them.
			processBA.setLastException(e40);
anywheresoftware.b4a.keywords.Common.LogImpl("161341712",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 };
return "";
}
}
