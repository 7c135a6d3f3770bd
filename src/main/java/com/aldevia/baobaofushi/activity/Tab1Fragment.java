/*
 * Builds the first tab's screen: a one-row grid of chapters from AppConstants.mChaptersTab1, an
 * image carousel, a recommended-article card and a list of the selected chapter's detail items.
 * Tapping a detail row or the card opens a web, PDF or video activity, chosen by the item's type.
 * For video items with no bundled thumbnail, the code reads a cached thumbnail URL and duration
 * from Hawk, keyed by the item's url. When either value is missing, it starts
 * AsyncGetThumbnailUrl, which fetches JSON over HTTP, stores both values in Hawk and asks the list
 * adapter to redraw through updateData. When AppConstants.ENABLE_AD is set, loadAd adds a banner
 * ad with a close button and schedules an interstitial through mHandler; onDestroyView clears
 * pending messages and destroys both ads.
 */
package com.aldevia.baobaofushi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.adapter.CharpterDetailListAdapter;
import com.aldevia.baobaofushi.model.BannerResInfo;
import com.aldevia.baobaofushi.model.ChapterDetailInfo;
import com.aldevia.baobaofushi.model.CharpterItemInfo;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab1Fragment extends Fragment {
    private View mRootView;
    /**
     * Carries one video's thumbnail URL and whole-second duration from the background fetch to
     * onPostExecute.
     */
    public class VideoElementInfo {
        public String mThumbUrl;
        public int mSeconds;

        public VideoElementInfo(String thumbUrl, int seconds) {
            mThumbUrl = thumbUrl;
            mSeconds = seconds;
        }
    }

    /**
     * Fetches one video's metadata off the main thread, then on the main thread caches it in Hawk
     * under the video id and redraws the detail list.
     */
    public class AsyncGetThumbnailUrl extends AsyncTask<Void, Void, VideoElementInfo> {

        private String mVideoId;
        private int mPosition;

        public AsyncGetThumbnailUrl(String videoId, int position) {
            mVideoId = videoId;
            mPosition = position;
        }

        @Override
        protected VideoElementInfo doInBackground(Void... params) {
            String thumbnail = null;
            int seconds = 0;

            HttpURLConnection urlConnection = null;
            try {
                // The video id here is whatever the caller passed, which in this class is always a
                // detail item's mUrl.
                URL url = new URL(AppConstants.YOUKU_VIDEO_SHOW_URL + "?video_id=" + mVideoId + "&client_id=" + "YOUR_YOUKU_CLIENT_ID");
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                String response = readInStream(in);

                if (response.length() > 0) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        thumbnail = jsonObject.getString("thumbnail");
                        // The duration arrives as a decimal string and is rounded to the nearest
                        // second; for example "125.6" becomes 126 and "0.4" becomes 0, which
                        // counts as not cached.
                        seconds = Math.round(Float.valueOf(jsonObject.getString("duration")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                urlConnection.disconnect();
            }

            return new VideoElementInfo(thumbnail, seconds);
        }

        @Override
        protected void onPostExecute(VideoElementInfo info) {
            if (info != null) {
                // Two Hawk keys are written per video: the id itself holds the thumbnail URL and
                // id + "_VideoSecs" holds the duration. These match the keys read back in
                // onCreateView and getDetailCharpterList.
                Hawk.put(mVideoId, info.mThumbUrl);
                Hawk.put(mVideoId + "_VideoSecs", info.mSeconds);
                updateData();
            }
        }

        private String readInStream(InputStream inStream) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty stream yields "".
            Scanner s = new Scanner(inStream).useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }

    }

    /**
     * Does nothing until onCreateView has created the adapter. It is called after a grid click and
     * after each finished fetch.
     */
    public void updateData() {
        if (mCharpterDetailListAdapter != null)
            mCharpterDetailListAdapter.notifyDataSetChanged();
    }

    /**
     * Message codes understood by mHandler: 1 asks the interstitial to load, 2 reruns loadAd.
     */
    private final int MSG_ID_SHOW_CHAPIN = 1;
    private final int MSG_ID_RELOAD_AD = 2;
    private RelativeLayout mLayoutBannerContainer;

    private BannerView mBannerAd;
    private InterstitialAD mInterAd;

    private ImageView adCloseButton;

    private Banner mBanner;

    private GridView mGridView;
    private ListView mCharpterListView;

    private List<CharpterItemInfo> mCharpterList = new ArrayList<>();
    private CharpterGridAdapter mCharpterGridAdapter;

    private LinearLayout mLayoutRecommendArtical;
    private ImageView mRecommendArticalPic;
    private TextView mRecommendArticalType;
    private TextView mRecommendArticalTitle;
    private TextView mRecommendArticalAuth;

    private int mSelectedCharpter = 0;
    private List<CharpterItemInfo> mCharpterDetailList = new ArrayList<>();
    private CharpterDetailListAdapter mCharpterDetailListAdapter;

    /**
     * The handler is built during field initialisation, so it posts to the thread that creates the
     * fragment. Returning false lets a message fall through to Handler.handleMessage, which does
     * nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_SHOW_CHAPIN:
                    if (AppConstants.ENABLE_AD && mInterAd != null) {
                        mInterAd.loadAD();
                    }
                    break;
                case MSG_ID_RELOAD_AD:
                    loadAd();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_tab1, container, false);

        mLayoutBannerContainer = (RelativeLayout) mRootView.findViewById(R.id.layout_banner_container);

        mBanner = (Banner) mRootView.findViewById(R.id.fragment_tab1_banner);
        mGridView = (GridView) mRootView.findViewById(R.id.gv_gridview);
        mCharpterListView = (ListView) mRootView.findViewById(R.id.lv_charpter_list);

        mLayoutRecommendArtical = (LinearLayout) mRootView.findViewById(R.id.layout_fragment_tab1_recommend_artical);
        mRecommendArticalPic = (ImageView) mRootView.findViewById(R.id.iv_fragment_tab1_recommend_artical_pic);
        mRecommendArticalType = (TextView) mRootView.findViewById(R.id.fragment_tab1_recommend_artical_type);
        mRecommendArticalTitle = (TextView) mRootView.findViewById(R.id.fragment_tab1_recommend_artical_title);
        mRecommendArticalAuth = (TextView) mRootView.findViewById(R.id.fragment_tab1_recommend_artical_auth);
        // The recommended card is filled from the static AppConstants.mRecommendArtical, so it
        // shows the same article whichever chapter is selected.
        mRecommendArticalPic.setImageResource(AppConstants.mRecommendArtical.mImgResId);
        mRecommendArticalType.setText(AppConstants.mRecommendArtical.mType);
        mRecommendArticalTitle.setText(AppConstants.mRecommendArtical.mTitle);
        mRecommendArticalAuth.setText(AppConstants.mRecommendArtical.mAuth);
        mLayoutRecommendArtical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ChapterDetailInfo> detail = null;
                // mTab values 0, 1 and 2 select mChaptersTab1, 2 and 3; any other value leaves
                // detail null, and the click then does nothing.
                if (AppConstants.mRecommendArtical.mTab == 0) {
                    detail = AppConstants.mChaptersTab1[AppConstants.mRecommendArtical.mCharpterId].mDetail;
                } else if (AppConstants.mRecommendArtical.mTab == 1) {
                    detail = AppConstants.mChaptersTab2[AppConstants.mRecommendArtical.mCharpterId].mDetail;
                } else if (AppConstants.mRecommendArtical.mTab == 2) {
                    detail = AppConstants.mChaptersTab3[AppConstants.mRecommendArtical.mCharpterId].mDetail;
                }

                if (detail != null) {
                    Intent intent = null;
                    // The target activity depends on the detail's mType; an unrecognised type
                    // leaves intent null and nothing starts.
                    if (detail.get(AppConstants.mRecommendArtical.mCharpterDetailId).mType == AppConstants.CHARPTER_TYPE_HTML) {
                        intent = new Intent(getActivity(), CharpterWebViewActivity.class);
                    } else if (detail.get(AppConstants.mRecommendArtical.mCharpterDetailId).mType == AppConstants.CHARPTER_TYPE_PDF) {
                        intent = new Intent(getActivity(), CharpterPdfViewActivity.class);
                    } else if (detail.get(AppConstants.mRecommendArtical.mCharpterDetailId).mType == AppConstants.CHARPTER_TYPE_VIDEO) {
                        intent = new Intent(getActivity(), VideoViewActivity.class);
                    }

                    if (intent != null) {
                        // These extras let the target activity find the item again. FROM is the
                        // tab index, and CHARPTER_ID and CHARPTER_DETAIL_ID index that tab's
                        // chapter array and detail list.
                        intent.putExtra("FROM", AppConstants.mRecommendArtical.mTab);
                        intent.putExtra("CHARPTER_ID", AppConstants.mRecommendArtical.mCharpterId);
                        intent.putExtra("CHARPTER_DETAIL_ID", AppConstants.mRecommendArtical.mCharpterDetailId);
                        intent.putExtra("SHOW_ADD_FAVI", true);
                        startActivity(intent);
                    }
                }
            }
        });

        // This must run before the grid sizing below, which reads mCharpterList.size().
        getCharpterList();

        mCharpterGridAdapter = new CharpterGridAdapter(getActivity(), mCharpterList);
        mGridView.setAdapter(mCharpterGridAdapter);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Sizes are converted from dp to pixels: 82 dp per chapter for the grid width against an
        // 80 dp column. For example, 6 chapters at density 2.0 give a 984 px grid with 160 px
        // columns.
        int allWidth = (int) (82 * mCharpterList.size() * density);
        int itemWidth = (int) (80 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mGridView.setLayoutParams(params); // 2.设置GridView的大小
        mGridView.setColumnWidth(itemWidth); // 3.设置Grid列项宽
        mGridView.setHorizontalSpacing(3); // 4.设置Grid项默认的间距
        mGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per chapter keeps every chapter in a single row.
        mGridView.setNumColumns(mCharpterList.size());
        mGridView.setOnItemClickListener(mOnCharpterListItemClickListener);

        List<Object> list = new ArrayList<>();
        // Carousel images are local drawables turned into android.resource URIs, so the loader
        // below can show them with setImageURI.
        for (BannerResInfo info : AppConstants.mBanners) {
            list.add(resourceIdToUri(getContext(), info.mImgResId));
        }
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageURI((Uri) path);
            }
        });

        mBanner.setImages(list);
        mBanner.start();

        // Passing true fills the list without the video-metadata pass; the loop below does that
        // pass once the adapter exists.
        getDetailCharpterList(true, mSelectedCharpter);

        mCharpterDetailListAdapter = new CharpterDetailListAdapter(getActivity(), mCharpterDetailList);
        mCharpterListView.setAdapter(mCharpterDetailListAdapter);
        mCharpterListView.setOnItemClickListener(mOnCharpterDetailListItemClickListener);

        for (int i = 0; i < mCharpterDetailList.size(); i++) {
            // Only video items with mThumbnailResId -1, meaning no bundled thumbnail, need remote
            // metadata.
            if (mCharpterDetailList.get(i).mType == AppConstants.CHARPTER_TYPE_VIDEO && mCharpterDetailList.get(i).mThumbnailResId == -1) {
                String thumbUrl = Hawk.get(mCharpterDetailList.get(i).mUrl);
                int secs = 0;
                if (Hawk.contains(mCharpterDetailList.get(i).mUrl + "_VideoSecs"))
                    secs = Hawk.get(mCharpterDetailList.get(i).mUrl + "_VideoSecs");
                // A cache hit needs both a thumbnail URL and a non-zero duration. Otherwise a
                // fetch starts; on a hit, the cached values are copied onto the item before the
                // list draws.
                if (thumbUrl == null || secs == 0)
                    new AsyncGetThumbnailUrl(mCharpterDetailList.get(i).mUrl, i).execute();
                else {
                    mCharpterDetailList.get(i).mThumbUrl = thumbUrl;
                    mCharpterDetailList.get(i).mVideoSecs = secs;
                }
            }
        }

        loadAd();

        return mRootView;
    }

    private Uri resourceIdToUri(Context context, int resourceId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
    }

    /**
     * Refills the same list object that CharpterGridAdapter holds, so clearing and adding, rather
     * than reassigning, keeps the adapter in step.
     */
    private void getCharpterList() {
        mCharpterList.clear();
        for (int i = 0; i < AppConstants.mChaptersTab1.length; ++i) {
            mCharpterList.add(new CharpterItemInfo(AppConstants.mChaptersTab1[i].mIconResId, AppConstants.mChaptersTab1[i].mTitle, AppConstants.mChaptersTab1[i].mDesc, 0, null, -1));
        }
    }

    /**
     * Rebuilds mCharpterDetailList in place for the same reason: the detail adapter keeps a
     * reference to this list. charpterId must be a valid index into mChaptersTab1. With local set
     * to true, only the list is rebuilt and the Hawk cache pass is skipped.
     */
    private void getDetailCharpterList(boolean local, int charpterId) {
        List<ChapterDetailInfo> details = AppConstants.mChaptersTab1[charpterId].mDetail;

        mCharpterDetailList.clear();
        for (int j = 0; j < details.size(); ++j) {
            mCharpterDetailList.add(new CharpterItemInfo(-1, details.get(j).mTitle, "", details.get(j).mType, details.get(j).mArticalUrl, details.get(j).mThumbnailResId));
        }

        // Grid clicks pass local as false, so switching chapters runs the same cache-or-fetch step
        // that onCreateView runs at start-up.
        if (!local) {
            for (int i = 0; i < mCharpterDetailList.size(); i++) {
                if (mCharpterDetailList.get(i).mType == AppConstants.CHARPTER_TYPE_VIDEO && mCharpterDetailList.get(i).mThumbnailResId == -1) {
                    String thumbUrl = Hawk.get(mCharpterDetailList.get(i).mUrl);
                    int secs = 0;
                    if (Hawk.contains(mCharpterDetailList.get(i).mUrl + "_VideoSecs"))
                        secs = Hawk.get(mCharpterDetailList.get(i).mUrl + "_VideoSecs");
                    if (thumbUrl == null || secs == 0)
                        new AsyncGetThumbnailUrl(mCharpterDetailList.get(i).mUrl, i).execute();
                    else {
                        mCharpterDetailList.get(i).mThumbUrl = thumbUrl;
                        mCharpterDetailList.get(i).mVideoSecs = secs;
                    }
                }
            }
        }
    }

    /**
     * Each call creates a new banner and interstitial and adds two child views to
     * mLayoutBannerContainer.
     */
    public void loadAd() {
        if (AppConstants.ENABLE_AD) {
            mBannerAd = new BannerView(getActivity(), ADSize.BANNER, AppConstants.GDT_APP_ID, AppConstants.GDT_BANNER_ID);

            mBannerAd.setADListener(new AbstractBannerADListener() {
                @Override
                public void onADReceiv() {
                    // The container and the close button become visible only once an ad is
                    // received or shown, so an empty slot stays in its layout state.
                    mLayoutBannerContainer.setVisibility(View.VISIBLE);
                    if (adCloseButton != null)
                        adCloseButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNoAD(AdError error) {
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    mLayoutBannerContainer.setVisibility(View.VISIBLE);
                    if (adCloseButton != null)
                        adCloseButton.setVisibility(View.VISIBLE);
                }
            });
            mBannerAd.loadAD();
            // The banner goes in at index 0 and the close button at index 1, so the button is
            // drawn on top of the ad.
            mLayoutBannerContainer.addView(mBannerAd, 0);

            adCloseButton = new ImageView(getActivity());
            adCloseButton.setClickable(true);
            adCloseButton.setBackgroundResource(R.drawable.btn_ad_close_style);
            RelativeLayout.LayoutParams adCloseLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adCloseLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adCloseLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The margins are raw pixels, not dp.
            adCloseLp.rightMargin = 20;
            adCloseLp.topMargin = 20;
            adCloseButton.setVisibility(View.GONE);
            adCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only hides the container; the banner object lives until
                    // onDestroyView destroys it.
                    mLayoutBannerContainer.setVisibility(View.GONE);
                }
            });
            mLayoutBannerContainer.addView(adCloseButton, 1, adCloseLp);

            mInterAd = new InterstitialAD(getActivity(), AppConstants.GDT_APP_ID, AppConstants.GDT_CHAPIN_ID);
            mInterAd.setADListener(new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // The interstitial is shown as soon as it loads, so the delay before it
                    // appears comes from the scheduled message.
                    mInterAd.show();
                }

                @Override
                public void onNoAD(AdError error) {
                    // On failure, loading is retried after a random delay. The cast truncates 5 +
                    // random*5 to a whole number from 5 to 9 before multiplying; for example,
                    // random 0.73 gives 8, so 8000 ms.
                    mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CHAPIN, (int) (5 + Math.random() * 5) * 1000);
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                }
            });

            // show the interstitial after a random 5-10 second delay
            int delaySeconds = (int) (Math.random() * 5 + 5);
            // The cast truncates to whole seconds, so the delay is 5 to 9 seconds; for example,
            // random 0.99 gives 9, so 9000 ms.
            mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CHAPIN, delaySeconds * 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView loads the ads again, so the old ones and the pending message go with the view
        mHandler.removeCallbacksAndMessages(null);
        // The ad objects exist only if loadAd ran with ads enabled, hence the null checks.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mInterAd != null) {
            mInterAd.destroy();
        }
    }

    private AdapterView.OnItemClickListener mOnCharpterListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                long id) {
            // The selection is stored first because the detail click listener reads
            // mSelectedCharpter to index mChaptersTab1.
            mSelectedCharpter = pos;
            getDetailCharpterList(false, pos);
            updateData();
        }
    };

    private AdapterView.OnItemClickListener mOnCharpterDetailListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                long id) {
            Intent intent = null;
            List<ChapterDetailInfo> detail = AppConstants.mChaptersTab1[mSelectedCharpter].mDetail;
            // The row id is used as the index into the chapter's detail list, so it depends on the
            // list adapter's ids matching positions in that list.
            if ((detail.get((int) id)).mType == AppConstants.CHARPTER_TYPE_HTML) {
                intent = new Intent(getActivity(), CharpterWebViewActivity.class);
            } else if ((detail.get((int) id)).mType == AppConstants.CHARPTER_TYPE_PDF) {
                intent = new Intent(getActivity(), CharpterPdfViewActivity.class);
            } else if ((detail.get((int) id)).mType == AppConstants.CHARPTER_TYPE_VIDEO) {
                intent = new Intent(getActivity(), VideoViewActivity.class);
            }
            if (intent != null) {
                // FROM 0 marks the first tab, matching the mTab value 0 handled by the recommended
                // card.
                intent.putExtra("FROM", 0);
                intent.putExtra("CHARPTER_ID", mSelectedCharpter);
                intent.putExtra("CHARPTER_DETAIL_ID", (int) id);
                intent.putExtra("SHOW_ADD_FAVI", true);
                startActivity(intent);
            }
        }
    };

    /**
     * 适配器
     */
    private class CharpterGridAdapter extends BaseAdapter {
        private Context mContext;
        private List<CharpterItemInfo> mCharpterList;

        /**
         * The adapter holds the fragment's own list by reference, so refills done by
         * getCharpterList show on the next notify.
         */
        public CharpterGridAdapter(Context mContext, List<CharpterItemInfo> appList) {
            this.mContext = mContext;
            mCharpterList = appList;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.charpter_grid_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mIcon = (ImageView) convertView
                        .findViewById(R.id.iv_charpter_grid_item_icon);
                viewHolder.mTitle = (TextView) convertView
                        .findViewById(R.id.tv_charpter_grid_item_title);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // When an icon id is given, it is set as the image. With -1, one of five backgrounds
            // is used, cycling by position; for example, position 7 gives 7 % 5 = 2 and so bg3.
            if (mCharpterList.get(position).mIconResId != -1) {
                viewHolder.mIcon.setImageResource(mCharpterList.get(position).mIconResId);
            } else {
                if (position % 5 == 0) {
                    viewHolder.mIcon.setBackgroundResource(R.drawable.btn_tab1_charpter_item_bg1);
                } else if (position % 5 == 1) {
                    viewHolder.mIcon.setBackgroundResource(R.drawable.btn_tab1_charpter_item_bg2);
                } else if (position % 5 == 2) {
                    viewHolder.mIcon.setBackgroundResource(R.drawable.btn_tab1_charpter_item_bg3);
                } else if (position % 5 == 3) {
                    viewHolder.mIcon.setBackgroundResource(R.drawable.btn_tab1_charpter_item_bg4);
                } else if (position % 5 == 4) {
                    viewHolder.mIcon.setBackgroundResource(R.drawable.btn_tab1_charpter_item_bg5);
                }
            }
            // A null title leaves the TextView unchanged.
            if (mCharpterList.get(position).mTitle != null) {
                viewHolder.mTitle.setText(mCharpterList.get(position).mTitle);
            }

            return convertView;
        }

        /**
         * Caches the icon and title views of one inflated grid row.
         */
        private final class ViewHolder {
            public ImageView mIcon;
            public TextView mTitle;
        }
    }
}
