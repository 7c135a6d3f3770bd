/*
 * Fills comic list rows with a cover image, a title and a description. Rows are reused through a
 * holder kept in each view's tag, and only a new row is inflated and searched for its child views.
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
import com.aldevia.baobaofushi.model.ComicListItemInfo;

import java.util.List;

public class ComicListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ComicListItemInfo> mComicList;

    public ComicListAdapter(Context context, List<ComicListItemInfo> list) {
        super();
        this.mContext = context;
        this.mComicList = list;
    }

    @Override
    public int getCount() {
        return mComicList.size();
    }

    @Override
    public Object getItem(int position) {
        return mComicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComicListItemHolder holder = null;
        // convertView is null only when the list has no row to recycle for this position.
        if(convertView == null) {
            holder = new ComicListItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comic_list_item, null);

            holder.cover = (ImageView)convertView.findViewById(R.id.iv_comic_cover);
            holder.title = (TextView)convertView.findViewById(R.id.tv_comic_list_title);
            holder.desc = (TextView)convertView.findViewById(R.id.tv_comic_list_desc);
            convertView.setTag(holder);
        } else {
            holder = (ComicListItemHolder)convertView.getTag();
        }

        // -1 means no cover resource; clearing the drawable stops a recycled row from keeping the
        // last comic's cover.
        if (mComicList.get(position).mCoverResId != -1) {
            holder.cover.setImageResource(mComicList.get(position).mCoverResId);
        } else {
            holder.cover.setImageDrawable(null);
        }

        // A null title, or a null description in the next check, leaves that TextView's earlier
        // text untouched rather than clearing it.
        if (mComicList.get(position).mTitle != null) {
            holder.title.setText(mComicList.get(position).mTitle);
        }

        if (mComicList.get(position).mDesc != null) {
            holder.desc.setText(mComicList.get(position).mDesc);
        }

        return convertView;
    }

    /**
     * Caches the row's cover, title and description views.
     */
    public class ComicListItemHolder {
        public ImageView cover;
        public TextView title;
        public TextView desc;
    }
}
