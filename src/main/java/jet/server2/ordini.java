/*
 * Shows the orders in the local ingresso table, except type 'C', in an UltimateListView with one
 * section per order number: a header with order and customer data, one row per article line, and a
 * footer with the total or the note. Startup goes onCreate, WaitForLayout, afterFirstLayout,
 * _globals, then _activity_create, which sets up the list for _main._layoutmode and calls
 * _loadorders and _buildsections. All fillers and button handlers share the cursor _main._mcurs,
 * so each first moves it to a row index, which buttons carry in their tags. Handlers that print or
 * reply stop the checkordini service and start it again.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import flm.b4a.betterdialogs.BetterDialogs;
import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The event subs below are static and reach the live screen only through mostCurrent, so they work
 * only while an instance is current, between afterFirstLayout or onResume and the next onPause.
 */
public class ordini extends Activity implements B4AActivity{
	/**
	 * Set to false in onCreate and to true by WaitForLayout once the layout has a width. It guards
	 * against afterFirstLayout running more than once for the same start.
	 */
	static boolean afterFirstLayout;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
	/**
	 * Set in onCreate and onResume and cleared in onPause. Static subs dereference it without a
	 * null check, so they assume the screen is showing.
	 */
	public static ordini mostCurrent;
    /**
     * Holds an instance that was paused without finishing. A later onCreate finishes that instance
     * if it still exists and is not the new one, so only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
	/**
	 * Built once per process by the first onCreate. Later instances reuse it, so loaded subs and
	 * process state outlive a single activity instance.
	 */
	public static BA processBA;
	/**
	 * True only until the first activity_create of the process. It is passed there as the
	 * first-time flag and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
/**
 * Reset by _process_globals. The amount for the cash screen is written to paycash._payamount by
 * _btnpaycash_click, not to this field.
 */
public static double _payamount = 0.0;
/**
 * Index of the last cursor row to put in the list. _loadorders sets it to row count minus 1, and
 * _buildsections walks 0 up to it inclusive. _activity_pause resets it to 0, and _aggiorna sets it
 * to _sectioncounter.
 */
public static int _lastindex = 0;
/**
 * Section header ids are this base plus the cursor index of the order's first row, and fillers
 * subtract it to get the row back. Example: an order starting at row 3 gets header id 10003. Item
 * ids are plain row indexes, so the id ranges stay apart only while the table has fewer than 10000
 * rows.
 */
public static long _headeridbase = 0L;
/**
 * Footer ids use this base, set by _globals to twice the header base (20000). Example: an order
 * starting at row 3 gets footer id 20003, and the footer fillers subtract 20000 to reach row 3.
 */
public static long _footeridbase = 0L;
/**
 * One column as wide as the screen minus 10 dip, matching the horizontal margins of the list in
 * _activity_create.
 */
public static int[] _columnwidths = null;
/**
 * Height of the bottom button panel, 80 dip, set in _globals. The list height is reduced by it,
 * and each of the panel's two button rows is half of it.
 */
public static int _footerheight = 0;
/**
 * -1 means no dragged row. The long-click sub sets it to the pressed row id, and drag-cancel and
 * drop set it back to -1.
 */
public static int _draggedrow = 0;
public static int _selectedrowcolor = 0;
public static boolean _ulvready = false;
/**
 * Set by _buildsections to the loop index after the last row, which equals the row count at build
 * time. Example: 12 rows give 12, and _aggiorna then puts the cursor on row 11.
 */
public static int _sectioncounter = 0;
	ActivityWrapper _activity;
	BA activityBA;
	BALayout layout;
	ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached on the first key event so subExists is asked only once per instance. Null means not
     * yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public Common __c = null;
public UltimateListViewWrapper _ulv = null;
public ButtonWrapper _btnspare = null;
public List _pendinglist = null;
/**
 * Gives blocking dialogs with HTML-formatted text that return a DialogResponse code. The delete
 * and processed-flag handlers branch on that code.
 */
public BetterDialogs _dialogs = null;
/**
 * Rebound to the confirm button of the header being filled each time a header is drawn. Click
 * handlers use the Sender, not this field.
 */
public ButtonWrapper _btnconferma = null;
/**
 * Refers to the last view assigned to it: the footer panel button built in _loadorders, or the
 * print button of the last header filled.
 */
public ButtonWrapper _btnstampato = null;
public CompoundButtonWrapper.CheckBoxWrapper _chbevaso = null;
public CompoundButtonWrapper.CheckBoxWrapper _chbstampato = null;
public CompoundButtonWrapper.CheckBoxWrapper _chbconferma = null;
public LabelWrapper _lblnumordine = null;
public LabelWrapper _lblclientenome = null;
public LabelWrapper _lblcliente = null;
public LabelWrapper _lbltiporisposta = null;
public ButtonWrapper _btnpaycash = null;
/**
 * Through these module fields the code reads shared state: _main holds the cursor, the SQL
 * connection, the layout mode, the printer flag and the remote write page, and _funzioni holds
 * formatting, printing and remote-query helpers.
 */
public main _main = null;
public menuprincipale _menuprincipale = null;
public modificacategorie _modificacategorie = null;
public fotocamera _fotocamera = null;
public modificaarticolo _modificaarticolo = null;
public gestionearticoli _gestionearticoli = null;
public setupmenu _setupmenu = null;
public checkordini _checkordini = null;
public setup _setup = null;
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
     * In the first instance of the process, builds processBA, loads the event subs of this class
     * and sets the device scale. In a later instance, finishes any paused previous instance
     * instead. Either way the screen stays marked paused until afterFirstLayout.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "jet.server2", "jet.server2.ordini");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (ordini).");
                activity.finish();
            }
        }
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The title bar is removed and the window asks for full screen, matching
        // includeTitle = false and fullScreen = true; both must be set before setContentView.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the shared activity BA so nothing uses the old one before afterFirstLayout
        // creates a fresh one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset so the WaitForLayout posted for this instance runs afterFirstLayout again.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted after 5 ms only when startFromActivity returns true. Otherwise
        // it is just passed in to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    /**
     * Runs only if this instance is still mostCurrent. The order matters: the activity BA and
     * wrapper first, then process globals, then _globals, which creates the list wrapper that
     * activity_create initializes, then create and resume.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.ordini");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Shell mode raises extra SHELL and CREATE events with the runtime objects, then
            // re-creates the activity wrapper under the same name.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.ordini", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (ordini) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Checked again after activity_create, which runs user code, so resume is raised only
            // for an instance that is still current.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (ordini) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called by reflection only on API 11 and later, so the
                // menu is rebuilt with items added during create.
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
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean z = false;
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            z = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem item1 = menu.add(item.title);
                if (item.drawable != null) {
                    item1.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        if (item.addToBar) {
                            // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, called by reflection
                            // because the method exists only from API 11.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(item1, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lowercased with the BA locale to match how subs are looked up.
                // A click then raises eventName_click.
                item1.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            z = true;
        }
        return z;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z;
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            z = true;
        } else {
            z = super.onOptionsItemSelected(item);
        }
        return z;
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
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, z);
        }
    }

    /**
     * Class token used when other code starts this activity. The same pattern on paycash and
     * checkordini is used here for StartActivity, StartService and StopService.
     */
    public static Class<?> getObject() {
        return ordini.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean z = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return z;
                }
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return z;
                }
            }
            z = super.onKeyDown(kc, event);
        }
        return z;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent event) {
        boolean z;
        if (processBA.runHook("onkeyup", this, new Object[]{i, event})) {
            z = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, i);
                if (b == null || b) {
                    return true;
                }
            }
            z = super.onKeyUp(i, event);
        }
        return z;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (ordini) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            mostCurrent = null;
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
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        processBA.onActivityResult(i, i1, intent);
        processBA.runHook("onactivityresult", this, new Object[]{i, i1});
    }

    /**
     * Raises the globals event, which runs _globals and builds the per-activity objects afresh for
     * each new instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] ss, int[] is) {
        for (int i1 = 0; i1 < ss.length; i1++) {
            Object[] os = {ss[i1], is[i1] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, os);
        }
    }

    /**
     * Calls the static initializeProcessGlobals of the main class, found by the package name plus
     * ".main", by reflection. Any failure, such as a missing class or method, is rethrown
     * unchecked and stops startup.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Sets up the list with four item types whose names are the ones _addsection uses: a header, a
 * one-cell article row and two footer variants. Heights depend on _main._layoutmode. The list is
 * added with 5 dip margins above the footer panel, and _loadorders then fills it.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The section counter is zeroed only on the process's first create. _globals also sets it to 0 on
// every create.
if (_firsttime) { 
_sectioncounter = (int) (0);
 };
mostCurrent._activity.setColor(Colors.LightGray);
mostCurrent._ulv.Initialize(mostCurrent.activityBA,(byte) (0),(int) (0),"","ULV");
mostCurrent._ulv.setDividerHeight((int) (0));
mostCurrent._ulv.SetStyle(mostCurrent.activityBA,(byte) (0));
mostCurrent._ulv.setScrollingSpeedWhenDragged((int) (14));
mostCurrent._ulv.setColor(Colors.ARGB((int) (255),(int) (101),(int) (179),(int) (151)));
// switchObjectToInt returns the index of the matching value or -1, so any layout mode other than 0
// or 1, for example 2, goes to the default branch, which repeats mode 0.
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
mostCurrent._ulv.AddLayout("TABLE_IdOrdine","IdOrdine_LayoutCreator","IdOrdine_ContentFiller",Common.DipToCurrent((int) (300)),Common.False);
mostCurrent._ulv.AddRowLayout("TABLE_ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",Common.DipToCurrent((int) (70)),(byte) (1),_columnwidths,(int) (0),Colors.Gray,Common.True);
mostCurrent._ulv.AddLayout("TABLE_SUM","Sum_LayoutCreator","Sum_ContentFiller",Common.DipToCurrent((int) (130)),Common.False);
mostCurrent._ulv.AddLayout("TABLE_NOTE","Note_LayoutCreator","Note_ContentFiller",Common.DipToCurrent((int) (200)),Common.False);
 break; }
// Mode 1 is the compact variant: header 200 dip, article row 60 dip, total footer 90 dip, note
// footer 100 dip, against 300, 70, 130 and 200 dip otherwise.
case 1: {
mostCurrent._ulv.AddLayout("TABLE_IdOrdine","IdOrdine_LayoutCreator","IdOrdine_ContentFiller",Common.DipToCurrent((int) (200)),Common.False);
mostCurrent._ulv.AddRowLayout("TABLE_ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",Common.DipToCurrent((int) (60)),(byte) (1),_columnwidths,(int) (1),Colors.Gray,Common.True);
mostCurrent._ulv.AddLayout("TABLE_SUM","Sum_LayoutCreator","Sum_ContentFiller",Common.DipToCurrent((int) (90)),Common.False);
mostCurrent._ulv.AddLayout("TABLE_NOTE","Note_LayoutCreator","Note_ContentFiller",Common.DipToCurrent((int) (100)),Common.False);
 break; }
default: {
mostCurrent._ulv.AddLayout("TABLE_IdOrdine","IdOrdine_LayoutCreator","IdOrdine_ContentFiller",Common.DipToCurrent((int) (300)),Common.False);
mostCurrent._ulv.AddRowLayout("TABLE_ROW","Cell_RowLayoutCreator","Cell_RowContentFiller",Common.DipToCurrent((int) (70)),(byte) (1),_columnwidths,(int) (0),Colors.Gray,Common.True);
mostCurrent._ulv.AddLayout("TABLE_SUM","Sum_LayoutCreator","Sum_ContentFiller",Common.DipToCurrent((int) (130)),Common.False);
mostCurrent._ulv.AddLayout("TABLE_NOTE","Note_LayoutCreator","Note_ContentFiller",Common.DipToCurrent((int) (200)),Common.False);
 break; }
}
;
mostCurrent._ulv.setAnimationCleaner(Common.True);
// Width is full width minus 10 dip, and height is full height minus the footer panel minus 10 dip.
// Example at density 3 on a 1080 x 1920 screen: width 1080 - 30 = 1050, height 1920 - 240 - 30 =
// 1650 pixels.
mostCurrent._activity.AddView(mostCurrent._ulv.getObject(),Common.DipToCurrent((int) (5)),Common.DipToCurrent((int) (5)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (10))),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_footerheight-Common.DipToCurrent((int) (10))));
_loadorders();
return "";
}
/**
 * Resetting _lastindex is the only pause work. The cursor and the list stay as they are.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_lastindex = (int) (0);
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Stores the connection result in the flag that _btnstampato_click checks before any printing,
 * then tells the user the outcome with a toast.
 */
public static String  _afterconnect(boolean _result) throws Exception{
mostCurrent._main._flgstampante_connessa = _result;
if (_result) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Stampante connessa..."),Common.True);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Errore di Connessione!!"),Common.True);
 };
return "";
}
/**
 * _loadorders clears and rebuilds the sections from a fresh query. The cursor is then queried
 * again with the same SQL and left on the last row built, and the list redraws from it.
 */
public static String  _aggiorna() throws Exception{
mostCurrent._ulv.ClearContent(mostCurrent.activityBA);
_loadorders();
mostCurrent._main._mcurs.Close();
// The SQL must match the one in _loadorders, because item, header and footer ids are row indexes
// into this result.
mostCurrent._main._mcurs.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where tipo_ordine !='C' ORDER BY id"));
mostCurrent._main._mcurs.setPosition(_sectioncounter-1);
_lastindex = _sectioncounter;
Common.LogImpl("120709383",BA.NumberToString(mostCurrent._main._mcurs.getRowCount()),0);
mostCurrent._ulv.RefreshContent();
return "";
}
/**
 * Re-queries the cursor and redraws without rebuilding sections. It stays correct only while the
 * set and order of rows match the ones the sections were built from.
 */
public static String  _aggiorna_letto() throws Exception{
mostCurrent._main._mcurs.Close();
mostCurrent._main._mcurs.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where tipo_ordine !='C' ORDER BY id "));
mostCurrent._main._mcurs.setPosition(_sectioncounter-1);
_lastindex = _sectioncounter;
Common.LogImpl("120774918",BA.NumberToString(mostCurrent._main._mcurs.getRowCount()),0);
mostCurrent._ulv.RefreshContent();
return "";
}
/**
 * Raised by the footer's Aggiorna button built in _loadorders.
 */
public static String  _btnaggiorna_click() throws Exception{
_aggiorna();
return "";
}
public static String  _btnconferma_click() throws Exception{
// The checking service is stopped while the order is handled and started again: the "T" branch
// restarts it itself, "V" and unmatched types in the default branch.
Common.StopService(processBA,checkordini.getObject());
ButtonWrapper _sender = new ButtonWrapper();
_sender.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
// The tag holds the cursor index that _idordine_contentfiller stored for this header. The shared
// cursor must be moved there first, because drawing other items moves it while scrolling.
mostCurrent._main._mcurs.setPosition((int) (BA.ObjectToNumber(_sender.getTag())));
switch (BA.switchObjectToInt(mostCurrent._main._mcurs.GetString("tipo_ordine"),"T","V")) {
case 0: {
Common.MsgboxAsync(BA.ObjectToCharSequence("nessuna funzione per gli ordini"),BA.ObjectToCharSequence("Touch"),processBA);
Common.StartService(processBA,checkordini.getObject());
 break; }
case 1: {
_openreplyform(mostCurrent._main._mcurs.GetInt("id"));
 }
// falls through: the service is restarted after the reply form is opened
default: {
Common.StartService(processBA,checkordini.getObject());
 break; }
}
;
return "";
}
/**
 * After a Positive answer, deletes every row of the local ingresso table and closes the screen.
 * Unlike _btnstampato_longclick, no remote delete is sent.
 */
public static String  _btnconferma_longclick() throws Exception{
int _myresult = 0;
_myresult = mostCurrent._dialogs.MsgBox("<B>Cancellazione Ordini <B>S</B>cegliere l'opzione","Confermi   <TT> la cancellazione </TT>   <Font Color=#A5A564> ? </Font> <BR/>"+"<H1> seleziona la scelta</H1>","<B>C</B>ancella gli ordini","","<B>E</B>sci",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_myresult==DialogResponse.POSITIVE) { 
mostCurrent._main._sqlconnection.ExecNonQuery("delete from ingresso");
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _btnesci_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Marks an order as processed after a Yes answer, first in the local table and then through a
 * remote update named EvasoOrdine. An already processed order only shows an error message.
 */
public static String  _btnevaso_click() throws Exception{
ButtonWrapper _sender = null;
int _num_ordine = 0;
int _risposta = 0;
_sender = new ButtonWrapper();
_sender.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
// The tag is the cursor index set by the footer filler, so num_ordine and evaso are read from that
// order's row.
mostCurrent._main._mcurs.setPosition((int) (BA.ObjectToNumber(_sender.getTag())));
_num_ordine = mostCurrent._main._mcurs.GetInt("num_ordine");
// The check reads the processed flag of this order's row.
if (mostCurrent._main._mcurs.GetInt("evaso")==0) { 
_risposta = mostCurrent._dialogs.MsgBox("<B>Conferma Ordine evaso <BR><B>S</B>ei sicuro ? ","Confermi   <TT></TT>   <Font Color=#A5A564> ? </Font> <BR/>"+"<H1> seleziona la scelta</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_risposta==DialogResponse.POSITIVE) { 
// The update matches by num_ordine, so every article row of the order changes, not only the tagged
// row.
mostCurrent._main._sqlconnection.ExecNonQuery("update ingresso set evaso=1 where num_ordine="+BA.NumberToString(_num_ordine));
mostCurrent._funzioni._execute_remote_query(mostCurrent.activityBA,mostCurrent._main._page_write,"UPDATE ordini SET FLAG_EVASO = 1 WHERE NUM_ORDINE="+BA.NumberToString(_num_ordine),"EvasoOrdine");
 };
 }else {
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Attenzione !","Ordine già Evaso");
 };
return "";
}
/**
 * The reverse of _btnevaso_click: after a Yes answer on a processed order, sets the flag back to 0
 * locally and remotely. An unprocessed order only shows an error message.
 */
public static String  _btnevaso_longclick() throws Exception{
ButtonWrapper _sender = null;
int _num_ordine = 0;
int _risposta = 0;
_sender = new ButtonWrapper();
_sender.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._main._mcurs.setPosition((int) (BA.ObjectToNumber(_sender.getTag())));
_num_ordine = mostCurrent._main._mcurs.GetInt("num_ordine");
if (mostCurrent._main._mcurs.GetInt("evaso")==1) { 
_risposta = mostCurrent._dialogs.MsgBox("<B>Sblocco Ordine evaso <br><B>V</B>uoi annullare l'evasione ? ","Confermi   <TT></TT>   <Font Color=#A5A564> ? </Font> <BR/>"+"<H1> seleziona la scelta</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_risposta==DialogResponse.POSITIVE) { 
mostCurrent._main._sqlconnection.ExecNonQuery("update ingresso set evaso=0 where num_ordine="+BA.NumberToString(_num_ordine));
mostCurrent._funzioni._execute_remote_query(mostCurrent.activityBA,mostCurrent._main._page_write,"UPDATE ordini SET FLAG_EVASO = 0 WHERE NUM_ORDINE="+BA.NumberToString(_num_ordine),"EvasoOrdine");
 };
 }else {
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Attenzione !","Ordine non Evaso");
 };
return "";
}
public static String  _btnjump_click() throws Exception{
// Jumps to the last list position, NumberOfItems minus 1, which counts headers and footers along
// with the rows.
mostCurrent._ulv.JumpTo((int) (mostCurrent._ulv.NumberOfItems()-1),Common.False);
Common.LogImpl("120185090","fine",0);
return "";
}
public static String  _btnjump_longclick() throws Exception{
// Long press on the same footer button jumps to the first position instead.
mostCurrent._ulv.JumpTo((int) (0),Common.False);
Common.LogImpl("120316162","inizio",0);
return "";
}
/**
 * Same jump to the last position as _btnjump_click.
 */
public static String  _btnjumpfine_click() throws Exception{
mostCurrent._ulv.JumpTo((int) (mostCurrent._ulv.NumberOfItems()-1),Common.False);
Common.LogImpl("120250626","fine",0);
return "";
}
// raised by the footer's "Vai all'inizio" button
public static String  _btnjumpend_click() throws Exception{
mostCurrent._ulv.JumpTo((int) (0),Common.False);
Common.LogImpl("120250626","inizio",0);
return "";
}
/**
 * Opens the cash payment screen with the order total read back from the button tag.
 */
public static String  _btnpaycash_click() throws Exception{
ButtonWrapper _sender = null;
_sender = new ButtonWrapper();
_sender.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
// the tag holds the total in cents
paycash._payamount = BA.ObjectToNumber(_sender.getTag())/(double)100;
Common.StartActivity(processBA,paycash.getObject());
return "";
}
/**
 * Does nothing but warn when the printer flag is false. Otherwise stops the checking service,
 * prints the tagged order by type, and restarts the service whichever branch ran.
 */
public static String  _btnstampato_click() throws Exception{
if (mostCurrent._main._flgstampante_connessa==Common.False) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Attenzione!"),BA.ObjectToCharSequence("Stampante non collegata...."),processBA);
 }else {
Common.StopService(processBA,checkordini.getObject());
ButtonWrapper _sender = new ButtonWrapper();
_sender.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._main._mcurs.setPosition((int) (BA.ObjectToNumber(_sender.getTag())));
// Type T uses the touch receipt printer routine. V and E both use the other print routine. Any
// other type prints nothing but still restarts the service.
switch (BA.switchObjectToInt(mostCurrent._main._mcurs.GetString("tipo_ordine"),"T","V","E")) {
case 0: {
mostCurrent._funzioni._stampa_touch(mostCurrent.activityBA,mostCurrent._main._mcurs.GetInt("num_ordine"));
 break; }
case 1: {
mostCurrent._funzioni._stampa_jetorder(mostCurrent.activityBA,mostCurrent._main._mcurs.GetInt("num_ordine"));
 break; }
case 2: {
mostCurrent._funzioni._stampa_jetorder(mostCurrent.activityBA,mostCurrent._main._mcurs.GetInt("num_ordine"));
 break; }
default: {
 break; }
}
;
Common.StartService(processBA,checkordini.getObject());
 };
return "";
}
/**
 * After a Positive answer, deletes all local rows, asks the remote side to delete every order of
 * the current company id under the name EliminaOrdini, and closes the screen.
 */
public static String  _btnstampato_longclick() throws Exception{
int _myresult = 0;
_myresult = mostCurrent._dialogs.MsgBox("<B>Cancellazione Ordini <B>S</B>cegliere l'opzione","Confermi   <TT> la cancellazione </TT>   <Font Color=#A5A564> ? </Font> <BR/>"+"<H1> seleziona la scelta</H1>","<B>C</B>ancella gli ordini","","<B>E</B>sci",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_myresult==DialogResponse.POSITIVE) { 
mostCurrent._main._sqlconnection.ExecNonQuery("delete from ingresso");
mostCurrent._funzioni._execute_remote_query(mostCurrent.activityBA,mostCurrent._main._page_write,"delete FROM ordini WHERE ID_AZIENDA = "+BA.NumberToString(mostCurrent._main._id_azienda),"EliminaOrdini");
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Fills one article row. The item id is the cursor row index, because _buildsections adds each
 * item with its own row index. Views are taken by child index of the loaded row layout, 0 to 4
 * being code, description, quantity, price and line total, so reordering that layout breaks the
 * mapping.
 */
public static String  _cell_rowcontentfiller(long _itemid,String _section,PanelWrapper _row,byte _cellindex,int _position) throws Exception{
PanelWrapper _parent = null;
LabelWrapper _lvcodice = null;
LabelWrapper _lvdescrizione = null;
LabelWrapper _lvqta = null;
LabelWrapper _lvprezzo = null;
LabelWrapper _lbltotale = null;
_parent = new PanelWrapper();
_parent.setObject((ViewGroup)(_row.GetView((int) (0)).getObject()));
_lvcodice = new LabelWrapper();
_lvcodice.setObject((TextView)(_parent.GetView((int) (0)).getObject()));
_lvdescrizione = new LabelWrapper();
_lvdescrizione.setObject((TextView)(_parent.GetView((int) (1)).getObject()));
_lvqta = new LabelWrapper();
_lvqta.setObject((TextView)(_parent.GetView((int) (2)).getObject()));
_lvprezzo = new LabelWrapper();
_lvprezzo.setObject((TextView)(_parent.GetView((int) (3)).getObject()));
_lbltotale = new LabelWrapper();
_lbltotale.setObject((TextView)(_parent.GetView((int) (4)).getObject()));
// Sizes go through _getscaledvalue, which returns a string that is parsed as a double. The code
// gets 6, description 10, and the three numeric fields 16, before scaling.
_lvcodice.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (6)))));
_lvdescrizione.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (10)))));
_lvqta.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (16)))));
_lvprezzo.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (16)))));
_lbltotale.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (16)))));
mostCurrent._main._mcurs.setPosition((int) (_itemid));
_lvcodice.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("codart")));
_lvdescrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("desart")));
_lvqta.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(mostCurrent._main._mcurs.GetDouble("qta")))));
_lvprezzo.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(mostCurrent._main._mcurs.GetDouble("prezzo")))+" €"));
// Only the line total is rounded to 2 decimals before formatting. Quantity and price are formatted
// as stored. Both money fields get a euro suffix.
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(Common.Round2(mostCurrent._main._mcurs.GetDouble("tot_riga"),(int) (2))))+" €"));
return "";
}
/**
 * Loads the article row layout for the layout mode, the compact one for mode 1. The content filler
 * relies on the child order of both layouts.
 */
public static String  _cell_rowlayoutcreator(String _section,PanelWrapper _row,byte _cellindex) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_row.LoadLayout("OrdiniBody",mostCurrent.activityBA);
 break; }
case 1: {
_row.LoadLayout("OrdiniBodyExpress",mostCurrent.activityBA);
 break; }
default: {
_row.LoadLayout("OrdiniBody",mostCurrent.activityBA);
 break; }
}
;
return "";
}
/**
 * Replaces the cursor with every non-C row ordered by id. An empty result shows a modal message
 * and closes the screen. Otherwise it builds the sections and adds a bottom panel of four
 * half-width buttons in a 2 x 2 grid, each half the footer height.
 */
public static String  _loadorders() throws Exception{
PanelWrapper _bottompanel = null;
ButtonWrapper _btnaggiorna = null;
ButtonWrapper _btnesci = null;
ButtonWrapper _btnjump = null;
// Closed only if initialized, since the cursor may not have been opened yet on the first load.
if (mostCurrent._main._mcurs.IsInitialized()) { 
mostCurrent._main._mcurs.Close();
 };
mostCurrent._main._mcurs.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM ingresso  where tipo_ordine !='C' ORDER BY id"));
if (mostCurrent._main._mcurs.getRowCount()==0) { 
// Common.Msgbox is modal, so Finish runs only after the user dismisses the message.
Common.Msgbox(BA.ObjectToCharSequence("Archivio vuoto !"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
// Example: 12 rows give _lastindex 11, so _buildsections covers rows 0 to 11.
_lastindex = (int) (mostCurrent._main._mcurs.getRowCount()-1);
_buildsections();
_bottompanel = new PanelWrapper();
_bottompanel.Initialize(mostCurrent.activityBA,"");
_btnaggiorna = new ButtonWrapper();
_btnesci = new ButtonWrapper();
_btnjump = new ButtonWrapper();
// The field is replaced by a new footer button. Its event name btnJumpEnd sends clicks to
// _btnjumpend_click, not to _btnstampato_click, and its place is the top right cell.
mostCurrent._btnstampato = new ButtonWrapper();
mostCurrent._btnstampato.Initialize(mostCurrent.activityBA,"btnJumpEnd");
mostCurrent._btnstampato.setText(BA.ObjectToCharSequence("Vai all'inizio"));
mostCurrent._btnstampato.setTextSize((float) (14));
_bottompanel.AddView(mostCurrent._btnstampato.getObject(),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (_footerheight/(double)2));
_btnaggiorna.Initialize(mostCurrent.activityBA,"btnAggiorna");
_btnaggiorna.setText(BA.ObjectToCharSequence("Aggiorna"));
_btnaggiorna.setTextSize((float) (14));
// Top left cell: the Aggiorna button, raising btnAggiorna_click.
_bottompanel.AddView(_btnaggiorna.getObject(),(int) (0),(int) (0),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (_footerheight/(double)2));
_btnesci.Initialize(mostCurrent.activityBA,"btnEsci");
_btnesci.setText(BA.ObjectToCharSequence("Esci"));
_btnesci.setTextSize((float) (14));
// Bottom left cell, one half footer height down: Esci closes the screen.
_bottompanel.AddView(_btnesci.getObject(),(int) (0),(int) (_footerheight/(double)2),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (_footerheight/(double)2));
_btnjump.Initialize(mostCurrent.activityBA,"btnJump");
_btnjump.setText(BA.ObjectToCharSequence("Vai alla Fine"));
_btnjump.setTextSize((float) (14));
// Bottom right cell: the button raising btnJump_click, whose long press jumps to the start.
_bottompanel.AddView(_btnjump.getObject(),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (_footerheight/(double)2),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (_footerheight/(double)2));
_bottompanel.setColor(Colors.LightGray);
// Placed at the bottom edge. Example: at 1920 px height and an 80 dip footer at density 3, top =
// 1920 - 240 = 1680.
mostCurrent._activity.AddView(_bottompanel.getObject(),(int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_footerheight),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_footerheight);
 };
return "";
}
/**
 * Run by the globals event before each activity_create. Creates new wrappers for this instance and
 * resets the shared list state. The column width and footer height come from the current screen,
 * so they are recomputed on every create.
 */
public static String  _globals() throws Exception{
mostCurrent._ulv = new UltimateListViewWrapper();
_lastindex = (int) (0);
_headeridbase = 10000L;
_footeridbase = _headeridbase*2L;
_columnwidths = new int[]{(Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (10)))};
_footerheight = Common.DipToCurrent((int) (80));
mostCurrent._btnspare = new ButtonWrapper();
_draggedrow = (int) (-1);
_selectedrowcolor = 0;
mostCurrent._pendinglist = new List();
_ulvready = Common.False;
mostCurrent._dialogs = new BetterDialogs();
mostCurrent._btnconferma = new ButtonWrapper();
mostCurrent._btnstampato = new ButtonWrapper();
_sectioncounter = (int) (0);
mostCurrent._chbevaso = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbstampato = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbconferma = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblnumordine = new LabelWrapper();
mostCurrent._lblclientenome = new LabelWrapper();
mostCurrent._lblcliente = new LabelWrapper();
mostCurrent._lbltiporisposta = new LabelWrapper();
mostCurrent._btnpaycash = new ButtonWrapper();
return "";
}
/**
 * Fills the header of one order. The item id minus _headeridbase is the first row of the order, so
 * the cursor goes there. Example: id 10003 gives row 3. Views are taken by child index of the
 * header layout. The print and confirm buttons receive the row index as tag for their click
 * handlers.
 */
public static String  _idordine_contentfiller(long _itemid,String _section,PanelWrapper _row,int _position) throws Exception{
PanelWrapper _parent = null;
LabelWrapper _lblnumordine = null;
CompoundButtonWrapper.CheckBoxWrapper _chbletta = null;
CompoundButtonWrapper.CheckBoxWrapper _chblettarisposta = null;
LabelWrapper _lblclientetipo = null;
LabelWrapper _lblindirizzo = null;
String _data = "";
_parent = new PanelWrapper();
_parent.setObject((ViewGroup)(_row.GetView((int) (0)).getObject()));
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_lblnumordine = new LabelWrapper();
// Mode 0 child order: 0 number label, 1 confirm button, 2 print button, 3 replied box, 4 printed
// box, 5 read box, 6 reply-read box, 7 reply type label, 8 customer label, 9 address label.
_lblnumordine.setObject((TextView)(_parent.GetView((int) (0)).getObject()));
mostCurrent._btnconferma = new ButtonWrapper();
mostCurrent._btnconferma.setObject((Button)(_parent.GetView((int) (1)).getObject()));
mostCurrent._btnstampato = new ButtonWrapper();
mostCurrent._btnstampato.setObject((Button)(_parent.GetView((int) (2)).getObject()));
mostCurrent._chbconferma = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbconferma.setObject((CheckBox)(_parent.GetView((int) (3)).getObject()));
mostCurrent._chbstampato = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbstampato.setObject((CheckBox)(_parent.GetView((int) (4)).getObject()));
_chbletta = new CompoundButtonWrapper.CheckBoxWrapper();
_chbletta.setObject((CheckBox)(_parent.GetView((int) (5)).getObject()));
_chblettarisposta = new CompoundButtonWrapper.CheckBoxWrapper();
_chblettarisposta.setObject((CheckBox)(_parent.GetView((int) (6)).getObject()));
_lblclientetipo = new LabelWrapper();
_lblclientetipo.setObject((TextView)(_parent.GetView((int) (7)).getObject()));
mostCurrent._lblcliente = new LabelWrapper();
mostCurrent._lblcliente.setObject((TextView)(_parent.GetView((int) (8)).getObject()));
_lblindirizzo = new LabelWrapper();
_lblindirizzo.setObject((TextView)(_parent.GetView((int) (9)).getObject()));
mostCurrent._main._mcurs.setPosition((int) ((_itemid-_headeridbase)));
_data = mostCurrent._main._mcurs.GetString("data");
// A null date is replaced by an empty string before formatting, and the arrival time is appended
// as stored.
_lblnumordine.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._main._mcurs.GetInt("num_ordine"))+"    data arrivo : "+mostCurrent._funzioni._formatdateshort(mostCurrent.activityBA,_data == null ? "" : _data)+" "+mostCurrent._main._mcurs.GetString("ora")));
mostCurrent._btnstampato.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
mostCurrent._btnconferma.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
// The check boxes only mirror the stored flags risposto, stampato and letta_risposta. Zero means
// unchecked, any other value checked, and every box stays enabled.
if (mostCurrent._main._mcurs.GetInt("risposto")==0) { 
mostCurrent._chbconferma.setChecked(Common.False);
mostCurrent._chbconferma.setEnabled(Common.True);
 }else {
mostCurrent._chbconferma.setChecked(Common.True);
mostCurrent._chbconferma.setEnabled(Common.True);
 };
if (mostCurrent._main._mcurs.GetInt("stampato")==0) { 
mostCurrent._chbstampato.setChecked(Common.False);
mostCurrent._chbstampato.setEnabled(Common.True);
 }else {
mostCurrent._chbstampato.setChecked(Common.True);
mostCurrent._chbstampato.setEnabled(Common.True);
 };
if (mostCurrent._main._mcurs.GetInt("letta_risposta")==0) { 
_chblettarisposta.setChecked(Common.False);
_chblettarisposta.setEnabled(Common.True);
 }else {
_chblettarisposta.setChecked(Common.True);
_chblettarisposta.setEnabled(Common.True);
 };
// Tint colors are given in the state order of _setcheckboxtint: checked, enabled, disabled.
_setcheckboxtint(mostCurrent._chbconferma,Colors.ARGB((int) (255),(int) (244),(int) (242),(int) (86)),Colors.White,Colors.LightGray);
_setcheckboxtint(mostCurrent._chbstampato,Colors.ARGB((int) (255),(int) (6),(int) (255),(int) (0)),Colors.White,Colors.LightGray);
// setClickable(false) stops taps from changing the boxes while leaving them enabled, so they keep
// the enabled tint.
_disableclick(mostCurrent._chbstampato);
_disableclick(mostCurrent._chbconferma);
_disableclick(_chbletta);
_disableclick(_chblettarisposta);
// The read box is always shown unchecked. No column is read for it.
_chbletta.setChecked(Common.False);
_chbletta.setEnabled(Common.True);
// Shows the reply type number, a parenthesis, then the message text, for example "2) text".
_lblclientetipo.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._main._mcurs.GetInt("tipo_risposta"))+") "+mostCurrent._main._mcurs.GetString("messaggio")));
mostCurrent._lblcliente.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("nome_cliente")));
_lblindirizzo.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("indirizzo")+"\n"+mostCurrent._main._mcurs.GetString("citta")+"\nTel.  "+mostCurrent._main._mcurs.GetString("cellulare")));
 break; }
case 1: {
// Mode 1 child order: 0 number label, 1 confirm button, 2 printed box, 3 customer label, 5 name
// label. Child 4 is not used.
_lblnumordine = new LabelWrapper();
_lblnumordine.setObject((TextView)(_parent.GetView((int) (0)).getObject()));
mostCurrent._btnconferma = new ButtonWrapper();
mostCurrent._btnconferma.setObject((Button)(_parent.GetView((int) (1)).getObject()));
mostCurrent._chbstampato = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbstampato.setObject((CheckBox)(_parent.GetView((int) (2)).getObject()));
mostCurrent._lblcliente = new LabelWrapper();
mostCurrent._lblcliente.setObject((TextView)(_parent.GetView((int) (3)).getObject()));
_lblclientetipo = new LabelWrapper();
_lblclientetipo.setObject((TextView)(_parent.GetView((int) (5)).getObject()));
mostCurrent._main._mcurs.setPosition((int) ((_itemid-_headeridbase)));
_data = mostCurrent._main._mcurs.GetString("data");
_lblnumordine.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._main._mcurs.GetInt("num_ordine"))+"    data arrivo : "+mostCurrent._funzioni._formatdateshort(mostCurrent.activityBA,_data == null ? "" : _data)+" "+mostCurrent._main._mcurs.GetString("ora")));
// In this mode the tag goes on the print button that the header layout bound last by its name
// (btnStampato), and _btnconferma gets no tag at all.
mostCurrent._btnstampato.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
if (mostCurrent._main._mcurs.GetInt("stampato")==0) { 
mostCurrent._chbstampato.setChecked(Common.False);
mostCurrent._chbstampato.setEnabled(Common.True);
 }else {
mostCurrent._chbstampato.setChecked(Common.True);
mostCurrent._chbstampato.setEnabled(Common.True);
 };
_setcheckboxtint(mostCurrent._chbstampato,Colors.ARGB((int) (255),(int) (6),(int) (255),(int) (0)),Colors.White,Colors.LightGray);
_disableclick(mostCurrent._chbstampato);
// In compact mode the customer label shows the descrizione and numero columns instead of the
// customer name.
mostCurrent._lblcliente.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("descrizione")+" "+BA.NumberToString(mostCurrent._main._mcurs.GetInt("numero"))));
_lblclientetipo.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("nome")));
 break; }
default: {
// Same binding and filling as mode 0, used for any other layout mode value.
_lblnumordine = new LabelWrapper();
_lblnumordine.setObject((TextView)(_parent.GetView((int) (0)).getObject()));
mostCurrent._btnconferma = new ButtonWrapper();
mostCurrent._btnconferma.setObject((Button)(_parent.GetView((int) (1)).getObject()));
mostCurrent._btnstampato = new ButtonWrapper();
mostCurrent._btnstampato.setObject((Button)(_parent.GetView((int) (2)).getObject()));
mostCurrent._chbconferma = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbconferma.setObject((CheckBox)(_parent.GetView((int) (3)).getObject()));
mostCurrent._chbstampato = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbstampato.setObject((CheckBox)(_parent.GetView((int) (4)).getObject()));
_chbletta = new CompoundButtonWrapper.CheckBoxWrapper();
_chbletta.setObject((CheckBox)(_parent.GetView((int) (5)).getObject()));
_chblettarisposta = new CompoundButtonWrapper.CheckBoxWrapper();
_chblettarisposta.setObject((CheckBox)(_parent.GetView((int) (6)).getObject()));
_lblclientetipo = new LabelWrapper();
_lblclientetipo.setObject((TextView)(_parent.GetView((int) (7)).getObject()));
mostCurrent._lblcliente = new LabelWrapper();
mostCurrent._lblcliente.setObject((TextView)(_parent.GetView((int) (8)).getObject()));
_lblindirizzo = new LabelWrapper();
_lblindirizzo.setObject((TextView)(_parent.GetView((int) (9)).getObject()));
mostCurrent._main._mcurs.setPosition((int) ((_itemid-_headeridbase)));
_data = mostCurrent._main._mcurs.GetString("data");
_lblnumordine.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._main._mcurs.GetInt("num_ordine"))+"    data arrivo : "+mostCurrent._funzioni._formatdateshort(mostCurrent.activityBA,_data == null ? "" : _data)+" "+mostCurrent._main._mcurs.GetString("ora")));
mostCurrent._btnstampato.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
mostCurrent._btnconferma.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
if (mostCurrent._main._mcurs.GetInt("risposto")==0) { 
mostCurrent._chbconferma.setChecked(Common.False);
mostCurrent._chbconferma.setEnabled(Common.True);
 }else {
mostCurrent._chbconferma.setChecked(Common.True);
mostCurrent._chbconferma.setEnabled(Common.True);
 };
if (mostCurrent._main._mcurs.GetInt("stampato")==0) { 
mostCurrent._chbstampato.setChecked(Common.False);
mostCurrent._chbstampato.setEnabled(Common.True);
 }else {
mostCurrent._chbstampato.setChecked(Common.True);
mostCurrent._chbstampato.setEnabled(Common.True);
 };
if (mostCurrent._main._mcurs.GetInt("letta_risposta")==0) { 
_chblettarisposta.setChecked(Common.False);
_chblettarisposta.setEnabled(Common.True);
 }else {
_chblettarisposta.setChecked(Common.True);
_chblettarisposta.setEnabled(Common.True);
 };
_setcheckboxtint(mostCurrent._chbconferma,Colors.ARGB((int) (255),(int) (244),(int) (242),(int) (86)),Colors.White,Colors.LightGray);
_setcheckboxtint(mostCurrent._chbstampato,Colors.ARGB((int) (255),(int) (6),(int) (255),(int) (0)),Colors.White,Colors.LightGray);
_disableclick(mostCurrent._chbstampato);
_disableclick(mostCurrent._chbconferma);
_disableclick(_chbletta);
_disableclick(_chblettarisposta);
_chbletta.setChecked(Common.False);
_chbletta.setEnabled(Common.True);
_lblclientetipo.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._main._mcurs.GetInt("tipo_risposta"))+") "+mostCurrent._main._mcurs.GetString("messaggio")));
mostCurrent._lblcliente.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("nome_cliente")));
_lblindirizzo.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("indirizzo")+"\n"+mostCurrent._main._mcurs.GetString("citta")+"\nTel.  "+mostCurrent._main._mcurs.GetString("cellulare")));
 break; }
}
;
return "";
}
/**
 * Loads the header layout for the layout mode. Outside mode 1, it then sets scaled text sizes
 * through the activity's label fields: 8 for number and reply type, 12 for customer name, 10 for
 * customer.
 */
public static String  _idordine_layoutcreator(String _section,PanelWrapper _header) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_header.LoadLayout("OrdiniTesta",mostCurrent.activityBA);
mostCurrent._lblnumordine.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (8)))));
mostCurrent._lblclientenome.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (12)))));
mostCurrent._lblcliente.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (10)))));
mostCurrent._lbltiporisposta.setTextSize((float)(Double.parseDouble(mostCurrent._funzioni._getscaledvalue(mostCurrent.activityBA,(float) (8)))));
 break; }
case 1: {
_header.LoadLayout("OrdiniTestaExpress",mostCurrent.activityBA);
 break; }
default: {
_header.LoadLayout("OrdiniTesta",mostCurrent.activityBA);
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
 * The key is parsed as a double and truncated, so "5" and "5.0" both select cursor row 5. It then
 * dispatches on order type the same way as _btnconferma_click.
 */
public static String  _onorderselected(String _key) throws Exception{
int _element = 0;
ButtonWrapper _sender = null;
_element = (int)(Double.parseDouble(_key));
Common.StopService(processBA,checkordini.getObject());
_sender = new ButtonWrapper();
_sender.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._main._mcurs.setPosition(_element);
switch (BA.switchObjectToInt(mostCurrent._main._mcurs.GetString("tipo_ordine"),"T","V")) {
case 0: {
Common.MsgboxAsync(BA.ObjectToCharSequence("nessuna funzione per gli ordini"),BA.ObjectToCharSequence("Touch"),processBA);
 break; }
case 1: {
_openreplyform(mostCurrent._main._mcurs.GetInt("id"));
 }
// falls through: the service is restarted after the reply form is opened
default: {
Common.StartService(processBA,checkordini.getObject());
 break; }
}
;
return "";
}
/**
 * The id is handed over through a static field of formrisposta, so it must be set before the
 * activity named FormRisposta is started.
 */
public static String  _openreplyform(int _id) throws Exception{
formrisposta._id = _id;
Common.StartActivity(processBA,"FormRisposta");
return "";
}
/**
 * Returns the platform Drawable for a drawable resource name. The id lookup fails with an
 * exception if the name does not exist in the app's resources.
 */
public static Object  _loaddrawable(String _imagename) throws Exception{
Reflection _r = null;
int _id = 0;
_r = new Reflection();
_id = 0;
// resolves the drawable id through the app's R$drawable class
_id = (int)(BA.ObjectToNumber(_r.GetStaticField(BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"))+".R$drawable",_imagename)));
_r.Target = _r.GetContext(processBA);
_r.Target = _r.RunMethod("getResources");
// RunMethod2 passes the id as a string along with the primitive type name, so
// Resources.getDrawable(int) is the method that runs.
return _r.RunMethod2("getDrawable",BA.NumberToString(_id),"java.lang.int");
}
/**
 * Calls setClickable(false) on the underlying view, so taps no longer toggle the box while it
 * keeps its enabled look and tint.
 */
public static String  _disableclick(CompoundButtonWrapper.CheckBoxWrapper _checkb) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo.setObject(_checkb.getObject());
_jo.RunMethod("setClickable",new Object[]{(Object)(Common.False)});
return "";
}
/**
 * Starts a section named after the order number, with the header type and the article row type.
 * The footer type is the note layout when the current row has a non-empty note, else the total
 * layout. The caller must have put the cursor on the order's first row, whose index _id also sets
 * the header and footer ids.
 */
public static String  _addsection(String _title,long _id) throws Exception{
if (mostCurrent._main._mcurs.GetString("note").length()>0) { 
mostCurrent._ulv.AddSection(_title,"TABLE_IdOrdine","TABLE_ROW","TABLE_NOTE");
 }else {
mostCurrent._ulv.AddSection(_title,"TABLE_IdOrdine","TABLE_ROW","TABLE_SUM");
 };
// Example: an order starting at row 4 gets header id 10004 and footer id 20004, which the fillers
// turn back into row 4.
mostCurrent._ulv.SetSectionHeader(_headeridbase+_id,_title);
mostCurrent._ulv.SetSectionFooter(_footeridbase+_id,_title);
return "";
}
/**
 * Fills the note footer. The footer id minus _footeridbase is the order's first row. Example: id
 * 20004 gives row 4. Outside mode 1, shows note, total and the processed box, and tags the
 * processed and receipt buttons and the box with that row index.
 */
public static String  _note_contentfiller(long _itemid,String _section,PanelWrapper _row,int _position) throws Exception{
ButtonWrapper _btnevaso = null;
ButtonWrapper _btnscontrino = null;
PanelWrapper _parent = null;
LabelWrapper _lblnote = null;
LabelWrapper _lbltotale = null;
_parent = new PanelWrapper();
_parent.setObject((ViewGroup)(_row.GetView((int) (0)).getObject()));
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_btnevaso = new ButtonWrapper();
_btnscontrino = new ButtonWrapper();
_btnevaso.Initialize(mostCurrent.activityBA,"");
_btnscontrino.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._mcurs.setPosition((int) (_itemid-_footeridbase));
Common.LogImpl("119726345","Content Note#"+BA.NumberToString(_itemid),0);
Common.LogImpl("119726346","Position #"+BA.NumberToString(mostCurrent._main._mcurs.getPosition()),0);
_lblnote = new LabelWrapper();
_lblnote.setObject((TextView)(_parent.GetView((int) (0)).getObject()));
_lblnote.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("note")));
_lbltotale = new LabelWrapper();
_lbltotale.setObject((TextView)(_parent.GetView((int) (1)).getObject()));
// The activity-level box field is pointed at this footer's view each time a footer is drawn, so it
// refers to the last one drawn.
mostCurrent._chbevaso.setObject((CheckBox)(_parent.GetView((int) (2)).getObject()));
_btnevaso.setObject((Button)(_parent.GetView((int) (3)).getObject()));
_btnscontrino.setObject((Button)(_parent.GetView((int) (4)).getObject()));
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(Common.Round2(mostCurrent._main._mcurs.GetDouble("totale").doubleValue(),(int) (2))))+" €"));
_btnevaso.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
_btnscontrino.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
mostCurrent._chbevaso.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
if (mostCurrent._main._mcurs.GetInt("evaso")==0) { 
mostCurrent._chbevaso.setChecked(Common.False);
 }else {
mostCurrent._chbevaso.setChecked(Common.True);
 };
mostCurrent._chbevaso.setEnabled(Common.True);
_setcheckboxtint(mostCurrent._chbevaso,Colors.RGB((int) (255),(int) (69),(int) (0)),Colors.White,Colors.LightGray);
_disableclick(mostCurrent._chbevaso);
 break; }
case 1: {
mostCurrent._main._mcurs.setPosition((int) (_itemid-_footeridbase));
Common.LogImpl("119726368","Content Note#"+BA.NumberToString(_itemid),0);
Common.LogImpl("119726369","Position #"+BA.NumberToString(mostCurrent._main._mcurs.getPosition()),0);
_btnevaso = new ButtonWrapper();
_btnscontrino = new ButtonWrapper();
_btnevaso.Initialize(mostCurrent.activityBA,"");
_btnscontrino.Initialize(mostCurrent.activityBA,"");
_lblnote = new LabelWrapper();
_lblnote.setObject((TextView)(_parent.GetView((int) (0)).getObject()));
mostCurrent._chbevaso.setObject((CheckBox)(_parent.GetView((int) (1)).getObject()));
_btnevaso.setObject((Button)(_parent.GetView((int) (2)).getObject()));
// In mode 1 the note label shows the rounded total with a euro suffix instead of the note text.
// The layout has no separate total label.
_lblnote.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(Common.Round2(mostCurrent._main._mcurs.GetDouble("totale").doubleValue(),(int) (2))))+" €"));
_btnevaso.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
mostCurrent._chbevaso.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
if (mostCurrent._main._mcurs.GetInt("evaso")==0) { 
mostCurrent._chbevaso.setChecked(Common.False);
 }else {
mostCurrent._chbevaso.setChecked(Common.True);
 };
mostCurrent._chbevaso.setEnabled(Common.True);
_setcheckboxtint(mostCurrent._chbevaso,Colors.RGB((int) (255),(int) (69),(int) (0)),Colors.White,Colors.LightGray);
 break; }
default: {
// Same as mode 0, used for any other layout mode value.
_btnevaso = new ButtonWrapper();
_btnscontrino = new ButtonWrapper();
_btnevaso.Initialize(mostCurrent.activityBA,"");
_btnscontrino.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._mcurs.setPosition((int) (_itemid-_footeridbase));
Common.LogImpl("119726395","Content Note#"+BA.NumberToString(_itemid),0);
Common.LogImpl("119726396","Position #"+BA.NumberToString(mostCurrent._main._mcurs.getPosition()),0);
_lblnote = new LabelWrapper();
_lblnote.setObject((TextView)(_parent.GetView((int) (0)).getObject()));
_lblnote.setText(BA.ObjectToCharSequence(mostCurrent._main._mcurs.GetString("note")));
_lbltotale = new LabelWrapper();
_lbltotale.setObject((TextView)(_parent.GetView((int) (1)).getObject()));
mostCurrent._chbevaso.setObject((CheckBox)(_parent.GetView((int) (2)).getObject()));
_btnevaso.setObject((Button)(_parent.GetView((int) (3)).getObject()));
_btnscontrino.setObject((Button)(_parent.GetView((int) (4)).getObject()));
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(Common.Round2(mostCurrent._main._mcurs.GetDouble("totale").doubleValue(),(int) (2))))+" €"));
_btnevaso.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
_btnscontrino.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
mostCurrent._chbevaso.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
if (mostCurrent._main._mcurs.GetInt("evaso")==0) { 
mostCurrent._chbevaso.setChecked(Common.False);
 }else {
mostCurrent._chbevaso.setChecked(Common.True);
 };
mostCurrent._chbevaso.setEnabled(Common.True);
_setcheckboxtint(mostCurrent._chbevaso,Colors.RGB((int) (255),(int) (69),(int) (0)),Colors.White,Colors.LightGray);
_disableclick(mostCurrent._chbevaso);
 break; }
}
;
return "";
}
/**
 * Loads the note footer layout for the layout mode, then sets its background to the drawable named
 * footer.
 */
public static String  _note_layoutcreator(String _section,PanelWrapper _row) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_row.LoadLayout("OrdiniNote",mostCurrent.activityBA);
 break; }
case 1: {
_row.LoadLayout("OrdiniNoteExpress",mostCurrent.activityBA);
 break; }
default: {
_row.LoadLayout("OrdiniNote",mostCurrent.activityBA);
 break; }
}
;
_row.setBackground((Drawable)(_loaddrawable("footer")));
return "";
}
/**
 * Walks rows 0 to _lastindex in the query's id order and starts a new section whenever num_ordine
 * differs from the previous row's. Each row is added as an item whose id is its index. Rows of one
 * order must be next to each other, or the order gets two sections with the same title.
 */
public static String  _buildsections() throws Exception{
String _previous = "";
int _i = 0;
String _ordine = "";
_previous = "";
// one section per order number; consecutive rows of the same order share it
{
final int step7 = 1;
final int limit7 = _lastindex;
// Example: num_ordine values 7, 7, 8 give section "7" at row 0 with items 0 and 1, then section
// "8" at row 2 with item 2, and the loop ends with _i = 3.
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
mostCurrent._main._mcurs.setPosition(_i);
_ordine = BA.NumberToString(mostCurrent._main._mcurs.GetInt("num_ordine"));
if (_ordine.equals(_previous)==Common.False) { 
// The cursor is already on row _i, which _addsection needs to read the note and to set the header
// and footer ids.
_addsection(_ordine,_i);
 }else {
_ordine = _previous;
 };
mostCurrent._ulv.AddItemToSection((int) (_i),_ordine);
_previous = _ordine;
 }
};
// After the loop _i is _lastindex + 1, the number of rows put in the list. It is 0 if the loop
// never ran.
_sectioncounter = _i;
return "";
}
/**
 * Resets the process-wide amount field when process globals are initialized.
 */
public static String  _process_globals() throws Exception{
_payamount = 0;
return "";
}
/**
 * Builds a ColorStateList with three one-state entries and applies it as the check box button
 * tint. Android uses the first entry that matches, so a checked box takes the checked color
 * whether enabled or not. setButtonTintList exists from API 21.
 */
public static String  _setcheckboxtint(CompoundButtonWrapper.CheckBoxWrapper _checkb,int _cchecked,int _cunchecked,int _cdisabled) throws Exception{
int[][] _states = null;
int[] _colors = null;
JavaObject _jclr = null;
JavaObject _jo = null;
_states = new int[3][];
for (int _i = 0; _i < _states.length; _i++) {
    _states[_i] = new int[1];
}
_states[0][0] = android.R.attr.state_checked;
_states[1][0] = android.R.attr.state_enabled;
_states[2][0] = -android.R.attr.state_enabled;
_colors = new int[]{_cchecked,_cunchecked,_cdisabled};
_jclr = new JavaObject();
_jclr.InitializeNewInstance("android.content.res.ColorStateList",new Object[]{_states,_colors});
_jo = new JavaObject();
_jo.setObject(_checkb.getObject());
_jo.RunMethod("setButtonTintList",new Object[]{_jclr.getObject()});
return "";
}
/**
 * Fills the total footer for the order whose first row is the footer id minus _footeridbase. It
 * shows the total rounded to 2 decimals. The processed box, processed button and receipt button
 * get the row index as tag, and the cash button gets the total in cents.
 */
public static String  _sum_contentfiller(long _itemid,String _section,PanelWrapper _row,int _position) throws Exception{
PanelWrapper _parent = null;
LabelWrapper _lbltotale = null;
ButtonWrapper _btnevaso = null;
ButtonWrapper _btnscontrino = null;
ButtonWrapper _btncontanti = null;
mostCurrent._main._mcurs.setPosition((int) (_itemid-_footeridbase));
_parent = new PanelWrapper();
_parent.setObject((ViewGroup)(_row.GetView((int) (0)).getObject()));
_lbltotale = new LabelWrapper();
_lbltotale.setObject((TextView)(_parent.GetView((int) (0)).getObject()));
mostCurrent._chbevaso = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chbevaso.setObject((CheckBox)(_parent.GetView((int) (1)).getObject()));
_btnevaso = new ButtonWrapper();
_btnevaso.setObject((Button)(_parent.GetView((int) (2)).getObject()));
_btnscontrino = new ButtonWrapper();
_btnscontrino.setObject((Button)(_parent.GetView((int) (3)).getObject()));
_btncontanti = new ButtonWrapper();
_btncontanti.setObject((Button)(_parent.GetView((int) (4)).getObject()));
_lbltotale.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._sql_format_numerisqlite(mostCurrent.activityBA,BA.NumberToString(Common.Round2(mostCurrent._main._mcurs.GetDouble("totale").doubleValue(),(int) (2))))+" €"));
// total in cents
_btncontanti.setTag((Object)(Common.Round2(mostCurrent._main._mcurs.GetDouble("totale"),(int) (2))*100));
mostCurrent._chbevaso.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
_btnevaso.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
_btnscontrino.setTag((Object)(mostCurrent._main._mcurs.getPosition()));
if (mostCurrent._main._mcurs.GetInt("evaso")==0) { 
mostCurrent._chbevaso.setChecked(Common.False);
 }else {
mostCurrent._chbevaso.setChecked(Common.True);
 };
mostCurrent._chbevaso.setEnabled(Common.True);
_setcheckboxtint(mostCurrent._chbevaso,Colors.RGB((int) (255),(int) (69),(int) (0)),Colors.White,Colors.LightGray);
// the footer's processed checkbox only shows the stored flag
_disableclick(mostCurrent._chbevaso);
return "";
}
/**
 * Loads the total footer layout for the layout mode, the compact one for mode 1.
 */
public static String  _sum_layoutcreator(String _section,PanelWrapper _row) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._layoutmode,(int) (0),(int) (1))) {
case 0: {
_row.LoadLayout("OrdiniPiede",mostCurrent.activityBA);
 break; }
case 1: {
_row.LoadLayout("OrdiniPiedeExpress",mostCurrent.activityBA);
 break; }
default: {
_row.LoadLayout("OrdiniPiede",mostCurrent.activityBA);
 break; }
}
;
return "";
}
/**
 * Only logs the section name, its item count, its first position and the clicked item's index
 * within it. Nothing else changes.
 */
public static String  _ulv_cellclick(long _rowid,byte _cellindex,int _position,PanelWrapper _clickedpanel) throws Exception{
String _section = "";
_section = mostCurrent._ulv.GetItemSectionName(_position);
Common.LogImpl("119922951","Section="+_section+" ("+BA.NumberToString(mostCurrent._ulv.NumberOfItemsInSection(_section))+" item(s), first pos="+BA.NumberToString(mostCurrent._ulv.GetFirstItemPositionOfSection(_section))+"), Click index="+BA.NumberToString(mostCurrent._ulv.GetRelativeIndexForID(_rowid)),0);
return "";
}
/**
 * Starts the resumable long-click sub with no parent. It keeps its own state between the dialog
 * and the answer.
 */
public static void  _ulv_celllongclick(long _rowid,byte _cellindex,int _position,PanelWrapper _clickedpanel) throws Exception{
ResumableSub_ULV_CellLongClick rsub = new ResumableSub_ULV_CellLongClick(null,_rowid,_cellindex,_position,_clickedpanel);
rsub.resume(processBA, null);
}
/**
 * State machine. State 0 highlights the row, stores it as dragged, shows the async Yes/No dialog
 * and waits. State 5 stores the answer. State 1 goes to 3 only on Positive. State 3 removes the
 * section from the list and redraws. State 4 ends. Example for Yes: 0, 5, 1, 3, 4, then -1.
 */
public static class ResumableSub_ULV_CellLongClick extends BA.ResumableSub {
public ResumableSub_ULV_CellLongClick(ordini parent,long _rowid,byte _cellindex,int _position,PanelWrapper _clickedpanel) {
this.parent = parent;
this._rowid = _rowid;
this._cellindex = _cellindex;
this._position = _position;
this._clickedpanel = _clickedpanel;
}
ordini parent;
long _rowid;
byte _cellindex;
int _position;
PanelWrapper _clickedpanel;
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
ordini._selectedrowcolor = Colors.RGB((int) (240),(int) (240),(int) (240));
ordini._draggedrow = (int) (_rowid);
_clickedpanel.setColor(Colors.Cyan);
_section = ordini.mostCurrent._ulv.GetItemSectionName(_position);
// Msgbox2Async with WaitFor is the resumable dialog pattern: the sub returns here and resume() is
// called again with the button result.
Common.Msgbox2Async(BA.ObjectToCharSequence("Vuoi eliminare il "+_section+" ?"),BA.ObjectToCharSequence(Common.Null),"Si","","No",Common.LoadBitmap(File.getDirAssets(),"info.PNG"),ordini.mostCurrent.activityBA,true);
// resumes in state 5 when msgbox_result is raised
Common.WaitFor("msgbox_result", ordini.processBA, this, null);
this.state = 5;
return;

case 1:
this.state = 4;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Only the list loses the section. The rows stay in ingresso and in the cursor, so a later
// _aggiorna shows the order again.
ordini.mostCurrent._ulv.RemoveSection(_section);
ordini.mostCurrent._ulv.RefreshContent();
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_result = (Integer) result[0];
break;

default:
break;
            }
        }
    }
}
/**
 * Empty. The dialog answer reaches the long-click sub through WaitFor, which resumes it with the
 * result.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Clears the dragged row marker and redraws, so the row set to cyan by a long press is drawn again
 * by its filler.
 */
public static String  _ulv_dragcancelled(int _selectedindex,int _touchedindex) throws Exception{
_draggedrow = (int) (-1);
mostCurrent._ulv.RefreshContent();
return "";
}
/**
 * Same reset as a cancelled drag. The drop does not reorder anything in the cursor or the table.
 */
public static String  _ulv_dropped(ConcreteViewWrapper _whichview,int _selectedindex,int _touchedindex) throws Exception{
_draggedrow = (int) (-1);
mostCurrent._ulv.RefreshContent();
return "";
}
public static String  _checkstarter() throws Exception{
// the check has no effect
if (mostCurrent._starter._bluetoothmanager._connected) { 
 };
return "";
}

    /**
     * Posted by onResume. The weak reference does not keep a destroyed activity alive, and resume
     * is raised only if the instance is still mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            ordini mostCurrent = ordini.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                ordini.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (ordini) Resume **");
                if (mostCurrent == ordini.mostCurrent) {
                    ordini.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * kc must be set before the object is posted. runDirectly is also called synchronously from
     * onKeyDown for keys other than Back.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int i) {
            boolean z = false;
            Boolean b = (Boolean) ordini.processBA.raiseEvent2(ordini.this._activity, false, "activity_keypress", false,
                    i);
            // Only an explicit false from activity_keypress lets the key through; then back
            // closes the activity, and other keys go back to the caller unhandled. Null or true
            // mean the key is consumed.
            if (b != null && !b) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    ordini.this.finish();
                    z = true;
                }
            } else {
                z = true;
            }
            return z;
        }
    }

    /**
     * One listener per stored menu item. It raises the item's event with the title as sender and
     * always reports the click as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            ordini.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the layout has a width. It then pins the layout parameters to the
     * measured size, sets the flag and runs afterFirstLayout once. It stops if the flag is already
     * set or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!ordini.afterFirstLayout && ordini.mostCurrent != null) {
                if (ordini.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixing the parameters to the measured pixel size keeps later layout passes
                    // at the size the percent-based positions in _activity_create were computed
                    // from.
                    ordini.mostCurrent.layout.getLayoutParams().height = ordini.mostCurrent.layout.getHeight();
                    ordini.mostCurrent.layout.getLayoutParams().width = ordini.mostCurrent.layout.getWidth();
                    ordini.afterFirstLayout = true;
                    ordini.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
