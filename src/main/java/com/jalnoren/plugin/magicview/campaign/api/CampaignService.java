/*
 * Declares the form-encoded POST calls for listing campaigns, fetching a campaign's awards and
 * claiming one award; each takes its full URL at call time through @Url, so callers choose the
 * endpoint per request.
 */
package com.jalnoren.plugin.magicview.campaign.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.magicview.campaign.bean.AwardBean;
import com.jalnoren.plugin.magicview.campaign.bean.CampaignResponseBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CampaignService {

    @FormUrlEncoded
    @POST
    Call<CampaignResponseBean> getCampaigns(@Url String url, @Field("type") String type, @Field
            ("user") String user);

    /**
     * activityId carries the campaign code, which is how CampaignAwardManager sends it.
     */
    @FormUrlEncoded
    @POST
    Call<BaseRespBean<List<AwardBean>>> fetchAwards(@Url String url, @Field("activity_id") String activityId);

    @FormUrlEncoded
    @POST
    Call<BaseRespBean> receiveAward(@Url String url, @Field("activity_id") String activityId, @Field
            ("award_id") String awardId);

}
