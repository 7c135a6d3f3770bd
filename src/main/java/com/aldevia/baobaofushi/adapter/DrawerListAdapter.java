/*
 * Feeds the navigation drawer list, one row per menu entry with an icon drawable and a name. Rows
 * are recycled through a tag-stored holder, and item ids come from each entry's menuId rather than
 * its position.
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
import com.aldevia.baobaofushi.model.DrawerListItemInfo;

import java.util.List;

public class DrawerListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DrawerListItemInfo> mMenuList;

    public DrawerListAdapter(Context context, List<DrawerListItemInfo> list){
        super();
        this.mContext = context;
        this.mMenuList = list;
    }
    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ListView passes this value as the id argument to item click callbacks, so handlers can
        // switch on menuId wherever the entry sits in the list.
        return mMenuList.get(position).menuId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DrawerListItemHolder holder = null;
        if(convertView == null){
            holder = new DrawerListItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_item, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_drawer_list_item_icon);
            holder.menu = (TextView)convertView.findViewById(R.id.tv_drawer_list_item_menu);

            convertView.setTag(holder);
        } else {
            holder = (DrawerListItemHolder)convertView.getTag();
        }
        // A null icon, or a null name in the next check, keeps what the recycled row showed
        // before.
        if(mMenuList.get(position).icon != null) {
            holder.icon.setImageDrawable(mMenuList.get(position).icon);
        }
        if(mMenuList.get(position).name != null) {
            holder.menu.setText(mMenuList.get(position).name);
        }

        return convertView;
    }

    /**
     * Keeps the icon and label views found when the row was inflated.
     */
    private class DrawerListItemHolder {
        public ImageView icon;
        public TextView menu;
    }
}
