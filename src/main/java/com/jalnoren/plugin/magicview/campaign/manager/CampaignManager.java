package com.jalnoren.plugin.magicview.campaign.manager;

import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.magicview.campaign.api.CampaignApi;
import com.jalnoren.plugin.magicview.campaign.bean.CampaignResponseBean;
import com.jalnoren.plugins.pao.AccountPao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The running campaigns by type ("2" = campaign award), loaded from the server. */
public class CampaignManager {
    /** The type of campaign whose list is asked for. */
    private static final String REQUEST_TYPE = "2";

    private static final CampaignManager INSTANCE = new CampaignManager();

    /**
     * One campaign per type; a later list entry of the same type replaces an earlier one.
     */
    private final Map<String, CampaignBean> campaigns = new HashMap<>();

    public static CampaignManager getInstance() {
        return INSTANCE;
    }

    /** The running campaign of the type, or null. */
    public CampaignBean getCampaign(String type) {
        // Also null before the first good answer.
        return campaigns.get(type);
    }

    /** Loads the campaign list for the user; onLoaded runs on the main thread once it is kept. */
    public void requestCampaigns(final Runnable onLoaded) {
        CampaignApi.getService().getCampaigns(CampaignApi.getActivityUrl(), REQUEST_TYPE, AccountPao.getAccount())
                .enqueue(new Callback<CampaignResponseBean>() {
                    @Override
                    public void onResponse(Call<CampaignResponseBean> call, Response<CampaignResponseBean> response) {
                        CampaignResponseBean body = response.body();
                        // No body or a status other than "1": the old campaigns stay and onLoaded
                        // does not run.
                        if (body == null || !"1".equals(body.getStatus())) {
                            return;
                        }
                        // Cleared only on a good answer, so the map then holds this list alone.
                        campaigns.clear();
                        List<CampaignBean> list = body.getData();
                        if (list != null) {
                            for (CampaignBean bean : list) {
                                campaigns.put(bean.getType(), bean);
                            }
                        }
                        // Runs even when the list is empty or missing.
                        onLoaded.run();
                    }

                    @Override
                    public void onFailure(Call<CampaignResponseBean> call, Throwable t) {
                    }
                });
    }
}
