/*
 * Shows the favourite chapters list, where each entry stores only indices and the displayed text
 * is looked up in static chapter tables in AppConstants. mFrom picks one of three tab tables,
 * mCharpterId picks a chapter in it, and mCharpterDetailId picks an entry in that chapter's
 * mDetail list. Rows are recycled through a tag-stored holder.
 */
package com.aldevia.baobaofushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.model.ChapterInfo;
import com.aldevia.baobaofushi.model.FaviCharpterInfo;

import java.util.List;

public class FaviCharpterListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FaviCharpterInfo> mFaviCharpterList;

    public FaviCharpterListAdapter(Context context, List<FaviCharpterInfo> list) {
        super();

        this.mContext = context;
        this.mFaviCharpterList = list;
    }

    @Override
    public int getCount() {
        return mFaviCharpterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFaviCharpterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CharpterListItemHolder holder = null;
        ChapterInfo[] chapters = null;
        if (convertView == null) {
            holder = new CharpterListItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.favi_charpter_list_item, null);
            holder.title = (TextView)convertView.findViewById(R.id.tv_favi_charpter_list_title);
            holder.classify = (TextView)convertView.findViewById(R.id.tv_favi_charpter_list_class);

            convertView.setTag(holder);
        } else {
            holder = (CharpterListItemHolder)convertView.getTag();
        }

        // mFrom 0, 1 and 2 map to mChaptersTab1, mChaptersTab2 and mChaptersTab3.
        if (mFaviCharpterList.get(position).mFrom == 0) {
            chapters = AppConstants.mChaptersTab1;
        } else if (mFaviCharpterList.get(position).mFrom == 1) {
            chapters = AppConstants.mChaptersTab2;
        } else if (mFaviCharpterList.get(position).mFrom == 2) {
            chapters = AppConstants.mChaptersTab3;
        }

        // Example: mFrom 1, mCharpterId 3 and mCharpterDetailId 0 give the title of
        // mChaptersTab2[3].mDetail.get(0), and the category line built from
        // mChaptersTab2[3].mTitle.
        String title = chapters[mFaviCharpterList.get(position).mCharpterId].mDetail.get(mFaviCharpterList.get(position).mCharpterDetailId).mTitle;
        // The second line is a fixed category label prefix followed by the chapter's own title.
        String classify = "分类：" + chapters[mFaviCharpterList.get(position).mCharpterId].mTitle;

        holder.title.setText(title);
        holder.classify.setText(classify);

        return convertView;
    }

    /**
     * Keeps the title and category views found when the row was inflated.
     */
    private class CharpterListItemHolder {
        public TextView title;
        public TextView classify;
    }
}
