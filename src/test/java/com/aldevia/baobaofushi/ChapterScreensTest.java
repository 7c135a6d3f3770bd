/*
 * Robolectric tests for the chapter screens. A chapter list opens the viewer that matches each
 * item's type, and HTML articles load with absolute asset image paths. The PDF and video viewers
 * show the right item. The article screen's ad banner closes and its pending delayed work is
 * dropped on destroy. The AppConstants chapter tables are the expected data, so changing their
 * content changes what these tests expect.
 */
package com.aldevia.baobaofushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.aldevia.baobaofushi.activity.CharpterDetailListActivity;
import com.aldevia.baobaofushi.activity.CharpterPdfViewActivity;
import com.aldevia.baobaofushi.activity.CharpterWebViewActivity;
import com.aldevia.baobaofushi.activity.VideoViewActivity;
import com.aldevia.baobaofushi.model.ChapterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

public class ChapterScreensTest extends ScreenTestBase {
    /**
     * Indexed by an item's mType, so the order follows the type values 0, 1, 2: HTML, PDF, video.
     */
    private static final Class<?>[] VIEWERS = {CharpterWebViewActivity.class, CharpterPdfViewActivity.class, VideoViewActivity.class};

    @Test
    public void chapterListOfEachTabOpensTheViewerOfEachItemsType() {
        ChapterInfo[][] tabs = {AppConstants.mChaptersTab1, AppConstants.mChaptersTab2, AppConstants.mChaptersTab3};
        // Chapter 1 of every tab is opened and each row's title is checked. Tapping a row then has
        // to start VIEWERS[mType] with the same FROM, chapter and row.
        for (int from = 0; from < tabs.length; from++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharpterDetailListActivity.class)
                    .putExtra("FROM", from).putExtra("CHARPTER_ID", 1);
            AppCompatActivity activity = start(CharpterDetailListActivity.class, intent);
            assertEquals(tabs[from][1].mTitle, activity.getSupportActionBar().getTitle());
            AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.lv_charpter_detail_list);
            assertEquals(tabs[from][1].mDetail.size(), list.getAdapter().getCount());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                assertEquals(tabs[from][1].mDetail.get(i).mTitle, text(rowView(list, i), R.id.tv_charpter_detail_list_title));
                clickItem(list, i);
                assertExtras(nextStarted(VIEWERS[tabs[from][1].mDetail.get(i).mType]), from, 1, i);
            }
        }
    }

    /**
     * Returns the arguments of the last loadDataWithBaseURL call on the article's WebView: the
     * HTML actually shown and its base URL.
     */
    private static ShadowWebView.LoadDataWithBaseURL openArticle(int from, int charpterId, int detailId) {
        AppCompatActivity activity = start(CharpterWebViewActivity.class, viewerIntent(CharpterWebViewActivity.class, from, charpterId, detailId, true));
        return shadowOf((WebView) activity.findViewById(R.id.web_charpter)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void htmlArticlesLoadWithImagesPointedAtTheirAssetFolder() {
        ShadowWebView.LoadDataWithBaseURL dotted = openArticle(0, 0, 0);
        assertEquals("file:///android_asset/articals", dotted.baseUrl);
        assertTrue(dotted.data, dotted.data.contains("<img src=\"file:///android_asset/articals/pic.png\"/>"));
        assertTrue(dotted.data.contains("什么时候开始添加辅食"));

        ShadowWebView.LoadDataWithBaseURL plain = openArticle(1, 0, 0);
        assertTrue(plain.data, plain.data.contains("<img src=\"file:///android_asset/articals/pic.png\"/>"));

        // FROM 0, chapter 1, item 0 is but1/artical3.html; the subfolder appears in both the base
        // URL and the image source.
        ShadowWebView.LoadDataWithBaseURL inFolder = openArticle(0, 1, 0);
        assertEquals("file:///android_asset/articals/but1", inFolder.baseUrl);
        assertTrue(inFolder.data, inFolder.data.contains("<img src=\"file:///android_asset/articals/but1/pic.png\"/>"));
    }

    @Test
    public void pdfArticleHandsItsAssetToTheViewer() {
        // The log is cleared first, so only messages from this start count when the xiao tag is
        // checked.
        ShadowLog.clear();
        // FROM 2, chapter 0, item 0 is artical4.pdf, titled 睡眠时间表.
        AppCompatActivity activity = start(CharpterPdfViewActivity.class, viewerIntent(CharpterPdfViewActivity.class, 2, 0, 0, true));
        assertEquals("睡眠时间表", activity.getSupportActionBar().getTitle());
        assertTrue(ShadowLog.getLogsForTag("xiao").isEmpty());
    }

    @Test
    public void videoPlaysInYoukusPlayerPage() {
        // FROM 2, chapter 1, item 0 is the video 给宝宝洗澡, whose ID is appended to the embed URL.
        AppCompatActivity activity = start(VideoViewActivity.class, viewerIntent(VideoViewActivity.class, 2, 1, 0, true));
        assertEquals("给宝宝洗澡", activity.getSupportActionBar().getTitle());
        assertEquals("https://player.youku.com/embed/XMTAwMDAwMDA0",
                shadowOf((WebView) activity.findViewById(R.id.web_charpter)).getLastLoadedUrl());
    }

    @Test
    public void adBannerShowsOnReceiptAndItsCloseButtonHidesIt() {
        AppCompatActivity activity = start(CharpterWebViewActivity.class, viewerIntent(CharpterWebViewActivity.class, 0, 0, 0, true));
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.layout_banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Child 1 of the container is the close button. Clicking it has to hide the whole
        // container, not just the button.
        View closeButton = container.getChildAt(1);
        assertEquals(View.VISIBLE, closeButton.getVisibility());
        closeButton.performClick();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void leavingAnArticleDropsItsPendingInterstitial() {
        ActivityController<CharpterWebViewActivity> controller = Robolectric.buildActivity(CharpterWebViewActivity.class,
                viewerIntent(CharpterWebViewActivity.class, 0, 0, 0, true)).setup();
        idle();
        // After setup and idling, a task is still scheduled on the main looper. Once the activity
        // is destroyed and the looper idled, nothing may remain, so destroying the article screen
        // has to remove its pending callbacks.
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        controller.pause().stop().destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
