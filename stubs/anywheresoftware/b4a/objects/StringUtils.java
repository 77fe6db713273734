// Stand-in for the B4A StringUtils library: Base64 encoding over android.util.Base64.
package anywheresoftware.b4a.objects;

public class StringUtils {
    /** The bytes as Base64 text on one line. */
    public String EncodeBase64(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
