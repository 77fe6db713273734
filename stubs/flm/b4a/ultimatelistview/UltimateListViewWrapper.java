// Stand-in for flm's UltimateListView library: a ListView whose rows are panels built and filled by subs the module names.
package flm.b4a.ultimatelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class UltimateListViewWrapper extends ViewWrapper<UltimateListViewWrapper.ULView> {
    /** The list view (for layouts: {@code <view class="flm.b4a.ultimatelistview.UltimateListViewWrapper$ULView">}). */
    public static class ULView extends ListView {
        UltimateListViewWrapper owner;

        public ULView(Context context) {
            super(context);
        }

        public ULView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (owner != null && isEnabled() && owner.touch(ev)) return true;
            return super.dispatchTouchEvent(ev);
        }

        int scrollOffset() {
            return computeVerticalScrollOffset();
        }
    }

    /** A row or cell panel; it knows the list position and the cell index it shows. */
    static class Cell extends BALayout {
        int position;
        byte index;

        Cell(Context context) {
            super(context);
        }
    }

    static class Layout {
        String name, creator, filler;
        int height, type, dividerWidth, dividerColor;
        int[] widths;
        boolean clickable;
    }

    static class Item {
        String layout, section = "";
        long id;

        Item(String layout, long id) {
            this.layout = layout;
            this.id = id;
        }
    }

    static class Section {
        String header, row, footer;
        Item headerItem, footerItem;
        final ArrayList<Item> items = new ArrayList<>();
    }

    private BA ba;
    private String eventName = "";
    private final LinkedHashMap<String, Layout> layouts = new LinkedHashMap<>();
    private final ArrayList<Item> plain = new ArrayList<>();
    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private ArrayList<Item> rows;
    private final HashSet<Item> selected = new HashSet<>();
    private int selectionMode, overscrollMaximum, scrollState;
    private boolean selectWithClick, atLeastOneSelection;
    private float lastY;
    private int pull;
    private final Adapter adapter = new Adapter();

    @Override
    protected ULView newView(Context context) {
        return new ULView(context);
    }

    public void Initialize(BA ba, byte unused1, int unused2, String unused3, String eventName) {
        Initialize(ba, eventName);
    }

    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        ULView lv = getObject();
        lv.owner = this;
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                event("_scrolled", getObject().scrollOffset(), first, visible,
                        scrollState == SCROLL_STATE_FLING, scrollState == SCROLL_STATE_TOUCH_SCROLL);
            }
        });
    }

    private Object event(String event, Object... params) {
        return ba == null ? null : ba.raiseEvent(getObject(), eventName + event, params);
    }

    private static Object call(BA ba, String sub, Object... params) {
        return sub.length() == 0 ? null : ba.raiseEvent(null, sub.toLowerCase(BA.cul), params);
    }

    // ---- layouts and items

    public void AddLayout(String name, String creator, String filler, int height, boolean clickable) {
        addLayout(name, creator, filler, height, new int[0], 0, 0, clickable);
    }

    public void AddRowLayout(String name, String creator, String filler, int height, byte cells, int[] widths,
                             int dividerWidth, int dividerColor, boolean clickable) {
        int[] w = new int[cells];
        System.arraycopy(widths, 0, w, 0, Math.min(cells, widths.length));
        addLayout(name, creator, filler, height, w, dividerWidth, dividerColor, clickable);
    }

    private void addLayout(String name, String creator, String filler, int height, int[] widths, int dividerWidth,
                           int dividerColor, boolean clickable) {
        Layout l = new Layout();
        l.name = name;
        l.creator = creator;
        l.filler = filler;
        l.height = height;
        l.widths = widths;
        l.dividerWidth = dividerWidth;
        l.dividerColor = dividerColor;
        l.clickable = clickable;
        Layout old = layouts.put(name, l);
        l.type = old != null ? old.type : layouts.size() - 1;
        getObject().setAdapter(adapter); // the number of row kinds is read when the adapter is set
    }

    public void AddItem(String layout, long id) {
        plain.add(new Item(layout, id));
        changed();
    }

    public void AddSection(String name, String headerLayout, String rowLayout, String footerLayout) {
        Section s = new Section();
        s.header = headerLayout;
        s.row = rowLayout;
        s.footer = footerLayout;
        sections.put(name, s);
        changed();
    }

    public void SetSectionHeader(long id, String section) {
        Section s = sections.get(section);
        s.headerItem = new Item(s.header, id);
        s.headerItem.section = section;
        changed();
    }

    public void SetSectionFooter(long id, String section) {
        Section s = sections.get(section);
        s.footerItem = new Item(s.footer, id);
        s.footerItem.section = section;
        changed();
    }

    public void AddItemToSection(long id, String section) {
        Section s = sections.get(section);
        Item item = new Item(s.row, id);
        item.section = section;
        s.items.add(item);
        changed();
    }

    public void RemoveSection(String section) {
        Section s = sections.remove(section);
        if (s != null) {
            selected.removeAll(s.items);
            changed();
        }
    }

    public void RemoveItemAt(int position) {
        Item item = rows().get(position);
        if (!plain.remove(item)) {
            Section s = sections.get(item.section);
            if (s.headerItem == item) s.headerItem = null;
            else if (s.footerItem == item) s.footerItem = null;
            else s.items.remove(item);
        }
        selected.remove(item);
        changed();
    }

    public void ClearContent(BA ba) {
        plain.clear();
        sections.clear();
        selected.clear();
        changed();
    }

    /** Fills the visible rows again. */
    public void RefreshContent() {
        adapter.notifyDataSetChanged();
    }

    private void changed() {
        rows = null;
        adapter.notifyDataSetChanged();
    }

    /** The items in list order: the plain items, then each section's header, items and footer. */
    private ArrayList<Item> rows() {
        if (rows == null) {
            rows = new ArrayList<>(plain);
            for (Section s : sections.values()) {
                if (s.headerItem != null) rows.add(s.headerItem);
                rows.addAll(s.items);
                if (s.footerItem != null) rows.add(s.footerItem);
            }
        }
        return rows;
    }

    public int NumberOfItems() {
        return rows().size();
    }

    public int GetPositionForID(long id, boolean unused) {
        ArrayList<Item> r = rows();
        for (int i = 0; i < r.size(); i++)
            if (r.get(i).id == id) return i;
        return -1;
    }

    public String GetItemSectionName(int position) {
        return rows().get(position).section;
    }

    public int NumberOfItemsInSection(String section) {
        Section s = sections.get(section);
        return s == null ? 0 : s.items.size();
    }

    public int GetFirstItemPositionOfSection(String section) {
        Section s = sections.get(section);
        return s == null || s.items.isEmpty() ? -1 : rows().indexOf(s.items.get(0));
    }

    /** The index of the item among the items of its section. */
    public int GetRelativeIndexForID(long id) {
        for (Section s : sections.values())
            for (int i = 0; i < s.items.size(); i++)
                if (s.items.get(i).id == id) return i;
        return -1;
    }

    // ---- position and selection

    public void JumpTo(int position, boolean smooth) {
        // The smooth flag is ignored in this stub, so the list always jumps at once through
        // setSelection; the library's JumpTo scrolls smoothly when that flag is True.
        if (rows().size() > 0) getObject().setSelection(Math.max(0, Math.min(position, rows().size() - 1)));
    }

    public void EnsureVisibility(int position) {
        ListView lv = getObject();
        if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) JumpTo(position, false);
    }

    public int GetFirstVisiblePosition() {
        return getObject().getFirstVisiblePosition();
    }

    /** 0 = no selection, 1 = one item at a time, 2 = several. */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void setSelectWithClick(boolean b) {
        selectWithClick = b;
    }

    public void setAtLeastOneSelection(boolean b) {
        atLeastOneSelection = b;
    }

    public boolean IsSelected(int position) {
        return position >= 0 && position < rows().size() && selected.contains(rows().get(position));
    }

    public void SetSelected(int position, boolean state) {
        if (position < 0 || position >= rows().size()) return;
        Item item = rows().get(position);
        if (state && selectionMode == 1)
            for (Item other : new ArrayList<>(selected))
                if (other != item) setState(other, false);
        setState(item, state);
        adapter.notifyDataSetChanged();
    }

    private void setState(Item item, boolean state) {
        if (state ? selected.add(item) : selected.remove(item))
            event("_itemselectedstatechanged", item.id, rows().indexOf(item), state);
    }

    // ---- look

    public void FastScroller(boolean enabled) {
        getObject().setFastScrollEnabled(enabled);
    }

    public void setDividerHeight(int height) {
        getObject().setDivider(new android.graphics.drawable.ColorDrawable(Color.LTGRAY));
        getObject().setDividerHeight(height);
    }

    public void SetPadding(int left, int top, int right, int bottom) {
        getObject().setPadding(left, top, right, bottom);
    }

    public void SetScrollbarStyle(int style) {
        getObject().setScrollBarStyle(style);
    }

    /** How far (pixels) the list can be pulled down past its top; 0 = no pull. */
    public void setOverscrollMaximum(int pixels) {
        overscrollMaximum = pixels;
    }

    // The callers' settings below belong to features that nothing here starts (styles, drag and drop,
    // animations, the image loader): they are accepted and have no effect.
    public void SetStyle(BA ba, byte style) {
    }

    public void setScrollingSpeedWhenDragged(int speed) {
    }

    public void setAnimationCleaner(boolean enabled) {
    }

    public void SetLoadImageCallbacks(String a, String b, String c, String d) {
    }

    // ---- touch: the Touch event (a True answer consumes it) and the pull past the top (Overscrolled)

    boolean touch(MotionEvent ev) {
        ListView lv = getObject();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && overscrollMaximum > 0) {
            boolean atTop = lv.getFirstVisiblePosition() == 0
                    && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop());
            float dy = ev.getY() - lastY;
            if (pull > 0 || (atTop && dy > 0)) {
                pull = Math.max(0, Math.min(overscrollMaximum, pull + Math.round(dy)));
                event("_overscrolled", 2, -pull);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        lastY = ev.getY();
        return Boolean.TRUE.equals(event("_touch", action, (int) ev.getX(), (int) ev.getY(), ev));
    }

    // ---- rows

    private void clicked(Cell cell, boolean longClick) {
        if (!getObject().isEnabled() || cell.position >= rows().size()) return;
        Item item = rows().get(cell.position);
        if (!longClick && selectWithClick && selectionMode > 0)
            SetSelected(cell.position, !IsSelected(cell.position) || atLeastOneSelection);
        PanelWrapper p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), cell);
        event(longClick ? "_celllongclick" : "_cellclick", item.id, cell.index, cell.position, p);
    }

    private Cell newCell(int width, int height, byte index, boolean clickable) {
        final Cell c = new Cell(getObject().getContext());
        c.index = index;
        c.setLayoutParams(new BALayout.LayoutParams(0, 0, width, height));
        if (clickable) {
            c.setOnClickListener(v -> clicked(c, false));
            c.setOnLongClickListener(v -> {
                clicked(c, true);
                return true;
            });
        }
        return c;
    }

    private static PanelWrapper panel(View v) {
        return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), v);
    }

    private class Adapter extends BaseAdapter {
        public int getCount() {
            return rows().size();
        }

        public Object getItem(int position) {
            return rows().get(position);
        }

        public long getItemId(int position) {
            return rows().get(position).id;
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, layouts.size());
        }

        @Override
        public int getItemViewType(int position) {
            return layouts.get(rows().get(position).layout).type;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = rows().get(position);
            Layout l = layouts.get(item.layout);
            Cell row = (Cell) convertView;
            if (row == null) row = create(l, parent);
            row.position = position;
            if (l.widths.length == 0) {
                if (l.filler.length() > 0) call(ba, l.filler, item.id, l.name, panel(row), position);
            } else {
                for (int i = 0; i < row.getChildCount(); i++) {
                    if (!(row.getChildAt(i) instanceof Cell)) continue;
                    Cell c = (Cell) row.getChildAt(i);
                    c.position = position;
                    call(ba, l.filler, item.id, l.name, panel(c), c.index, position);
                }
            }
            return row;
        }

        private Cell create(Layout l, ViewGroup parent) {
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (width <= 0) width = getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            Cell row = newCell(width, l.height, (byte) 0, l.clickable && l.widths.length == 0);
            row.setLayoutParams(new AbsListView.LayoutParams(width, l.height));
            if (l.widths.length == 0) {
                call(ba, l.creator, l.name, panel(row));
                return row;
            }
            for (int i = 0, x = 0; i < l.widths.length; i++) {
                boolean last = i == l.widths.length - 1;
                int w = l.widths[i] - (last ? 0 : l.dividerWidth);
                Cell c = newCell(w, l.height, (byte) i, l.clickable);
                ((BALayout.LayoutParams) c.getLayoutParams()).left = x;
                row.addView(c, c.getLayoutParams());
                call(ba, l.creator, l.name, panel(c), (byte) i);
                if (!last && l.dividerWidth > 0) {
                    View d = new View(row.getContext());
                    d.setBackgroundColor(l.dividerColor);
                    row.addView(d, new BALayout.LayoutParams(x + w, 0, l.dividerWidth, l.height));
                }
                x += l.widths[i];
            }
            return row;
        }
    }
}
