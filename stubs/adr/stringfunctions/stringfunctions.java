// Stand-in for the adr StringFunctions library: the two string helpers that the callers use.
package adr.stringfunctions;

public class stringfunctions {
    /** length characters of s from the 1-based position start (fewer at the end of s). */
    public String _substring(String s, int start, int length) {
        return s.substring(start - 1, Math.min(s.length(), start - 1 + length));
    }

    /** s padded with pad to length characters: on the left, or on the right when right is true. */
    public String _pad(String s, String pad, int length, boolean right) {
        StringBuilder b = new StringBuilder(s);
        while (b.length() < length && pad.length() > 0) {
            if (right) b.append(pad);
            else b.insert(0, pad);
        }
        return b.toString();
    }
}
