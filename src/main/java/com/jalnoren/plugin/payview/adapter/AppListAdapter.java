/*
 * RecyclerView adapter that shows one row per AppInfoBean, with the app's icon, its name and a
 * TextProgressBar used as a download button. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindHolder. Each holder's bind asks DownloadManagerPao for the current download
 * info, paints the bar from it, and sets a click that starts the download. The holder's own
 * DownloadListener repaints the bar on start, progress, pause, completion and failure, so every
 * change to the button's look goes through updateDownloadState. The adapter keeps the caller's
 * list as given and has no method that changes it.
 */
package com.jalnoren.plugin.payview.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bean.AppInfoBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.plugin.payview.R;
import com.jalnoren.plugin.payview.widget.TextProgressBar;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.io.InputStream;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept by reference. bindHolder indexes straight into it, so any edit made elsewhere has to be
     * followed by the RecyclerView notify calls.
     */
    private List<AppInfoBean> appInfos;
    /**
     * Used to inflate rows. Through the inner holder class, it also reaches the PackageManager for
     * installed-app icons.
     */
    private Context context;

    public AppListAdapter(Context context, List<AppInfoBean> appInfos) {
        this.context = context;
        this.appInfos = appInfos;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    public AppViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Hot-fix hook: a loaded patch may take over this method
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect,
                false, "do(ViewGroup,int)", new Class[]{ViewGroup.class, int.class}, AppViewHolder.class);
        if (result.isSupported) {
            return (AppViewHolder) result.result;
        }
        // With a null root, the layout_* attributes on the row's root element are not turned into
        // LayoutParams.
        View rootView = View.inflate(context, R.layout.item_dl_apk, null);
        return new AppViewHolder(rootView);
    }

    public void bindHolder(@NonNull AppViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, "do(a$a,int)",
                new Class[]{AppViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The position must be below getItemCount(); otherwise List.get throws.
        viewHolder.bind(appInfos.get(position));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemCount()",
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list gives an empty RecyclerView instead of a crash.
        return appInfos != null ? appInfos.size() : 0;
    }

    /**
     * This is an inner, non-static class, so loadIcon can use the adapter's context.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AppInfoBean appInfo;
        public View                     rootView;
        public ImageView                iconView;
        public TextView                 nameView;
        public TextProgressBar          progressBar;

        AppViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            progressBar = itemView.findViewById(R.id.tpb_dl);
            // The LayoutUtil sizing runs once per holder, not on every bind, because the same
            // views are reused across items.
            LayoutUtil.adapterView4LL(iconView, 192.0F, 192.0F);
            LayoutUtil.adapterTextSize(nameView, 36);
            LayoutUtil.adapterView4LL(progressBar, 192.0F, 84.0F, 0.0F, 18.0F, 0.0F, 48.0F);
        }

        public void bind(AppInfoBean appInfo) {
            if (PatchProxy.proxy(new Object[]{appInfo}, this, changeQuickRedirect, false, "do(AppInfoBean)",
                    new Class[]{AppInfoBean.class}, void.class).isSupported) {
                return;
            }
            // The item is stored first. The click lambda reads this field when it fires, not when
            // bind runs, so a recycled holder downloads its latest item. updateDownloadState also
            // reads it in state 0.
            this.appInfo = appInfo;
            loadIcon(iconView, this.appInfo.getAssetsImage(), this.appInfo.getApplicationInfo());
            nameView.setText(this.appInfo.getName());
            // Shows the app's current download state; a tap downloads the apk and the download
            // listener shows each new state.
            updateDownloadState(DownloadManagerPao.getDlApkInfo(appInfo.getUrl(), appInfo.getPackageName()));
            // Whatever the bar shows, a tap makes the same startSimpleDownload call. The target
            // path comes from the package name, and this holder's listener receives the progress.
            progressBar.setOnClickListener(v -> DownloadManagerPao.startSimpleDownload(this.appInfo.getUrl(),
                    PathUtil.getApkPath(this.appInfo.getPackageName()), false, downloadListener));
        }

        /**
         * There is one listener per holder, made together with it. Every callback only repaints
         * the bar, and onFailed ignores the error code and message.
         */
        private final DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo info) {
                updateDownloadState(info);
            }

            @Override
            public void onDownloading(BaseDownloadInfo info) {
                updateDownloadState(info);
            }

            @Override
            public void onPause(BaseDownloadInfo info) {
                updateDownloadState(info);
            }

            @Override
            public void onCompleted(BaseDownloadInfo info) {
                updateDownloadState(info);
            }

            @Override
            public void onFailed(BaseDownloadInfo info, int errorCode, String errorMsg) {
                updateDownloadState(info);
            }
        };

        /**
         * Maps the state number to a background, a progress drawable and a label. downloadInfo
         * must be non-null, because its state is read at once. A state outside 0 to 5 falls to
         * default and leaves the bar as it was.
         */
        private void updateDownloadState(BaseDownloadInfo downloadInfo) {
            if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, "do(BaseDownloadInfo)",
                    new Class[]{BaseDownloadInfo.class}, void.class).isSupported) {
                return;
            }
            switch (downloadInfo.getDownloadState()) {
                case 0:
                    // State 0 splits on versionCode. A non-zero value gives the white "升级" look
                    // with no progress drawable; zero gives the blue "下载" style.
                    if (appInfo.getVersionCode() != 0) {
                        progressBar.setBackgroundResource(R.drawable.shape_pb_update);
                        progressBar.setProgressDrawable(null);
                        progressBar.setTextAndColor("升级", Color.WHITE);
                    } else {
                        progressBar.setBackgroundResource(R.drawable.shape_pb_bg_ing);
                        progressBar.setProgressDrawable(UIUtil.getDrawable(R.drawable.shape_pb_progress));
                        progressBar.setTextAndColor("下载", UIUtil.getColor(R.color.blue));
                    }
                    break;
                case 1:
                    progressBar.setBackgroundResource(R.drawable.shape_pb_bg_ing);
                    progressBar.setProgressDrawable(UIUtil.getDrawable(R.drawable.shape_pb_progress));
                    // For example, progress 42 sets the label to "42%" and calls setProgress(42).
                    progressBar.setTextAndColor(downloadInfo.getProgress() + "%", UIUtil.getColor(R.color.blue));
                    progressBar.setProgress(downloadInfo.getProgress());
                    break;
                case 2:
                    progressBar.setBackgroundResource(R.drawable.shape_pb_bg_ing);
                    progressBar.setProgressDrawable(UIUtil.getDrawable(R.drawable.shape_pb_progress));
                    progressBar.setTextAndColor("继续", UIUtil.getColor(R.color.blue));
                    break;
                case 3:
                    progressBar.setBackgroundResource(R.drawable.shape_pb_bg_ing);
                    progressBar.setProgressDrawable(UIUtil.getDrawable(R.drawable.shape_pb_progress));
                    progressBar.setTextAndColor("等待下载", UIUtil.getColor(R.color.blue));
                    break;
                // States 2 and 4 are painted the same way, with the blue "继续" label.
                case 4:
                    progressBar.setBackgroundResource(R.drawable.shape_pb_bg_ing);
                    progressBar.setProgressDrawable(UIUtil.getDrawable(R.drawable.shape_pb_progress));
                    progressBar.setTextAndColor("继续", UIUtil.getColor(R.color.blue));
                    break;
                case 5:
                    // Only this case and the non-zero-versionCode branch of state 0 remove the
                    // progress drawable and use white text.
                    progressBar.setBackgroundResource(R.drawable.shape_pb_install);
                    progressBar.setProgressDrawable(null);
                    progressBar.setTextAndColor("安装", Color.WHITE);
                    break;
                default:
                    break;
            }
        }

        private void loadIcon(ImageView iv, String imageAssetName, ApplicationInfo info) {
            if (PatchProxy.proxy(new Object[]{iv, imageAssetName, info}, this, changeQuickRedirect, false,
                    "do(ImageView,String,ApplicationInfo)",
                    new Class[]{ImageView.class, String.class, ApplicationInfo.class}, void.class).isSupported) {
                return;
            }
            InputStream is = null;
            // An installed app's ApplicationInfo wins over the asset name. The PackageManager icon
            // needs no stream.
            if (info != null) {
                iv.setImageDrawable(context.getPackageManager().getApplicationIcon(info));
            } else if (!TextUtils.isEmpty(imageAssetName)) {
                // In the asset fallback, a failure to open or decode is printed and leaves the
                // ImageView unchanged, while a null bitmap from decodeStream clears it. The
                // finally block closes the stream.
                try {
                    is = App.get().getAssets().open(imageAssetName);
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    iv.setImageBitmap(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IOUtil.close(is);
                }
            }
        }
    }
}
