/*
 * Shows one chapter item as a PDF from the app's assets, chosen by the FROM, CHARPTER_ID and
 * CHARPTER_DETAIL_ID extras. A toolbar button adds the item to, or removes it from, the favourites
 * list kept in MyApplication. When AppConstants.ENABLE_AD is set, loadAd also places a closable
 * banner in the banner container and creates an interstitial ad, which mHandler starts loading
 * after a random delay. The favourite state is worked out in onCreate, before the menu exists, and
 * applied to the icon once onCreateOptionsMenu runs.
 */
package com.aldevia.baobaofushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.MyApplication;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.model.FaviCharpterInfo;

import java.util.List;

public class CharpterPdfViewActivity extends SwipeBackBaseActivity implements OnPageChangeListener {

    private PDFView pdfView;

    private int mFrom = 0;
    private int mCharpterId = 0;
    private int mCharpterDetailId = 0;
    private int mPageNumber = 0;
    private String mArticalUrl;

    private boolean mIsInMyFaviList = false;
    private Toolbar mToolbar;

    private boolean mShowAddToFavi = true;
    private MenuItem mAddToFaviMenuItem;

    //广告
    private BannerView mBannerAd;
    private InterstitialAD mInterAd;
    private final int MSG_ID_SHOW_CHAPIN = 1;
    private final int MSG_ID_RELOAD_AD = 2;

    /**
     * Messages are handled on the main thread; returning false lets Handler's own handleMessage
     * run too, which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // This message only starts the interstitial load; the ad is shown by onADReceive
                // in loadAd once it arrives.
                case MSG_ID_SHOW_CHAPIN:
                    if (AppConstants.ENABLE_AD) {
                        if (mInterAd != null) {
                            mInterAd.loadAD();
                        }
                    }
                    break;
                // Reruns loadAd, which creates a new banner and interstitial instead of reusing
                // the old ones.
                case MSG_ID_RELOAD_AD:
                    loadAd();
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    private RelativeLayout mLayoutBannerContainer;
    private ImageView adCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charpter_pdf_view);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        mLayoutBannerContainer = (RelativeLayout)findViewById(R.id.layout_banner_container);

        mFrom = getIntent().getIntExtra("FROM", 0);
        mCharpterId = getIntent().getIntExtra("CHARPTER_ID", 0);
        mCharpterDetailId = getIntent().getIntExtra("CHARPTER_DETAIL_ID", 0);
        mShowAddToFavi = getIntent().getBooleanExtra("SHOW_ADD_FAVI", true);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The title and the PDF name both come from the same detail entry, and mArticalUrl is the
        // name later passed to display.
        if (mFrom == 0) {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab1[mCharpterId].mDetail.get(mCharpterDetailId).mTitle);
            mArticalUrl = AppConstants.mChaptersTab1[mCharpterId].mDetail.get(mCharpterDetailId).mArticalUrl;
        } else if (mFrom == 1) {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab2[mCharpterId].mDetail.get(mCharpterDetailId).mTitle);
            mArticalUrl = AppConstants.mChaptersTab2[mCharpterId].mDetail.get(mCharpterDetailId).mArticalUrl;
        }
        else if (mFrom == 2) {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab3[mCharpterId].mDetail.get(mCharpterDetailId).mTitle);
            mArticalUrl = AppConstants.mChaptersTab3[mCharpterId].mDetail.get(mCharpterDetailId).mArticalUrl;
        }

        List<FaviCharpterInfo> favis = ((MyApplication)getApplication()).mFaviList;

        // Matching compares mFrom, the chapter id and the detail id, and the loop keeps going
        // after a hit.
        for (int i = 0; i < favis.size(); i++) {
            if (mFrom == favis.get(i).mFrom && mCharpterId == favis.get(i).mCharpterId
                    && mCharpterDetailId == favis.get(i).mCharpterDetailId) {
                mIsInMyFaviList = true;
            }
        }

        // Passing true always opens the document on page 1.
        display(mArticalUrl, true);

        loadAd();
    }

    public void loadAd() {
        if (AppConstants.ENABLE_AD) {
            // The banner and its listener are created before the close button exists, which is why
            // the listener checks adCloseButton for null.
            mBannerAd = new BannerView(this, ADSize.BANNER, AppConstants.GDT_APP_ID, AppConstants.GDT_BANNER_ID);
            mBannerAd.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError error) {
                }

                @Override
                public void onADReceiv() {
                    // The container and close button are revealed only when an ad arrives or is
                    // exposed; onNoAD changes nothing.
                    mLayoutBannerContainer.setVisibility(View.VISIBLE);

                    if (adCloseButton != null) {
                        adCloseButton.setVisibility(View.VISIBLE);
                    }
                }

                public void onADExposure() {
                    super.onADExposure();
                    mLayoutBannerContainer.setVisibility(View.VISIBLE);
                    if (adCloseButton != null) {
                        adCloseButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            mBannerAd.loadAD();
            // Adding the banner at index 0 puts it first, so the close button added at index 1 is
            // drawn on top of it.
            mLayoutBannerContainer.addView(mBannerAd, 0);

            adCloseButton = new ImageView(this);
            adCloseButton.setClickable(true);

            adCloseButton.setBackgroundResource(R.drawable.btn_ad_close_style);

            RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // These margins are raw pixels, not dp, so on denser screens the gap from the
            // top-right corner looks smaller.
            layoutParams.rightMargin = 20;
            layoutParams.topMargin = 20;
            adCloseButton.setVisibility(View.GONE);

            adCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing hides the whole container, banner included, until a later banner
                    // callback makes it visible again.
                    mLayoutBannerContainer.setVisibility(View.GONE);
                }
            });

            mLayoutBannerContainer.addView(adCloseButton, 1, layoutParams);

            //插屏
            mInterAd = new InterstitialAD(this, AppConstants.GDT_APP_ID, AppConstants.GDT_CHAPIN_ID);
            mInterAd.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onNoAD(AdError error) {
                    // A failed interstitial load requests another 5 to 9 seconds later, for as long
                    // as loads keep failing and the screen is open.
                    mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CHAPIN, (int) (5 + Math.random() * 5) * 1000);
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

            // Math.random() is in [0,1), so delaySeconds ranges from 5 to 9. For example, 0.42 gives
            // 7.1, which truncates to 7, so the interstitial load starts after 7000 ms.
            int delaySeconds = (int)(5 + Math.random() * 5);
            mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CHAPIN, delaySeconds * 1000);
        }
    }

    /**
     * With jumpToFirstPage false, the previous mPageNumber is reused. PDFView loads the asset
     * under the "articals/" prefix with vertical swiping and reports page changes to this
     * activity. Load failures are only logged.
     */
    private void display(String articalUrl, boolean jumpToFirstPage) {
        if (jumpToFirstPage) {
            mPageNumber = 1;
        }

        try {
            pdfView.fromAsset("articals/", articalUrl)
                    .defaultPage(mPageNumber)
                    .swipeVertical(true)
                    .onPageChange(this)
                    .load();
        } catch (Exception e) {
            Log.e("xiao", "Load pdf fail:" + e.getMessage());
        }
    }

    /**
     * Uses String.equals on url, so url must not be null.
     */
    private boolean displaying(String url) {
        return url.equals(mArticalUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.charpter_action_menu, menu);
        // The menu is built after onCreate, so mIsInMyFaviList is already known when the icon is
        // set here.
        mAddToFaviMenuItem = menu.findItem(R.id.action_add_to_favi);

        //根据当前有没有加入收藏夹显示不一样的图标
        updateFaviMenuIconStatus(mIsInMyFaviList);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_add_to_favi:
                // Removal and adding both pass mFrom, the chapter id and the detail id.
                // After either call, the local flag is flipped to match and the icon is refreshed.
                if (mIsInMyFaviList) {
                    ((MyApplication) getApplication()).deleteFromMyFaviList(mFrom, mCharpterId, mCharpterDetailId);
                    mIsInMyFaviList = false;
                } else {
                    ((MyApplication) getApplication()).addToFaviList(mFrom, mCharpterId, mCharpterDetailId);
                    mIsInMyFaviList = true;
                }

                updateFaviMenuIconStatus(mIsInMyFaviList);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending interstitial message and releases both ads; they stay null when ads
        // are off, because loadAd then creates nothing.
        mHandler.removeCallbacksAndMessages(null);
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mInterAd != null) {
            mInterAd.destroy();
        }
    }

    private void updateFaviMenuIconStatus(boolean isInFavi) {
        // mAddToFaviMenuItem is null until onCreateOptionsMenu runs. When SHOW_ADD_FAVI was false,
        // the item is hidden instead of getting an icon.
        if (mAddToFaviMenuItem != null) {
            if (mShowAddToFavi) {
                if (!isInFavi) {
                    mAddToFaviMenuItem.setIcon(R.drawable.btn_favi_normal);
                } else {
                    mAddToFaviMenuItem.setIcon(R.drawable.btn_favi_selected);
                }
            } else {
                mAddToFaviMenuItem.setVisible(false);
            }
        }
    }
}
