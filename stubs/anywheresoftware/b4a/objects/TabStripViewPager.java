// Stand-in for the B4A runtime's TabStripViewPager: tabs above pages built from layouts, one page shown at a time.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import de.amberhome.objects.TabLayoutWrapper;
import de.amberhome.viewpager.AHViewPager;

public class TabStripViewPager extends ViewWrapper<TabStripViewPager.TabStrip> {
    /** The view (for layouts: {@code <view class="anywheresoftware.b4a.objects.TabStripViewPager$TabStrip">}). */
    public static class TabStrip extends LinearLayout {
        final TabLayoutWrapper.TabBar tabs;
        final AHViewPager.Pager pages;
        final int tabHeight;

        public TabStrip(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            tabHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
            tabs = new TabLayoutWrapper.TabBar(context);
            tabs.setBackgroundColor(Color.DKGRAY);
            pages = new AHViewPager.Pager(context);
            addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
            addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private BA ba;
    private String eventName;

    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        getObject().pages.listeners.add(i -> ba.raiseEvent(getObject(), this.eventName + "_pageselected", i));
    }

    /** Adds a page with the layout loaded into it and a tab with the title. */
    public void LoadLayout(String layoutName, CharSequence title) throws Exception {
        TabStrip strip = getObject();
        BALayout page = new BALayout(strip.getContext());
        strip.pages.addPage(page, String.valueOf(title));
        LayoutBuilder.loadLayout(layoutName, ba, page, getWidth(), Math.max(0, getHeight() - strip.tabHeight));
        strip.tabs.setPager(strip.pages);
    }

    public void ScrollTo(int index, boolean smooth) {
        getObject().pages.show(index);
    }
}
