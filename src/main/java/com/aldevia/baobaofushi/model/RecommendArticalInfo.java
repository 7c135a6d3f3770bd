/*
 * Holds an article entry: image resource id, type, title and author strings, and three ints, mTab,
 * mCharpterId and mCharpterDetailId.
 */
package com.aldevia.baobaofushi.model;

public class RecommendArticalInfo {
    public int mImgResId;
    public String mType;
    public String mTitle;
    public String mAuth;
    public int mTab;
    public int mCharpterId;
    public int mCharpterDetailId;

    /**
     * Each argument goes to its field in order. Here type is a String, unlike the int mType of the
     * chapter classes.
     */
    public RecommendArticalInfo(int imgResId, String type, String title, String auth, int tab,
                                int charpterId, int charpterDetailId) {
        mImgResId = imgResId;
        mType = type;
        mTitle = title;
        mAuth = auth;
        mTab = tab;
        mCharpterId = charpterId;
        mCharpterDetailId = charpterDetailId;
    }
}
