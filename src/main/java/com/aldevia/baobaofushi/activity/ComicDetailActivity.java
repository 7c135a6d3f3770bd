/*
 * Shows one comic's cover, title, description and episode count from AppConstants.mComics, using
 * the index in the CHARPTER_ID extra, above a grid of its episodes. Tapping an episode, the start
 * button or the continue button all go through StartReadComic. StartReadComic saves the episode's
 * position, per comic and in normal order, in shared preferences and opens ComicReadActivity.
 * The juji view reverses the static episode list in place and flips mCharpterOrder, so the start
 * button always picks the first episode of the current order; onDestroy puts the list back in order.
 * loadAd and mHandler build a banner and a delayed interstitial as
 * on the chapter page, and the lifecycle methods report to the analytics agent and release the
 * ads.
 */
package com.aldevia.baobaofushi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.adapter.ComicDetailAdapter;

import java.util.Collections;

public class ComicDetailActivity extends SwipeBackBaseActivity {

    /**
     * Message codes for mHandler; loadAd posts MSG_ID_SHOW_AD_ACTIVITY after a random delay of 5
     * to 9 seconds.
     */
    private final int MSG_ID_SHOW_AD_ACTIVITY = 1;
    private final int MSG_ID_RELOAD_AD = 2;

    private Toolbar mToolbar;
    private Button mBtnReadFirst, mBtnContinueRead;
    private ImageView mCover;
    private TextView mComicName, mJuji, mComicDescription, mComicTotalCharpter;
    private GridView mCharpterListGridView;

    private int mCharpterId;
    /**
     * Flipped on every tap of mJuji, so it tracks how many times the list has been reversed since
     * this activity started.
     */
    private int mCharpterOrder = 1; // 0: 倒序  1：正序
    private ComicDetailAdapter mCharpterListAdapter;
    private BannerView mBannerAd;
    private InterstitialAD mInterAd;
    private RelativeLayout mLayoutBannerContainer;
    private ImageView adCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_detail);

        // Defaults to 0. An index past the end of mComics throws at the first lookup below.
        mCharpterId = getIntent().getIntExtra("CHARPTER_ID", 0);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBtnReadFirst = (Button) findViewById(R.id.btn_start_read);
        mBtnContinueRead = (Button) findViewById(R.id.btn_continue_read);
        mCover = (ImageView) findViewById(R.id.iv_cover);
        mComicName = (TextView) findViewById(R.id.tv_comic_name);
        mJuji = (TextView) findViewById(R.id.tv_juji);
        mComicDescription = (TextView) findViewById(R.id.tv_comic_description);
        mComicTotalCharpter = (TextView) findViewById(R.id.tv_comic_total_charpter);
        mCharpterListGridView = (GridView) findViewById(R.id.lv_charpter_list);
        mLayoutBannerContainer = (RelativeLayout) findViewById(R.id.layout_banner_container);  //ad

        mToolbar.setTitle(AppConstants.mComics[mCharpterId].mTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCover.setImageResource(AppConstants.mComics[mCharpterId].mCoverResId);
        mComicName.setText(AppConstants.mComics[mCharpterId].mTitle);
        mComicDescription.setText(AppConstants.mComics[mCharpterId].mDesc);
        // The count is the size of the episode list; a list of 12 entries shows 共12话.
        mComicTotalCharpter.setText("共" + AppConstants.mComics[mCharpterId].mDetailInfo.size() + "话");

        // The adapter gets the list object from AppConstants. The reverse below changes that
        // object in place and then notifies the adapter.
        mCharpterListAdapter = new ComicDetailAdapter(this, AppConstants.mComics[mCharpterId].mDetailInfo);
        mCharpterListGridView.setAdapter(mCharpterListAdapter);
        mCharpterListGridView.setOnItemClickListener(mOnCharpterItemClickListener);

        mJuji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the static list itself, so StartReadComic's lookups and any other code
                // reading mComics see the new order.
                Collections.reverse(AppConstants.mComics[mCharpterId].mDetailInfo);
                mCharpterListAdapter.notifyDataSetChanged();

                if (mCharpterOrder == 0) {
                    mCharpterOrder = 1;
                } else {
                    mCharpterOrder = 0;
                }
            }
        });

        mBtnReadFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;

                // In reversed order the first episode sits at the end: with 12 episodes, position
                // is 11. An empty list gives -1 here, or 0 in normal order, and StartReadComic's
                // get() then throws.
                if (mCharpterOrder == 0) { // 倒序
                    position = AppConstants.mComics[mCharpterId].mDetailInfo.size() - 1;
                } else {
                    position = 0;
                }

                StartReadComic(position);
            }
        });

        mBtnContinueRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads this comic's position saved by the last StartReadComic, or 0 if none was
                // saved. It is kept in normal order, so in reversed order it is counted from the end.
                SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                int position = preferences.getInt("POSITION" + mCharpterId, 0);
                if (mCharpterOrder == 0) { // 倒序
                    position = AppConstants.mComics[mCharpterId].mDetailInfo.size() - 1 - position;
                }

                StartReadComic(position);
            }
        });

        loadAd();
    }


    /**
     * Does nothing when ENABLE_AD is false. Otherwise the banner goes in at child index 0 and the
     * close button at index 1, so the button draws over the banner's top-right corner, 20 px in
     * from each edge.
     */
    public void loadAd() {

        if (AppConstants.ENABLE_AD) {
            mBannerAd = new BannerView(this, ADSize.BANNER, AppConstants.GDT_APP_ID, AppConstants.GDT_BANNER_ID);
            mBannerAd.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError error) {

                }

                @Override
                public void onADReceiv() {
                    // Both banner callbacks show the container and the close button. The null
                    // check covers a callback that runs before adCloseButton is created below.
                    mLayoutBannerContainer.setVisibility(View.VISIBLE);
                    if (adCloseButton != null) {
                        adCloseButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    mLayoutBannerContainer.setVisibility(View.VISIBLE);
                    if (adCloseButton != null) {
                        adCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            mBannerAd.loadAD();
            mLayoutBannerContainer.addView(mBannerAd, 0);
            adCloseButton = new ImageView(this);
            adCloseButton.setClickable(true);
            adCloseButton.setBackgroundResource(R.drawable.btn_ad_close_style);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = 20;
            layoutParams.topMargin = 20;
            // Hidden until a banner callback shows it. A click hides the whole container, not just
            // the banner.
            adCloseButton.setVisibility(View.GONE);
            adCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutBannerContainer.setVisibility(View.GONE);
                }
            });
            mLayoutBannerContainer.addView(adCloseButton, 1, layoutParams);

            // If no ad is available, onNoAD requests another 5 to 9 seconds later, and onADReceive
            // shows the ad as soon as it loads.
            mInterAd = new InterstitialAD(this, AppConstants.GDT_APP_ID, AppConstants.GDT_CHAPIN_ID);
            mInterAd.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onNoAD(AdError error) {
                    mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_AD_ACTIVITY, (int) (5 + Math.random() * 5) * 1000);   // 无插屏广告，需要重新加载
                }

                @Override
                public void onADReceive() {
                    mInterAd.show();
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                }
            });

            // 5~10秒后显示插屏广告
            int time = (int)(5 + Math.random() * 5);
            // The int cast keeps time between 5 and 9. For example, 0.4 gives 7.0, which is a 7000
            // ms delay.
            mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_AD_ACTIVITY, time*1000);
        }

    }

    /**
     * Runs on the main thread's looper. Returning false leaves the message unconsumed, so the
     * Handler's default handleMessage also runs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_SHOW_AD_ACTIVITY:
                    // The check runs at delivery time. After onDestroy has set mInterAd to null, a
                    // late message does nothing.
                    if (AppConstants.ENABLE_AD && mInterAd != null) {
                        mInterAd.loadAD();
                    }
                    break;

                case MSG_ID_RELOAD_AD:
                    loadAd();
                    break;
            }
            return false;
        }
    });


    /**
     * 开始打开漫画阅读页面
     * @param position      要阅读的话在当前列表中的位置
     *
     */
    private void StartReadComic(int position) {
        // 记下阅读的第几个
        SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Stored per comic, in normal order, in the package-named preferences file, which the
        // continue button also reads. commit writes the value synchronously before the reader opens.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("POSITION" + mCharpterId, mCharpterOrder == 0 ? AppConstants.mComics[mCharpterId].mDetailInfo.size() - 1 - position : position);
        editor.commit();

        Intent intent = new Intent(ComicDetailActivity.this, ComicReadActivity.class);
        intent.putExtra("CHARPTER_ID", mCharpterId);
        // The title is looked up at the same position, so an out-of-range position throws here and
        // the reader never starts.
        intent.putExtra("TITLE", AppConstants.mComics[mCharpterId].mDetailInfo.get(position).mName);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    private AdapterView.OnItemClickListener mOnCharpterItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position is passed straight through as the list index.
            StartReadComic(position);
        }
    };

    @Override
    public void  onDestroy() {
        super.onDestroy();

        // Both ads are destroyed and set to null, so a delayed handler message that arrives
        // afterwards finds mInterAd null and skips loading.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }

        if (mInterAd != null) {
            mInterAd.destroy();
            mInterAd = null;
        }

        // Puts the static list back in order, which the next screen's mCharpterOrder of 1 assumes.
        if (mCharpterOrder == 0) {
            Collections.reverse(AppConstants.mComics[mCharpterId].mDetailInfo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The Up arrow only closes this screen and returns to whatever is below it on the back
            // stack.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent pairs this call with the one in onPause to time the visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
