// Stand-in for the B4A RuntimePermissions library: the app's own external folder, which needs no permission.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.objects.streams.File;

public class RuntimePermissions {
    /** The app's external files folder (the internal one when there is none), or the named folder inside it. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File dir = new java.io.File(File.getDirDefaultExternal(), subFolder);
        dir.mkdirs();
        return dir.getPath();
    }
}
