/*
 * An immutable menu entry that pairs an id with the title BdMenu shows; the nested listener
 * receives the tapped item, whose id can then be read.
 */
package com.baidu.wallet.base.widget;

/**
 * An item of BdMenu.
 */
public class BdMenuItem {
    private final int itemId;
    private final CharSequence title;

    /** Receives the tapped item. */
    public interface OnItemClickListener {
        void onClick(BdMenuItem item);
    }

    public BdMenuItem(int itemId, CharSequence title) {
        this.itemId = itemId;
        this.title = title;
    }

    public int getItemId() {
        return itemId;
    }

    public CharSequence getTitle() {
        return title;
    }
}
