/*
 * Runs a full-screen Android screen on the B4A runtime that shows one article row at a time from
 * the shared cursor held by main. It lets the user step through the rows and switches between a
 * read-only browse mode and an edit mode for creating, changing or deleting an article, its photo
 * and its barcode. Every change is first sent as SQL text to a remote page through an httpjob;
 * _jobdone then reads the JSON reply, mirrors the same change into the local SQLite table, reloads
 * the cursor and redisplays a row. The static subs all work on the instance in mostCurrent and
 * share static state such as the displayed article ID, its cursor position, the category and the
 * new/modify flags. _activity_create must have loaded the layouts and filled the lookup spinners
 * before any row is shown, and a category must be set through _variaarticolo or _nuovoarticolo
 * before navigation or saving is meaningful.
 */
package jet.server2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import de.amberhome.objects.TabLayoutWrapper;
import de.amberhome.objects.appcompat.ACCheckBoxWrapper;
import de.amberhome.objects.appcompat.ACSpinnerWrapper;
import de.amberhome.objects.appcompat.AppCompatBase;
import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;
import de.donmanfred.MaterialBarcodeScannerBuilderWrapper;
import de.donmanfred.MaterialBarcodeScannerWrapper;

import flm.b4a.betterdialogs.BetterDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import simplysoftware.base64image.base64image;

/**
 * Android lifecycle callbacks are forwarded to the process-wide BA object, which dispatches them
 * by name to the static underscore subs below, such as _activity_create and _activity_resume;
 * those subs then reach the live views through mostCurrent.
 */
public class modificaarticolo extends Activity implements B4AActivity {
    /**
     * Instance the static subs act on. It is set in onCreate and onResume and cleared in onPause
     * of the current instance, so a static sub that runs while it is null fails with a
     * NullPointerException on its first field access.
     */
    public static modificaarticolo mostCurrent;
    /**
     * Stays false from onCreate until WaitForLayout sees a non-zero layout width; only then does
     * afterFirstLayout build activityBA and raise the create events.
     */
    static boolean afterFirstLayout;
    /**
     * True only until the first activity_create of this process has been raised; it is passed to
     * that sub as firsttime and then cleared, so later instances see false.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide BA, created once by the first onCreate and reused by every later instance; it
     * outlives each activity instance and carries the paused flag and the shared activity
     * reference.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Menu entries registered through addMenuItem before the options menu is built; null until the
     * first one is added.
     */
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it if it is still alive, so at most one instance stays around; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

    /**
     * _cachedbitmap and _photochanged are reset only in _process_globals, so unlike the
     * per-instance fields below they keep their values when a new instance of the screen is
     * created.
     */
    public static CanvasWrapper.BitmapWrapper _cachedbitmap = null;
    /**
     * When true, _activity_resume replaces the shown image with main._imagebitmap and a successful
     * VariaArticolo reply also uploads the photo; it is cleared after that upload, on cancel, and
     * when entering new or modify mode.
     */
    public static boolean _photochanged = false;
    public static String _flg_esito = "";
    public static String _msg_errore = "";
    /**
     * Scratch text for the last SQL statement built by a save, delete or local mirror step; each
     * of those methods overwrites it before use.
     */
    public static String _sqlquery = "";
    /**
     * Database ID of the article currently displayed, read from the ID column by _showarticle;
     * remote and local update, delete and photo queries use it in their WHERE clause.
     */
    public static int _id_articolo = 0;
    /**
     * Cursor position of the displayed row, set by _showarticle; the photo screen receives it, and
     * the EliminaFoto, NuovoArticoloFoto and CancellaArticolo replies use it to pick the row shown
     * afterwards.
     */
    public static int _id_sqlite = 0;
    /**
     * Cursor position to return to: recorded when modify mode starts, used by cancel, and
     * recomputed from the saved name after a successful update.
     */
    public static int _id_modificato = 0;
    /**
     * True while the form holds an unsaved new article; it makes save send an insert instead of an
     * update and makes the photo button open the camera in new mode.
     */
    public static boolean _flg_nuovoarticolo = false;
    /**
     * Category whose articles fill main._cursorone; every reload of that cursor filters on it, and
     * the POSIZIONE subquery of an insert counts rows within it.
     */
    public static int _id_categoria = 0;
    public static int _id_posizione = 0;
    public static boolean _imageflag = false;
    public static int _id_gruppomercologico = 0;
    /**
     * True between pressing modify and saving or cancelling; cancel uses it to go back to
     * _id_modificato instead of the current cursor position.
     */
    public static boolean _flg_modifica = false;

    /**
     * Cached results of the subExists lookups for activity_keypress and activity_keyup, filled on
     * the first key event so later keys skip the lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public IME _ime = null;
    public EditTextWrapper _edt_barcode = null;
    public ButtonWrapper _btn_uscita = null;
    public LabelWrapper _lbl_titolo = null;
    public EditTextWrapper _edt_codice = null;
    public EditTextWrapper _edt_descrizione = null;
    public EditTextWrapper _edt_uni_misura = null;
    public ButtonWrapper _btn_annulla = null;
    public ButtonWrapper _btn_modifica = null;
    public ButtonWrapper _btn_save = null;
    public ButtonWrapper _btn_nuovo = null;
    public EditTextWrapper _edt_listino1 = null;
    public EditTextWrapper _edt_listino2 = null;
    public EditTextWrapper _edt_listino5 = null;
    public EditTextWrapper _edt_listino4 = null;
    public EditTextWrapper _edt_listino3 = null;
    public LabelWrapper _lbl_uni_misura = null;
    public ButtonWrapper _btn_inizio = null;
    public ButtonWrapper _btn_avanti = null;
    public ButtonWrapper _btn_dietro = null;
    public ButtonWrapper _btn_fine = null;
    public ButtonWrapper _btn_cancella_descrizione = null;
    public ButtonWrapper _btn_cancella_codice = null;
    public ButtonWrapper _btn_cancella_barcode = null;
    public ButtonWrapper _btn_keyboard = null;
    public BetterDialogs _dialogs = null;
    public EditTextWrapper _edt_confezione = null;
    public LabelWrapper _lblconfezione = null;
    public LabelWrapper _lblid = null;
    /**
     * Holds the last decoded or encoded photo; _showarticle and the upload steps replace it with a
     * new wrapper each time.
     */
    public CanvasWrapper.BitmapWrapper _photobitmap = null;
    public PanelWrapper _sparetabpanel = null;
    public PanelWrapper _pnl_categoria = null;
    public ButtonWrapper _btn_foto = null;
    public base64image _imageencoder = null;
    public ButtonWrapper _btn_cancella = null;
    public ButtonWrapper _btn_eliminafoto = null;
    public ButtonWrapper _btn_leggibarcode = null;
    public ImageViewWrapper _img_1 = null;
    public ImageViewWrapper _img_save = null;
    public ACSpinnerWrapper _spngruppo = null;
    public ACSpinnerWrapper _spnfornitore = null;
    public ACSpinnerWrapper _spncategoria = null;
    public AHViewPager _vp = null;
    public TabLayoutWrapper _tablayout = null;
    public AHPageContainer _pagecontainer = null;
    public EditTextWrapper _edt_descrizione1 = null;
    public EditTextWrapper _edt_codice1 = null;
    public ACCheckBoxWrapper _chb_abilitato = null;
    public ACSpinnerWrapper _spn_promo = null;
    /**
     * Labels of the promotion spinner in fixed order; the selected index is stored in the
     * ABILITATO column and restored from it, so reordering this list changes the meaning of stored
     * values.
     */
    public List _items_promo = null;
    /**
     * References to the other modules of the program; this screen reads shared cursors, the SQLite
     * connection, page names and images from _main, calls helpers in _funzioni and flags
     * _gestionearticoli for refresh.
     */
    public main _main = null;
    public menuprincipale _menuprincipale = null;
    public modificacategorie _modificacategorie = null;
    public fotocamera _fotocamera = null;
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
    public gestioneutentinew _gestioneutentinew = null;
    public ordininew _ordininew = null;
    public paycash _paycash = null;
    public recuperopassword _recuperopassword = null;
    public starter _starter = null;

    /**
     * Creates the B4A root layout and defers all view work until that layout has a size. The
     * content view is an empty BALayout at this point; the views are loaded later by
     * _activity_create.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // First instance in the process builds processBA and loads its subs once. Any later
        // instance instead finishes a still-living paused instance so two copies do not coexist.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "jet.server2", "jet.server2.modificaarticolo");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (modificaarticolo).");
                previous.finish();
            }
        }
        // Marked paused until afterFirstLayout clears the flag and raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The shared activity reference is cleared so nothing uses an older BA before the new one
        // is created in afterFirstLayout.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When the starter helper returns true, the layout poll is scheduled here after 5 ms;
        // WaitForLayout then keeps rescheduling itself until the layout is measured.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the layout is measured. The mostCurrent check skips all work when a newer instance
     * has replaced this one during the polling delay.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.modificaarticolo");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // View IDs restart from zero for each new activity BA.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Shell mode raises extra SHELL and CREATE events and rebinds the activity wrapper; in
            // a normal run this block is skipped.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.modificaarticolo", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals and then activity globals are set up before activity_create, so
            // _globals has created the fresh view wrappers that the layouts loaded in
            // _activity_create are bound to.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (modificaarticolo) Create, isFirst = " + isFirst + " **");
            // activity_create receives isFirst, which is then cleared so later instances report
            // false.
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Only the instance that is still mostCurrent is unpaused and receives
            // activity_resume; on first creation this is where the resume event comes from, since
            // onResume skipped it while activityBA was null.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (modificaarticolo) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // On API 11 and later the options menu is rebuilt through reflection so that menu
                // entries added during activity_create appear.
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

    /**
     * Collects menu entries; they become real menu items only in onCreateOptionsMenu.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Builds the options menu. A hook that handles it wins; otherwise each registered entry
     * becomes a menu item. With no hook and no entries it returns false, so Android shows no menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection is used for getActionBar, and any failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
                            // Passing 1 to setShowAsAction is Android's SHOW_AS_ACTION_IF_ROOM,
                            // which puts the entry on the action bar when space allows.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Event names are lowercased with the runtime's culture, and the listener appends
                // _click, so the click reaches the matching lowercase sub.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    /**
     * The home button is turned into the activity_actionbarhomeclick event; all other items get
     * the default handling, since menu entries carry their own click listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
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
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return modificaarticolo.class;
    }

    /**
     * Key presses go first to any hook, then to activity_keypress if that sub exists, else to
     * Android. Back on API 18 and later is posted and reported handled at once; the posted
     * HandleKeyDelayed then raises activity_keypress and finishes the activity itself if the sub
     * returns false.
     */
    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                if (kc == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                // For other keys, and for back on older APIs, the sub runs now; a handled result
                // consumes the key, while an unhandled one falls through to Android's own
                // handling.
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    /**
     * Same pattern for key release: a null result from activity_keyup counts as handled, and only
     * an explicit false lets Android process the key.
     */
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
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * setIntent makes later getIntent calls return the newest intent instead of the one that
     * started the activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Only the current, fully created instance raises activity_pause, passing whether the activity
     * is finishing as UserClosed. It then clears mostCurrent, so static subs must not run until
     * the next resume, and remembers itself in previousOne when it is only being backgrounded.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null && this == mostCurrent) {
            // Open message boxes are dismissed before pausing.
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (modificaarticolo) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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

    /**
     * previousOne is dropped so a destroyed instance is not finished again by the next onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * mostCurrent is restored before anything else. If the activity was already created,
     * activity_resume is raised later through ResumeMessage; on first creation activityBA is still
     * null and afterFirstLayout raises it instead.
     */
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

    /**
     * Results of started activities go to processBA, which routes them to whatever started them;
     * hooks receive only the request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals to replace every per-instance wrapper and
     * reset the per-instance statics.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult event per permission, with a grant result of 0,
     * Android's PERMISSION_GRANTED, turned into true. Both arrays are read at the same index.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            Object[] args = {permissions[index], grantResults[index] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * Process globals live in the package's main class and are initialized through reflection; any
     * failure, such as a missing class or method, is rethrown unchecked and stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Enables or disables every data-entry view on both tabs at once; browse mode passes false and
     * edit mode true. The button set for each mode is chosen separately by _attiva_bottoni, so
     * callers change both together.
     */
    public static String _setinputenabled(boolean _flg) throws Exception {
        mostCurrent._edt_barcode.setEnabled(_flg);
        mostCurrent._edt_codice.setEnabled(_flg);
        mostCurrent._edt_descrizione.setEnabled(_flg);
        mostCurrent._edt_listino1.setEnabled(_flg);
        mostCurrent._edt_listino2.setEnabled(_flg);
        mostCurrent._edt_listino3.setEnabled(_flg);
        mostCurrent._edt_listino4.setEnabled(_flg);
        mostCurrent._edt_listino5.setEnabled(_flg);
        mostCurrent._edt_uni_misura.setEnabled(_flg);
        mostCurrent._edt_confezione.setEnabled(_flg);
        mostCurrent._spngruppo.setEnabled(_flg);
        mostCurrent._spnfornitore.setEnabled(_flg);
        mostCurrent._spncategoria.setEnabled(_flg);
        mostCurrent._spn_promo.setEnabled(_flg);
        mostCurrent._chb_abilitato.setEnabled(_flg);
        return "";
    }

    /**
     * Builds the screen: the main layout, two tab pages in a page container linked to the view
     * pager and tab strip, the promotion list, then the three lookup spinners from their cursors.
     * It ends in browse mode with inputs disabled and no row displayed yet.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("Gest_Articoli", mostCurrent.activityBA);
        // The container is initialized before pages are added, and both pages exist before the
        // pager and tab strip are linked to it.
        mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
        PanelWrapper _page1 = new PanelWrapper();
        _page1.Initialize(mostCurrent.activityBA, "");
        _page1.setTag("anagrafica");
        _page1.LoadLayout("Tab_Articoli_1", mostCurrent.activityBA);
        mostCurrent._pagecontainer.AddPage(_page1.getObject(), "Anagrafica");
        PanelWrapper _page2 = new PanelWrapper();
        _page2.Initialize(mostCurrent.activityBA, "");
        _page2.LoadLayout("Tab_Articoli_2", mostCurrent.activityBA);
        _page2.setTag("indirizzo");
        mostCurrent._pagecontainer.AddPage(_page2.getObject(), "dati Aggiuntivi");
        // The index in this list is the stored ABILITATO value; for example choosing the second
        // entry saves 1, which _showarticle later also shows as a ticked enabled box.
        mostCurrent._items_promo = Common.ArrayToList(new Object[]{"Non visibile",
                "Visiubile", "Esaurito", "Non disponibile", "Novit\u00e0", "Offerta"});
        mostCurrent._spn_promo.AddAll(mostCurrent._items_promo);
        mostCurrent._vp.setPageContainer(mostCurrent._pagecontainer);
        AppCompatBase _appcompat = new AppCompatBase();
        // The tab strip takes the theme's colorPrimary so it matches the app bar.
        mostCurrent._tablayout.setColor(_appcompat.GetThemeAttribute(mostCurrent.activityBA, "colorPrimary"));
        mostCurrent._tablayout.SetViewPager(mostCurrent._vp.getObject());
        // The lookup spinners are filled once, before any row is shown, because _showarticle and
        // save translate between spinner positions and stored codes through these lists.
        _read_gruppi();
        _read_fornitori();
        _read_categorie();
        // IME is initialized with the event prefix IME; this screen uses it to show and hide the
        // soft keyboard.
        mostCurrent._ime.Initialize("IME");
        _setinputenabled(false);
        _attiva_bottoni(true);
        mostCurrent._btn_uscita.setEnabled(true);
        return "";
    }

    /**
     * Back hides the keyboard and finishes the screen, returning true so HandleKeyDelayed does not
     * finish it a second time; any other key returns false and goes to Android.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        boolean _handled;
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
            mostCurrent._activity.Finish();
            _handled = true;
        } else {
            _handled = false;
        }
        return _handled;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * After returning from another screen, a changed photo is taken from main._imagebitmap, which
     * must hold a bitmap whenever _photochanged is true.
     */
    public static String _activity_resume() throws Exception {
        if (_photochanged) mostCurrent._img_1.setBitmap(mostCurrent._main._imagebitmap.getObject());
        return "";
    }

    /**
     * Switches the toolbar between modes: true is browse mode with new, modify, delete and the
     * four navigation buttons; false is edit mode with save, cancel, the clear-field buttons,
     * keyboard, photo, delete-photo and scan buttons. The exit button is visible in both.
     */
    public static String _attiva_bottoni(boolean _flg_bottoni) throws Exception {
        if (_flg_bottoni) {
            mostCurrent._btn_nuovo.setVisible(true);
            mostCurrent._btn_modifica.setVisible(true);
            mostCurrent._btn_save.setVisible(false);
            mostCurrent._btn_annulla.setVisible(false);
            mostCurrent._btn_annulla.setVisible(false);
            mostCurrent._btn_cancella.setVisible(true);
            mostCurrent._btn_cancella.setVisible(true);
            mostCurrent._btn_uscita.setVisible(true);
            mostCurrent._btn_inizio.setVisible(true);
            mostCurrent._btn_avanti.setVisible(true);
            mostCurrent._btn_dietro.setVisible(true);
            mostCurrent._btn_fine.setVisible(true);
            mostCurrent._btn_cancella_descrizione.setVisible(false);
            mostCurrent._btn_cancella_codice.setVisible(false);
            mostCurrent._btn_cancella_barcode.setVisible(false);
            mostCurrent._btn_keyboard.setVisible(false);
            mostCurrent._btn_foto.setVisible(false);
            mostCurrent._btn_eliminafoto.setVisible(false);
            mostCurrent._btn_leggibarcode.setVisible(false);
        } else {
            mostCurrent._btn_annulla.setVisible(true);
            mostCurrent._btn_annulla.setVisible(true);
            mostCurrent._btn_cancella.setVisible(false);
            mostCurrent._btn_cancella.setVisible(false);
            mostCurrent._btn_modifica.setVisible(false);
            mostCurrent._btn_save.setVisible(true);
            mostCurrent._btn_nuovo.setVisible(false);
            mostCurrent._btn_uscita.setVisible(true);
            mostCurrent._btn_inizio.setVisible(false);
            mostCurrent._btn_avanti.setVisible(false);
            mostCurrent._btn_dietro.setVisible(false);
            mostCurrent._btn_fine.setVisible(false);
            mostCurrent._btn_cancella_descrizione.setVisible(true);
            mostCurrent._btn_cancella_codice.setVisible(true);
            mostCurrent._btn_cancella_barcode.setVisible(true);
            mostCurrent._btn_keyboard.setVisible(true);
            mostCurrent._btn_foto.setVisible(true);
            mostCurrent._btn_eliminafoto.setVisible(true);
            mostCurrent._btn_leggibarcode.setVisible(true);
        }
        return "";
    }

    /**
     * Empties the form for a new article: blank text fields, group and supplier spinners with no
     * selection (-1), the placeholder image, and the category spinner preset from _id_categoria so
     * the new article defaults to the current category.
     */
    public static String _clearform() throws Exception {
        mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_uni_misura.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino1.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino2.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino3.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino4.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_listino5.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_barcode.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edt_confezione.setText(BA.ObjectToCharSequence(""));
        mostCurrent._spngruppo.setSelectedIndex(-1);
        mostCurrent._spnfornitore.setSelectedIndex(-1);
        mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
        // _findrowpositionbyid turns the category ID into the matching position in the list built
        // by _read_categorie.
        mostCurrent._spncategoria.setSelectedIndex(mostCurrent._funzioni._findrowpositionbyid(mostCurrent.activityBA, BA.NumberToString(_id_categoria)));
        return "";
    }

    /**
     * The scanner started with the prefix Barcode reports here; the scanned text goes through
     * _checkbarcode into the barcode field.
     */
    public static String _barcode_onresult(String _result) throws Exception {
        _checkbarcode(_result);
        return "";
    }

    /**
     * Leaves edit mode without saving and redisplays a stored row. After a cancelled new article
     * with rows in the cursor, the last row is shown first, which moves the cursor there, so the
     * following call shows that same row again; after a cancelled modify, _id_modificato brings
     * back the row being edited. The flags are cleared last.
     */
    public static String _btn_annulla_click() throws Exception {
        _setinputenabled(false);
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        _attiva_bottoni(true);
        if (_flg_nuovoarticolo) {
            if (mostCurrent._main._cursorone.getRowCount() > 0) {
                _showarticle(mostCurrent._main._cursorone.getRowCount() - 1);
            }
        }
        if (_flg_modifica) {
            _showarticle(_id_modificato);
        } else {
            _showarticle(mostCurrent._main._cursorone.getPosition());
        }
        _flg_nuovoarticolo = false;
        _photochanged = false;
        _flg_modifica = false;
        return "";
    }

    /**
     * Advances only when a next row exists: with 5 rows and the cursor at 4, the test 4 < 4 fails
     * and nothing happens.
     */
    public static String _btn_avanti_click() throws Exception {
        if (mostCurrent._main._cursorone.getPosition() < mostCurrent._main._cursorone.getRowCount() - 1) {
            _showarticle(mostCurrent._main._cursorone.getPosition() + 1);
        }
        return "";
    }

    /**
     * Finishes the screen without hiding the keyboard.
     */
    public static String _btn_back_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Each clear button empties its field and opens the keyboard on it for immediate retyping.
     */
    public static String _btn_cancella_barcode_click() throws Exception {
        mostCurrent._edt_barcode.setText(BA.ObjectToCharSequence(""));
        mostCurrent._ime.ShowKeyboard(mostCurrent._edt_barcode.getObject());
        return "";
    }

    /**
     * Asks for confirmation, then sends the delete to the remote page as job CancellaArticolo. The
     * local row is removed only when _jobdone receives a successful reply; the article list screen
     * is flagged for refresh at once.
     */
    public static String _btn_cancella_click() throws Exception {
        int _response = BetterDialogs.MsgBox("<B>S</B>ei <B>S</B>icuro ?",
                "Posso <TT> Cancellare </TT>   <Font Color=#A5A564> l'articolo ? </Font> <BR/><H1> Confermi !</H1>",
                "<B>S</B>i", "", "<B>N</B>o",
                mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                mostCurrent.activityBA);
        if (_response == DialogResponse.POSITIVE) {
            _sqlquery = "delete from articoli where ID=" + BA.NumberToString(_id_articolo);
            _execute_remote_query(mostCurrent._main._page_write, _sqlquery, "CancellaArticolo");
            mostCurrent._gestionearticoli._refreshpending = true;
        }
        return "";
    }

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
     * Steps back only when the cursor is past row 0.
     */
    public static String _btn_dietro_click() throws Exception {
        if (mostCurrent._main._cursorone.getPosition() > 0) {
            _showarticle(mostCurrent._main._cursorone.getPosition() - 1);
        }
        return "";
    }

    /**
     * After confirmation the remote LOGO column is cleared through job EliminaFoto; the local copy
     * is cleared and the row redisplayed by _jobdone when the reply succeeds.
     */
    public static String _btn_eliminafoto_click() throws Exception {
        int _response = BetterDialogs.MsgBox("<B>S</B>ei <B>S</B>icuro ?",
                "di voler  <TT> Cancellare </TT>   <Font Color=#A5A564> la foto ? </Font> <BR/><H1> Confermi !</H1>",
                "<B>S</B>i", "", "<B>N</B>o",
                mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                mostCurrent.activityBA);
        if (_response == DialogResponse.POSITIVE) {
            _sqlquery = "update articoli set LOGO=" + BA.ObjectToString(Common.Null) + " where id="
                    + BA.NumberToString(_id_articolo);
            _execute_remote_query(mostCurrent._main._page_write, _sqlquery, "EliminaFoto");
        }
        return "";
    }

    /**
     * Jumps to the last row, row count minus one.
     */
    public static String _btn_fine_click() throws Exception {
        _showarticle(mostCurrent._main._cursorone.getRowCount() - 1);
        return "";
    }

    /**
     * Opens the camera screen through a delayed call, so it runs after this click returns. A new
     * article starts from the placeholder image and calls nuovo; an existing one passes the shown
     * bitmap and its cursor position to varia.
     */
    public static String _btn_foto_click() throws Exception {
        if (_flg_nuovoarticolo) {
            fotocamera._cameraimage.setObject(mostCurrent._main._defaultimage.getObject());
            Common.CallSubDelayed2(processBA, fotocamera.getObject(), "nuovo", 1);
        } else {
            fotocamera._cameraimage.setObject(mostCurrent._img_1.getBitmap());
            Common.CallSubDelayed3(processBA, fotocamera.getObject(), "varia", _id_sqlite, 1);
        }
        return "";
    }

    /**
     * Jumps to the first row.
     */
    public static String _btn_inizio_click() throws Exception {
        _showarticle(0);
        return "";
    }

    public static String _btn_keyboard_click() throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        return "";
    }

    public static String _btn_leggibarcode_click() throws Exception {
        _startbarcodescan();
        return "";
    }

    /**
     * Enters modify mode for the shown row, recording its cursor position in _id_modificato so
     * cancel can return to it.
     */
    public static String _btn_modifica_click() throws Exception {
        _setinputenabled(true);
        _attiva_bottoni(false);
        _flg_nuovoarticolo = false;
        _photochanged = false;
        _flg_modifica = true;
        _id_modificato = mostCurrent._main._cursorone.getPosition();
        return "";
    }

    /**
     * Enters new-article mode for the current category: blank form, inputs enabled, keyboard on
     * the code field, and promotion index 1 preselected, so the article is saved with ABILITATO 1
     * unless changed.
     */
    public static String _btn_nuovo_click() throws Exception {
        _clearform();
        _setinputenabled(true);
        _attiva_bottoni(false);
        _flg_nuovoarticolo = true;
        mostCurrent._ime.ShowKeyboard(mostCurrent._edt_codice.getObject());
        _photochanged = false;
        mostCurrent._spn_promo.setSelectedIndex(1);
        return "";
    }

    /**
     * Validates the form, fills defaults, asks for confirmation and sends an insert or update to
     * the remote page. Nothing is written locally here: _jobdone mirrors the change after the
     * server replies, reading the form contents at that moment, so the form should stay unchanged
     * until the reply arrives.
     */
    public static String _btn_save_click() throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        // An empty description stops the save, shows an error and focuses the field.
        if (mostCurrent._edt_descrizione.getText().length() < 1) {
            mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA, "Errore.", "Inserire Descrizione");
            mostCurrent._edt_descrizione.RequestFocus();
            return "";
        }
        // The selected category position is mapped to its ID through _funzioni; a result of 0 is
        // rejected with a request to choose a category.
        if (mostCurrent._funzioni._getidfromrowposition(mostCurrent.activityBA, BA.NumberToString(mostCurrent._spncategoria.getSelectedIndex())).equals(BA.NumberToString(0))) {
            mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA, "Errore.", "Inserire Categoria");
            mostCurrent._spncategoria.RequestFocus();
            return "";
        }
        // Empty numeric fields get defaults so the SQL always has a value: 0 for the five price
        // lists, 1 for the pack size and NR for the unit of measure.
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
        if (mostCurrent._edt_confezione.getText().length() == 0) {
            mostCurrent._edt_confezione.setText(BA.ObjectToCharSequence(1));
        }
        if (mostCurrent._edt_uni_misura.getText().length() == 0) {
            mostCurrent._edt_uni_misura.setText(BA.ObjectToCharSequence("NR"));
        }
        if (mostCurrent._edt_barcode.getText().length() == 0) {
            mostCurrent._edt_barcode.setText(BA.ObjectToCharSequence(""));
        }
        // Only a positive answer sends anything; any other answer leaves the form in edit mode.
        int _response = BetterDialogs.MsgBox("<B>R</B>egitrazione <B>A</B>rticolo.",
                "<TT>  </TT> <Font Color=#A5A564>  </Font> <BR/><H1> Confermi ?</H1>", "<B>S</B>i", "",
                "<B>N</B>o",
                mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA, "btn_rating_star_on_pressed"),
                mostCurrent.activityBA);
        if (_response == DialogResponse.POSITIVE) {
            // Text values are escaped with _sql_format when the query is built, numbers go through
            // _sql_format_numeri, and lookups are turned from spinner positions into codes or IDs
            // before escaping.
            String _codicesql = mostCurrent._edt_codice.getText();
            String _barcodesql = mostCurrent._edt_barcode.getText();
            String _descrizionesql = mostCurrent._edt_descrizione.getText();
            String _umsql = mostCurrent._edt_uni_misura.getText();
            String _prezzosql = mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino1.getText());
            String _prezzo1sql = mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino2.getText());
            String _prezzo2sql = mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino3.getText());
            String _prezzo3sql = mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino4.getText());
            String _prezzo4sql = mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino5.getText());
            String _confezionesql = mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_confezione.getText());
            String _grupposql = mostCurrent._funzioni._sql_format(mostCurrent.activityBA, mostCurrent._funzioni._getcodeatposition(mostCurrent.activityBA, mostCurrent._spngruppo.getSelectedIndex()));
            String _fornitoresql = mostCurrent._funzioni._sql_format(mostCurrent.activityBA, mostCurrent._funzioni._getcodefromrowposition(mostCurrent.activityBA, BA.NumberToString(mostCurrent._spnfornitore.getSelectedIndex())));
            String _categoriasql = mostCurrent._funzioni._sql_format(mostCurrent.activityBA, mostCurrent._funzioni._getidfromrowposition(mostCurrent.activityBA, BA.NumberToString(mostCurrent._spncategoria.getSelectedIndex())));
            // The promotion spinner index is saved as the ABILITATO value.
            String _promosql = BA.NumberToString(mostCurrent._spn_promo.getSelectedIndex());
            // _img_save now refers to the same image view wrapper as _img_1, so the photo written
            // locally and uploaded after the reply is whatever _img_1 shows at that moment.
            mostCurrent._img_save = mostCurrent._img_1;
            // New article: flags the list screen for refresh and builds an insert; the server's
            // reply carries the new ID used for the local copy.
            if (_flg_nuovoarticolo) {
                mostCurrent._gestionearticoli._refreshpending = true;
                _id_posizione = 9999;
                _sqlquery = "insert into articoli (NOME,CODICE,UM,BARCODE,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4, CONFEZIONE,ID_CATEGORIA,ID_AZIENDA,TIPO_RIGA,TIPO_IMMAGINE,GRUPPO_MERCEOLOGICO,CODICE_FORNITORE,ABILITATO,POSIZIONE) values ('"
                        + mostCurrent._funzioni._sql_format(mostCurrent.activityBA, _descrizionesql) + "','"
                        + mostCurrent._funzioni._sql_format(mostCurrent.activityBA, _codicesql) + "','"
                        + mostCurrent._funzioni._sql_format(mostCurrent.activityBA, _umsql) + "','"
                        + mostCurrent._funzioni._sql_format(mostCurrent.activityBA, _barcodesql) + "',"
                        + _prezzosql + ", " + _prezzo1sql + "," + _prezzo2sql + "," + _prezzo3sql + ", " + _prezzo4sql
                        + ", " + _confezionesql + "," + _categoriasql + ","
                        + BA.NumberToString(mostCurrent._main._id_azienda) + ",1,0,'" + _grupposql + "','"
                        + _fornitoresql + "'," + _promosql;
                // POSIZIONE is computed on the server as one past the highest position in this
                // company and category, for example 8 when the highest is 7, or 1 when the
                // category is empty.
                _sqlquery = _sqlquery + ",( Select IFNULL(Max(POSIZIONE)+1,1) FROM articoli C where id_azienda="
                        + BA.NumberToString(mostCurrent._main._id_azienda) + " and id_categoria="
                        + BA.NumberToString(_id_categoria) + " ))";
                // The job name NuovoArticolo selects the insert branch of _jobdone.
                _execute_remote_query(mostCurrent._main._page_write, _sqlquery, "NuovoArticolo");
            } else {
                // Existing article: updates every form column of the row whose ID is _id_articolo;
                // the job name VariaArticolo selects the update branch of _jobdone.
                _sqlquery = "update articoli set NOME='" + mostCurrent._funzioni._sql_format(mostCurrent.activityBA, _descrizionesql)
                        + "', CODICE='" + mostCurrent._funzioni._sql_format(mostCurrent.activityBA, _codicesql)
                        + "', UM ='" + mostCurrent._funzioni._sql_format(mostCurrent.activityBA, _umsql)
                        + "', BARCODE='" + mostCurrent._funzioni._sql_format(mostCurrent.activityBA, _barcodesql)
                        + "', PREZZO=" + _prezzosql + ", PREZZO1=" + _prezzo1sql + ", PREZZO2=" + _prezzo2sql
                        + ", PREZZO3=" + _prezzo3sql + ", PREZZO4=" + _prezzo4sql + ", CONFEZIONE=" + _confezionesql
                        + ", GRUPPO_MERCEOLOGICO='" + _grupposql + "', CODICE_FORNITORE='" + _fornitoresql
                        + "', ID_CATEGORIA=" + _categoriasql + ", ABILITATO=" + _promosql
                        + " WHERE ID=" + BA.NumberToString(_id_articolo);
                _execute_remote_query(mostCurrent._main._page_write, _sqlquery, "VariaArticolo");
            }
            // Modify mode counts as over as soon as the request is sent, before the reply arrives.
            _flg_modifica = false;
        }
        return "";
    }

    public static String _btn_uscita_click() throws Exception {
        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Removes the row from the local table, reloads the cursor for the current category sorted by
     * name, and closes the screen when no rows remain. The parameter hides the static field of the
     * same name.
     */
    public static String _deletearticle(long _id_articolo) throws Exception {
        _sqlquery = "delete from articoli where ID=" + BA.NumberToString(_id_articolo);
        mostCurrent._main._sqlconnection.ExecNonQuery(_sqlquery);
        mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM articoli WHERE ID_CATEGORIA="
                + BA.NumberToString(_id_categoria) + "  order by NOME "));
        if (mostCurrent._main._cursorone.getRowCount() == 0) {
            mostCurrent._activity.Finish();
        }
        return "";
    }

    /**
     * Local counterpart of the remote photo removal; it only clears the LOGO column and leaves the
     * cursor reload to the caller.
     */
    public static String _clearphoto(long _id_articolo) throws Exception {
        _sqlquery = "update articoli set logo=" + BA.ObjectToString(Common.Null) + " where id=" + BA.NumberToString(_id_articolo);
        mostCurrent._main._sqlconnection.ExecNonQuery(_sqlquery);
        return "";
    }

    public static String _chb_abilitato_checkedchange(boolean _checked) throws Exception {
        return "";
    }

    public static String _edtitem_focuschanged(boolean _hasfocus) throws Exception {
        EditTextWrapper _edt = new EditTextWrapper();
        if (_hasfocus) {
            _edt.setObject((EditText) Common.Sender(mostCurrent.activityBA));
        }
        return "";
    }

    /**
     * Posts the SQL text as the body to the given page. The job name is what _jobdone switches on,
     * and the target is this class, so the reply comes back to _jobdone here.
     */
    public static String _execute_remote_query(String _page, String _query, String _jobname) throws Exception {
        httpjob _job = new httpjob();
        _job._initialize(processBA, _jobname, getObject());
        _job._poststring(_page, _query);
        return "";
    }

    /**
     * Runs through the globals event at each activity creation: gives every view and helper field
     * a new wrapper and resets the per-instance statics, including the article IDs, the category
     * and the mode flags. _photochanged and _cachedbitmap are not touched here.
     */
    public static String _globals() throws Exception {
        mostCurrent._ime = new IME();
        _flg_esito = "";
        mostCurrent._edt_barcode = new EditTextWrapper();
        mostCurrent._btn_uscita = new ButtonWrapper();
        _msg_errore = "";
        mostCurrent._lbl_titolo = new LabelWrapper();
        mostCurrent._edt_codice = new EditTextWrapper();
        mostCurrent._edt_descrizione = new EditTextWrapper();
        mostCurrent._edt_uni_misura = new EditTextWrapper();
        mostCurrent._btn_annulla = new ButtonWrapper();
        mostCurrent._btn_modifica = new ButtonWrapper();
        mostCurrent._btn_save = new ButtonWrapper();
        mostCurrent._btn_nuovo = new ButtonWrapper();
        mostCurrent._edt_listino1 = new EditTextWrapper();
        mostCurrent._edt_listino2 = new EditTextWrapper();
        mostCurrent._edt_listino5 = new EditTextWrapper();
        mostCurrent._edt_listino4 = new EditTextWrapper();
        mostCurrent._edt_listino3 = new EditTextWrapper();
        mostCurrent._lbl_uni_misura = new LabelWrapper();
        mostCurrent._btn_inizio = new ButtonWrapper();
        mostCurrent._btn_avanti = new ButtonWrapper();
        mostCurrent._btn_dietro = new ButtonWrapper();
        mostCurrent._btn_fine = new ButtonWrapper();
        mostCurrent._btn_cancella_descrizione = new ButtonWrapper();
        mostCurrent._btn_cancella_codice = new ButtonWrapper();
        mostCurrent._btn_cancella_barcode = new ButtonWrapper();
        mostCurrent._btn_keyboard = new ButtonWrapper();
        _sqlquery = "";
        _id_articolo = 0;
        _id_sqlite = 0;
        _id_modificato = 0;
        mostCurrent._dialogs = new BetterDialogs();
        mostCurrent._edt_confezione = new EditTextWrapper();
        mostCurrent._lblconfezione = new LabelWrapper();
        mostCurrent._lblid = new LabelWrapper();
        mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
        mostCurrent._sparetabpanel = new PanelWrapper();
        mostCurrent._pnl_categoria = new PanelWrapper();
        mostCurrent._btn_foto = new ButtonWrapper();
        _flg_nuovoarticolo = false;
        _id_categoria = 0;
        _id_posizione = 0;
        mostCurrent._imageencoder = new base64image();
        mostCurrent._btn_cancella = new ButtonWrapper();
        mostCurrent._btn_eliminafoto = new ButtonWrapper();
        mostCurrent._btn_leggibarcode = new ButtonWrapper();
        _imageflag = false;
        mostCurrent._img_1 = new ImageViewWrapper();
        mostCurrent._img_save = new ImageViewWrapper();
        mostCurrent._spngruppo = new ACSpinnerWrapper();
        _id_gruppomercologico = 0;
        mostCurrent._spnfornitore = new ACSpinnerWrapper();
        mostCurrent._spncategoria = new ACSpinnerWrapper();
        mostCurrent._vp = new AHViewPager();
        mostCurrent._tablayout = new TabLayoutWrapper();
        mostCurrent._vp = new AHViewPager();
        mostCurrent._pagecontainer = new AHPageContainer();
        mostCurrent._tablayout = new TabLayoutWrapper();
        mostCurrent._edt_descrizione1 = new EditTextWrapper();
        mostCurrent._edt_codice1 = new EditTextWrapper();
        mostCurrent._chb_abilitato = new ACCheckBoxWrapper();
        _flg_modifica = false;
        mostCurrent._spn_promo = new ACSpinnerWrapper();
        mostCurrent._items_promo = new List();
        return "";
    }

    /**
     * Writes the server-confirmed new article into local SQLite under the ID returned by the
     * server, reloads the category cursor and returns the local rowid as text. Free text is bound
     * as parameters in the order code, description, unit, barcode, ID, photo, which matches the
     * order of the question marks in the statement.
     */
    public static String _insertarticle(long _id_articolo, int _posizione) throws Exception {
        _sqlquery = "Insert into articoli (CODICE,NOME,UM,GRUPPO_MERCEOLOGICO,CODICE_FORNITORE,PREZZO,PREZZO1,PREZZO2,PREZZO3,PREZZO4,CONFEZIONE,BARCODE,ID_CATEGORIA,ID_AZIENDA,ABILITATO,POSIZIONE,ID,LOGO) values ";
        _sqlquery = _sqlquery + "( ";
        // codice, nome, um and barcode are bound as parameters
        _sqlquery = _sqlquery + " ?";
        _sqlquery = _sqlquery + ",?";
        _sqlquery = _sqlquery + ",?";
        // Group and supplier codes come from the spinner positions through _funzioni, then are
        // escaped and quoted.
        _sqlquery = _sqlquery + ",'" + mostCurrent._funzioni._sql_format(mostCurrent.activityBA,
                mostCurrent._funzioni._getcodeatposition(mostCurrent.activityBA, mostCurrent._spngruppo.getSelectedIndex())) + "'";
        _sqlquery = _sqlquery + ",'" + mostCurrent._funzioni._sql_format(mostCurrent.activityBA,
                mostCurrent._funzioni._getcodefromrowposition(mostCurrent.activityBA, BA.NumberToString(mostCurrent._spnfornitore.getSelectedIndex()))) + "'";
        _sqlquery = _sqlquery + ", " + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino1.getText());
        _sqlquery = _sqlquery + ", " + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino2.getText());
        _sqlquery = _sqlquery + ", " + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino3.getText());
        _sqlquery = _sqlquery + ", " + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino4.getText());
        _sqlquery = _sqlquery + ", " + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino5.getText());
        _sqlquery = _sqlquery + ", " + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_confezione.getText());
        _sqlquery = _sqlquery + ",?";
        _sqlquery = _sqlquery + ", " + mostCurrent._funzioni._getidfromrowposition(mostCurrent.activityBA,
                BA.NumberToString(mostCurrent._spncategoria.getSelectedIndex()));
        _sqlquery = _sqlquery + ", " + BA.NumberToString(mostCurrent._main._id_azienda);
        _sqlquery = _sqlquery + ", " + BA.NumberToString(mostCurrent._spn_promo.getSelectedIndex());
        _sqlquery = _sqlquery + ", (SELECT IFNULL(MAX(POSIZIONE)+1,1) FROM articoli WHERE ID_AZIENDA="
                + BA.NumberToString(mostCurrent._main._id_azienda) + " AND ID_CATEGORIA=" + BA.NumberToString(_id_categoria) + ")";
        _sqlquery = _sqlquery + ",?,? ) ";
        // The photo stored locally is the JPEG encoding of whatever bitmap _img_save holds.
        byte[] _logo = mostCurrent._funzioni._bitmaptojpegbytes(mostCurrent.activityBA,
                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                mostCurrent._img_save.getBitmap()));
        mostCurrent._main._sqlconnection.ExecNonQuery2(_sqlquery, Common.ArrayToList(new Object[]{
                mostCurrent._edt_codice.getText(), mostCurrent._edt_descrizione.getText(),
                mostCurrent._edt_uni_misura.getText(), mostCurrent._edt_barcode.getText(), _id_articolo, _logo}));
        // The cursor is reloaded sorted by name, so row positions can change after every insert.
        mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM articoli WHERE ID_CATEGORIA="
                + BA.NumberToString(_id_categoria) + "  order by NOME "));
        // last_insert_rowid comes back as text; it is parsed as a double and truncated, for
        // example "42" gives 42, then returned as text again.
        return BA.NumberToString((int) Double.parseDouble(mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT last_insert_rowid() FROM articoli")));
    }

    /**
     * Every httpjob whose target is this module finishes here; each call starts a fresh resumable
     * sub with no parent instance, which reads the reply and carries out the local steps.
     */
    public static void _jobdone(httpjob _job) throws Exception {
        new ResumableSub_JobDone(null, _job).resume(processBA, null);
    }

    /**
     * Starts a camera barcode scan with autofocus and the rear camera. The event prefix Barcode
     * routes the result to _barcode_onresult; main._scannedbarcode is cleared first.
     */
    public static String _startbarcodescan() throws Exception {
        MaterialBarcodeScannerBuilderWrapper _barcodebuilder = new MaterialBarcodeScannerBuilderWrapper();
        MaterialBarcodeScannerWrapper _barcodescanner = new MaterialBarcodeScannerWrapper();
        mostCurrent._main._scannedbarcode = "";
        _barcodescanner.setObject(_barcodebuilder.Initialize(mostCurrent.activityBA, "Barcode").BleepEnabled(true)
                .EnableAutoFocus(true).withBackfacingCamera().build());
        _barcodebuilder.setText("Inquadra il codice a Barre");
        _barcodebuilder.BleepEnabled(true);
        _barcodebuilder.EnableAutoFocus(true);
        _barcodescanner.startScan(processBA);
        return "";
    }

    /**
     * Moves main's cursor to the given position and copies that row into the form. It records the
     * position in _id_sqlite and the row ID in _id_articolo, which later update, delete and photo
     * actions use, so the index must be a valid row of the cursor.
     */
    public static String _showarticle(int _idx) throws Exception {
        mostCurrent._main._cursorone.setPosition(_idx);
        _id_sqlite = _idx;
        _id_articolo = mostCurrent._main._cursorone.GetInt("ID");
        mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
        mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("NOME")));
        mostCurrent._edt_uni_misura.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("UM")));
        // Prices and pack size are read as doubles and formatted for display by
        // _formatnumberwithcomma.
        mostCurrent._edt_listino1.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetDouble("PREZZO").doubleValue())));
        mostCurrent._edt_listino2.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetDouble("PREZZO1").doubleValue())));
        mostCurrent._edt_listino3.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetDouble("PREZZO2").doubleValue())));
        mostCurrent._edt_listino4.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetDouble("PREZZO3").doubleValue())));
        mostCurrent._edt_listino5.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetDouble("PREZZO4").doubleValue())));
        mostCurrent._edt_confezione.setText(BA.ObjectToCharSequence(mostCurrent._funzioni._formatnumberwithcomma(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetDouble("CONFEZIONE").doubleValue())));
        // The second tab repeats the description and code in its own fields.
        mostCurrent._edt_descrizione1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("NOME")));
        mostCurrent._edt_codice1.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("CODICE")));
        mostCurrent._edt_barcode.setText(BA.ObjectToCharSequence(mostCurrent._main._cursorone.GetString("BARCODE")));
        // Stored codes and IDs are turned back into spinner positions by the _funzioni lookups
        // that match the lists built by the _read_ subs.
        mostCurrent._spngruppo.setSelectedIndex(mostCurrent._funzioni._findcodepositionbycode(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetString("GRUPPO_MERCEOLOGICO")));
        mostCurrent._spnfornitore.setSelectedIndex(mostCurrent._funzioni._findrowpositionbycode(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetString("CODICE_FORNITORE")));
        mostCurrent._spncategoria.setSelectedIndex(mostCurrent._funzioni._findrowpositionbyid(mostCurrent.activityBA,
                mostCurrent._main._cursorone.GetString("ID_CATEGORIA")));
        // ABILITATO doubles as the promotion index, and the checkbox is ticked only when it equals
        // 1; for example a value of 4 selects the fifth promotion entry and leaves the box
        // unticked.
        mostCurrent._spn_promo.setSelectedIndex(mostCurrent._main._cursorone.GetInt("ABILITATO"));
        if (mostCurrent._main._cursorone.GetInt("ABILITATO") == 1) {
            mostCurrent._chb_abilitato.setChecked(true);
        } else {
            mostCurrent._chb_abilitato.setChecked(false);
        }
        mostCurrent._lblid.setText(BA.ObjectToCharSequence(_id_articolo));
        File.InputStreamWrapper _stream1 = new File.InputStreamWrapper();
        mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
        try {
            // A LOGO blob longer than 10 bytes is decoded as a bitmap; a null or shorter blob
            // shows the placeholder image.
            byte[] _logo = mostCurrent._main._cursorone.GetBlob("LOGO");
            // blobs of 10 bytes or less are not treated as an image
            if (_logo != null && _logo.length > 10) {
                _stream1.InitializeFromBytesArray(_logo, 0, _logo.length);
                mostCurrent._photobitmap.Initialize2(_stream1.getObject());
                mostCurrent._img_1.setBitmap(mostCurrent._photobitmap.getObject());
            } else {
                mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
            }
        } catch (Exception e) {
            // A blob that fails to decode also falls back to the placeholder; the error is
            // recorded and logged instead of stopping the display.
            processBA.setLastException(e);
            mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
            Common.LogImpl("112714025", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    /**
     * Opens the screen in new-article mode for the given category: sets _id_categoria, clears the
     * form, enables input, shows the edit buttons and focuses the code field. Unlike the new
     * button, it flags the list screen for refresh right away and leaves the promotion spinner as
     * it was.
     */
    public static String _nuovoarticolo(int _categoria) throws Exception {
        _id_categoria = _categoria;
        _clearform();
        _setinputenabled(true);
        _attiva_bottoni(false);
        mostCurrent._ime.ShowKeyboard(mostCurrent._edt_codice.getObject());
        _flg_nuovoarticolo = true;
        mostCurrent._gestionearticoli._refreshpending = true;
        return "";
    }

    /**
     * Runs once per process; resets the cached bitmap and the photo-changed flag that survive new
     * instances.
     */
    public static String _process_globals() throws Exception {
        _cachedbitmap = new CanvasWrapper.BitmapWrapper();
        _photochanged = false;
        return "";
    }

    /**
     * Loads categories into main._cursorcategorie and fills the spinner with a blank first entry
     * followed by one name per row, so cursor row i appears at spinner position i+1; three
     * categories give four entries. With no rows only the blank entry is added.
     */
    public static String _read_categorie() throws Exception {
        int _i = 0;
        mostCurrent._funzioni._loadcategoriecursor(mostCurrent.activityBA);
        mostCurrent._spncategoria.Add(BA.ObjectToCharSequence(""));
        mostCurrent._spncategoria.setTag(0);
        if (mostCurrent._main._cursorcategorie.getRowCount() != 0) {
            int _last = mostCurrent._main._cursorcategorie.getRowCount() - 1;
            for (; _i <= _last; _i++) {
                mostCurrent._main._cursorcategorie.setPosition(_i);
                mostCurrent._spncategoria.Add(BA.ObjectToCharSequence(mostCurrent._main._cursorcategorie.GetString("NOME")));
                mostCurrent._spncategoria.setTag(_i);
            }
        }
        return "";
    }

    /**
     * Same pattern for suppliers, showing the DESCRIZIONE column after a blank first entry.
     */
    public static String _read_fornitori() throws Exception {
        int _i = 0;
        mostCurrent._funzioni._loadfornitoricursor(mostCurrent.activityBA);
        mostCurrent._spnfornitore.Add(BA.ObjectToCharSequence(""));
        mostCurrent._spnfornitore.setTag(0);
        if (mostCurrent._main._cursorfornitori.getRowCount() != 0) {
            int _last = mostCurrent._main._cursorfornitori.getRowCount() - 1;
            for (; _i <= _last; _i++) {
                mostCurrent._main._cursorfornitori.setPosition(_i);
                mostCurrent._spnfornitore.Add(BA.ObjectToCharSequence(mostCurrent._main._cursorfornitori.GetString("DESCRIZIONE")));
                mostCurrent._spnfornitore.setTag(_i);
            }
        }
        return "";
    }

    /**
     * Same pattern for product groups, showing DESCRIZIONE after a blank first entry.
     */
    public static String _read_gruppi() throws Exception {
        int _i = 0;
        mostCurrent._funzioni._loadgruppicursor(mostCurrent.activityBA);
        mostCurrent._spngruppo.Add(BA.ObjectToCharSequence(""));
        mostCurrent._spngruppo.setTag(0);
        if (mostCurrent._main._cursorgruppi.getRowCount() != 0) {
            int _last = mostCurrent._main._cursorgruppi.getRowCount() - 1;
            for (; _i <= _last; _i++) {
                mostCurrent._main._cursorgruppi.setPosition(_i);
                mostCurrent._spngruppo.Add(BA.ObjectToCharSequence(mostCurrent._main._cursorgruppi.GetString("DESCRIZIONE")));
                mostCurrent._spngruppo.setTag(_i);
            }
        }
        return "";
    }

    /**
     * A non-empty scan result is copied into the barcode field; an empty one changes nothing.
     */
    public static String _checkbarcode(String _barcode) throws Exception {
        if (_barcode.length() > 0) {
            if (mostCurrent._main._sqlconnection.ExecQuerySingleResult2("SELECT id FROM articoli where ABILITATO=1 and BARCODE=?",
                    new String[]{_barcode}) != null) {
            }
            mostCurrent._edt_barcode.setText(BA.ObjectToCharSequence(_barcode));
        }
        return "";
    }

    /**
     * Mirrors a server-confirmed edit into the local row with the given ID, then reloads the
     * category cursor sorted by name. Code, description, unit, barcode and photo are bound in the
     * same order as the question marks; the other values are built into the text as in the remote
     * update.
     */
    public static String _updatearticle(long _id_articolo) throws Exception {
        _sqlquery = "UPDATE articoli ";
        // codice, nome, um and barcode are bound as parameters
        _sqlquery = _sqlquery + " set CODICE =?";
        _sqlquery = _sqlquery + ", NOME =?";
        _sqlquery = _sqlquery + ", UM =  ?";
        _sqlquery = _sqlquery + ", PREZZO = " + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino1.getText());
        _sqlquery = _sqlquery + ", PREZZO1 =" + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino2.getText());
        _sqlquery = _sqlquery + ", PREZZO2 =" + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino3.getText());
        _sqlquery = _sqlquery + ", PREZZO3 =" + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino4.getText());
        _sqlquery = _sqlquery + ", PREZZO4 =" + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_listino5.getText());
        _sqlquery = _sqlquery + ", CONFEZIONE =" + mostCurrent._funzioni._sql_format_numeri(mostCurrent.activityBA, mostCurrent._edt_confezione.getText());
        _sqlquery = _sqlquery + ", GRUPPO_MERCEOLOGICO ='" + mostCurrent._funzioni._sql_format(mostCurrent.activityBA,
                mostCurrent._funzioni._getcodeatposition(mostCurrent.activityBA, mostCurrent._spngruppo.getSelectedIndex())) + "'";
        _sqlquery = _sqlquery + ", CODICE_FORNITORE ='" + mostCurrent._funzioni._sql_format(mostCurrent.activityBA,
                mostCurrent._funzioni._getcodefromrowposition(mostCurrent.activityBA, BA.NumberToString(mostCurrent._spnfornitore.getSelectedIndex()))) + "'";
        _sqlquery = _sqlquery + ", BARCODE =?";
        // ABILITATO again takes the promotion spinner index.
        _sqlquery = _sqlquery + ", ABILITATO =" + BA.NumberToString(mostCurrent._spn_promo.getSelectedIndex());
        _sqlquery = _sqlquery + ", ID_CATEGORIA =" + mostCurrent._funzioni._getidfromrowposition(mostCurrent.activityBA,
                BA.NumberToString(mostCurrent._spncategoria.getSelectedIndex()));
        // The photo is always rewritten from _img_save, whether or not it was changed.
        _sqlquery = _sqlquery + ", LOGO = ? ";
        _sqlquery = _sqlquery + " where ID=" + BA.NumberToString(_id_articolo);
        byte[] _logo = mostCurrent._funzioni._bitmaptojpegbytes(mostCurrent.activityBA,
                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                mostCurrent._img_save.getBitmap()));
        mostCurrent._main._sqlconnection.ExecNonQuery2(_sqlquery, Common.ArrayToList(new Object[]{
                mostCurrent._edt_codice.getText(), mostCurrent._edt_descrizione.getText(),
                mostCurrent._edt_uni_misura.getText(), mostCurrent._edt_barcode.getText(), _logo}));
        mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM articoli WHERE ID_CATEGORIA="
                + BA.NumberToString(_id_categoria) + "  order by NOME "));
        return "";
    }

    /**
     * Opens an existing article: sets the category, shows the row at the given position of the
     * already loaded cursor and starts in browse mode. The position must be valid for
     * main._cursorone.
     */
    public static String _variaarticolo(long _posizione, int _categoria) throws Exception {
        _id_categoria = _categoria;
        _showarticle((int) _posizione);
        _setinputenabled(false);
        _attiva_bottoni(true);
        return "";
    }

    /**
     * State machine behind _jobdone. Each case sets the next state and continues; a break leaves
     * the loop and returns, which ends the sub for good at state -1 or after an error message, or
     * pauses it after a WaitFor with state 94 or 95, from which resume continues with the awaited
     * job.
     */
    public static class ResumableSub_JobDone extends BA.ResumableSub {
        String _res = "";
        Regex.MatcherWrapper _error_matcher = null;
        JSONParser _parser = null;
        Map _value = null;
        List _item_varia = null;
        File.OutputStreamWrapper _out = null;
        byte[] _data = null;
        StringUtils _su = null;
        String _str = "";
        httpjob _j = null;
        int _lnidarticolo = 0;
        int _lnnuovaposizione = 0;
        int _vecchiaposizione = 0;
        modificaarticolo parent;
        httpjob _job;

        public ResumableSub_JobDone(modificaarticolo parent, httpjob _job) {
            this.parent = parent;
            this._job = _job;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _res = "";
                        continue;
                    // A failed job leaves the reply text empty; a successful one reads the body as
                    // text.
                    case 1:
                        state = 6;
                        if (_job._success) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        _res = _job._getstring();
                        continue;
                    case 5:
                        state = 6;
                        _res = "";
                        continue;
                    // A reply that contains connection_ko is treated as a failure even when the
                    // request itself succeeded, so none of the branches below run.
                    case 6:
                        state = 7;
                        _error_matcher = new Regex.MatcherWrapper();
                        _error_matcher = Regex.Matcher("connection_ko", _res);
                        continue;
                    case 7:
                        state = 10;
                        if (_error_matcher.Find()) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        _job._success = false;
                        continue;
                    // Failed jobs skip all handling and go straight to release.
                    case 10:
                        state = 93;
                        if (_job._success) {
                            state = 12;
                            continue;
                        }
                        state = 92;
                        continue;
                    // Parses the reply as JSON and logs the job name.
                    case 12:
                        state = 13;
                        _parser = new JSONParser();
                        _value = new Map();
                        _parser.Initialize(_res);
                        Common.LogImpl("111927569", "Job.JobName = " + _job._jobname, 0);
                        continue;
                    // Branches on the job name given when the request was sent; names that match
                    // none of the six listed go straight to release.
                    case 13:
                        state = 90;
                        switch (BA.switchObjectToInt(_job._jobname,
                                "VariaArticolo", "variaArticoloFoto", "NuovoArticolo", "NuovoArticoloFoto",
                                "CancellaArticolo", "EliminaFoto")) {
                            case 0:
                                state = 15;
                                continue;
                            case 1:
                                state = 33;
                                continue;
                            case 2:
                                state = 35;
                                continue;
                            case 3:
                                state = 51;
                                continue;
                            case 4:
                                state = 53;
                                continue;
                            case 5:
                                state = 77;
                                continue;
                            default:
                                state = 89;
                                continue;
                        }
                    // VariaArticolo: the reply is a JSON array whose first object carries ESITO.
                    // An empty array shows an error, releases the job and ends the sub.
                    case 15:
                        state = 16;
                        _item_varia = new List();
                        _item_varia = _parser.NextArray();
                        continue;
                    case 16:
                        state = 19;
                        if (_item_varia.getSize() == 0) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare l'articolo"),
                                BA.ObjectToCharSequence(""), modificaarticolo.processBA);
                        _job._release();
                        break;
                    case 19:
                        state = 20;
                        _value.setObject((Map.MyMap) _item_varia.Get(0));
                        continue;
                    // ESITO equal to "-1" means the server refused the change; the local row is
                    // then left untouched and the sub ends.
                    case 20:
                        state = 23;
                        if (_value.Get("ESITO").equals("-1")) {
                            state = 22;
                        }
                        continue;
                    case 22:
                        state = 23;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare l'articolo"),
                                BA.ObjectToCharSequence(""), modificaarticolo.processBA);
                        _job._release();
                        break;
                    // The server accepted the update, so the same form values are written to the
                    // local row.
                    case 23:
                        state = 24;
                        _updatearticle(_id_articolo);
                        continue;
                    // The photo is uploaded only when it was flagged as changed.
                    case 24:
                        state = 31;
                        if (_photochanged) {
                            state = 26;
                        }
                        continue;
                    case 26:
                        // upload the photo as base64 once the article has been saved
                        state = 27;
                        mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
                        mostCurrent._photobitmap.setObject(mostCurrent._img_save.getBitmap());
                        _out = new File.OutputStreamWrapper();
                        // The bitmap is written as PNG into an in-memory stream; the quality value
                        // 0 has no effect for PNG, which is lossless.
                        _out.InitializeToBytesArray(0);
                        mostCurrent._photobitmap.WriteToStream(_out.getObject(),
                                0, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                        _out.Close();
                        _data = _out.ToBytesArray();
                        _su = new StringUtils();
                        _str = _su.EncodeBase64(_data);
                        // Upload body: the marker ASEP, the article ID, the separator SEP, then
                        // the Base64 PNG data.
                        _sqlquery = "ASEP" + BA.NumberToString(_id_articolo) + "SEP" + _str;
                        _j = new httpjob();
                        _j._initialize(modificaarticolo.processBA, "", modificaarticolo.getObject());
                        _j._poststring(mostCurrent._main._page_img_update, _sqlquery);
                        // Pauses until this upload finishes; state 94 then takes the finished job
                        // from the result and continues at 27.
                        Common.WaitFor("jobdone", modificaarticolo.processBA, this, _j);
                        state = 94;
                        break;
                    case 27:
                        state = 30;
                        // A successful upload reply is only logged; either way the upload job is
                        // released and the flag cleared.
                        if (_j._success) {
                            state = 29;
                        }
                        continue;
                    case 29:
                        state = 30;
                        Common.LogImpl("111927602", _j._getstring(), 0);
                        continue;
                    case 30:
                        state = 31;
                        _j._release();
                        _photochanged = false;
                        continue;
                    // Back to browse mode, then the edited row is found again in the name-sorted
                    // cursor: the number of category rows whose name sorts before this article's
                    // name is its new position. For names A, C and F with the edited article now
                    // named C, the count is 1, so row 1 is shown.
                    case 31:
                        state = 90;
                        _setinputenabled(false);
                        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
                        _attiva_bottoni(true);
                        _id_modificato = (int) Double.parseDouble(mostCurrent._main._sqlconnection.ExecQuerySingleResult2(
                                "SELECT COUNT(*) FROM articoli WHERE ID_CATEGORIA=? AND NOME < (SELECT NOME FROM articoli WHERE ID=?)",
                                new String[]{BA.NumberToString(_id_categoria), BA.NumberToString(_id_articolo)}));
                        _showarticle(_id_modificato);
                        continue;
                    // variaArticoloFoto needs no local work.
                    case 33:
                        state = 90;
                        continue;
                    // NuovoArticolo: same reply checks as the update branch; on success ESITO
                    // holds the ID the server gave the new article.
                    case 35:
                        state = 36;
                        _item_varia = new List();
                        _item_varia = _parser.NextArray();
                        continue;
                    case 36:
                        state = 39;
                        if (_item_varia.getSize() == 0) {
                            state = 38;
                        }
                        continue;
                    case 38:
                        state = 39;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inserire l'articolo"),
                                BA.ObjectToCharSequence(""), modificaarticolo.processBA);
                        _job._release();
                        break;
                    case 39:
                        state = 40;
                        _value.setObject((Map.MyMap) _item_varia.Get(0));
                        _lnidarticolo = 0;
                        continue;
                    case 40:
                        state = 45;
                        if (_value.Get("ESITO").equals("-1")) {
                            state = 42;
                            continue;
                        }
                        state = 44;
                        continue;
                    case 42:
                        state = 45;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inserire l'articolo"),
                                BA.ObjectToCharSequence(""), modificaarticolo.processBA);
                        _job._release();
                        break;
                    case 44:
                        state = 45;
                        // ESITO is converted to a number and used as the local ID.
                        _lnidarticolo = (int) BA.ObjectToNumber(_value.Get("ESITO"));
                        continue;
                    // Writes the new row locally under the server's ID, returns to browse mode and
                    // uploads the shown image for that ID whether or not the photo was changed.
                    case 45:
                        state = 46;
                        _lnnuovaposizione = 0;
                        _lnnuovaposizione = (int) Double.parseDouble(_insertarticle(_lnidarticolo, _id_posizione));
                        _flg_nuovoarticolo = false;
                        _setinputenabled(false);
                        _attiva_bottoni(true);
                        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
                        mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
                        mostCurrent._photobitmap.setObject(mostCurrent._img_save.getBitmap());
                        _out = new File.OutputStreamWrapper();
                        _out.InitializeToBytesArray(0);
                        mostCurrent._photobitmap.WriteToStream(_out.getObject(),
                                0, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                        _out.Close();
                        _data = _out.ToBytesArray();
                        _su = new StringUtils();
                        _str = _su.EncodeBase64(_data);
                        _sqlquery = "ASEP" + BA.NumberToString(_lnidarticolo) + "SEP" + _str;
                        _j = new httpjob();
                        _j._initialize(modificaarticolo.processBA, "", modificaarticolo.getObject());
                        _j._poststring(mostCurrent._main._page_img_update, _sqlquery);
                        // Waits for the upload; state 95 picks up the finished job and continues
                        // at 46.
                        Common.WaitFor("jobdone", modificaarticolo.processBA, this, _j);
                        state = 95;
                        break;
                    case 46:
                        state = 49;
                        if (_j._success) {
                            state = 48;
                        }
                        continue;
                    case 48:
                        state = 49;
                        Common.LogImpl("111927653", _j._getstring(), 0);
                        continue;
                    // After the upload the first row of the reloaded cursor is shown.
                    case 49:
                        state = 90;
                        _j._release();
                        _showarticle(0);
                        continue;
                    // NuovoArticoloFoto: reloads the category cursor and redisplays the row at
                    // _id_sqlite.
                    case 51:
                        state = 90;
                        mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM articoli WHERE ID_CATEGORIA="
                                + BA.NumberToString(_id_categoria) + "  order by NOME "));
                        _showarticle(_id_sqlite);
                        continue;
                    // CancellaArticolo: same reply checks; on success the row is deleted locally.
                    case 53:
                        state = 54;
                        _item_varia = new List();
                        _item_varia = _parser.NextArray();
                        continue;
                    case 54:
                        state = 57;
                        if (_item_varia.getSize() == 0) {
                            state = 56;
                        }
                        continue;
                    case 56:
                        state = 57;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare l'articolo"),
                                BA.ObjectToCharSequence(""), modificaarticolo.processBA);
                        _job._release();
                        break;
                    case 57:
                        state = 58;
                        _value.setObject((Map.MyMap) _item_varia.Get(0));
                        _lnidarticolo = 0;
                        continue;
                    case 58:
                        state = 63;
                        if (_value.Get("ESITO").equals("-1")) {
                            state = 60;
                            continue;
                        }
                        state = 62;
                        continue;
                    case 60:
                        state = 63;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare l'articolo"),
                                BA.ObjectToCharSequence(""), modificaarticolo.processBA);
                        _job._release();
                        break;
                    case 62:
                        state = 63;
                        _lnidarticolo = (int) BA.ObjectToNumber(_value.Get("ESITO"));
                        continue;
                    // The old position is kept before _deletearticle, which reloads the cursor
                    // again and finishes the screen when the category has become empty.
                    case 63:
                        state = 64;
                        mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM articoli WHERE ID_CATEGORIA="
                                + BA.NumberToString(_id_categoria) + "  order by NOME "));
                        _vecchiaposizione = 0;
                        _vecchiaposizione = _id_sqlite;
                        _deletearticle(_id_articolo);
                        _flg_nuovoarticolo = false;
                        _setinputenabled(false);
                        _attiva_bottoni(true);
                        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
                        continue;
                    // If row 0 was deleted and nothing remains, the screen closes; otherwise the
                    // old position is clamped to the last row. With 5 rows and row 4 deleted, 4
                    // rows remain and 4 > 3, so row 3 is shown.
                    case 64:
                        state = 75;
                        if (_vecchiaposizione == 0 && mostCurrent._main._cursorone.getRowCount() == 0) {
                            state = 66;
                            continue;
                        }
                        state = 68;
                        continue;
                    // The screen closes, the job is released and the sub ends here.
                    case 66:
                        state = 75;
                        mostCurrent._activity.Finish();
                        _job._release();
                        break;
                    case 68:
                        state = 69;
                        continue;
                    case 69:
                        state = 74;
                        if (_vecchiaposizione > mostCurrent._main._cursorone.getRowCount() - 1) {
                            state = 71;
                        }
                        continue;
                    case 71:
                        state = 74;
                        _vecchiaposizione = mostCurrent._main._cursorone.getRowCount() - 1;
                        continue;
                    case 74:
                        state = 75;
                        _showarticle(_vecchiaposizione);
                        continue;
                    case 75:
                        state = 90;
                        continue;
                    // EliminaFoto: same reply checks; on success the local LOGO is cleared, the
                    // cursor reloaded and the same position shown again, now with the placeholder
                    // image.
                    case 77:
                        state = 78;
                        _item_varia = new List();
                        _item_varia = _parser.NextArray();
                        continue;
                    case 78:
                        state = 81;
                        if (_item_varia.getSize() == 0) {
                            state = 80;
                        }
                        continue;
                    case 80:
                        state = 81;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso eliminare la foto"),
                                BA.ObjectToCharSequence(""), modificaarticolo.processBA);
                        _job._release();
                        break;
                    case 81:
                        state = 82;
                        _value.setObject((Map.MyMap) _item_varia.Get(0));
                        _lnidarticolo = 0;
                        continue;
                    case 82:
                        state = 87;
                        if (_value.Get("ESITO").equals("-1")) {
                            state = 84;
                            continue;
                        }
                        state = 86;
                        continue;
                    case 84:
                        state = 87;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso eliminare la foto"),
                                BA.ObjectToCharSequence(""), modificaarticolo.processBA);
                        _job._release();
                        break;
                    case 86:
                        state = 87;
                        _lnidarticolo = (int) BA.ObjectToNumber(_value.Get("ESITO"));
                        continue;
                    case 87:
                        state = 90;
                        _clearphoto(_id_articolo);
                        mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM articoli WHERE ID_CATEGORIA="
                                + BA.NumberToString(_id_categoria) + "  order by NOME "));
                        _showarticle(_id_sqlite);
                        _flg_nuovoarticolo = false;
                        _setinputenabled(false);
                        _attiva_bottoni(true);
                        mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
                        continue;
                    case 89:
                        state = 90;
                        continue;
                    // All handled branches meet here; state 93 then releases the reply job and
                    // state -1 ends the loop.
                    case 90:
                        state = 93;
                        continue;
                    case 92:
                        state = 93;
                        continue;
                    case 93:
                        state = -1;
                        _job._release();
                        continue;
                    // Resume points after WaitFor: result[0] is the finished upload job.
                    case 94:
                        state = 27;
                        _j = (httpjob) result[0];
                        continue;
                    case 95:
                        state = 46;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Posted by onResume so activity_resume runs after the current message; it fires only if the
     * instance it was created for is still mostCurrent, and the weak reference keeps it from
     * holding on to a destroyed activity.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            modificaarticolo current = modificaarticolo.mostCurrent;
            if (current != null && current == activity.get()) {
                modificaarticolo.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (modificaarticolo) Resume **");
                if (current == modificaarticolo.mostCurrent) {
                    modificaarticolo.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Runs activity_keypress for a key code, either immediately or later when posted. A null
     * result counts as handled; false with the back key finishes the activity; false with any
     * other key reports the key as unhandled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) modificaarticolo.processBA.raiseEvent2(modificaarticolo.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyCodes.KEYCODE_BACK) {
                    modificaarticolo.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * A menu click raises the lowercase event name with _click appended, passing the item title as
     * sender, and always reports the click as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            modificaarticolo.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width, then fixes its layout size to
     * the measured size and calls afterFirstLayout once. It does nothing after afterFirstLayout is
     * set or when no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!modificaarticolo.afterFirstLayout && modificaarticolo.mostCurrent != null) {
                if (modificaarticolo.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    modificaarticolo.mostCurrent.layout.getLayoutParams().height = modificaarticolo.mostCurrent.layout.getHeight();
                    modificaarticolo.mostCurrent.layout.getLayoutParams().width = modificaarticolo.mostCurrent.layout.getWidth();
                    modificaarticolo.afterFirstLayout = true;
                    modificaarticolo.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
