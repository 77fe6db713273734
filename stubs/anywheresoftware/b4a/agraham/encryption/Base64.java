// Stand-in for agraham's Encryption library's Base64: decoding over android.util.Base64.
package anywheresoftware.b4a.agraham.encryption;

public class Base64 {
    /** The bytes that the Base64 text stands for (line breaks and spaces are skipped). */
    public byte[] DecodeStoB(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
