/*
 * Binds a list of chapter detail entries to rows that show a title, an optional mm:ss video length
 * and a thumbnail. getView reuses recycled rows through a holder stored in the view tag, then
 * reads two per-item values from Hawk storage keyed by the item's mUrl: the length under mUrl plus
 * "_VideoSecs", and a remote thumbnail address under mUrl itself. A thumbnail comes from a bundled
 * drawable resource, or, when the item has none, from the shared Universal Image Loader instance
 * using display options built once in the constructor. The list is held by reference, so later
 * changes to it show after notifyDataSetChanged.
 */
package com.aldevia.baobaofushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.hawk.Hawk;
import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.model.CharpterItemInfo;

import java.util.List;

public class CharpterDetailListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CharpterItemInfo> mCharpterList;
    /**
     * Shared by every thumbnail request this adapter makes, so it is built once rather than per
     * row.
     */
    private DisplayImageOptions options;

    public CharpterDetailListAdapter(Context context, List<CharpterItemInfo> list){
        super();
        this.mContext = context;
        this.mCharpterList = list;

        // Caches decoded images in memory and on disk, applies EXIF orientation, and decodes as
        // RGB_565, which uses two bytes per pixel instead of four for ARGB_8888 and has no alpha
        // channel.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
        // The position doubles as the id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CharpterListItemHolder holder = null;
        // Only a fresh row is inflated and searched for its child views; a recycled row brings its
        // holder back through the tag set below.
        if(convertView == null){
            holder = new CharpterListItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.charpter_detail_list_item, null);

            holder.title = (TextView)convertView.findViewById(R.id.tv_charpter_detail_list_title);
            holder.thumbnailLayout = (RelativeLayout)convertView.findViewById(R.id.layout_charpter_detail_list_img);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.iv_charpter_detail_list_thumb);
            holder.videoSecs = (TextView)convertView.findViewById(R.id.tv_charpter_detail_list_video_secs);

            convertView.setTag(holder);
        } else {
            holder = (CharpterListItemHolder)convertView.getTag();
        }
        // A null title leaves the TextView untouched, so a recycled row keeps whatever title it
        // showed last.
        if (mCharpterList.get(position).mTitle != null){
            holder.title.setText(mCharpterList.get(position).mTitle);
        }

        // Stored video length in seconds, keyed by the item's url
        int videoSecs = Hawk.get(mCharpterList.get(position).mUrl + "_VideoSecs", 0);
        // Zero covers both a missing entry (the default passed to Hawk) and a stored zero, and
        // both hide the label.
        if (videoSecs == 0){
            holder.videoSecs.setVisibility(View.GONE);

        } else {
            // Example: 125 seconds gives min 2 and sec 5, shown as "02:05"; %02d only pads to two
            // digits, so 6000 seconds shows as "100:00".
            int min = videoSecs / 60;
            int sec = videoSecs % 60;

            holder.videoSecs.setText(String.format("%02d", min) + ":" + String.format("%02d", sec));
            holder.videoSecs.setVisibility(View.VISIBLE);

        }
        // -1 marks an item with no bundled drawable.
        if (mCharpterList.get(position).mThumbnailResId != -1) {
            holder.thumbnail.setImageResource(mCharpterList.get(position).mThumbnailResId);
        } else {
            // Hawk returns null when nothing is stored under this key.
            String thumbUrl = Hawk.get(mCharpterList.get(position).mUrl);
            if (thumbUrl != null) {
                ImageLoader.getInstance().displayImage(thumbUrl, holder.thumbnail, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            } else {
                // Clears the image so a recycled row does not keep the previous item's thumbnail.
                holder.thumbnail.setImageDrawable(null);
            }
        }

        // The whole thumbnail block is shown only for video entries; every other type collapses
        // it.
        if (mCharpterList.get(position).mType == AppConstants.CHARPTER_TYPE_VIDEO) {
            holder.thumbnailLayout.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnailLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class CharpterListItemHolder {
        public RelativeLayout thumbnailLayout;
        public ImageView thumbnail;
        public TextView title;
        public TextView desc;
        public TextView videoSecs;
    }
}
