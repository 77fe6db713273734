// Stand-in for amberhome's DesignSupport TabLayout: a row of tabs, one per page of a pager, that switch its pages.
package de.amberhome.objects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import anywheresoftware.b4a.objects.ViewWrapper;
import de.amberhome.viewpager.AHViewPager;
import java.util.function.IntConsumer;

public class TabLayoutWrapper extends ViewWrapper<TabLayoutWrapper.TabBar> {
    /** The tab row (for layouts: {@code <view class="de.amberhome.objects.TabLayoutWrapper$TabBar">}). */
    public static class TabBar extends LinearLayout {
        private final IntConsumer marker = this::mark;

        public TabBar(Context context) {
            super(context);
        }

        public TabBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** One tab per page title; a tap shows that page, and the tab of the shown page is marked. */
        public void setPager(final AHViewPager.Pager pager) {
            removeAllViews();
            setOrientation(HORIZONTAL);
            for (int i = 0; i < pager.titles.size(); i++) {
                final int index = i;
                TextView tab = new TextView(getContext());
                tab.setText(pager.titles.get(i));
                tab.setGravity(Gravity.CENTER);
                tab.setAllCaps(true);
                tab.setOnClickListener(v -> pager.show(index));
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            if (!pager.listeners.contains(marker)) pager.listeners.add(marker);
            mark(pager.getCurrent());
        }

        private void mark(int current) {
            for (int i = 0; i < getChildCount(); i++) {
                TextView tab = (TextView) getChildAt(i);
                tab.setTextColor(i == current ? Color.WHITE : 0xB3FFFFFF);
                tab.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    /** Links the tabs to the pager view (an AHViewPager's getObject()). */
    public void SetViewPager(Object pager) {
        getObject().setPager((AHViewPager.Pager) pager);
    }
}
