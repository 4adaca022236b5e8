/*
 * Builds a one-column picker wheel on a ListView. The adapter pads the items with offset blank
 * rows at each end, so adapter position p holds item p - offset, and putting position i at the top
 * puts item i in the middle row. When a scroll stops or a row is tapped, select moves that item to
 * the middle, rebinds the rows so only it gets the large selected style, and tells the listener.
 * Row height is itemHeight split among the visible rows, and dispatchDraw frames the middle row
 * with two lines.
 */
package com.jalnoren.plugin.account.widget.pickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnoren.plugin.account.widget.pickers.common.LineConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel on a ListView: offset blank rows above and below keep the selected item in the
 * middle row; when a scroll settles the nearest row snaps into the middle and is reported.
 */
public class WheelListView extends ListView {
    /**
     * The wheel's own list; setItems replaces it completely.
     */
    private final List<String> items = new ArrayList<>();
    private int textSize = 48;
    private int normalTextSize = 42;
    private int selectedTextColor = Color.BLACK;
    private int unSelectedTextColor = Color.GRAY;
    private LineConfig lineConfig = new LineConfig();
    /**
     * Number of blank rows above and below the items, so 2 * offset + 1 rows are visible; the
     * adapter, the dividers and the click mapping all read it live.
     */
    private int offset = 1;
    private int itemHeight;
    private boolean canLoop;
    private String endText = "";
    private float friction = 0.015f;
    private int selectedIndex;
    private OnWheelChangeListener onWheelChangeListener;
    private final Paint linePaint = new Paint();
    private final WheelAdapter adapter = new WheelAdapter();

    /** Called with the item in the middle row when the wheel settles. */
    public interface OnWheelChangeListener {
        void onItemSelected(int index, String item);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
        linePaint.setColor(0xffcccccc);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fully stopped scroll snaps, so a drag or fling in progress is left alone.
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on blank padding rows fall outside 0..size-1 and are ignored.
                int index = position - offset;
                if (index >= 0 && index < items.size()) {
                    select(index);
                }
            }
        });
    }

    /** Shows the items with the given one in the middle; returns the index selected (clamped). */
    public int setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        // Clamps into range: 10 items and index 12 give 9; an empty list gives min -1, which max
        // lifts to 0, so 0 is returned with no item behind it. The listener is not called here.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        adapter.notifyDataSetChanged();
        // setSelection puts adapter position selectedIndex at the top; with offset blank rows
        // above it, the middle row then holds item selectedIndex.
        setSelection(selectedIndex);
        return selectedIndex;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    /** The selected index. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Moves the given item to the middle and reports it, as a settled scroll does. */
    public void select(int index) {
        // items.get below needs 0 <= index < size, and the listener fires even when the index is
        // unchanged.
        selectedIndex = index;
        setSelection(index);
        // Rebinding the rows moves the selected size and colour to the new index.
        adapter.notifyDataSetChanged();
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onItemSelected(index, items.get(index));
        }
    }

    private void settle() {
        // Nothing to snap to without items or laid-out rows.
        if (items.isEmpty() || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        View top = getChildAt(0);
        // A top row more than half out of view counts as gone: with 100 px rows and a top child at
        // -60, the next position becomes the top and its item the middle.
        if (top.getTop() < -rowHeight() / 2) {
            first++;
        }
        // The top position equals the item index in the middle row; min keeps a wheel pushed into
        // the bottom padding on the last item.
        select(Math.min(first, items.size() - 1));
    }

    private int rowHeight() {
        // E.g. itemHeight 300 and offset 1 give three rows of 100 px; with no itemHeight each row
        // is twice the selected text size, 96 px by default.
        return itemHeight > 0 ? itemHeight / (offset * 2 + 1) : textSize * 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The two divider lines frame the middle row.
        int row = rowHeight();
        // Thickness under 1 px is raised to 1 so the lines stay visible.
        float thick = Math.max(1f, lineConfig.getThick());
        // Both bands lie inside the middle row, the top one growing down from its upper edge and
        // the bottom one up from its lower edge: row 100, offset 1, thick 1 give 100-101 and
        // 199-200.
        canvas.drawRect(0, row * offset, getWidth(), row * offset + thick, linePaint);
        canvas.drawRect(0, row * (offset + 1) - thick, getWidth(), row * (offset + 1), linePaint);
    }

    /** Blank rows, the items, blank rows. */
    private class WheelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // E.g. 5 items with offset 1 give 7 rows.
            return items.size() + offset * 2;
        }

        @Override
        public Object getItem(int position) {
            int index = position - offset;
            // Padding positions map outside the item range and return an empty string, which
            // getView shows blank and without the suffix.
            return index >= 0 && index < items.size() ? items.get(index) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            // Height is set on every bind, so a changed itemHeight or offset resizes rows as they
            // are rebound.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            view.setGravity(Gravity.CENTER);
            String item = (String) getItem(position);
            // The style is decided per row from selectedIndex, so it follows a new selection only
            // once rows are rebound.
            boolean selected = position - offset == selectedIndex;
            // The suffix ("年") follows real values only, not the "未设置" placeholder.
            boolean number = !item.isEmpty() && Character.isDigit(item.charAt(0));
            view.setText(number ? item + endText : item);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? textSize : normalTextSize);
            view.setTextColor(selected ? selectedTextColor : unSelectedTextColor);
            return view;
        }
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Sizes and colours are read when rows are bound, so they appear after the next refresh such
     * as setItems or select.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getNormalTextSize() {
        return normalTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getUnSelectedTextColor() {
        return unSelectedTextColor;
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
    }

    public LineConfig getLineConfig() {
        return lineConfig;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Height of the whole wheel in px, shared by its 2 * offset + 1 rows. */
    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /** Kept for the callers; the wheel stops at both ends. */
    public boolean getCanLoop() {
        return canLoop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public String getEndText() {
        return endText;
    }

    /** Suffix shown after each value, e.g. "年". */
    public void setEndText(String endText) {
        this.endText = endText;
        // Refreshes at once so the visible numeric rows pick up the new suffix.
        adapter.notifyDataSetChanged();
    }

    public float getFriction() {
        return friction;
    }

    @Override
    public void setFriction(float friction) {
        // ListView uses it for fling deceleration; the field only serves getFriction.
        super.setFriction(friction);
        this.friction = friction;
    }
}
