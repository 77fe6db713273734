/*
 * A sticky Android service that polls for incoming orders every five seconds and copies them into
 * the local table ingresso. On creation it starts the timer, takes a partial wake lock and, when
 * table orders are enabled, opens a MySQL connection. Each tick posts several HTTP queries through
 * httpjob, and their replies come back to _jobdone by job name. Table orders are queried over
 * MySQL, and their rows arrive in _mysql_queryresult. Both paths insert rows locally, mark or
 * delete them remotely and may print each completed order. The static fields, such as sqlStatement
 * and _flg_ordini_elaborati, are state shared by every callback.
 */
package jet.server2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import barxdroid.NotificationBuilder.NotificationBigTextStyle;
import barxdroid.NotificationBuilder.NotificationBuilder;

import de.donmanfred.b4a.MySQL;

import java.lang.reflect.Method;

public class checkordini extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy; _service_create reads mostCurrent._service, so
	 * service_create must only be raised while an instance is alive.
	 */
	static checkordini mostCurrent;
	/**
	 * Created by the first onCreate in the process and then reused by later service instances;
	 * every event, async query and notification in this class goes through it.
	 */
	public static BA processBA;
	private ServiceHelper _service;

	// Ordini Aperti Local
	public static boolean _flg_ordini_elaborati = false;
	/**
	 * Hold the rows and the result map of the most recent MySQL query; _rowmap is a single wrapper
	 * reused for each row in turn.
	 */
	public static List _querylist = null;
	public static Map _querymap = null;
	public static Map _rowmap = null;
	/**
	 * Created in _process_globals and connected only in _service_create, or again from
	 * _mysql_status after a lost connection.
	 */
	public static MySQL mysql = null;
	public static String _sql_cancella_comanda = "";
	public static int pendingCount = 0;
	/**
	 * Scratch buffer that every SQL builder in this class overwrites; in _jobdone the literal text
	 * "null" means no local insert was built for the current row.
	 */
	public static String sqlStatement = "";

	// CheckOrdini
	public static boolean _db_mysql_error = false;
	/**
	 * _db_mysql_error is raised when a reply contains connection_ko, and _server_error on any
	 * other failed job; _timer_tick clears both right after posting each query.
	 */
	public static boolean _server_error = false;
	/**
	 * _items_ordini holds the array parsed from the latest orders or delete reply, and
	 * _esito_ordini the single-result arrays of the update jobs.
	 */
	public static List _items_ordini = null;
	public static List _esito_ordini = null;
	public static int notificationCount = 0;
	public static List _items_articoli = null;
	public static List _items_posti = null;
	//
	public static Timer _timer = null;
	/**
	 * True only while _timer_tick runs; _service_start reschedules itself only when it reads
	 * false.
	 */
	public static boolean _flg_running = false;

	//
	public static Phone.PhoneWakeState _wakestate = null;
	/**
	 * The notification builder and its style are shared and reinitialized for each batch of web
	 * orders.
	 */
	public static NotificationBuilder _notificationbuilder = null;
	public static NotificationBigTextStyle _bigtextstyle = null;
	/**
	 * Starts at 1 in _process_globals and grows by one for each notification, so batches never
	 * replace one another.
	 */
	public static int _notificationid = 0;

	public Common __c = null;
	public main _main = null;
	public menuprincipale _menuprincipale = null;
	public modificacategorie _modificacategorie = null;
	public fotocamera _fotocamera = null;
	public modificaarticolo _modificaarticolo = null;
	public gestionearticoli _gestionearticoli = null;
	public setupmenu _setupmenu = null;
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


	@Override
	public void onCreate() {
		// Runtime setup must be finished before any service event is raised.
		super.onCreate();
		mostCurrent = this;
		// Only the first creation in a process builds processBA, runs the process globals and
		// registers the event subs; later creations reuse them.
		if (processBA == null) {
			processBA = new BA(this, null, null, "jet.server2", "jet.server2.checkordini");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Runs main.initializeProcessGlobals by reflection; any failure aborts creation as
				// a RuntimeException.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Registers this class's methods by event name, which lets raiseEvent and handleStart
			// find handlers such as service_create and service_start.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;

		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "jet.server2.checkordini", processBA, _service, Common.Density);
		}
		// When this returns false, service_create is not raised here but from the deferred
		// runnable in onStartCommand.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (checkordini) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
		processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The legacy start callback forwards with zero flags and start id.
		onStartCommand(intent, 0, 0);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		// The starter helper either runs handleStart now or returns false, in which case the start
		// waits for layout.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}})) {
			// The queued runnable raises service_create before service_start, so _service_create
			// has set up the timer first, and then it clears the wait.
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {

					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (checkordini) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();

				}});
		}

		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});

		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (checkordini) Start **");
		// _service_start declares an IntentWrapper parameter, so the first branch runs for it and
		// wraps the starting intent.
		Method startEvent = processBA.htSubs.get("service_start");

		if (startEvent != null) {
			if (startEvent.getParameterTypes().length > 0) {
				IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", iw);
			} else {
				processBA.raiseEvent(null, "service_start");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (checkordini) Destroy **");
		// Raised before processBA.service and mostCurrent are cleared, so _service_destroy still
		// runs with the service attached.
		processBA.raiseEvent(null, "service_destroy");
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients start the service instead.
		return null;
	}

/**
 * Broadcast receiver that starts this service and passes the received intent in the extra
 * b4a_internal_intent when one is present.
 */
public static class checkordini_BR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BA.LogInfo("** Receiver (checkordini) OnReceive **");
        Intent in = new Intent(context, checkordini.class);
        if (intent != null)
        	in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
	}

}

//------------------------------------------------------------------

public static String _execute_remote_query(String _page,String _sql,String _job) throws Exception{

	// Posts the SQL text to the given page and returns at once; the reply arrives later in
	// _jobdone under the job name passed as _job.
	httpjob _job2 = new httpjob();

	// Passing this class as the target routes the finished job to this class's _jobdone.
	_job2._initialize(processBA, _job, checkordini.getObject());
	_job2._poststring(_page, _sql);

	// Always returns an empty string; callers get results only through _jobdone.
	return "";
}

/**
 * Parses the JSON reply of a finished HTTP job and handles it by job name. Any job name outside
 * the switch list, such as messaggi_utenti, matches no case and is only released. Handlers that
 * exit early release the job themselves.
 */
public static String _jobdone(httpjob _job) throws Exception{

	  String _response = "";
	  int _numero = 0;
	  int _id_posti = 0;
	  String _nome = "";
	  String _descrizione = "";
	  String _note = "";
	  // note of the place, used by the "CA" insert
	  String _note_posto = "";
	  int _oldnumordine = 0;
	  //
	  String _tipo_ordine = "";
	  String _nominativo_consegna = "";
	  String _cognome = "";
	  String _indirizzo_consegna = "";
	  String _localita_consegna = "";
	  String _email = "";
	  String _cellulare = "";
	  String _tipo_consegna = "";
	  //
	  int _id_ordine = 0;
	  int _num_ordine = 0;
	  int _id_utente = 0;
	  String _data_ordine = "";
	  //--------------
	  int _tipo_scad_pwd = 0;
	  int _tipo_scad_posto = 0;
	  String _pwd_scaduta = "";
	  String _data_pwd = "";
	  String _data_posto = "";
	  //--------------

	  int _id_posto = 0;
	  String _codart = "";
	  String _desart = "";

	    //
	    if (_job._success) {
		        // On failure the response stays empty, so the connection_ko test below cannot
		        // match.
		        _response = _job._getstring();
		    }

		  // A reply containing connection_ko anywhere is treated as a failed job and also marks a
		  // database error, so the else branch at the end does not raise _server_error.
		  if (Common.Regex.Matcher("connection_ko",_response).Find())
           {
			  _job._success = false;
              _db_mysql_error = true;
           }

       if (_job._success)
       {
        // A new parser and map wrapper are used for each reply; _m is pointed at one row after
        // another.
        JSONParser _parser = new JSONParser();
        Map _m = new Map();
        //
        _parser.Initialize(_response);
        //
        switch (BA.switchObjectToInt(_job._jobname,"ordini","delOrdini","scadenza_posti","scadenza_password","BloccaPosto","CancellaPosto","InvioMessaggio","FlagMessaggio","messaggi_utenti_letti","FlagMessaggio_letto","EvasoOrdine","EliminaOrdini")) {
          // Job names map to case indexes in list order: for example ordini becomes 0, BloccaPosto
          // 4 and EliminaOrdini 11, and an unlisted name gives -1.
          case 0:

			  _flg_ordini_elaborati = false;
            // The reply must be a top-level JSON array; each element is one article row of an
            // order, joined with user and place data.
            _items_ordini  = _parser.NextArray();

                // An empty array means nothing is pending, so orders count as processed and the
                // job is released.
                if (_items_ordini.getSize()==0) {
				  _flg_ordini_elaborati = true;
                  _job._release();
                  return "";
                }
			  _flg_ordini_elaborati = false;

            // Inclusive upper bound: with 3 rows the loop visits indexes 0, 1 and 2.
            final int _last = _items_ordini.getSize()-1 ;

            // _oldnumordine holds the order number whose rows are being collected for printing;
            // the first row sets it.
            _oldnumordine = 0 ;

			for (int _i = 0 ; _i <= _last; _i = _i + 1) {
                // Every field below is read from this row.
                _m.setObject((Map.MyMap)(_items_ordini.Get(_i)));
				//
				if (_oldnumordine == 0) {
					// Only the first row sets it here; afterwards it changes only in the print
					// block at the end of the loop.
					_oldnumordine = (int) (BA.ObjectToNumber(_m.Get("NUM_ORDINE")));
				}

				//
				_id_ordine = (int)(BA.ObjectToNumber(_m.Get("ID_ORDINE")));
				_num_ordine = (int)(BA.ObjectToNumber(_m.Get("NUM_ORDINE")));
                // Each text value passes through funzioni._sql_format before it is put between
                // quotes in the statements below.
                _data_ordine = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("DATA_ORA_ORDINE")));
                _id_utente = (int)(BA.ObjectToNumber(_m.Get("ID_UTENTE")));
				//
                _codart = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("COD_ARTICOLO"))) ;
                _desart = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOME_ARTICOLO"))) ;
				//
                double _prezzo = BA.ObjectToNumber(_m.Get("PREZZO"));
                // Numeric values go into the SQL unquoted, through BA.NumberToString.
                double _qta = BA.ObjectToNumber(_m.Get("QTA"));
                double _totale = BA.ObjectToNumber(_m.Get("TOT_RIGA"));
                //
                double _totale_ordine = BA.ObjectToNumber(_m.Get("TOT_ORDINE"));
                // DATA_ORA_RITIRO and NOTE_1 feed the JO insert; the CA and JE branches may read
                // NOTE_1 again.
                String _ritiro = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("DATA_ORA_RITIRO")));
                _note = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOTE_1"))) ;
				//
				_tipo_ordine = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("TIPO_ORDINE"))) ;
				//
				if (_tipo_ordine.equals("C")) {

					// Type "C" builds the name as delivery name, " -> ", surname and first name;
					// for example "X -> Y Z".
					_nominativo_consegna = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOMINATIVO_CONSEGNA"))) ;
					_cognome = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("COGNOME"))) ;
					_nome = _nominativo_consegna + " -> " + _cognome
							+ " " + funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOME"))) ;
                        _indirizzo_consegna = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("INDIRIZZO_CONSEGNA"))) ;
                        _localita_consegna = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("LOCALITA_CONSEGNA"))) ;
                        // The locality becomes LOCALITA_CONSEGNA, CAP_CONSEGNA and
                        // PROVINCIA_CONSEGNA joined by spaces.
                        _localita_consegna = _localita_consegna + " " + funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("CAP_CONSEGNA"))) + " " + funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("PROVINCIA_CONSEGNA"))) ;
				} else {
					_cognome = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("COGNOME"))) ;
					// Other order types use the user's surname and first name, with the user's
					// address and "CAP PROVINCIA" as locality.
					_nome = _cognome + " " + funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOME"))) ;
				    _indirizzo_consegna = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("INDIRIZZO"))) ;
			        _localita_consegna = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("CAP"))) + " " + funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("PROVINCIA"))) ;
			     }
                        _email = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("EMAIL"))) ;
    	                _cellulare = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("CELLULARE"))) ;

                        // Produces unquoted numeric text, or the literal null when the field is
                        // missing.
                        _tipo_consegna = _sql_number(_m.Get("TIPO_CONSEGNA"));

                        //------------------------------------------------------------
                          switch (BA.switchObjectToInt(_m.Get("SW_ORDINE"),"CA","JO","JE")) {
                              // SW_ORDINE picks the row kind: "CA" is case 0, "JO" case 1, "JE"
                              // case 2, and any other value goes to default.
                              case 0:

                            	  //
                            	  if (_m.Get("NUMERO")==null) {
                            		  // A CA row with no joined place posts a delete of the remote
                            		  // order here as well as after the insert, and takes zero or
                            		  // empty place fields with the order note as the place note.
                            		  _execute_remote_query(main._page_write, "DELETE FROM  ordini WHERE ID="+BA.NumberToString(_id_ordine), "delOrdini");
                            		  _id_posti = 0;
                            		  _numero = 0;
                            		  _descrizione = "";
                            		  _note_posto = _note;
                            	  } else {
                            		  _id_posti = (int)(BA.ObjectToNumber(_m.Get("ID_POSTO")));
                            		  _numero = (int)(BA.ObjectToNumber(_m.Get("NUMERO")));
                            		  // With a place present, name, description and note come from
                            		  // the joined place columns.
                            		  _nome = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOME"))) ;
                            		  _descrizione = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("DESCRIZIONE"))) ;
                            		  _note_posto = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOTE_1"))) ;
                                  }
		                        //
				              sqlStatement = "INSERT INTO ingresso (id,id_ordine,data,ora,tipo_ordine,num_ordine,id_posto,codart,desart,note,numero,nome,descrizione) VALUES (";
				              // The id value is BA.ObjectToString(null), giving the text null, so
				              // the local id column gets NULL; ora is a single blank and
				              // tipo_ordine is 'C'.
				              sqlStatement = sqlStatement + BA.ObjectToString(Common.Null) + "," + BA.NumberToString(_id_ordine) + ",'" + _data_ordine + "',' ','C'," + BA.NumberToString(_num_ordine) + "," + BA.NumberToString(_id_posti) + ",'" + _codart + "','" + _desart + "','" + _note_posto + "'," + BA.NumberToString(_numero) + ",'" + _nome + "','"+ _descrizione + "')";
                              // After a CA row has been copied locally, the remote order row is
                              // deleted; the reply is handled by case 1.
                              _execute_remote_query(main._page_write, "DELETE FROM  ordini WHERE ID="+BA.NumberToString(_id_ordine), "delOrdini");
                              break;
					    case 1:
                            // JO rows are stored with tipo_ordine 'V'; they have no place fields
                            // but carry prices, pickup time and customer contact data.
                            sqlStatement = "INSERT INTO ingresso (id,id_ordine,data,ora,tipo_ordine,num_ordine,idutente,codart,desart,prezzo,qta,tot_riga,totale,note,oraritiro,nome_cliente,indirizzo,citta,email,cellulare,tipo_consegna,costo_consegna) VALUES (" ;
                            sqlStatement = sqlStatement +  BA.ObjectToString(Common.Null) ;
                            sqlStatement = sqlStatement +  "," + BA.NumberToString(_id_ordine) + ",'" + _data_ordine + "',' ','" +"V"+ "'," + BA.NumberToString(_num_ordine) ;
                            sqlStatement = sqlStatement +  "," + BA.NumberToString(_id_utente) + ",'" + _codart + "','" + _desart + "'," + BA.NumberToString(_prezzo) ;
                            sqlStatement = sqlStatement + "," + BA.NumberToString(_qta) + "," + BA.NumberToString(_totale) + ","+ BA.NumberToString(_totale_ordine) +",'";
                            sqlStatement = sqlStatement + _note + "','" +  _ritiro + "','"  + _nome + "','" + _indirizzo_consegna + "','" + _localita_consegna + "','" ;
                            // Values pair with columns by position, so the row's TIPO_ORDINE goes
                            // into tipo_consegna and TIPO_CONSEGNA into costo_consegna.
                            sqlStatement = sqlStatement + _email + "','" + _cellulare + "','" + _tipo_ordine + "'," + _tipo_consegna + ")";
						        break;
                              case 2:

                            	  //
                            	  if (_m.Get("NUMERO")==null) {
                            		  // A JE row with no joined place gets zero or empty place
                            		  // fields, and pwd_scaduta is "0".
                            		  _id_posti = 0;
                            		  _numero = 0;
                            		  _nome = "";
                            		  _descrizione  = "";
                            		  _tipo_scad_pwd  = 0 ;
                            		  _tipo_scad_posto = 0 ;
                            		  _data_pwd= "";
                            		  _data_posto = "";
                            		  _pwd_scaduta = "0" ;
                            	  } else {
                            		  _id_posti = (int)(BA.ObjectToNumber(_m.Get("ID_POSTO")));
                            		  _numero = (int)(BA.ObjectToNumber(_m.Get("NUMERO")));
                            		  _nome = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOME"))) ;
                            		  _descrizione = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("DESCRIZIONE"))) ;

                            		  //-----------------------------------
                            		  _tipo_scad_pwd  = (int) (BA.ObjectToNumber(_m.Get("TIPO_SCAD_PWD"))) ;
                            		  // The expiry types and dates are stored with the row, and
                            		  // PWD_SCADUTA goes through _sql_number so a missing value
                            		  // becomes NULL.
                            		  _tipo_scad_posto = (int) (BA.ObjectToNumber(_m.Get("TIPO_SCAD_POSTO"))) ;
                            		  _data_pwd= funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("DATA_PWD")));
                            		  _data_posto = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("DATA_POSTO")));
                            		  _pwd_scaduta = _sql_number(_m.Get("PWD_SCADUTA"));
                            		  _note = funzioni._sql_format(processBA, BA.ObjectToString(_m.Get("NOTE_1"))) ;
                            	  }
		                        //
				              sqlStatement = "INSERT INTO ingresso (id,id_ordine,data,ora,tipo_ordine,num_ordine,id_posto,codart,desart,prezzo,qta,tot_riga,totale,note,numero,nome,descrizione,tipo_scad_pwd,tipo_scad_posto,data_pwd,data_posto,pwd_scaduta,note) VALUES (";
				              // JE rows are stored with tipo_ordine 'E' and carry both prices and
				              // place data.
				              sqlStatement = sqlStatement + BA.ObjectToString(Common.Null) + "," + BA.NumberToString(_id_ordine) + ",'" + _data_ordine + "',' ','E'," + BA.NumberToString(_num_ordine) + "," + BA.NumberToString(_id_posti) + ",'" + _codart + "','" + _desart + "'," + BA.NumberToString(_prezzo) + "," + BA.NumberToString(_qta) + "," + BA.NumberToString(_totale) + ",";
          	                  sqlStatement = sqlStatement + BA.NumberToString(_totale_ordine) + ",'"+ _note  + "'," + BA.NumberToString(_numero) + ",'" + _nome + "','"+ _descrizione;
          	                  sqlStatement = sqlStatement + "'," + BA.NumberToString(_tipo_scad_pwd) + "," + BA.NumberToString(_tipo_scad_posto) + "," ;
                            	  sqlStatement = sqlStatement + "'" + _data_pwd + "'," + "'" + _data_posto + "'," + _pwd_scaduta  + ",'" + _note + "')";

				              break;
                              default:
				              // The literal "null" marks an unknown SW_ORDINE, and that row gets
				              // no local insert.
				              sqlStatement = "null";
                           }
                        //------------------------------------------------------------

                        if (!sqlStatement.equals("null")) {
                        	// A failing local statement throws out of this method, so later rows
                        	// in the same reply are not processed.
                        	main._sqlconnection.ExecNonQuery(sqlStatement);
                        } else {
                            // For an unknown row kind the remote order is only marked as read.
                            _execute_remote_query(main._page_write, "UPDATE ordini SET FLAG_LETTO = 1 WHERE ID="+BA.NumberToString(_id_ordine), "delOrdini");
                        }

                        //---------------------------
                     	_execute_remote_query(main._page_write, "UPDATE ordini SET FLAG_LETTO = 1 WHERE ID="+BA.NumberToString(_id_ordine), "delOrdini");
                       	//---------------------------
                        // a new order number starts: print the previous one
                        if (main._stampa_automatica == 1 && _oldnumordine != BA.ObjectToNumber(_m.Get("NUM_ORDINE"))) {
						       // Printing needs order reception enabled and a connected printer;
						       // _oldnumordine advances only after a print. For rows numbered 5,
						       // 5, 6, order 5 prints at the third row and 6 prints after the
						       // loop.
						       if (main._ricezione_ordini==1) {
						    	   if (main._flgstampante_connessa) {
								    	   funzioni._stampa_jetorder(checkordini.processBA, _oldnumordine);
								    	   // Without a connected printer this never runs, and
								    	   // _oldnumordine keeps the first order number of the
								    	   // reply.
								    	   _oldnumordine = (int) (BA.ObjectToNumber(_m.Get("NUM_ORDINE")));
						    	   }
							     }
                        }
				    }
                      //
                      _notificationbuilder.Initialize(processBA);
                      // One notification is built per reply, after all rows, from the last row's
                      // place description, name and note.
                      _notificationbuilder.setSmallIcon("icon");
                      _notificationbuilder.setTicker("Nuovo Ordine");
                      _notificationbuilder.setPriority(1);
                      // The second ticker text replaces the first.
                      _notificationbuilder.setTicker("Nuovo Ordine presente");
                      //
                      _bigtextstyle.Initialize(processBA);
                      _bigtextstyle.setBigContentTitle(_descrizione + " " + _nome);
                      if (_note.length() > 0) {
                          // Shows the last row's note, or "Nuovo ordine." when that note is empty.
                          _bigtextstyle.setBigText(_note);
                      } else {
                     	 _bigtextstyle.setBigText("Nuovo ordine.");
                      }
                      // The big-text style must be initialized and filled before it is attached.
                      _notificationbuilder.SetStyle(_bigtextstyle.getObject());
                      _notificationbuilder.setAutoCancel(true);
                      //
                      _notificationbuilder.Notify(processBA, _notificationid);
                      // Incrementing after Notify gives the next batch its own id, so earlier
                      // notifications stay visible.
                      _notificationid++;
					  //
                      if (main._stampa_automatica==1 && _oldnumordine > 0) {
						       // The last order in the reply has no following number to trigger
						       // the in-loop print, so it is printed here under the same
						       // conditions.
						       if (main._ricezione_ordini==1) {
						    	   if (main._flgstampante_connessa) {
								       funzioni._stampa_jetorder(checkordini.processBA, _oldnumordine);
						    	   }
						       }
            		  }
					   //
                      _flg_ordini_elaborati = true;
			break;
        // Reply to the remote delete or read-mark (delOrdini); only the first element's ESITO is
        // checked.
        case 1:

            _esito_ordini  = _parser.NextArray();

            if (_esito_ordini.getSize()==0) {
              // An empty result shows an asynchronous message and logs, then releases the job and
              // returns.
              Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare l'ordine"), BA.ObjectToCharSequence(""), processBA);
              Common.LogImpl("116318644", "Attenzione! Nessun Ordine presente" , 0);
              _job._release();
              return "";
            }
            //
            _m.setObject((Map.MyMap)(_esito_ordini.Get(0)));
            // The test compares with the string "-1", so the failure branch runs only when ESITO
            // arrives as that text.
            if (_m.Get("ESITO").equals("-1")) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare l'ordine"), BA.ObjectToCharSequence(""), processBA);
                _job._release();
			    return "";
            }
            break;
      // Place expiry check: for each place, funzioni._checkdatetimerange decides from
      // TIPO_SCAD_POSTO and DATA_POSTO whether the place is deleted.
      case 2:

            _items_posti  = _parser.NextArray();

                if (_items_posti.getSize()==0) {
                  _job._release();
                  return "";
                }

            final int _lastposto = _items_posti.getSize()-1 ;
            for (int _i = 0 ; _i <= _lastposto; _i = _i + 1) {
                _m.setObject((Map.MyMap)(_items_posti.Get(_i)));
                		_id_posto = (int)(BA.ObjectToNumber(_m.Get("ID")));
                		// TIPO_SCAD_POSTO is always above 1 here, because the tick's query selects
                		// only those places.
                		int _tipo_scad = (int)(BA.ObjectToNumber(_m.Get("TIPO_SCAD_POSTO")));
                		String _date = BA.ObjectToString(_m.Get("DATA_POSTO"));
						    	//
                		if (_id_posto>0) {
						    		if (funzioni._checkdatetimerange(processBA, _id_posto, _tipo_scad, _date)) {
						    			  sqlStatement = "delete from posti where id="+BA.NumberToString(_id_posto);
							    		  // The delete's reply comes back to case 5 under the job
							    		  // name CancellaPosto.
							    		  _execute_remote_query(main._page_write, sqlStatement, "CancellaPosto");
						    		}
                		}
            }
			break;
        // Password expiry check: funzioni._checkperiodrange decides from TIPO_SCAD_PWD and
        // DATA_PWD whether the place's password is marked as expired.
        case 3:

            _items_posti  = _parser.NextArray();

                if (_items_posti.getSize()==0) {
                  _job._release();
                  return "";
                }

            final int _lastpwd = _items_posti.getSize()-1 ;
            for (int _i = 0 ; _i <= _lastpwd; _i = _i + 1) {
                _m.setObject((Map.MyMap)(_items_posti.Get(_i)));
		      		_id_posto = (int)(BA.ObjectToNumber(_m.Get("ID")));
                		int _tipo_scad = (int)(BA.ObjectToNumber(_m.Get("TIPO_SCAD_PWD")));
                		String _date = BA.ObjectToString(_m.Get("DATA_PWD"));
						    	//
                		if (_id_posto>0) {
						      if (funzioni._checkperiodrange(processBA, _id_posto, _tipo_scad, _date)) {
						    		sqlStatement = "update posti set PWD_SCADUTA=1 where id="+BA.NumberToString(_id_posto);
							    // The update's reply comes back to case 4 under the job name
							    // BloccaPosto.
							    _execute_remote_query(main._page_write, sqlStatement, "BloccaPosto");
						       }
                		}
               }
            break;
        // Reply to the block request; an empty or "-1" result only shows a message.
        case 4:

            _esito_ordini  = _parser.NextArray();

            if (_esito_ordini.getSize()==0) {
              Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso Bloccare il QrCode "), BA.ObjectToCharSequence(""), processBA);
              _job._release();
              return "";
            }
           //
            _m.setObject((Map.MyMap)(_esito_ordini.Get(0)));
            if (_m.Get("ESITO").equals("-1")) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso Bloccare il QrCode "), BA.ObjectToCharSequence(""), processBA);
                _job._release();
			    return "";
            }

            break;
      // Reply to the place delete; it follows the same empty or "-1" checks as the block reply.
      case 5:

            _esito_ordini  = _parser.NextArray();

            if (_esito_ordini.getSize()==0) {
              Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare il QrCode "), BA.ObjectToCharSequence(""), processBA);
              _job._release();
              return "";
            }
          //
            _m.setObject((Map.MyMap)(_esito_ordini.Get(0)));
            if (_m.Get("ESITO").equals("-1")) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso cancellare il QrCode "), BA.ObjectToCharSequence(""), processBA);
                _job._release();
			    return "";
            }

            break;
      // Reply to sending a message; on success the order is flagged as answered.
      case 6:
            _esito_ordini  = _parser.NextArray();

            if (_esito_ordini.getSize()==0) {
              Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inviare il messaggio"), BA.ObjectToCharSequence(""), processBA);
              _job._release();
              return "";
            }
          //
            _m.setObject((Map.MyMap)(_esito_ordini.Get(0)));
            if (_m.Get("ESITO").equals("-1")) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso inviare il messaggio"), BA.ObjectToCharSequence(""), processBA);
                _job._release();
			    return "";
            } else {
            	// The order number is read from main._cursorone's current row when the reply
            	// arrives, so that cursor must still sit on the answered order.
            	funzioni._execute_remote_query(processBA, main._page_write, "UPDATE ordini set FLAG_RISPOSTO=1 WHERE NUM_ORDINE= " + BA.NumberToString(main._cursorone.GetInt("num_ordine")), "FlagMessaggio");
              Common.ToastMessageShow(BA.ObjectToCharSequence("Messaggio Inviato"), false);
            }

            break;
      // Reply to flagging a message; on success the ordini activity is asked to refresh through
      // its aggiorna sub.
      case 7:
            _esito_ordini  = _parser.NextArray();

            if (_esito_ordini.getSize()==0) {
              Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare il messaggio"), BA.ObjectToCharSequence(""), processBA);
              _job._release();
              return "";
            }
            //
            _m.setObject((Map.MyMap)(_esito_ordini.Get(0)));
            //
            if (_m.Get("ESITO").equals("-1")) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare il messaggio"), BA.ObjectToCharSequence(""), processBA);
                _job._release();
			    return "";
            } else {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Messaggio aggiornato"), false);
                _job._release();
                Common.CallSubNew(processBA, ordini.getObject(), "aggiorna");
            }

            break;
         // Reply to the read-messages query; only the first element is handled on each reply.
         case 8:
            _esito_ordini  = _parser.NextArray();

            if (_esito_ordini.getSize()==0) {
              _job._release();
              return "";
            }
            //
            _m.setObject((Map.MyMap)(_esito_ordini.Get(0)));
            // The local rows of that order are marked as having a read reply, with the order
            // number written unquoted.
            sqlStatement = "update ingresso set letta_risposta=1 where num_ordine="+_sql_number(_m.Get("NUM_ORDINE")) ;
            main._sqlconnection.ExecNonQuery(sqlStatement);
	        // The message is then marked as LETTO=2 remotely, and the reply arrives in case 9.
	        funzioni._execute_remote_query(processBA, main._page_write, "UPDATE messaggi_from_azienda set LETTO=2 WHERE ID= " + _sql_number(_m.Get("ID")), "FlagMessaggio_letto");
            break;
          // Reply to marking the message as read; on success the ordini activity refreshes through
          // aggiorna_letto.
          case 9:
            _esito_ordini  = _parser.NextArray();

            if (_esito_ordini.getSize()==0) {
              _job._release();
              return "";
            }
            //
            _m.setObject((Map.MyMap)(_esito_ordini.Get(0)));
            //
            if (_m.Get("ESITO").equals("-1")) {
                _job._release();
			    return "";
            } else {
                 _job._release();
                Common.CallSubNew(processBA, ordini.getObject(), "aggiorna_letto");
            }

            break;
         // Reply to marking an order as fulfilled; it has the same checks as case 1 but refreshes
         // the ordini activity on success.
         case 10:

            _esito_ordini  = _parser.NextArray();

            if (_esito_ordini.getSize()==0) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare l'ordine"), BA.ObjectToCharSequence(""), processBA);
                _job._release();
              return "";
            }
          //
            _m.setObject((Map.MyMap)(_esito_ordini.Get(0)));
            if (_m.Get("ESITO").equals("-1")) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("Non posso aggiornare l'ordine"), BA.ObjectToCharSequence(""), processBA);
                _job._release();
			    return "";
            } else {
                _job._release();
                //
                Common.CallSubNew(processBA, ordini.getObject(), "aggiorna");
            }

            break;
       // Reply to deleting fulfilled orders; the returned rows are only tested for being empty
       // before the toast.
       case 11:
            _items_ordini  = new List();
            _items_ordini  = _parser.NextArray();

            if (_items_ordini.getSize()==0) {
            	_job._release();
              return "";
            }

            Common.ToastMessageShow(BA.ObjectToCharSequence("Ordini evasi eliminati"), false);
            break;

        }


       } else {
		   if (!_db_mysql_error) {
           // Only failures not already classed as connection_ko count as server errors.
           _server_error = true ;
		   }
       }
        // Every case that ends with break reaches this release.
        _job._release();
	return "";
}


//------------------------------------------------------------------------------------- MySql
 public static String _mysql_batchresult(List _results,Map _return) throws Exception {
     // Logs the task id of each batch; CancellaOrdine batches come from the table-order deletes
     // and need no further handling.
     Common.LogImpl("116711681", BA.ObjectToString(_return.Get("TaskID")), 0);
     if ((_return.Get("TaskID")).equals("CancellaOrdine")) {
     }

     if ((_return.Get("TaskID")).equals("uscita")) {
     	 Common.ToastMessageShow(BA.ObjectToCharSequence("Tavoli sbloccati."), true);
     	 // An "uscita" batch closes the application right after the toast.
     	 Common.ExitApplication();
     }

       return "";
}
/**
 * Logs the result map of a single statement when there is one.
 */
public static String _mysql_execresult(List _ret,Map _return) throws Exception {
    if ((_return != null)) {
    	if ((_return.Get("TaskID")).equals("mov_varianti")) {
        }
        Common.LogImpl("116646151", BA.ObjectToString(_return), 0);
    }
    return "";
}
public static String _mysql_onsqlerror(Map _return) throws Exception {
    // Shows the whole error map in the message body and logs it too.
    Common.MsgboxAsync(BA.ObjectToCharSequence("Errore Mysql"), BA.ObjectToCharSequence(_return.getObject()), processBA);
    Common.LogImpl("116580610", BA.ObjectToString(_return), 0);
	return "";
}
/**
 * Receives MySQL query results; only LeggiOrdini with a non-zero RecordCount is processed, and any
 * other result is only stored.
 */
public static String _mysql_queryresult(List _ret,Map _return) throws Exception {
    Common.LogImpl("116384001", BA.ObjectToString(_return.Get("TaskID")), 0);
    // The latest result is kept in the shared fields even when it is not processed.
    _querylist = _ret;
    _querymap = _return;

    if ((_return.Get("TaskID")).equals("LeggiOrdini") && !_return.Get("RecordCount").equals(0)) {
            //
    		_flg_ordini_elaborati = false;
    		// _oldtable plays the part of _oldnumordine in _jobdone, grouping rows by id_ordine
    		// for printing.
    		int _oldtable = 0;
    		//
            final int _last = (int) (BA.ObjectToNumber(_return.Get("RecordCount"))-1.0) ;
				for (int _i = 0 ; _i <= _last ; _i ++) {
            	_rowmap.setObject((Map.MyMap)(_ret.Get(_i)));
				if (_oldtable==0) {
				// The first row sets the group; after that it changes only after a print.
				_oldtable = (int) (BA.ObjectToNumber(_rowmap.Get("id_ordine")));
				}
				//
            	int _idtrasfcomanda = (int) (BA.ObjectToNumber(_rowmap.Get("id")));
            	int _id = (int) (BA.ObjectToNumber(_rowmap.Get("id_ordine")));
            	String _data = funzioni._sql_format(processBA, BA.ObjectToString(_rowmap.Get("data")));
            	String _ora = funzioni._sql_format(processBA, BA.ObjectToString(_rowmap.Get("ora")));
            	int _numtavolo = (int) (BA.ObjectToNumber(_rowmap.Get("num_tavolo")));
            	String _codart = funzioni._sql_format(processBA, BA.ObjectToString(_rowmap.Get("codart")));
            	String _desart = funzioni._sql_format(processBA, BA.ObjectToString(_rowmap.Get("DESCRIZIONE")));
            	double _prezzo = BA.ObjectToNumber(_rowmap.Get("prezzo"));
            	double _qta = BA.ObjectToNumber(_rowmap.Get("qta"));
            	double _totale = BA.ObjectToNumber(_rowmap.Get("totale"));
				//
                sqlStatement = "INSERT INTO ingresso (id,data,ora,tipo_ordine,num_ordine,num_tavolo,codart,desart,prezzo,qta,totale) VALUES (";
				// Table rows are stored with tipo_ordine 'T'; id_ordine becomes num_ordine, and
				// the local id is NULL.
				sqlStatement = sqlStatement + BA.ObjectToString(Common.Null) + ",'" + _data + "','" + _ora + "','"+ "T" + "'," + BA.NumberToString(_id) + "," + BA.NumberToString(_numtavolo) + ",'" + _codart + "','" + _desart + "'," + BA.NumberToString(_prezzo) + "," + BA.NumberToString(_qta) + "," + BA.NumberToString(_totale) + ")";

				main._sqlconnection.ExecNonQuery(sqlStatement);
                //
				if (main._cancella_comanda==1) {
                  // When enabled, each copied row is deleted from trasf_comanda by its own
                  // one-statement batch, reported as CancellaOrdine.
                  List _queries  = new List();
                  _queries.Initialize();
                  // delete comanda proiettata al telefono
                  _sql_cancella_comanda = "delete from trasf_comanda where id="+BA.NumberToString(_idtrasfcomanda);
                  _queries.Add(_sql_cancella_comanda);
                  mysql.ExecuteBatchASync(processBA, _queries, "CancellaOrdine");
                }
				//
                if (main._stampa_automatica==1 && _oldtable != BA.ObjectToNumber(_rowmap.Get("id_ordine"))) {
                           	  // No reception or printer check is made here; the group is printed
                           	  // when id_ordine changes, and _oldtable then moves to the new id.
                           	  funzioni._stampa_touch(processBA,  _oldtable);
 						      _oldtable = (int) (BA.ObjectToNumber(_rowmap.Get("id_ordine")));
               	}
				}

                   // Prints the last group, since no later row triggered it inside the loop.
                   if (main._stampa_automatica==1 && _oldtable>0) {
                 	          funzioni._stampa_touch(processBA,  _oldtable);
                   }

				     //
                  _flg_ordini_elaborati = true;
    }
    return "";
}
/**
 * Receives MySQL connection status changes and stores the connected flag in main.
 */
public static String _mysql_status(boolean _connected,boolean _reconnecting,int _retriesleft) throws Exception {

	String _message = "";
	String _buttone = "";
	//
	Common.LogImpl("116449537", "Connected = " + BA.ObjectToString(_connected), 0);
	Common.LogImpl("116449538", "ReConnecting = " + BA.ObjectToString(_reconnecting), 0);
	Common.LogImpl("116449539", "RetriesLeft = " + BA.NumberToString(_retriesleft), 0);
	// main sees the current connection state before any dialog appears.
	main._flgmysql_connesso = _connected;
	if (_reconnecting) {
			//
			_message = "Vuoi attendere e riprovare ";
			_buttone ="Esci";
			//
			  int _risposta = 0;
			  // Msgbox2 waits for an answer; "Attendi" is the positive button and "Esci" the
			  // negative one.
			  _risposta = Common.Msgbox2(BA.ObjectToCharSequence("Attenzione interruzione della connessione "), BA.ObjectToCharSequence(_message), "Attendi", "", _buttone, (Bitmap)(Common.Null), checkordini.processBA);
			  // any answer but "Esci" reconnects
			  if (_risposta != DialogResponse.NEGATIVE) {
				  // Reconnects with the server address, user, password and database name stored in
				  // main.
				  mysql.Initialize(checkordini.processBA,"MySQL", main._ip_server, main._utente_server,  main._password_server,  main._nome_server, true, true);
			  }
	} else if (!(_connected)) {
		// A plain disconnection with no reconnect under way asks main to reset the server address.
		Common.CallSubNew(checkordini.processBA, main.getObject(), "reset_ip");
	}
	return "";
}

  /**
   * Resets all shared state at process start; orders start out as processed, and the notification
   * id starts at 1.
   */
  public static String _process_globals() throws Exception{
  _flg_ordini_elaborati = false;
  // The second assignment wins, so the flag starts true.
  _flg_ordini_elaborati = true;
  _querylist = new List();
  _querymap = new Map();
  _rowmap = new Map();
  _querylist = new List();
  mysql = new MySQL();
  _sql_cancella_comanda = "";
  pendingCount = 0;
  sqlStatement = "";
  _db_mysql_error = false;
  _server_error = false;
  _items_ordini = new List();
  _esito_ordini = new List();
  notificationCount = 0;
  _items_articoli = new List();
  _items_posti = new List();
  _timer = new Timer();
  _flg_running = false;
  _wakestate = new Phone.PhoneWakeState();
  _notificationbuilder = new NotificationBuilder();
  _bigtextstyle = new NotificationBigTextStyle();
  _notificationid = 1;
  return "";
 }
/**
 * There are no globals to clear; it only returns an empty string.
 */
public static String clearGlobals() throws Exception {
return "";
}


/**
 * Used as the target class for httpjob callbacks, CallSub and StartServiceAt.
 */
public static Class<?> getObject(){
		return checkordini.class;
}

/**
 * Turns a JSON value into SQL number text: a missing value or the text "null" gives null, and for
 * example 3 gives "3".
 */
private static String _sql_number(Object _value) {
	if (_value == null || BA.ObjectToString(_value).equals("null")) {
		return "null";
	}
	// BA.NumberToString normalizes the number, so 2.0 becomes "2".
	return BA.NumberToString(BA.ObjectToNumber(_value));
}


/**
 * Handler for service_create, raised once per service instance before the first start.
 */
public static String _service_create() throws Exception{

	 // Keeps the service in automatic foreground mode as set by the runtime helper.
	 mostCurrent._service.AutomaticForegroundMode = 1;

	 if (main._ordini_tavoli==1) {
         // The MySQL connection for table orders opens only when they are enabled; its results
         // arrive in the _mysql_ subs under the event prefix MySQL.
         mysql.Initialize(checkordini.processBA,"MySQL", main._ip_server, "root",  "YOUR_DB_PASSWORD",  main._nome_server, true, true);
	 }

	         // The event prefix "Timer" makes each tick, every 5000 ms, call _timer_tick.
	         _timer.Initialize(processBA, "Timer", 5000L);        // Intervallo millisecondi
			 _timer.setEnabled(true);

	//----------------------------------------
	  _flg_ordini_elaborati = true;
      // A partial wake lock keeps the CPU running between ticks; _service_destroy releases it.
      _wakestate.PartialLock(processBA);
	//----------------------------------------
      return "";
}


public static String _service_destroy() throws Exception{

	// Stopping the timer first prevents further ticks while the lock is released.
	_timer.setEnabled(false);
	_wakestate.ReleasePartialLock();

   return "";
}


/**
 * Each start enables the timer again and marks orders as processed.
 */
public static String _service_start(IntentWrapper _startingintent) throws Exception{

	 _timer.setEnabled(true);
	//----------------------------------------
     _flg_ordini_elaborati = true;
	//----------
    if (!_flg_running) {
    	// restart the service in 30 seconds
    	Common.StartServiceAt(processBA, checkordini.getObject(), (long) (DateTime.getNow()+(double)(0.5*1000.0*60.0)), true);
    	// Each start while no tick is running schedules the next one, so the service keeps
    	// restarting itself; the final true lets that start happen during sleep.
    	Common.LogImpl("116121862", "start", 0);
    }

   return "";
}

/**
 * Runs every five seconds: it reconnects the printer when needed, then sends all polling queries;
 * while main._flb_boot is set it does nothing.
 */
public static String _timer_tick() throws Exception{

  _flg_running = true;
  // During boot the tick ends early and clears the running flag first.
  if (main._flb_boot) {
	Common.LogImpl("116187398", "boot !", 0);
	_flg_running = false;
	return "";
  }
  //-----
  if (main._ricezione_ordini==1 && main._stampa_automatica==1 && !main._flgstampante_connessa && (main._ricezione_ordini==1)) {
		// Automatic printing with the printer disconnected starts a new connection attempt on
		// every tick.
		Common.LogImpl("116187404", "Tick_Cerca Stampante ", 0);
		bluetoothmanager._nameandmac _testdevice = new bluetoothmanager._nameandmac();
		_testdevice.Name = main._selectedprintername;
		_testdevice.Mac = main._selectedprinteraddress;
		// A stored printer address shorter than 5 characters counts as unconfigured, and only a
		// toast is shown.
		if (_testdevice.Mac.length()<5) {
			Common.ToastMessageShow(BA.ObjectToCharSequence("Stampante non configurata :"), true);
		} else {
            // Connects through the starter's bluetooth manager, with this class as the caller.
            starter._bluetoothmanager._connectdevice(_testdevice,getObject());
		}
  }
  //-----------------

	  if (_flg_ordini_elaborati) {
	  }
	  //take orders
  if (main._ricezione_ordini==1) {
    // Table orders are read over MySQL; the rows reach _mysql_queryresult under the task
    // LeggiOrdini.
    if (main._ordini_tavoli==1) {
	    Common.LogImpl("116187424", "query TouchPhone", 0);
	    // The connection is checked before the async query is queued.
	    mysql.check_connection();
        mysql.QueryASync(checkordini.processBA, "select * from trasf_comanda order by id", "LeggiOrdini");
    }
	          //----------------------------------------------------------------
		      //read ordini
	          if (main._ordini_web==1) {
		        // Only unread orders (FLAG_LETTO = 0) of this company are fetched, ordered by id
		        // so that one order's rows arrive together; _jobdone marks each row as read.
		        _execute_remote_query(main._page_read, "SELECT a.id as ID_ORDINE, a.*,b.id as ID_UTENTE1,b.NOME,b.COGNOME,b.INDIRIZZO,b.LOCALITA,b.CAP,b.PROVINCIA,b.EMAIL,b.CELLULARE,c.* FROM ordini as a left join utenti as b on a.ID_UTENTE=b.id left join posti as c on a.ID_POSTO=c.ID WHERE a.ID_AZIENDA = "+BA.NumberToString(main._id_azienda)+" And a.FLAG_LETTO =0 order by a.id", "ordini");
		        // The flags are cleared right after posting, before the reply, and a failed reply
		        // sets them again in _jobdone.
		        _server_error =  false ;
		        _db_mysql_error =  false ;
	           }

			   //messaggi
                      _execute_remote_query(main._page_read, "SELECT a.id as ID_ORDINE,a.*,b.id as ID_UTENTE1,b.NOME,b.COGNOME,b.INDIRIZZO,b.LOCALITA,b.CAP,b.PROVINCIA,b.EMAIL,b.CELLULARE FROM messaggi_from_azienda as a inner join utenti as b on a.id_utente=b.id  WHERE a.ID_AZIENDA = "+BA.NumberToString(main._id_azienda)+" And a.ricevuto =0", "messaggi_utenti");
                      // Runs whenever reception is on, whether or not web orders are enabled.
                      _server_error =  false ;
                      _db_mysql_error =  false ;
                      // Fetches received messages marked LETTO=1; the reply goes to case 8 of
                      // _jobdone.
                      _execute_remote_query(main._page_read, "SELECT  a.id as ID_ORDINE,a.*,b.id as ID_UTENTE1,b.NOME,b.COGNOME,b.INDIRIZZO,b.LOCALITA,b.CAP,b.PROVINCIA,b.EMAIL,b.CELLULARE FROM messaggi_from_azienda as a inner join utenti as b on a.id_utente=b.id  WHERE a.ID_AZIENDA = "+BA.NumberToString(main._id_azienda)+" And a.RICEVUTO =1 and a.LETTO =1", "messaggi_utenti_letti");
                      _server_error =  false ;
                      _db_mysql_error =  false ;
    				 //
    				  _execute_remote_query(main._page_read, "SELECT * from posti WHERE ID_AZIENDA = "+BA.NumberToString(main._id_azienda)+" And TIPO_SCAD_POSTO>1", "scadenza_posti");
    				  // Only places whose expiry type is above 1 are checked; the replies go to
    				  // cases 2 and 3.
    				  _execute_remote_query(main._page_read, "SELECT * from posti WHERE ID_AZIENDA = "+BA.NumberToString(main._id_azienda)+" And TIPO_SCAD_PWD>1", "scadenza_password");
                      _server_error =  false ;
                      _db_mysql_error =  false ;

                      // look for rows not printed yet and notify the main menu once
                      if (main._stampa_automatica==1) {
                    	  if (!main._unprintedpending && _flg_ordini_elaborati) {
                    		  // Runs only when no signal is pending and the last batch of orders
                    		  // finished processing.
                    		  SQL.CursorWrapper _rs = new SQL.CursorWrapper();
                    		  sqlStatement = "";
                    		  // Looks for any local row not yet printed, reading at most one.
                    		  _rs.setObject(main._sqlconnection.ExecQuery("SELECT * FROM ingresso where stampato=0 order by ID  limit 1 "));
                    		  if (_rs.getRowCount() > 0) {
                    			  // The pending flag stays set, so later ticks skip this check
                    			  // until the flag is reset.
                    			  main._unprintedpending = true;
                    			  // The main menu is told asynchronously, through CallSubDelayed.
                    			  Common.CallSubDelayed(checkordini.processBA, menuprincipale.getObject(), "SegnalaNonStampanti");
                    			  Common.LogImpl("116187471", "Uscito da ristampa in Service", 0);
                    		  }
                    		  // The cursor is closed whether or not a row was found.
                    		  _rs.Close();
                    	  }
                      }
   } else {
                      // Logs a tick made with order reception turned off.
                      Common.LogImpl("116187475", "Tick Off", 0);
  }

	// Cleared at the normal end of a tick; an exception thrown earlier leaves it true.
	_flg_running = false;
  return "";
}

}
