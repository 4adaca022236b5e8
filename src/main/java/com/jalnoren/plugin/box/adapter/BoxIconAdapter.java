package com.jalnoren.plugin.box.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.plugin.box.R;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.data.NewAppManager;
import com.jalnoren.plugin.box.holder.IconViewHolder;
import com.jalnoren.utils.ApkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One row (or the default page) of the box: an icon cell per app. The badge shows a downloaded but
 * not installed app (未安装) or one not downloaded (未下载).
 */
public class BoxIconAdapter extends RecyclerView.Adapter<IconViewHolder> {
    private final List<IconViewBean> icons;
    /** Row type (3, 2, 1), 0 on the default page. */
    private final int rowType;

    public BoxIconAdapter(List<IconViewBean> icons, int rowType) {
        this.icons = icons;
        this.rowType = rowType;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_box_item_icon, parent, false);
        // The orientation is read when a holder is made, not on each bind.
        return new IconViewHolder(view, rowType, App.get().isScreenVertical);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        IconViewBean icon = icons.get(position);
        holder.getIconView().setImageBitmap(decodeIcon(icon.getIconPath()));
        holder.getIconView().setContentDescription(icon.getAppName());
        // The badges use the channel's app key, not getAppKey directly.
        String appKey = NewAppManager.getAppKeyByChannel(icon);
        boolean installed = ApkUtil.isInstalled(appKey);
        boolean downloaded = ApkUtil.isDownloaded(appKey);
        // At most one badge shows: installed shows none, downloaded only 未安装, neither 未下载.
        holder.getUninstallIconView().setVisibility(downloaded && !installed ? View.VISIBLE : View.GONE);
        holder.getUndownloadIconView().setVisibility(!downloaded && !installed ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no icons.
        return icons == null ? 0 : icons.size();
    }

    /** The icon file, else (a bundled default's image name) the image in the own-ad assets. */
    private static Bitmap decodeIcon(String path) {
        // decodeFile gives null for a missing or unreadable file, so the asset path is tried next.
        Bitmap icon = BitmapFactory.decodeFile(path);
        if (icon != null) {
            return icon;
        }
        // The same path is used as the image name under the recommend assets; the stream is closed
        // either way.
        try (InputStream in = App.get().getAssets().open("res/img/xx/g/recommend/" + path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // null leaves the cell without an image.
            return null;
        }
    }
}
