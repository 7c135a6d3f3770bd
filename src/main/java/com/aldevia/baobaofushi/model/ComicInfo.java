/*
 * Pairs a comic's cover resource id, title and description with a list of ComicDetailInfo entries.
 */
package com.aldevia.baobaofushi.model;

import java.util.List;

public class ComicInfo {
    public int mCoverResId;
    public String mTitle;
    public String mDesc;
    public List<ComicDetailInfo> mDetailInfo;

    public ComicInfo(int coverResId, String title, String desc, List<ComicDetailInfo> detailInfos) {
        mCoverResId = coverResId;
        mTitle = title;
        mDesc = desc;
        // The list is kept by reference, not copied, and stays null if the caller passes null.
        mDetailInfo = detailInfos;
    }
}
