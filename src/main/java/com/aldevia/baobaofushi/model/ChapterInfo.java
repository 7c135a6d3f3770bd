/*
 * Groups a chapter's icon resource id, title and description with its list of ChapterDetailInfo
 * entries.
 */
package com.aldevia.baobaofushi.model;

import java.util.List;

public class ChapterInfo {
    public int mIconResId;
    public String mTitle;
    public String mDesc;
    public List<ChapterDetailInfo> mDetail;

    public ChapterInfo(int iconResId, String title, String desc, List<ChapterDetailInfo> detail) {
        mIconResId = iconResId;
        mTitle = title;
        mDesc = desc;
        // The list is stored by reference, so later changes the caller makes to it show through
        // mDetail.
        mDetail = detail;
    }
}
