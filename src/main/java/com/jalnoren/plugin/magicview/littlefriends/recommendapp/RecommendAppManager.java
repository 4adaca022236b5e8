/*
 * A single shared instance holds one RecommendBean made along with it. getCurrentRecommend always
 * returns that same object, so any change to its fields is seen by every caller.
 */
package com.jalnoren.plugin.magicview.littlefriends.recommendapp;

import com.jalnoren.bean.RecommendBean;

/** Holds the app the character's gift recommends. */
public class RecommendAppManager {
    private static final RecommendAppManager INSTANCE = new RecommendAppManager();

    private final RecommendBean currentRecommend = new RecommendBean();

    public static RecommendAppManager getInstance() {
        return INSTANCE;
    }

    public RecommendBean getCurrentRecommend() {
        return currentRecommend;
    }
}
