/*
 * Supplies the chapter grid for a comic, one cell per entry showing only its mName. getView
 * inflates a cell only when none is recycled and keeps its single TextView in a holder on the
 * view's tag, so later binds skip the lookup.
 */
package com.aldevia.baobaofushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.model.ComicDetailInfo;

import java.util.List;

public class ComicDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<ComicDetailInfo> mComicCharpterList;

    public ComicDetailAdapter(Context context, List<ComicDetailInfo> list) {
        super();
        this.mContext = context;
        this.mComicCharpterList = list;
    }

    @Override
    public int getCount() {
        return mComicCharpterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mComicCharpterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CharpterListHolder holder = null;
        if (convertView == null) {
            holder = new CharpterListHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comic_charpter_grid_item ,null);
            holder.mTitle = (TextView)convertView.findViewById(R.id.btn_comic_charpter);
            convertView.setTag(holder);
        } else {
            holder = (CharpterListHolder)convertView.getTag();
        }
        // Set on every bind with no null check, so a reused cell always takes the current entry's
        // name.
        holder.mTitle.setText(mComicCharpterList.get(position).mName);
        return convertView;
    }

    /**
     * Holds the cell's only view, found once when the cell is inflated.
     */
    public class CharpterListHolder {
        public TextView mTitle;
    }
}
