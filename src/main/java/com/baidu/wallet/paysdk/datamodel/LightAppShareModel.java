/*
 * Immutable holder of a share's title, description, page URL and image URL, filled once by the
 * constructor.
 */
package com.baidu.wallet.paysdk.datamodel;

/**
 * What a light app shares.
 */
public class LightAppShareModel {
    public final String title;
    public final String desc;
    public final String url;
    public final String imageUrl;

    public LightAppShareModel(String title, String desc, String url, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
