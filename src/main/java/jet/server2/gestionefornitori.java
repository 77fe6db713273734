/*
 * Keeps a list of suppliers for the current company and lets the user browse, add, edit and delete
 * them in a three-tab form next to a one-column list. Rows come from a remote page through HTTP
 * jobs; _jobdone copies them into a local SQLite table via main's connection and cursor, and the
 * list and form are then filled from that cursor. Every write goes to the server first, and
 * _jobdone acts on the server's ESITO reply. A confirmed delete or update is then repeated
 * locally, while a confirmed insert reloads the whole table from the server. Static state ties the
 * steps together: the cursor in main, _id_row (position in description order), _id_fornitore (the
 * record's ID column) and the mode flags _flg_nuovoarticolo and _flg_modifica. The lifecycle code
 * keeps a single live instance in mostCurrent and waits for the first layout pass before it raises
 * the create and resume events.
 */
package jet.server2;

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
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class gestionefornitori extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground. onCreate and onResume set it and onPause clears it. The
	 * static subs below reach every view through it, so they assume a live, created instance.
	 */
	public static gestionefornitori mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout more than once. onCreate resets it for
	 * each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed on as the
	 * FirstTime argument and then set to false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Runtime context shared by the whole process. The first onCreate builds it and loads the sub
	 * table, and later instances reuse it. All events are raised through it.
	 */
	public static BA processBA;
	/**
	 * Context for this instance, built in afterFirstLayout. It stays null until then, and onResume
	 * checks for that before posting a resume message.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	/**
	 * Read in onCreate, together with includeTitle, to request full screen and no title bar before
	 * setContentView.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it, so two instances never stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of the activity_keypress lookup. Null means it has not been checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Buffer for SQL text, shared by every builder below. Each builder overwrites it, so it only
     * ever holds the last statement built.
     */
    public static String _sqlquery="";
    /**
     * JSON array of row maps from the last leggi_tabella reply, one map per supplier.
     */
    public static anywheresoftware.b4a.objects.collections.List _items_fornitori =null;
    /**
     * Number of list columns, set to 1 in _process_globals. _globals divides the width by it and
     * sizes _columnwidths with it, so it must be set before _globals runs.
     */
    public static int _nb_col=0 ;
    /**
     * Full screen width divided by _nb_col. For example, a 720-pixel width with one column gives
     * 720.0.
     */
    public static float _columnwidth =0.0f;
    public static int _rowheight=0 ;
    /**
     * One width per list column, each the truncated _columnwidth. It is passed to AddRowLayout in
     * _activity_create.
     */
    public static int[] _columnwidths=null;
    // shared loop counter used by the row/column loops
    public static int _loopindex=0;
    public static int  _borderwidth = 0;
    /**
     * True from a Nuovo click until a confirmed insert or a cancel. While it is set, Save builds
     * an INSERT instead of an UPDATE.
     */
    public static boolean _flg_nuovoarticolo =false;
    /**
     * True while an existing record is being edited. _ulv_cellclick ignores list clicks while it
     * is set, so the typed values are not overwritten.
     */
    public static boolean _flg_modifica=false ;
    public static int _id_sqlite =0 ;
    public static int _id_modificato =0 ;
    /**
     * ID column of the record shown in the form. It goes into the WHERE clause of the remote and
     * the local delete and update.
     */
    public static int _id_fornitore =0 ;
    /**
     * Zero-based position of the shown record in the cursor and the list, in DESCRIZIONE order. It
     * can differ from _id_fornitore.
     */
    public static int _id_row=0 ;
    /**
     * Set to "fornitori" in _activity_create and put into every SQL text. It is empty until then,
     * so no query may run earlier.
     */
    public static String _tablename="";
    public static String _displayname="";
    /**
     * Index of the visible tab. _vp_pagechanged keeps it up to date.
     */
    public static int _pagina_position=0 ;
    // 1 when orders are sent automatically to the supplier, otherwise 0
    public static int _autoorderflag=0;

public anywheresoftware.b4a.keywords.Common __c = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _ulv = null;
public flm.b4a.betterdialogs.BetterDialogs _dialogs = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_back = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_aggiungi = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnllista = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_uscita = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_nuovo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_modifica = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancella = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_save = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_keyboard = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancella_descrizione = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancella_codice = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_annulla = null;
public de.amberhome.viewpager.AHViewPager _vp = null;
public de.amberhome.viewpager.AHPageContainer _pagecontainer = null;
public de.amberhome.objects.TabLayoutWrapper _tablayout = null;
public de.amberhome.objects.appcompat.ACToolbarLightWrapper _toolbar = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_codice = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_descrizione = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_cap = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_citta = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_pv = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_via = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_cellulare = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_email1 = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_email2 = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_emailprinc = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_fax = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_telefono = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_agente1 = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_agente2 = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_cellagent1 = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_cellagent2 = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_emailagente1 = null;
public de.amberhome.objects.FloatlabelEditTextWrapper _edt_emailagente2 = null;
public de.amberhome.objects.appcompat.ACCheckBoxWrapper _chb_ordineautomatico = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public adr.stringfunctions.stringfunctions _stringfunctions = null;
/**
 * Source of the shared SQLite connection (_sqlconnection), the shared cursor (_cursorone), the
 * read and write page addresses and the company ID used below.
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
public jet.server2.gestionegruppi _gestionegruppi = null;
public jet.server2.gestioneqrcode _gestioneqrcode = null;
public jet.server2.gestioneutentinew _gestioneutentinew = null;
public jet.server2.ordininew _ordininew = null;
public jet.server2.paycash _paycash = null;
public jet.server2.recuperopassword _recuperopassword = null;
public jet.server2.starter _starter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first instance in the process builds processBA. The screen density is stored
        // for later dip-to-pixel conversions.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.gestionefornitori");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (gestionefornitori).");
                p.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        if (!includeTitle) {
            this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Clears the shared reference to the old activity context until afterFirstLayout installs
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The layout poll is only scheduled here, after 5 ms, when the starter helper returns
        // true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
            BA.handler.postDelayed(waitForLayout, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width. It then fixes the layout
     * parameters to the measured pixel size and calls afterFirstLayout once, so layouts load
     * against real dimensions.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            // A paused instance has cleared mostCurrent, so there is nothing to lay out.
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
     * Builds the activity context and raises globals, activity_create and then activity_resume in
     * that order. Each step depends on the one before it: activity_create uses widths computed in
     * _globals.
     */
    private void afterFirstLayout() {
        // A newer instance has taken over since the poll started, so this one does nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.gestionefornitori");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view ID numbering so the views of this layout get IDs from zero.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Debug shell mode needs extra SHELL and CREATE events before the normal flow, and the
        // activity wrapper rebuilt.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.gestionefornitori", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must come before the activity globals, and both before activity_create.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (gestionefornitori) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have finished this instance or let another replace it, in which case
        // no resume is raised.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (gestionefornitori) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so menu items added during create are
        // shown on API 11 and above.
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
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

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
                        // 1 = show as action if room
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clicks raise "<eventName>_click" in lower case, with the item title as the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick and consumes the selection. Other
        // items go to the default handling.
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
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Forwards a menu click to the event named when the item was added. It always reports the
     * click as handled.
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
     * Class used as the event target when an httpjob is started in _execute_remote_query, so
     * replies arrive in this class's _jobdone.
     */
    public static Class<?> getObject() {
        return gestionefornitori.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // The handler lookup is done once and cached in onKeySubExist.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                // back key is raised asynchronously on newer devices
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys are handled at once. The key is consumed only when the handler
                // returns true or nothing.
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raises activity_keypress. A result of null or true consumes the key. A false result for the
     * back key finishes the activity here, because the default handling has already been skipped.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so later getIntent calls return it instead of the one that
        // started the activity.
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
        // The UserClosed value is whether the activity is finishing, which is also passed on to
        // activity_pause.
        BA.LogInfo("** Activity (gestionefornitori) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // With mostCurrent cleared, delayed runnables such as ResumeMessage and WaitForLayout see
        // no live instance and stop.
        mostCurrent = null;
        // An instance paused without finishing is remembered, so the next onCreate can finish it.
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
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Raises activity_resume only if the instance that posted it is still current. The check is
     * repeated after unpausing, since that step can change mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            gestionefornitori mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (gestionefornitori) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the runtime, which delivers it to the caller that started the
        // request, and then runs the hook.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals to rebuild the view wrappers and list sizing
     * for this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

/**
 * Runs main's process globals through reflection, using the package name. Any failure is rethrown
 * unchecked, which stops the creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * Switches the form between edit mode (true) and read-only (false). The code field stays disabled
 * in both branches, so the user never types it: _nextcode or the stored record fills it. The
 * returned empty string carries no meaning.
 */
public static String  _setinputenabled(boolean _b) throws Exception{
if (_b==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._edt_codice.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_descrizione.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_cap.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_citta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_pv.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_via.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_cellulare.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_email1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_emailprinc.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_fax.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_telefono.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_agente1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_agente2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_cellagent1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_cellagent2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_emailagente1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edt_emailagente2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chb_ordineautomatico.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._edt_codice.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_descrizione.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_cap.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_citta.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_pv.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_via.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_cellulare.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_email1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_emailprinc.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_fax.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_telefono.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_agente1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_agente2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_cellagent1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_cellagent2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_emailagente1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edt_emailagente2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chb_ordineautomatico.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Builds the screen: the main layout, three tab pages (Anagrafica, Recapiti, Agente) in a pager
 * linked to the tab bar, and the list. It starts in read-only browse mode and then requests the
 * rows from the server. _rowheight, _nb_col and _columnwidths must already be set by the globals.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
de.amberhome.objects.appcompat.AppCompatBase _acbase = null;
anywheresoftware.b4a.objects.PanelWrapper _p1 = null;
anywheresoftware.b4a.objects.PanelWrapper _p2 = null;
anywheresoftware.b4a.objects.PanelWrapper _p3 = null;
mostCurrent._activity.LoadLayout("Gest_Fornitori",mostCurrent.activityBA);
mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
_p1 = new anywheresoftware.b4a.objects.PanelWrapper();
_p1.Initialize(mostCurrent.activityBA,"");
_p1.setTag((Object)("tab_fornitori1"));
_p1.LoadLayout("tab_fornitori1",mostCurrent.activityBA);
mostCurrent._pagecontainer.AddPage((android.view.View)(_p1.getObject()),"Anagrafica");
_p2 = new anywheresoftware.b4a.objects.PanelWrapper();
_p2.Initialize(mostCurrent.activityBA,"");
_p2.LoadLayout("tab_fornitori2",mostCurrent.activityBA);
_p2.setTag((Object)("indirizzo"));
mostCurrent._pagecontainer.AddPage((android.view.View)(_p2.getObject()),"Recapiti");
_p3 = new anywheresoftware.b4a.objects.PanelWrapper();
_p3.Initialize(mostCurrent.activityBA,"");
_p3.LoadLayout("tab_fornitori3",mostCurrent.activityBA);
_p3.setTag((Object)("Agenti"));
mostCurrent._pagecontainer.AddPage((android.view.View)(_p3.getObject()),"Agente");
// Pages must be added to the container before it is attached to the pager. The tab bar is then
// linked to the pager.
mostCurrent._vp.setPageContainer(mostCurrent._pagecontainer);
_acbase = new de.amberhome.objects.appcompat.AppCompatBase();
mostCurrent._tablayout.setColor(_acbase.GetThemeAttribute(mostCurrent.activityBA,"colorPrimary"));
mostCurrent._tablayout.SetViewPager(mostCurrent._vp.getObject());
mostCurrent._ime.Initialize("IME");
_setinputenabled(anywheresoftware.b4a.keywords.Common.False);
_attiva_bottoni(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_uscita.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ulv.Initialize(mostCurrent.activityBA,(byte) (0),(int) (0),"","ULV");
mostCurrent._ulv.FastScroller(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ulv.setDividerHeight((int) (4));
mostCurrent._ulv.setSelectionMode((int) (1));
mostCurrent._ulv.SetLoadImageCallbacks("","Bmp_CustomLoad","","");
mostCurrent._ulv.AddRowLayout("ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",_rowheight,(byte) (_nb_col),_columnwidths,_borderwidth,Colors.Gray,anywheresoftware.b4a.keywords.Common.True);
// The list fills the list panel: the full activity width and the panel's own height.
mostCurrent._pnllista.AddView((android.view.View)(mostCurrent._ulv.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._pnllista.getHeight());
// Table and display names are set here, before _loadsuppliers, because every SQL text and message
// uses them.
mostCurrent._tablename = "fornitori";
mostCurrent._displayname = "Fornitori";
_pagina_position = (int) (1);
// Asynchronous. The list and form are filled later, when _jobdone handles the leggi_tabella reply.
_loadsuppliers();
return "";
}
/**
 * The back key hides the keyboard and finishes. Returning true consumes the key, so
 * HandleKeyDelayed does not finish a second time. For any other key it returns false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
if (true) return Common.True;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Sets button visibility for the mode. True is browse: Nuovo, Modifica, Cancella and Uscita
 * visible; Save, Annulla, the clear buttons and the keyboard button hidden. False is edit, which
 * swaps those sets. Uscita stays visible in both.
 */
public static String  _attiva_bottoni(boolean _ro) throws Exception{
if (_ro) { 
mostCurrent._btn_nuovo.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_modifica.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_save.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_annulla.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_annulla.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_cancella.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_cancella.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_uscita.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_cancella_descrizione.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_cancella_codice.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_keyboard.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btn_annulla.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_annulla.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_cancella.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_cancella.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_modifica.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_save.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_nuovo.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_uscita.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_cancella_descrizione.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_cancella_codice.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_keyboard.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Empties every form field and unchecks the automatic-order box. It is used before a new record is
 * entered.
 */
public static String  _clearform() throws Exception{
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_cap.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_citta.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_pv.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_via.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_cellulare.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_email1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_emailprinc.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_fax.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_telefono.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_agente1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_agente2.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_cellagent1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_cellagent2.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_emailagente1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_emailagente2.setText(BA.ObjectToCharSequence(""));
mostCurrent._chb_ordineautomatico.setChecked(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Leaves edit mode and puts back a stored record, discarding what was typed. For a new record it
 * shows the last row, for example row 4 of 5. For an edit it reloads _id_row. The flags are read
 * before they are reset at the end, so this order must be kept.
 */
public static String  _btn_annulla_click() throws Exception{
mostCurrent._ulv.RequestFocus();
_setinputenabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
_attiva_bottoni(anywheresoftware.b4a.keywords.Common.True);
if (_flg_nuovoarticolo==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._main._cursorone.getRowCount()>0) { 
_showrecord(mostCurrent._main._cursorone.getRowCount()-1);
 };
 };
if (_flg_nuovoarticolo==Common.False && mostCurrent._main._cursorone.getRowCount()>0) { 
_showrecord(_id_row);
 };
_flg_modifica = anywheresoftware.b4a.keywords.Common.False;
_flg_nuovoarticolo = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _btn_back_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Asks for confirmation and sends the remote delete for _id_fornitore. The local delete and the
 * list update only happen in _jobdone's Cancella branch, after the server agrees.
 */
public static String  _btn_cancella_click() throws Exception{
int _answer = 0;
// nothing left to delete
if (mostCurrent._main._cursorone.getRowCount()==0) { 
if (true) return "";};
// The cursor may have been moved by the list's row filler, so it is set back to the current row
// before the description is read for the dialog.
mostCurrent._main._cursorone.setPosition(_id_row);
_answer = 0;
_answer = mostCurrent._dialogs.MsgBox("<B>S</B>ei <B>S</B>icuro ?","Posso <TT> Cancellare "+mostCurrent._displayname+" : " +
"</TT>  <Font Color=#A5A564> <BR/> "+mostCurrent._main._cursorone.GetString("DESCRIZIONE")+"</Font>" +
" <BR/><H1> Confermi ?</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
// Only a NEGATIVE answer cancels. Any other response goes on to the delete.
if (_answer==DialogResponse.NEGATIVE) { 
 }else {
mostCurrent._sqlquery = "delete from "+mostCurrent._tablename+" where ID="+BA.NumberToString(_id_fornitore);
Common.LogImpl("147448073","cancellato id"+BA.NumberToString(_id_fornitore),0);
_execute_remote_query(mostCurrent._main._page_write,mostCurrent._sqlquery,"Cancella");
 };
return "";
}
/**
 * Empties a single field and reopens the keyboard on it. The description variant below works the
 * same way.
 */
public static String  _btn_cancella_codice_click() throws Exception{
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
mostCurrent._ime.ShowKeyboard(mostCurrent._edt_codice.getObject());
return "";
}
public static String  _btn_cancella_descrizione_click() throws Exception{
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
mostCurrent._ime.ShowKeyboard(mostCurrent._edt_descrizione.getObject());
return "";
}
public static String  _btn_gestione_click() throws Exception{
return "";
}
public static String  _btn_keyboard_click() throws Exception{
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * Enters edit mode for the record already shown. Clearing _flg_nuovoarticolo makes Save build an
 * UPDATE for _id_fornitore.
 */
public static String  _btn_modifica_click() throws Exception{
_flg_modifica = anywheresoftware.b4a.keywords.Common.True;
_setinputenabled(anywheresoftware.b4a.keywords.Common.True);
_attiva_bottoni(anywheresoftware.b4a.keywords.Common.False);
_flg_nuovoarticolo = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Prepares an empty form for a new supplier, fills the code from _nextcode, moves to the first tab
 * and opens the keyboard on the description.
 */
public static String  _btn_nuovo_click() throws Exception{
_clearform();
_setinputenabled(anywheresoftware.b4a.keywords.Common.True);
_attiva_bottoni(anywheresoftware.b4a.keywords.Common.False);
_flg_nuovoarticolo = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(_nextcode()));
mostCurrent._vp.GotoPage((int) (0),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ime.ShowKeyboard(mostCurrent._edt_descrizione.getObject());
return "";
}
/**
 * Checks that a description is present, asks for confirmation, then sends an INSERT or an UPDATE
 * depending on _flg_nuovoarticolo. Neither changes local data here: _jobdone handles the reply
 * under the job name "Nuovo" or "Varia".
 */
public static String  _btn_save_click() throws Exception{
int _answer = 0;
mostCurrent._ulv.RequestFocus();
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
// An empty description leaves the form in edit mode, with focus back on the field.
if (mostCurrent._edt_descrizione.getText().length()<1) { 
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Errore.","Inserire Descrizione");
mostCurrent._edt_descrizione.RequestFocus();
 }else {
_answer = 0;
_answer = mostCurrent._dialogs.MsgBox("<B>R</B>egistrazione "+mostCurrent._displayname,"<TT>  </TT> <Font Color=#A5A564>  </Font> <BR/><H1> Confermi ?</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_answer==DialogResponse.NEGATIVE) { 
 }else {
if (_flg_nuovoarticolo==Common.True) { 
// Values follow the column list in order. Note that TELEFONO comes before CELLULARE here. Each
// text value passes through funzioni._sql_format inside single quotes. The flag and the company ID
// from main are added unquoted.
mostCurrent._sqlquery = "INSERT INTO "+mostCurrent._tablename+" (CODICE,DESCRIZIONE,INDIRIZZO,CITTA,CAP,PV,TELEFONO,CELLULARE,FAX,EMAILAZIENDA,EMAIL1,AGENTE1,CELLAGENTE1,EMAILAGENT1,AGENTE2,CELLAGENTE2,EMAILAGENT2,INVIO_ORD_AUTOMATICO,ID_AZIENDA) values ";
mostCurrent._sqlquery = mostCurrent._sqlquery+"("+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_codice.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_descrizione.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_via.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_citta.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cap.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_pv.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_telefono.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellulare.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_fax.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailprinc.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_email1.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_agente1.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellagent1.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailagente1.getText())+"',";
mostCurrent._sqlquery = mostCurrent._sqlquery+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_agente2.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellagent2.getText())+"',"+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailagente2.getText())+"',";
mostCurrent._sqlquery = mostCurrent._sqlquery+BA.NumberToString(_autoorderflag)+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+BA.NumberToString(mostCurrent._main._id_azienda);
mostCurrent._sqlquery = mostCurrent._sqlquery+")";
_execute_remote_query(mostCurrent._main._page_write,mostCurrent._sqlquery,"Nuovo");
 }else {
// The UPDATE leaves ID_AZIENDA unchanged and only touches the row whose ID is the shown record's
// _id_fornitore.
mostCurrent._sqlquery = "UPDATE "+mostCurrent._tablename;
mostCurrent._sqlquery = mostCurrent._sqlquery+"  set CODICE  ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_codice.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", DESCRIZIONE ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_descrizione.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", INDIRIZZO ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_via.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CITTA ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_citta.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CAP ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cap.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", PV ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_pv.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CELLULARE ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellulare.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", TELEFONO ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_telefono.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", FAX ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_fax.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", EMAILAZIENDA ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailprinc.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", EMAIL1 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_email1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", AGENTE1 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_agente1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", AGENTE2 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_agente2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CELLAGENTE1 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellagent1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CELLAGENTE2 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellagent2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", EMAILAGENT1 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailagente1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", EMAILAGENT2 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailagente2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", INVIO_ORD_AUTOMATICO ="+BA.NumberToString(_autoorderflag);
mostCurrent._sqlquery = mostCurrent._sqlquery+" where ID="+BA.NumberToString(_id_fornitore);
_execute_remote_query(mostCurrent._main._page_write,mostCurrent._sqlquery,"Varia");
 };
 };
 };
return "";
}
public static String  _btn_uscita_click() throws Exception{
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
}
/**
 * Removes a supplier from the local table after the server has confirmed, then queries again in
 * DESCRIZIONE order so positions match the list. When no rows remain, it empties the form and
 * shows an "empty archive" message.
 */
public static String  _deletesupplier(long _id) throws Exception{
mostCurrent._sqlquery = "delete from "+mostCurrent._tablename+" where ID="+BA.NumberToString(_id);
mostCurrent._main._sqlconnection.ExecNonQuery(mostCurrent._sqlquery);
mostCurrent._main._cursorone.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM "+mostCurrent._tablename+" ORDER BY DESCRIZIONE")));
if (mostCurrent._main._cursorone.getRowCount()==0) { 
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_cap.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_citta.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_pv.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_via.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_cellulare.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_email1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_emailprinc.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_fax.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_telefono.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_agente1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_agente2.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_cellagent1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_cellagent2.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_emailagente1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_emailagente2.setText(BA.ObjectToCharSequence(""));
mostCurrent._chb_ordineautomatico.setChecked(Common.False);
Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"),BA.ObjectToCharSequence(""),processBA);
 };
return "";
}
/**
 * Fills one list row from the shared cursor. The row panel's first child is a panel whose first
 * two children are the code and description labels. Positions past the last row are skipped. It
 * moves the shared cursor, so other code sets the position again before reading.
 */
public static String  _cell_rowcontentfiller(long _id,String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _p,byte _columnsoffset,int _position) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
if (_position+_columnsoffset<=mostCurrent._main._cursorone.getRowCount()-1) { 
_p1 = new anywheresoftware.b4a.objects.PanelWrapper();
_p1.setObject((ViewGroup)(_p.GetView((int) (0)).getObject()));
mostCurrent._main._cursorone.setPosition(_position+_columnsoffset);
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((TextView)(_p1.GetView((int) (0)).getObject()));
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl1.setObject((TextView)(_p1.GetView((int) (1)).getObject()));
_lbl.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
_lbl1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("DESCRIZIONE")));
 };
return "";
}
/**
 * Every row panel gets the Cell_Fornitori layout. _cell_rowcontentfiller depends on the view tree
 * it creates.
 */
public static String  _cell_rowlayoutcreator(String _style,anywheresoftware.b4a.objects.PanelWrapper _p,byte _columns) throws Exception{
_p.LoadLayout("Cell_Fornitori",mostCurrent.activityBA);
return "";
}
/**
 * Maps the checkbox state to _autoorderflag (0 or 1), which the INSERT and UPDATE builders write
 * to INVIO_ORD_AUTOMATICO.
 */
public static String  _chb_ordineautomatico_checkedchange(boolean _checked) throws Exception{
_autoorderflag = (int) (0);
if (_checked) { 
_autoorderflag = (int) (1);
 };
return "";
}
/**
 * Posts the SQL text as the request body to the given page and returns at once. The job name
 * decides which branch of _jobdone handles the reply.
 */
public static String  _execute_remote_query(String _page,String _sqlquery,String _jobname) throws Exception{
jet.server2.httpjob _j = null;
_j = new jet.server2.httpjob();
_j._initialize(processBA,_jobname,gestionefornitori.getObject());
_j._poststring(_page,_sqlquery);
return "";
}
/**
 * Rebuilds this instance's view wrappers and state each time the activity is created. It also
 * works out list sizing: with one column and a 720-pixel width, _columnwidth is 720.0 and
 * _columnwidths is {720}. Mode flags and record IDs go back to zero.
 */
public static String  _globals() throws Exception{
mostCurrent._ulv = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
mostCurrent._dialogs = new flm.b4a.betterdialogs.BetterDialogs();
mostCurrent._btn_back = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_aggiungi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnllista = new anywheresoftware.b4a.objects.PanelWrapper();
_columnwidth = (float) ((double) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA))/_nb_col);
_rowheight = Common.DipToCurrent((int) (50));
_columnwidths = new int[_nb_col];
;
{
final int step15 = 1;
final int limit15 = (int) (_nb_col-1);
for (_loopindex = (int) (0) ; (step15 > 0 && _loopindex <= limit15) || (step15 < 0 && _loopindex >= limit15); _loopindex = ((int)(0 + _loopindex + step15))) {
_columnwidths[_loopindex] = (int) (_columnwidth);
 }
};
_borderwidth = Common.DipToCurrent((int) (1));
mostCurrent._btn_uscita = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_nuovo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_modifica = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_cancella = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_save = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_keyboard = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_cancella_descrizione = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_cancella_codice = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_annulla = new anywheresoftware.b4a.objects.ButtonWrapper();
_flg_nuovoarticolo = Common.False;
_flg_modifica = Common.False;
_id_sqlite = (int) (0);
_id_modificato = 0;
_id_fornitore = 0;
_id_row = 0;
mostCurrent._vp = new de.amberhome.viewpager.AHViewPager();
mostCurrent._pagecontainer = new de.amberhome.viewpager.AHPageContainer();
mostCurrent._tablayout = new de.amberhome.objects.TabLayoutWrapper();
mostCurrent._toolbar = new de.amberhome.objects.appcompat.ACToolbarLightWrapper();
mostCurrent._tablename = "";
mostCurrent._displayname = "";
mostCurrent._edt_codice = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_descrizione = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_cap = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_citta = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_pv = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_via = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_cellulare = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_email1 = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_email2 = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_emailprinc = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_fax = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_telefono = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_agente1 = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_agente2 = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_cellagent1 = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_cellagent2 = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_emailagente1 = new de.amberhome.objects.FloatlabelEditTextWrapper();
mostCurrent._edt_emailagente2 = new de.amberhome.objects.FloatlabelEditTextWrapper();
_pagina_position = (int) (0);
mostCurrent._chb_ordineautomatico = new de.amberhome.objects.appcompat.ACCheckBoxWrapper();
_autoorderflag = 0;
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._stringfunctions = new adr.stringfunctions.stringfunctions();
return "";
}
/**
 * Inserts the form's values into the local table and returns the new row ID as text. The same
 * column order as the remote INSERT is not used: CELLULARE comes before TELEFONO here, and no
 * company ID is written.
 */
public static String  _insertsupplier(long _id) throws Exception{
int _lastid = 0;
mostCurrent._sqlquery = "Insert into "+mostCurrent._tablename+" (CODICE,DESCRIZIONE,INDIRIZZO,CITTA,CAP,PV,CELLULARE,TELEFONO,FAX,EMAILAZIENDA,EMAIL1,AGENTE1,CELLAGENTE1,EMAILAGENT1,AGENTE2,CELLAGENTE2,EMAILAGENT2,INVIO_ORD_AUTOMATICO) values ";
mostCurrent._sqlquery = mostCurrent._sqlquery+"( ";
mostCurrent._sqlquery = mostCurrent._sqlquery+" '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_codice.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_descrizione.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_via.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_citta.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cap.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_pv.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellulare.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_telefono.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_fax.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailprinc.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_email1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_agente1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellagent1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailagente1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_agente2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellagent2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", '"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailagente2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+",  "+BA.NumberToString(_autoorderflag);
mostCurrent._sqlquery = mostCurrent._sqlquery+") ";
mostCurrent._main._sqlconnection.ExecNonQuery(mostCurrent._sqlquery);
// The FROM clause yields one row per table row, all with the same last ID. The single-result call
// takes the first, which comes back as text and is parsed through a double.
_lastid = (int)(Double.parseDouble(mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT last_insert_rowid() FROM "+mostCurrent._tablename)));
mostCurrent._main._cursorone.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM "+mostCurrent._tablename+" ORDER BY DESCRIZIONE")));
if (true) return BA.NumberToString(_lastid);
return "";
}
/**
 * Handles every server reply. The body is read only on success. Any "connection_ko" in it marks
 * the job failed, and an exact "query_ko" goes to the error message. Otherwise the JSON is parsed
 * and the job name picks the branch: table reload, delete, insert or update.
 */
public static String  _jobdone(jet.server2.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.collections.Map _row = null;
String _esito_read = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _esito_cancella = null;
anywheresoftware.b4a.objects.collections.List _esito1 = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m1 = null;
int _esito = 0;
int _id_sqlite_bk = 0;
_row = new anywheresoftware.b4a.objects.collections.Map();
_esito_read = "";
if (_job._success) {
_esito_read = _job._getstring();
 };
_m1 = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_m1 = Regex.Matcher("connection_ko",_esito_read);
if (_m1.Find()) { 
_job._success = false;
 };
// A body that is not "query_ko" but still failed (for example, no connection) also ends in the
// error branch further down.
if ((_esito_read.equals("query_ko")) == false) { 
if (_job._success) { 
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_row = new anywheresoftware.b4a.objects.collections.Map();
_parser.Initialize(_esito_read);
Common.LogImpl("148300054","Job.JobName = "+_job._jobname,0);
switch (BA.switchObjectToInt(_job._jobname,"leggi_tabella","Cancella","Nuovo","Varia")) {
case 0: {
// replaces the local copy of the table with the rows read from the server
_items_fornitori = _parser.NextArray();
try {
// Old local rows are deleted only when the table query returns a value, that is, when there is at
// least one row.
if (mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT * FROM "+mostCurrent._tablename)!= null) { 
mostCurrent._main._sqlconnection.ExecNonQuery("DELETE from "+mostCurrent._tablename);
 };
if (_items_fornitori.getSize()>0) { 
{
final int step44 = 1;
final int limit44 = (int) (_items_fornitori.getSize()-1);
for (_loopindex = (int) (0) ; (step44 > 0 && _loopindex <= limit44) || (step44 < 0 && _loopindex >= limit44); _loopindex = ((int)(0 + _loopindex + step44))) {
_row.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_items_fornitori.Get(_loopindex)));
mostCurrent._sqlquery = "INSERT INTO "+mostCurrent._tablename+" (ID,CODICE,DESCRIZIONE,INDIRIZZO,CITTA,CAP,PV,TELEFONO,CELLULARE,FAX,EMAILAZIENDA,EMAIL1,EMAIL2,AGENTE1,CELLAGENTE1,EMAILAGENT1,AGENTE2,CELLAGENTE2,EMAILAGENT2,INVIO_ORD_AUTOMATICO) values ";
// Each server row is inserted with its own server ID. funzioni._get_valore is called with 2 for ID
// and INVIO_ORD_AUTOMATICO and with 1 for the text columns.
mostCurrent._sqlquery = mostCurrent._sqlquery+"("+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("ID"))),(int) (2))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("CODICE"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("DESCRIZIONE"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("INDIRIZZO"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("CITTA"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("CAP"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("PV"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("TELEFONO"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("CELLULARE"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("FAX"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("EMAILAZIENDA"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("EMAIL1"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("EMAIL2"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("AGENTE1"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("CELLAGENTE1"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("EMAILAGENT1"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("AGENTE2"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("CELLAGENTE2"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("EMAILAGENT2"))),(int) (1))+",";
mostCurrent._sqlquery = mostCurrent._sqlquery+mostCurrent._funzioni._get_valore(mostCurrent.activityBA,BA.ObjectToString(_row.Get((Object)("INVIO_ORD_AUTOMATICO"))),(int) (2));
mostCurrent._sqlquery = mostCurrent._sqlquery+")";
mostCurrent._main._sqlconnection.ExecNonQuery(mostCurrent._sqlquery);
 }
};
 };
// The job is released and the list rebuilt from the fresh local table. Any failure in this block
// shows a load error instead.
_job._release();
_read_data();
 } 
       catch (Exception e53) {
			processBA.setLastException(e53);
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),BA.ObjectToCharSequence("Errore caricamento "+mostCurrent._tablename),processBA);
 };
 break; }
// Server reply to a delete. An empty array, or an ESITO equal to the string "-1", means it was
// refused, and nothing is changed. Otherwise the row is removed locally and from the list, and a
// neighbouring record is shown.
case 1: {
_esito_cancella = new anywheresoftware.b4a.objects.collections.List();
_esito_cancella = _parser.NextArray();
if (_esito_cancella.getSize()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare "+mostCurrent._displayname),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_row.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_esito_cancella.Get((int) (0))));
if ((_row.Get((Object)("ESITO"))).equals((Object)("-1"))) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare "+mostCurrent._displayname),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_esito = (int)(BA.ObjectToNumber(_row.Get((Object)("ESITO"))));
// Saves the old position before the delete. The next record in description order then moves into
// that same position.
_id_sqlite_bk = _id_row;
_deletesupplier((long) (_id_fornitore));
mostCurrent._ulv.RemoveItemAt(_id_row);
if (_id_sqlite_bk==0 && mostCurrent._main._cursorone.getRowCount()==0) { 
_job._release();
if (true) return "";
 };
if (_id_sqlite_bk==-1) { 
if (true) return "";
 };
// Clamps to the new last row. For example, deleting row 4 of 5 leaves 4 rows, so row 3 is shown.
// Deleting row 2 shows the record that moved into row 2.
if (_id_sqlite_bk>mostCurrent._main._cursorone.getRowCount()-1) { 
_id_sqlite_bk = mostCurrent._main._cursorone.getRowCount()-1;
 };
_showrecord(_id_sqlite_bk);
 break; }
// Server reply to an insert. When it is accepted, the form leaves edit mode and the table is
// reloaded from the server, so the local copy picks up the ID the server assigned.
case 2: {
_esito1 = new anywheresoftware.b4a.objects.collections.List();
_esito1 = _parser.NextArray();
if (_esito1.getSize()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inserire "+mostCurrent._displayname),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_row.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_esito1.Get((int) (0))));
if ((_row.Get((Object)("ESITO"))).equals((Object)("-1"))) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inserire "+mostCurrent._displayname),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_flg_nuovoarticolo = Common.False;
_setinputenabled(Common.False);
_attiva_bottoni(Common.True);
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
_loadsuppliers();
 break; }
// Server reply to an update. When it is accepted, the same UPDATE is applied locally. The record
// is then found again by ID, because a changed description can change its position. Finally the
// list is redrawn.
case 3: {
_esito1 = new anywheresoftware.b4a.objects.collections.List();
_esito1 = _parser.NextArray();
if (_esito1.getSize()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare "+mostCurrent._displayname),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_row.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_esito1.Get((int) (0))));
if ((_row.Get((Object)("ESITO"))).equals((Object)("-1"))) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare "+mostCurrent._displayname),BA.ObjectToCharSequence(""),processBA);
_job._release();
if (true) return "";
 };
_flg_modifica = Common.False;
_updatesupplier((long) (_id_fornitore));
// the edited supplier may have moved in the description order: follow it
_id_row = mostCurrent._funzioni._rowbyid(mostCurrent.activityBA,_id_fornitore,_id_row);
_setinputenabled(Common.False);
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
_attiva_bottoni(Common.True);
mostCurrent._ulv.RefreshContent();
 break; }
}
;
 }else {
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Errore lettura "+mostCurrent._displayname+" !","Verificare");
 };
// Reached after each handled branch, so the progress dialog is closed and the job released even
// when the branch did neither.
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
_job._release();
 }else {
mostCurrent._funzioni._dismissprogressdialog(mostCurrent.activityBA);
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Errore lettura "+mostCurrent._displayname+" !","Verificare");
_job._release();
 };
return "";
}
/**
 * Shows the record at cursor position p and makes it current by setting _id_row and _id_fornitore.
 * p must lie between 0 and the row count minus 1.
 */
public static String  _showrecord(int _p) throws Exception{
mostCurrent._main._cursorone.setPosition(_p);
_id_sqlite = _p;
_id_row = _p;
_id_fornitore = mostCurrent._main._cursorone.GetInt("ID");
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("DESCRIZIONE")));
mostCurrent._edt_cap.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CAP")));
mostCurrent._edt_citta.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CITTA")));
mostCurrent._edt_pv.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("PV")));
mostCurrent._edt_via.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("INDIRIZZO")));
mostCurrent._edt_cellulare.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLULARE")));
mostCurrent._edt_email1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAIL1")));
mostCurrent._edt_emailprinc.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAZIENDA")));
mostCurrent._edt_fax.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("FAX")));
mostCurrent._edt_telefono.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("TELEFONO")));
mostCurrent._edt_agente1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("AGENTE1")));
mostCurrent._edt_agente2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("AGENTE2")));
mostCurrent._edt_cellagent1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLAGENTE1")));
mostCurrent._edt_cellagent2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLAGENTE2")));
mostCurrent._edt_emailagente1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAGENT1")));
mostCurrent._edt_emailagente2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAGENT2")));
mostCurrent._chb_ordineautomatico.setChecked(Common.False);
// The box is checked only when the stored flag reads exactly "1". Any other value leaves it
// unchecked.
if (mostCurrent._main._cursorone.GetString("INVIO_ORD_AUTOMATICO").equals(BA.NumberToString(1))) { 
mostCurrent._chb_ordineautomatico.setChecked(Common.True);
 };
return "";
}
/**
 * Shows a progress dialog and requests, in DESCRIZIONE order, the rows whose ID_AZIENDA equals
 * main's company ID. _jobdone closes the dialog when the reply arrives.
 */
public static String  _loadsuppliers() throws Exception{
mostCurrent._funzioni._showprogressdialog(mostCurrent.activityBA,"Caricamento dati "+mostCurrent._tablename,"Attendere prego...");
_execute_remote_query(mostCurrent._main._page_read,"SELECT * FROM "+mostCurrent._tablename+" WHERE ID_AZIENDA = "+BA.NumberToString(mostCurrent._main._id_azienda)+" order BY DESCRIZIONE","leggi_tabella");
return "";
}
/**
 * Proposes the next supplier code from the local table. If there are no rows, or the highest code
 * is not a number, it gives 1. Otherwise it gives the highest code plus 1, for example 42 becomes
 * 43. The result is padded with "0" to seven characters.
 */
public static String  _nextcode() throws Exception{
String _sequence = "";
int _i = 0;
_i = (int) (1);
// max works on the stored text. Because codes are padded to the same length, text order matches
// number order.
_sequence = mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT max(CODICE) FROM "+mostCurrent._tablename);
if (_sequence== null) { 
if (true) return mostCurrent._stringfunctions._pad(BA.NumberToString(1),"0",(int) (7),Common.False);
 }else {
if (Common.IsNumber(_sequence)) { 
_i = (int) (Double.parseDouble(_sequence))+1;
 };
BA.NumberToString(_i);
if (true) return mostCurrent._stringfunctions._pad(BA.NumberToString(_i),"0",(int) (7),Common.False);
 };
return "";
}
/**
 * Puts the form into new-record mode, like a Nuovo click but without a proposed code, a tab change
 * or a keyboard.
 */
public static String  _nuovoarticolo(int _listviewarticoliposition) throws Exception{
_clearform();
_setinputenabled(Common.True);
_attiva_bottoni(Common.False);
_flg_nuovoarticolo = Common.True;
return "";
}
/**
 * Process-wide setup. It fixes the list to one column before _globals computes the widths.
 */
public static String  _process_globals() throws Exception{
mostCurrent._sqlquery = "";
_items_fornitori = new anywheresoftware.b4a.objects.collections.List();
_nb_col = (int) (1);
return "";
}
/**
 * Rebuilds the list from the local table. It queries in DESCRIZIONE order and adds one list item
 * per row, using its position as the item ID. The first row is then selected and shown. An empty
 * table only shows a message and leaves the form as it is.
 */
public static String  _read_data() throws Exception{
mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
mostCurrent._main._cursorone.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM "+mostCurrent._tablename+" ORDER BY DESCRIZIONE")));
if (mostCurrent._main._cursorone.getRowCount()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"),BA.ObjectToCharSequence(""),processBA);
 }else {
{
final int step210 = 1;
final int limit210 = (int) (mostCurrent._main._cursorone.getRowCount()-1);
for (_loopindex = (int) (0) ; (step210 > 0 && _loopindex <= limit210) || (step210 < 0 && _loopindex >= limit210); _loopindex = ((int)(0 + _loopindex + step210))) {
mostCurrent._main._cursorone.setPosition(_loopindex);
Common.LogImpl("148168969",mostCurrent._main._cursorone.GetString("DESCRIZIONE")+" "+BA.NumberToString(mostCurrent._main._cursorone.GetInt("ID")),0);
mostCurrent._ulv.AddItem("ROW",_loopindex);
 }
};
mostCurrent._ulv.SetSelected(0,Common.True);
_id_row = (int) (0);
mostCurrent._main._cursorone.setPosition((int) (0));
_id_fornitore = mostCurrent._main._cursorone.GetInt("ID");
Common.LogImpl("148168976","Read Data "+BA.NumberToString(_id_fornitore),0);
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("DESCRIZIONE")));
mostCurrent._edt_cap.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CAP")));
mostCurrent._edt_citta.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CITTA")));
mostCurrent._edt_pv.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("PV")));
mostCurrent._edt_via.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("INDIRIZZO")));
mostCurrent._edt_cellulare.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLULARE")));
mostCurrent._edt_email1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAIL1")));
mostCurrent._edt_emailprinc.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAZIENDA")));
mostCurrent._edt_fax.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("FAX")));
mostCurrent._edt_telefono.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("TELEFONO")));
mostCurrent._edt_agente1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("AGENTE1")));
mostCurrent._edt_agente2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("AGENTE2")));
mostCurrent._edt_cellagent1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLAGENTE1")));
mostCurrent._edt_cellagent2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLAGENTE2")));
mostCurrent._edt_emailagente1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAGENT1")));
mostCurrent._edt_emailagente2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAGENT2")));
mostCurrent._chb_ordineautomatico.setChecked(Common.False);
if (mostCurrent._main._cursorone.GetString("INVIO_ORD_AUTOMATICO").equals(BA.NumberToString(1))) {
mostCurrent._chb_ordineautomatico.setChecked(Common.True);
 };
 };
return "";
}
/**
 * Shows the clicked row in the form unless an edit is in progress. The click position is also the
 * cursor position, because both come from the same ordered query.
 */
public static String  _ulv_cellclick(long _itemid,byte _cellindex,int _position,anywheresoftware.b4a.objects.PanelWrapper _cell_layout) throws Exception{
if (_flg_modifica==Common.True) { 
 }else {
_id_row = _position;
mostCurrent._main._cursorone.setPosition(_id_row);
_id_fornitore = mostCurrent._main._cursorone.GetInt("ID");
Common.LogImpl("148103429","click :"+BA.NumberToString(_id_fornitore),0);
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("DESCRIZIONE")));
mostCurrent._edt_cap.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CAP")));
mostCurrent._edt_citta.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CITTA")));
mostCurrent._edt_pv.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("PV")));
mostCurrent._edt_via.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("INDIRIZZO")));
mostCurrent._edt_cellulare.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLULARE")));
mostCurrent._edt_email1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAIL1")));
mostCurrent._edt_emailprinc.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAZIENDA")));
mostCurrent._edt_fax.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("FAX")));
mostCurrent._edt_telefono.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("TELEFONO")));
mostCurrent._edt_agente1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("AGENTE1")));
mostCurrent._edt_agente2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("AGENTE2")));
mostCurrent._edt_cellagent1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLAGENTE1")));
mostCurrent._edt_cellagent2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CELLAGENTE2")));
mostCurrent._edt_emailagente1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAGENT1")));
mostCurrent._edt_emailagente2.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("EMAILAGENT2")));
mostCurrent._chb_ordineautomatico.setChecked(Common.False);
if (mostCurrent._main._cursorone.GetString("INVIO_ORD_AUTOMATICO").equals(BA.NumberToString(1))) {
mostCurrent._chb_ordineautomatico.setChecked(Common.True);
 };
 };
return "";
}
/**
 * Applies to the local table the same UPDATE that was sent to the server, for the given ID. It
 * then queries again so the cursor follows the new description order.
 */
public static String  _updatesupplier(long _id) throws Exception{
mostCurrent._sqlquery = "UPDATE "+mostCurrent._tablename;
mostCurrent._sqlquery = mostCurrent._sqlquery+"  set CODICE  ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_codice.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", DESCRIZIONE ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_descrizione.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", INDIRIZZO ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_via.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CITTA ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_citta.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CAP ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cap.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", PV ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_pv.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CELLULARE ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellulare.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", TELEFONO ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_telefono.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", FAX ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_fax.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", EMAILAZIENDA ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailprinc.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", EMAIL1 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_email1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", AGENTE1 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_agente1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", AGENTE2 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_agente2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CELLAGENTE1 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellagent1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", CELLAGENTE2 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_cellagent2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", EMAILAGENT1 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailagente1.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", EMAILAGENT2 ="+"'"+mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_emailagente2.getText())+"'";
mostCurrent._sqlquery = mostCurrent._sqlquery+", INVIO_ORD_AUTOMATICO ="+BA.NumberToString(_autoorderflag);
mostCurrent._sqlquery = mostCurrent._sqlquery+" where ID="+BA.NumberToString(_id);
mostCurrent._main._sqlconnection.ExecNonQuery(mostCurrent._sqlquery);
mostCurrent._main._cursorone.setObject((android.database.Cursor)(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM "+mostCurrent._tablename+" ORDER BY DESCRIZIONE")));
Common.LogImpl("148431128",BA.NumberToString(mostCurrent._main._cursorone.getRowCount()),0);
return "";
}
/**
 * Shows the record at the given position in read-only browse mode.
 */
public static String  _variaarticolo(long _position) throws Exception{
_showrecord((int) (_position));
_setinputenabled(Common.False);
_attiva_bottoni(Common.True);
return "";
}
/**
 * Keeps _pagina_position in step with the visible tab.
 */
public static String  _vp_pagechanged(int _position) throws Exception{
_pagina_position = _position;
return "";
}
public static String  _vp_pagecreated(int _position,Object _page) throws Exception{
return "";
}
public static String  _vp_pagedestroyed(int _position,Object _page) throws Exception{
return "";
}
public static String  _vp_pagescrolled(int _position,float _positionoffset,int _positionoffsetpixels) throws Exception{
return "";
}
public static String  _vp_pagescrollstatechanged(int _state) throws Exception{
return "";
}
}
