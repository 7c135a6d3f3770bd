/*
 * Stores three ints, mFrom, a chapter id and a chapter detail id, all set by the constructor.
 */
package com.aldevia.baobaofushi.model;

public class FaviCharpterInfo {
    public int mFrom;
    public int mCharpterId;
    public int mCharpterDetailId;

    public FaviCharpterInfo(int from, int charpterId, int detailId) {
        mFrom = from;
        mCharpterId = charpterId;
        mCharpterDetailId = detailId;
    }
}
