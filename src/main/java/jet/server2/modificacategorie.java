/*
 * Shows rows of the categorie table one at a time from the shared cursor held by main, and lets
 * the user browse, create or edit a row. A save posts SQL text to a remote page and then copies
 * the change into the local SQLite database. Button handlers switch between a browse mode and an
 * edit mode through _seteditable and _attiva_bottoni. The server reply comes back through
 * _jobdone, whose resumable sub checks the result, uploads the image as Base64, writes the local
 * row and shows it again with _showrecord. Static fields carry the current row index, category ID
 * and mode flags between these steps, so a save is complete only once JobDone has run.
 */
package jet.server2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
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

import flm.b4a.betterdialogs.BetterDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import simplysoftware.base64image.base64image;

public class modificacategorie extends Activity implements B4AActivity{
	/**
	 * Points at the instance that is visible now; onResume sets it and onPause clears it, so the
	 * static subs below reach views only through it and expect it to be non-null while they run.
	 */
	public static modificacategorie mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a non-zero width; only then are the activity BA, the
	 * globals and activity_create set up.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    /**
     * These two cache whether the activity_keypress and activity_keyup subs exist, so the lookup
     * runs only on the first key event of each kind.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public Common __c = null;
/**
 * Process globals are static and outlive one instance; activity globals are instance fields that
 * _globals rebuilds on every create.
 */
public static CanvasWrapper.BitmapWrapper _processbitmap = null;
/**
 * Set when the picture is replaced and cleared after an upload in JobDone; while it is true,
 * _activity_resume shows main._imagebitmap in place of the record's logo.
 */
public static boolean _photochanged = false;
public base64image _base64helper = null;
public IME _keyboard = null;
public ButtonWrapper _btn_uscita = null;
public LabelWrapper _lbl_titolo = null;
public EditTextWrapper _edt_codice = null;
public EditTextWrapper _edt_descrizione = null;
/**
 * These two are reset by _globals.
 */
public static String _flg_esito = "";
public static String _msg_errore = "";
public ButtonWrapper _btn_annulla = null;
public ButtonWrapper _btn_modifica = null;
public ButtonWrapper _btn_save = null;
public ButtonWrapper _btn_nuovo = null;
public ButtonWrapper _btn_inizio = null;
public ButtonWrapper _btn_avanti = null;
public ButtonWrapper _btn_dietro = null;
public ButtonWrapper _btn_fine = null;
public ButtonWrapper _btn_cancella_descrizione = null;
public ButtonWrapper _btn_cancella_codice = null;
public ButtonWrapper _btn_keyboard = null;
/**
 * Holds the last SQL or upload body built here; JobDone reuses it for the image upload text.
 */
public static String _sqlquery = "";
/**
 * Row index of the shown record in main._cursor, as set by _showrecord and _varia, not the
 * database ID.
 */
public static int _id_sqlite = 0;
public BetterDialogs _dialogs = null;
public LabelWrapper _lblid = null;
public CanvasWrapper.BitmapWrapper _photobitmap = null;
public PanelWrapper _sparetabpanel = null;
public PanelWrapper _pnl_categoria = null;
public ButtonWrapper _btn_foto = null;
/**
 * True from the New button until a successful insert reply; it selects insert over update in
 * _btn_save_click.
 */
public static boolean _flg_nuovocategoria = false;
/**
 * ID column of the shown record; the update query and the image upload key on it.
 */
public static int _id_categoria = 0;
public static int _id_posizione = 0;
/**
 * Cursor row saved when editing starts, so Cancel can return to it.
 */
public static int _id_modificato = 0;
public ButtonWrapper _btn_eliminafoto = null;
public ButtonWrapper _btn_scattafoto = null;
public ButtonWrapper _btn_cancella = null;
/**
 * Set together with _flg_nuovocategoria; _btn_foto_click reads this one to choose between the
 * "nuovo" and "varia" calls.
 */
public static boolean _flg_nuovoarticolo = false;
/**
 * True only between the Modify button and Save or Cancel; Cancel uses it to pick the row to show
 * again.
 */
public static boolean _flg_modifica = false;
public ImageViewWrapper _img_1 = null;
public ImageViewWrapper _img_save = null;
public main _main = null;
public menuprincipale _menuprincipale = null;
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
public gestioneutentinew _gestioneutentinew = null;
public ordininew _ordininew = null;
public paycash _paycash = null;
public recuperopassword _recuperopassword = null;
public starter _starter = null;

    /**
     * The process-wide BA is built only once, on the first create; later creates reuse it and
     * finish a paused earlier instance so only one copy stays alive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "jet.server2", "jet.server2.modificacategorie");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (modificacategorie).");
                previous.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout runs, so events raised before the
        // layout is ready are not delivered as if it were running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The no-title feature has to be requested before setContentView, which comes a few lines
        // later.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared here and set again in afterFirstLayout once the new activity BA exists, so code
        // reading it in between never reaches a BA of an old instance.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // WaitForLayout is handed to the starter helper; only when the helper returns true is the
        // first check posted here after 5 ms.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

/**
 * Process globals live in main, so the call goes to main's method by reflection, and any failure
 * there is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * Turns editing of code and name on or off together; the buttons are switched separately by
 * _attiva_bottoni.
 */
public static String  _seteditable(boolean _flgedit) throws Exception{
if (_flgedit) { 
mostCurrent._edt_codice.setEnabled(Common.True);
mostCurrent._edt_descrizione.setEnabled(Common.True);
 }else {
mostCurrent._edt_codice.setEnabled(Common.False);
mostCurrent._edt_descrizione.setEnabled(Common.False);
 };
return "";
}
/**
 * Loading the "Gest_categorie" layout is what binds the view fields used by every handler below,
 * so it has to run before anything touches them. The screen then opens in browse mode with no
 * record loaded by this sub.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Gest_categorie",mostCurrent.activityBA);
mostCurrent._keyboard.Initialize("IME");
_seteditable(Common.False);
_attiva_bottoni(Common.True);
mostCurrent._btn_uscita.setEnabled(Common.True);
return "";
}
/**
 * Returning true tells HandleKeyDelayed.runDirectly that the key is handled, so it does not call
 * finish a second time; every other key returns false and reaches the default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _consumed = false;
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
_consumed = Common.True;
 }else {
_consumed = Common.False;
 };
return _consumed;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * After returning from the photo screen, main._imagebitmap is shown whenever a picture change is
 * pending, and the record's stored logo is left unused until a save or reload.
 */
public static String  _activity_resume() throws Exception{
if (_photochanged) mostCurrent._img_1.setBitmap(mostCurrent._main._imagebitmap.getObject());
return "";
}
/**
 * True gives browse mode, with navigation, New, Modify and Delete shown and the editing tools
 * hidden. False gives edit mode, with Save, Cancel, the clear buttons, keyboard and photo buttons
 * shown and navigation hidden. The exit button is shown in both modes.
 */
public static String  _attiva_bottoni(boolean _flgedit) throws Exception{
if (_flgedit) { 
mostCurrent._btn_nuovo.setVisible(Common.True);
mostCurrent._btn_modifica.setVisible(Common.True);
mostCurrent._btn_save.setVisible(Common.False);
mostCurrent._btn_annulla.setVisible(Common.False);
mostCurrent._btn_annulla.setVisible(Common.False);
mostCurrent._btn_cancella.setVisible(Common.True);
mostCurrent._btn_cancella.setVisible(Common.True);
mostCurrent._btn_uscita.setVisible(Common.True);
mostCurrent._btn_inizio.setVisible(Common.True);
mostCurrent._btn_avanti.setVisible(Common.True);
mostCurrent._btn_dietro.setVisible(Common.True);
mostCurrent._btn_fine.setVisible(Common.True);
mostCurrent._btn_cancella_descrizione.setVisible(Common.False);
mostCurrent._btn_cancella_codice.setVisible(Common.False);
mostCurrent._btn_keyboard.setVisible(Common.False);
mostCurrent._btn_foto.setVisible(Common.False);
mostCurrent._btn_eliminafoto.setVisible(Common.False);
 }else {
mostCurrent._btn_annulla.setVisible(Common.True);
mostCurrent._btn_annulla.setVisible(Common.True);
mostCurrent._btn_cancella.setVisible(Common.False);
mostCurrent._btn_cancella.setVisible(Common.False);
mostCurrent._btn_modifica.setVisible(Common.False);
mostCurrent._btn_save.setVisible(Common.True);
mostCurrent._btn_nuovo.setVisible(Common.False);
mostCurrent._btn_uscita.setVisible(Common.True);
mostCurrent._btn_inizio.setVisible(Common.False);
mostCurrent._btn_avanti.setVisible(Common.False);
mostCurrent._btn_dietro.setVisible(Common.False);
mostCurrent._btn_fine.setVisible(Common.False);
mostCurrent._btn_cancella_descrizione.setVisible(Common.True);
mostCurrent._btn_cancella_codice.setVisible(Common.True);
mostCurrent._btn_keyboard.setVisible(Common.True);
mostCurrent._btn_foto.setVisible(Common.True);
mostCurrent._btn_eliminafoto.setVisible(Common.True);
 };
return "";
}
/**
 * Only the screen is cleared; the cursor position and _id_categoria still refer to the record
 * shown before.
 */
public static String  _cancella() throws Exception{
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
// a new category starts from the default image, not from the picture of the record shown before
mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
return "";
}
/**
 * Leaves edit mode without saving and shows a stored row again. After Modify it is the row saved
 * in _id_modificato; after New it is the current cursor position, which New did not move, so the
 * record shown before New comes back.
 */
public static String  _btn_annulla_click() throws Exception{
_seteditable(Common.False);
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
_attiva_bottoni(Common.True);
_flg_nuovocategoria = Common.False;
_flg_nuovoarticolo = Common.False;
// Both flags are reset here because neither New nor Modify leads to a save after Cancel.
if (_flg_modifica) { 
_showrecord(_id_modificato);
 }else {
_showrecord(mostCurrent._main._cursor.getPosition());
 };
_flg_modifica = Common.False;
return "";
}
/**
 * Moves forward only while a next row exists; with 5 rows and position 4, the test 4 < 4 fails and
 * nothing happens.
 */
public static String  _btn_avanti_click() throws Exception{
if (mostCurrent._main._cursor.getPosition()<mostCurrent._main._cursor.getRowCount()-1) { 
_showrecord(mostCurrent._main._cursor.getPosition()+1);
 };
return "";
}
public static String  _btn_back_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _btn_cancella_codice_click() throws Exception{
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(""));
mostCurrent._keyboard.ShowKeyboard((EditText)(mostCurrent._edt_codice.getObject()));
return "";
}
public static String  _btn_cancella_descrizione_click() throws Exception{
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(""));
mostCurrent._keyboard.ShowKeyboard((EditText)(mostCurrent._edt_descrizione.getObject()));
return "";
}
/**
 * At position 0 the button does nothing, so the cursor never goes below the first row.
 */
public static String  _btn_dietro_click() throws Exception{
if (mostCurrent._main._cursor.getPosition()>0) { 
_showrecord(mostCurrent._main._cursor.getPosition()-1);
 };
return "";
}
/**
 * Only the view and the flag change here; the stored logo is replaced only when a later save
 * uploads and writes the image.
 */
public static String  _btn_eliminafoto_click() throws Exception{
mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
_photochanged = true;
return "";
}
/**
 * Expects at least one row, since an empty cursor gives -1 as the target.
 */
public static String  _btn_fine_click() throws Exception{
_showrecord(mostCurrent._main._cursor.getRowCount()-1);
return "";
}
/**
 * CallSubDelayed brings up the fotocamera activity if needed and calls the named sub once it is
 * running. The picture to start from is put in fotocamera._cameraimage first so that screen can
 * use it.
 */
public static String  _btn_foto_click() throws Exception{
if (_flg_nuovoarticolo) { 
// a new category starts from the default image
fotocamera._cameraimage.setObject(main._defaultimage.getObject());
Common.CallSubDelayed2(processBA,(Object)(fotocamera.getObject()),"nuovo",(Object)(2));
 }else {
fotocamera._cameraimage.setObject(mostCurrent._img_1.getBitmap());
// The existing-record path also passes the current cursor row index so the photo screen knows
// which record the picture belongs to.
Common.CallSubDelayed3(processBA,(Object)(fotocamera.getObject()),"varia",(Object)(_id_sqlite),(Object)(2));
 };
return "";
}
public static String  _btn_inizio_click() throws Exception{
_showrecord((int) (0));
return "";
}
public static String  _btn_keyboard_click() throws Exception{
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * The cursor row is saved in _id_modificato so Cancel can return to it, and New's flags are
 * cleared so the next save runs an update.
 */
public static String  _btn_modifica_click() throws Exception{
_seteditable(Common.True);
_attiva_bottoni(Common.False);
_flg_nuovocategoria = Common.False;
_flg_nuovoarticolo = Common.False;
_flg_modifica = Common.True;
_id_modificato = mostCurrent._main._cursor.getPosition();
return "";
}
/**
 * Same steps as _nuovo: blank form, edit mode, keyboard on the code field, and both new-record
 * flags set so Save will insert.
 */
public static String  _btn_nuovo_click() throws Exception{
_cancella();
_seteditable(Common.True);
_attiva_bottoni(Common.False);
mostCurrent._keyboard.ShowKeyboard((EditText)(mostCurrent._edt_codice.getObject()));
_flg_nuovocategoria = Common.True;
_flg_nuovoarticolo = Common.True;
return "";
}
/**
 * Only the description is required; an empty code is accepted. After confirmation the query goes
 * to main._page_write, and the job name tells JobDone whether an insert or an update reply is
 * coming back.
 */
public static String  _btn_save_click() throws Exception{
String _codiceedit = "";
String _descrizioneedit = "";
int _a = 0;
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
if (mostCurrent._edt_descrizione.getText().length()<1) { 
mostCurrent._funzioni._messaggio_errore(mostCurrent.activityBA,"Errore.","Inserire Descrizione");
mostCurrent._edt_descrizione.RequestFocus();
 }else {
// BetterDialogs.MsgBox blocks until the user answers; any answer other than the positive button
// leaves the record unsaved and the screen in edit mode.
_a = mostCurrent._dialogs.MsgBox("<B>S</B>alvare <B>C</B>ategoria?","Posso <TT> modificare </TT>   <Font Color=#A5A564> ? </Font> <BR/><H1> Confermi !</H1>","<B>S</B>i","","<B>N</B>o",mostCurrent._funzioni._getdrawablebyname(mostCurrent.activityBA,"btn_rating_star_on_pressed"),mostCurrent.activityBA);
if (_a!=Common.DialogResponse.POSITIVE) { 
 }else {
// Both texts go through _sql_format before being placed inside quoted SQL literals.
_codiceedit = mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_codice.getText());
_descrizioneedit = mostCurrent._funzioni._sql_format(mostCurrent.activityBA,mostCurrent._edt_descrizione.getText());
// This copies the wrapper reference, so JobDone later reads whatever bitmap the image view shows
// when the reply arrives.
mostCurrent._img_save = mostCurrent._img_1;
if (_flg_nuovocategoria) { 
// The new row gets the next position for this company: the highest POSIZIONE plus one, or 1 when
// the company has no categories yet, because IFNULL turns the NULL of an empty MAX into 1.
_sqlquery = "insert into categorie ( NOME,CODICE,ID_AZIENDA,POSIZIONE) values ('"+_descrizioneedit+"','"+_codiceedit+"',"+BA.NumberToString(mostCurrent._main._id_azienda);
_sqlquery = _sqlquery+",( Select IFNULL(Max(POSIZIONE)+1,1) FROM categorie C where id_azienda="+BA.NumberToString(mostCurrent._main._id_azienda)+" ))";
_execute_remote_query(mostCurrent._main._page_write,_sqlquery,"NuovoArticolo");
 }else {
_sqlquery = "update categorie set NOME='"+_descrizioneedit+"', CODICE='"+_codiceedit+"' WHERE ID="+BA.NumberToString(_id_categoria);
_execute_remote_query(mostCurrent._main._page_write,_sqlquery,"VariaArticolo");
 };
// Only the edit flag is cleared now; _flg_nuovocategoria stays set until a successful insert
// reply, so a failed insert can be saved again as an insert.
_flg_modifica = Common.False;
 };
 };
return "";
}
public static String  _btn_scattafoto_click() throws Exception{
return "";
}
public static String  _btn_uscita_click() throws Exception{
mostCurrent._keyboard.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
}
public static String  _edtitem_focuschanged(boolean _hasfocus) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _et = null;
_et = new anywheresoftware.b4a.objects.EditTextWrapper();
if (_hasfocus) { 
_et.setObject((android.widget.EditText)(Common.Sender(mostCurrent.activityBA)));
 };
return "";
}
/**
 * Posts the SQL text as the request body; this class is the event target, so the finished job
 * comes back through _jobdone with the given name.
 */
public static String  _execute_remote_query(String _url,String _query,String _jobname) throws Exception{
httpjob _job = null;
_job = new httpjob();
_job._initialize(processBA,_jobname,modificacategorie.getObject());
_job._poststring(_url,_query);
return "";
}
/**
 * Runs once per create, through initializeGlobals and before activity_create, and gives every view
 * field a fresh wrapper that LoadLayout then fills. It also resets the row, ID and mode state for
 * the new instance.
 */
public static String  _globals() throws Exception{
mostCurrent._base64helper = new base64image();
mostCurrent._keyboard = new IME();
mostCurrent._btn_uscita = new ButtonWrapper();
mostCurrent._lbl_titolo = new LabelWrapper();
mostCurrent._edt_codice = new EditTextWrapper();
mostCurrent._edt_descrizione = new EditTextWrapper();
_flg_esito = "";
_msg_errore = "";
mostCurrent._btn_annulla = new ButtonWrapper();
mostCurrent._btn_modifica = new ButtonWrapper();
mostCurrent._btn_save = new ButtonWrapper();
mostCurrent._btn_nuovo = new ButtonWrapper();
mostCurrent._btn_inizio = new ButtonWrapper();
mostCurrent._btn_avanti = new ButtonWrapper();
mostCurrent._btn_dietro = new ButtonWrapper();
mostCurrent._btn_fine = new ButtonWrapper();
mostCurrent._btn_cancella_descrizione = new ButtonWrapper();
mostCurrent._btn_cancella_codice = new ButtonWrapper();
mostCurrent._btn_keyboard = new ButtonWrapper();
_sqlquery = "";
_id_sqlite = 0;
mostCurrent._dialogs = new BetterDialogs();
mostCurrent._lblid = new LabelWrapper();
mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
mostCurrent._sparetabpanel = new PanelWrapper();
mostCurrent._pnl_categoria = new PanelWrapper();
mostCurrent._btn_foto = new ButtonWrapper();
_flg_nuovocategoria = false;
_id_categoria = 0;
_id_posizione = 0;
_id_modificato = 0;
mostCurrent._btn_eliminafoto = new ButtonWrapper();
mostCurrent._btn_scattafoto = new ButtonWrapper();
mostCurrent._btn_cancella = new ButtonWrapper();
_flg_nuovoarticolo = false;
_flg_modifica = false;
mostCurrent._img_1 = new ImageViewWrapper();
mostCurrent._img_save = new ImageViewWrapper();
return "";
}
// Stores the category being edited in the local database, reloads the cursors and returns the last inserted row id.
public static String  _insertcategory(long _idcategoria,String _posizione) throws Exception{
int _id = 0;
_sqlquery = "Insert into categorie (CODICE,NOME,ID_AZIENDA,POSIZIONE,id) values ";
_sqlquery = _sqlquery+"( ";
_sqlquery = _sqlquery+" ?";
_sqlquery = _sqlquery+",?";
_sqlquery = _sqlquery+", "+BA.NumberToString(mostCurrent._main._id_azienda);
_sqlquery = _sqlquery+", (SELECT IFNULL(MAX(POSIZIONE)+1,1) FROM categorie WHERE ID_AZIENDA="+BA.NumberToString(mostCurrent._main._id_azienda)+")";
_sqlquery = _sqlquery+",?";
_sqlquery = _sqlquery+" ) ";
mostCurrent._main._sqlconnection.ExecNonQuery2(_sqlquery,Common.ArrayToList(new Object[]{mostCurrent._edt_codice.getText(),mostCurrent._edt_descrizione.getText(),_idcategoria}));
mostCurrent._main._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM categorie ORDER BY NOME"));
// The single result comes back as text, so it is parsed as a double and then cast to int.
_id = (int)(Double.parseDouble(mostCurrent._main._sqlconnection.ExecQuerySingleResult("SELECT last_insert_rowid() FROM categorie")));
mostCurrent._main._cursorone.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM categorie ORDER BY ID"));
return BA.NumberToString(_id);
}
/**
 * Called when an httpjob started by _execute_remote_query finishes; each reply gets its own
 * resumable sub, which runs at once and may suspend while an image uploads.
 */
public static void  _jobdone(httpjob _job) throws Exception{
ResumableSub_JobDone rsub = new ResumableSub_JobDone(null,_job);
rsub.resume(processBA, null);
}
// Handles the server reply to an update or insert, then uploads the category image and refreshes the local data.
public static class ResumableSub_JobDone extends BA.ResumableSub {
public ResumableSub_JobDone(modificacategorie parent,httpjob _job) {
this.parent = parent;
this._job = _job;
}
modificacategorie parent;
httpjob _job;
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
int _lnidcategoria = 0;
int _lnnuovaposizione = 0;
int _tmpnewid = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // "continue" goes on to the next state, "return" suspends or ends the sub
    while (true) {
        switch (state) {
            case -1:
return;

// _res stays empty when the job failed, so the checks below never parse an error body.
case 0:
this.state = 1;
_res = "";
continue;

case 1:
this.state = 6;
if (_job._success) { 
this.state = 3;
}else {
this.state = 5;
}
continue;

case 3:
this.state = 6;
_res = _job._getstring();
continue;

case 5:
this.state = 6;
_res = "";
continue;

// A reply body containing "connection_ko" counts as a failure even when the HTTP call succeeded,
// which sends the flow to the silent end at 52.
case 6:
this.state = 7;
_error_matcher = new Regex.MatcherWrapper();
_error_matcher = Regex.Matcher("connection_ko",_res);
continue;

case 7:
this.state = 10;
if (_error_matcher.Find()) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
_job._success = Common.False;
continue;

case 10:
this.state = 52;
if (_job._success) { 
this.state = 12;
}else {
this.state = 51;
}
continue;

// Only a successful reply is parsed; the JSON text has to start with an array, which NextArray
// reads below.
case 12:
this.state = 13;
_parser = new JSONParser();
_value = new Map();
_parser.Initialize(_res);
Common.LogImpl("17471120","Job.JobName = "+_job._jobname,0);
continue;

case 13:
this.state = 49;
// The job name chooses the branch: "VariaArticolo" (index 0) leads to the update path at 15 and
// "NuovoArticolo" (index 1) to the insert path at 32. Any other name just ends the sub.
switch (BA.switchObjectToInt(_job._jobname,"VariaArticolo","NuovoArticolo")) {
case 0: {
this.state = 15;
break;
}
case 1: {
this.state = 32;
break;
}
default: {
this.state = 48;
break;
}
}
continue;

// Update path. The reply has to be a non-empty array whose first object has an ESITO other than
// "-1"; otherwise the user sees an error and the local row is left unchanged.
case 15:
this.state = 16;
_item_varia = new List();
_item_varia = _parser.NextArray();
continue;

case 16:
this.state = 19;
if (_item_varia.getSize()==0) { 
this.state = 18;
}
continue;

// The job is released here because this return ends the sub before state 52 runs.
case 18:
this.state = 19;
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare la Categoria"),BA.ObjectToCharSequence(""),modificacategorie.processBA);
_job._release();
return;

case 19:
this.state = 20;
_value.setObject((Map.MyMap)(_item_varia.Get((int) (0))));
continue;

case 20:
this.state = 23;
if ((_value.Get((Object)("ESITO"))).equals((Object)("-1"))) { 
this.state = 22;
}
continue;

case 22:
this.state = 23;
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare la Categoria"),BA.ObjectToCharSequence(""),modificacategorie.processBA);
_job._release();
return;

// The image is uploaded only when it was changed in this edit.
case 23:
this.state = 30;
if (modificacategorie._photochanged) { 
this.state = 25;
}
continue;

// The picture is encoded as PNG, where the quality argument 0 has no effect, then Base64. The body
// is "CSEP", the category ID, "SEP", then the Base64 text; for ID 12 it begins "CSEP12SEP".
case 25:
this.state = 26;
modificacategorie.mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
modificacategorie.mostCurrent._photobitmap.setObject(modificacategorie.mostCurrent._img_save.getBitmap());
_out = new File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (0));
modificacategorie.mostCurrent._photobitmap.WriteToStream(_out.getObject(),(int) (0),BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_out.Close();
_data = _out.ToBytesArray();
_su = new StringUtils();
_str = _su.EncodeBase64(_data);
modificacategorie._sqlquery = "CSEP"+BA.NumberToString(modificacategorie._id_categoria)+"SEP"+_str;
_j = new httpjob();
_j._initialize(processBA,"",modificacategorie.getObject());
_j._poststring(modificacategorie.mostCurrent._main._page_img_update,modificacategorie._sqlquery);
// The sub is suspended here; the upload's jobdone event resumes it in state 53 with the finished
// job in result[0].
Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 53;
return;

case 26:
this.state = 29;
if (_j._success) { 
this.state = 28;
}
continue;

// The server text of the upload is only logged, and the local update below runs even when the
// upload failed.
case 28:
this.state = 29;
Common.LogImpl("17471151",_j._getstring(),0);
continue;

case 29:
this.state = 30;
_j._release();
modificacategorie._photochanged = Common.False;
continue;

// Local update and redisplay. Because main's cursor is reloaded ordered by name and the name may
// have changed, the row is found again by ID through _positionbyid rather than reusing the old
// index.
case 30:
this.state = 49;
modificacategorie._updatecategory((long) (modificacategorie._id_categoria));
modificacategorie._seteditable(Common.False);
modificacategorie.mostCurrent._keyboard.HideKeyboard(modificacategorie.mostCurrent.activityBA);
modificacategorie._attiva_bottoni(Common.True);
modificacategorie._id_modificato = modificacategorie._positionbyid(modificacategorie._id_categoria);
modificacategorie._showrecord(modificacategorie._id_modificato);
continue;

// Insert path. It has the same reply checks as the update path, but here a valid ESITO carries the
// ID the server gave to the new category.
case 32:
this.state = 33;
_item_varia = new List();
_item_varia = _parser.NextArray();
continue;

case 33:
this.state = 36;
if (_item_varia.getSize()==0) { 
this.state = 35;
}
continue;

case 35:
this.state = 36;
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inserire la Categoria"),BA.ObjectToCharSequence(""),modificacategorie.processBA);
_job._release();
return;

case 36:
this.state = 37;
_value.setObject((Map.MyMap)(_item_varia.Get((int) (0))));
_lnidcategoria = 0;
continue;

case 37:
this.state = 42;
if ((_value.Get((Object)("ESITO"))).equals((Object)("-1"))) { 
this.state = 39;
}else {
this.state = 41;
}
continue;

case 39:
this.state = 42;
Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inserire la Categoria"),BA.ObjectToCharSequence(""),modificacategorie.processBA);
_job._release();
return;

case 41:
this.state = 42;
// ESITO is read as a number; for a reply whose ESITO is "57" the new category gets ID 57 locally
// too.
_lnidcategoria = (int) (BA.ObjectToNumber(_value.Get((Object)("ESITO"))));
continue;

case 42:
// The returned rowid is kept in _lnnuovaposizione but not used later. Unlike an update, an insert
// always uploads the shown image, the default one included, because this path does not check
// _photochanged.
this.state = 43;
_lnnuovaposizione = 0;
_lnnuovaposizione = (int)(Double.parseDouble(modificacategorie._insertcategory((long) (_lnidcategoria),BA.NumberToString(modificacategorie._id_posizione))));
modificacategorie._flg_nuovoarticolo = Common.False;
modificacategorie._seteditable(Common.False);
modificacategorie._attiva_bottoni(Common.True);
modificacategorie.mostCurrent._keyboard.HideKeyboard(modificacategorie.mostCurrent.activityBA);
modificacategorie.mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
modificacategorie.mostCurrent._photobitmap.setObject(modificacategorie.mostCurrent._img_save.getBitmap());
_out = new File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (0));
modificacategorie.mostCurrent._photobitmap.WriteToStream(_out.getObject(),(int) (0),BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_out.Close();
_data = _out.ToBytesArray();
_su = new StringUtils();
_str = _su.EncodeBase64(_data);
modificacategorie._sqlquery = "CSEP"+BA.NumberToString(_lnidcategoria)+"SEP"+_str;
_j = new httpjob();
_j._initialize(processBA,"",modificacategorie.getObject());
_j._poststring(modificacategorie.mostCurrent._main._page_img_update,modificacategorie._sqlquery);
Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 54;
return;

case 43:
this.state = 46;
if (_j._success) { 
this.state = 45;
}
continue;

case 45:
this.state = 46;
Common.LogImpl("17471199",_j._getstring(),0);
continue;

// The new row is found by its server ID in the reloaded cursor, and _flg_nuovocategoria is cleared
// only now, after the insert has been confirmed.
case 46:
this.state = 49;
_j._release();
modificacategorie._photochanged = Common.False;
_tmpnewid = 0;
_tmpnewid = modificacategorie._positionbyid(_lnidcategoria);
modificacategorie._flg_nuovocategoria = Common.False;
modificacategorie._seteditable(Common.False);
modificacategorie.mostCurrent._keyboard.HideKeyboard(modificacategorie.mostCurrent.activityBA);
modificacategorie._attiva_bottoni(Common.True);
modificacategorie.mostCurrent._keyboard.HideKeyboard(modificacategorie.mostCurrent.activityBA);
modificacategorie._showrecord(_tmpnewid);
continue;

case 48:
this.state = 49;
continue;

case 49:
this.state = 52;
continue;

case 51:
this.state = 52;
continue;

// Every path that gets here, including the failure and unknown-name paths, releases the original
// job exactly once.
case 52:
this.state = -1;
_job._release();
continue;

case 53:
this.state = 26;
_j = (httpjob) result[0];
continue;

case 54:
this.state = 43;
_j = (httpjob) result[0];
continue;

default:
continue;
            }
        }
    
}
}
/**
 * Matches _btn_nuovo_click step for step.
 */
public static String  _nuovo() throws Exception{
_cancella();
_seteditable(Common.True);
_attiva_bottoni(Common.False);
mostCurrent._keyboard.ShowKeyboard((EditText)(mostCurrent._edt_codice.getObject()));
_flg_nuovocategoria = Common.True;
_flg_nuovoarticolo = Common.True;
return "";
}
/**
 * Runs only for the first instance in the process, so _photochanged keeps its value across later
 * instances of this activity.
 */
public static String  _process_globals() throws Exception{
_processbitmap = new CanvasWrapper.BitmapWrapper();
_photochanged = false;
return "";
}
// Writes code, name and the saved image of the category into the local database and reloads the cursor.
public static String  _updatecategory(long _idcategoria) throws Exception{
byte[] _logo = null;
_sqlquery = "UPDATE categorie ";
_sqlquery = _sqlquery+"set CODICE = ?";
_sqlquery = _sqlquery+", NOME = ?";
_sqlquery = _sqlquery+", LOGO = ? ";
_sqlquery = _sqlquery+" where ID="+BA.NumberToString(_idcategoria);
_logo = mostCurrent._funzioni._bitmaptojpegbytes(mostCurrent.activityBA,(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), mostCurrent._img_save.getBitmap())));
mostCurrent._main._sqlconnection.ExecNonQuery2(_sqlquery,Common.ArrayToList(new Object[]{mostCurrent._edt_codice.getText(),mostCurrent._edt_descrizione.getText(),_logo}));
mostCurrent._main._cursor.setObject(mostCurrent._main._sqlconnection.ExecQuery("SELECT * FROM categorie ORDER BY NOME"));
// A zero row count right after an update is reported to the user as an empty archive.
if (mostCurrent._main._cursor.getRowCount()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto in REQUERY!"),BA.ObjectToCharSequence(""),processBA);
 };
return "";
}
/**
 * Loads a row the same way _showrecord does and also returns the screen to read-only browse mode;
 * the long index is cast to int for the cursor.
 */
public static String  _varia(long _indice) throws Exception{
File.InputStreamWrapper _in = null;
mostCurrent._main._cursor.setPosition((int) (_indice));
_id_sqlite = (int) (_indice);
_id_categoria = mostCurrent._main._cursor.GetInt("ID");
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursor.GetString("CODICE")));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursor.GetString("NOME")));
_in = new File.InputStreamWrapper();
mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
try {
final byte[] _b = mostCurrent._main._cursor.GetBlob("LOGO");
// blobs of 10 bytes or less are not treated as an image
if (_b!= null && _b.length>10) { 
_in.InitializeFromBytesArray(_b,(int) (0),_b.length);
mostCurrent._photobitmap.Initialize2(_in.getObject());
mostCurrent._img_1.setBitmap(mostCurrent._photobitmap.getObject());
 }else {
mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
Common.LogImpl("16881301",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
_seteditable(Common.False);
_attiva_bottoni(Common.True);
return "";
}
// The row of the category with this ID in the shared cursor, which is ordered by name.
public static int  _positionbyid(long _id) throws Exception{
return (int)(Double.parseDouble(mostCurrent._main._sqlconnection.ExecQuerySingleResult2("SELECT COUNT(*) FROM categorie WHERE NOME < (SELECT NOME FROM categorie WHERE ID=?)",new String[]{BA.NumberToString(_id)})));
}
// Moves the shared cursor to the given row and shows its code, name and logo.
public static String  _showrecord(int _i) throws Exception{
File.InputStreamWrapper _in = null;
mostCurrent._main._cursor.setPosition(_i);
_id_sqlite = _i;
_id_categoria = mostCurrent._main._cursor.GetInt("ID");
mostCurrent._edt_codice.setText(BA.ObjectToCharSequence(mostCurrent._main._cursor.GetString("CODICE")));
mostCurrent._edt_descrizione.setText(BA.ObjectToCharSequence(mostCurrent._main._cursor.GetString("NOME")));
_in = new File.InputStreamWrapper();
mostCurrent._photobitmap = new CanvasWrapper.BitmapWrapper();
try {
final byte[] _b = mostCurrent._main._cursor.GetBlob("LOGO");
if (_b!= null && _b.length>10) { 
_in.InitializeFromBytesArray(_b,(int) (0),_b.length);
mostCurrent._photobitmap.Initialize2(_in.getObject());
mostCurrent._img_1.setBitmap(mostCurrent._photobitmap.getObject());
 }else {
mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._img_1.setBitmap(mostCurrent._main._defaultimage.getObject());
Common.LogImpl("18192020",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Posted from onResume so activity_resume runs after the platform callback. It does nothing if
 * another instance has become current meanwhile, which the weak reference check detects.
 */
private static class ResumeMessage implements Runnable {
	private final WeakReference<Activity> activity;
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
	public void run() {
		modificacategorie mc = mostCurrent;
		if (mc == null || mc != activity.get())
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (modificacategorie) Resume **");
        processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
	}
}
    /**
     * The home button is enabled by reflection only when an activity_actionbarhomeclick sub
     * exists. A hook that returns true takes over the whole menu; with no collected items no menu
     * is shown.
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
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with BA.cul so the click raises the "<name>_click" sub
			// under the name the runtime looks up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This is the platform id of the action-bar home item; it is reported as
    // activity_actionbarhomeclick and the default handling is skipped.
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
     * The focus change is passed on only when a matching sub exists.
     */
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
		return modificacategorie.class;
	}
	/**
	 * Returns null when the key is not handled here, so onKeyDown passes it to the platform
	 * default. On API 18 and later, Back is posted so the event sub runs after this callback
	 * returns, and the key counts as handled at once.
	 */
	private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return null;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress means handled. A false result for Back
		 * finishes the activity, and any other key with false goes back to the default handling.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
        Boolean res = onKeyDownHandler(keyCode, event);
        if (res != null)
            return res;
 		return super.onKeyDown(keyCode, event);
 	}
    /**
     * Same pattern as key-down but without the Back special case; null sends the key to the
     * platform default.
     */
    private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return null;
	}
    @Override
 	public boolean onKeyUp(int keyCode, KeyEvent event) {
        Boolean res = onKeyUpHandler(keyCode, event);
        if (res != null)
            return res;
 		return super.onKeyUp(keyCode, event);
 	}
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    /**
     * An instance that never finished its layout, or that is no longer current, skips the pause
     * event. A paused instance that is not finishing is remembered in previousOne so the next
     * onCreate can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (modificacategorie) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // After this, static subs can no longer reach this instance's views through mostCurrent
        // until onResume sets it again.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	/**
	 * Forgetting the instance here stops a later onCreate from finishing an activity that is
	 * already gone.
	 */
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
        	// Resume is posted rather than raised directly so it runs after the platform's
        	// onResume completes.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        android.content.Intent data) {
        // The result goes to the BA first, then to any registered hook, without the intent data.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Raises the "globals" sub, which is _globals, with the process BA.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // A grant result of 0 is the platform's granted value, so each permission raises
        // activity_permissionresult with its name and a granted flag.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

	/**
	 * Polls every 5 ms until the root layout has a width, then fixes the layout params to the
	 * measured size and starts afterFirstLayout once; later runs return at once because of
	 * afterFirstLayout.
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
	 * Order matters: the activity BA and wrapper come first, then process globals through main,
	 * then _globals, then activity_create with isFirst, and resume only if this instance is still
	 * current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jet.server2", "jet.server2.modificacategorie");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime also gets the SHELL and CREATE events, and the activity
        // wrapper is set up again for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.modificacategorie", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (modificacategorie) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create so later creates in the same process pass false to
		// activity_create.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (modificacategorie) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu is invalidated by reflection on API 11 and later so onCreateOptionsMenu runs
        // again with the items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

}
