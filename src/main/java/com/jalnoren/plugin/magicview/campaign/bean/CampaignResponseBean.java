package com.jalnoren.plugin.magicview.campaign.bean;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.bean.CampaignBean;

import java.util.List;

/** The running campaigns. */
public class CampaignResponseBean extends BaseRespBean<List<CampaignBean>> {
}
