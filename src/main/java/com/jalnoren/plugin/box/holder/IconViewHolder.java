package com.jalnoren.plugin.box.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.plugin.box.R;
import com.jalnoren.utils.LayoutUtil;

/**
 * Desc: 扩展列表中item 的holder
 */
public class IconViewHolder extends RecyclerView.ViewHolder {


    /**
     * item 的根View
     */
    private View        rootView;
    /**
     * icon
     */
    private ImageView   iconView;
    /**
     * 未安装标签
     */
    private ImageView   uninstallIconView;
    /**
     * 未下载标签
     */
    private ImageView   undownloadIconView;

    /**
     * Builds the holder for one box item and sizes the icon for the screen orientation and the row
     * type; every numeric size here is handed unchanged to LayoutUtil.initNormalView.
     */
    public IconViewHolder(View view, int rowType, boolean isVertical) {
        super(view);
        this.rootView = view;
        this.iconView = view.findViewById(R.id.iv_icon);
        this.uninstallIconView = view.findViewById(R.id.iv_icon_uninstall);
        this.undownloadIconView = view.findViewById(R.id.iv_icon_undownload);
        float iconWidth;
        float iconHeight;
        float sideMargin;
        // Vertical screens get a 256 by 256 icon with a side margin of 32, and other screens get
        // 284 by 284 with 35; the same margin value goes on the left and on the right.
        if (isVertical) {
            iconHeight = iconWidth = 256;
            sideMargin = 32;
        } else {
            iconHeight = iconWidth = 284;
            sideMargin = 35;
        }
        float marginTop;
        // When rowType is 0 the top margin is 88 for vertical and 76 for other screens; any nonzero
        // row type reverses the pattern, giving 64 for vertical and 88 for other screens.
        if (rowType == 0) {
            marginTop = isVertical ? 88 : 76;
        } else {
            if (isVertical) {
                marginTop = 64;
            } else {
                marginTop = 88;
            }
        }
        // Only the main icon is resized; the uninstall and undownload badges keep the size set in
        // the layout.
        LayoutUtil.initNormalView(iconView, iconWidth, iconHeight, sideMargin, 0, sideMargin, marginTop);

    }


    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }


    public ImageView getUninstallIconView() {
        return uninstallIconView;
    }

    public void setUninstallIconView(ImageView uninstallIconView) {
        this.uninstallIconView = uninstallIconView;
    }

    public ImageView getUndownloadIconView() {
        return undownloadIconView;
    }

    public void setUndownloadIconView(ImageView undownloadIconView) {
        this.undownloadIconView = undownloadIconView;

    }
}
