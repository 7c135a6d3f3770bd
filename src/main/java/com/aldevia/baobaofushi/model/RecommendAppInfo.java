/*
 * Holds an icon resource id, app name, package name string and description for one app entry.
 */
package com.aldevia.baobaofushi.model;

public class RecommendAppInfo {
    public int mAppIconResId;
    public String mAppName;
    public String mMarketPackageName;
    public String mDescription;

    /**
     * The packageName argument is stored in mMarketPackageName.
     */
    public RecommendAppInfo(int iconResId, String appName, String packageName, String description) {
        mAppIconResId = iconResId;
        mAppName = appName;
        mMarketPackageName = packageName;
        mDescription = description;
    }
}
