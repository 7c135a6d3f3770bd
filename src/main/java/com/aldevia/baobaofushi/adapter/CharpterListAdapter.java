/*
 * Binds chapter entries to rows with an optional icon, a title and an optional description,
 * reusing recycled rows through a holder stored in the view tag. Each optional part is hidden with
 * GONE when absent, so it takes no space in the row.
 */
package com.aldevia.baobaofushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.model.CharpterItemInfo;

import java.util.List;

public class CharpterListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CharpterItemInfo> mCharpterList;

    public CharpterListAdapter(Context context, List<CharpterItemInfo> list){
        super();
        this.mContext = context;
        this.mCharpterList = list;
    }
    @Override
    public int getCount() {
        return mCharpterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCharpterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CharpterListItemHolder holder = null;
        // Inflation and view lookups happen only for a new row; a recycled row supplies its holder
        // from the tag.
        if(convertView == null){
            holder = new CharpterListItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.charpter_list_item, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.tv_charpter_list_img);
            holder.title = (TextView)convertView.findViewById(R.id.tv_charpter_list_title);
            holder.desc = (TextView)convertView.findViewById(R.id.tv_charpter_list_desc);

            convertView.setTag(holder);
        } else {
            holder = (CharpterListItemHolder)convertView.getTag();
        }
        // -1 means no icon; since visibility is set on both branches, a recycled row never keeps a
        // stale icon showing.
        if(mCharpterList.get(position).mIconResId != -1) {
            holder.icon.setImageResource(mCharpterList.get(position).mIconResId);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // A null title leaves the earlier text in place.
        if (mCharpterList.get(position).mTitle != null){
            holder.title.setText(mCharpterList.get(position).mTitle);
        }
        // Both null and an empty string hide the description; only non-empty text is shown.
        if ((mCharpterList.get(position).mDesc != null) && (mCharpterList.get(position).mDesc.length() > 0)) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(mCharpterList.get(position).mDesc);
        } else {
            holder.desc.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the three child views of one row.
     */
    private class CharpterListItemHolder {
        public ImageView icon;
        public TextView title;
        public TextView desc;

    }
}
