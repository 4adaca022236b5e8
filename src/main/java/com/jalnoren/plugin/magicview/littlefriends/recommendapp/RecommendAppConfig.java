package com.jalnoren.plugin.magicview.littlefriends.recommendapp;

/** Recommendation settings of the character view. */
public class RecommendAppConfig {
    /** true: the idle script only breathes, with no speech and no gift. */
    public static boolean skipRecommend = false;
}
