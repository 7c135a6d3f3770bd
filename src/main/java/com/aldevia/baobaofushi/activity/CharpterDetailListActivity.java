/*
 * Lists the items of one chapter, chosen by the FROM and CHARPTER_ID extras, and opens the
 * matching viewer when an item is tapped. onCreate copies the chapter's detail entries into
 * CharpterItemInfo rows for the adapter. For each video row without a bundled thumbnail, it then
 * reads a cached thumbnail URL and duration from Hawk, or else starts an AsyncGetThumbnailUrl
 * task. Each task queries the Youku video API off the main thread, stores the results in Hawk and
 * asks the adapter to redraw.
 */
package com.aldevia.baobaofushi.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.orhanobut.hawk.Hawk;
import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.adapter.CharpterDetailListAdapter;
import com.aldevia.baobaofushi.model.ChapterDetailInfo;
import com.aldevia.baobaofushi.model.CharpterItemInfo;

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

public class CharpterDetailListActivity extends SwipeBackBaseActivity {

    private List<ChapterDetailInfo> mDetailListInfo;
    private List<CharpterItemInfo> mCharpterDetailList = new ArrayList<>();
    private CharpterDetailListAdapter mCharpterDetailListAdapter;

    private ListView mCharpterDetailListView;
    private int mCharpterId = 0;
    private int mFrom = 0;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charpter_detail_list);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCharpterDetailListView = (ListView) findViewById(R.id.lv_charpter_detail_list);

        mFrom = getIntent().getIntExtra("FROM", 0);
        mCharpterId = getIntent().getIntExtra("CHARPTER_ID", 0);

        // mFrom picks which of the three chapter arrays in AppConstants (0, 1 or 2) the chapter
        // comes from, and mCharpterId indexes into that array.
        if (mFrom == 0) {
            mDetailListInfo = AppConstants.mChaptersTab1[mCharpterId].mDetail;
        } else if (mFrom == 1) {
            mDetailListInfo = AppConstants.mChaptersTab2[mCharpterId].mDetail;
        } else if (mFrom == 2) {
            mDetailListInfo = AppConstants.mChaptersTab3[mCharpterId].mDetail;
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // For the title, any mFrom other than 0 or 1 reads from the third array.
        if (mFrom == 0) {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab1[mCharpterId].mTitle);
        } else if (mFrom == 1) {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab2[mCharpterId].mTitle);
        } else {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab3[mCharpterId].mTitle);
        }

        // The rows must be built before the adapter is created, because the adapter is handed
        // mCharpterDetailList and the thumbnail loop below walks the same list.
        getCharpterDetailList();

        mCharpterDetailListAdapter = new CharpterDetailListAdapter(this, mCharpterDetailList);

        mCharpterDetailListView.setAdapter(mCharpterDetailListAdapter);
        mCharpterDetailListView.setOnItemClickListener(mOnItemClickListener);

        //遍历一次，寻找视频的缩略图和时间
        for (int i = 0; i < mCharpterDetailList.size(); i++) {
            int videoSecs = 0;

            // Only video rows whose mThumbnailResId is -1 are looked up; every other row is left
            // as built.
            if (mCharpterDetailList.get(i).mType == AppConstants.CHARPTER_TYPE_VIDEO
                    && mCharpterDetailList.get(i).mThumbnailResId == -1) {
                final String key = mCharpterDetailList.get(i).mUrl;

                // Hawk.get returns null for a key that was never stored, which sends the row to
                // the network lookup below.
                String thumbUrl = Hawk.get(key);

                final String keyTime = mCharpterDetailList.get(i).mUrl + "_VideoSecs";
                if (Hawk.contains(keyTime)) {
                    videoSecs = Hawk.get(keyTime);
                }

                // The cache is used only if both values are present. A stored duration of 0, which
                // is what a failed or empty API call writes, starts a fresh request each time the
                // screen opens.
                if (thumbUrl != null && videoSecs != 0) {
                    mCharpterDetailList.get(i).mThumbUrl = thumbUrl;
                    mCharpterDetailList.get(i).mVideoSecs = videoSecs;
                } else {
                    //调用API来获取
                    new AsyncGetThumbnailUrl(mCharpterDetailList.get(i).mUrl, i).execute();
                }
            }
        }
    }

    /**
     * Copies each ChapterDetailInfo, in order, into a CharpterItemInfo, passing -1 and an empty
     * string as the first and third arguments. As a result, row positions match indexes in
     * mDetailListInfo. It only appends, so a second call would duplicate every row.
     */
    public void getCharpterDetailList() {
        int index = 0;

        int totalCount = mDetailListInfo.size();

        while (index < totalCount) {
            CharpterItemInfo item = new CharpterItemInfo(-1, mDetailListInfo.get(index).mTitle, "",
                    mDetailListInfo.get(index).mType,
                    mDetailListInfo.get(index).mArticalUrl,
                    mDetailListInfo.get(index).mThumbnailResId);

            mCharpterDetailList.add(item);
            index++;
        }
    }
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = null;

            // The row id is cast to an index into mDetailListInfo, which relies on rows having
            // been added in the same order. A type other than HTML, PDF or video leaves intent
            // null, and the tap does nothing.
            if (mDetailListInfo.get((int)id).mType == AppConstants.CHARPTER_TYPE_HTML) {
                intent = new Intent(CharpterDetailListActivity.this, CharpterWebViewActivity.class);
            } else if (mDetailListInfo.get((int)id).mType == AppConstants.CHARPTER_TYPE_PDF) {
                intent = new Intent(CharpterDetailListActivity.this, CharpterPdfViewActivity.class);
            } else if (mDetailListInfo.get((int)id).mType == AppConstants.CHARPTER_TYPE_VIDEO) {
                intent = new Intent(CharpterDetailListActivity.this, VideoViewActivity.class);
            }

            if (intent != null) {
                // The viewer activities read these extras to find the same item again;
                // SHOW_ADD_FAVI set to true lets the viewer offer its favourite button.
                intent.putExtra("FROM", mFrom);
                intent.putExtra("CHARPTER_ID", mCharpterId);
                intent.putExtra("CHARPTER_DETAIL_ID", (int)id);
                intent.putExtra("SHOW_ADD_FAVI", true);

                startActivity(intent);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and closes
        // this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Carries the two values one API call yields from the background thread to onPostExecute.
     */
    public class VideoElementInfo {
        public String mThumbUrl;
        public int mSeconds;

        public VideoElementInfo(String thumbUrl, int seconds) {
            mThumbUrl = thumbUrl;
            mSeconds = seconds;
        }
    }

    public class AsyncGetThumbnailUrl extends AsyncTask<Void, Void, VideoElementInfo> {
        private String mVideoId;
        private int mPosition;

        public AsyncGetThumbnailUrl(String videoId, int position) {
            mVideoId = videoId;
            mPosition = position;
        }

        @Override
        protected VideoElementInfo doInBackground(Void... voids) {

            // The item's URL string is sent as the video id, and the same string is the Hawk key
            // for its cached thumbnail.
            String apiUrl = AppConstants.YOUKU_VIDEO_SHOW_URL + "?video_id=" + mVideoId + "&client_id=YOUR_YOUKU_CLIENT_ID";
            HttpURLConnection urlConnection = null;
            String thumbUrl = null;
            int secs = 0;

            try {
                URL url = new URL(apiUrl);
                urlConnection = (HttpURLConnection)url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                String rawJsonString = readInStream(in);

                // An empty body skips parsing and keeps the defaults, a null thumbnail and 0
                // seconds. A JSON error partway through can leave thumbUrl set while secs stays 0.
                if (rawJsonString.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(rawJsonString);
                        thumbUrl = jsonObject.getString("thumbnail");
                        String durationStr = jsonObject.getString("duration");

                        float duration = Float.parseFloat(durationStr);
                        // 系统的Math类提供了round()的floor()和ceil()

                        // The duration arrives as a decimal string and is rounded to the nearest
                        // whole second; for example, "12.6" parses to 12.6f and Math.round gives
                        // 13.
                        secs = Math.round(duration);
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

            // Errors are only printed, so this always returns an object, holding null or 0 for
            // anything that was not read.
            return new VideoElementInfo(thumbUrl, secs);
        }

        @Override
        protected void onPostExecute(VideoElementInfo obj) {
            if (obj != null) {
                // Runs on the main thread and writes under the same two keys onCreate reads, so a
                // later visit can skip the request when both values are usable.
                Hawk.put(mVideoId, obj.mThumbUrl);

                final String timeKey = mVideoId + "_VideoSecs";
                Hawk.put(timeKey, obj.mSeconds);
                //updateUI
                updateData();
            }
        }

        private String readInStream(InputStream is) {
            // The \A delimiter matches only at the start of input, so the whole stream comes back
            // as one token; an empty stream yields an empty string.
            Scanner s = new Scanner(is).useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }
    }

    /**
     * Redraws the list; the null check covers a call made before onCreate has created the adapter.
     */
    public void updateData() {
        if (mCharpterDetailListAdapter != null) {
            mCharpterDetailListAdapter.notifyDataSetChanged();
        }
    }
}
