/*
 * Shows one native banner ad from the GDT NativeAD SDK inside a BaseBanner and reports each stage
 * to an IBannerCallback. The constructor creates the NativeAD with its listener, inflates the
 * layout hidden, and turns on repeat and reload-on-error in BaseBanner before calling startLogic.
 * Each loadAd asks the SDK for one ad. A result with entries binds the first one: the icon loads
 * through Glide, title and description are filled in, the view becomes visible and exposure is
 * reported. An empty result or an SDK error goes through loadAdFail. Clicks on app ads open a
 * confirmation through PluginGdt, while other ads report the click to the SDK.
 */
package com.jalnoren.plugin.gdt.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.gdt.R;
import com.jalnoren.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Describe:广点通原生banner类
 */

public class GdtBannerView extends BaseBanner{
    private String logTag = "腾讯原生banner";
    private View bannerView;
    private TextView titleView;
    private ImageView iconView;
    private TextView descView;
    private IBannerCallback callback;
    private AdConfigItemBean adConfig;
    private NativeAD nativeAd;

    public GdtBannerView(@NotNull Context context, String appId, String posId, AdConfigItemBean adConfig, IBannerCallback callback){
        super(context);
        this.adConfig = adConfig;
        this.callback = callback;
        // The ad object and the views are both set up before startLogic, so any load it starts
        // finds nativeAd and the text and icon views ready.
        initNativeAd(appId, posId);
        initViews();
        setRepeat(true);
        setReloadWhenError(true);
        startLogic();
    }

    @Override
    public void loadAd(){
        super.loadAd();
        if(callback != null){
            callback.onRequest(logTag);
        }
        if(nativeAd != null){
            // Requests a single ad. The result arrives in the listener created in initNativeAd.
            nativeAd.loadAD(1);
        }
    }

    @Override
    public void loadAdFail(String err){
        super.loadAdFail(err);
        if(callback != null){
            callback.onError(logTag, err);
        }
    }

    private void initNativeAd(String appId, String posId){
        nativeAd = new NativeAD(App.get(), appId, posId, new NativeAD.NativeAdListener(){
            @Override
            public void onADLoaded(List<NativeADDataRef> list){
                LogUtil.e(logTag, "onADLoaded:" + (list == null ? 0 : list.size()));
                // A null or empty list counts as failure with the message "NoAd". On success
                // BaseBanner is told first, then only the first entry is bound.
                if(list != null && list.size() > 0){
                    loadAdSuccess();
                    bindAdData(list.get(0));
                }else{
                    loadAdFail("NoAd");
                }
            }

            @Override
            public void onNoAD(AdError adError){
                LogUtil.e(logTag, "onNoAD:" + adError.getErrorMsg());
                loadAdFail(adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef){
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError){
                LogUtil.e(logTag, "onADError:" + adError.getErrorMsg());
                loadAdFail(adError.getErrorMsg());
            }
        });
        // NOConfirm is passed to the SDK. App ads get their confirmation from this banner's click
        // handler via PluginGdt.showConfirm instead.
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
    }

    private void initViews(){
        // Inflating with this as root attaches the layout to the banner. It stays INVISIBLE until
        // an ad is bound.
        bannerView = View.inflate(App.get(), R.layout.gdt_layout_gdt_banner, this);
        iconView = bannerView.findViewById(R.id.iv_icon);
        titleView = bannerView.findViewById(R.id.tv_title);
        descView = bannerView.findViewById(R.id.tv_des);
        setVisibility(View.INVISIBLE);
    }

    private void bindAdData(final NativeADDataRef adData){
        Glide.with(App.get())
                .load(adData.getIconUrl())
                .asBitmap()
                .listener(new RequestListener(){
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource){
                        return onLoadFailed(e, (String)model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource){
                        // Returning true after setting the bitmap tells Glide the resource was
                        // handled, so the into target does not set it again. The failure path
                        // returns false, which leaves Glide's default error handling.
                        return showIcon((Bitmap)resource, (String)model, target, isFromMemoryCache, isFirstResource);
                    }

                    public boolean showIcon(Bitmap resource, String model,
                                            Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource){
                        iconView.setImageBitmap(resource);
                        return true;
                    }

                    public boolean onLoadFailed(Exception e, String model,
                                                Target<Bitmap> target, boolean isFirstResource){
                        return false;
                    }
                })
                .into(iconView);

        titleView.setText(adData.getTitle());
        descView.setText(adData.getDesc());
        bannerView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view){
                callback.onClick("腾讯原生banner");
                // App ads go to PluginGdt.showConfirm with 1 and this banner's adConfig. Other ads
                // report the click to the SDK, then notify onLeaveApp.
                if(adData.isAPP()){
                    PluginGdt.showConfirm(adData, 1, adConfig);
                }else{
                    adData.onClicked(view);
                    callback.onLeaveApp("腾讯原生banner");
                }
            }
        });
        // The view is made visible before exposure is reported, and onCreate fires once for each
        // bound ad.
        setVisibility(View.VISIBLE);
        adData.onExposured(bannerView);
        callback.onCreate("腾讯原生banner");
    }
}
