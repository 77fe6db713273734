// Stand-in for the B4A runtime's Gravity keyword: Android's gravity constants.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int FILL = android.view.Gravity.FILL, BOTTOM = android.view.Gravity.BOTTOM,
            CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL;
}
