// Stand-in for the B4A runtime's Colors keyword: colour constants and ARGB/RGB (Android colour ints).
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Blue = Color.BLUE, Cyan = Color.CYAN, Gray = Color.GRAY, Green = Color.GREEN,
            LightGray = Color.LTGRAY, Red = Color.RED, Transparent = Color.TRANSPARENT, White = Color.WHITE,
            Yellow = Color.YELLOW;

    public static int ARGB(int alpha, int red, int green, int blue) {
        return Color.argb(alpha, red, green, blue);
    }

    public static int RGB(int red, int green, int blue) {
        return Color.rgb(red, green, blue);
    }
}
