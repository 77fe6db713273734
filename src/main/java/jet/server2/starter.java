/*
 * Runs the starter service of the process. Its first creation builds the process-wide BA, runs the
 * main class's initializeProcessGlobals by reflection, loads the event subs and initialises
 * ServiceHelper. Every creation records the service in processBA and raises service_create, which
 * initialises the shared bluetoothmanager with processBA. That means _process_globals must already
 * have created the manager and the JHwifi helper before service_create runs.
 */
package jet.server2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import de.joehil.b4a.jhwifi.JHwifi;

public class starter extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while the service isn't running.
	 */
	static starter mostCurrent;
	public static BA processBA;

	// the one Bluetooth printer manager and the wifi helper of the process
	public static bluetoothmanager _bluetoothmanager = null;
	public static JHwifi _wifihelper = null;

	public Common __c = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// Done only once per process; a re-created service reuses the existing BA and raises
		// service_create again.
		if (processBA == null) {
			processBA = new BA(this, null, null, "jet.server2", "jet.server2.starter");
			try {
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		// processBA.service points at this instance until onDestroy clears it.
		processBA.service = this;
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Service (starter) Create ***");
		processBA.raiseEvent(null, "service_create");
		processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy **");
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding isn't offered; clients can only start the service.
		return null;
	}

public static Class<?> getObject(){
		return starter.class;
}

public static String _process_globals() throws Exception{
  _bluetoothmanager = new bluetoothmanager();
  _wifihelper = new JHwifi();
  return "";
}

public static String _service_create() throws Exception{
  _bluetoothmanager._initialize(processBA);
  return "";
}

}
