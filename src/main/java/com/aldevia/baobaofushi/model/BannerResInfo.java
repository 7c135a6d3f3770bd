/*
 * Holds one image resource id for a banner entry, set by the constructor.
 */
package com.aldevia.baobaofushi.model;

public class BannerResInfo {
    public int mImgResId;

    public BannerResInfo(int imgResId) {
        mImgResId = imgResId;
    }
}
