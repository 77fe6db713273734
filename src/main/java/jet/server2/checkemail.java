/*
 * Checks an e-mail address by sending the part after its "@" to a web API and passing the returned
 * "code" value to a sub the caller names. _initialize sets up the runtime, starts the download and
 * records the callback module and sub name. When the job finishes, the runtime reaches _jobdone
 * through callSub; _jobdone parses the JSON reply and calls that sub with the code, or shows a
 * toast on failure. _initialize has to run first, since _jobdone relies on the callback fields it
 * sets. Text without "@" starts no request, so the callback never fires.
 */
package jet.server2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class checkemail
    extends B4AClass.ImplB4AClass
    implements BA.SubDelegator
{

    /**
     * Sub lookup table shared by every instance: the first instance fills it by reflection, and
     * later ones pass it to their BA.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA parent)
        throws Exception
    {
        // Only the first call builds the BA; later calls on the same instance keep it and just
        // rerun class globals.
        if (ba == null)
        {
            ba = new BA(parent, this, htSubs, "jet.server2.checkemail");
            if (htSubs == null)
            {
                ba.loadHtSubs(getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs _class_globals, resetting the status and callback fields to their
        // defaults.
        if (BA.isShellModeRuntimeCheck(ba))
        {
            getClass().getMethod("_class_globals", new Class[] {
                jet.server2.checkemail.class
            }).invoke(this, new Object[] {
                null
            });
        } else
        {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _statuscode = "";
public Object _callBackModule = null;
public String _callBackSub = "";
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
public String  _class_globals() throws Exception{
_statuscode = "";
_callBackModule = new Object();
_callBackSub = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _text,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
if (_text.contains("@")){
String[] _parti = null;
_parti = new String[(int) (0)];
java.util.Arrays.fill(_parti,"");
_parti = __c.Regex.Split("@",_text);
// Checks the e-mail domain through the mailtest.in API
httpjob _j = new httpjob();
_j._initialize(ba,"MyJob",checkemail.this);
// Index 1 is the part right after the first "@"; any further "@" parts are ignored. With "@" as the
// last character the split yields one element, and the domain sent is empty.
_j._download("https://api.mailtest.in/v1/"+(_parti.length>1 ? _parti[(int)
	(1)] : ""));
// Stored after the download starts; _jobdone reads them later to know which sub to call.
_callBackModule = _callback;
_callBackSub = _eventname;
}
return "";
}
public String  _jobdone(httpjob _j) throws Exception{
String _result = "";
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
__c.ProgressDialogHide();
if (_j._success){
_result = _j._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_result);
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1 = _parser.NextObject();
// The "code" field of the top-level JSON object becomes the status passed to the callback.
_statuscode = BA.ObjectToString(_map1.Get("code"));
__c.CallSubNew2(ba,_callBackModule,_callBackSub,_statuscode);
}
else{
// On failure the callback is not called, so the caller gets no status.
__c.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),__c.True);
}
// Releases the job on both paths once its result has been read.
_j._release();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only "JOBDONE" is routed; any other sub name returns the not-found marker.
return BA.fastSubCompare(sub, "JOBDONE") ? _jobdone((httpjob) args[0]) : BA.SubDelegator.SubNotFound;
}
}
