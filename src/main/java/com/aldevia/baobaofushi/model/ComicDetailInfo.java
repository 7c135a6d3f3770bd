/*
 * Holds a comic's name, a URL prefix string and a page count, all public and set by the
 * constructor.
 */
package com.aldevia.baobaofushi.model;

public class ComicDetailInfo {
    public String mName;
    public String mUrlPrefix;
    public int mTotalPages;

    public ComicDetailInfo(String name, String urlPrefix, int totalPages) {
        mName = name;
        mUrlPrefix = urlPrefix;
        mTotalPages = totalPages;
    }
}
