/*
 * Holds one item: the constructor sets its icon, title, description, type, URL and thumbnail id.
 */
package com.aldevia.baobaofushi.model;

public class CharpterItemInfo {
    public int mIconResId;
    public String mTitle;
    public String mDesc;
    public int mType;
    public String mUrl;
    public int mThumbnailResId;
    public int mVideoSecs;
    public String mThumbUrl;

    /**
     * The constructor does not set mVideoSecs or mThumbUrl, so they stay 0 and null until assigned
     * directly.
     */
    public CharpterItemInfo(int iconResId, String title, String desc, int type, String url,
                            int thumbnailResId) {
        mIconResId = iconResId;
        mTitle = title;
        mDesc = desc;
        mType = type;
        mUrl = url;
        mThumbnailResId = thumbnailResId;
    }
}
