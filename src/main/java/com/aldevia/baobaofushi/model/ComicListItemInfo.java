/*
 * Holds the cover resource id, title and description for one comic list entry.
 */
package com.aldevia.baobaofushi.model;

public class ComicListItemInfo {
    public int mCoverResId;
    public String mTitle;
    public String mDesc;

    public ComicListItemInfo(int coverResId, String title, String desc) {
        mCoverResId = coverResId;
        mTitle = title;
        mDesc = desc;
    }
}
