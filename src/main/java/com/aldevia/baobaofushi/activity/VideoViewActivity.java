/*
 * Plays a chapter's video item by loading the Youku web player in a WebView, and lets the user add
 * or remove that item from favourites. Three intent extras index the item in AppConstants.
 * onCreate works out whether the item is already a favourite; the options menu then shows that
 * state and flips it on each tap, writing through MyApplication.
 */
package com.aldevia.baobaofushi.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldevia.baobaofushi.AppConstants;
import com.aldevia.baobaofushi.MyApplication;
import com.aldevia.baobaofushi.R;
import com.aldevia.baobaofushi.model.ChapterDetailInfo;
import com.aldevia.baobaofushi.model.ChapterInfo;
import com.aldevia.baobaofushi.model.FaviCharpterInfo;

public class VideoViewActivity extends SwipeBackBaseActivity {
    // 优酷的网页播放器，后面接视频ID
    public static final String YOUKU_PLAYER_URL = "https://player.youku.com/embed/";

    private int mFrom = 0;
    private int mCharpterId = 0;
    private int mCharpterDetailId = 0;
    /**
     * This is false when the screen is opened from the favourites list, which hides the action.
     */
    private boolean mShowAddToFavi = true;
    private boolean mIsInMyFaviList = false;
    private MenuItem mAddToFaviMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charpter_webview);

        mFrom = getIntent().getIntExtra("FROM", 0);
        mCharpterId = getIntent().getIntExtra("CHARPTER_ID", 0);
        mCharpterDetailId = getIntent().getIntExtra("CHARPTER_DETAIL_ID", 0);
        mShowAddToFavi = getIntent().getBooleanExtra("SHOW_ADD_FAVI", true);

        // Any FROM other than 0 or 1 falls through to mChaptersTab3.
        ChapterInfo[] chapters = mFrom == 0 ? AppConstants.mChaptersTab1
                : mFrom == 1 ? AppConstants.mChaptersTab2 : AppConstants.mChaptersTab3;
        // Indices outside the tables throw here, before anything is shown.
        ChapterDetailInfo detail = chapters[mCharpterId].mDetail.get(mCharpterDetailId);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(detail.mTitle);

        // Scans the whole list; an entry matching all three numbers marks the item as saved.
        for (FaviCharpterInfo info : ((MyApplication) getApplication()).mFaviList) {
            if (mFrom == info.mFrom && mCharpterId == info.mCharpterId && mCharpterDetailId == info.mCharpterDetailId) {
                mIsInMyFaviList = true;
            }
        }

        WebView webView = (WebView) findViewById(R.id.web_charpter);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, pages the player navigates to stay in this WebView rather than
        // opening in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(YOUKU_PLAYER_URL + detail.mArticalUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.charpter_action_menu, menu);
        // The item is kept in a field because later taps change its icon.
        mAddToFaviMenuItem = menu.findItem(R.id.action_add_to_favi);
        updateFaviMenuIconStatus();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_add_to_favi) {
            // The change is stored first and the flag flipped after, so the icon set next matches
            // what was just stored.
            if (mIsInMyFaviList) {
                ((MyApplication) getApplication()).deleteFromMyFaviList(mFrom, mCharpterId, mCharpterDetailId);
            } else {
                ((MyApplication) getApplication()).addToFaviList(mFrom, mCharpterId, mCharpterDetailId);
            }
            mIsInMyFaviList = !mIsInMyFaviList;
            updateFaviMenuIconStatus();
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateFaviMenuIconStatus() {
        // findItem returns null when the menu has no such item, and in that case nothing changes.
        if (mAddToFaviMenuItem != null) {
            mAddToFaviMenuItem.setVisible(mShowAddToFavi);
            mAddToFaviMenuItem.setIcon(mIsInMyFaviList ? R.drawable.btn_favi_selected : R.drawable.btn_favi_normal);
        }
    }
}
