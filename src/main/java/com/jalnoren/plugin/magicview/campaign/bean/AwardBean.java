package com.jalnoren.plugin.magicview.campaign.bean;

import com.google.gson.annotations.SerializedName;

/** A campaign award from the server; campaignCode and localImgPath are set by the app. */
public class AwardBean {
    /**
     * SerializedName ties the field to its JSON key, so renaming the field keeps parsing working.
     */
    @SerializedName("award_id")
    public String awardId;
    @SerializedName("award_icon")
    public String awardIconUrl;
    /** The campaign's activity_id, sent back when the award is received. */
    public String campaignCode;
    /** The downloaded icon. */
    public String localImgPath;
}
