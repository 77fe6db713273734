/*
 * Shows an article list and an edit form for article records (code, name, unit, five prices,
 * category, enabled flag) kept in a local SQL table and changed through SQL text posted to a
 * remote page. Android lifecycle callbacks drive a BA runtime: onCreate waits for the first
 * measured layout, afterFirstLayout raises activity_create, and ResumableSub_Activity_Create loads
 * layouts, configures the list view and category picker, then asks through
 * ResumableSub_LeggiTabella whether to reload from the server. Save and delete buttons only send a
 * query; the local table and the list change when _jobdone receives the answer and dispatches on
 * the job name. All handlers share static state: the cursor main._cursorarticoli, which the list's
 * row filler also moves, the mode flags _flg_nuovoarticolo and _flg_modifica, the pending
 * selection _flg_jump, and the current position and ID fields.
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
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import de.amberhome.objects.TabLayoutWrapper;
import de.amberhome.objects.appcompat.ACCheckBoxWrapper;
import de.amberhome.objects.appcompat.ACSpinnerWrapper;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

import flm.b4a.betterdialogs.BetterDialogs;
import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class gestionearticoliexpress extends Activity implements B4AActivity {
    /**
     * Set once WaitForLayout has seen a nonzero layout width; onCreate resets it so each new
     * instance waits for its own first layout.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Instance whose lifecycle is live: set in onCreate and onResume, cleared in onPause. Every
     * static handler below reaches the views through it, so they only work while some instance is
     * current.
     */
    public static gestionearticoliexpress mostCurrent;
    /**
     * Kept when an instance pauses without finishing, so the next onCreate can finish that stale
     * instance; cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime created by the first onCreate and reused by later instances; events,
     * hooks and resumable subs all run through it.
     */
    public static BA processBA;
    /**
     * True until the first activity_create has been raised; passed to that event as its first-time
     * argument.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Last SQL text built by a handler, reused as scratch by local statements and remote queries
     * alike, so its value only matters right after it is built.
     */
    public static String _sqlquery = "";
    /**
     * JSON array of rows from the server: filled by the leggi_tabella answer and, in the Nuovo
     * path, by the single-row answer for the new article.
     */
    public static List _items_articoli = null;
    /**
     * Number of cells per list row, set to 1 by _process_globals; _globals sizes the column arrays
     * from it and the row layout receives it.
     */
    public static int _nb_col = 0;
    /**
     * Width of one column in pixels: the full screen width divided by _nb_col.
     */
    public static float _columnwidth = 0.0F;
    public static int _cellheight = 0;
    /**
     * Per-column pixel widths handed to the list's row layout, one entry per column.
     */
    public static int[] _columnwidths = null;
    // shared loop counter, also used by the resumable subs
    public static int _i = 0;
    /**
     * Cell border of 1 dip converted to pixels for the row layout.
     */
    public static int _borderwidth = 0;
    /**
     * True while a new article is being entered; makes Save build an INSERT instead of an UPDATE
     * and makes Cancel show the last row.
     */
    public static boolean _flg_nuovoarticolo = false;
    /**
     * True while an existing article is being edited, which makes _ulv_cellclick ignore clicks.
     * Cleared by Cancel and when the Varia answer arrives.
     */
    public static boolean _flg_modifica = false;
    /**
     * Cursor position of the article shown in the form; the navigation buttons step from it and
     * Cancel and the delete answer return to it.
     */
    public static int _id_sqlite = 0;
    public static int _id_modificato = 0;
    public static int _id_gruppo = 0;
    /**
     * List position of the shown row; the delete dialog reads the name there and the Cancella
     * answer removes the list item at this position.
     */
    public static int _id_row = 0;
    /**
     * Table read and written by every local and remote query; set to "articoli" in
     * ResumableSub_Activity_Create.
     */
    public static String _tablename = "";
    /**
     * Table named in the INSERT statements and in user messages; also set to "articoli".
     */
    public static String _tablenameinsert = "";
    /**
     * Database ID of the article in the form, used in the WHERE clause of every update and delete.
     */
    public static int _id_articolo = 0;
    public static int _pagina_position = 0;
    /**
     * 1 while the automatic-order check box is checked, otherwise 0.
     */
    public static int _ordineautomaticoflag = 0;
    /**
     * Zero means no pending selection; otherwise an article ID that the next _read_data turns into
     * a list position, shows and selects, then resets to 0.
     */
    public static int _flg_jump = 0;
    ActivityWrapper _activity;
    /**
     * Runtime bound to this instance's views, created in afterFirstLayout; it stays null before
     * that, which onResume checks.
     */
    BA activityBA;
    BALayout layout;
    /**
     * Items collected by addMenuItem until onCreateOptionsMenu builds the real menu from them.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answer to whether an activity_keypress handler exists, looked up on the first key
     * press only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public IME _ime = null;
    /**
     * List view with one row per article; the item ID of each row is the article's database ID.
     */
    public UltimateListViewWrapper _ulv = null;
    /**
     * Blocking confirmation dialogs; MsgBox returns a DialogResponse value that the buttons
     * compare with POSITIVE.
     */
    public BetterDialogs _dialogs = null;
    public ButtonWrapper _btn_back = null;
    public ButtonWrapper _btn_aggiungi = null;
    /**
     * Container the list view is added to at creation.
     */
    public PanelWrapper _pnllista = null;
    public ButtonWrapper _btn_uscita = null;
    public ButtonWrapper _btn_nuovo = null;
    public ButtonWrapper _btn_modifica = null;
    public ButtonWrapper _btn_cancella = null;
    public ButtonWrapper _btn_save = null;
    public ButtonWrapper _btn_keyboard = null;
    public ButtonWrapper _btn_cancella_descrizione = null;
    public ButtonWrapper _btn_cancella_codice = null;
    public ButtonWrapper _btn_annulla = null;
    public TabLayoutWrapper _tablayout = null;
    public ACToolbarLightWrapper _toolbar = null;
    public EditTextWrapper _edt_codice = null;
    public EditTextWrapper _edt_descrizione = null;
    public EditTextWrapper _edt_uni_misura = null;
    public EditTextWrapper _edt_listino1 = null;
    public EditTextWrapper _edt_listino2 = null;
    public EditTextWrapper _edt_listino5 = null;
    public EditTextWrapper _edt_listino4 = null;
    public EditTextWrapper _edt_listino3 = null;
    public ACCheckBoxWrapper _chb_abilitato = null;
    /**
     * Category picker; index 0 is a blank entry added by _read_categorie, followed by category
     * names in cursor order.
     */
    public ACSpinnerWrapper _spncategoria = null;
    public LabelWrapper _lblid = null;
    public ACCheckBoxWrapper _chb_ordineautomatico = null;
    public stringfunctions _stringfunctions = null;
    public ButtonWrapper _btn_inizio = null;
    public ButtonWrapper _btn_dietro = null;
    public ButtonWrapper _btn_avanti = null;
    public ButtonWrapper _btn_fine = null;
    public ButtonWrapper _btn_cancella_prezzo = null;
    public TabStripViewPager _tabstrip1 = null;
    public ScrollViewWrapper _scrollview1 = null;
    public PanelWrapper _panel2 = null;
    public main _main = null;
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
     * Builds the shared runtime on first use, or finishes a stale paused instance, then installs a
     * fresh root layout and starts polling for its first measured size. The remaining setup waits
     * for afterFirstLayout because the layout's width stays 0 until Android has measured it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "jet.server2",
                    "jet.server2.gestionearticoliexpress");
            processBA.loadHtSubs(getClass());
            // Device density is handed to BALayout so dip-based sizes scale to this screen.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (gestionearticoliexpress).");
                p.finish();
            }
        }
        // Marked paused until afterFirstLayout resumes the runtime after activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // A window feature has to be requested before setContentView, which follows a few lines
        // below.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the previous instance's activity runtime; afterFirstLayout installs a new one for
        // this instance.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms poll is posted here only when the helper returns true; the same runnable is
        // also handed to the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    /**
     * Re-posts itself every 5 ms until the root layout has a width, then fixes the layout params
     * to the measured size and runs afterFirstLayout once; it stops quietly when already done or
     * when no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Setting the params to the measured pixel size keeps the root layout at this size
            // from here on.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Creates the per-instance runtime and activity wrapper, initializes process and activity
     * globals, raises activity_create and then activity_resume. It returns early when a newer
     * instance has become current, checked both on entry and after activity_create.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.gestionearticoliexpress");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime raises SHELL on first start and CREATE with the objects the
        // shell needs, then rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.gestionearticoliexpress", processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are initialized first, then the per-instance globals through the globals
        // event, which runs _globals.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (gestionearticoliexpress) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create, so later instances pass false to activity_create.
        isFirst = false;
        // activity_create can make another instance current; if so this one does not resume.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (gestionearticoliexpress) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu reflectively on API 11 and later, after activity_create has
        // had the chance to add items.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores an item until onCreateOptionsMenu; the list is created on first use.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * Enables the action bar home button when an activity_actionbarhomeclick handler exists, lets
     * the oncreateoptionsmenu hook take over, and otherwise adds each stored item with icon,
     * optional action bar placement and click listener. Returning false with no stored items means
     * no menu is shown.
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
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM; the call is reflective so the
                        // class still loads on older API levels.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with the runtime's culture; the listener appends
            // "_click" when raising.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is reported as the activity_actionbarhomeclick event; other items are
        // handled by their own listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only when such a handler exists, so focus changes cost nothing otherwise.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Listener bound to one menu item; raises the item's event with the title as sender and always
     * consumes the click.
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

    /**
     * Class handed to HTTP jobs so their jobdone events are raised on this module.
     */
    public static Class<?> getObject() {
        return gestionearticoliexpress.class;
    }

    /**
     * Key presses go first to the onkeydown hook, then to activity_keypress if it exists. Back on
     * API 18 and later is posted to the handler and consumed at once, and whether to finish is
     * decided when the posted runnable runs. Other keys are handled synchronously and fall back to
     * the default handling when the handler returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            } else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the activity_keypress handler for one key code, either directly or from the handler
     * queue.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key; false for the back key finishes the activity
            // here, because the default back handling has already been bypassed.
            if (res == null || res) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Same pattern for key-up with activity_keyup: a null or true result consumes the event,
     * anything else goes to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent from now on.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Skips instances that never reached afterFirstLayout or were replaced. Otherwise it closes
     * open message boxes, raises activity_pause with whether the activity is finishing, marks the
     * runtime paused and clears mostCurrent so static handlers stop reaching this instance.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (gestionearticoliexpress) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A paused but unfinished instance is remembered so the next onCreate can finish it.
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

    /**
     * Becomes current again; activity_resume is posted rather than raised, so it runs after this
     * lifecycle call returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // null while the activity is still waiting for its first layout
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Posted resume that raises activity_resume only if the same instance is still current when it
     * runs; the activity is held weakly so a queued message does not keep a finished activity
     * alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            gestionearticoliexpress current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (gestionearticoliexpress) Resume **");
            if (current == mostCurrent) {
                processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Passes the result to the runtime first, then to the onactivityresult hook with only the
     * request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals to recreate the view wrappers and reset
     * per-instance state.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult event per permission; a grant result of 0
     * (PERMISSION_GRANTED) is passed as true, anything else as false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Calls initializeProcessGlobals on the app's main class by reflection; any failure, including
     * a missing class, is rethrown unchecked and aborts afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Switches between edit and browse: enabling the text fields, check box and category picker
     * disables panel2 and the list, and disabling them re-enables both. Callers pair it with
     * _attiva_bottoni given the opposite flag.
     */
    public static String _setinputenabled(boolean _enabled) throws Exception {
        if (_enabled) {
            mostCurrent._edt_codice.setEnabled(true);
            mostCurrent._edt_descrizione.setEnabled(true);
            mostCurrent._edt_uni_misura.setEnabled(true);
            mostCurrent._edt_listino1.setEnabled(true);
            mostCurrent._edt_listino2.setEnabled(true);
            mostCurrent._edt_listino5.setEnabled(true);
            mostCurrent._edt_listino4.setEnabled(true);
            mostCurrent._edt_listino3.setEnabled(true);
            mostCurrent._chb_abilitato.setEnabled(true);
            mostCurrent._spncategoria.setEnabled(true);
            mostCurrent._panel2.setEnabled(false);
            mostCurrent._ulv.setEnabled(false);
        } else {
            mostCurrent._edt_codice.setEnabled(false);
            mostCurrent._edt_descrizione.setEnabled(false);
            mostCurrent._edt_uni_misura.setEnabled(false);
            mostCurrent._edt_listino1.setEnabled(false);
            mostCurrent._edt_listino2.setEnabled(false);
            mostCurrent._edt_listino5.setEnabled(false);
            mostCurrent._edt_listino4.setEnabled(false);
            mostCurrent._edt_listino3.setEnabled(false);
            mostCurrent._chb_abilitato.setEnabled(false);
            mostCurrent._spncategoria.setEnabled(false);
            mostCurrent._panel2.setEnabled(true);
            mostCurrent._ulv.setEnabled(true);
        }
        return "";
    }

    /**
     * Starts the creation sequence as a resumable sub, so it can pause on Sleep and continue after
     * pending UI work.
     */
    public static void _activity_create(boolean _firsttime) throws Exception {
        new ResumableSub_Activity_Create(null, _firsttime).resume(processBA, null);
    }

    /**
     * Back hides the keyboard and finishes the activity, returning true so HandleKeyDelayed does
     * not finish it a second time; other keys return false and get the default handling.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        boolean _result = false;
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
            mostCurrent._activity.Finish();
            _result = true;
        } else {
            _result = false;
        }
        return _result;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * True shows the browse buttons (new, edit, delete, exit) and hides save, cancel, the
     * field-clear buttons and the keyboard button; false does the opposite. Exit stays visible in
     * both modes.
     */
    public static String _attiva_bottoni(boolean _stato) throws Exception {
        if (_stato) {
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
            mostCurrent._btn_cancella_prezzo.setVisible(false);
            mostCurrent._btn_keyboard.setVisible(false);
        } else {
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
            mostCurrent._btn_cancella_prezzo.setVisible(true);
            mostCurrent._btn_keyboard.setVisible(true);
        }
        return "";
    }

    /**
     * Empties every text field and checks the enabled box; the category picker and the ID label
     * keep their previous values.
     */
    public static String _clearform() throws Exception {
        mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_uni_misura.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino1.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino2.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino5.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino4.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino3.setText(BA.ObjectToCharSequence(""));
        mostCurrent._chb_abilitato.setChecked(true);
        return "";
    }

    /**
     * Leaves edit mode without saving: the list is re-enabled and refocused, the inputs locked,
     * and the form reloaded from the cursor so typed values are discarded.
     */
    public static String _btn_annulla_click() throws Exception {
        mostCurrent._ulv.setEnabled(true);
        mostCurrent._pnllista.setEnabled(true);
        mostCurrent._ulv.setSelectWithClick(true);
        mostCurrent._ulv.RequestFocus();
        _setinputenabled(false);
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        _attiva_bottoni(true);
        // Cancelling a new article shows the last row, index 7 with 8 rows; otherwise the row that
        // was shown before editing.
        if (_flg_nuovoarticolo) {
            if (main._cursorarticoli.getRowCount() > 0) {
                _showarticle(main._cursorarticoli.getRowCount() - 1);
            } else {
                _showarticle(_id_sqlite);
            }
        } else {
            _showarticle(_id_sqlite);
        }
        // Flags are cleared after the reload, so cell clicks work again and no jump is pending.
        _flg_modifica = false;
        _flg_nuovoarticolo = false;
        _flg_jump = 0;
        return "";
    }

    /**
     * Moves to the next row unless already on the last; _showarticle updates _id_sqlite first, so
     * the list calls below use the new index. With 5 rows and _id_sqlite 3 it shows row 4; on row
     * 4 nothing happens.
     */
    public static String _btn_avanti_click() throws Exception {
        if (_id_sqlite < main._cursorarticoli.getRowCount() - 1) {
            _showarticle(_id_sqlite + 1);
            mostCurrent._ulv.JumpTo(_id_sqlite, true);
            mostCurrent._ulv.SetSelected(_id_sqlite, true);
            mostCurrent._ulv.EnsureVisibility(_id_sqlite);
        }
        return "";
    }

    /**
     * Closes the screen without hiding the keyboard first, unlike the exit button.
     */
    public static String _btn_back_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Asks for confirmation with the article name read at _id_row, then sends a delete by article
     * ID as the Cancella job. The local row and list item are removed only when
     * ResumableSub_JobDone handles the server's answer.
     */
    public static String _btn_cancella_click() throws Exception {
        int _result = 0;
        // The list's row filler moves the shared cursor while painting, so it is repositioned
        // before NOME is read.
        main._cursorarticoli.setPosition(_id_row);
        _result = mostCurrent._dialogs.MsgBox("<B>S</B>ei <B>S</B>icuro ?",
                "Posso <TT> Cancellare " + _tablenameinsert + " : </TT>  <Font Color=#A5A564> <BR/> "
                        + main._cursorarticoli.GetString("NOME") + "</Font> <BR/><H1> Confermi ?</H1>",
                "<B>S</B>i", "", "<B>N</B>o",
                funzioni._getdrawablebyname(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                mostCurrent.activityBA);
        if (_result == DialogResponse.POSITIVE) {
            _sqlquery = "delete from " + _tablename + " where ID=" + BA.NumberToString(_id_articolo);
            Common.LogImpl("141680905", "cancellato id" + BA.NumberToString(_id_articolo), 0);
            _execute_remote_query(main._page_write, _sqlquery, "Cancella");
        }
        return "";
    }

    /**
     * Each clear button empties one field and reopens the keyboard on it for retyping.
     */
    public static String _btn_cancella_codice_click() throws Exception {
        mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
        mostCurrent._ime.ShowKeyboard(mostCurrent._edt_codice.getObject());
        return "";
    }

    public static String _btn_cancella_descrizione_click() throws Exception {
        mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
        mostCurrent._ime.ShowKeyboard(mostCurrent._edt_descrizione.getObject());
        return "";
    }

    /**
     * Clears only the first price field, the one on the form's price tab shown first.
     */
    public static String _btn_cancella_prezzo_click() throws Exception {
        mostCurrent._edt_listino1.setText(BA.ObjectToCharSequence(""));
        mostCurrent._ime.ShowKeyboard(mostCurrent._edt_listino1.getObject());
        return "";
    }

    /**
     * Moves to the previous row unless already on row 0; the list follows the new _id_sqlite set
     * by _showarticle.
     */
    public static String _btn_dietro_click() throws Exception {
        if (_id_sqlite > 0) {
            _showarticle(_id_sqlite - 1);
            mostCurrent._ulv.JumpTo(_id_sqlite, true);
            mostCurrent._ulv.SetSelected(_id_sqlite, true);
            mostCurrent._ulv.EnsureVisibility(_id_sqlite);
        }
        return "";
    }

    /**
     * Shows the last cursor row and selects and reveals it in the list.
     */
    public static String _btn_fine_click() throws Exception {
        _showarticle(main._cursorarticoli.getRowCount() - 1);
        mostCurrent._ulv.JumpTo(_id_sqlite, false);
        mostCurrent._ulv.SetSelected(_id_sqlite, true);
        mostCurrent._ulv.EnsureVisibility(_id_sqlite);
        return "";
    }

    public static String _btn_gestione_click() throws Exception {
        return "";
    }

    /**
     * Shows row 0 and selects and reveals it in the list.
     */
    public static String _btn_inizio_click() throws Exception {
        _showarticle(0);
        mostCurrent._ulv.JumpTo(_id_sqlite, false);
        mostCurrent._ulv.SetSelected(_id_sqlite, true);
        mostCurrent._ulv.EnsureVisibility(_id_sqlite);
        return "";
    }

    public static String _btn_keyboard_click() throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        return "";
    }

    /**
     * Enters edit mode for the shown article: list locked, inputs enabled, edit buttons shown.
     * _flg_jump keeps the article ID so a later list rebuild can reselect it.
     */
    public static String _btn_modifica_click() throws Exception {
        mostCurrent._ulv.setEnabled(false);
        mostCurrent._pnllista.setEnabled(false);
        mostCurrent._ulv.setSelectWithClick(false);
        _flg_modifica = true;
        _setinputenabled(true);
        _attiva_bottoni(false);
        _flg_nuovoarticolo = false;
        _flg_jump = _id_articolo;
        return "";
    }

    /**
     * Prepares a blank form with the next code, shows the first tab and opens the keyboard on the
     * code field; Save will insert because _flg_nuovoarticolo is set.
     */
    public static String _btn_nuovo_click() throws Exception {
        _clearform();
        _setinputenabled(true);
        _attiva_bottoni(false);
        _flg_nuovoarticolo = true;
        mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(_nextcodice()));
        mostCurrent._tabstrip1.ScrollTo(0, false);
        mostCurrent._edt_codice.setForceDoneButton(false);
        mostCurrent._ime.ShowKeyboard(mostCurrent._edt_codice.getObject());
        _flg_jump = 0;
        return "";
    }

    /**
     * Validates the description, asks for confirmation, fills empty prices with 0 and sends either
     * an INSERT for a new article or an UPDATE by _id_articolo to the write page, as job Nuovo or
     * Varia. Nothing changes locally here; ResumableSub_JobDone applies the result when the server
     * answers.
     */
    public static String _btn_save_click() throws Exception {
        int _result = 0;
        int _id_categoria = 0;
        mostCurrent._ulv.setEnabled(true);
        mostCurrent._pnllista.setEnabled(true);
        mostCurrent._ulv.setSelectWithClick(true);
        mostCurrent._ulv.RequestFocus();
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        // An empty description shows an error and puts focus back on it; no query is sent.
        if (mostCurrent._edt_descrizione.getText().length() < 1) {
            funzioni._messaggio_errore(mostCurrent.activityBA, "Errore.", "Inserire Descrizione");
            mostCurrent._edt_descrizione.RequestFocus();
        } else {
            _result = mostCurrent._dialogs.MsgBox("<B>R</B>egistrazione " + _tablenameinsert,
                    "<TT>  </TT> <Font Color=#A5A564>  </Font> <BR/><H1> Confermi ?</H1>", "<B>S</B>i", "",
                    "<B>N</B>o", funzioni._getdrawablebyname(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                    mostCurrent.activityBA);
            if (_result == DialogResponse.POSITIVE) {
                // Empty prices become 0 so every numeric slot of the statement gets a value.
                if (mostCurrent._edt_listino1.getText().length() == 0) {
                    mostCurrent._edt_listino1.setText(BA.ObjectToCharSequence(0));
                }
                if (mostCurrent._edt_listino2.getText().length() == 0) {
                    mostCurrent._edt_listino2.setText(BA.ObjectToCharSequence(0));
                }
                if (mostCurrent._edt_listino3.getText().length() == 0) {
                    mostCurrent._edt_listino3.setText(BA.ObjectToCharSequence(0));
                }
                if (mostCurrent._edt_listino4.getText().length() == 0) {
                    mostCurrent._edt_listino4.setText(BA.ObjectToCharSequence(0));
                }
                if (mostCurrent._edt_listino5.getText().length() == 0) {
                    mostCurrent._edt_listino5.setText(BA.ObjectToCharSequence(0));
                }
                if (_flg_nuovoarticolo) {
                    // Category ID for the picker's selected index, parsed to int for the position
                    // subquery below.
                    _id_categoria = (int) Double.parseDouble(funzioni._getidfromrowposition(mostCurrent.activityBA,
                            BA.NumberToString(mostCurrent._spncategoria.getSelectedIndex())));
                    _sqlquery = "INSERT INTO " + _tablename
                            + " (CODICE,NOME,UM,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4, ID_CATEGORIA,ID_AZIENDA,TIPO_RIGA,ABILITATO,POSIZIONE) values ";
                    _sqlquery = _sqlquery + "( ";
                    _sqlquery = _sqlquery + " '" + funzioni._sql_format(mostCurrent.activityBA,
                            mostCurrent._edt_codice.getText()) + "'";
                    _sqlquery = _sqlquery + ",'" + funzioni._sql_format(mostCurrent.activityBA,
                            mostCurrent._edt_descrizione.getText()) + "'";
                    _sqlquery = _sqlquery + ",'" + funzioni._sql_format(mostCurrent.activityBA,
                            mostCurrent._edt_uni_misura.getText()) + "'";
                    _sqlquery = _sqlquery + ", " + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino1.getText());
                    _sqlquery = _sqlquery + ", " + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino2.getText());
                    _sqlquery = _sqlquery + ", " + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino3.getText());
                    _sqlquery = _sqlquery + ", " + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino4.getText());
                    _sqlquery = _sqlquery + ", " + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino5.getText());
                    _sqlquery = _sqlquery + ", " + funzioni._getidfromrowposition(mostCurrent.activityBA,
                            BA.NumberToString(mostCurrent._spncategoria.getSelectedIndex()));
                    _sqlquery = _sqlquery + ", " + BA.NumberToString(main._id_azienda);
                    // TIPO_RIGA is always 1 for articles inserted from this form.
                    _sqlquery = _sqlquery + ", 1 ";
                    _sqlquery = _sqlquery + ", " + BA.NumberToString(funzioni._booleantoint(mostCurrent.activityBA,
                            mostCurrent._chb_abilitato.getChecked()));
                    // POSIZIONE is one more than the highest position in the same company and
                    // category, or 1 when there is none: with positions 1 to 4 already present,
                    // the new article gets 5.
                    _sqlquery = _sqlquery + ",( Select IFNULL(Max(POSIZIONE)+1,1) FROM articoli C where id_azienda="
                            + BA.NumberToString(main._id_azienda) + " and id_categoria="
                            + BA.NumberToString(_id_categoria) + " )";
                    _sqlquery = _sqlquery + ") ";
                    _execute_remote_query(main._page_write, _sqlquery, "Nuovo");
                } else {
                    // The update leaves POSIZIONE, ID_AZIENDA and TIPO_RIGA as they are.
                    _sqlquery = "UPDATE " + _tablename;
                    _sqlquery = _sqlquery + " set CODICE ='" + funzioni._sql_format(mostCurrent.activityBA,
                            mostCurrent._edt_codice.getText()) + "'";
                    _sqlquery = _sqlquery + ", NOME ='" + funzioni._sql_format(mostCurrent.activityBA,
                            mostCurrent._edt_descrizione.getText()) + "'";
                    _sqlquery = _sqlquery + ", UM =  '" + funzioni._sql_format(mostCurrent.activityBA,
                            mostCurrent._edt_uni_misura.getText()) + "'";
                    _sqlquery = _sqlquery + ", PREZZO = " + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino1.getText());
                    _sqlquery = _sqlquery + ", PREZZO1 =" + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino2.getText());
                    _sqlquery = _sqlquery + ", PREZZO2 =" + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino3.getText());
                    _sqlquery = _sqlquery + ", PREZZO3 =" + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino4.getText());
                    _sqlquery = _sqlquery + ", PREZZO4 =" + funzioni._sql_format_numeri(mostCurrent.activityBA,
                            mostCurrent._edt_listino5.getText());
                    _sqlquery = _sqlquery + ", ABILITATO =" + BA.NumberToString(funzioni._booleantoint(
                            mostCurrent.activityBA, mostCurrent._chb_abilitato.getChecked()));
                    _sqlquery = _sqlquery + ", ID_CATEGORIA =" + funzioni._getidfromrowposition(mostCurrent.activityBA,
                            BA.NumberToString(mostCurrent._spncategoria.getSelectedIndex()));
                    _sqlquery = _sqlquery + " where ID=" + BA.NumberToString(_id_articolo);
                    _execute_remote_query(main._page_write, _sqlquery, "Varia");
                }
            }
        }
        return "";
    }

    /**
     * Hides the keyboard before finishing so it does not stay open over the previous screen.
     */
    public static String _btn_uscita_click() throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Removes an article from the local table by ID and reloads the cursor in name order, so rows
     * after the deleted one shift down one position. An empty table clears the form and shows a
     * notice.
     */
    public static String _deletearticle(long _id) throws Exception {
        _sqlquery = "delete from " + _tablename + " where ID=" + BA.NumberToString(_id);
        main._sqlconnection.ExecNonQuery(_sqlquery);
        main._cursorarticoli.setObject(main._sqlconnection.ExecQuery("SELECT * FROM " + _tablename + " ORDER BY NOME"));
        if (main._cursorarticoli.getRowCount() == 0) {
            mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edt_uni_misura.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edt_listino1.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edt_listino2.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edt_listino5.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edt_listino4.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edt_listino3.setText(BA.ObjectToCharSequence(""));
            mostCurrent._chb_abilitato.setChecked(true);
            Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"), BA.ObjectToCharSequence(""), processBA);
        }
        return "";
    }

    /**
     * Called by the list to fill the labels of one visible row, returning early for positions past
     * the last cursor row. With one column the cell index is 0 and the position equals the cursor
     * row. It leaves the shared cursor on this row, so other code repositions it before reading.
     */
    public static String _cell_rowcontentfiller(long _itemid, String _layoutname, PanelWrapper _panel, byte _cellindex,
            int _position) throws Exception {
        PanelWrapper _pnlrow = null;
        LabelWrapper _lblcodice = null;
        LabelWrapper _lbldescrizione = null;
        LabelWrapper _lblprezzo = null;
        LabelWrapper _lblnome = null;
        if (_position + _cellindex > main._cursorarticoli.getRowCount() - 1) {
            return "";
        }
        Common.LogImpl("142336258", "POS " + BA.NumberToString(_position), 0);
        _pnlrow = new PanelWrapper();
        // The row panel is the first child of the cell panel loaded by _cell_rowlayoutcreator.
        _pnlrow.setObject((ViewGroup) _panel.GetView(0).getObject());
        // Selected rows are painted green, the others white.
        if (mostCurrent._ulv.IsSelected(_position)) {
            _pnlrow.setColor(Colors.Green);
        } else {
            _pnlrow.setColor(Colors.White);
        }
        main._cursorarticoli.setPosition(_position + _cellindex);
        _lblcodice = new LabelWrapper();
        _lbldescrizione = new LabelWrapper();
        _lblprezzo = new LabelWrapper();
        _lblnome = new LabelWrapper();
        // Labels are taken by child order: code, name, price, then a fourth label.
        _lblcodice.setObject((TextView) _pnlrow.GetView(0).getObject());
        _lbldescrizione.setObject((TextView) _pnlrow.GetView(1).getObject());
        _lblprezzo.setObject((TextView) _pnlrow.GetView(2).getObject());
        _lblnome.setObject((TextView) _pnlrow.GetView(3).getObject());
        _lblcodice.setText(BA.ObjectToCharSequence(main._cursorarticoli.GetString("CODICE")));
        _lbldescrizione.setText(BA.ObjectToCharSequence(main._cursorarticoli.GetString("NOME")));
        // PREZZO is read as text and parsed to a double before formatting, so a non-numeric value
        // throws here.
        _lblprezzo.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                Double.parseDouble(main._cursorarticoli.GetString("PREZZO")))));
        return "";
    }

    /**
     * Loads the cell layout into each new cell panel; _cell_rowcontentfiller fills it later.
     */
    public static String _cell_rowlayoutcreator(String _layoutname, PanelWrapper _panel, byte _cellindex)
            throws Exception {
        _panel.LoadLayout("cell_articoliExpress", mostCurrent.activityBA);
        return "";
    }

    public static String _chb_ordineautomatico_checkedchange(boolean _checked) throws Exception {
        _ordineautomaticoflag = 0;
        if (_checked) {
            _ordineautomaticoflag = 1;
        }
        return "";
    }

    /**
     * Keeps the keyboard's forced Done button off for the first price field whenever its focus
     * changes.
     */
    public static String _edt_listino1_focuschanged(boolean _hasfocus) throws Exception {
        mostCurrent._edt_listino1.setForceDoneButton(false);
        return "";
    }

    /**
     * Sends the SQL text as the body of a POST to the given page. The job name is how _jobdone
     * recognises the answer, and getObject makes this module receive the jobdone event.
     */
    public static String _execute_remote_query(String _page, String _query, String _jobname) throws Exception {
        httpjob _job = new httpjob();
        _job._initialize(processBA, _jobname, getObject());
        _job._poststring(_page, _query);
        return "";
    }

    /**
     * Runs on each activity creation through the globals event: recreates the view wrappers that
     * layouts bind to and resets the mode flags, IDs and table names. With _nb_col 1 the single
     * column is 100% of the screen width, and the cell height starts at 50 dip until
     * ResumableSub_Activity_Create replaces it with the measured layout height.
     */
    public static String _globals() throws Exception {
        mostCurrent._ime = new IME();
        mostCurrent._ulv = new UltimateListViewWrapper();
        mostCurrent._dialogs = new BetterDialogs();
        mostCurrent._btn_back = new ButtonWrapper();
        mostCurrent._btn_aggiungi = new ButtonWrapper();
        mostCurrent._pnllista = new PanelWrapper();
        _columnwidth = (float) (Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / (double) _nb_col);
        _cellheight = Common.DipToCurrent(50);
        _columnwidths = new int[_nb_col];
        final int limit = _nb_col - 1;
        // The loop uses the shared _i counter, filling one width per column.
        for (_i = 0; _i <= limit; _i++) {
            _columnwidths[_i] = (int) _columnwidth;
        }
        _borderwidth = Common.DipToCurrent(1);
        mostCurrent._btn_uscita = new ButtonWrapper();
        mostCurrent._btn_nuovo = new ButtonWrapper();
        mostCurrent._btn_modifica = new ButtonWrapper();
        mostCurrent._btn_cancella = new ButtonWrapper();
        mostCurrent._btn_save = new ButtonWrapper();
        mostCurrent._btn_keyboard = new ButtonWrapper();
        mostCurrent._btn_cancella_descrizione = new ButtonWrapper();
        mostCurrent._btn_cancella_codice = new ButtonWrapper();
        mostCurrent._btn_annulla = new ButtonWrapper();
        _flg_nuovoarticolo = false;
        _flg_modifica = false;
        _id_sqlite = 0;
        _id_modificato = 0;
        _id_gruppo = 0;
        _id_row = 0;
        mostCurrent._tablayout = new TabLayoutWrapper();
        mostCurrent._toolbar = new ACToolbarLightWrapper();
        _tablename = "";
        _tablenameinsert = "";
        mostCurrent._edt_codice = new EditTextWrapper();
        mostCurrent._edt_descrizione = new EditTextWrapper();
        mostCurrent._edt_uni_misura = new EditTextWrapper();
        mostCurrent._edt_listino1 = new EditTextWrapper();
        mostCurrent._edt_listino2 = new EditTextWrapper();
        mostCurrent._edt_listino5 = new EditTextWrapper();
        mostCurrent._edt_listino4 = new EditTextWrapper();
        mostCurrent._edt_listino3 = new EditTextWrapper();
        mostCurrent._chb_abilitato = new ACCheckBoxWrapper();
        mostCurrent._spncategoria = new ACSpinnerWrapper();
        mostCurrent._lblid = new LabelWrapper();
        _id_articolo = 0;
        _pagina_position = 0;
        mostCurrent._chb_ordineautomatico = new ACCheckBoxWrapper();
        _ordineautomaticoflag = 0;
        mostCurrent._stringfunctions = new stringfunctions();
        mostCurrent._btn_inizio = new ButtonWrapper();
        mostCurrent._btn_dietro = new ButtonWrapper();
        mostCurrent._btn_avanti = new ButtonWrapper();
        mostCurrent._btn_fine = new ButtonWrapper();
        mostCurrent._btn_cancella_prezzo = new ButtonWrapper();
        mostCurrent._tabstrip1 = new TabStripViewPager();
        mostCurrent._scrollview1 = new ScrollViewWrapper();
        mostCurrent._panel2 = new PanelWrapper();
        _flg_jump = 0;
        return "";
    }

    /**
     * Copies one row, read by ID from _tablename, into _tablenameinsert with the same ID, position
     * and values, then sets _flg_jump to that ID so the next _read_data selects it. Text columns
     * pass through funzioni._get_valore with mode 3; numbers are written as their text form.
     */
    public static String _insertarticlecopy(long _id) throws Exception {
        SQL.CursorWrapper _cr = null;
        _cr = new SQL.CursorWrapper();
        _cr.setObject(main._sqlconnection.ExecQuery("Select * FROM " + _tablename + " where ID=" + BA.NumberToString(_id)));
        // The query selects by ID, so only row 0 is read.
        _cr.setPosition(0);
        _sqlquery = "INSERT INTO " + _tablenameinsert
                + " (CODICE,NOME,UM,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4,ID_CATEGORIA,ID_AZIENDA,ABILITATO,POSIZIONE,ID) values ";
        _sqlquery = _sqlquery + "( ";
        _sqlquery = _sqlquery + " '" + funzioni._get_valore(mostCurrent.activityBA, _cr.GetString("CODICE"), 3) + "'";
        _sqlquery = _sqlquery + ",'" + funzioni._get_valore(mostCurrent.activityBA, _cr.GetString("NOME"), 3) + "'";
        _sqlquery = _sqlquery + ",'" + funzioni._get_valore(mostCurrent.activityBA, _cr.GetString("UM"), 3) + "'";
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetDouble("PREZZO"));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetDouble("PREZZO1"));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetDouble("PREZZO2"));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetDouble("PREZZO3"));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetDouble("PREZZO4"));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetInt("ID_CATEGORIA"));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(main._id_azienda);
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetInt("ABILITATO"));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetInt("POSIZIONE"));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(_cr.GetInt("ID"));
        _sqlquery = _sqlquery + ") ";
        main._sqlconnection.ExecNonQuery(_sqlquery);
        _cr.Close();
        _flg_jump = (int) _id;
        return "";
    }

    /**
     * Entry point for every HTTP job answer; the work runs in ResumableSub_JobDone so it can wait
     * for a follow-up job.
     */
    public static void _jobdone(httpjob _job) throws Exception {
        new ResumableSub_JobDone(null, _job).resume(processBA, null);
    }

    /**
     * Shows the row at cursor position idx in the form. The position is stored as both _id_sqlite
     * and _id_row, and the row's ID as _id_articolo, which later update and delete statements use.
     * The category picker is set from the category ID through funzioni._findrowpositionbyid.
     */
    public static String _showarticle(int _idx) throws Exception {
        main._cursorarticoli.setPosition(_idx);
        _id_sqlite = _idx;
        _id_row = _idx;
        _id_articolo = main._cursorarticoli.GetInt("ID");
        mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(main._cursorarticoli.GetString("CODICE")));
        mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(main._cursorarticoli.GetString("NOME")));
        mostCurrent._edt_uni_misura.setText(BA.ObjectToCharSequence(main._cursorarticoli.GetString("UM")));
        mostCurrent._edt_listino1.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                main._cursorarticoli.GetDouble("PREZZO"))));
        mostCurrent._edt_listino2.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                main._cursorarticoli.GetDouble("PREZZO1"))));
        mostCurrent._edt_listino3.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                main._cursorarticoli.GetDouble("PREZZO2"))));
        mostCurrent._edt_listino4.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                main._cursorarticoli.GetDouble("PREZZO3"))));
        mostCurrent._edt_listino5.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                main._cursorarticoli.GetDouble("PREZZO4"))));
        mostCurrent._spncategoria.setSelectedIndex(funzioni._findrowpositionbyid(mostCurrent.activityBA,
                main._cursorarticoli.GetString("ID_CATEGORIA")));
        // Only an ABILITATO of exactly 1 checks the box; any other value unchecks it.
        if (main._cursorarticoli.GetInt("ABILITATO") == 1) {
            mostCurrent._chb_abilitato.setChecked(true);
        } else {
            mostCurrent._chb_abilitato.setChecked(false);
        }
        mostCurrent._lblid.setText(BA.ObjectToCharSequence(_id_articolo));
        return "";
    }

    /**
     * Starts the reload prompt as a resumable sub so it can wait for the dialog's answer.
     */
    public static void _leggitabella() throws Exception {
        new ResumableSub_LeggiTabella(null).resume(processBA, null);
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    /**
     * Proposes the next article code: the largest CODICE plus one, padded with "0" to 7 characters
     * by stringfunctions._pad. An empty table (null result) and a non-numeric maximum both give 1
     * padded. Example: a largest code of 0000041 gives 42, padded to 7 characters.
     */
    public static String _nextcodice() throws Exception {
        int _riga = 1;
        String _codice = "";
        _codice = main._sqlconnection.ExecQuerySingleResult("SELECT max(CODICE) FROM " + _tablename);
        if (_codice == null) {
            _codice = mostCurrent._stringfunctions._pad(BA.NumberToString(1), "0", 7, false);
        } else {
            if (Common.IsNumber(_codice)) {
                _riga = (int) Double.parseDouble(_codice) + 1;
            }
            _codice = BA.NumberToString(_riga);
            _codice = mostCurrent._stringfunctions._pad(BA.NumberToString(_riga), "0", 7, false);
        }
        return _codice;
    }

    /**
     * Puts the form into new-article mode without proposing a code or moving to the first tab.
     */
    public static String _nuovoarticolo(int _tiporiga) throws Exception {
        _clearform();
        _setinputenabled(true);
        _attiva_bottoni(false);
        _flg_nuovoarticolo = true;
        return "";
    }

    /**
     * Process-level defaults; _nb_col 1 means a single cell per list row.
     */
    public static String _process_globals() throws Exception {
        _sqlquery = "";
        _items_articoli = new List();
        _nb_col = 1;
        return "";
    }

    /**
     * Reloads the category cursor and fills the picker: a blank entry first, then one name per
     * category row, so picker index n + 1 holds cursor row n. After the loop the tag holds the
     * last row index.
     */
    public static String _read_categorie() throws Exception {
        funzioni._loadcategoriecursor(mostCurrent.activityBA);
        mostCurrent._spncategoria.Add(BA.ObjectToCharSequence(""));
        mostCurrent._spncategoria.setTag(0);
        if (main._cursorcategorie.getRowCount() != 0) {
            final int limit = main._cursorcategorie.getRowCount() - 1;
            for (_i = 0; _i <= limit; _i++) {
                main._cursorcategorie.setPosition(_i);
                mostCurrent._spncategoria.Add(BA.ObjectToCharSequence(main._cursorcategorie.GetString("NOME")));
                mostCurrent._spncategoria.setTag(_i);
                Common.LogImpl("143515915", main._cursorcategorie.GetString("NOME") + " " + BA.NumberToString(_i), 0);
            }
        }
        return "";
    }

    /**
     * Rebuilds the list from the local table in name order and shows the first row in the form.
     * When _flg_jump holds an article ID, that article is shown and selected instead. An empty
     * table only shows a notice and leaves the form as it was.
     */
    public static String _read_data() throws Exception {
        mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
        main._cursorarticoli.setObject(main._sqlconnection.ExecQuery("SELECT * FROM " + _tablename + " ORDER BY NOME"));
        if (main._cursorarticoli.getRowCount() == 0) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"), BA.ObjectToCharSequence(""), processBA);
        } else {
            final int limit = main._cursorarticoli.getRowCount() - 1;
            for (_i = 0; _i <= limit; _i++) {
                main._cursorarticoli.setPosition(_i);
                Common.LogImpl("142467337", main._cursorarticoli.GetString("NOME") + " "
                        + BA.NumberToString(main._cursorarticoli.GetInt("ID")), 0);
                // Using the article ID as item ID lets GetPositionForID find a row by ID later.
                mostCurrent._ulv.AddItem("ROW", main._cursorarticoli.GetInt("ID"));
            }
            _id_row = 0;
            main._cursorarticoli.setPosition(0);
            _id_sqlite = main._cursorarticoli.GetInt("ID");
            _id_articolo = main._cursorarticoli.GetInt("ID");
            mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(main._cursorarticoli.GetString("CODICE")));
            mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(main._cursorarticoli.GetString("NOME")));
            mostCurrent._edt_uni_misura.setText(BA.ObjectToCharSequence(main._cursorarticoli.GetString("UM")));
            mostCurrent._edt_listino1.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(
                    mostCurrent.activityBA, main._cursorarticoli.GetDouble("PREZZO"))));
            mostCurrent._edt_listino2.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(
                    mostCurrent.activityBA, main._cursorarticoli.GetDouble("PREZZO1"))));
            mostCurrent._edt_listino3.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(
                    mostCurrent.activityBA, main._cursorarticoli.GetDouble("PREZZO2"))));
            mostCurrent._edt_listino4.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(
                    mostCurrent.activityBA, main._cursorarticoli.GetDouble("PREZZO3"))));
            mostCurrent._edt_listino5.setText(BA.ObjectToCharSequence(funzioni._formatnumberwithcomma(
                    mostCurrent.activityBA, main._cursorarticoli.GetDouble("PREZZO4"))));
            mostCurrent._spncategoria.setSelectedIndex(funzioni._findrowpositionbyid(mostCurrent.activityBA,
                    main._cursorarticoli.GetString("ID_CATEGORIA")));
            if (main._cursorarticoli.GetInt("ABILITATO") == 1) {
                mostCurrent._chb_abilitato.setChecked(true);
            } else {
                mostCurrent._chb_abilitato.setChecked(false);
            }
            mostCurrent._lblid.setText(BA.ObjectToCharSequence(_id_articolo));
            // With no pending jump the list goes to the top, and row 0 is shown and selected,
            // since _flg_jump is 0 here.
            if (_flg_jump == 0) {
                mostCurrent._ulv.JumpTo(0, true);
                _showarticle(0);
                mostCurrent._ulv.SetSelected(_flg_jump, true);
                mostCurrent._ulv.EnsureVisibility(_flg_jump);
            } else {
                // flg_jump holds the article ID here and is turned into its list position
                _flg_jump = mostCurrent._ulv.GetPositionForID(_flg_jump, false);
                _showarticle(_flg_jump);
                mostCurrent._ulv.SetSelected(_flg_jump, true);
                mostCurrent._ulv.EnsureVisibility(_flg_jump);
            }
            // The jump is consumed; _id_sqlite ends as the cursor position that _showarticle left.
            _flg_jump = 0;
            _id_sqlite = main._cursorarticoli.getPosition();
        }
        return "";
    }

    /**
     * A click shows the clicked row in the form, except while an existing article is being edited.
     */
    public static String _ulv_cellclick(long _itemid, byte _cellindex, int _position, PanelWrapper _panel) throws Exception {
        if (!_flg_modifica) {
            _id_row = _position;
            _showarticle(_position);
        }
        return "";
    }

    /**
     * Only logs selection changes; the form follows clicks through _ulv_cellclick instead.
     */
    public static String _ulv_itemselectedstatechanged(long _id, int _pos, boolean _selectionstate) throws Exception {
        Common.LogImpl("143450369", "SelectionChanged ID=" + BA.NumberToString(_id) + ", Pos=" + BA.NumberToString(_pos)
                + ", Selected=" + BA.ObjectToString(_selectionstate), 0);
        return "";
    }

    /**
     * Applies the current form values to the local row with ID _id_articolo, mirroring the Varia
     * query after the server accepted it, then reloads the cursor in name order.
     */
    public static String _updatearticle(long _id) throws Exception {
        _sqlquery = "UPDATE " + _tablename;
        _sqlquery = _sqlquery + " set CODICE ='" + funzioni._sql_format(mostCurrent.activityBA,
                mostCurrent._edt_codice.getText()) + "'";
        _sqlquery = _sqlquery + ", NOME ='" + funzioni._sql_format(mostCurrent.activityBA,
                mostCurrent._edt_descrizione.getText()) + "'";
        _sqlquery = _sqlquery + ", UM =  '" + funzioni._sql_format(mostCurrent.activityBA,
                mostCurrent._edt_uni_misura.getText()) + "'";
        _sqlquery = _sqlquery + ", PREZZO = " + funzioni._sql_format_numeri(mostCurrent.activityBA,
                mostCurrent._edt_listino1.getText());
        _sqlquery = _sqlquery + ", PREZZO1 =" + funzioni._sql_format_numeri(mostCurrent.activityBA,
                mostCurrent._edt_listino2.getText());
        _sqlquery = _sqlquery + ", PREZZO2 =" + funzioni._sql_format_numeri(mostCurrent.activityBA,
                mostCurrent._edt_listino3.getText());
        _sqlquery = _sqlquery + ", PREZZO3 =" + funzioni._sql_format_numeri(mostCurrent.activityBA,
                mostCurrent._edt_listino4.getText());
        _sqlquery = _sqlquery + ", PREZZO4 =" + funzioni._sql_format_numeri(mostCurrent.activityBA,
                mostCurrent._edt_listino5.getText());
        _sqlquery = _sqlquery + ", ABILITATO =" + BA.NumberToString(funzioni._booleantoint(mostCurrent.activityBA,
                mostCurrent._chb_abilitato.getChecked()));
        _sqlquery = _sqlquery + ", ID_CATEGORIA =" + funzioni._getidfromrowposition(mostCurrent.activityBA,
                BA.NumberToString(mostCurrent._spncategoria.getSelectedIndex()));
        _sqlquery = _sqlquery + " where ID=" + BA.NumberToString(_id_articolo);
        main._sqlconnection.ExecNonQuery(_sqlquery);
        main._cursorarticoli.setObject(main._sqlconnection.ExecQuery("SELECT * FROM " + _tablename + " ORDER BY NOME"));
        Common.LogImpl("142729487", BA.NumberToString(main._cursorarticoli.getRowCount()), 0);
        return "";
    }

    /**
     * Shows the row at position id in the form and returns to browse mode.
     */
    public static String _variaarticolo(long _id) throws Exception {
        _showarticle((int) _id);
        _setinputenabled(false);
        _attiva_bottoni(true);
        return "";
    }

    /**
     * Builds the bind arguments for the ten placeholders of the row inserts, in column order
     * PREZZO to PREZZO4, ID_CATEGORIA, ID_AZIENDA, ABILITATO, POSIZIONE, ID. ID_AZIENDA comes from
     * main rather than from the server row. Any change to the INSERT column list needs the same
     * change in this order.
     */
    private static List _numericvalues(Map _value) throws Exception {
        List _args = new List();
        _args.Initialize();
        _args.Add(_value.Get("PREZZO"));
        _args.Add(_value.Get("PREZZO1"));
        _args.Add(_value.Get("PREZZO2"));
        _args.Add(_value.Get("PREZZO3"));
        _args.Add(_value.Get("PREZZO4"));
        _args.Add(_value.Get("ID_CATEGORIA"));
        _args.Add(main._id_azienda);
        _args.Add(_value.Get("ABILITATO"));
        _args.Add(_value.Get("POSIZIONE"));
        _args.Add(_value.Get("ID"));
        return _args;
    }

    // Asks whether to reload the archives from the server, then reloads them or just reads the local data.
    public static class ResumableSub_LeggiTabella extends BA.ResumableSub {
        int _result = 0;
        gestionearticoliexpress parent;

        public ResumableSub_LeggiTabella(gestionearticoliexpress parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    // Shows the question dialog and suspends; the answer resumes the sub in state
                    // 7, which stores it and moves on to state 1.
                    case 0:
                        state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Vuoi aggiornare gli archivi dal Server ?"),
                                BA.ObjectToCharSequence("Aggiornamento Archivi"), "Si", "", "No",
                                Common.LoadBitmap(File.getDirAssets(), "question.PNG"),
                                gestionearticoliexpress.processBA, false);
                        Common.WaitFor("msgbox_result", gestionearticoliexpress.processBA, this, null);
                        state = 7;
                        return;
                    case 1:
                        state = 6;
                        // Yes reloads from the server; any other answer reads the local table
                        // only.
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        break;
                    // Shows a progress dialog, reloads the category cursor and asks the read page
                    // for this company's rows; the dialog is closed when the leggi_tabella answer
                    // is handled.
                    case 3:
                        state = 6;
                        funzioni._showprogressdialog(gestionearticoliexpress.mostCurrent.activityBA,
                                "Caricamento dati " + _tablename, "Attendere prego...");
                        main._cursorcategorie.setObject(main._sqlconnection.ExecQuery("SELECT * FROM categorie ORDER BY NOME"));
                        _execute_remote_query(main._page_read, "SELECT * FROM " + _tablename + " WHERE ID_AZIENDA = "
                                + BA.NumberToString(main._id_azienda) + " order BY NOME ", "leggi_tabella");
                        break;
                    // Local-only path: rebuilds the list from the table as it is.
                    case 5:
                        state = 6;
                        _read_data();
                        break;
                    case 6:
                        state = -1;
                        break;
                    case 7:
                        state = 1;
                        // result[0] is the dialog's answer as a DialogResponse value.
                        _result = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Handles the answers of the remote queries, dispatched by job name.
    public static class ResumableSub_JobDone extends BA.ResumableSub {
        /**
         * Bounds and step of the insert loop over the server rows in the leggi_tabella path.
         */
        int limit33;
        int step33;
        String _res = "";
        Regex.MatcherWrapper _error_matcher = null;
        JSONParser _parser = null;
        Map _value = null;
        String _ret = "";
        List _item_varia = null;
        int _lnidarticolo = 0;
        int _tmpid = 0;
        int _vecchiaposizione = 0;
        httpjob _jtmp = null;
        gestionearticoliexpress parent;
        httpjob _job;

        public ResumableSub_JobDone(gestionearticoliexpress parent, httpjob _job) {
            this.parent = parent;
            this._job = _job;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        // States 0 to 5 take the response body, or an empty string when the job
                        // failed.
                        case 0:
                            state = 1;
                            _res = "";
                            break;
                        case 1:
                            state = 6;
                            if (_job._success) {
                                state = 3;
                            } else {
                                state = 5;
                            }
                            break;
                        case 3:
                            state = 6;
                            _res = _job._getstring();
                            break;
                        case 5:
                            state = 6;
                            _res = "";
                            break;
                        // A body containing "connection_ko" anywhere marks the job as failed, so
                        // it is not parsed.
                        case 6:
                            state = 7;
                            _error_matcher = new Regex.MatcherWrapper();
                            _error_matcher = Regex.Matcher("connection_ko", _res);
                            break;
                        case 7:
                            state = 10;
                            if (_error_matcher.Find()) {
                                state = 9;
                            }
                            break;
                        case 9:
                            state = 10;
                            _job._success = false;
                            break;
                        case 10:
                            state = 13;
                            // An exact "query_ko" body closes the progress dialog, shows a read
                            // error and ends here, releasing the job itself because state 87 is
                            // skipped.
                            if (_res.equals("query_ko")) {
                                state = 12;
                            }
                            break;
                        case 12:
                            state = 13;
                            funzioni._dismissprogressdialog(gestionearticoliexpress.mostCurrent.activityBA);
                            funzioni._messaggio_errore(gestionearticoliexpress.mostCurrent.activityBA,
                                    "Errore lettura " + _tablenameinsert + " !", "Verificare");
                            _job._release();
                            return;
                        // Only successful jobs are parsed; failed ones go straight to the cleanup
                        // in state 87.
                        case 13:
                            state = 87;
                            if (_job._success) {
                                state = 15;
                            } else {
                                state = 86;
                            }
                            break;
                        case 15:
                            state = 16;
                            _parser = new JSONParser();
                            _value = new Map();
                            _parser.Initialize(_res);
                            Common.LogImpl("142598422", "Job.JobName = " + _job._jobname, 0);
                            break;
                        case 16:
                            state = 84;
                            // Job names map to states: leggi_tabella 18, Cancella 37, Nuovo 67,
                            // Varia 75; any other name falls through to the cleanup.
                            switch (BA.switchObjectToInt(_job._jobname, "leggi_tabella", "Cancella", "Nuovo", "Varia")) {
                                case 0:
                                    state = 18;
                                    break;
                                case 1:
                                    state = 37;
                                    break;
                                case 2:
                                    state = 67;
                                    break;
                                case 3:
                                    state = 75;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 18:
                            state = 19;
                            // The whole body is one JSON array of row objects.
                            _items_articoli = _parser.NextArray();
                            break;
                        // catchState 34 routes any exception from states 21 to 32 to the error
                        // state instead of ending the sub.
                        case 19:
                            state = 35;
                            catchState = 34;
                            state = 21;
                            break;
                        case 21:
                            state = 22;
                            catchState = 34;
                            _ret = "";
                            // Runs a select on the local table inside the protected block, so a
                            // failure here also lands in state 34.
                            _ret = main._sqlconnection.ExecQuerySingleResult(
                                    "SELECT CODICE,NOME,UM,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4,ID_CATEGORIA,ID_AZIENDA,ABILITATO,POSIZIONE,ID FROM "
                                            + _tablename);
                            break;
                        case 22:
                            state = 25;
                            if (_ret != null) {
                                state = 24;
                            }
                            break;
                        case 24:
                            state = 25;
                            break;
                        case 25:
                            state = 32;
                            // Only a non-empty answer replaces the local rows; an empty array
                            // keeps them and just rebuilds the list.
                            if (_items_articoli.getSize() > 0) {
                                state = 27;
                            }
                            break;
                        case 27:
                            state = 28;
                            // Clears the local articoli table before the server rows are inserted.
                            main._sqlconnection.ExecNonQuery("DELETE from articoli");
                            break;
                        // Loop over the server rows: state 88 tests _i against limit33, state 30
                        // inserts row _i, state 89 adds the step. With 3 rows limit33 is 2, rows
                        // 0, 1 and 2 are inserted, and state 88 then exits to 31.
                        case 28:
                            state = 31;
                            step33 = 1;
                            limit33 = _items_articoli.getSize() - 1;
                            _i = 0;
                            state = 88;
                            break;
                        case 30:
                            state = 89;
                            _value.setObject((Map.MyMap) _items_articoli.Get(_i));
                            // Text columns are embedded after funzioni._get_valore; the ten
                            // numeric columns are bound as parameters from _numericvalues.
                            _sqlquery = "INSERT INTO " + _tablenameinsert
                                    + " (CODICE,NOME,UM,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4,ID_CATEGORIA,ID_AZIENDA,ABILITATO,POSIZIONE,ID) values ";
                            _sqlquery = _sqlquery + "( ";
                            _sqlquery = _sqlquery + " '" + funzioni._get_valore(gestionearticoliexpress.mostCurrent.activityBA,
                                    BA.ObjectToString(_value.Get("CODICE")), 3) + "'";
                            _sqlquery = _sqlquery + ",'" + funzioni._get_valore(gestionearticoliexpress.mostCurrent.activityBA,
                                    BA.ObjectToString(_value.Get("NOME")), 3) + "'";
                            _sqlquery = _sqlquery + ",'" + funzioni._get_valore(gestionearticoliexpress.mostCurrent.activityBA,
                                    BA.ObjectToString(_value.Get("UM")), 3) + "'";
                            _sqlquery = _sqlquery + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
                            _sqlquery = _sqlquery + ") ";
                            main._sqlconnection.ExecNonQuery2(_sqlquery, _numericvalues(_value));
                            break;
                        case 31:
                            state = 32;
                            break;
                        case 32:
                            state = 35;
                            _job._release();
                            // Rebuilds the list from the refreshed table; the progress dialog is
                            // closed later in state 87.
                            _read_data();
                            break;
                        // Error state: closes the progress dialog and reports that loading the
                        // table failed.
                        case 34:
                            state = 35;
                            catchState = 0;
                            funzioni._dismissprogressdialog(gestionearticoliexpress.mostCurrent.activityBA);
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),
                                    BA.ObjectToCharSequence("Errore caricamento " + _tablename),
                                    gestionearticoliexpress.processBA);
                            break;
                        case 35:
                            state = 84;
                            catchState = 0;
                            break;
                        // Cancella answer: an array whose first object's ESITO reports the
                        // outcome.
                        case 37:
                            state = 38;
                            _item_varia = new List();
                            _item_varia = _parser.NextArray();
                            break;
                        case 38:
                            state = 41;
                            // An empty array means the server did not delete; nothing is removed
                            // locally.
                            if (_item_varia.getSize() == 0) {
                                state = 40;
                            }
                            break;
                        case 40:
                            state = 41;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare " + _tablenameinsert),
                                    BA.ObjectToCharSequence(""), gestionearticoliexpress.processBA);
                            _job._release();
                            return;
                        case 41:
                            state = 42;
                            _value.setObject((Map.MyMap) _item_varia.Get(0));
                            _lnidarticolo = 0;
                            _tmpid = (int) BA.ObjectToNumber(_value.Get("ESITO"));
                            break;
                        case 42:
                            state = 47;
                            // ESITO is compared as the string "-1"; that value blocks the local
                            // delete.
                            if (_value.Get("ESITO").equals("-1")) {
                                state = 44;
                            } else {
                                state = 46;
                            }
                            break;
                        case 44:
                            state = 47;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare " + _tablenameinsert),
                                    BA.ObjectToCharSequence(""), gestionearticoliexpress.processBA);
                            _job._release();
                            return;
                        case 46:
                            state = 47;
                            _lnidarticolo = (int) BA.ObjectToNumber(_value.Get("ESITO"));
                            break;
                        // Remembers the shown position, then deletes the row locally by
                        // _id_articolo and removes list item _id_row, both of which must still
                        // point at the article the dialog named.
                        case 47:
                            state = 48;
                            _vecchiaposizione = 0;
                            _vecchiaposizione = _id_sqlite;
                            _deletearticle(_id_articolo);
                            gestionearticoliexpress.mostCurrent._ulv.RemoveItemAt(_id_row);
                            break;
                        case 48:
                            state = 65;
                            // Nothing is left to show after deleting the only row, so the sub
                            // ends.
                            if (_vecchiaposizione == 0 && main._cursorarticoli.getRowCount() == 0) {
                                state = 50;
                            } else {
                                state = 52;
                            }
                            break;
                        case 50:
                            state = 65;
                            _job._release();
                            return;
                        case 52:
                            state = 53;
                            break;
                        case 53:
                            state = 58;
                            if (_vecchiaposizione == -1) {
                                state = 55;
                            }
                            break;
                        case 55:
                            state = 58;
                            return;
                        case 58:
                            state = 59;
                            break;
                        case 59:
                            state = 64;
                            // Clamp to the new last row: deleting position 4 of 5 leaves 4 rows,
                            // so position 3 is shown; deleting position 2 shows the row that moved
                            // up into position 2.
                            if (_vecchiaposizione > main._cursorarticoli.getRowCount() - 1) {
                                state = 61;
                            }
                            break;
                        case 61:
                            state = 64;
                            _vecchiaposizione = main._cursorarticoli.getRowCount() - 1;
                            break;
                        case 64:
                            state = 65;
                            _showarticle(_vecchiaposizione);
                            break;
                        case 65:
                            state = 84;
                            break;
                        // Nuovo answer: ESITO carries the new article's ID. The first job is
                        // released and a second read job fetches that row by ID and company; its
                        // jobdone resumes the sub in state 90, which stores the job in _jtmp.
                        case 67:
                            state = 68;
                            _item_varia = new List();
                            _item_varia = _parser.NextArray();
                            _value.setObject((Map.MyMap) _item_varia.Get(0));
                            _tmpid = (int) BA.ObjectToNumber(_value.Get("ESITO"));
                            _job._release();
                            _sqlquery = "SELECT * FROM " + _tablename + " WHERE ID_AZIENDA = "
                                    + BA.NumberToString(main._id_azienda) + " and ID=" + BA.NumberToString(_tmpid);
                            _jtmp = new httpjob();
                            _jtmp._initialize(gestionearticoliexpress.processBA, "", gestionearticoliexpress.getObject());
                            _jtmp._poststring(main._page_read, _sqlquery);
                            Common.WaitFor("jobdone", gestionearticoliexpress.processBA, this, _jtmp);
                            state = 90;
                            return;
                        case 68:
                            state = 73;
                            if (_jtmp._success) {
                                state = 70;
                            } else {
                                state = 72;
                            }
                            break;
                        // Inserts the fetched row locally, reloads the cursor and sets _flg_jump
                        // so the _read_data call in state 73 selects the new article.
                        case 70:
                            state = 73;
                            _res = _jtmp._getstring();
                            _parser.Initialize(_res);
                            _items_articoli = _parser.NextArray();
                            _value.setObject((Map.MyMap) _items_articoli.Get(0));
                            _sqlquery = "INSERT INTO " + _tablenameinsert
                                    + " (CODICE,NOME,UM,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4,ID_CATEGORIA,ID_AZIENDA,ABILITATO,POSIZIONE,ID) values ";
                            _sqlquery = _sqlquery + "( ";
                            _sqlquery = _sqlquery + " '" + funzioni._get_valore(gestionearticoliexpress.mostCurrent.activityBA,
                                    BA.ObjectToString(_value.Get("CODICE")), 3) + "'";
                            _sqlquery = _sqlquery + ",'" + funzioni._get_valore(gestionearticoliexpress.mostCurrent.activityBA,
                                    BA.ObjectToString(_value.Get("NOME")), 3) + "'";
                            _sqlquery = _sqlquery + ",'" + funzioni._get_valore(gestionearticoliexpress.mostCurrent.activityBA,
                                    BA.ObjectToString(_value.Get("UM")), 3) + "'";
                            _sqlquery = _sqlquery + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
                            _sqlquery = _sqlquery + ") ";
                            main._sqlconnection.ExecNonQuery2(_sqlquery, _numericvalues(_value));
                            main._cursorarticoli.setObject(main._sqlconnection.ExecQuery("SELECT * FROM " + _tablename + " ORDER BY NOME"));
                            _flg_jump = _tmpid;
                            break;
                        // Fetch failed: blocking error and no jump, so the rebuilt list starts at
                        // the top.
                        case 72:
                            state = 73;
                            Common.Msgbox(BA.ObjectToCharSequence("Errore inserimento nuovo articolo, controllare !"),
                                    BA.ObjectToCharSequence("Errore"), gestionearticoliexpress.mostCurrent.activityBA);
                            _flg_jump = 0;
                            break;
                        // Both outcomes return to browse mode, clear the list and rebuild it from
                        // the local table.
                        case 73:
                            state = 84;
                            _flg_nuovoarticolo = false;
                            _setinputenabled(false);
                            _attiva_bottoni(true);
                            gestionearticoliexpress.mostCurrent._ime.HideKeyboard(gestionearticoliexpress.mostCurrent.activityBA);
                            gestionearticoliexpress.mostCurrent._ulv.ClearContent(gestionearticoliexpress.mostCurrent.activityBA);
                            _jtmp._release();
                            _read_data();
                            break;
                        // Varia answer: editing ends whatever the outcome, so cell clicks work
                        // again.
                        case 75:
                            state = 76;
                            _flg_modifica = false;
                            _item_varia = new List();
                            _item_varia = _parser.NextArray();
                            break;
                        case 76:
                            state = 79;
                            // An empty array means the server did not update; the local row is
                            // left unchanged.
                            if (_item_varia.getSize() == 0) {
                                state = 78;
                            }
                            break;
                        case 78:
                            state = 79;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare " + _tablenameinsert),
                                    BA.ObjectToCharSequence(""), gestionearticoliexpress.processBA);
                            _job._release();
                            return;
                        case 79:
                            state = 80;
                            _value.setObject((Map.MyMap) _item_varia.Get(0));
                            break;
                        case 80:
                            state = 83;
                            // An ESITO of "-1" also leaves the local row unchanged.
                            if (_value.Get("ESITO").equals("-1")) {
                                state = 82;
                            }
                            break;
                        case 82:
                            state = 83;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare " + _tablenameinsert),
                                    BA.ObjectToCharSequence(""), gestionearticoliexpress.processBA);
                            _job._release();
                            return;
                        // Mirrors the accepted update locally from the form values, returns to
                        // browse mode and repaints the rows from the reloaded cursor without
                        // rebuilding the list.
                        case 83:
                            state = 84;
                            _updatearticle(_id_articolo);
                            _setinputenabled(false);
                            gestionearticoliexpress.mostCurrent._ime.HideKeyboard(gestionearticoliexpress.mostCurrent.activityBA);
                            _attiva_bottoni(true);
                            gestionearticoliexpress.mostCurrent._ulv.RefreshContent();
                            break;
                        case 84:
                            state = 87;
                            break;
                        case 86:
                            state = 87;
                            break;
                        // Common exit: closes any progress dialog and releases the job.
                        case 87:
                            state = -1;
                            funzioni._dismissprogressdialog(gestionearticoliexpress.mostCurrent.activityBA);
                            _job._release();
                            break;
                        case 88:
                            state = 31;
                            if ((step33 > 0 && _i <= limit33) || (step33 < 0 && _i >= limit33)) {
                                state = 30;
                            }
                            break;
                        case 89:
                            state = 88;
                            _i = _i + 0 + step33;
                            break;
                        case 90:
                            state = 68;
                            _jtmp = (httpjob) result[0];
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With catchState 0 the exception propagates; otherwise the sub continues at
                    // the catch state with the exception recorded in the runtime.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    gestionearticoliexpress.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Creation sequence: loads the main layout and two tab pages, configures the editors, keyboard
     * and list view, sets the table names and fills the categories, then sleeps briefly and
     * continues with _leggitabella in state 1.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        gestionearticoliexpress parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(gestionearticoliexpress parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0: {
                        state = -1;
                        gestionearticoliexpress current = gestionearticoliexpress.mostCurrent;
                        current._activity.LoadLayout("Gest_Art_express", current.activityBA);
                        current._tabstrip1.LoadLayout("tab_ArtExpress_1", BA.ObjectToCharSequence("Anagrafica"));
                        current._tabstrip1.LoadLayout("tab_ArtExpress_2", BA.ObjectToCharSequence("Listino Prezzi"));
                        current._edt_codice.setForceDoneButton(false);
                        current._edt_descrizione.setForceDoneButton(false);
                        current._edt_listino1.setForceDoneButton(false);
                        // Only the unit field forces a Done button on its keyboard.
                        current._edt_uni_misura.setForceDoneButton(true);
                        current._ime.Initialize("IME");
                        current._ulv.Initialize(current.activityBA, (byte) 0, 0, "", "ULV");
                        _setinputenabled(false);
                        _attiva_bottoni(true);
                        current._btn_uscita.setEnabled(true);
                        current._ulv.FastScroller(true);
                        current._ulv.setDividerHeight(4);
                        current._ulv.SetLoadImageCallbacks("", "Bmp_CustomLoad", "", "");
                        // The cell height is measured from the cell layout, replacing the 50 dip
                        // default set in _globals.
                        _cellheight = funzioni._measurelayoutheight(current.activityBA, "cell_articoliExpress");
                        // One row layout named ROW, built by Cell_RowLayoutCreator and filled by
                        // Cell_RowContentFiller; _read_data adds every item with this layout name.
                        current._ulv.AddRowLayout("ROW", "Cell_RowLayoutCreator", "Cell_RowContentFiller", _cellheight,
                                (byte) _nb_col, _columnwidths, _borderwidth, Colors.Gray, true);
                        current._ulv.setSelectionMode(1);
                        current._ulv.setSelectWithClick(true);
                        current._ulv.setAtLeastOneSelection(true);
                        // The list fills the panel, activity width by panel height, and is then
                        // set to 100% of the screen width.
                        current._pnllista.AddView(current._ulv.getObject(), 0, 0, current._activity.getWidth(),
                                current._pnllista.getHeight());
                        current._ulv.setWidth(Common.PerXToCurrent(100.0F, current.activityBA));
                        // Both table names are set here, before _leggitabella and _read_data build
                        // queries and messages from them.
                        _tablename = "articoli";
                        _tablenameinsert = "articoli";
                        _pagina_position = 1;
                        _flg_jump = 0;
                        _read_categorie();
                        // Sleep returns control to the message loop and resumes in state 1, so
                        // pending UI work runs before the reload dialog appears.
                        Common.Sleep(current.activityBA, this, 1);
                        state = 1;
                        return;
                    }
                    case 1:
                        state = -1;
                        _leggitabella();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
