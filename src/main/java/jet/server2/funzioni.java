/*
 * Static helpers for the app's screens and services, which reach the main module's SQL connection,
 * cursors and settings and the starter's Bluetooth manager through mostCurrent. _leggi_setup moves
 * setup values from configorderserver.ini into main's fields through _readsetupvalue, and
 * _savesetupvalue writes single keys back. The _load...cursor methods fill the category, supplier
 * and group cursors. The filter dialogs, _buildfiltersql and the position helpers all address
 * those cursors by row index, so each cursor must keep its loaded order between those calls. Order
 * printing (_stampa_jetorder and _stampa_touch) loads order rows into main._cursorstampa, sends
 * text and printer commands through _printtext, and then sets stampato=1 for the order. The
 * remaining methods format numbers, dates and SQL values and build, scale or convert bitmaps.
 */
package jet.server2;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import de.amberhome.materialdialogs.MaterialDialogBuilderWrapper;
import de.amberhome.materialdialogs.MaterialDialogWrapper;
import de.amberhome.objects.SnackbarWrapper;

import flm.b4a.betterdialogs.BetterDialogs;

/**
 * A code module with static members only. Each method takes the caller's BA, and methods that only
 * have side effects return an empty string.
 */
public class funzioni {
    /**
     * The single instance through which the static methods read the references to other modules,
     * such as mainModule and _starter. Those fields start null here, so they must be set before
     * any method that reads them runs.
     */
    private static funzioni mostCurrent = new funzioni();
    /**
     * Process-wide status flags and message list. _process_globals resets all three.
     */
    public static boolean _db_mysql_error = false;
    public static boolean _server_error = false;
    public static List _esito_messaggi = null;
    public Common __c = null;
    /**
     * References to the app's other modules. This file reads only mainModule, _starter and
     * _dateutils, and only through mostCurrent.
     */
    public main mainModule = null;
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
     * There is no wrapped object to return, so any call fails at once.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static CanvasWrapper.BitmapWrapper _addcountbadge(BA ba, CanvasWrapper.BitmapWrapper _b, int _count)
            throws Exception {
        // Draws the source stretched into a new 32x32 dip bitmap. The source bitmap is left
        // unchanged and the copy is what gets the badge.
        CanvasWrapper _c = new CanvasWrapper();
        CanvasWrapper.BitmapWrapper _ret = new CanvasWrapper.BitmapWrapper();
        _ret.InitializeMutable(Common.DipToCurrent(32), Common.DipToCurrent(32));
        _c.Initialize2(_ret.getObject());
        CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
        _r.Initialize(0, 0, _ret.getWidth(), _ret.getHeight());
        // A null source rectangle takes the whole source bitmap, and it is stretched to fill _r
        // without keeping its aspect ratio.
        _c.DrawBitmap(_b.getObject(), (Rect) Common.Null, _r.getObject());
        // A zero or negative count gives the plain resized icon. A count of 250 is drawn as "100",
        // because Min caps the text.
        if (_count > 0) {
            // red badge in the top right corner with the count (at most 100)
            _c.DrawCircle(_ret.getWidth() - Common.DipToCurrent(8), Common.DipToCurrent(8), Common.DipToCurrent(8),
                    Colors.Red, true, 0.0F);
            // The text is centered on the circle's x position, and its baseline at 12 dip puts it
            // inside the circle, whose center is at 8 dip from the top.
            _c.DrawText(ba, BA.NumberToString(Common.Min(_count, 100)), _ret.getWidth() - Common.DipToCurrent(8),
                    Common.DipToCurrent(12), TypefaceWrapper.DEFAULT_BOLD, 12.0F, Colors.White,
                    BA.getEnumFromString(Paint.Align.class, "CENTER"));
        }
        return _ret;
    }

    public static CanvasWrapper.BitmapWrapper _bytestobmp(BA ba, byte[] _data) throws Exception {
        // The reverse of _bitmaptojpegbytes: the byte array is wrapped in an in-memory stream and
        // decoded into a new bitmap. A null array throws at _data.length.
        File.InputStreamWrapper _in = new File.InputStreamWrapper();
        _in.InitializeFromBytesArray(_data, 0, _data.length);
        CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
        _b.Initialize2(_in.getObject());
        return _b;
    }

    public static double _getcarttotalquantity(BA ba) throws Exception {
        // SUM over an empty carrello table yields SQL NULL, which comes back as null and is
        // returned as 0.0 rather than parsed.
        String _result = mostCurrent.mainModule._sqlconnection.ExecQuerySingleResult("SELECT sum(QTA) FROM carrello");
        return _result != null ? Double.parseDouble(_result) : 0.0;
    }

    public static double _calcolalinea(BA ba, double _qta, double _prezzo, double _sconto1, double _sconto2,
            double _iva) throws Exception {
        // The discounts are applied one after the other, not added together. For example, qta 3 at
        // prezzo 10 gives 30, a 10% sconto1 gives 27, and a 5% sconto2 gives 27 - 1.35 = 25.65, a
        // total discount of 14.5% rather than 15%.
        double _totale = _qta * _prezzo;
        if (_sconto1 != 0.0) {
            _totale -= _totale * _sconto1 / 100.0;
        }
        // Rounding to two decimals happens only once, on the final amount, so the intermediate
        // value after sconto1 keeps full precision.
        return Common.Round2(_sconto2 != 0.0 ? _totale - _totale * _sconto2 / 100.0 : _totale, 2);
    }

    public static double _getcarttotalamount(BA ba) throws Exception {
        // Same null-to-zero rule as _getcarttotalquantity, applied to the sum of the stored line
        // totals.
        String _result = mostCurrent.mainModule._sqlconnection.ExecQuerySingleResult("SELECT sum(TOTALE) FROM carrello");
        return _result != null ? Double.parseDouble(_result) : 0.0;
    }

    public static int _booleantoint(BA ba, boolean _valore) throws Exception {
        // Maps true to 1 and false to 0.
        return !_valore ? 0 : 1;
    }

    // Compares the time elapsed since the start date ("yyyy-MM-dd HH:mm:ss") with the limit selected by type
    public static boolean _checkdatetimerange(BA ba, int _deltames, int _type, String _sdatatimestart)
            throws Exception {
        // The result starts as true, and a zero date keeps it true: the text "0000-00-00 00:00:00"
        // skips all checks and the method returns true.
        boolean _datetimerange = true;
        // DateTime date and time formats are global to the process. The caller's date format is
        // saved here and put back both after parsing and before returning.
        String _formato = DateTime.getDateFormat();
        DateTime.setDateFormat("yyyy-MM-dd hh:mm:ss");
        if (!_sdatatimestart.equals("0000-00-00 00:00:00")) {
            DateTime.setDateFormat("dd-MM-yyyy");
            DateTime.setTimeFormat("HH:mm");
            // The date is rebuilt in the order of the format set just above so that DateTimeParse
            // can read it. Only the HH:mm part of the time (characters 11 to 15) is used, so
            // seconds are dropped. The input must be at least 16 characters long, or substring
            // throws.
            long _startdatetime = DateTime.DateTimeParse(_sdatatimestart.substring(8, 10) + "-"
                    + _sdatatimestart.substring(5, 7) + "-" + _sdatatimestart.substring(0, 5),
                    _sdatatimestart.substring(11, 16));
            DateTime.setDateFormat(_formato);
            // _period breaks the elapsed time into Years, Months, Days, Hours and Minutes. The
            // switch below reads those parts, not a single total.
            dateutils._period _p = mostCurrent._dateutils._periodbetween(ba, _startdatetime, DateTime.getNow());
            // A return of true means the elapsed time is beyond the type's limit, and a break to
            // the false assignment means it is within. Types 0 and 1 are false, type 2 is true, 3
            // to 5 allow 15, 30 and 60 minutes, 6 and 7 allow less than a day (6 only while the
            // current hour is at most 11), 8 allows 7 days, 9 one month, and 10 is true only above
            // one year. For example, 10 minutes elapsed with type 3 is false, and 2 hours with
            // type 3 is true because Hours is 2.
            switch (_type) {
                case 0:
                    return false;
                case 1:
                    return false;
                case 2:
                    return _datetimerange;
                case 3:
                    if (_p.Years <= 0 && _p.Months <= 0 && _p.Days <= 0 && _p.Hours <= 0 && _p.Minutes <= 15) {
                        break;
                    }
                    return _datetimerange;
                case 4:
                    if (_p.Years <= 0 && _p.Months <= 0 && _p.Days <= 0 && _p.Hours <= 0 && _p.Minutes <= 30) {
                        break;
                    }
                    return _datetimerange;
                case 5:
                    if (_p.Years <= 0 && _p.Months <= 0 && _p.Days <= 0 && _p.Hours <= 0 && _p.Minutes <= 60) {
                        break;
                    }
                    return _datetimerange;
                case 6:
                    // Type 6 depends on the clock as well as the period: after 11:59 the hour test
                    // fails and the method returns true even for a start only minutes ago.
                    if (DateTime.GetHour(DateTime.getNow()) <= 11 && _p.Years <= 0 && _p.Months <= 0
                            && _p.Days <= 0) {
                        break;
                    }
                    return _datetimerange;
                case 7:
                    // GetHour returns 0 to 23, so the hour test here always passes and type 7
                    // depends on the period alone.
                    if (DateTime.GetHour(DateTime.getNow()) <= 23 && _p.Years <= 0 && _p.Months <= 0
                            && _p.Days <= 0) {
                        break;
                    }
                    return _datetimerange;
                case 8:
                    if (_p.Years <= 0 && _p.Months <= 0 && _p.Days <= 7) {
                        break;
                    }
                    return _datetimerange;
                case 9:
                    // Months <= 1 lets the whole second month through: 1 month and 20 days elapsed
                    // still counts as within range and returns false.
                    if (_p.Years <= 0 && _p.Months <= 1) {
                        break;
                    }
                    return _datetimerange;
                case 10:
                    // Only Years above 1 returns true. Exactly one year and some months falls
                    // through to false, as do types not listed here.
                    if (_p.Years > 1) {
                        return _datetimerange;
                    }
                    break;
                default:
                    break;
            }
            // Reached by every break in the switch, including the default branch, so any type
            // without its own return gives false.
            _datetimerange = false;
        }
        DateTime.setDateFormat(_formato);
        return _datetimerange;
    }

    // Same check as _checkdatetimerange with the limits shifted by one type
    public static boolean _checkperiodrange(BA ba, int _deltames, int _type, String _sdatatimestart)
            throws Exception {
        // Same parsing and zero-date rule as _checkdatetimerange, including saving and restoring
        // the global date format.
        boolean _periodrange = true;
        String _formato = DateTime.getDateFormat();
        DateTime.setDateFormat("yyyy-MM-dd hh:mm:ss");
        if (!_sdatatimestart.equals("0000-00-00 00:00:00")) {
            DateTime.setDateFormat("dd-MM-yyyy");
            DateTime.setTimeFormat("HH:mm");
            long _startdatetime = DateTime.DateTimeParse(_sdatatimestart.substring(8, 10) + "-"
                    + _sdatatimestart.substring(5, 7) + "-" + _sdatatimestart.substring(0, 5),
                    _sdatatimestart.substring(11, 16));
            DateTime.setDateFormat(_formato);
            dateutils._period _p = mostCurrent._dateutils._periodbetween(ba, _startdatetime, DateTime.getNow());
            // Each limit here sits one type number below the same limit in _checkdatetimerange.
            // For example, type 2 here is the 15-minute check that is type 3 there, and type 9
            // here is the over-one-year check. Type 1 returns true without comparing anything.
            switch (_type) {
                case 0:
                    return false;
                case 1:
                    return _periodrange;
                case 2:
                    if (_p.Years <= 0 && _p.Months <= 0 && _p.Days <= 0 && _p.Hours <= 0 && _p.Minutes <= 15) {
                        break;
                    }
                    return _periodrange;
                case 3:
                    if (_p.Years <= 0 && _p.Months <= 0 && _p.Days <= 0 && _p.Hours <= 0 && _p.Minutes <= 30) {
                        break;
                    }
                    return _periodrange;
                case 4:
                    if (_p.Years <= 0 && _p.Months <= 0 && _p.Days <= 0 && _p.Hours <= 0 && _p.Minutes <= 60) {
                        break;
                    }
                    return _periodrange;
                case 5:
                    if (DateTime.GetHour(DateTime.getNow()) <= 11 && _p.Years <= 0 && _p.Months <= 0
                            && _p.Days <= 0) {
                        break;
                    }
                    return _periodrange;
                case 6:
                    if (DateTime.GetHour(DateTime.getNow()) <= 23 && _p.Years <= 0 && _p.Months <= 0
                            && _p.Days <= 0) {
                        break;
                    }
                    return _periodrange;
                case 7:
                    if (_p.Years <= 0 && _p.Months <= 0 && _p.Days <= 7) {
                        break;
                    }
                    return _periodrange;
                case 8:
                    if (_p.Years <= 0 && _p.Months <= 1) {
                        break;
                    }
                    return _periodrange;
                case 9:
                    if (_p.Years > 1) {
                        return _periodrange;
                    }
                    break;
                default:
                    break;
            }
            _periodrange = false;
        }
        DateTime.setDateFormat(_formato);
        return _periodrange;
    }

    public static String _formatnumberwithcomma(BA ba, double _numero) throws Exception {
        // Swaps the decimal point for a comma, so 12.5 gives "12,5". A number that formats as "0"
        // gives an empty string, so zero amounts display blank.
        String _ret = BA.NumberToString(_numero).replace(".", ",");
        return _ret.equals("0") ? "" : _ret;
    }

    /**
     * Same as _formatnumberwithcomma for a number already in text form. Only the exact text "0"
     * becomes empty, so "0.0" gives "0,0".
     */
    public static String _formatstringtostring(BA ba, String _numero) throws Exception {
        String _ret = _numero.replace(".", ",");
        return _ret.equals("0") ? "" : _ret;
    }

    public static CanvasWrapper.BitmapWrapper _createscaledbitmap(BA ba, CanvasWrapper.BitmapWrapper _source,
            int _dstwidth, int _dstheight, boolean _filter) throws Exception {
        // Calls Bitmap.createScaledBitmap through reflection, passing _filter as its filtering
        // flag, and wraps the returned bitmap in a new wrapper. The parameter type names tell the
        // reflection call which overload to pick.
        Reflection _reflector = new Reflection();
        CanvasWrapper.BitmapWrapper _ret = new CanvasWrapper.BitmapWrapper();
        _ret.setObject((Bitmap) _reflector.RunStaticMethod("android.graphics.Bitmap", "createScaledBitmap",
                new Object[]{_source.getObject(), _dstwidth, _dstheight, _filter},
                new String[]{"android.graphics.Bitmap", "java.lang.int", "java.lang.int", "java.lang.boolean"}));
        return _ret;
    }

    public static String _formatdateshort(BA ba, String _os) throws Exception {
        // Reorders a "YYYY-MM-DD..." prefix into "DD-MM-YYYY" and drops anything after it. Text
        // shorter than 10 characters, such as an empty string, is returned unchanged.
        return _os.length() >= 10 ? _os.substring(8, 10) + "-" + _os.substring(5, 7) + "-" + _os.substring(0, 4) : _os;
    }

    public static String _formatdatetimelong(BA ba, String _os) throws Exception {
        // Same reordering as _formatdateshort, followed by "  ore  " and the HH:mm taken from
        // characters 11 to 15. Text shorter than 16 characters is returned as it is, so the print
        // methods print such values unformatted.
        return _os.length() >= 16
                ? _os.substring(8, 10) + "-" + _os.substring(5, 7) + "-" + _os.substring(0, 4) + "  ore  "
                + _os.substring(11, 16) : _os;
    }

    public static String _resetstarterconnection(BA ba) throws Exception {
        // The reconnect flag is cleared even when the manager is not initialized, and the
        // disconnect is attempted only on an initialized manager.
        mostCurrent._starter._bluetoothmanager._autoreconnect = false;
        if (mostCurrent._starter._bluetoothmanager.IsInitialized()) {
            mostCurrent._starter._bluetoothmanager._disconnectdevice();
        }
        return "";
    }

    public static String _dismissprogressdialog(BA ba) throws Exception {
        // Closes the dialog that _showprogressdialog stored in main._materialdialog. A dialog that
        // is not showing is left alone.
        if (mostCurrent.mainModule._materialdialog.IsShowing()) {
            mostCurrent.mainModule._materialdialog.Dismiss();
        }
        return "";
    }

    /**
     * JobDone goes to the CheckOrdini service, and the job name tells it which request finished.
     */
    public static String _execute_remote_query(BA ba, String _page, String _query, String _jobname)
            throws Exception {
        httpjob _httpjob1 = new httpjob();
        // Uses the process-level BA when the caller's BA has one, and the caller's BA otherwise.
        _httpjob1._initialize(ba.processBA != null ? ba.processBA : ba, _jobname, "CheckOrdini");
        // Sends _query as the POST body to the URL in _page. The call returns before the response
        // arrives, and the result is delivered later as a job event.
        _httpjob1._poststring(_page, _query);
        return "";
    }

    public static String _showsupplierfilterdialog(BA ba) throws Exception {
        // The supplier cursor is reloaded every time, so row indexes in the dialog match the
        // cursor that _buildfiltersql reads afterwards, as long as nothing reloads it in between.
        _loadfornitoricursor(ba);
        // When the supplier table is empty, no dialog is shown and the method just returns.
        if (mostCurrent.mainModule._cursorfornitori.getRowCount() != 0) {
            MaterialDialogBuilderWrapper _dlg = new MaterialDialogBuilderWrapper();
            _dlg.Initialize(ba, "Dialog");
            _dlg.Initialize(ba, "MultiChoiceDialogFornitori");
            _dlg.Title(BA.ObjectToCharSequence("Seleziona i Fornitori."));
            String _myitems = "";
            // Walks the rows backwards while prepending, so the items end up in cursor order with
            // a trailing comma. For example, rows A and B give "A,B,", and the split yields the
            // two items A and B. Descriptions must not contain commas, since each comma starts a
            // new item and shifts every later index.
            for (int _i = mostCurrent.mainModule._cursorfornitori.getRowCount() - 1; _i >= 0; _i--) {
                mostCurrent.mainModule._cursorfornitori.setPosition(_i);
                _myitems = mostCurrent.mainModule._cursorfornitori.GetString("DESCRIZIONE") + "," + _myitems;
            }
            _dlg.Items((CharSequence[]) Regex.Split(",", _myitems));
            _dlg.PositiveText(BA.ObjectToCharSequence("Conferma"))
                    .NeutralText(BA.ObjectToCharSequence("Nessun filtro"));
            // Preselects the previously chosen suppliers. The stored values are 0-based row
            // positions in the same cursor order, and null entries are skipped.
            if (mostCurrent.mainModule._selectedsuppliers.getSize() > 0) {
                List _list1 = new List();
                _list1.Initialize();
                int _last = mostCurrent.mainModule._selectedsuppliers.getSize() - 1;
                for (int _i = 0; _i <= _last; _i++) {
                    if (mostCurrent.mainModule._selectedsuppliers.Get(_i) != null) {
                        _list1.Add((int) BA.ObjectToNumber(mostCurrent.mainModule._selectedsuppliers.Get(_i)));
                    }
                }
                _dlg.ItemsCallbackMultiChoice(_list1);
            } else {
                // An empty list starts the dialog with nothing checked.
                _dlg.ItemsCallbackMultiChoice(Common.ArrayToList(new int[0]));
            }
            // The multi-choice callback is asked for on every change, and AutoDismiss(false) keeps
            // the dialog open after a button press. The caller's MultiChoiceDialogFornitori event
            // handlers therefore have to store the selection and dismiss the dialog.
            _dlg.AlwaysCallMultiChoiceCallback().AutoDismiss(false);
            _dlg.Show();
        }
        return "";
    }

    public static String _showgroupfilterdialog(BA ba) throws Exception {
        // The group counterpart of _showsupplierfilterdialog. It reloads _cursorgruppi, preselects
        // from _selectedgroups, and raises MultiChoiceDialog events in the caller.
        _loadgruppicursor(ba);
        if (mostCurrent.mainModule._cursorgruppi.getRowCount() != 0) {
            MaterialDialogBuilderWrapper _dlg = new MaterialDialogBuilderWrapper();
            _dlg.Initialize(ba, "Dialog");
            _dlg.Initialize(ba, "MultiChoiceDialog");
            _dlg.Title(BA.ObjectToCharSequence("Seleziona i gruppi merceologici."));
            String _myitems = "";
            // Same backwards build of a comma-separated list as for suppliers, so a group
            // description with a comma splits into extra items.
            for (int _i = mostCurrent.mainModule._cursorgruppi.getRowCount() - 1; _i >= 0; _i--) {
                mostCurrent.mainModule._cursorgruppi.setPosition(_i);
                _myitems = mostCurrent.mainModule._cursorgruppi.GetString("DESCRIZIONE") + "," + _myitems;
            }
            _dlg.Items((CharSequence[]) Regex.Split(",", _myitems));
            _dlg.PositiveText(BA.ObjectToCharSequence("Conferma"))
                    .NeutralText(BA.ObjectToCharSequence("Nessun filtro"));
            // Preselection uses the stored 0-based row positions from _selectedgroups, skipping
            // null entries.
            if (mostCurrent.mainModule._selectedgroups.getSize() > 0) {
                List _list1 = new List();
                _list1.Initialize();
                int _last = mostCurrent.mainModule._selectedgroups.getSize() - 1;
                for (int _i = 0; _i <= _last; _i++) {
                    if (mostCurrent.mainModule._selectedgroups.Get(_i) != null) {
                        _list1.Add((int) BA.ObjectToNumber(mostCurrent.mainModule._selectedgroups.Get(_i)));
                    }
                }
                _dlg.ItemsCallbackMultiChoice(_list1);
            } else {
                _dlg.ItemsCallbackMultiChoice(Common.ArrayToList(new int[0]));
            }
            // Same callback and AutoDismiss settings as the supplier dialog, so the caller's
            // handlers must close it.
            _dlg.AlwaysCallMultiChoiceCallback().AutoDismiss(false);
            _dlg.Show();
        }
        return "";
    }

    // Builds the WHERE fragment for the selected product groups and suppliers
    public static String _buildfiltersql(BA ba) throws Exception {
        // The result has no leading WHERE, and it is empty when neither list has entries. Every
        // index is used as a row position, so both cursors must still be loaded in the order the
        // dialogs showed them.
        int _s = 0;
        String _filter = "";
        int _hasgruppi;
        // Example: groups at rows 0 and 2 with codes G1 and G3 give "  ( GRUPPO_MERCEOLOGICO='G1'
        // or  GRUPPO_MERCEOLOGICO='G3')".
        if (mostCurrent.mainModule._selectedgroups.getSize() > 0) {
            int _last = mostCurrent.mainModule._selectedgroups.getSize() - 1;
            int _g = 0;
            _hasgruppi = 0;
            while (_g <= _last) {
                mostCurrent.mainModule._cursorgruppi.setPosition(
                        (int) BA.ObjectToNumber(mostCurrent.mainModule._selectedgroups.Get(_g)));
                // _hasgruppi acts as the first-pass flag here. The first code opens the
                // parenthesis, and each later code is joined with " or " onto what has been built
                // so far.
                String _prefix = _hasgruppi == 0 ? "  (" : _filter + " or ";
                _filter = _prefix + " GRUPPO_MERCEOLOGICO='" + mostCurrent.mainModule._cursorgruppi.GetString("CODICE")
                        + "'";
                _g++;
                _hasgruppi = 1;
            }
            _filter = _filter + ")";
        } else {
            _hasgruppi = 0;
        }
        if (mostCurrent.mainModule._selectedsuppliers.getSize() > 0) {
            String _supplierfilter;
            // When both lists are present, the supplier group is joined with " and ", so a product
            // must match one selected group and one selected supplier. For example, the group
            // fragment above plus supplier F1 adds " and ( CODICE_FORNITORE='F1')".
            if (_hasgruppi != 0) {
                _supplierfilter = _filter + " and (";
            } else {
                _supplierfilter = " (";
            }
            int _last = mostCurrent.mainModule._selectedsuppliers.getSize() - 1;
            // Works like _hasgruppi: it keeps " or " off the first supplier condition.
            int _notfirst = 0;
            while (_s <= _last) {
                mostCurrent.mainModule._cursorfornitori.setPosition(
                        (int) BA.ObjectToNumber(mostCurrent.mainModule._selectedsuppliers.Get(_s)));
                if (_notfirst != 0) {
                    _supplierfilter = _supplierfilter + " or ";
                }
                _supplierfilter = _supplierfilter + " CODICE_FORNITORE='" + mostCurrent.mainModule._cursorfornitori.GetString("CODICE")
                        + "'";
                _s++;
                _notfirst = 1;
            }
            _filter = _supplierfilter + ")";
        }
        return _filter;
    }

    /**
     * Returns the 1-based position of the category whose ID equals _id in _cursorcategorie, or 0
     * when _id is empty or not found. The result is meant to feed _getidfromrowposition. _id must be
     * numeric, or parseDouble throws.
     */
    public static int _findrowpositionbyid(BA ba, String _id) throws Exception {
        // Zero is the not-found result, which is why matches return _i + 1 and never 0.
        int _notfound = 0;
        if (_id.length() != 0) {
            int _last = mostCurrent.mainModule._cursorcategorie.getRowCount() - 1;
            for (int _i = 0; _i <= _last; _i++) {
                mostCurrent.mainModule._cursorcategorie.setPosition(_i);
                // The ID is compared as a number, so "3" and "3.0" both match ID 3. A match leaves
                // _cursorcategorie positioned on that row.
                if (mostCurrent.mainModule._cursorcategorie.GetInt("ID") == Double.parseDouble(_id)) {
                    String _catid = BA.NumberToString(mostCurrent.mainModule._cursorcategorie.GetInt("ID"));
                    Common.LogImpl("140042501", _catid + " " + mostCurrent.mainModule._cursorcategorie.GetString("NOME"), 0);
                    // Converts the 0-based loop index to the 1-based result. For example, a match
                    // at row 0 returns 1.
                    return _i + 1;
                }
            }
            return _notfound;
        }
        return _notfound;
    }

    /**
     * 1-based position of the supplier with CODICE equal to _codice in _cursorfornitori. Returns 0
     * when _codice is empty or there is no match. Every code checked is logged.
     */
    public static int _findrowpositionbycode(BA ba, String _codice) throws Exception {
        // Zero is the not-found result, and matches return the row index plus one.
        int _notfound = 0;
        if (_codice.length() != 0) {
            int _last = mostCurrent.mainModule._cursorfornitori.getRowCount() - 1;
            for (int _i = 0; _i <= _last; _i++) {
                mostCurrent.mainModule._cursorfornitori.setPosition(_i);
                Common.LogImpl("140173572", mostCurrent.mainModule._cursorfornitori.GetString("CODICE"), 0);
                // The match is an exact, case-sensitive comparison of the code text, with no
                // trimming.
                if (mostCurrent.mainModule._cursorfornitori.GetString("CODICE").equals(_codice)) {
                    return _i + 1;
                }
            }
            return _notfound;
        }
        return _notfound;
    }

    /**
     * 1-based position of the group with CODICE equal to _codice in _cursorgruppi. Returns 0 when
     * _codice is empty or there is no match.
     */
    public static int _findcodepositionbycode(BA ba, String _codice) throws Exception {
        // Zero is the not-found result, and matches return the row index plus one.
        int _notfound = 0;
        if (_codice.length() != 0) {
            int _last = mostCurrent.mainModule._cursorgruppi.getRowCount() - 1;
            for (int _i = 0; _i <= _last; _i++) {
                mostCurrent.mainModule._cursorgruppi.setPosition(_i);
                // The match is an exact, case-sensitive comparison of the code text, and the first
                // matching row wins.
                if (mostCurrent.mainModule._cursorgruppi.GetString("CODICE").equals(_codice)) {
                    return _i + 1;
                }
            }
            return _notfound;
        }
        return _notfound;
    }

    /**
     * Doubles single quotes and backslashes before the value is put into SQL. A value that is
     * "null" is replaced: with '' for type 1, with 0 for type 2, and with "" for type 3. Type 1
     * otherwise wraps the value in single quotes, type 2 and 3 return it unquoted, and any other
     * type returns "".
     */
    public static String _get_valore(BA ba, String _valore, int _tipo) throws Exception {
        // Quotes are doubled before backslashes, and both happen before the "null" test. For
        // example, O'Neil with type 1 becomes 'O''Neil'. A null _valore throws at replace.
        String _ret = _valore.replace("'", "''").replace("\\", "\\\\");
        switch (_tipo) {
            case 1:
                if (_ret.equals("null")) {
                    _ret = "''";
                    break;
                }
                _ret = "'" + _ret + "'";
                break;
            case 2:
                if (_ret.equals("null")) {
                    _ret = BA.NumberToString(0);
                }
                break;
            case 3:
                if (_ret.equals("null")) {
                    _ret = "";
                }
                break;
            default:
                _ret = "";
                break;
        }
        return _ret;
    }

    public static PanelWrapper _getparent(BA ba, ConcreteViewWrapper _v) throws Exception {
        // Reads the view's Android parent through reflection. The parent is cast to ViewGroup, so
        // the view must sit inside a layout container.
        Reflection _r = new Reflection();
        _r.Target = _v.getObject();
        return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) _r.RunMethod("getParent"));
    }

    /**
     * Inverse of _findrowpositionbyid. "-1" and "0" mean no selection and give "0". Any other value moves the
     * shared cursor to _pos - 1, so an index above the row count fails in setPosition.
     */
    public static String _getidfromrowposition(BA ba, String _pos) throws Exception {
        String _ret;
        if (!_pos.equals(BA.NumberToString(-1)) && !_pos.equals(BA.NumberToString(0))) {
            // Parsed as a double and reduced by one, so "3" and "3.0" both select row 2. The
            // shared category cursor is left on that row.
            mostCurrent.mainModule._cursorcategorie.setPosition((int) (Double.parseDouble(_pos) - 1.0));
            String _catid = BA.NumberToString(mostCurrent.mainModule._cursorcategorie.GetInt("ID"));
            Common.LogImpl("140370179", _catid + " " + mostCurrent.mainModule._cursorcategorie.GetString("NOME"), 0);
            _ret = BA.NumberToString(mostCurrent.mainModule._cursorcategorie.GetInt("ID"));
        } else {
            _ret = BA.NumberToString(0);
        }
        return _ret;
    }

    /**
     * Inverse of _findrowpositionbycode. "-1" and "0" give an empty code, and other values move
     * _cursorfornitori to _pos - 1.
     */
    public static String _getcodefromrowposition(BA ba, String _pos) throws Exception {
        String _mycodice;
        if (!_pos.equals(BA.NumberToString(-1)) && !_pos.equals(BA.NumberToString(0))) {
            // "2" moves the supplier cursor to row 1 and returns that row's CODICE. The cursor
            // stays on that row after the call.
            mostCurrent.mainModule._cursorfornitori.setPosition((int) (Double.parseDouble(_pos) - 1.0));
            _mycodice = mostCurrent.mainModule._cursorfornitori.GetString("CODICE");
        } else {
            _mycodice = "";
        }
        return _mycodice;
    }

    /**
     * Inverse of _findcodepositionbycode. -1 and 0 give an empty code, and other values move _cursorgruppi to
     * _pos - 1.
     */
    public static String _getcodeatposition(BA ba, int _pos) throws Exception {
        String _mycodice;
        if (_pos != -1 && _pos != 0) {
            // An int position, unlike the String versions. Position 1 reads row 0 of
            // _cursorgruppi, and the cursor stays there.
            mostCurrent.mainModule._cursorgruppi.setPosition(_pos - 1);
            _mycodice = mostCurrent.mainModule._cursorgruppi.GetString("CODICE");
        } else {
            _mycodice = "";
        }
        return _mycodice;
    }

    public static byte[] _bitmaptojpegbytes(BA ba, CanvasWrapper.BitmapWrapper _b) throws Exception {
        File.OutputStreamWrapper _out = new File.OutputStreamWrapper();
        // Writes into a growable in-memory buffer, so the starting size of 0 does not limit the
        // output.
        _out.InitializeToBytesArray(0);
        // JPEG at quality 100. JPEG keeps no alpha channel, so transparent pixels do not survive
        // the round trip through _bytestobmp.
        _b.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "JPEG"));
        // The stream is closed before its bytes are taken, so the whole encoded image is in the
        // array.
        _out.Close();
        return _out.ToBytesArray();
    }

    public static String _leggi_setup(BA ba) throws Exception {
        // Each call to _readsetupvalue rereads the whole file. A key number larger than the file's
        // entry count triggers an error dialog and gives "0" for that key, so a file with 20
        // entries yields "0" for keys 21 to 28.
        mostCurrent.mainModule._ip_server = _readsetupvalue(ba, BA.NumberToString(1),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._par_id_azienda = _readsetupvalue(ba, BA.NumberToString(2),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._par_id_utente = _readsetupvalue(ba, BA.NumberToString(3),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._par_nomeutente = _readsetupvalue(ba, BA.NumberToString(4),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._par_password = _readsetupvalue(ba, BA.NumberToString(5),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._par_codiceazienda = _readsetupvalue(ba, BA.NumberToString(6),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._par_flgcredenzia = _readsetupvalue(ba, BA.NumberToString(7),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._azienda_load_email = _readsetupvalue(ba, BA.NumberToString(8),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._currentdbversion = _readsetupvalue(ba, BA.NumberToString(9),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._nome_server = _readsetupvalue(ba, BA.NumberToString(11),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._utente_server = _readsetupvalue(ba, BA.NumberToString(12),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._password_server = _readsetupvalue(ba, BA.NumberToString(13),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        // Numeric keys go through Double.parseDouble, so a key that is missing within the file's
        // range comes back as "" and the parse throws a NumberFormatException, ending the whole
        // load at that point.
        mostCurrent.mainModule._ricezione_ordini = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(14),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._flg_uscita_menu_default = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(15),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._stampa_automatica = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(16),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._countersix = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(17),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._counterseven = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(18),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._ordini_web = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(19),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._ordini_tavoli = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(20),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._cancella_comanda = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(21),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._stamp80mmenabled = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(22),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._stamptaglierinaenabled = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(23),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._selectedprintername = _readsetupvalue(ba, BA.NumberToString(24),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._selectedprinteraddress = _readsetupvalue(ba, BA.NumberToString(25),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini");
        mostCurrent.mainModule._pendingintfour = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(26),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._par_flgdemo = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(27),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        mostCurrent.mainModule._par_ncopie = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(28),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        // Zero copies becomes 1, so the express print loop in _stampa_jetorder prints at least
        // once. Negative values are kept.
        if (mostCurrent.mainModule._par_ncopie == 0) {
            mostCurrent.mainModule._par_ncopie = 1;
        }
        // A positive numeric _par_id_azienda (key 2) overrides _id_azienda. Non-numeric or zero values leave
        // it unchanged.
        if (Common.IsNumber(mostCurrent.mainModule._par_id_azienda)) {
            if (Double.parseDouble(mostCurrent.mainModule._par_id_azienda) > 0.0) {
                mostCurrent.mainModule._id_azienda = (int) Double.parseDouble(mostCurrent.mainModule._par_id_azienda);
            }
        }
        // Key 10 gets a default of 1 that is written back to the file. If the file has fewer than
        // 10 entries, the read returns "0" with an error dialog instead, so nothing is saved and
        // the zero check below sets the scale to 1.
        if (_readsetupvalue(ba, BA.NumberToString(10), mostCurrent.mainModule._dbdirectory, "configorderserver.ini")
                .length() == 0) {
            _savesetupvalue(ba, BA.NumberToString(10), BA.NumberToString(1), mostCurrent.mainModule._dbdirectory,
                    "configorderserver.ini");
        }
        mostCurrent.mainModule._scala_testo = (int) Double.parseDouble(_readsetupvalue(ba, BA.NumberToString(10),
                mostCurrent.mainModule._dbdirectory, "configorderserver.ini"));
        // A zero scale becomes 1, so _getscaledvalue never multiplies by zero. Negative values are
        // kept.
        if (mostCurrent.mainModule._scala_testo == 0) {
            mostCurrent.mainModule._scala_testo = 1;
        }
        return "";
    }

    // Returns the bottom of the first view tagged "fine" in the given layout
    public static int _measurelayoutheight(BA ba, String _l) throws Exception {
        PanelWrapper _p = new PanelWrapper();
        _p.Initialize(ba, "");
        // The panel gets a 300x300 dip size before the layout loads, so views anchored to the
        // panel edges get real positions to measure.
        _p.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(300), Common.DipToCurrent(300));
        _p.LoadLayout(_l, ba);
        long _bottom1 = 0L;
        ConcreteViewWrapper _v = new ConcreteViewWrapper();
        BA.IterableList _views = _p.GetAllViewsRecursive();
        int _count = _views.getSize();
        // Scans the views in the order GetAllViewsRecursive returns them, and only the first view
        // tagged "fine" that lies below 0 is used.
        for (int _i = 0; _i < _count; _i++) {
            _v.setObject((View) _views.Get(_i));
            // A failure while reading a view's tag or size is logged, and the loop goes on to the
            // next view.
            try {
                if (_v.getTag().equals("fine") && _v.getTop() + _v.getHeight() > _bottom1) {
                    _bottom1 = _v.getTop() + _v.getHeight();
                    // Clears the panel and stops at the first match. The RemoveAllViews after the
                    // loop handles the case where no view matched.
                    _p.RemoveAllViews();
                    break;
                }
            } catch (Exception e) {
                (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                Common.LogImpl("140697877", BA.ObjectToString(Common.LastException(ba)), 0);
            }
        }
        _p.RemoveAllViews();
        // The result is in pixels, taken from the top and height of the tagged view. It is 0 when
        // no view carries the "fine" tag.
        return (int) _bottom1;
    }

    public static String _loadcategoriecursor(BA ba) throws Exception {
        // Sorted by NOME. _findrowpositionbyid and _getidfromrowposition treat positions in this
        // order as stable, so a reload between the two calls can change which category a stored
        // position means.
        mostCurrent.mainModule._cursorcategorie.setObject(
                mostCurrent.mainModule._sqlconnection.ExecQuery("SELECT * FROM categorie ORDER BY NOME"));
        return "";
    }

    public static String _loadfornitoricursor(BA ba) throws Exception {
        // Sorted by DESCRIZIONE, the same order as the items in the supplier dialog, which keeps
        // stored selection indexes valid for _buildfiltersql.
        mostCurrent.mainModule._cursorfornitori.setObject(
                mostCurrent.mainModule._sqlconnection.ExecQuery("SELECT * FROM fornitori ORDER BY DESCRIZIONE"));
        return "";
    }

    public static String _loadgruppicursor(BA ba) throws Exception {
        // Sorted by DESCRIZIONE, matching the group dialog's item order.
        mostCurrent.mainModule._cursorgruppi.setObject(mostCurrent.mainModule._sqlconnection
                .ExecQuery("SELECT * FROM gruppi_merceologici ORDER BY DESCRIZIONE"));
        return "";
    }

    // Looks up an Android system drawable by name
    public static Object _getdrawablebyname(BA ba, String _dname) throws Exception {
        Reflection _r = new Reflection();
        // The identifier is looked up among the system resources in the "android" package, so only
        // framework drawable names resolve.
        _r.Target = _r.GetContext(ba.processBA == null ? ba : ba.processBA);
        _r.Target = _r.RunMethod("getResources");
        _r.Target = _r.RunMethod("getSystem");
        // getIdentifier returns 0 for an unknown name, and getDrawable then fails, so the name
        // must exist in the framework.
        int _id = (int) BA.ObjectToNumber(_r.RunMethod4("getIdentifier", new Object[]{_dname, "drawable", "android"},
                new String[]{"java.lang.String", "java.lang.String", "java.lang.String"}));
        // The drawable is then loaded through the app's own resources using the framework
        // identifier found above.
        _r.Target = _r.GetContext(ba.processBA != null ? ba.processBA : ba);
        _r.Target = _r.RunMethod("getResources");
        return _r.RunMethod2("getDrawable", BA.NumberToString(_id), "java.lang.int");
    }

    // XORs all character codes of the string, starting from 127, and returns the result as a character
    public static String _xor_decode(BA ba, String _s) throws Exception {
        // The running value is kept as a number in text form and parsed again on each pass. An
        // empty string skips the loop and returns the character with code 127.
        String _key = BA.NumberToString(127);
        int _len = _s.length();
        for (int _i = 1; _i <= _len; _i++) {
            int _current = (int) Double.parseDouble(_key);
            // XOR is order-independent, so the result does not depend on the order of the
            // characters. With one character of code 65, for example, 127 xor 65 gives 62.
            _key = BA.NumberToString(Bit.Xor(_current,
                    Common.Asc(BA.ObjectToChar(mostCurrent.mainModule._stringhelper._substring(_s, _i, 1)))));
        }
        return BA.ObjectToString(Common.Chr((int) Double.parseDouble(_key)));
    }

    public static String _messaggio_errore(BA ba, String _msgtitolo, String _messaggio) throws Exception {
        // Title and message are wrapped in markup for the dialog library, and the icon comes from
        // the system drawable lookup. _readsetupvalue uses this dialog to report a key outside the
        // file's range.
        BetterDialogs.MsgBox("<B>" + _msgtitolo + "</B>", "<BR>" + _messaggio + "</H1>", "<H1B>O</B>k", "", "",
                _getdrawablebyname(ba, "btn_rating_star_on_pressed"), ba);
        return "";
    }

    public static String _messaggio_ok(BA ba, String _msgtitolo, String _messaggio) throws Exception {
        // The same dialog as _messaggio_errore with a different button label and a check-mark
        // system icon.
        BetterDialogs.MsgBox("<B>" + _msgtitolo + "</B>", "<BR>" + _messaggio + "</H1>", "<BH1>O</B>k <H>", "", "",
                _getdrawablebyname(ba, "btn_check_buttonless_on"), ba);
        return "";
    }

    public static String _showfiltroarchivi(BA ba) throws Exception {
        // Shows a yes/no dialog with an unchecked checkbox. The answer and the checkbox state
        // arrive later as dialog events in the module whose BA is passed in, and this method
        // returns at once.
        MaterialDialogBuilderWrapper _dlg = new MaterialDialogBuilderWrapper();
        _dlg.Initialize(ba, "Dialog");
        _dlg.Initialize(ba, "MultiChoiceDialogFornitori");
        _dlg.Title(BA.ObjectToCharSequence("Lettura Archivi da Server"));
        _dlg.Content(BA.ObjectToCharSequence("Vuoi leggere gli dal Server ?"));
        _dlg.CheckBoxPrompt(BA.ObjectToCharSequence("Non leggere le immagini."), false);
        _dlg.PositiveText(BA.ObjectToCharSequence("Si")).NegativeText(BA.ObjectToCharSequence("No"));
        _dlg.Show();
        return "";
    }

    public static String _mprogress_oncancel(BA ba, MaterialDialogWrapper _dialog) throws Exception {
        // Event handler for the mProgress dialog prefix. It only writes to the log.
        Common.LogImpl("138141953", "Dialog canceled", 0);
        return "";
    }

    public static String _mprogress_ondismiss(BA ba, MaterialDialogWrapper _dialog) throws Exception {
        // Runs when an mProgress dialog is dismissed, for example through _dismissprogressdialog.
        // It only logs.
        Common.LogImpl("138207489", "Dialog dismissed", 0);
        return "";
    }

    public static String _mprogress_onshow(BA ba, MaterialDialogWrapper _dialog) throws Exception {
        // Runs when an mProgress dialog appears. It only logs.
        Common.LogImpl("138076417", "Dialog opened", 0);
        return "";
    }

    public static String _playringtone(BA ba, String _uri) throws Exception {
        JavaObject _ringtonemanager = new JavaObject();
        // Calls the static RingtoneManager.getRingtone with the app context and the parsed URI,
        // then calls play on the ringtone it returns.
        _ringtonemanager.InitializeStatic("android.media.RingtoneManager");
        JavaObject _context = new JavaObject();
        _context.InitializeContext(ba.processBA != null ? ba.processBA : ba);
        ContentResolverWrapper.UriWrapper _ringuri = new ContentResolverWrapper.UriWrapper();
        _ringuri.Parse(_uri);
        _ringtonemanager.RunMethodJO("getRingtone", new Object[]{_context.getObject(), _ringuri.getObject()})
                .RunMethod("play", (Object[]) Common.Null);
        return "";
    }

    public static String _process_globals() throws Exception {
        // Resets both error flags and creates a fresh list. The list is created but not
        // initialized here, so it must be initialized before items are added.
        _db_mysql_error = false;
        _server_error = false;
        _esito_messaggi = new List();
        return "";
    }

    public static String _stringrandom(BA ba, int _nc, boolean _lo, boolean _up, boolean _nu, String _pp)
            throws Exception {
        // The pool is built from the selected sets plus _pp. Characters in _pp that repeat a set
        // raise their odds: lowercase with _pp "aa" makes 'a' 3 of 28 choices.
        String _chars = "";
        if (_lo) {
            _chars = _chars + "abcdefghijklmnopqrstuvwxyz";
        }
        if (_up) {
            _chars = _chars + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        if (_nu) {
            _chars = _chars + "0123456789";
        }
        // At least one set must be enabled or _pp must be non-empty, or the pool is empty and no
        // character can be picked.
        if (_pp.length() > 0) {
            _chars = _chars + _pp;
        }
        StringBuilderWrapper _s = new StringBuilderWrapper();
        _s.Initialize();
        for (int _i = 1; _i <= _nc; _i++) {
            // Rnd excludes its upper bound, so _x stays within the pool and the one-character
            // substring is valid. A _nc of 0 or less returns an empty string.
            int _x = Common.Rnd(0, _chars.length());
            _s.Append(_chars.substring(_x, _x + 1));
        }
        return _s.ToString();
    }

    public static String _readsetupvalue(BA ba, String _k, String _folder, String _filename) throws Exception {
        int _idx = 0;
        // The file must exist, because it is read in full on every call and nothing creates it
        // here.
        Map _m = File.ReadMap(_folder, _filename);
        // The key must be numeric text. A key number larger than the entry count shows an error
        // dialog and returns "0", so key "7" in a 5-entry file gives "0".
        if (!(Double.parseDouble(_k) > _m.getSize())) {
            int _last = _m.getSize() - 1;
            for (; _idx <= _last; _idx++) {
                // Keys are matched as exact text, so "3.0" does not find the key "3". A key within
                // range that is absent returns "".
                if (_m.GetKeyAt(_idx).equals(_k)) {
                    return BA.ObjectToString(_m.GetValueAt(_idx));
                }
            }
            return "";
        }
        _messaggio_errore(ba, "Errore lettura Setup, key =" + _k, "Assegno 0");
        return BA.NumberToString(0);
    }

    public static CanvasWrapper.BitmapWrapper _reducebitmaptomemorylimit(BA ba, CanvasWrapper.BitmapWrapper _b,
            long _maxbyte) throws Exception {
        JavaObject _jb = new JavaObject();
        // The byte count is read through the API available at the device's SDK level: the
        // allocation size from 19, the pixel byte count from 12, and row bytes times height below
        // that.
        _jb.setObject(_b.getObject());
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic("android.os.Build.VERSION");
        long _bytes;
        if (BA.ObjectToNumber(_jo.GetField("SDK_INT")) >= 19.0) {
            _bytes = BA.ObjectToLongNumber(_jb.RunMethod("getAllocationByteCount", (Object[]) Common.Null));
        } else if (BA.ObjectToNumber(_jo.GetField("SDK_INT")) >= 12.0) {
            _bytes = BA.ObjectToLongNumber(_jb.RunMethod("getByteCount", (Object[]) Common.Null));
        } else {
            _bytes = (long) (BA.ObjectToNumber(_jb.RunMethod("getRowBytes", (Object[]) Common.Null)) * _b.getHeight());
        }
        // Memory grows with the square of the side length, so the side factor is the square root
        // of the byte ratio. For example, 4,000,000 bytes with a 1,000,000 limit gives k = 0.5,
        // and 1000x1000 becomes 500x500, about a quarter of the memory.
        float _k = (float) Common.Sqrt((double) _maxbyte / _bytes);
        // A bitmap already within the limit is returned as the same wrapper, unscaled. Filtering
        // is off for the downscale.
        if (_k < 1.0F) {
            Reflection _reflector = new Reflection();
            CanvasWrapper.BitmapWrapper _ret1 = new CanvasWrapper.BitmapWrapper();
            int _width = (int) (_b.getWidth() * _k);
            int _height = (int) (_k * _b.getHeight());
            _ret1.setObject((Bitmap) _reflector.RunStaticMethod("android.graphics.Bitmap", "createScaledBitmap",
                    new Object[]{_b.getObject(), _width, _height, false},
                    new String[]{"android.graphics.Bitmap", "java.lang.int", "java.lang.int", "java.lang.boolean"}));
            _b = _ret1;
        }
        return _b;
    }

    public static CanvasWrapper.BitmapWrapper _shrinkbitmapcentered(BA ba, CanvasWrapper.BitmapWrapper _bmp, int _maxw,
            int _maxh) throws Exception {
        float _k;
        // Compares the aspect ratios and scales by the side that is tighter, so the whole bitmap
        // fits. Example: 200x100 into 100x100 gives ratios 1 and 2, so k = 100/200 = 0.5 and the
        // image becomes 100x50.
        if ((float) ((double) _maxw / _maxh) > (float) ((double) _bmp.getWidth() / _bmp.getHeight())) {
            _k = (float) ((double) _maxh / _bmp.getHeight());
        } else {
            _k = (float) ((double) _maxw / _bmp.getWidth());
        }
        CanvasWrapper _c = new CanvasWrapper();
        CanvasWrapper.BitmapWrapper _ret = new CanvasWrapper.BitmapWrapper();
        // The output is always _maxw by _maxh. The transparent fill leaves see-through margins
        // around the image.
        _ret.InitializeMutable(_maxw, _maxh);
        _c.Initialize2(_ret.getObject());
        _c.DrawColor(Colors.Transparent);
        CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
        int _width = (int) (_bmp.getWidth() * _k);
        int _height = (int) (_k * _bmp.getHeight());
        // Centers the scaled image. In the example, 100x50 inside 100x100 spans from y = 25 to y =
        // 75. A bitmap smaller than the box gets a k above 1 and is enlarged.
        _r.Initialize((int) (_maxw / 2.0 - _width / 2.0), (int) (_maxh / 2.0 - _height / 2.0),
                (int) (_maxw / 2.0 + _width / 2.0), (int) (_maxh / 2.0 + _height / 2.0));
        _c.DrawBitmap(_bmp.getObject(), (Rect) Common.Null, _r.getObject());
        return _ret;
    }

    /**
     * Multiplies by _scala_testo, which _leggi_setup keeps at least 1.
     */
    public static String _getscaledvalue(BA ba, float _v) throws Exception {
        // Returns the product as text, for callers that store sizes as strings.
        return BA.NumberToString(mostCurrent.mainModule._scala_testo * _v);
    }

    public static String _setbuttonbackgroundimage(BA ba, ButtonWrapper _b, CanvasWrapper.BitmapWrapper _bitm,
            int _mstatus) throws Exception {
        JavaObject _jb = new JavaObject();
        // Replaces the button's background with the bitmap wrapped as a BitmapDrawable created
        // with the button's resources. View.setBackground needs Android API 16 or later.
        _jb.setObject(_b.getObject());
        _jb.RunMethod("setBackground", new Object[]{new android.graphics.drawable.BitmapDrawable(_b.getObject().getResources(), _bitm.getObject())});
        return "";
    }

    public static String _snackbarsetcolor(BA ba, SnackbarWrapper _snack, int _color) throws Exception {
        ConcreteViewWrapper _v = new ConcreteViewWrapper();
        // Sets the background color of the snackbar's root view.
        _v.setObject(_snack.getView());
        _v.setColor(_color);
        return "";
    }

    public static String _snackbarsettextcolor(BA ba, SnackbarWrapper _snack, int _color) throws Exception {
        PanelWrapper _p = new PanelWrapper();
        _p.setObject((ViewGroup) _snack.getView());
        ConcreteViewWrapper _v = new ConcreteViewWrapper();
        BA.IterableList _views = _p.GetAllViewsRecursive();
        int _count = _views.getSize();
        // Only the first TextView in the recursive view list gets the color, because the loop
        // stops there.
        for (int _i = 0; _i < _count; _i++) {
            _v.setObject((View) _views.Get(_i));
            if (_v.getObjectOrNull() instanceof TextView) {
                LabelWrapper _tv = new LabelWrapper();
                _tv.setObject((TextView) _v.getObject());
                _tv.setTextColor(_color);
                break;
            }
        }
        return "";
    }

    /**
     * The dialog is stored in main so _dismissprogressdialog can close it. Events go to the
     * mProgress_ subs of the calling module (ba's), not to those in this code module.
     */
    public static String _showprogressdialog(BA ba, String _msg, String _title) throws Exception {
        MaterialDialogBuilderWrapper _mprogress = new MaterialDialogBuilderWrapper();
        _mprogress.Initialize(ba, "mProgress");
        _mprogress.Title(BA.ObjectToCharSequence(_title));
        _mprogress.Content(BA.ObjectToCharSequence(_msg));
        // Indeterminate progress with no maximum, since the dialog shows activity rather than an
        // amount done.
        _mprogress.Progress(true, 0);
        _mprogress.ProgressIndeterminateStyle(false);
        // The dialog is kept in main so that _dismissprogressdialog, called from any module, can
        // close it later.
        mostCurrent.mainModule._materialdialog = _mprogress.Show();
        return "";
    }

    public static String _snack_click(BA ba) throws Exception {
        // Shows a fixed modal message.
        Common.Msgbox(BA.ObjectToCharSequence("Undo clicked"), BA.ObjectToCharSequence(""), ba);
        return "";
    }

    public static String _showsnackbar(BA ba, ActivityWrapper _act, String _msg) throws Exception {
        SnackbarWrapper _snack = new SnackbarWrapper();
        // Events for this snackbar use the "Snack" prefix in the module whose BA is passed in.
        _snack.Initialize(ba, "Snack", _act.getObject(), BA.ObjectToCharSequence(_msg), 200);
        _snack.Show();
        return "";
    }

    public static String _sql_format(BA ba, String _mystr) throws Exception {
        // Doubles single quotes so the text can sit inside a single-quoted SQL literal: O'Neil
        // becomes O''Neil. null gives an empty string.
        return _mystr == null ? "" : _mystr.replace("'", "''");
    }

    /**
     * _mystr holds ticks. The global date format is set back after the date is formatted.
     */
    public static String _sql_format_datetime(BA ba, String _mystr) throws Exception {
        String _formato = DateTime.getDateFormat();
        DateTime.setDateFormat("yyyy/MM/dd HH:mm:ss");
        // The value is parsed as a double before the cast to long, so the text must be numeric.
        // The output uses a 24-hour clock.
        String _data = DateTime.Date((long) Double.parseDouble(_mystr));
        DateTime.setDateFormat(_formato);
        return _data;
    }

    public static String _sql_format_numeri(BA ba, String _mystr) throws Exception {
        // Turns a comma decimal into a point for SQL, so "12,5" becomes "12.5". null gives "".
        return _mystr == null ? "" : _mystr.replace(",", ".");
    }

    public static String _sql_format_numerisqlite(BA ba, String _mystr) throws Exception {
        // The reverse direction: the input must already use a decimal point, because parseDouble
        // rejects "12,5". "12.50" becomes 12.5 and then "12,5".
        String _mystring = BA.NumberToString(Double.parseDouble(_mystr));
        return _mystring == null ? "0" : _mystring.replace(".", ",");
    }

    /** The row of main._cursorone that holds the record with the ID, or _row when none does. */
    public static int _rowbyid(BA ba, int _id, int _row) throws Exception {
        // The loop has no break, so with duplicate IDs the last matching row is returned, and the
        // cursor is left on the last row whatever matched.
        for (int _i = 0; _i <= mostCurrent.mainModule._cursorone.getRowCount() - 1; _i++) {
            mostCurrent.mainModule._cursorone.setPosition(_i);
            if (mostCurrent.mainModule._cursorone.GetInt("ID") == _id) {
                _row = _i;
            }
        }
        return _row;
    }

    public static String _sql_format_numerizero(BA ba, String _mystr) throws Exception {
        // Drops only a trailing ".0": "10.0" becomes "10", while "1.50" and "5.05" are unchanged.
        // null gives "0".
        return _mystr == null ? "0" : _mystr.endsWith(".0") ? _mystr.substring(0, _mystr.length() - 2) : _mystr;
    }

    /**
     * Expects _cursorstampa to be loaded with the order rows by _stampa_jetorder. The order total and
     * date are taken from the last row reached by the loop.
     */
    public static String _stampa_jetexpress57(BA ba, int _num_ordine) throws Exception {
        // The header fields (descrizione, numero, nome) come from the first row of the order.
        mostCurrent.mainModule._cursorstampa.setPosition(0);
        Common.LogImpl("139780363", BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("idutente")), 0);
        // Starts with the printer init sequence from main, so each receipt, and each copy printed
        // by the _stampa_jetorder loop, resets the printer first.
        String _header = mostCurrent.mainModule._printcmdinit + mostCurrent.mainModule._fontnormal57
                + mostCurrent.mainModule._fontlarge + "Ordine JetOrder :\n" + mostCurrent.mainModule._fontheader
                + mostCurrent.mainModule._fontlarge + mostCurrent.mainModule._cursorstampa.GetString("descrizione") + " "
                + mostCurrent.mainModule._cursorstampa.GetString("numero") + " -  "
                + mostCurrent.mainModule._cursorstampa.GetString("nome") + "\n";
        _header = _header + mostCurrent.mainModule._fontnormal57 + "--------------------------------\n";
        _header = _header + mostCurrent.mainModule._fonttitle57;
        _header = _header + "q.ta'  Descrizione      prezzo" + mostCurrent.mainModule._fontnormal57 + "\n";
        _header = _header + mostCurrent.mainModule._fontnormal57 + "--------------------------------\n";
        mostCurrent._starter._bluetoothmanager._printtext(_header);
        int _last = mostCurrent.mainModule._cursorstampa.getRowCount() - 1;
        // One item block per order row. Each _printtext call sends the text for a single row.
        for (int _row = 0; _row <= _last; _row++) {
            mostCurrent.mainModule._cursorstampa.setPosition(_row);
            double _qta = mostCurrent.mainModule._cursorstampa.GetDouble("qta");
            double _prezzo = mostCurrent.mainModule._cursorstampa.GetDouble("prezzo");
            // Padding with spaces before cutting makes every description exactly 30 characters:
            // shorter names are padded and longer ones truncated.
            String _desart = mostCurrent.mainModule._cursorstampa.GetString("desart")
                    + "                                                              ";
            // The substring adds a fixed run of 5 spaces after the quantity. Price and line total
            // are qta times prezzo, printed unrounded.
            String _line = mostCurrent.mainModule._fontlarge + BA.NumberToString(_qta) + " x "
                    + "                                                  ".substring(0, 5)
                    + mostCurrent.mainModule._fontnormal57 + "Euro  " + BA.NumberToString(_prezzo) + " Tot. "
                    + BA.NumberToString(_qta * _prezzo) + "\n" + mostCurrent.mainModule._fontlarge
                    + _desart.substring(0, 30) + "\n";
            String _note = mostCurrent.mainModule._cursorstampa.GetString("note");
            // The text "null" is treated like an empty note, so no notes block is printed for it.
            if (_note.length() > 0 && !_note.equals("null")) {
                _line = _line + mostCurrent.mainModule._fonttitle + "                      ------- Note ---------\n";
                _line = _line + mostCurrent.mainModule._fontlarge;
                _line = _line + " >>>>  " + _note + "\n";
            }
            // The font code is sent both before and after the dashed line, so the next item starts
            // in the normal font.
            _line = _line + mostCurrent.mainModule._fontnormal + "--------------------------------\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_line);
        }
        // The cursor is still on the last row after the loop, so that row's totale is the one
        // rounded to two decimals and printed.
        String _totale = BA.NumberToString(
                Common.Round2(mostCurrent.mainModule._cursorstampa.GetDouble("totale").doubleValue(), 2));
        if (_totale.length() > 0 && !_totale.equals("null")) {
            String _footer = mostCurrent.mainModule._fonttitle57 + "Totale Ordine euro : ";
            _footer = _footer + mostCurrent.mainModule._fontlarge;
            _footer = _footer + _totale + " \n";
            _footer = _footer + mostCurrent.mainModule._fontnormal57 + "================================\n"
                    + mostCurrent.mainModule._fontnormal57;
            _footer = _footer + mostCurrent.mainModule._fontnormal + "data :" + mostCurrent.mainModule._fontlarge
                    + _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("data"));
            mostCurrent._starter._bluetoothmanager._printtext(_footer);
        }
        // ESC J: feed paper
        String _feed = BA.ObjectToString(Common.Chr(27)) + BA.ObjectToString(Common.Chr(74))
                + BA.ObjectToString(Common.Chr(3));
        // The paper feed is sent whether or not a cut follows.
        mostCurrent._starter._bluetoothmanager._printtext(_feed);
        // The cut command is sent only when _stamptaglierinaenabled is 1. Otherwise two blank lines are
        // printed.
        if (mostCurrent.mainModule._stamptaglierinaenabled == 1) {
            // GS V: cut paper
            String _cut = BA.ObjectToString(Common.Chr(29)) + BA.ObjectToString(Common.Chr(86))
                    + BA.ObjectToString(Common.Chr(66)) + BA.ObjectToString(Common.Chr(90));
            mostCurrent._starter._bluetoothmanager._printtext(_cut);
        } else {
            mostCurrent._starter._bluetoothmanager._printtext("\n\n");
        }
        // Marks all rows of the order as printed once the commands have been sent. When
        // _stampa_jetorder prints several copies, each copy runs this update again.
        String _update = "update ingresso set stampato=1 where num_ordine=" + BA.NumberToString(_num_ordine);
        mostCurrent.mainModule._sqlconnection.ExecNonQuery(_update);
        return "";
    }

    public static String _stampa_jetexpress80(BA ba, int _num_ordine) throws Exception {
        // The 80 mm layout of the express receipt. Descriptions are cut to 40 characters instead
        // of 30, and the total carries a euro sign.
        mostCurrent.mainModule._cursorstampa.setPosition(0);
        Common.LogImpl("139714827", BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("idutente")), 0);
        // Unlike the 57 mm version, the title and the order details share one line.
        String _header = mostCurrent.mainModule._printcmdinit + mostCurrent.mainModule._fontnormal
                + mostCurrent.mainModule._fontdetail + "Ordine JetOrder :"
                + mostCurrent.mainModule._cursorstampa.GetString("descrizione") + " "
                + mostCurrent.mainModule._cursorstampa.GetString("numero") + " -  "
                + mostCurrent.mainModule._cursorstampa.GetString("nome") + " " + mostCurrent.mainModule._fontnormal
                + "\n";
        _header = _header + mostCurrent.mainModule._fontnormal
                + "---------------------------------------------------------------\n";
        _header = _header + mostCurrent.mainModule._fonttitle;
        _header = _header + "q.ta'                Prezzo      Descrizione     " + mostCurrent.mainModule._fontnormal
                + "\n";
        _header = _header + mostCurrent.mainModule._fontnormal
                + "--------------------------------------------------------------\n";
        mostCurrent._starter._bluetoothmanager._printtext(_header);
        int _last = mostCurrent.mainModule._cursorstampa.getRowCount() - 1;
        for (int _row = 0; _row <= _last; _row++) {
            mostCurrent.mainModule._cursorstampa.setPosition(_row);
            double _qta = mostCurrent.mainModule._cursorstampa.GetDouble("qta");
            double _prezzo = mostCurrent.mainModule._cursorstampa.GetDouble("prezzo");
            String _desart = mostCurrent.mainModule._cursorstampa.GetString("desart")
                    + "                                                              ";
            // 10 spaces follow the quantity here, against 5 in the 57 mm layout.
            String _line = mostCurrent.mainModule._fontdetail + BA.NumberToString(_qta) + " x "
                    + "                                                  ".substring(0, 10)
                    + mostCurrent.mainModule._fontnormal + "                    Euro " + BA.NumberToString(_prezzo)
                    + " Tot. " + BA.NumberToString(_qta * _prezzo) + "\n" + mostCurrent.mainModule._fontdetail
                    + _desart.substring(0, 40) + "\n";
            String _note = mostCurrent.mainModule._cursorstampa.GetString("note");
            // A non-empty note that is not "null" is printed under a "Note :" heading.
            if (_note.length() > 0 && !_note.equals("null")) {
                _line = _line + "\n" + mostCurrent.mainModule._fonttitle + "Note :\n";
                _line = _line + mostCurrent.mainModule._fontdetail;
                _line = _line + _note + "\n";
            }
            _line = _line + mostCurrent.mainModule._fontnormal
                    + "--------------------------------------------------------------\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_line);
        }
        // The total comes from the row the cursor was left on after the loop, the last row of the
        // order.
        String _totale = BA.NumberToString(
                Common.Round2(mostCurrent.mainModule._cursorstampa.GetDouble("totale").doubleValue(), 2));
        if (_totale.length() > 0 && !_totale.equals("null")) {
            String _footer = mostCurrent.mainModule._fontlarge + "Totale Ordine euro : ";
            _footer = _footer + mostCurrent.mainModule._fontlarge + _totale + " \u20ac\n";
            _footer = _footer + mostCurrent.mainModule._fontnormal
                    + "==============================================================\n"
                    + mostCurrent.mainModule._fontnormal;
            _footer = _footer + mostCurrent.mainModule._fontnormal + "data ordine: " + mostCurrent.mainModule._fontlarge
                    + _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("data"));
            mostCurrent._starter._bluetoothmanager._printtext(_footer);
        }
        // ESC J: feed paper
        String _feed = BA.ObjectToString(Common.Chr(27)) + BA.ObjectToString(Common.Chr(74))
                + BA.ObjectToString(Common.Chr(3));
        mostCurrent._starter._bluetoothmanager._printtext(_feed);
        // Without the cutter, a single newline is sent, where the 57 mm version sends two.
        if (mostCurrent.mainModule._stamptaglierinaenabled == 1) {
            // GS V: cut paper
            String _cut = BA.ObjectToString(Common.Chr(29)) + BA.ObjectToString(Common.Chr(86))
                    + BA.ObjectToString(Common.Chr(66)) + BA.ObjectToString(Common.Chr(90));
            mostCurrent._starter._bluetoothmanager._printtext(_cut);
        } else {
            mostCurrent._starter._bluetoothmanager._printtext("\n");
        }
        String _update = "update ingresso set stampato=1 where num_ordine=" + BA.NumberToString(_num_ordine);
        // Sets stampato=1 on all rows of the order, as the 57 mm version does.
        mostCurrent.mainModule._sqlconnection.ExecNonQuery(_update);
        return "";
    }

    /**
     * Needs a connected printer. Loads every row of the order into _cursorstampa, which the print
     * methods below read from position 0. Type "C" prints a message, "V" prints a JetOrder, and
     * "E" prints express copies, each in the 80 mm or 57 mm layout set by _stamp80mmenabled.
     */
    public static String _stampa_jetorder(BA ba, int _num_ordine) throws Exception {
        // When the printer is not connected, an async message is shown, nothing is printed and the
        // order stays unmarked.
        if (!mostCurrent.mainModule._flgstampante_connessa) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("Stampante scollegata !"), BA.ObjectToCharSequence(""),
                    ba.processBA != null ? ba.processBA : ba);
        } else {
            // The order number is concatenated into the query as an integer.
            mostCurrent.mainModule._cursorstampa.setObject(mostCurrent.mainModule._sqlconnection
                    .ExecQuery("SELECT * FROM ingresso WHERE num_ordine=" + BA.NumberToString(_num_ordine)));
            mostCurrent.mainModule._cursorstampa.setPosition(0);
            // An order with no rows shows "Archivio vuoto !" and prints nothing.
            if (mostCurrent.mainModule._cursorstampa.getRowCount() == 0) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"), BA.ObjectToCharSequence(""),
                        ba.processBA != null ? ba.processBA : ba);
            } else {
                Common.LogImpl("139518221", mostCurrent.mainModule._cursorstampa.GetString("tipo_ordine"), 0);
                // Matches tipo_ordine from the first row against "C", "V" and "E" and returns 0, 1
                // or 2. Any other value falls to the default branch and nothing is printed or
                // marked.
                switch (BA.switchObjectToInt(mostCurrent.mainModule._cursorstampa.GetString("tipo_ordine"), "C", "V",
                        "E")) {
                    case 0:
                        if (mostCurrent.mainModule._stamp80mmenabled == 1) {
                            _stampa_messaggio80(ba, _num_ordine);
                            break;
                        }
                        _stampa_messaggio57(ba, _num_ordine);
                        break;
                    case 1:
                        if (mostCurrent.mainModule._stamp80mmenabled == 1) {
                            _stampa_jetorder80(ba, _num_ordine);
                            break;
                        }
                        _stampa_jetorder57(ba, _num_ordine);
                        break;
                    case 2:
                        {
                            // An express order with id_posto 0 only gets a toast: nothing is
                            // printed, and stampato is not set.
                            if (mostCurrent.mainModule._cursorstampa.GetInt("id_posto") == 0) {
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Ordine cancellato  !"), false);
                                break;
                            }
                            // Each copy is a full receipt with its own header, cut and stampato
                            // update. _leggi_setup keeps _par_ncopie at 1 or more unless the file
                            // holds a negative value.
                            int _copie = mostCurrent.mainModule._par_ncopie;
                            for (int _copia = 1; _copia <= _copie; _copia++) {
                                if (mostCurrent.mainModule._stamp80mmenabled == 1) {
                                    _stampa_jetexpress80(ba, _num_ordine);
                                } else {
                                    _stampa_jetexpress57(ba, _num_ordine);
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        return "";
    }

    public static String _stampa_jetorder57(BA ba, int _num_ordine) throws Exception {
        // The 57 mm order receipt: quantity and description per line without prices, followed by
        // total, customer, notes and pickup time blocks.
        mostCurrent.mainModule._cursorstampa.setPosition(0);
        String _start = mostCurrent.mainModule._fontnormal;
        Common.LogImpl("139583754", BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("idutente")), 0);
        String _header = _start + mostCurrent.mainModule._fontdetail + "Ordine Num. "
                + BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("num_ordine")) + "\ndel :"
                + _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("data")) + "\n";
        _header = _header + mostCurrent.mainModule._fontnormal + "---------------------------\n";
        _header = _header + mostCurrent.mainModule._fonttitle;
        _header = _header + "q.ta'  Articolo     Descrizione\n" + mostCurrent.mainModule._fontnormal;
        _header = _header + mostCurrent.mainModule._fontnormal + "---------------------------\n";
        mostCurrent._starter._bluetoothmanager._printtext(_header);
        int _last = mostCurrent.mainModule._cursorstampa.getRowCount() - 1;
        for (int _row = 0; _row <= _last; _row++) {
            mostCurrent.mainModule._cursorstampa.setPosition(_row);
            double _qta = mostCurrent.mainModule._cursorstampa.GetDouble("qta");
            mostCurrent.mainModule._cursorstampa.GetDouble("prezzo").doubleValue();
            // Padded and cut so each description line is exactly 25 characters.
            String _desart = mostCurrent.mainModule._cursorstampa.GetString("desart")
                    + "                                          ";
            // The quantity is followed by 15 spaces, then the description on its own line.
            String _line = mostCurrent.mainModule._fontdetail + BA.NumberToString(_qta) + " x "
                    + "                  ".substring(0, 15) + "\n" + _desart.substring(0, 25) + "\n";
            mostCurrent._starter._bluetoothmanager._printtext(_line);
            // A dotted line is sent after each item as its own _printtext call.
            String _dots = mostCurrent.mainModule._fontnormal + "        ........................\n";
            mostCurrent._starter._bluetoothmanager._printtext(_dots);
        }
        // Taken from the last row after the loop, rounded to two decimals.
        String _totale = BA.NumberToString(
                Common.Round2(mostCurrent.mainModule._cursorstampa.GetDouble("totale").doubleValue(), 2));
        if (_totale.length() > 0 && !_totale.equals("null")) {
            String _footer = mostCurrent.mainModule._fonttitle + "Totale Ordine euro: ";
            _footer = _footer + mostCurrent.mainModule._fontdetail;
            _footer = _footer + _totale + " \u20ac\n";
            _footer = _footer + mostCurrent.mainModule._fontnormal + "---------------------------\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_footer);
        }
        // Customer fields come from the last row reached by the loop, the same row used for the
        // total.
        String _cliente = mostCurrent.mainModule._fontdetail + mostCurrent.mainModule._cursorstampa.GetString("nome_cliente")
                + "\n" + mostCurrent.mainModule._fontnormal + mostCurrent.mainModule._cursorstampa.GetString("indirizzo")
                + "\n" + mostCurrent.mainModule._cursorstampa.GetString("citta") + "\nTelefono: "
                + mostCurrent.mainModule._cursorstampa.GetString("cellulare") + "\n"
                + mostCurrent.mainModule._cursorstampa.GetString("email");
        if (_cliente.length() > 0) {
            String _block = mostCurrent.mainModule._fonttitle + "Cliente :\n" + mostCurrent.mainModule._fontnormal;
            _block = _block + _cliente + "\n";
            _block = _block + mostCurrent.mainModule._fontnormal + "---------------------------\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_block);
        }
        String _note = mostCurrent.mainModule._cursorstampa.GetString("note");
        if (_note.length() > 0 && !_note.equals("null")) {
            String _block = mostCurrent.mainModule._fonttitle + "Note :\n";
            _block = _block + mostCurrent.mainModule._fontnormal;
            _block = _block + _note + "\n";
            _block = _block + mostCurrent.mainModule._fontnormal + "---------------------------\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_block);
        }
        // Passes through _formatdatetimelong, so a pickup value shorter than 16 characters, such
        // as an empty one, is printed unchanged.
        String _oraritiro = _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("oraritiro"));
        if (_oraritiro.length() > 0) {
            String _block = mostCurrent.mainModule._fonttitle + "Ora ritiro :\n";
            _block = _block + mostCurrent.mainModule._fontdetail;
            _block = _block + _oraritiro + "\n";
            _block = _block + mostCurrent.mainModule._fontnormal + "---------------------------\n\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_block);
        }
        // ESC J: feed paper
        String _feed = BA.ObjectToString(Common.Chr(27)) + BA.ObjectToString(Common.Chr(74))
                + BA.ObjectToString(Common.Chr(3));
        // Only this layout checks the text _printtext returns: a non-empty result is an error and
        // is shown in a modal box. The order is still marked as printed afterwards.
        String _error = mostCurrent._starter._bluetoothmanager._printtext(_feed);
        if (_error.length() > 0) {
            Common.Msgbox(BA.ObjectToCharSequence("Errore " + _error), BA.ObjectToCharSequence("Errore Stampa"), ba);
        }
        String _update = "update ingresso set stampato=1 where num_ordine=" + BA.NumberToString(_num_ordine);
        mostCurrent.mainModule._sqlconnection.ExecNonQuery(_update);
        return "";
    }

    /**
     * 80 mm JetOrder receipt with prices per line. The cut is sent only when _stamptaglierinaenabled is 1.
     */
    public static String _stampa_jetorder80(BA ba, int _num_ordine) throws Exception {
        // Header fields are read from row 0 before the item loop moves the cursor.
        mostCurrent.mainModule._cursorstampa.setPosition(0);
        Common.LogImpl("139649290", BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("idutente")), 0);
        String _header = mostCurrent.mainModule._fontnormal + mostCurrent.mainModule._fontdetail + "Ordine Numero "
                + BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("num_ordine")) + " del "
                + _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("data")) + "\n";
        _header = _header + mostCurrent.mainModule._fontnormal
                + "---------------------------------------------------------------\n";
        _header = _header + mostCurrent.mainModule._fonttitle;
        _header = _header + "q.ta'                Prezzo      Descrizione     " + mostCurrent.mainModule._fontnormal
                + "\n";
        _header = _header + mostCurrent.mainModule._fontnormal
                + "--------------------------------------------------------------\n";
        mostCurrent._starter._bluetoothmanager._printtext(_header);
        int _last = mostCurrent.mainModule._cursorstampa.getRowCount() - 1;
        for (int _row = 0; _row <= _last; _row++) {
            mostCurrent.mainModule._cursorstampa.setPosition(_row);
            double _qta = mostCurrent.mainModule._cursorstampa.GetDouble("qta");
            double _prezzo = mostCurrent.mainModule._cursorstampa.GetDouble("prezzo");
            String _desart = mostCurrent.mainModule._cursorstampa.GetString("desart")
                    + "                                                              ";
            // Same item line as the 80 mm express receipt, without per-item notes. Notes appear
            // once, after the customer block.
            String _line = mostCurrent.mainModule._fontdetail + BA.NumberToString(_qta) + " x "
                    + "                                                  ".substring(0, 10)
                    + mostCurrent.mainModule._fontnormal + "                    Euro " + BA.NumberToString(_prezzo)
                    + " Tot. " + BA.NumberToString(_qta * _prezzo) + "\n" + mostCurrent.mainModule._fontdetail
                    + _desart.substring(0, 40) + "\n";
            _line = _line + mostCurrent.mainModule._fontnormal
                    + "--------------------------------------------------------------\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_line);
        }
        // The total is taken from the last row reached by the loop.
        String _totale = BA.NumberToString(
                Common.Round2(mostCurrent.mainModule._cursorstampa.GetDouble("totale").doubleValue(), 2));
        if (_totale.length() > 0 && !_totale.equals("null")) {
            String _footer = mostCurrent.mainModule._fonttitle + "Totale Ordine euro : ";
            _footer = _footer + mostCurrent.mainModule._fontdetail;
            _footer = _footer + _totale + " \u20ac\n";
            _footer = _footer + mostCurrent.mainModule._fontnormal
                    + "==============================================================\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_footer);
        }
        // Customer fields are read from the last row as well.
        String _cliente = mostCurrent.mainModule._fontdetail + mostCurrent.mainModule._cursorstampa.GetString("nome_cliente")
                + "\n" + mostCurrent.mainModule._fontnormal + mostCurrent.mainModule._cursorstampa.GetString("indirizzo")
                + "\n" + mostCurrent.mainModule._cursorstampa.GetString("citta") + "\nTelefono: "
                + mostCurrent.mainModule._cursorstampa.GetString("cellulare") + "\n"
                + mostCurrent.mainModule._cursorstampa.GetString("email");
        if (_cliente.length() > 0) {
            String _block = mostCurrent.mainModule._fonttitle + "Cliente :\n" + mostCurrent.mainModule._fontnormal;
            _block = _block + _cliente + "\n";
            _block = _block + mostCurrent.mainModule._fontnormal
                    + "--------------------------------------------------------------\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_block);
        }
        // The order-level note is read from the last row and skipped when it is empty or the text
        // "null".
        String _note = mostCurrent.mainModule._cursorstampa.GetString("note");
        if (_note.length() > 0 && !_note.equals("null")) {
            String _block = mostCurrent.mainModule._fonttitle + "Note :\n";
            _block = _block + mostCurrent.mainModule._fontdetail;
            _block = _block + _note + "\n";
            _block = _block + mostCurrent.mainModule._fontnormal
                    + "--------------------------------------------------------------\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_block);
        }
        // The pickup time is formatted like the order date, and values shorter than 16 characters
        // print unchanged.
        String _oraritiro = _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("oraritiro"));
        if (_oraritiro.length() > 0) {
            String _block = mostCurrent.mainModule._fonttitle + "Ora ritiro :\n";
            _block = _block + mostCurrent.mainModule._fontdetail;
            _block = _block + _oraritiro + "\n";
            _block = _block + mostCurrent.mainModule._fontnormal
                    + "--------------------------------------------------------------\n\n"
                    + mostCurrent.mainModule._fontnormal;
            mostCurrent._starter._bluetoothmanager._printtext(_block);
        }
        // ESC J: feed paper
        String _feed = BA.ObjectToString(Common.Chr(27)) + BA.ObjectToString(Common.Chr(74))
                + BA.ObjectToString(Common.Chr(3));
        mostCurrent._starter._bluetoothmanager._printtext(_feed);
        // With no cutter, nothing is sent after the feed, unlike the express layouts, which send
        // newlines.
        if (mostCurrent.mainModule._stamptaglierinaenabled == 1) {
            // GS V: cut paper
            String _cut = BA.ObjectToString(Common.Chr(29)) + BA.ObjectToString(Common.Chr(86))
                    + BA.ObjectToString(Common.Chr(66)) + BA.ObjectToString(Common.Chr(90));
            mostCurrent._starter._bluetoothmanager._printtext(_cut);
        }
        String _update = "update ingresso set stampato=1 where num_ordine=" + BA.NumberToString(_num_ordine);
        mostCurrent.mainModule._sqlconnection.ExecNonQuery(_update);
        return "";
    }

    public static String _stampa_messaggio57(BA ba, int _num_ordine) throws Exception {
        // A message-type order ("C") is printed as a single block: header, the trimmed note in
        // large font as the body, the date and blank lines. There is no item loop.
        mostCurrent.mainModule._cursorstampa.setPosition(0);
        Common.LogImpl("139845896", BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("idutente")), 0);
        String _text = mostCurrent.mainModule._printcmdinit + mostCurrent.mainModule._fontnormal57
                + mostCurrent.mainModule._fontlarge + "Ordine JetOrder :\n" + mostCurrent.mainModule._fontheader
                + mostCurrent.mainModule._fontlarge + mostCurrent.mainModule._cursorstampa.GetString("descrizione") + " "
                + mostCurrent.mainModule._cursorstampa.GetString("numero") + " -  "
                + mostCurrent.mainModule._cursorstampa.GetString("nome") + "\n";
        _text = _text + mostCurrent.mainModule._fontnormal57 + "================================\n";
        _text = _text + mostCurrent.mainModule._fonttitle57;
        // The note is read from the first row. A null value would throw at trim.
        _text = _text + mostCurrent.mainModule._fontlarge + mostCurrent.mainModule._cursorstampa.GetString("note").trim()
                + mostCurrent.mainModule._fontnormal57 + "\n";
        _text = _text + mostCurrent.mainModule._fontnormal57 + "================================\n";
        _text = _text + mostCurrent.mainModule._fontnormal + "data :" + mostCurrent.mainModule._fontlarge
                + _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("data")) + "\n\n\n\n";
        mostCurrent._starter._bluetoothmanager._printtext(_text);
        if (mostCurrent.mainModule._stamptaglierinaenabled == 1) {
            // GS V: cut paper
            String _cut = BA.ObjectToString(Common.Chr(29)) + BA.ObjectToString(Common.Chr(86))
                    + BA.ObjectToString(Common.Chr(66)) + BA.ObjectToString(Common.Chr(90));
            mostCurrent._starter._bluetoothmanager._printtext(_cut);
        }
        // Marks the message order as printed after the text and the optional cut command have been
        // sent.
        String _update = "update ingresso set stampato=1 where num_ordine=" + BA.NumberToString(_num_ordine);
        mostCurrent.mainModule._sqlconnection.ExecNonQuery(_update);
        return "";
    }

    public static String _stampa_messaggio80(BA ba, int _num_ordine) throws Exception {
        // Same structure as _stampa_messaggio57. The separator lines are 42 characters wide, and
        // fontheader comes after fontlarge.
        mostCurrent.mainModule._cursorstampa.setPosition(0);
        Common.LogImpl("139911432", BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("idutente")), 0);
        String _text = mostCurrent.mainModule._printcmdinit + mostCurrent.mainModule._fontnormal57
                + mostCurrent.mainModule._fontlarge + "Ordine JetOrder :\n" + mostCurrent.mainModule._fontlarge
                + mostCurrent.mainModule._fontheader + mostCurrent.mainModule._cursorstampa.GetString("descrizione") + " "
                + mostCurrent.mainModule._cursorstampa.GetString("numero") + " -  "
                + mostCurrent.mainModule._cursorstampa.GetString("nome") + "\n";
        _text = _text + mostCurrent.mainModule._fontnormal57 + "==========================================\n";
        _text = _text + mostCurrent.mainModule._fonttitle57;
        // The trimmed note is the body of the message, read from the first row.
        _text = _text + mostCurrent.mainModule._fontlarge + mostCurrent.mainModule._cursorstampa.GetString("note").trim()
                + mostCurrent.mainModule._fontnormal57 + "\n";
        _text = _text + mostCurrent.mainModule._fontnormal57 + "==========================================\n";
        _text = _text + mostCurrent.mainModule._fontnormal + "data :" + mostCurrent.mainModule._fontlarge
                + _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("data")) + "\n\n\n\n";
        mostCurrent._starter._bluetoothmanager._printtext(_text);
        if (mostCurrent.mainModule._stamptaglierinaenabled == 1) {
            // GS V: cut paper
            String _cut = BA.ObjectToString(Common.Chr(29)) + BA.ObjectToString(Common.Chr(86))
                    + BA.ObjectToString(Common.Chr(66)) + BA.ObjectToString(Common.Chr(90));
            mostCurrent._starter._bluetoothmanager._printtext(_cut);
        }
        // Sets the printed flag for all rows with this order number.
        String _update = "update ingresso set stampato=1 where num_ordine=" + BA.NumberToString(_num_ordine);
        mostCurrent.mainModule._sqlconnection.ExecNonQuery(_update);
        return "";
    }

    public static String _stampa_ordine(BA ba) throws Exception {
        // Prints the local cart in ID order rather than a stored order, and afterwards no row is
        // marked as printed.
        mostCurrent.mainModule._cursorstampa.setObject(
                mostCurrent.mainModule._sqlconnection.ExecQuery("SELECT * FROM carrello order by ID"));
        // An empty cart shows "Carrello vuoto !" and sends nothing to the printer.
        if (mostCurrent.mainModule._cursorstampa.getRowCount() == 0) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("Carrello vuoto !"), BA.ObjectToCharSequence(""),
                    ba.processBA != null ? ba.processBA : ba);
        } else {
            mostCurrent.mainModule._cursorstampa.setPosition(0);
            String _eurosign = BA.ObjectToString(Common.Chr(213));
            // ESC t: select the printer character table
            String _codepage = BA.ObjectToString(Common.Chr(27)) + BA.ObjectToString(Common.Chr(116))
                    + BA.ObjectToString(Common.Chr(24));
            mostCurrent._starter._bluetoothmanager._printtext(_codepage);
            // The date uses whatever global date format is in effect when this runs.
            String _header = mostCurrent.mainModule._fontnormal + " Ordine del " + DateTime.Date(DateTime.getNow())
                    + "\n";
            _header = _header + "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^\n";
            _header = _header + mostCurrent.mainModule._fonttitle;
            _header = _header + "q.t\u00e0  Articolo     Descrizione\n" + mostCurrent.mainModule._fontnormal;
            _header = _header + "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^\n";
            mostCurrent._starter._bluetoothmanager._printtext(_header);
            // Both totals are summed from the rows: the order total from TOTALE and the item count
            // from QTA. Rows with quantities 2 and 3 print "N.Art. 5".
            double _totaleordine = 0.0;
            int _last = mostCurrent.mainModule._cursorstampa.getRowCount() - 1;
            double _totaleqta = 0.0;
            for (int _row = 0; _row <= _last; _row++) {
                mostCurrent.mainModule._cursorstampa.setPosition(_row);
                double _qta = mostCurrent.mainModule._cursorstampa.GetDouble("QTA");
                double _sconto1 = mostCurrent.mainModule._cursorstampa.GetDouble("SCONTO1");
                double _sconto2 = mostCurrent.mainModule._cursorstampa.GetDouble("SCONTO2");
                double _prezzo = mostCurrent.mainModule._cursorstampa.GetDouble("PREZZO");
                double _totale = mostCurrent.mainModule._cursorstampa.GetDouble("TOTALE");
                _totaleordine += _totale;
                _totaleqta += _qta;
                // One extra query per row reads the unit of measure. An article with no match
                // gives null, which is printed as an empty unit.
                String _um = mostCurrent.mainModule._sqlconnection.ExecQuerySingleResult("SELECT UM FROM articoli where ID="
                        + BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetDouble("ID_ARTICOLO")));
                if (_um == null) {
                    _um = "";
                }
                // Code and description are padded and cut to 15 and 25 characters, so each column
                // has a fixed width.
                String _codart = mostCurrent.mainModule._cursorstampa.GetString("CODART")
                        + "                                        ";
                String _desart = mostCurrent.mainModule._cursorstampa.GetString("DESART")
                        + "                                        ";
                String _line = mostCurrent.mainModule._fontnormal + BA.NumberToString(_qta) + " " + _um + " "
                        + _codart.substring(0, 15) + "\n" + _desart.substring(0, 25) + "\n";
                mostCurrent._starter._bluetoothmanager._printtext(_line);
                // Prints price, both discounts and the stored line total. The total is read from
                // the row, not recalculated with _calcolalinea.
                String _prices = mostCurrent.mainModule._fontnormal + "Prz." + BA.NumberToString(_prezzo) + " sc. "
                        + BA.NumberToString(_sconto1) + " " + BA.NumberToString(_sconto2) + " Tot. "
                        + BA.NumberToString(_totale) + "\n";
                mostCurrent._starter._bluetoothmanager._printtext(_prices);
                String _dots = mostCurrent.mainModule._fontnormal + "..............................\n";
                mostCurrent._starter._bluetoothmanager._printtext(_dots);
            }
            // The order total is rounded to two decimals only here. The running sum keeps full
            // precision.
            String _footer = mostCurrent.mainModule._fontdetail + "N.Art. " + BA.NumberToString(_totaleqta)
                    + " Tot.Ordine \u20ac" + _eurosign + BA.NumberToString(Common.Round2(_totaleordine, 2)) + " \n";
            mostCurrent._starter._bluetoothmanager._printtext(_footer);
            // ESC J: feed paper
            String _feed = BA.ObjectToString(Common.Chr(27)) + BA.ObjectToString(Common.Chr(74))
                    + BA.ObjectToString(Common.Chr(3)) + "\n\n";
            mostCurrent._starter._bluetoothmanager._printtext(_feed);
        }
        return "";
    }

    /**
     * Table receipt listing quantity, code and description only; the order is then marked printed.
     */
    public static String _stampa_touch(BA ba, int _num_ordine) throws Exception {
        // Loads the rows of the order itself, without checking _flgstampante_connessa first.
        mostCurrent.mainModule._cursorstampa.setObject(mostCurrent.mainModule._sqlconnection
                .ExecQuery("SELECT * FROM ingresso WHERE num_ordine=" + BA.NumberToString(_num_ordine)));
        // An order with no rows shows "Archivio vuoto !" and nothing is printed or marked.
        if (mostCurrent.mainModule._cursorstampa.getRowCount() == 0) {
            Common.MsgboxAsync(BA.ObjectToCharSequence("Archivio vuoto !"), BA.ObjectToCharSequence(""),
                    ba.processBA != null ? ba.processBA : ba);
        } else {
            mostCurrent.mainModule._cursorstampa.setPosition(0);
            String _start = mostCurrent.mainModule._fonttitle;
            Common.LogImpl("136896784", BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("idutente")), 0);
            // The table number and date are read from the first row.
            String _header = _start + "Stampa Ordine Tavolo #"
                    + BA.NumberToString(mostCurrent.mainModule._cursorstampa.GetInt("num_tavolo")) + "\n del :"
                    + _formatdatetimelong(ba, mostCurrent.mainModule._cursorstampa.GetString("data")) + "\n";
            _header = _header + "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^\n";
            _header = _header + mostCurrent.mainModule._fontnormal;
            _header = _header + " q.ta' Articolo  Descrizione  \n";
            _header = _header + "==============================\n";
            mostCurrent._starter._bluetoothmanager._printtext(_header);
            int _last = mostCurrent.mainModule._cursorstampa.getRowCount() - 1;
            for (int _row = 0; _row <= _last; _row++) {
                mostCurrent.mainModule._cursorstampa.setPosition(_row);
                double _qta = mostCurrent.mainModule._cursorstampa.GetDouble("qta");
                mostCurrent.mainModule._cursorstampa.GetDouble("prezzo").doubleValue();
                String _codart = mostCurrent.mainModule._cursorstampa.GetString("codart")
                        + "                                          ";
                String _desart = mostCurrent.mainModule._cursorstampa.GetString("desart")
                        + "                                          ";
                // Each item prints the quantity with the code cut to 15 characters, then the
                // description cut to 25, then a separator line.
                String _line = mostCurrent.mainModule._fontdetail + BA.NumberToString(_qta) + " x "
                        + _codart.substring(0, 15) + "\n" + _desart.substring(0, 25) + "\n";
                _line = _line + "==============================\n";
                mostCurrent._starter._bluetoothmanager._printtext(_line);
            }
            // ESC J: feed paper
            String _feed = BA.ObjectToString(Common.Chr(27)) + BA.ObjectToString(Common.Chr(74))
                    + BA.ObjectToString(Common.Chr(3));
            mostCurrent._starter._bluetoothmanager._printtext(_feed);
            // Unlike the other print methods, this update passes the order number as a bound
            // parameter instead of concatenating it into the SQL text.
            mostCurrent.mainModule._sqlconnection.ExecNonQuery2("update ingresso set stampato=1 where num_ordine=?",
                    Common.ArrayToList(new Object[]{_num_ordine}));
        }
        return "";
    }

    public static String _noop(BA ba, int _i) throws Exception {
        // Ignores its argument and returns an empty string.
        return "";
    }

    public static String _savesetupvalue(BA ba, String _k, String _v, String _folder, String _filename)
            throws Exception {
        Map _empty = new Map();
        _empty.Initialize();
        // Writes an empty map first when the file is missing, so the ReadMap below always finds a
        // file.
        if (!File.Exists(_folder, _filename)) {
            File.WriteMap(_folder, _filename, _empty);
        }
        // Read, change, write: the whole file is rewritten with the one key added or replaced. A
        // new key raises the entry count, which is the limit _readsetupvalue checks, so saving key
        // "10" into a 9-entry file lets key "10" be read afterwards.
        Map _m = File.ReadMap(_folder, _filename);
        _m.Put(_k, _v);
        File.WriteMap(_folder, _filename, _m);
        return "";
    }
}
