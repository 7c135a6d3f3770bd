/*
 * Shows one article from the app's assets in a WebView and lets the user add it to or remove it
 * from the app-wide favourites list. Three intent extras pick the article: one picks one of three
 * static chapter tables, and the other two index into it. onCreate looks up the title and asset
 * path and rewrites relative src attributes so images load from the asset folder, then loads the
 * HTML through loadDataWithBaseURL. When ads are enabled, loadAd adds a banner with a close button
 * and posts a delayed message to mHandler, which loads an interstitial that shows itself on
 * arrival. The favourites icon follows mIsInMyFaviList, which onCreate sets and the menu action
 * toggles.
 */
package com.aldevia.baobaofushi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class CharpterWebViewActivity extends SwipeBackBaseActivity {

    /**
     * Message codes handled by mHandler; loadAd posts MSG_ID_SHOW_CHAPIN after a random delay of 5
     * to 9 seconds.
     */
    private final int MSG_ID_SHOW_CHAPIN = 1;
    private final int MSG_ID_RELOAD_AD = 2;

    private Toolbar mToolbar;
    private WebView mCharpterWebView;
    private WebSettings settings;

    // 广告条及其关闭按钮、插屏广告
    private BannerView mBannerAd;
    private InterstitialAD mInterAd;
    private RelativeLayout mLayoutBannerContainer;
    private ImageView adCloseButton;

    /**
     * Values other than 0, 1 and 2 match no branch in onCreate. mArticalUrl then stays null, the
     * title is left unset and no page is loaded.
     */
    private int mFrom = 0;                 // 0、1、2 分别对应 mChaptersTab1、mChaptersTab2、mChaptersTab3
    private int mCharpterId = 0;           // 章节ID
    private int mCharpterDetailId = 0;     // 章节下的小结ID，如章节一中的第四段。
    /**
     * Set once in onCreate by scanning the application's list and flipped by the favourites menu
     * action. updateFaviMenuIconStatus reads it to choose the icon.
     */
    private boolean mIsInMyFaviList = false; // 是否在收藏列表中

    private MenuItem mAddToFaviMenuItem;
    private String mArticalUrl;
    private boolean mShowAddToFavi = true;  // 是否显示添加收藏按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charpter_webview);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCharpterWebView = (WebView) findViewById(R.id.web_charpter);
        mLayoutBannerContainer = (RelativeLayout) findViewById(R.id.layout_banner_container);  //ad

        // Missing extras fall back to 0, 0, 0 and true, so a bare intent opens detail 0 of chapter
        // 0 in the first table with the favourites button shown.
        mFrom = getIntent().getIntExtra("FROM", 0);
        mCharpterId = getIntent().getIntExtra("CHARPTER_ID", 0);
        mCharpterDetailId = getIntent().getIntExtra("CHARPTER_DETAIL_ID", 0);
        mShowAddToFavi = getIntent().getBooleanExtra("SHOW_ADD_FAVI", true);

        setSupportActionBar(mToolbar);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Both indexes come straight from the intent. An out-of-range chapter or detail id throws
        // here, before the WebView is set up.
        if (mFrom == 0) {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab1[mCharpterId].mDetail.get(mCharpterDetailId).mTitle);
            mArticalUrl = AppConstants.mChaptersTab1[mCharpterId].mDetail.get(mCharpterDetailId).mArticalUrl;

        } else if (mFrom == 1) {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab2[mCharpterId].mDetail.get(mCharpterDetailId).mTitle);
            mArticalUrl = AppConstants.mChaptersTab2[mCharpterId].mDetail.get(mCharpterDetailId).mArticalUrl;

        } else if (mFrom == 2) {
            getSupportActionBar().setTitle(AppConstants.mChaptersTab3[mCharpterId].mDetail.get(mCharpterDetailId).mTitle);
            mArticalUrl = AppConstants.mChaptersTab3[mCharpterId].mDetail.get(mCharpterDetailId).mArticalUrl;
        }

        // 是否在我的收藏里面
        List<FaviCharpterInfo> faviList = ((MyApplication)getApplication()).mFaviList;
        // The match compares mFrom, the chapter id and the detail id. The loop does not stop at a
        // match, but the flag can only go from false to true.
        for (int i = 0; i < faviList.size(); i++) {
            if (mFrom == faviList.get(i).mFrom && mCharpterId == faviList.get(i).mCharpterId && mCharpterDetailId == faviList.get(i).mCharpterDetailId) {
                mIsInMyFaviList = true;
            }
        }

        // Where settings repeat, the later call wins. Zoom controls end up disabled and the layout
        // ends up SINGLE_COLUMN, unless the "but" branch below turns zoom back on.
        settings = mCharpterWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // enable navigator.geolocation
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());
        // enable Web Storage: localStorage, sessionStorage
        settings.setDomStorageEnabled(true);
        mCharpterWebView.requestFocus();
        mCharpterWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // A null or empty path skips loading entirely, and the WebView stays blank.
        if (mArticalUrl != null && mArticalUrl.length() > 0) {
            try {
                // Paths containing "but" are read from a subfolder. The text from "but" up to the
                // next slash becomes the folder name, zoom is enabled and the text size is set to
                // LARGEST.
                if (mArticalUrl.contains("but")) {
                    settings.setBuiltInZoomControls(true);  //支持缩放
                    settings.setTextSize(WebSettings.TextSize.LARGEST);

                    int index = mArticalUrl.indexOf("but");
                    // Example: for "butA/page.html", index is 0 and index1 is 4, so file is
                    // "butA". If no slash follows, index1 is -1, substring throws, and the catch
                    // below only logs it.
                    int index1 = mArticalUrl.indexOf("/", index+3);
                    String file = mArticalUrl.substring(index, index1);
                    String htmlFile = getFromAssets("articals/" + mArticalUrl);
                    htmlFile = htmlFile.replace("src=\"", "src=\"file:///android_asset/articals/" + file + "/");
                    String baseURL = "file:///android_asset/articals/" + file;
                    mCharpterWebView.loadDataWithBaseURL(baseURL, htmlFile, "text/html", "UTF-8", null);

                } else {
                    String htmlFile = getFromAssets("articals/" + mArticalUrl);
                    if (htmlFile.contains("src=\".")) {
                        htmlFile = htmlFile.replace("src=\".", "src=\"file:///android_asset/articals");

                    } else {
                        htmlFile = htmlFile.replace("src=\"", "src=\"file:///android_asset/articals/");
                    }
                    String baseURL = "file:///android_asset/articals";
                    mCharpterWebView.loadDataWithBaseURL(baseURL, htmlFile, "text/html", "UTF-8", null);
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Every link tapped in the page loads in this same WebView, and returning true tells the
        // WebView the navigation has been handled here.
        mCharpterWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // Ads are set up last, after the page load has begun, and only when AppConstants.ENABLE_AD
        // is true.
        loadAd();
    }

    /**
     * Does nothing when ENABLE_AD is false. Otherwise the banner goes in at child index 0 of the
     * container and the close button at index 1, so the button draws over the banner's top-right
     * corner, 20 px in from each edge.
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
                    // Both the receive and the exposure callbacks show the container and the close
                    // button. The null check covers a callback that runs before adCloseButton is
                    // assigned below.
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
            // Hidden until a banner callback shows it. Clicking it hides the whole container, and
            // only a later banner callback makes the container visible again.
            adCloseButton.setVisibility(View.GONE);
            adCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutBannerContainer.setVisibility(View.GONE);
                }
            });
            mLayoutBannerContainer.addView(adCloseButton, 1, layoutParams);

            // If no ad is available, onNoAD requests another 5 to 9 seconds later. When an ad
            // loads, onADReceive shows it straight away.
            mInterAd = new InterstitialAD(this, AppConstants.GDT_APP_ID, AppConstants.GDT_CHAPIN_ID);
            mInterAd.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onNoAD(AdError error) {
                    mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CHAPIN, (int) (5 + Math.random() * 5) * 1000);   // 无插屏广告，需要重新加载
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
            // Math.random() is in [0,1), so time is 5 to 9 after the int cast. For example, 0.73
            // gives 8.65, cast to 8, which is an 8000 ms delay.
            mHandler.sendEmptyMessageDelayed(MSG_ID_SHOW_CHAPIN, time*1000);
        }

    }

    /**
     * Created with the activity on the main thread's looper. Returning false leaves the message
     * unconsumed, so the Handler's own default handleMessage also runs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_SHOW_CHAPIN:
                    // The flag and the null check are tested again because the message arrives
                    // seconds after it was posted. Loading here is what leads to show() through
                    // onADReceive.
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
     * Opens the asset with the default charset and joins its lines with the line breaks removed.
     * If the asset cannot be opened or read it returns an empty string, so callers get a blank
     * page instead of an exception.
     */
    public String getFromAssets(String fileName){
        try (InputStreamReader inputReader =new InputStreamReader( getResources().getAssets().open(fileName) )){
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line="";
            String result="";
            while((line = bufReader.readLine())!=null)
                result += line;
            return result;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.charpter_action_menu, menu);
        // The menu is created after onCreate, so mIsInMyFaviList is already set when the icon is
        // first drawn.
        mAddToFaviMenuItem = menu.findItem(R.id.action_add_to_favi);
        updateFaviMenuIconStatus(mIsInMyFaviList);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_add_to_favi:
                // The application list and the local flag change together, which keeps the icon in
                // sync. Adding and deleting both identify the entry by mFrom, the chapter id and
                // the detail id.
                if (mIsInMyFaviList) {
                    ((MyApplication) getApplication()).deleteFromMyFaviList(mFrom, mCharpterId, mCharpterDetailId);
                    mIsInMyFaviList = false;

                } else {
                    ((MyApplication) getApplication()).addToFaviList(mFrom, mCharpterId, mCharpterDetailId);
                    mIsInMyFaviList = true;
                }

                updateFaviMenuIconStatus(mIsInMyFaviList);
                break;
        }

        // Every item, including the two handled above, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending interstitial message and releases the banner and interstitial made in
        // loadAd; both stay null when ads are disabled.
        mHandler.removeCallbacksAndMessages(null);
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mInterAd != null) {
            mInterAd.destroy();
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the item. When mShowAddToFavi is false the
     * item is hidden and isInFaviList is ignored; otherwise the normal or selected icon shows
     * whether the article is a favourite.
     */
    private void updateFaviMenuIconStatus(boolean isInFaviList) {
        if (mAddToFaviMenuItem != null) {
            if (mShowAddToFavi) {
                if (!isInFaviList) {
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
