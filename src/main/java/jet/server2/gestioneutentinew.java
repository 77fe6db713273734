/*
 * Android screen that manages the users linked to one company. It lists them from a local SQLite
 * table in a one-column list and shows the selected user in a two-page form (Anagrafica and
 * Accesso). Each change is sent first to a server as SQL text through an httpjob tagged with a job
 * name. _jobdone parses the JSON reply, switches on that name, mirrors the result into the local
 * table and often posts the next step, as in verificaesistenza → nuovoutente → NuovoUtenteAzienda
 * → leggiutenti. Static fields hold the mode flags and the selected row and ID that the handlers
 * share, and every static handler reaches the views through mostCurrent. The lifecycle methods
 * build the process and activity event contexts, wait for the first layout, then raise
 * activity_create and activity_resume.
 */
package jet.server2;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import de.amberhome.objects.FloatlabelEditTextWrapper;
import de.amberhome.objects.TabLayoutWrapper;
import de.amberhome.objects.appcompat.ACSwitchCompatWrapper;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;
import de.amberhome.objects.appcompat.AppCompatBase;
import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;

import flm.b4a.betterdialogs.BetterDialogs;
import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity whose lifecycle callbacks forward to hooks and named events on processBA, while the
 * static underscore methods below act as the event handlers and the screen logic.
 */
public class gestioneutentinew extends Activity implements B4AActivity {
    static boolean afterFirstLayout;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Instance currently in the foreground. It is set in onCreate and onResume and cleared in
     * onPause. Every static handler dereferences it, so those handlers can run only while an
     * instance is current.
     */
    public static gestioneutentinew mostCurrent;
    /**
     * Weak link to an instance that was paused without finishing. The next onCreate finishes that
     * instance when it is not the new one, so only one copy of the screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event context. It is created once, by the first onCreate while it is null, and
     * reused by all later instances, so every lifecycle method after that assumes it is non-null.
     */
    public static BA processBA;
    /**
     * True until the first activity_create has been raised in this process. It is passed to that
     * event and then cleared, which lets the create handler tell a cold start from a re-creation.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    public static String sqlQuery = "";
    /**
     * JSON array from the last successful server reply, replaced on each _jobdone call. The switch
     * cases read its first element for ESITO, or all of it when loading users.
     */
    public static List _items_utenti = null;
    /**
     * Number of list columns. _process_globals sets it to 1, and it must be set before _globals,
     * which divides the screen width by it and sizes _columnwidths from it.
     */
    public static int _nb_col = 0;
    public static float _columnwidth = 0.0F;
    public static int _rowheight = 0;
    /**
     * One pixel width per list column, filled by _globals and passed to AddRowLayout in
     * _activity_create.
     */
    public static int[] _columnwidths = null;
    /**
     * Static loop counter reused by the loops in _globals, _jobdone and _read_data.
     */
    public static int loopIndex = 0;
    public static int _borderwidth = 0;
    /**
     * True while the form holds a new, unsaved user. It steers Save to the existence check and
     * Annulla to reshow the last row.
     */
    public static boolean _flg_nuovoarticolo = false;
    /**
     * True while an existing user is being edited. List clicks are ignored while it is set, so the
     * form being edited is not overwritten.
     */
    public static boolean _flg_modifica = false;
    public static int _id_sqlite = 0;
    public static int _id_modificato = 0;
    /**
     * Database ID of the selected user, taken from the ID column by _showrecord and
     * _ulv_cellclick. The delete and update queries use it.
     */
    public static int _id_utente = 0;
    /**
     * Cursor row of the selected user. List positions and cursor rows match because _read_data
     * adds one list item per cursor row in the same order.
     */
    public static int _id_row = 0;
    /**
     * Table name placed into local and remote SQL. _activity_create sets it to utenti, and
     * _globals resets it to empty.
     */
    public static String _tablename = "";
    public static String _displayname = "";
    public static int _pagina_position = 0;
    public static int _autoorderflag = 0;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Lazily cached answer to whether an activity_keypress handler exists. Null means not yet
     * checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public IME _ime = null;
    public UltimateListViewWrapper _ulv = null;
    public BetterDialogs _dialogs = null;
    public ButtonWrapper _btn_back = null;
    public ButtonWrapper _btn_aggiungi = null;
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
    public AHViewPager _vp = null;
    public AHPageContainer _pagecontainer = null;
    public TabLayoutWrapper _tablayout = null;
    public ACToolbarLightWrapper _toolbar = null;
    public FloatlabelEditTextWrapper _edtcap = null;
    public FloatlabelEditTextWrapper _edtcellulare = null;
    public FloatlabelEditTextWrapper _edtcitta = null;
    public FloatlabelEditTextWrapper _edtcognome = null;
    public FloatlabelEditTextWrapper _edtemail = null;
    public FloatlabelEditTextWrapper _edtnome = null;
    public FloatlabelEditTextWrapper _edtnomeutente = null;
    public FloatlabelEditTextWrapper _edtpassword = null;
    public FloatlabelEditTextWrapper _edtpv = null;
    public FloatlabelEditTextWrapper _edtvia = null;
    public ACSwitchCompatWrapper _swuomodonna = null;
    public ACSwitchCompatWrapper _swabilitato = null;
    public stringfunctions _stringfunctions = null;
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
    public gestionearticoliexpress _gestionearticoliexpress = null;
    public gestionecategorie _gestionecategorie = null;
    public gestionefornitori _gestionefornitori = null;
    public gestionegruppi _gestionegruppi = null;
    public gestioneqrcode _gestioneqrcode = null;
    public ordininew _ordininew = null;
    public paycash _paycash = null;
    public recuperopassword _recuperopassword = null;
    public starter _starter = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before anything else so that the polling in WaitForLayout and the guard in
        // afterFirstLayout recognise this instance as current.
        mostCurrent = this;
        // The first instance in the process builds the process context and loads the handler table
        // of this class. Later instances skip this branch and instead finish any stale paused
        // copy.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "jet.server2", "jet.server2.gestioneutentinew");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (gestioneutentinew).");
                activity.finish();
            }
        }
        // Event delivery stays marked as paused until afterFirstLayout or ResumeMessage has run
        // the resume step.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The window feature must be requested before setContentView below; Android rejects
        // requestFeature once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops any activity context left from an older instance until afterFirstLayout builds a
        // new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The first poll is posted here only when startFromActivity returns true. Otherwise
        // waitForLayout has been handed to that call, which decides when to run it.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while the poll was pending, and then this stale
        // one does nothing.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.gestioneutentinew");
            // Published weakly so that the shared process context can reach this activity's
            // context without keeping it alive.
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.gestioneutentinew", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals, then globals, then activity_create, in that order, so the create
            // handler finds the fields already built.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (gestioneutentinew) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared after activity_create so that later instances report a re-creation.
            isFirst = false;
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (gestioneutentinew) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu exists from API 11 onward and is reached by reflection. A
                // failure is only printed, so the screen still opens.
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Created on first use, so menuItems stays null when no item was ever added, and
        // onCreateOptionsMenu then reports the menu as not handled.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a handler for activity_actionbarhomeclick
            // exists, and that event is raised in onOptionsItemSelected.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu replaces the building of items. Otherwise each added
        // B4AMenuItem becomes one menu entry.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        if (item.addToBar) {
                            // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, which places items
                            // marked addToBar on the action bar when space allows.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lowercased here, and a click raises that name plus _click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the action bar home id is turned into an event; every other item falls back to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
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
        // The event is raised only when a handler exists, so focus changes cost nothing otherwise.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return gestioneutentinew.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            // subExists is asked once per instance, and the Boolean is cached for later key
            // presses.
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // back key on API 18+ is handled asynchronously
                if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                // When the key-press handler consumes the key, the default handling is skipped.
                // Otherwise control falls through to super.onKeyDown.
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            // Reached when a hook, a handler or runDirectly does not consume the key.
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A null result, for example when no value came back from the handler, is treated
                // as consumed, just like true.
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later calls to getIntent see it rather than the one that
        // first launched the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause steps run only for an instance that finished its first layout and is still
        // current.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (gestioneutentinew) Pause, UserClosed = " + activityBA.activity.isFinishing()
                    + " **");
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            mostCurrent = null;
            // previousOne is kept only when the system pauses the activity without finishing it; a
            // user close leaves it unset.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that the next onCreate has no instance to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null before the first layout, and afterFirstLayout then raises
        // activity_resume itself, so no ResumeMessage is posted.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result goes to processBA first, and the onactivityresult hook gets only the request
        // and result codes, not the intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event is raised per requested permission, with the
        // permission name and whether its grant result equals PERMISSION_GRANTED.
        for (int index = 0; index < permissions.length; index++) {
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Calls the static initializeProcessGlobals on the class named by the package name
            // plus .main, found by reflection at run time.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked exception, so a missing or failing
            // method stops the activity creation.
            throw new RuntimeException(e);
        }
    }

    public static String _setinputenabled(boolean enabled) throws Exception {
        // Turns all twelve inputs, the ten text fields and the two switches, on or off together.
        // False means a read-only form while browsing, and true is used by Nuovo and Modifica.
        if (!enabled) {
            mostCurrent._edtcap.setEnabled(false);
            mostCurrent._edtcellulare.setEnabled(false);
            mostCurrent._edtcitta.setEnabled(false);
            mostCurrent._edtcognome.setEnabled(false);
            mostCurrent._edtemail.setEnabled(false);
            mostCurrent._edtnome.setEnabled(false);
            mostCurrent._edtnomeutente.setEnabled(false);
            mostCurrent._edtpassword.setEnabled(false);
            mostCurrent._edtpv.setEnabled(false);
            mostCurrent._edtvia.setEnabled(false);
            mostCurrent._swuomodonna.setEnabled(false);
            mostCurrent._swabilitato.setEnabled(false);
        } else {
            mostCurrent._edtcap.setEnabled(true);
            mostCurrent._edtcellulare.setEnabled(true);
            mostCurrent._edtcitta.setEnabled(true);
            mostCurrent._edtcognome.setEnabled(true);
            mostCurrent._edtemail.setEnabled(true);
            mostCurrent._edtnome.setEnabled(true);
            mostCurrent._edtnomeutente.setEnabled(true);
            mostCurrent._edtpassword.setEnabled(true);
            mostCurrent._edtpv.setEnabled(true);
            mostCurrent._edtvia.setEnabled(true);
            mostCurrent._swuomodonna.setEnabled(true);
            mostCurrent._swabilitato.setEnabled(true);
        }
        return "";
    }

    public static String _activity_create(boolean firstTime) throws Exception {
        // The layout must load first, since it binds the view fields used in the steps below.
        mostCurrent._activity.LoadLayout("Gest_Utenti", mostCurrent.activityBA);
        mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
        PanelWrapper panel1 = new PanelWrapper();
        panel1.Initialize(mostCurrent.activityBA, "");
        // The tags name each tab page, and the two pages load their own layouts into separate
        // panels before being added in tab order.
        panel1.setTag("tab_utenti1");
        panel1.LoadLayout("Tab_Utenti1", mostCurrent.activityBA);
        mostCurrent._pagecontainer.AddPage(panel1.getObject(), "Anagrafica");
        PanelWrapper panel2 = new PanelWrapper();
        panel2.Initialize(mostCurrent.activityBA, "");
        panel2.LoadLayout("Tab_Utenti2", mostCurrent.activityBA);
        panel2.setTag("tab_utenti2");
        mostCurrent._pagecontainer.AddPage(panel2.getObject(), "Accesso");
        // The pager receives both pages before the tab layout attaches to it, so the tabs can take
        // their titles from the pages.
        mostCurrent._vp.setPageContainer(mostCurrent._pagecontainer);
        AppCompatBase acBase = new AppCompatBase();
        mostCurrent._tablayout.setColor(acBase.GetThemeAttribute(mostCurrent.activityBA, "colorPrimary"));
        mostCurrent._tablayout.SetViewPager(mostCurrent._vp.getObject());
        mostCurrent._ime.Initialize("IME");
        // The screen opens in browse mode: inputs read-only and Nuovo, Modifica, Cancella and
        // Uscita shown.
        _setinputenabled(false);
        _attiva_bottoni(true);
        mostCurrent._btn_uscita.setEnabled(true);
        // The list's row layout uses _rowheight, _nb_col, _columnwidths and _borderwidth computed
        // in _globals. Each cell is built by Cell_RowLayoutCreator and filled by
        // Cell_RowContentFiller.
        mostCurrent._ulv.Initialize(mostCurrent.activityBA, (byte) 0, 0, "", "ULV");
        mostCurrent._ulv.FastScroller(true);
        mostCurrent._ulv.setDividerHeight(4);
        mostCurrent._ulv.setSelectionMode(1);
        mostCurrent._ulv.SetLoadImageCallbacks("", "Bmp_CustomLoad", "", "");
        mostCurrent._ulv.AddRowLayout("ROW", "Cell_RowLayoutCreator", "Cell_RowContentFiller", _rowheight,
                (byte) _nb_col, _columnwidths, _borderwidth, Common.Colors.Gray, true);
        // The list fills the panel's height and the full activity width.
        mostCurrent._pnllista.AddView(mostCurrent._ulv.getObject(), 0, 0,
                mostCurrent._activity.getWidth(), mostCurrent._pnllista.getHeight());
        // These must be set before _loadusers, because _jobdone and its messages use _tablename
        // and _displayname.
        _tablename = "utenti";
        _displayname = "utenti";
        _pagina_position = 1;
        // Starts the remote load. The list fills later, when the leggiutenti reply reaches
        // _jobdone and then _read_data.
        _loadusers();
        return "";
    }

    public static boolean _activity_keypress(int keyCode) throws Exception {
        boolean handled;
        // For Back, the keyboard is hidden, the activity finishes and true is returned. True marks
        // the key as consumed in runDirectly, while false sends other keys to the default
        // handling.
        if (keyCode == Common.KeyCodes.KEYCODE_BACK) {
            mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
            mostCurrent._activity.Finish();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _attiva_bottoni(boolean ro) throws Exception {
        // ro true is browse mode, with Nuovo, Modifica, Cancella and Uscita visible and Save,
        // Annulla and the two field-clear buttons hidden. ro false is edit mode, which swaps those
        // two groups and keeps Uscita visible.
        if (ro) {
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
        }
        return "";
    }

    public static String _clearform() throws Exception {
        mostCurrent._edtcap.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtcellulare.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtcitta.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtcognome.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtemail.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtnome.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtnomeutente.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtpassword.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtpv.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edtvia.setText(BA.ObjectToCharSequence(""));
        // A cleared form defaults both switches to checked, which saving turns into SESSO M and
        // ATTIVATO 1.
        mostCurrent._swuomodonna.setChecked(true);
        mostCurrent._swabilitato.setChecked(true);
        return "";
    }

    public static String _btn_annulla_click() throws Exception {
        // Moving focus to the list takes it away from any edit field before the keyboard is
        // hidden.
        mostCurrent._ulv.RequestFocus();
        _setinputenabled(false);
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        _attiva_bottoni(true);
        // Cancelling a new user reshows the last cursor row. Cancelling an edit reloads row
        // _id_row from the cursor, which discards the typed changes. With an empty cursor the form
        // is left as it is.
        if (_flg_nuovoarticolo) {
            if (main._cursorone.getRowCount() > 0) {
                _showrecord(main._cursorone.getRowCount() - 1);
            }
        } else if (main._cursorone.getRowCount() > 0) {
            _showrecord(_id_row);
        }
        // The flags are cleared only after the record is shown, because the branch above reads
        // _flg_nuovoarticolo.
        _flg_modifica = false;
        _flg_nuovoarticolo = false;
        return "";
    }

    public static String _btn_back_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _btn_cancella_click() throws Exception {
        // nothing left to delete
        if (main._cursorone.getRowCount() == 0) {
            return "";
        }
        // The cursor moves to the selected row only to put its surname in the confirmation text;
        // the delete itself uses _id_utente.
        main._cursorone.setPosition(_id_row);
        String s = "Posso <TT> Cancellare " + _displayname + " : </TT>  <Font Color=#A5A564> <BR/> "
                + main._cursorone.GetString("COGNOME") + "</Font> <BR/><H1> Confermi ?</H1>";
        int response = BetterDialogs.MsgBox("<B>S</B>ei <B>S</B>icuro ?", s, "<B>S</B>i", "", "<B>N</B>o",
                funzioni._getdrawablebyname(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                mostCurrent.activityBA);
        // Any response other than NEGATIVE goes ahead with the delete.
        if (response != Common.DialogResponse.NEGATIVE) {
            // Only the server delete is sent here. The local row and the list item are removed in
            // the Cancella case of _jobdone, after the server confirms.
            sqlQuery = "delete from " + _tablename + " where ID=" + BA.NumberToString(_id_utente);
            Common.LogImpl("157147401", "cancellato id" + BA.NumberToString(_id_utente), 0);
            _execute_remote_query(main._page_write, sqlQuery, "Cancella");
        }
        return "";
    }

    public static String _btn_cancella_codice_click() throws Exception {
        // Empties the username field and opens the keyboard on it, ready for retyping.
        mostCurrent._edtnomeutente.setText(BA.ObjectToCharSequence(""));
        mostCurrent._ime.ShowKeyboard(mostCurrent._edtnomeutente.getObject());
        return "";
    }

    public static String _btn_cancella_descrizione_click() throws Exception {
        // Same as the username clear button, but for the surname field.
        mostCurrent._edtcognome.setText(BA.ObjectToCharSequence(""));
        mostCurrent._ime.ShowKeyboard(mostCurrent._edtcognome.getObject());
        return "";
    }

    public static String _btn_gestione_click() throws Exception {
        return "";
    }

    public static String _btn_keyboard_click() throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        return "";
    }

    public static String _btn_modifica_click() throws Exception {
        // Edit mode keeps the current record. _flg_nuovoarticolo is cleared so that Save sends an
        // UPDATE rather than the existence check.
        _flg_modifica = true;
        _setinputenabled(true);
        _attiva_bottoni(false);
        _flg_nuovoarticolo = false;
        return "";
    }

    public static String _btn_nuovo_click() throws Exception {
        _clearform();
        _setinputenabled(true);
        _attiva_bottoni(false);
        _flg_nuovoarticolo = true;
        // Jumps to the first page, where the username field is, before the keyboard opens on it.
        mostCurrent._vp.GotoPage(0, true);
        mostCurrent._ime.ShowKeyboard(mostCurrent._edtnomeutente.getObject());
        return "";
    }

    public static String _btn_save_click() throws Exception {
        // Focus and keyboard are cleared before validation, and a failing check reopens the
        // keyboard on the offending field.
        mostCurrent._ulv.RequestFocus();
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        // Username, password and surname each need at least 5 characters, and the checks run in
        // that order, so only the first failure is reported. For example, a username of mario has
        // 5 characters and passes, while ugo has 3 and fails.
        if (mostCurrent._edtnomeutente.getText().length() < 5) {
            funzioni._messaggio_errore(mostCurrent.activityBA, "Lunghezza Nome Utente insufficiente", "Errore");
            mostCurrent._ime.ShowKeyboard(mostCurrent._edtnomeutente.getObject());
        } else if (mostCurrent._edtpassword.getText().length() < 5) {
            funzioni._messaggio_errore(mostCurrent.activityBA, "Lunghezza Password  insufficiente", "Errore");
            mostCurrent._ime.ShowKeyboard(mostCurrent._edtpassword.getObject());
        } else if (mostCurrent._edtcognome.getText().length() < 5) {
            funzioni._messaggio_errore(mostCurrent.activityBA, "Lunghezza Cognome insufficiente", "Errore");
            mostCurrent._ime.ShowKeyboard(mostCurrent._edtcognome.getObject());
        } else if (mostCurrent._edtcellulare.getText().length() > 0
                && mostCurrent._edtcellulare.getText().length() < 5) {
            funzioni._messaggio_errore(mostCurrent.activityBA, "Inserire numero cellulare corretto", "Errore");
            mostCurrent._ime.ShowKeyboard(mostCurrent._edtcellulare.getObject());
        } else if (mostCurrent._edtemail.getText().length() > 0
                && mostCurrent._edtemail.getText().length() < 5) {
            funzioni._messaggio_errore(mostCurrent.activityBA, "Inserire email corretta", "Errore");
            mostCurrent._ime.ShowKeyboard(mostCurrent._edtemail.getObject());
        } else {
            String title = "<B>R</B>egistrazione " + _displayname;
            int response = BetterDialogs.MsgBox(title, "<TT>  </TT> <Font Color=#A5A564>  </Font> <BR/><H1> Confermi ?</H1>",
                    "<B>S</B>i", "", "<B>N</B>o",
                    funzioni._getdrawablebyname(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                    mostCurrent.activityBA);
            // Any response other than NEGATIVE saves.
            if (response != Common.DialogResponse.NEGATIVE) {
                // A new user is not inserted directly. The server is asked for users with the same
                // username under the job verificaesistenza, and _jobdone posts the INSERT only
                // when that reply is empty.
                if (_flg_nuovoarticolo) {
                    funzioni._showprogressdialog(mostCurrent.activityBA, "Verifica dati.", "Attendere prego...");
                    sqlQuery = "SELECT * from utenti WHERE ";
                    sqlQuery = sqlQuery + " USERNAME='" + sqlText(mostCurrent._edtnomeutente.getText()) + "'";
                    _execute_remote_query(main._page_read, sqlQuery, "verificaesistenza");
                } else {
                    // The sex switch maps checked to M and unchecked to F, and the enabled switch
                    // maps to ATTIVATO 1 or 0.
                    String sex = mostCurrent._swuomodonna.getChecked() ? "M" : "F";
                    String enabledFlag = mostCurrent._swabilitato.getChecked() ? BA.NumberToString(1)
                            : BA.NumberToString(0);
                    // The remote UPDATE is built as text, with each field passed through sqlText.
                    // The local table is updated only in the Varia case of _jobdone, after the
                    // server replies.
                    sqlQuery = "UPDATE " + _tablename;
                    sqlQuery = sqlQuery + "  set USERNAME  ='" + sqlText(mostCurrent._edtnomeutente.getText()) + "'";
                    sqlQuery = sqlQuery + ", PASSWORD ='" + sqlText(mostCurrent._edtpassword.getText()) + "'";
                    sqlQuery = sqlQuery + ", COGNOME ='" + sqlText(mostCurrent._edtcognome.getText()) + "'";
                    sqlQuery = sqlQuery + ", NOME ='" + sqlText(mostCurrent._edtnome.getText()) + "'";
                    sqlQuery = sqlQuery + ", INDIRIZZO ='" + sqlText(mostCurrent._edtvia.getText()) + "'";
                    sqlQuery = sqlQuery + ", LOCALITA ='" + sqlText(mostCurrent._edtcitta.getText()) + "'";
                    sqlQuery = sqlQuery + ", CAP ='" + sqlText(mostCurrent._edtcap.getText()) + "'";
                    sqlQuery = sqlQuery + ", PROVINCIA ='" + sqlText(mostCurrent._edtpv.getText()) + "'";
                    sqlQuery = sqlQuery + ", CELLULARE ='" + sqlText(mostCurrent._edtcellulare.getText()) + "'";
                    sqlQuery = sqlQuery + ", EMAIL ='" + sqlText(mostCurrent._edtemail.getText()) + "'";
                    sqlQuery = sqlQuery + ", SESSO ='" + sex + "'";
                    sqlQuery = sqlQuery + ", ATTIVATO =" + enabledFlag;
                    sqlQuery = sqlQuery + " where ID=" + BA.NumberToString(_id_utente);
                    _execute_remote_query(main._page_write, sqlQuery, "Varia");
                }
            }
        }
        return "";
    }

    private static String sqlText(Object value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal. For example,
        // D'Amico becomes D''Amico. String.valueOf turns a null into the text null.
        return String.valueOf(value).replace("'", "''");
    }

    public static String _btn_uscita_click() throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _deleteuser(long id) throws Exception {
        // Deletes locally, then reloads the cursor sorted by surname and name, so cursor rows and
        // list positions keep the same order as _read_data.
        sqlQuery = "delete from " + _tablename + " where ID=" + BA.NumberToString(id);
        main._sqlconnection.ExecNonQuery(sqlQuery);
        main._cursorone.setObject(main._sqlconnection.ExecQuery("SELECT * FROM " + _tablename + " ORDER BY COGNOME,NOME"));
        // With no rows left, the form is cleared by hand, both switches are checked and a message
        // says the archive is empty. Otherwise the first row is shown, which also resets _id_row
        // and _id_utente to that row.
        if (main._cursorone.getRowCount() == 0) {
            mostCurrent._edtcap.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtcellulare.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtcitta.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtcognome.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtemail.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtnome.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtnomeutente.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtpassword.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtpv.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtvia.setText(BA.ObjectToCharSequence(""));
            mostCurrent._swuomodonna.setChecked(true);
            mostCurrent._swabilitato.setChecked(true);
            Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"), BA.ObjectToCharSequence(""), processBA);
        } else {
            _showrecord(0);
        }
        return "";
    }

    public static String _cell_rowcontentfiller(long itemId, String layoutName, PanelWrapper cellPanel, byte cellIndex,
            int position) throws Exception {
        // Fills only cells that map to an existing cursor row. For example, with 10 rows and one
        // column, position 9 is filled and position 10 is skipped.
        if (position + cellIndex <= main._cursorone.getRowCount() - 1) {
            PanelWrapper rowPanel = new PanelWrapper();
            // The cell's first child is the row panel from the cellutenti layout, and its first
            // two children are the name label and the email label. The row index is stored as the
            // panel's tag.
            rowPanel.setObject((ViewGroup) cellPanel.GetView(0).getObject());
            rowPanel.setTag(position + cellIndex);
            LabelWrapper nameLabel = new LabelWrapper();
            nameLabel.setObject((TextView) rowPanel.GetView(0).getObject());
            LabelWrapper emailLabel = new LabelWrapper();
            emailLabel.setObject((TextView) rowPanel.GetView(1).getObject());
            // The cursor moves to position, not to position plus cellIndex. With the single column
            // used here, cellIndex is 0 and the two are the same.
            main._cursorone.setPosition(position);
            String surname = main._cursorone.GetString("COGNOME");
            nameLabel.setText(BA.ObjectToCharSequence(surname + " " + main._cursorone.GetString("NOME")));
            emailLabel.setText(BA.ObjectToCharSequence(main._cursorone.GetString("EMAIL")));
        }
        return "";
    }

    public static String _cell_rowlayoutcreator(String layoutName, PanelWrapper cellPanel, byte cellIndex) throws Exception {
        // Every cell receives the same cellutenti layout, which the content filler then fills.
        cellPanel.LoadLayout("cellutenti", mostCurrent.activityBA);
        return "";
    }

    public static String _chb_ordineautomatico_checkedchange(boolean checked) throws Exception {
        // Stores the checkbox as 1 when checked and 0 otherwise.
        _autoorderflag = 0;
        if (checked) {
            _autoorderflag = 1;
        }
        return "";
    }

    public static String _execute_remote_query(String source, String query, String jobName) throws Exception {
        // The job name is the key that _jobdone switches on, and the job is created with this
        // class so that its reply comes back to this screen. The source is main._page_read for
        // SELECTs and main._page_write for changes.
        httpjob job = new httpjob();
        job._initialize(processBA, jobName, getObject());
        job._poststring(source, query);
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._ime = new IME();
        mostCurrent._ulv = new UltimateListViewWrapper();
        mostCurrent._dialogs = new BetterDialogs();
        mostCurrent._btn_back = new ButtonWrapper();
        mostCurrent._btn_aggiungi = new ButtonWrapper();
        mostCurrent._pnllista = new PanelWrapper();
        // Full screen width split evenly between the columns. For example, with _nb_col 1 and a
        // 1080-pixel width, each column is 1080.0 pixels.
        _columnwidth = (float) ((double) Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / _nb_col);
        // Rows are 50 dip high, which is 100 pixels at a density of 2.
        _rowheight = Common.DipToCurrent(50);
        // The loop writes the truncated column width into each of the _nb_col slots. For example,
        // a width of 539.5 with two columns gives [539, 539].
        _columnwidths = new int[_nb_col];
        int lastColumn = _nb_col - 1;
        loopIndex = 0;
        while (loopIndex <= lastColumn) {
            _columnwidths[loopIndex] = (int) _columnwidth;
            loopIndex++;
        }
        // The cell border is 1 dip, passed to AddRowLayout.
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
        // Both mode flags and all stored IDs are reset, so a re-created screen starts in browse
        // mode with nothing selected.
        _flg_nuovoarticolo = false;
        _flg_modifica = false;
        _id_sqlite = 0;
        _id_modificato = 0;
        _id_utente = 0;
        _id_row = 0;
        mostCurrent._vp = new AHViewPager();
        mostCurrent._pagecontainer = new AHPageContainer();
        mostCurrent._tablayout = new TabLayoutWrapper();
        mostCurrent._toolbar = new ACToolbarLightWrapper();
        _tablename = "";
        _displayname = "";
        mostCurrent._edtcap = new FloatlabelEditTextWrapper();
        mostCurrent._edtcellulare = new FloatlabelEditTextWrapper();
        mostCurrent._edtcitta = new FloatlabelEditTextWrapper();
        mostCurrent._edtcognome = new FloatlabelEditTextWrapper();
        mostCurrent._edtemail = new FloatlabelEditTextWrapper();
        mostCurrent._edtnome = new FloatlabelEditTextWrapper();
        mostCurrent._edtnomeutente = new FloatlabelEditTextWrapper();
        mostCurrent._edtpassword = new FloatlabelEditTextWrapper();
        mostCurrent._edtpv = new FloatlabelEditTextWrapper();
        mostCurrent._edtvia = new FloatlabelEditTextWrapper();
        mostCurrent._swuomodonna = new ACSwitchCompatWrapper();
        mostCurrent._swabilitato = new ACSwitchCompatWrapper();
        _pagina_position = 0;
        _autoorderflag = 0;
        mostCurrent._stringfunctions = new stringfunctions();
        return "";
    }

    public static String _insertuser(long id) throws Exception {
        // Local insert with bound parameters. ATTIVATO is joined into the text as 1 or 0, and the
        // other eleven columns map to the placeholders.
        String sex = mostCurrent._swuomodonna.getChecked() ? "M" : "F";
        String enabledFlag = mostCurrent._swabilitato.getChecked() ? BA.NumberToString(1) : BA.NumberToString(0);
        sqlQuery = "INSERT INTO utenti (USERNAME,PASSWORD,COGNOME,NOME,INDIRIZZO,LOCALITA,CAP,PROVINCIA,CELLULARE,EMAIL,SESSO,ATTIVATO) values ";
        // Eleven placeholders are filled in the order of args below, which must follow the column
        // list from USERNAME to SESSO.
        sqlQuery = sqlQuery + "(?,?,?,?,?,?,?,?,?,?,?,";
        sqlQuery = sqlQuery + enabledFlag;
        sqlQuery = sqlQuery + ")";
        List args = new List();
        args.Initialize();
        args.Add(mostCurrent._edtnomeutente.getText());
        args.Add(mostCurrent._edtpassword.getText());
        args.Add(mostCurrent._edtcognome.getText());
        args.Add(mostCurrent._edtnome.getText());
        args.Add(mostCurrent._edtvia.getText());
        args.Add(mostCurrent._edtcitta.getText());
        args.Add(mostCurrent._edtcap.getText());
        args.Add(mostCurrent._edtpv.getText());
        args.Add(mostCurrent._edtcellulare.getText());
        args.Add(mostCurrent._edtemail.getText());
        args.Add(sex);
        // last_insert_rowid is read right after the insert on the same connection, so it returns
        // the ID of this row.
        main._sqlconnection.ExecNonQuery2(sqlQuery, args);
        // The single result comes back as text and is parsed through a double, so a value such as
        // 17.0 is also read as 17.
        int idUtente = (int) Double.parseDouble(main._sqlconnection.ExecQuerySingleResult("SELECT last_insert_rowid() FROM "
                + _tablename));
        // The cursor is reloaded sorted by surname and name, and the new ID is returned as text.
        main._cursorone.setObject(main._sqlconnection.ExecQuery("SELECT * FROM " + _tablename + " ORDER BY COGNOME,NOME"));
        return BA.NumberToString(idUtente);
    }

    public static String _jobdone(httpjob job) throws Exception {
        int esito = 0;
        String result;
        // A failed job gives an empty result, which skips the JSON parse below and goes to the
        // error branch.
        if (job._success) {
            result = job._getstring();
        } else {
            result = "";
        }
        // A reply containing connection_ko anywhere is treated as a failed job even when the
        // transport itself succeeded.
        if (Regex.Matcher("connection_ko", result).Find()) {
            job._success = false;
        }
        // An exact query_ko reply shows an error and releases the job without running any case.
        if (result.equals("query_ko")) {
            funzioni._messaggio_errore(mostCurrent.activityBA, "Errore lettura " + _displayname + " !", "Verificare");
            job._release();
        } else {
            if (job._success) {
                JSONParser parser = new JSONParser();
                Map map = new Map();
                parser.Initialize(result);
                Common.LogImpl("157999381", "Job.JobName = " + job._jobname, 0);
                // Each reply must be a JSON array. Its elements are maps, such as user rows for
                // leggiutenti or a single map with ESITO for the write jobs.
                _items_utenti = new List();
                _items_utenti = parser.NextArray();
                // Indices 0 to 7 follow the order of the names listed here, so a new job name must
                // be added to both this list and the cases.
                switch (BA.switchObjectToInt(job._jobname,
                        "leggiutenti", "Cancella", "CancellaDaAzienda", "Varia", "abilitautente", "verificaesistenza",
                        "nuovoutente", "NuovoUtenteAzienda")) {
                    case 0:
                        {
                            // leggiutenti: an empty array leaves the local table untouched.
                            // Otherwise the table is emptied and refilled with every user row from
                            // the server, and the list is rebuilt through _read_data.
                            funzioni._dismissprogressdialog(mostCurrent.activityBA);
                            if (result.equals("query ko")) {
                                funzioni._messaggio_errore(mostCurrent.activityBA,
                                        "Errore lettura utenti, in aziende.", "Verificare");
                                job._release();
                                return "";
                            }
                            if (_items_utenti.getSize() == 0) {
                                Common.LogImpl("157999393", "Attenzione! Nessuna utente presente", 0);
                                job._release();
                                return "";
                            }
                            try {
                                // A non-null single result means at least one local row exists,
                                // and only then is the table wiped.
                                if (main._sqlconnection.ExecQuerySingleResult("SELECT * FROM utenti") != null) {
                                    main._sqlconnection.ExecNonQuery("DELETE from utenti");
                                }
                                int lastItem = _items_utenti.getSize() - 1;
                                loopIndex = 0;
                                while (loopIndex <= lastItem) {
                                    map.setObject((Map.MyMap) _items_utenti.Get(loopIndex));
                                    // One INSERT per server row, keeping the server ID. ID and
                                    // ATTIVATO go through funzioni._get_valore with mode 2, and
                                    // the text columns with mode 1.
                                    sqlQuery = "INSERT INTO utenti (ID,USERNAME,PASSWORD,COGNOME,NOME,INDIRIZZO,LOCALITA,CAP,PROVINCIA,CELLULARE,EMAIL,SESSO,ATTIVATO) values ";
                                    sqlQuery = sqlQuery + "(";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("ID")), 2) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("USERNAME")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("PASSWORD")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("COGNOME")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("NOME")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("INDIRIZZO")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("LOCALITA")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("CAP")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("PROVINCIA")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("CELLULARE")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("EMAIL")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("SESSO")), 1) + ",";
                                    sqlQuery = sqlQuery + funzioni._get_valore(mostCurrent.activityBA,
                                            BA.ObjectToString(map.Get("ATTIVATO")), 2);
                                    sqlQuery = sqlQuery + ")";
                                    main._sqlconnection.ExecNonQuery(sqlQuery);
                                    loopIndex++;
                                }
                                // The job is released before _read_data rebuilds the list and
                                // dismisses the progress dialog.
                                job._release();
                                _read_data();
                                break;
                            } catch (Exception e) {
                                // Any failure during the refill is recorded, the dialog is closed
                                // and a message is shown. The job is still released after the
                                // switch.
                                processBA.setLastException(e);
                                funzioni._dismissprogressdialog(mostCurrent.activityBA);
                                Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),
                                        BA.ObjectToCharSequence("Errore caricamento utenti"), processBA);
                                break;
                            }
                        }
                    case 1:
                        {
                            // Cancella: an empty reply, or an ESITO equal to the string -1 in the
                            // first element, means the server refused, and the local data is left
                            // as it is.
                            if (_items_utenti.getSize() == 0) {
                                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare " + _displayname),
                                        BA.ObjectToCharSequence(""), processBA);
                                job._release();
                                return "";
                            }
                            map.setObject((Map.MyMap) _items_utenti.Get(0));
                            if (map.Get("ESITO").equals("-1")) {
                                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare " + _displayname),
                                        BA.ObjectToCharSequence(""), processBA);
                                job._release();
                                return "";
                            }
                            int deleteResult = (int) BA.ObjectToNumber(map.Get("ESITO"));
                            // The ID is saved first because _deleteuser shows row 0 afterwards,
                            // which overwrites _id_utente.
                            int deletedId = _id_utente;
                            _deleteuser(_id_utente);
                            mostCurrent._ulv.RemoveItemAt(_id_row);
                            String userId = BA.NumberToString(deletedId);
                            // After the user row is deleted, its link to the current company in
                            // utenti_aziende is deleted under the job CancellaDaAzienda.
                            sqlQuery = "DELETE FROM utenti_aziende where ID_UTENTE= " + userId + " and ID_AZIENDA= "
                                    + BA.NumberToString(main._id_azienda);
                            _execute_remote_query(main._page_write, sqlQuery, "CancellaDaAzienda");
                            break;
                        }
                    case 2:
                        {
                            // CancellaDaAzienda: shows a record again when rows remain. With at
                            // least one row the test 0 > rowCount - 1 is false, so position is
                            // always 0 here.
                            if (main._cursorone.getRowCount() == 0) {
                                job._release();
                                return "";
                            }
                            int position;
                            if (0 > main._cursorone.getRowCount() - 1) {
                                position = main._cursorone.getRowCount() - 1;
                            } else {
                                position = 0;
                            }
                            _showrecord(position);
                            break;
                        }
                    case 3:
                        {
                            // Varia: an empty reply or an ESITO of -1 refuses the update.
                            // Otherwise the same edit is written locally, the form returns to
                            // browse mode and the company link's ABILITATO is sent to the server.
                            if (_items_utenti.getSize() == 0) {
                                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare " + _displayname),
                                        BA.ObjectToCharSequence(""), processBA);
                                job._release();
                                return "";
                            }
                            map.setObject((Map.MyMap) _items_utenti.Get(0));
                            if (map.Get("ESITO").equals("-1")) {
                                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare " + _displayname),
                                        BA.ObjectToCharSequence(""), processBA);
                                job._release();
                                return "";
                            }
                            // Read from the switch before _updateuser, so the remote ABILITATO
                            // matches the ATTIVATO just saved locally.
                            String enabledFlag = mostCurrent._swabilitato.getChecked() ? BA.NumberToString(1)
                                    : BA.NumberToString(0);
                            _flg_modifica = false;
                            // _flg_modifica is cleared first so that list clicks work again once
                            // the list refreshes.
                            _updateuser(_id_utente);
                            // the edited user may have moved in the name order: follow it
                            _id_row = funzioni._rowbyid(mostCurrent.activityBA, _id_utente, _id_row);
                            _setinputenabled(false);
                            mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
                            _attiva_bottoni(true);
                            mostCurrent._ulv.RefreshContent();
                            String userId = BA.NumberToString(_id_utente);
                            // For example, an enabled user 12 in company 3 gives UPDATE
                            // utenti_aziende set ABILITATO= 1 where ID_UTENTE= 12 and ID_AZIENDA=
                            // 3.
                            sqlQuery = " UPDATE utenti_aziende set ABILITATO= " + enabledFlag + " where ID_UTENTE= " + userId
                                    + " and ID_AZIENDA= " + BA.NumberToString(main._id_azienda);
                            _execute_remote_query(main._page_write, sqlQuery, "abilitautente");
                            break;
                        }
                    case 4:
                        // abilitautente is the end of the Varia chain and only logs.
                        Common.LogImpl("157999491", "Abilita utente", 0);
                        break;
                    case 5:
                        {
                            funzioni._dismissprogressdialog(mostCurrent.activityBA);
                            // verificaesistenza: an empty array means no user has that username,
                            // and the remote INSERT is posted as nuovoutente. Any row found means
                            // the name is taken.
                            if (_items_utenti.getSize() <= 0 && !result.equals("query ko")) {
                                String sex = mostCurrent._swuomodonna.getChecked() ? "M" : "F";
                                String enabledFlag = mostCurrent._swabilitato.getChecked()
                                        ? BA.NumberToString(1) : BA.NumberToString(0);
                                // Fields are quoted with sqlText in the same column order as the
                                // header, and ATTIVATO is placed unquoted as 1 or 0.
                                sqlQuery = "INSERT INTO utenti (USERNAME,PASSWORD,COGNOME,NOME,INDIRIZZO,LOCALITA,CAP,PROVINCIA,CELLULARE,EMAIL,SESSO,ATTIVATO) values ('";
                                sqlQuery = sqlQuery + sqlText(mostCurrent._edtnomeutente.getText()) + "','"
                                        + sqlText(mostCurrent._edtpassword.getText()) + "','"
                                        + sqlText(mostCurrent._edtcognome.getText()) + "','"
                                        + sqlText(mostCurrent._edtnome.getText()) + "','"
                                        + sqlText(mostCurrent._edtvia.getText()) + "', '"
                                        + sqlText(mostCurrent._edtcitta.getText()) + "','"
                                        + sqlText(mostCurrent._edtcap.getText()) + "','"
                                        + sqlText(mostCurrent._edtpv.getText()) + "', '"
                                        + sqlText(mostCurrent._edtcellulare.getText()) + "', '"
                                        + sqlText(mostCurrent._edtemail.getText()) + "','" + sex + "'," + enabledFlag
                                        + ")";
                                _execute_remote_query(main._page_write, sqlQuery, "nuovoutente");
                                break;
                            }
                            // Shown when the username already exists. The form stays in new-user
                            // mode so the name can be changed.
                            funzioni._messaggio_errore(mostCurrent.activityBA, "Utente gi\u00e0 presente", "Verificare");
                            job._release();
                            return "";
                        }
                    case 6:
                        {
                            // nuovoutente: ESITO of the first element is taken as the new user's
                            // ID, and -1 stops the chain with an error.
                            if (_items_utenti.getSize() > 0) {
                                map.setObject((Map.MyMap) _items_utenti.Get(0));
                                esito = (int) BA.ObjectToNumber(map.Get("ESITO"));
                                if (esito == -1) {
                                    funzioni._messaggio_errore(mostCurrent.activityBA,
                                            "Errore inserimento nuovo utente.", "Verificare");
                                    job._release();
                                    return "";
                                }
                            }
                            // Links the new user to the current company as enabled. For example,
                            // ESITO 42 and company 3 give values( 42,3,1).
                            sqlQuery = "INSERT INTO utenti_aziende (ID_UTENTE,ID_AZIENDA,ABILITATO) values( ";
                            sqlQuery = sqlQuery + BA.NumberToString(esito) + "," + BA.NumberToString(main._id_azienda) + ",1)";
                            _execute_remote_query(main._page_write, sqlQuery, "NuovoUtenteAzienda");
                            break;
                        }
                    case 7:
                        {
                            // NuovoUtenteAzienda: an ESITO of -1 only shows an error, and the
                            // screen leaves new-user mode either way.
                            if (_items_utenti.getSize() > 0 || result.equals("query ko")) {
                                map.setObject((Map.MyMap) _items_utenti.Get(0));
                                if ((int) BA.ObjectToNumber(map.Get("ESITO")) == -1) {
                                    funzioni._messaggio_errore(mostCurrent.activityBA,
                                            "Errore inserimento nuovo utente, in aziende.", "Verificare");
                                }
                            }
                            // After the chain ends, the list is cleared and reloaded from the
                            // server, which runs leggiutenti again.
                            _flg_nuovoarticolo = false;
                            _setinputenabled(false);
                            _attiva_bottoni(true);
                            mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
                            mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
                            _loadusers();
                            break;
                        }
                    default:
                        break;
                }
            } else {
                // Failed job or connection_ko: the dialog is closed and a read error is shown.
                funzioni._dismissprogressdialog(mostCurrent.activityBA);
                funzioni._messaggio_errore(mostCurrent.activityBA, "Errore lettura " + _displayname + " !", "Verificare");
            }
            // Runs after every case that breaks, so each chain step closes the progress dialog and
            // releases its job here.
            funzioni._dismissprogressdialog(mostCurrent.activityBA);
            job._release();
        }
        return "";
    }

    public static String _showrecord(int position) throws Exception {
        // Row position and ID are recorded together, so later delete and update calls target the
        // user on display.
        main._cursorone.setPosition(position);
        _id_sqlite = position;
        _id_row = position;
        _id_utente = main._cursorone.GetInt("ID");
        mostCurrent._edtcap.setText(BA.ObjectToCharSequence(main._cursorone.GetString("CAP")));
        mostCurrent._edtcellulare.setText(BA.ObjectToCharSequence(main._cursorone.GetString("CELLULARE")));
        mostCurrent._edtcitta.setText(BA.ObjectToCharSequence(main._cursorone.GetString("LOCALITA")));
        mostCurrent._edtcognome.setText(BA.ObjectToCharSequence(main._cursorone.GetString("COGNOME")));
        mostCurrent._edtemail.setText(BA.ObjectToCharSequence(main._cursorone.GetString("EMAIL")));
        mostCurrent._edtnome.setText(BA.ObjectToCharSequence(main._cursorone.GetString("NOME")));
        mostCurrent._edtnomeutente.setText(BA.ObjectToCharSequence(main._cursorone.GetString("USERNAME")));
        mostCurrent._edtpassword.setText(BA.ObjectToCharSequence(main._cursorone.GetString("PASSWORD")));
        mostCurrent._edtpv.setText(BA.ObjectToCharSequence(main._cursorone.GetString("PROVINCIA")));
        mostCurrent._edtvia.setText(BA.ObjectToCharSequence(main._cursorone.GetString("INDIRIZZO")));
        // Both switches are cleared first and then set only for SESSO M and ATTIVATO 1. Any other
        // value, such as F or 0, leaves them unchecked.
        mostCurrent._swuomodonna.setChecked(false);
        mostCurrent._swabilitato.setChecked(false);
        if (main._cursorone.GetString("SESSO").equals("M")) {
            mostCurrent._swuomodonna.setChecked(true);
        }
        if (main._cursorone.GetString("ATTIVATO").equals(BA.NumberToString(1))) {
            mostCurrent._swabilitato.setChecked(true);
        }
        return "";
    }

    public static String _loadusers() throws Exception {
        // The progress dialog stays open until _jobdone or _read_data closes it.
        funzioni._showprogressdialog(mostCurrent.activityBA, "Caricamento dati.", "Attendere prego...");
        // Selects only users linked to main._par_id_azienda through utenti_aziende. The reply goes
        // to the leggiutenti case.
        _execute_remote_query(main._page_read,
                "SELECT a.*,b.id_utente as id_utente,b.abilitato FROM utenti as a inner join utenti_aziende as b on a.id=b.id_utente  WHERE b.ID_AZIENDA = "
                + main._par_id_azienda, "leggiutenti");
        return "";
    }

    public static String _nuovoarticolo(int newArticolo) throws Exception {
        // Enters new-user mode like the Nuovo button, but without changing page or opening the
        // keyboard.
        _clearform();
        _setinputenabled(true);
        _attiva_bottoni(false);
        _flg_nuovoarticolo = true;
        return "";
    }

    public static String _process_globals() throws Exception {
        // _nb_col must be set here before _globals divides by it. 1 gives a single full-width
        // column.
        sqlQuery = "";
        _items_utenti = new List();
        _nb_col = 1;
        return "";
    }

    public static String _read_data() throws Exception {
        // The list is emptied before the cursor is reloaded, so old items never point at rows of
        // the new cursor.
        mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
        // Sorted by surname and name, the same order as _deleteuser, _insertuser and _updateuser,
        // so list positions stay valid after those reloads.
        main._cursorone.setObject(main._sqlconnection.ExecQuery("SELECT * FROM UTENTI ORDER BY COGNOME,NOME"));
        if (main._cursorone.getRowCount() != 0) {
            int lastRow = main._cursorone.getRowCount() - 1;
            loopIndex = 0;
            while (loopIndex <= lastRow) {
                main._cursorone.setPosition(loopIndex);
                // The row index is the item ID, and the content filler later reads the cursor at
                // that position.
                mostCurrent._ulv.AddItem("ROW", loopIndex);
                loopIndex++;
            }
            // The dialog is closed and the first record shown only when rows exist. With an empty
            // table the dialog is closed after the switch in _jobdone.
            funzioni._dismissprogressdialog(mostCurrent.activityBA);
            _showrecord(0);
        }
        return "";
    }

    public static String _ulv_cellclick(long itemId, byte cellIndex, int position, PanelWrapper cellPanel) throws Exception {
        // Clicks are ignored while editing. Otherwise the clicked row becomes the selection and is
        // copied into the form, with the same mapping as _showrecord.
        if (!_flg_modifica) {
            _id_row = position;
            main._cursorone.setPosition(position);
            _id_utente = main._cursorone.GetInt("ID");
            Common.LogImpl("157802757", "click :" + BA.NumberToString(_id_utente), 0);
            mostCurrent._edtcap.setText(BA.ObjectToCharSequence(main._cursorone.GetString("CAP")));
            mostCurrent._edtcellulare.setText(BA.ObjectToCharSequence(main._cursorone.GetString("CELLULARE")));
            mostCurrent._edtcitta.setText(BA.ObjectToCharSequence(main._cursorone.GetString("LOCALITA")));
            mostCurrent._edtcognome.setText(BA.ObjectToCharSequence(main._cursorone.GetString("COGNOME")));
            mostCurrent._edtemail.setText(BA.ObjectToCharSequence(main._cursorone.GetString("EMAIL")));
            mostCurrent._edtnome.setText(BA.ObjectToCharSequence(main._cursorone.GetString("NOME")));
            mostCurrent._edtnomeutente.setText(BA.ObjectToCharSequence(main._cursorone.GetString("USERNAME")));
            mostCurrent._edtpassword.setText(BA.ObjectToCharSequence(main._cursorone.GetString("PASSWORD")));
            mostCurrent._edtpv.setText(BA.ObjectToCharSequence(main._cursorone.GetString("PROVINCIA")));
            mostCurrent._edtvia.setText(BA.ObjectToCharSequence(main._cursorone.GetString("INDIRIZZO")));
            mostCurrent._swuomodonna.setChecked(false);
            mostCurrent._swabilitato.setChecked(false);
            if (main._cursorone.GetString("SESSO").equals("M")) {
                mostCurrent._swuomodonna.setChecked(true);
            }
            if (main._cursorone.GetString("ATTIVATO").equals(BA.NumberToString(1))) {
                mostCurrent._swabilitato.setChecked(true);
            }
        }
        return "";
    }

    public static String _updateuser(long id) throws Exception {
        String sex = mostCurrent._swuomodonna.getChecked() ? "M" : "F";
        String enabledFlag = mostCurrent._swabilitato.getChecked() ? BA.NumberToString(1) : BA.NumberToString(0);
        sqlQuery = "UPDATE " + _tablename;
        // The placeholder order here differs from the INSERT: EMAIL comes before CELLULARE, and
        // args below follow that same order.
        sqlQuery = sqlQuery + "  set USERNAME  =?";
        sqlQuery = sqlQuery + ", PASSWORD =?";
        sqlQuery = sqlQuery + ", COGNOME =?";
        sqlQuery = sqlQuery + ", NOME =?";
        sqlQuery = sqlQuery + ", INDIRIZZO =?";
        sqlQuery = sqlQuery + ", LOCALITA =?";
        sqlQuery = sqlQuery + ", CAP =?";
        sqlQuery = sqlQuery + ", PROVINCIA =?";
        sqlQuery = sqlQuery + ", EMAIL =?";
        sqlQuery = sqlQuery + ", CELLULARE =?";
        sqlQuery = sqlQuery + ", SESSO =?";
        // ATTIVATO is placed as literal 1 or 0 and the ID as a number, so only eleven values are
        // bound.
        sqlQuery = sqlQuery + ", ATTIVATO =" + enabledFlag;
        sqlQuery = sqlQuery + " where ID=" + BA.NumberToString(id);
        List args = new List();
        args.Initialize();
        // These eleven values must follow the placeholders above one to one.
        args.Add(mostCurrent._edtnomeutente.getText());
        args.Add(mostCurrent._edtpassword.getText());
        args.Add(mostCurrent._edtcognome.getText());
        args.Add(mostCurrent._edtnome.getText());
        args.Add(mostCurrent._edtvia.getText());
        args.Add(mostCurrent._edtcitta.getText());
        args.Add(mostCurrent._edtcap.getText());
        args.Add(mostCurrent._edtpv.getText());
        args.Add(mostCurrent._edtemail.getText());
        args.Add(mostCurrent._edtcellulare.getText());
        args.Add(sex);
        main._sqlconnection.ExecNonQuery2(sqlQuery, args);
        // Reloads the sorted cursor because an edited surname can move the user to another row.
        main._cursorone.setObject(main._sqlconnection.ExecQuery("SELECT * FROM " + _tablename + " ORDER BY COGNOME,NOME"));
        Common.LogImpl("158130461", BA.NumberToString(main._cursorone.getRowCount()), 0);
        return "";
    }

    public static String _variaarticolo(long position) throws Exception {
        // Shows the given row read-only, in browse mode.
        _showrecord((int) position);
        _setinputenabled(false);
        _attiva_bottoni(true);
        return "";
    }

    public static String _vp_pagechanged(int position) throws Exception {
        // Stores the current tab page index, 0 for Anagrafica and 1 for Accesso.
        _pagina_position = position;
        return "";
    }

    public static String _vp_pagecreated(int position, Object view) throws Exception {
        return "";
    }

    public static String _vp_pagedestroyed(int position, Object view) throws Exception {
        return "";
    }

    public static String _vp_pagescrolled(int position, float positionOffset, int positionOffsetPixels) throws Exception {
        return "";
    }

    public static String _vp_pagescrollstatechanged(int state) throws Exception {
        return "";
    }

    /**
     * Deferred resume step, posted from onResume once the activity context exists.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            gestioneutentinew mostCurrent = gestioneutentinew.mostCurrent;
            // Runs only when the posted activity is still the current one, since another instance
            // may have taken over before the post ran.
            if (mostCurrent != null && mostCurrent == activity.get()) {
                gestioneutentinew.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (gestioneutentinew) Resume **");
                if (mostCurrent == gestioneutentinew.mostCurrent) {
                    gestioneutentinew.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Runs the activity_keypress handler either at once or posted later, as onKeyDown does for
     * Back on API 18 and above.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            // A false result means not handled, and Back then finishes the activity. A null or
            // true result counts as handled.
            Boolean result = (Boolean) gestioneutentinew.processBA.raiseEvent2(gestioneutentinew.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    gestioneutentinew.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Forwards a menu click to the event named at menu creation, with the item title as the
     * sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Always returns true, so Android performs no other handling for the click.
            gestioneutentinew.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a width, then runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when the first layout has already run or when no instance is current, for
            // example after a pause.
            if (!gestioneutentinew.afterFirstLayout && gestioneutentinew.mostCurrent != null) {
                // A width of 0 means the layout has not been measured yet, so the poll is
                // scheduled again.
                if (gestioneutentinew.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixes the root layout's parameters at the measured size before the layouts
                    // load into it.
                    gestioneutentinew.mostCurrent.layout.getLayoutParams().height = gestioneutentinew.mostCurrent.layout.getHeight();
                    gestioneutentinew.mostCurrent.layout.getLayoutParams().width = gestioneutentinew.mostCurrent.layout.getWidth();
                    gestioneutentinew.afterFirstLayout = true;
                    // The flag is set before the call, so a poll still pending cannot run
                    // afterFirstLayout a second time.
                    gestioneutentinew.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
