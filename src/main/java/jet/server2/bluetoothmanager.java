/*
 * Manages a Bluetooth serial link to a printer: it switches the adapter on, lists paired or
 * discovered devices, connects to one by MAC address, and wraps the socket's streams in
 * AsyncStreams for writing. `_initialize` must run before anything else, because it builds the BA
 * and, through class_globals, every working object. A connection is asynchronous: `_connectdevice`
 * starts it, and `_serial_connected` later opens the streams, sets `main`'s printer flag and calls
 * back the stored target. Stream errors close the link and clear that flag again. Discovery and
 * the paired-device listing share the `_devices` list.
 */
package jet.server2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.Serial;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bluetoothmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static HashMap<String, Method> htSubs;
    
	/**
	 * Runs only from `_initialize`. The sub table is static, so the first instance loads it and
	 * later instances reuse it. class_globals then creates fresh objects, called by reflection in
	 * shell mode and raised as an event otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "jet.server2.bluetoothmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", jet.server2.bluetoothmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Holds one device's display name and MAC address; `_connectdevice` reads only `Mac`.
 */
public static class _nameandmac{
public boolean IsInitialized;
public String Name;
public String Mac;
public void Initialize() {
IsInitialized = true;
Name = "";
Mac = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Re-created on each successful connection in `_serial_connected`; before the first one it is not
 * initialized.
 */
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreams = null;
public Serial _serial = null;
public Serial.BluetoothAdmin _btadmin = null;
/**
 * Cleared by `_startdiscovery` and `_paireddevices`, and appended to by `_btadmin_devicefound`.
 */
public anywheresoftware.b4a.objects.collections.List _devices = null;
public boolean _adapterenabled = false;
public boolean _connected = false;
public boolean _autoreconnect = false;
/**
 * Receives the `AfterConnect` call after a connection attempt; `_connectdevice` replaces it.
 */
public Object _eventtarget = null;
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
public jet.server2.gestionefornitori _gestionefornitori = null;
public jet.server2.gestionegruppi _gestionegruppi = null;
public jet.server2.gestioneqrcode _gestioneqrcode = null;
public jet.server2.gestioneutentinew _gestioneutentinew = null;
public jet.server2.ordininew _ordininew = null;
public jet.server2.paycash _paycash = null;
public jet.server2.recuperopassword _recuperopassword = null;
public jet.server2.starter _starter = null;

/**
 * On a stream failure, marks the printer as disconnected in `main`, then closes the streams and
 * the serial socket.
 */
public String  _astream_error() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("125231362","AStreams_Error :" + anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
_main._flgstampante_connessa = __c.False;
_disconnectdevice();
_notifystatechange();
return "";
}
public String  _astream_newdata(byte[] _buffer) throws Exception{
String _str = "";
_str = __c.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
return "";
}
public String  _astream_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("125296897","AStreams_Terminated",0);
return "";
}
/**
 * Each result found during discovery is appended, so a MAC reported twice gives two entries.
 */
public String  _btadmin_devicefound(String _name,String _mac) throws Exception{
jet.server2.bluetoothmanager._nameandmac _d = null;
anywheresoftware.b4a.keywords.Common.LogImpl("125559041",_name+":"+_mac,0);
_d = new jet.server2.bluetoothmanager._nameandmac();
_d.Name /*String*/  = _name;
_d.Mac /*String*/  = _mac;
_devices.Add((Object)(_d));
return "";
}
public String  _btadmin_discoveryfinished() throws Exception{
return "";
}
public String  _btadmin_statechanged(int _oldstate,int _newstate) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("124838145","state changed: "+BA.NumberToString(_oldstate),0);
// The adapter is marked enabled when its new state is STATE_ON.
_adapterenabled = _newstate==_btadmin.STATE_ON;
_notifystatechange();
return "";
}
public String  _class_globals() throws Exception{
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_serial = new Serial();
_btadmin = new Serial.BluetoothAdmin();
_devices = new anywheresoftware.b4a.objects.collections.List();
_adapterenabled = false;
_connected = false;
_eventtarget = new Object();
return "";
}
/**
 * `Connect` returns at once; success or failure arrives later in `_serial_connected`, which calls
 * back the target stored here.
 */
public String  _connectdevice(jet.server2.bluetoothmanager._nameandmac _d,Object _target) throws Exception{
_eventtarget = _target;
_serial.Connect(ba,_d.Mac /*String*/ );
return "";
}
/**
 * The streams are closed only if they were ever opened, so calling this before any connection
 * skips straight to the socket.
 */
public String  _disconnectdevice() throws Exception{
if (_astreams.IsInitialized()) { 
_astreams.Close();};
_serial.Disconnect();
return "";
}
/**
 * The prefixes "BtAdmin" and "serial" route adapter and connection events to the `_btadmin_` and
 * `_serial_` subs. If the adapter is off, `Enable` only requests it, and `_adapterenabled` stays
 * false until a state change reports STATE_ON. Any exception is stored, shown as a toast and
 * logged.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_btadmin.Initialize(ba,"BtAdmin");
_serial.Initialize("serial");
try { 
if (_btadmin.IsEnabled()==__c.False) { 
if (_btadmin.Enable()==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Errore adattatore Bluetooth."),__c.False);
 } else {
__c.ToastMessageShow(BA.ObjectToCharSequence("Abilitazione adattatore Bluetooth..."),__c.False);
 };
 }else {
_adapterenabled = __c.True;
 };
 } 
       catch (Exception e16) {
			ba.setLastException(e16);
__c.ToastMessageShow(BA.ObjectToCharSequence("Errore adattatore Bluetooth."),__c.False);
anywheresoftware.b4a.keywords.Common.LogImpl("124772623",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return "";
}
public String  _makediscoverable() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// Asks the user to make this device discoverable for 300 seconds. `Listen` then accepts an
// incoming connection, which also ends in `_serial_connected`.
_i.Initialize("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE","");
_i.PutExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION",(Object)(300));
__c.StartActivity(ba,(Object)(_i.getObject()));
_serial.Listen(ba);
return "";
}
public String  _notifystatechange() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("125690113","Notify Change state",0);
return "";
}
/**
 * Reads the paired map as name keys and MAC values. It returns a new list and refills `_devices`
 * with the same objects. With two pairs the limit is 1, so i takes the values 0 and 1; an empty
 * map gives a limit of -1, the loop is skipped and both lists stay empty.
 */
public anywheresoftware.b4a.objects.collections.List  _paireddevices() throws Exception{
anywheresoftware.b4a.objects.collections.Map _pairedmap = null;
anywheresoftware.b4a.objects.collections.List _newdevices = null;
String _name = "";
String _mac = "";
jet.server2.bluetoothmanager._nameandmac _d = null;
int _i = 0;
_pairedmap = new anywheresoftware.b4a.objects.collections.Map();
_pairedmap = _serial.GetPairedDevices();
_devices.Initialize();
_newdevices = new anywheresoftware.b4a.objects.collections.List();
_newdevices.Initialize();
{
final int step6 = 1;
final int limit6 = (int) (_pairedmap.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_name = BA.ObjectToString(_pairedmap.GetKeyAt(_i));
_mac = BA.ObjectToString(_pairedmap.GetValueAt(_i));
_d = new jet.server2.bluetoothmanager._nameandmac();
_d.Name /*String*/  = _name;
_d.Mac /*String*/  = _mac;
_newdevices.Add((Object)(_d));
_devices.Add((Object)(_d));
anywheresoftware.b4a.keywords.Common.LogImpl("125755662",_d.Name /*String*/ +" -> "+_d.Mac /*String*/ ,0);
 }
};
return _newdevices;
}
/**
 * Returns whether discovery started; the devices arrive one by one in `_btadmin_devicefound`.
 */
public boolean  _startdiscovery() throws Exception{
_devices.Initialize();
return _btadmin.StartDiscovery();
}
public String  _printtext(String _s) throws Exception{
// Text is encoded as code page 437, one byte per character; characters outside that set cannot be
// sent as themselves.
// The callers read the result as an error text: empty when the bytes went to the printer's link.
if (_astreams.Write(_s.getBytes("cp437"))==__c.False) { 
return "Stampante non connessa";};
return "";
}
/**
 * The result of `Write` is not checked here; the method always returns an empty string.
 */
public String  _writebytes(byte[] _bytes) throws Exception{
_astreams.Write(_bytes);
return "";
}
/**
 * On success, any earlier streams are closed before the new socket is wrapped, with prefix
 * "astream" routing to the `_astream_` subs. On failure, both flags become false and the streams
 * are left as they were.
 */
public String  _serial_connected(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("124969217","connected: "+BA.ObjectToString(_success),0);
_main._flgstampante_connessa = _success;
_connected = _success;
if (_success) { 
if (_astreams.IsInitialized()) { 
_astreams.Close();};
_astreams.Initialize(ba,_serial.getInputStream(),_serial.getOutputStream(),"astream");
 };
// The caller's AfterConnect runs after the connected flag and the streams are set, so it can check
// the link and write to the new socket.
__c.CallSubNew2(ba,_eventtarget,"AfterConnect",(Object)(_success));
// Asks the main menu to refresh its connection display after every attempt, whether it succeeded
// or failed.
__c.CallSubNew(ba,_menuprincipale.getObject(),"UpdateConnect");
_notifystatechange();
return "";
}
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
	}
}
