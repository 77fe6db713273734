// Stand-in for amberhome's AHViewPager: shows one page of its page container at a time (switched by GotoPage or by tabs).
package de.amberhome.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.util.ArrayList;
import java.util.function.IntConsumer;

public class AHViewPager extends ViewWrapper<AHViewPager.Pager> {
    /** The pager view (for layouts: {@code <view class="de.amberhome.viewpager.AHViewPager$Pager">}). */
    public static class Pager extends FrameLayout {
        public final ArrayList<String> titles = new ArrayList<>();
        /** Told the new page index whenever the shown page changes. */
        public final ArrayList<IntConsumer> listeners = new ArrayList<>();
        private int current = -1;

        public Pager(Context context) {
            super(context);
        }

        public Pager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** Adds a page; the first page added is the one shown. */
        public void addPage(View page, String title) {
            if (getChildCount() == 0) current = 0;
            page.setVisibility(getChildCount() == current ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            titles.add(title);
        }

        public int getCurrent() {
            return current;
        }

        public void show(int index) {
            if (index < 0 || index >= getChildCount() || index == current) return;
            current = index;
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            for (IntConsumer l : new ArrayList<>(listeners)) l.accept(index);
        }
    }

    @Override
    protected Pager newView(Context context) {
        return new Pager(context);
    }

    private BA ba;
    private String eventName;

    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        getObject().listeners.add(i -> ba.raiseEvent(getObject(), this.eventName + "_pagechanged", i));
    }

    /** Puts the container's pages into the pager (PageCreated for each); the first one is shown. */
    public void setPageContainer(AHPageContainer container) {
        Pager p = getObject();
        p.removeAllViews();
        p.titles.clear();
        p.current = -1;
        for (int i = 0; i < container.pages.size(); i++) {
            p.addPage(container.pages.get(i), container.titles.get(i));
            if (ba != null) ba.raiseEvent(p, eventName + "_pagecreated", i, container.pages.get(i));
        }
    }

    public void GotoPage(int index, boolean smooth) {
        getObject().show(index);
    }
}
