/*
 * Shows the articles of one category as a scrolling grid of cards, and lets the user filter the
 * grid, search it by barcode and open the article editor. Android lifecycle callbacks are relayed
 * as named events through the shared processBA, which dispatches them to the underscore-prefixed
 * static subs below, such as _activity_create and _activity_resume. Each load runs _read_data,
 * which queries the local articoli table into the cursor kept in main and adds one list row per
 * _nb_col records; _cell_rowcontentfiller later moves that same cursor to fill each visible cell.
 * _jobdone, fed by HTTP jobs started with _execute_remote_query, replaces the local articoli,
 * gruppi_merceologici or fornitori rows with a downloaded JSON array. The subs reach the views
 * through mostCurrent, so they depend on it pointing at the live instance.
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
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import de.amberhome.materialdialogs.MaterialDialogWrapper;
import de.donmanfred.MaterialBarcodeScannerBuilderWrapper;
import de.donmanfred.MaterialBarcodeScannerWrapper;

import flm.b4a.betterdialogs.BetterDialogs;
import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import simplysoftware.base64image.base64image;

public class gestionearticoli extends Activity implements B4AActivity {
    /**
     * Instance that currently owns the screen. It is set in onCreate and onResume and cleared in
     * onPause, and posted runnables compare against it so that callbacks for a stale instance do
     * nothing.
     */
    public static gestionearticoli mostCurrent;
    /**
     * Becomes true once WaitForLayout has seen a non-zero layout width. It is reset in each
     * onCreate, so every new instance waits for its own layout.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised, then passed to
     * _activity_create as its first-time flag and cleared.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide event dispatcher, built by the first onCreate and reused by later instances, so
     * statics and subs outlive a recreated activity.
     */
    public static BA processBA;
    /**
     * Per-instance dispatcher built in afterFirstLayout. It is null until then, which is why
     * onResume posts no resume on the very first start.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * fullScreen and includeTitle drive the window setup in onCreate, which must happen before
     * setContentView.
     */
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak link to a paused instance that was not finishing, so that a later onCreate can finish
     * it and keep a single instance on screen.
     */
    public static WeakReference<Activity> previousOne;

    /**
     * Number of cards per list row; _process_globals sets it to 1. _globals, _read_data,
     * _cell_rowcontentfiller and _searchbarcode all derive widths or indexes from it.
     */
    public static int _nb_col = 0;
    /**
     * Last INSERT statement built by _jobdone.
     */
    public static String _sqlstring = "";
    /**
     * _db_mysql_error is set when a response contains connection_ko; _server_error is set when a
     * job fails without that marker.
     */
    public static boolean _db_mysql_error = false;
    public static boolean _server_error = false;
    /**
     * Holds the JSON array parsed by _jobdone for whichever job came back, whether it carries
     * articles, groups or suppliers.
     */
    public static List _items_articoli = null;
    /**
     * Category whose articles are listed; every load and every call into modificaarticolo passes
     * it.
     */
    public static int _id_categoria = 0;
    public static boolean _isloading = false;
    public static boolean _refreshpending = false;
    public static float _col_width = 0f;
    public static int _row_height = 0;
    /**
     * Column widths in pixels, one entry per column, passed to AddRowLayout.
     */
    public static int[] _col_widths = null;
    /**
     * Shared loop counter used by several subs. Because it is static, a sub must not rely on its
     * value after calling another sub that loops.
     */
    public static int _i = 0;
    public static int _border_width = 0;

    /**
     * Record whether activity_keypress and activity_keyup subs exist; each is looked up on the
     * first matching key event only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    public Common __c = null;
    public UltimateListViewWrapper _ulv = null;
    public PanelWrapper _pcontent = null;
    public ImageViewWrapper _ivcell1 = null;
    public base64image _imageencoder = null;
    public BetterDialogs _betterdialogs = null;
    public ButtonWrapper _btn_back = null;
    public ButtonWrapper _btn_aggiungi = null;
    public ButtonWrapper _btn_barcode = null;
    public ButtonWrapper _btn_gestione = null;
    public ButtonWrapper _btn_fornitori = null;
    public badger _badgerhelper = null;
    public ButtonWrapper _btn_gruppi = null;
    public main _main = null;
    public menuprincipale _menuprincipale = null;
    public modificacategorie _modificacategorie = null;
    public fotocamera _fotocamera = null;
    public modificaarticolo _modificaarticolo = null;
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
     * Returns the class that callers pass as an event target, as _execute_remote_query does for
     * httpjob.
     */
    public static Class<?> getObject() {
        return gestionearticoli.class;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
            int[] grantResults) {
        // Raises activity_permissionresult once per permission with its name and a flag. A result
        // of 0 is PackageManager.PERMISSION_GRANTED; any other value is reported as false.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The runtime routes the result to the object that started the intent before any hook sees
        // it.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    @Override
    public void onResume() {
        // Makes this the current instance. Once activityBA exists, activity_resume is posted
        // rather than raised inline; on the very first start afterFirstLayout raises the resume
        // itself.
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the activity weakly and checks that it is still mostCurrent both before and after
     * unpausing. A resume posted for an instance that was paused or replaced in the meantime is
     * therefore dropped.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (gestionearticoli) Resume **");
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current instance with a built wrapper reports the pause. It raises
        // activity_pause with isFinishing as the UserClosed flag, marks processBA paused and
        // clears mostCurrent.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (gestionearticoli) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null)
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
            // An instance that is only pausing, not finishing, is remembered so the next onCreate
            // can finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<Activity>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the link to any earlier instance so it can be collected.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only when a matching sub is defined.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in the process builds processBA and loads the sub table from this
        // class. Later creations instead finish any earlier instance still held in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.gestionearticoli");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (gestionearticoli).");
                p.finish();
            }
        }
        // Stays paused until afterFirstLayout has built the activity wrapper.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // requestFeature must be called before setContentView, so the window is set up first.
        if (!includeTitle) {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Clears the old weak activity reference until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so that WaitForLayout runs afterFirstLayout once for this instance.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Starts the layout poll in 5 ms when startFromActivity returns true; otherwise wl has
        // only been handed to the starter helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Re-posts itself every 5 ms until the root layout has a non-zero width. It then fixes the
     * layout params to the measured size and calls afterFirstLayout once, stopping early if no
     * instance is current.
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
            // The measured size becomes the fixed root size before _globals derives the column
            // width from the activity width.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the per-instance BA and the activity wrapper, runs process globals and then activity
     * globals, and raises activity_create followed by activity_resume. isFirst is cleared straight
     * after activity_create, so only the first creation in the process sees true.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.gestionearticoli");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode SHELL is raised once per process and CREATE for each instance, after which
        // the wrapper is reinitialised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.gestionearticoli", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up before _globals, which divides the activity width by _nb_col.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (gestionearticoli) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If this instance stopped being current while activity_create ran, the resume below is
        // skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (gestionearticoli) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and above, so the menu is
        // rebuilt with any items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Enables the action bar home button only when an activity_actionbarhomeclick sub exists,
        // then lets a hook take over the menu. Otherwise it adds each item collected by
        // addMenuItem and returns false when there are none, so no menu is shown.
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
                        // 1 is the value of MenuItem.SHOW_AS_ACTION_IF_ROOM.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A click raises <eventname>_click with the event name lowercased, matching how the
            // subs are looked up.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick and consumes the selection.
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

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items are only collected here, in a list created on first use; they reach the Android
        // menu in onCreateOptionsMenu.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook can consume the key first. When activity_keypress exists, Back on API 18 and
        // above is posted to run after this call returns and is always reported as consumed. Other
        // keys raise the event at once and reach the default handling only if the sub returns
        // false.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyCodes.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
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

    /**
     * A null or true result from activity_keypress consumes the key. False on Back finishes the
     * activity; false on any other key passes the key on.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // Same rule as for activity_keypress: a null or true return from activity_keyup
            // consumes the key.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which runs _globals for this instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static void initializeProcessGlobals() {
        try {
            // Calls initializeProcessGlobals on the app's main class by reflection. Any failure,
            // including a missing class, is rethrown unchecked.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resets process-level state: one column per row, no error flags, an empty article list and
     * category 0.
     */
    public static String _process_globals() throws Exception {
        _nb_col = 1;
        _sqlstring = "";
        _db_mysql_error = false;
        _server_error = false;
        _items_articoli = new List();
        _id_categoria = 0;
        _isloading = false;
        _refreshpending = false;
        return "";
    }

    /**
     * Creates fresh view wrappers and computes the grid sizes. PerXToCurrent(100) is the full
     * activity width, so with _nb_col = 1 on a 1080 px activity, _col_width is 1080 / 1 = 1080 and
     * _col_widths is {1080}. Rows are 275 dip tall with a 1 dip border.
     */
    public static String _globals() throws Exception {
        mostCurrent._ulv = new UltimateListViewWrapper();
        mostCurrent._pcontent = new PanelWrapper();
        _col_width = (float) ((double) Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / _nb_col);
        _row_height = Common.DipToCurrent(275);
        _col_widths = new int[_nb_col];
        // every column gets the same width
        final int limit = _nb_col - 1;
        for (_i = 0; _i <= limit; _i++) {
            // The cast truncates. With 3 columns on 1000 px, each column gets 333 and one pixel is
            // lost in total.
            _col_widths[_i] = (int) _col_width;
        }
        _border_width = Common.DipToCurrent(1);
        mostCurrent._ivcell1 = new ImageViewWrapper();
        mostCurrent._imageencoder = new base64image();
        mostCurrent._betterdialogs = new BetterDialogs();
        mostCurrent._btn_back = new ButtonWrapper();
        mostCurrent._btn_aggiungi = new ButtonWrapper();
        mostCurrent._btn_barcode = new ButtonWrapper();
        mostCurrent._btn_gestione = new ButtonWrapper();
        mostCurrent._btn_fornitori = new ButtonWrapper();
        mostCurrent._badgerhelper = new badger();
        mostCurrent._btn_gruppi = new ButtonWrapper();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // Loads Grid_Articoli, whose views back the buttons and _pcontent used below. It then
        // builds the list with a single row layout named ROW, whose cells are created by
        // _cell_rowlayoutcreator and filled by _cell_rowcontentfiller.
        mostCurrent._activity.LoadLayout("Grid_Articoli", mostCurrent.activityBA);
        mostCurrent._btn_barcode.setVisible(true);
        mostCurrent._badgerhelper._initialize(mostCurrent.activityBA);
        // The ULV event prefix routes cell clicks to _ulv_cellclick.
        mostCurrent._ulv.Initialize(mostCurrent.activityBA, (byte) 0, 0, "", "ULV");
        mostCurrent._ulv.FastScroller(true);
        mostCurrent._ulv.setDividerHeight(1);
        mostCurrent._ulv.SetLoadImageCallbacks("", "Bmp_CustomLoad", "", "");
        // Rows use _row_height, _nb_col cells with the widths from _globals, and a gray border of
        // _border_width.
        mostCurrent._ulv.AddRowLayout("ROW", "Cell_RowLayoutCreator", "Cell_RowContentFiller", _row_height, (byte) _nb_col, _col_widths, _border_width, Colors.Gray, true);
        // The list spans the full activity width and the height that _pcontent has after the
        // layout is loaded.
        mostCurrent._pcontent.AddView(mostCurrent._ulv.getObject(), 0, 0, mostCurrent._activity.getWidth(), mostCurrent._pcontent.getHeight());
        // The shared filter lists in main are created on first use so that their sizes can be
        // shown as badges.
        if (!mostCurrent._main._selectedgroups.IsInitialized()) {
            mostCurrent._main._selectedgroups.Initialize();
        }
        if (!mostCurrent._main._selectedsuppliers.IsInitialized()) {
            mostCurrent._main._selectedsuppliers.Initialize();
        }
        mostCurrent._badgerhelper._setbadgecount((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._btn_fornitori.getObject()), mostCurrent._main._selectedsuppliers.getSize());
        mostCurrent._badgerhelper._setbadgecount((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._btn_gruppi.getObject()), mostCurrent._main._selectedgroups.getSize());
        // Reload and then RefreshContent; every filter change below repeats the same three steps.
        _loadarticleswithprogress(_id_categoria);
        _refreshpending = false;
        mostCurrent._ulv.RefreshContent();
        return "";
    }

    /**
     * Shows the progress dialog and reads the articles synchronously. _read_data takes the
     * category from _id_categoria and dismisses the dialog once rows are added.
     */
    public static String _loadarticleswithprogress(long _categoria_id) throws Exception {
        mostCurrent._funzioni._showprogressdialog(mostCurrent.activityBA, "Caricamento dati.", "Attendere prego...");
        _read_data();
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Reloads on every resume, so changes written to the local table while away are shown on
        // return.
        _loadarticleswithprogress(_id_categoria);
        _refreshpending = false;
        mostCurrent._ulv.RefreshContent();
        return "";
    }

    /**
     * Clears the list and queries the local articoli table for _id_categoria ordered by NOME. The
     * result goes into main's shared cursor, which the cell filler and the barcode search read
     * later.
     */
    public static String _read_data() throws Exception {
        String _filterclause = "";
        mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
        _filterclause = mostCurrent._funzioni._buildfiltersql(mostCurrent.activityBA);
        // The clause from _buildfiltersql is joined before ID_CATEGORIA with "and", so it must be
        // a complete condition by itself.
        if (_filterclause.length() > 0) {
            mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM articoli WHERE " + _filterclause + " and ID_CATEGORIA=" + BA.NumberToString(_id_categoria) + " order by NOME "));
        } else {
            mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM articoli WHERE  ID_CATEGORIA=" + BA.NumberToString(_id_categoria) + "  order by NOME "));
        }
        // With no matching rows a message box is shown and the activity finishes instead of
        // showing an empty grid.
        if (mostCurrent._main._cursorone.getRowCount() == 0) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"), BA.ObjectToCharSequence(""), processBA);
            mostCurrent._activity.Finish();
        } else {
            // one list row per group of nb_col cursor rows
            final int step = _nb_col;
            final int limit = mostCurrent._main._cursorone.getRowCount() - 1;
            _i = 0;
            // Each list item is keyed by the cursor index of its first cell. With _nb_col = 2 and
            // 5 records, _i takes 0, 2 and 4, which gives 3 rows, the last of them with one empty
            // cell.
            while ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) {
                mostCurrent._main._cursorone.setPosition(_i);
                mostCurrent._ulv.AddItem("ROW", _i);
                _i = _i + 0 + step;
            }
            // The dialog is dismissed only after every row has been added.
            mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Called for each cell shown. It maps row and column back to a cursor record (with _nb_col =
     * 2, row 2 and column 1 give record 5) and leaves the cell untouched when that index is past
     * the last record. It moves main's shared cursor, so other code must reposition it before
     * reading.
     */
    public static String _cell_rowcontentfiller(long _itemindex, String _key, PanelWrapper _row, byte _columnindex, int _rowindex) throws Exception {
        int _newindex = _nb_col * _rowindex + _columnindex;
        if (_newindex <= mostCurrent._main._cursorone.getRowCount() - 1) {
            LabelWrapper _lblcode = new LabelWrapper();
            // Views are read by index from CellModArticolo: 0 image, 1 code, 2 name, 3 to 5 the
            // three prices, 6 barcode, 7 pack.
            _lblcode.setObject((TextView) _row.GetView(1).getObject());
            LabelWrapper _lblname = new LabelWrapper();
            _lblname.setObject((TextView) _row.GetView(2).getObject());
            LabelWrapper _lblprice = new LabelWrapper();
            _lblprice.setObject((TextView) _row.GetView(3).getObject());
            LabelWrapper _lblprice1 = new LabelWrapper();
            _lblprice1.setObject((TextView) _row.GetView(4).getObject());
            LabelWrapper _lblprice2 = new LabelWrapper();
            _lblprice2.setObject((TextView) _row.GetView(5).getObject());
            LabelWrapper _lblbarcode = new LabelWrapper();
            _lblbarcode.setObject((TextView) _row.GetView(6).getObject());
            LabelWrapper _lblpack = new LabelWrapper();
            _lblpack.setObject((TextView) _row.GetView(7).getObject());
            mostCurrent._main._cursorone.setPosition(_nb_col * _rowindex + _columnindex);
            // The code label shows CODICE followed by the numeric ID.
            _lblcode.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE") + "   id:" + BA.NumberToString(mostCurrent._main._cursorone.GetInt("ID"))));
            _lblcode.setColor(Colors.Gray);
            _lblname.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("NOME")));
            // Prices are formatted by _formatnumberwithcomma and followed by a euro sign.
            _lblprice.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA, mostCurrent._main._cursorone.GetDouble("PREZZO").doubleValue()) + " \u20ac "));
            _lblprice1.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA, mostCurrent._main._cursorone.GetDouble("PREZZO1").doubleValue()) + " \u20ac "));
            _lblprice2.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA, mostCurrent._main._cursorone.GetDouble("PREZZO2").doubleValue()) + " \u20ac "));
            _lblbarcode.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("BARCODE")));
            // Pack size is shown as quantity / unit, from CONFEZIONE and UM.
            String _pack = mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA, mostCurrent._main._cursorone.GetDouble("CONFEZIONE"));
            _lblpack.setText(BA.ObjectToCharSequence(_pack + " / " + mostCurrent._main._cursorone.GetString("UM")));
            ImageViewWrapper _ivcell2 = new ImageViewWrapper();
            _ivcell2.setObject((ImageView) _row.GetView(0).getObject());
            File.InputStreamWrapper _ins = new File.InputStreamWrapper();
            CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
            try {
                byte[] _logo_arr = mostCurrent._main._cursorone.GetBlob("LOGO");
                // A null blob, or one of 10 bytes or fewer, gets main's default image instead of
                // being decoded.
                if (_logo_arr != null && _logo_arr.length > 10) {
                    _ins.InitializeFromBytesArray(_logo_arr, 0, _logo_arr.length);
                    _bmp.Initialize2(_ins.getObject());
                    _ivcell2.setBitmap(_bmp.getObject());
                } else {
                    _ivcell2.setBitmap(mostCurrent._main._defaultimage.getObject());
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                _ivcell2.setBitmap(mostCurrent._main._defaultimage.getObject());
                Common.LogImpl("113369380", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            }
        }
        return "";
    }

    /**
     * Inflates CellModArticolo into each new cell; the filler then reads its views by index.
     */
    public static String _cell_rowlayoutcreator(String _key, PanelWrapper _row, byte _columnindex) throws Exception {
        _row.LoadLayout("CellModArticolo", mostCurrent.activityBA);
        return "";
    }

    /**
     * Posts _query to _page with an httpjob named _jobname, with this class as its target. The job
     * name selects the branch that _jobdone takes.
     */
    public static String _execute_remote_query(String _page, String _query, String _jobname) throws Exception {
        httpjob _job = new httpjob();
        _job._initialize(processBA, _jobname, getObject());
        _job._poststring(_page, _query);
        return "";
    }

    /**
     * Handles a finished HTTP job. On success the body must be a JSON array of objects, and the
     * job name picks the local table to overwrite: leggi_articoli for articoli, leggi_gruppi for
     * gruppi_merceologici, leggi_fornitori for fornitori.
     */
    public static String _jobdone(httpjob _job) throws Exception {
        String _json;
        if (_job._success) {
            _json = _job._getstring();
        } else {
            _json = "";
        }
        // The marker is searched anywhere in the body, so even a successful response containing
        // connection_ko is treated as a failure.
        Regex.MatcherWrapper _mat = Regex.Matcher("connection_ko", _json);
        if (_mat.Find()) {
            _job._success = false;
            _db_mysql_error = true;
        }
        if (_job._success) {
            JSONParser _parser = new JSONParser();
            Map _map = new Map();
            _parser.Initialize(_json);
            Common.LogImpl("113631505", "Job.JobName = " + _job._jobname, 0);
            // switchObjectToInt returns the index of the matching name, 0 to 2, or -1 for any
            // other job, which falls to default and does nothing.
            switch (BA.switchObjectToInt(_job._jobname, "leggi_articoli", "leggi_gruppi", "leggi_fornitori")) {
                case 0:
                    _items_articoli = _parser.NextArray();
                    // An empty array leaves the existing articoli rows in place and only closes
                    // the progress dialog.
                    if (_items_articoli.getSize() <= 0) {
                        Common.LogImpl("113631510", "Attenzione! Nessun Articolo presente", 0);
                        mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
                        _job._release();
                        return "";
                    }
                    try {
                        // ExecQuerySingleResult returns null for an empty table, so the delete
                        // runs only when at least one row exists.
                        if (mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT * FROM articoli") != null) {
                            mostCurrent._main._sqlconnection.ExecNonQuery("DELETE from articoli");
                        }
                        final int limit = _items_articoli.getSize() - 1;
                        for (_i = 0; _i <= limit; _i++) {
                            _map.setObject((Map.MyMap) _items_articoli.Get(_i));
                            // Values are appended in the same order as the column list, 21 in all,
                            // and only the last has no trailing comma. The last argument to
                            // _get_valore is 1 for fields such as NOME and LOGO and 2 for fields
                            // such as ID and the prices.
                            _sqlstring = "INSERT INTO articoli (ID,LOGO,NOME,CODICE,BARCODE,TIPO_RIGA,TIPO_IMMAGINE,DESCRIZIONE,UM,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4,PREZZO5,CONFEZIONE,GRUPPO_MERCEOLOGICO,CODICE_FORNITORE,ID_AZIENDA,ID_CATEGORIA,POSIZIONE) values ";
                            _sqlstring = _sqlstring + "(";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("ID")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("LOGO")), 1) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("NOME")), 1) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CODICE")), 1) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("BARCODE")), 1) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("TIPO_RIGA")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("TIPO_IMMAGINE")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("DESCRIZIONE")), 1) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("UM")), 1) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("PREZZO")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("PREZZO1")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("PREZZO2")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("PREZZO3")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("PREZZO4")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("PREZZO5")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CONFEZIONE")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("GRUPPO_MERCEOLOGICO")), 1) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CODICE_FORNITORE")), 1) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("ID_AZIENDA")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("ID_CATEGORIA")), 2) + ",";
                            _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("POSIZIONE")), 2);
                            _sqlstring = _sqlstring + ")";
                            mostCurrent._main._sqlconnection.ExecNonQuery(_sqlstring);
                        }
                        _job._release();
                        // After the table is rebuilt, the grid is reloaded from it; this also
                        // dismisses the dialog when rows exist.
                        _read_data();
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Errore caricamento articoli"), BA.ObjectToCharSequence("Attenzione!"), processBA);
                    }
                    break;
                case 1: {
                    // Groups reuse _items_articoli to hold their parsed array.
                    _items_articoli = _parser.NextArray();
                    if (_items_articoli.getSize() <= 0) {
                        Common.LogImpl("113631568", "Attenzione! Nessun Gruppo presente", 0);
                        _job._release();
                        return "";
                    }
                    // Same replace-all approach for groups: old rows are deleted only when the
                    // array is not empty, then ID, CODICE and DESCRIZIONE are inserted for each
                    // entry.
                    if (mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT * FROM gruppi_merceologici") != null) {
                        mostCurrent._main._sqlconnection.ExecNonQuery("DELETE from gruppi_merceologici");
                    }
                    final int limit = _items_articoli.getSize() - 1;
                    for (_i = 0; _i <= limit; _i++) {
                        _map.setObject((Map.MyMap) _items_articoli.Get(_i));
                        _sqlstring = "INSERT INTO gruppi_merceologici (ID,CODICE,DESCRIZIONE) values ";
                        _sqlstring = _sqlstring + "(";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("ID")), 2) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CODICE")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("DESCRIZIONE")), 1);
                        _sqlstring = _sqlstring + ")";
                        mostCurrent._main._sqlconnection.ExecNonQuery(_sqlstring);
                    }
                    break;
                }
                case 2: {
                    _items_articoli = _parser.NextArray();
                    if (_items_articoli.getSize() <= 0) {
                        Common.LogImpl("113631590", "Attenzione! Nessun Fornitore presente", 0);
                        _job._release();
                        return "";
                    }
                    // Suppliers follow the same pattern with 20 columns, INVIO_ORD_AUTOMATICO
                    // being the last.
                    if (mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT * FROM fornitori") != null) {
                        mostCurrent._main._sqlconnection.ExecNonQuery("DELETE from fornitori");
                    }
                    final int limit = _items_articoli.getSize() - 1;
                    for (_i = 0; _i <= limit; _i++) {
                        _map.setObject((Map.MyMap) _items_articoli.Get(_i));
                        _sqlstring = "INSERT INTO fornitori (ID,CODICE,DESCRIZIONE,INDIRIZZO,CITTA,CAP,PV,TELEFONO,CELLULARE,FAX,EMAILAZIENDA,EMAIL1,EMAIL2,AGENTE1,CELLAGENTE1,EMAILAGENT1,AGENTE2,CELLAGENTE2,EMAILAGENT2,INVIO_ORD_AUTOMATICO) values ";
                        _sqlstring = _sqlstring + "(";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("ID")), 2) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CODICE")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("DESCRIZIONE")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("INDIRIZZO")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CITTA")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CAP")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("PV")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("TELEFONO")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CELLULARE")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("FAX")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("EMAILAZIENDA")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("EMAIL1")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("EMAIL2")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("AGENTE1")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CELLAGENTE1")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("EMAILAGENT1")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("AGENTE2")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("CELLAGENTE2")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("EMAILAGENT2")), 1) + ",";
                        _sqlstring = _sqlstring + mostCurrent._funzioni._get_valore(mostCurrent.activityBA, BA.ObjectToString(_map.Get("INVIO_ORD_AUTOMATICO")), 2);
                        _sqlstring = _sqlstring + ")";
                        mostCurrent._main._sqlconnection.ExecNonQuery(_sqlstring);
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (!_db_mysql_error) {
            _server_error = true;
        }
        _job._release();
        return "";
    }

    public static String _btn_aggiungi_click() throws Exception {
        // Asks modificaarticolo to run NuovoArticolo with the current category; the call is
        // delivered after this event returns.
        Common.CallSubDelayed2(processBA, mostCurrent._modificaarticolo.getObject(), "NuovoArticolo", _id_categoria);
        return "";
    }

    public static String _btn_back_click() throws Exception {
        // Finishing leads to onPause with UserClosed true.
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _btn_barcode_click() throws Exception {
        _startbarcodescan();
        return "";
    }

    /**
     * Clears main's last scanned barcode, then starts a scanner on the back camera with bleep and
     * autofocus. The Barcode event name routes its result to _barcode_onresult.
     */
    public static String _startbarcodescan() throws Exception {
        MaterialBarcodeScannerBuilderWrapper _builder = new MaterialBarcodeScannerBuilderWrapper();
        MaterialBarcodeScannerWrapper _scan = new MaterialBarcodeScannerWrapper();
        mostCurrent._main._scannedbarcode = "";
        _scan.setObject(_builder.Initialize(mostCurrent.activityBA, "Barcode").BleepEnabled(true).EnableAutoFocus(true).withBackfacingCamera().build());
        _builder.setText("Inquadra il codice a Barre");
        _builder.BleepEnabled(true);
        _builder.EnableAutoFocus(true);
        _scan.startScan(processBA);
        return "";
    }

    public static String _barcode_onresult(String _value) throws Exception {
        _searchbarcode(_value);
        return "";
    }

    /**
     * Looks up the article id for the barcode with a bound parameter, then walks main's cursor for
     * the record with that ID and scrolls the list to it. The cursor index equals the list row
     * only while _nb_col is 1. An unknown barcode and an article filtered out of the cursor are
     * both reported as not found; an empty value does nothing.
     */
    public static String _searchbarcode(String _value) throws Exception {
        if (_value.length() > 0) {
            String _articolo_id = mostCurrent._main._sqlconnection.ExecQuerySingleResult2("SELECT id FROM articoli where barcode=?", new String[] {_value});
            if (_articolo_id != null) {
                // The id comes back as text and is parsed as a double first, so both "12" and
                // "12.0" become 12.
                int _idc = (int) Double.parseDouble(_articolo_id);
                int _rowcount = mostCurrent._main._cursorone.getRowCount();
                for (int _ii = 0; _ii < _rowcount; _ii++) {
                    mostCurrent._main._cursorone.setPosition(_ii);
                    if (mostCurrent._main._cursorone.GetInt("ID") == _idc) {
                        mostCurrent._ulv.JumpTo(_ii, true);
                        return "";
                    }
                }
                Common.MsgboxAsync(BA.ObjectToCharSequence("Articolo :" + _value + " Non trovato "), BA.ObjectToCharSequence("Errore"), processBA);
                return "";
            }
            Common.MsgboxAsync(BA.ObjectToCharSequence("Articolo :" + _value + " Non trovato "), BA.ObjectToCharSequence("Errore"), processBA);
        }
        return "";
    }

    public static String _btn_gestione_click() throws Exception {
        // Opens VariaArticolo in modificaarticolo with item 0 and the current category.
        Common.CallSubDelayed3(processBA, mostCurrent._modificaarticolo.getObject(), "VariaArticolo", 0, _id_categoria);
        return "";
    }

    public static String _btn_fornitori_click() throws Exception {
        mostCurrent._funzioni._showsupplierfilterdialog(mostCurrent.activityBA);
        return "";
    }

    public static String _multichoicedialogfornitori_buttonpressed(MaterialDialogWrapper _dialog, String _action) throws Exception {
        // Positive stores the chosen indices as main's supplier selection, neutral clears it, and
        // any other button keeps it. In every case the dialog closes, the badge shows the
        // selection size and the grid reloads.
        switch (BA.switchObjectToInt(_action, MaterialDialogWrapper.ACTION_POSITIVE, MaterialDialogWrapper.ACTION_NEUTRAL)) {
            case 0: {
                mostCurrent._main._selectedsuppliers = _dialog.getSelectedIndices();
                break;
            }
            case 1: {
                try {
                    mostCurrent._main._selectedsuppliers.Initialize();
                    _dialog.ClearSelectedIndices();
                } catch (Exception e) {
                    processBA.setLastException(e);
                }
                break;
            }
            default:
                break;
        }
        _dialog.Dismiss();
        mostCurrent._badgerhelper._setbadgecount((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._btn_fornitori.getObject()), mostCurrent._main._selectedsuppliers.getSize());
        _loadarticleswithprogress(_id_categoria);
        _refreshpending = false;
        mostCurrent._ulv.RefreshContent();
        return "";
    }

    public static boolean _multichoicedialogfornitori_multichoiceitemselected(MaterialDialogWrapper _dialog, List _selecteditems, List _selectedvalues) throws Exception {
        // Logs each selection change and returns true.
        Common.LogImpl("114352385", "Current Selected Items:", 0);
        return true;
    }

    /**
     * A long press clears the supplier selection without opening the dialog, resets the badge to 0
     * and reloads the grid.
     */
    public static String _btn_fornitori_longclick() throws Exception {
        mostCurrent._main._selectedsuppliers.Initialize();
        mostCurrent._badgerhelper._setbadgecount((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._btn_fornitori.getObject()), mostCurrent._main._selectedsuppliers.getSize());
        _loadarticleswithprogress(_id_categoria);
        _refreshpending = false;
        mostCurrent._ulv.RefreshContent();
        return "";
    }

    public static String _btn_gruppi_click() throws Exception {
        mostCurrent._funzioni._showgroupfilterdialog(mostCurrent.activityBA);
        return "";
    }

    public static String _btn_gruppi_longclick() throws Exception {
        // A long press clears the group selection, resets the group badge to 0 and reloads the
        // grid.
        mostCurrent._main._selectedgroups.Initialize();
        mostCurrent._badgerhelper._setbadgecount((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._btn_gruppi.getObject()), mostCurrent._main._selectedgroups.getSize());
        _loadarticleswithprogress(_id_categoria);
        _refreshpending = false;
        mostCurrent._ulv.RefreshContent();
        return "";
    }

    public static String _multichoicedialog_buttonpressed(MaterialDialogWrapper _dialog, String _action) throws Exception {
        // Same handling as the supplier dialog, applied to main's group selection and the group
        // badge.
        switch (BA.switchObjectToInt(_action, MaterialDialogWrapper.ACTION_POSITIVE, MaterialDialogWrapper.ACTION_NEUTRAL)) {
            case 0: {
                mostCurrent._main._selectedgroups = _dialog.getSelectedIndices();
                break;
            }
            case 1: {
                try {
                    mostCurrent._main._selectedgroups.Initialize();
                    _dialog.ClearSelectedIndices();
                } catch (Exception e) {
                    processBA.setLastException(e);
                }
                break;
            }
            default:
                break;
        }
        _dialog.Dismiss();
        mostCurrent._badgerhelper._setbadgecount((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._btn_gruppi.getObject()), mostCurrent._main._selectedgroups.getSize());
        _loadarticleswithprogress(_id_categoria);
        _refreshpending = false;
        mostCurrent._ulv.RefreshContent();
        return "";
    }

    public static boolean _multichoicedialog_multichoiceitemselected(MaterialDialogWrapper _dialog, List _selecteditems, List _selectedvalues) throws Exception {
        // Logs each selection change and returns true.
        Common.LogImpl("114221313", "Current Selected Items:", 0);
        return true;
    }

    public static String _ulv_cellclick(long _itemid, byte _colindex, int _rowindex, PanelWrapper _row) throws Exception {
        // Passes the clicked item's id, as given to AddItem in _read_data, and the current
        // category to VariaArticolo.
        Common.CallSubDelayed3(processBA, mostCurrent._modificaarticolo.getObject(), "VariaArticolo", _itemid, _id_categoria);
        return "";
    }
}
