/*
 * Runs one HTTP request per object and delivers the result to a target module asynchronously.
 * _initialize sets up the BA and globals, then stores the job name and target. _poststring (or
 * _download) does the request on a new thread, fills _success, _response and _errormessage, and
 * then calls the target's JobDone with the job. The target reads the body through _getstring or
 * _getinputstream and may then _release it.
 */
package jet.server2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Sub table shared by all jobs and loaded by the first one only.
 */
private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "jet.server2.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Raised on every initialize, so a reused job starts with empty fields.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public byte[] _response = null;
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_target = new Object();
_response = new byte[0];
return "";
}
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
// Posts the text to the link (gets it when the text is null) on a background thread, then calls JobDone on the target module
// (a module class, a module name or a class instance), starting it if it is not running.
public String  _poststring(final String _link,final String _text) throws Exception{
new Thread(new Runnable() {
public void run() {
try {
HttpURLConnection _con = (HttpURLConnection) new URL(_link).openConnection();
if (_text != null) {
_con.setDoOutput(true);
OutputStream _out = _con.getOutputStream();
_out.write(_text.getBytes("UTF8"));
_out.close();
}
// Any status below 300 counts as success, e.g. 200; a 404 fails, and the error stream's body
// becomes part of _errormessage.
_success = _con.getResponseCode() < 300;
InputStream _in = _success ? _con.getInputStream() : _con.getErrorStream();
ByteArrayOutputStream _buf = new ByteArrayOutputStream();
if (_in != null) {
byte[] _b = new byte[8192];
// Copies 8 KB at a time until read returns -1.
for (int _n = _in.read(_b); _n > 0; _n = _in.read(_b)) _buf.write(_b, 0, _n);
_in.close();
}
_response = _buf.toByteArray();
if (!_success) _errormessage = _con.getResponseMessage() + " " + new String(_response, "UTF8");
} catch (Exception e) {
_success = false;
_errormessage = e.toString();
}
// the job is the sender, so a WaitFor("jobdone", ..., job) resumes
__c.CallSubDelayed2(ba, _target, "JobDone", httpjob.this);
}
}).start();
return "";
}
// Gets the link (posts no text).
public String  _download(String _link) throws Exception{
return _poststring(_link, null);
}
public String  _getstring() throws Exception{
return new String(_response, "UTF8");
}
public File.InputStreamWrapper  _getinputstream() throws Exception{
File.InputStreamWrapper _in = new File.InputStreamWrapper();
_in.InitializeFromBytesArray(_response, 0, _response.length);
return _in;
}
public String  _release() throws Exception{
_response = new byte[0];
return "";
}
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
	}
}
