/*
 * Holds a chapter entry as public, mutable fields: title, article URL string, integer type and
 * thumbnail resource id.
 */
package com.aldevia.baobaofushi.model;

public class ChapterDetailInfo {
    public String mTitle;
    public String mArticalUrl;
    public int mType;
    public int mThumbnailResId;

    public ChapterDetailInfo(String title, String articalUrl, int type) {
        mTitle = title;
        mArticalUrl = articalUrl;
        mType = type;
        // With this constructor, mThumbnailResId is always -1 instead of a value the caller
        // supplies. The four-argument constructor takes it from the caller.
        mThumbnailResId = -1;
    }

    public ChapterDetailInfo(String title, String articalUrl, int type, int thumbnailResId) {
        mTitle = title;
        mArticalUrl = articalUrl;
        mType = type;
        mThumbnailResId = thumbnailResId;
    }
}
