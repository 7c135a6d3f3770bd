/*
 * Holds a tab's title, icon resource id and mEnable flag, all set by the constructor.
 */
package com.aldevia.baobaofushi.model;

public class TabInfo {
    public boolean mEnable;
    public String mTitle;
    public int mIconResId;

    public TabInfo(boolean enable, String title, int iconResId) {
        mEnable = enable;
        mTitle = title;
        mIconResId = iconResId;
    }
}
