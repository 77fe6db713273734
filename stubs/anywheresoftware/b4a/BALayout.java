// Stand-in for the B4A runtime's BALayout: the panel ViewGroup that places each child at an absolute left/top/width/height (px).
package anywheresoftware.b4a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.keywords.Common;

public class BALayout extends ViewGroup {
    public BALayout(Context context) {
        super(context);
    }

    public BALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDeviceScale(float scale) {
        Common.Density = scale;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left, top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ViewGroup.LayoutParams own = getLayoutParams();
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? (own != null ? own.width : -1) : MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? (own != null ? own.height : -1) : MeasureSpec.getSize(heightSpec);
        int right = 0, bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE)
                continue;
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            c.measure(childSpec(lp.width, w < 0 ? -1 : w - lp.left), childSpec(lp.height, h < 0 ? -1 : h - lp.top));
            right = Math.max(right, lp.left + c.getMeasuredWidth());
            bottom = Math.max(bottom, lp.top + c.getMeasuredHeight());
        }
        setMeasuredDimension(w < 0 ? right : w, h < 0 ? bottom : h);
    }

    private static int childSpec(int size, int available) {
        if (size >= 0)
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (available < 0)
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        return MeasureSpec.makeMeasureSpec(Math.max(0, available), size == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE)
                continue;
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            c.layout(lp.left, lp.top, lp.left + c.getMeasuredWidth(), lp.top + c.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** From XML: layout_width/height give the size, layout_marginLeft/Top the position. */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        MarginLayoutParams m = new MarginLayoutParams(getContext(), attrs);
        m.resolveLayoutDirection(LAYOUT_DIRECTION_LTR);
        return new LayoutParams(m.leftMargin, m.topMargin, m.width, m.height);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams)
            return new LayoutParams(((LayoutParams) p).left, ((LayoutParams) p).top, p.width, p.height);
        if (p instanceof MarginLayoutParams)
            return new LayoutParams(((MarginLayoutParams) p).leftMargin, ((MarginLayoutParams) p).topMargin, p.width, p.height);
        return new LayoutParams(0, 0, p.width, p.height);
    }
}
