/*
 * Keeps the favourites as a list of (FROM, chapter, item) triples. The list is loaded from Hawk
 * storage at start-up and written back whole after every add or delete, so its order is insertion
 * order, even across restarts.
 */
package com.aldevia.baobaofushi;

import android.app.Application;

import com.aldevia.baobaofushi.model.FaviCharpterInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {
    private static final String FAVI_LIST_KEY = "FAVI_LIST";

    public List<FaviCharpterInfo> mFaviList;

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mFaviList = Hawk.get(FAVI_LIST_KEY, new ArrayList<FaviCharpterInfo>());
    }

    /**
     * There is no duplicate check: adding the same triple twice stores two entries.
     */
    public void addToFaviList(int from, int charpterId, int detailId) {
        mFaviList.add(new FaviCharpterInfo(from, charpterId, detailId));
        Hawk.put(FAVI_LIST_KEY, mFaviList);
    }

    /**
     * Removes every entry that matches all three numbers, so duplicates go together. Using
     * iterator.remove avoids the ConcurrentModificationException that removing inside the loop
     * would cause.
     */
    public void deleteFromMyFaviList(int from, int charpterId, int detailId) {
        Iterator<FaviCharpterInfo> iterator = mFaviList.iterator();
        while (iterator.hasNext()) {
            FaviCharpterInfo info = iterator.next();
            if (info.mFrom == from && info.mCharpterId == charpterId && info.mCharpterDetailId == detailId) {
                iterator.remove();
            }
        }
        Hawk.put(FAVI_LIST_KEY, mFaviList);
    }
}
