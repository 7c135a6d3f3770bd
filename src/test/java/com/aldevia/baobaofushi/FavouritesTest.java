/*
 * Robolectric tests for favourites: each viewer's toolbar action adds or removes its item, and the
 * favourites list shows what was saved and opens it with the action hidden. Items are told apart
 * by FROM as well as by chapter and item, and the list survives a restart. State passes through
 * MyApplication.mFaviList, which tests read or reset on the application object.
 */
package com.aldevia.baobaofushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.aldevia.baobaofushi.activity.CharpterPdfViewActivity;
import com.aldevia.baobaofushi.activity.CharpterWebViewActivity;
import com.aldevia.baobaofushi.activity.FaviListActivity;
import com.aldevia.baobaofushi.activity.VideoViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FavouritesTest extends ScreenTestBase {
    /**
     * The favourites action is read from the toolbar's menu, which holds the activity's options
     * menu because the toolbar is the support action bar.
     */
    private static MenuItem faviAction(AppCompatActivity viewer) {
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add_to_favi);
    }

    private static int faviIcon(AppCompatActivity viewer) {
        // Icons are compared by the drawable resource they were created from, for example
        // btn_favi_selected after adding.
        return shadowOf(faviAction(viewer).getIcon()).getCreatedFromResId();
    }

    /** Opens the viewer, taps its favourites action and checks that the icon flipped. */
    private static void toggleFavourite(Class<? extends AppCompatActivity> viewer, int from, int charpterId, int detailId, boolean adding) {
        AppCompatActivity activity = start(viewer, viewerIntent(viewer, from, charpterId, detailId, true));
        assertTrue(faviAction(activity).isVisible());
        // Before the tap, the icon has to show the opposite state: btn_favi_normal when adding,
        // btn_favi_selected when removing.
        assertEquals(adding ? R.drawable.btn_favi_normal : R.drawable.btn_favi_selected, faviIcon(activity));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_to_favi, 0);
        assertEquals(adding ? R.drawable.btn_favi_selected : R.drawable.btn_favi_normal, faviIcon(activity));
    }

    private static AdapterView<?> faviList() {
        return (AdapterView<?>) start(FaviListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FaviListActivity.class))
                .findViewById(R.id.lv_favi_list);
    }

    /**
     * Simulates a fresh start. The in-memory list is dropped and onCreate reloads it from Hawk, so
     * only what was written to storage comes back.
     */
    private static void restartApp() {
        app().mFaviList = null;
        app().onCreate();
    }

    @Test
    public void favouritesFromEachViewerAreListedOpenedAndRemoved() {
        assertEquals(0, faviList().getAdapter().getCount());
        toggleFavourite(CharpterWebViewActivity.class, 0, 0, 0, true);
        toggleFavourite(CharpterPdfViewActivity.class, 1, 0, 1, true);
        toggleFavourite(VideoViewActivity.class, 2, 1, 0, true);

        AdapterView<?> list = faviList();
        // Each row shows the item's title, and 分类： followed by its chapter's title.
        String[][] rows = {{"什么时候开始添加辅食", "分类：辅食入门"}, {"六个月食谱", "分类：六个月"}, {"给宝宝洗澡", "分类：洗澡"}};
        Class<?>[] viewers = {CharpterWebViewActivity.class, CharpterPdfViewActivity.class, VideoViewActivity.class};
        int[][] ids = {{0, 0, 0}, {1, 0, 1}, {2, 1, 0}};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(rowView(list, i), R.id.tv_favi_charpter_list_title));
            assertEquals(rows[i][1], text(rowView(list, i), R.id.tv_favi_charpter_list_class));
            clickItem(list, i);
            Intent intent = nextStarted(viewers[i]);
            assertExtras(intent, ids[i][0], ids[i][1], ids[i][2]);
            // Viewers opened from this list get SHOW_ADD_FAVI false, so their action is hidden.
            assertFalse(intent.getBooleanExtra("SHOW_ADD_FAVI", true));
            AppCompatActivity viewer = start(viewers[i].asSubclass(AppCompatActivity.class), intent);
            assertFalse(faviAction(viewer).isVisible());
        }

        // Removing the middle entry moves 给宝宝洗澡 from row 2 to row 1, and insertion order is kept.
        toggleFavourite(CharpterPdfViewActivity.class, 1, 0, 1, false);
        list = faviList();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("给宝宝洗澡", text(rowView(list, 1), R.id.tv_favi_charpter_list_title));
    }

    @Test
    public void theSameIdsInTwoTabsAreTwoFavourites() {
        // chapter 0, item 0: 南瓜泥 in 辅食 (FROM 1), 睡眠时间表 in 育儿 (FROM 2), an article in 首页 (FROM 0)
        toggleFavourite(CharpterWebViewActivity.class, 1, 0, 0, true);
        toggleFavourite(CharpterPdfViewActivity.class, 2, 0, 0, true);
        toggleFavourite(CharpterWebViewActivity.class, 0, 0, 0, true);
        // chapter 1, item 0: a video in 辅食 and one in 育儿
        toggleFavourite(VideoViewActivity.class, 1, 1, 0, true);
        toggleFavourite(VideoViewActivity.class, 2, 1, 0, true);

        // Removing (2,0,0) and (1,1,0) has to leave (1,0,0), (0,0,0) and (2,1,0) in insertion
        // order, which shows that deletion also matches on FROM.
        toggleFavourite(CharpterPdfViewActivity.class, 2, 0, 0, false);
        toggleFavourite(VideoViewActivity.class, 1, 1, 0, false);
        AdapterView<?> list = faviList();
        String[] left = {"南瓜泥", "什么时候开始添加辅食", "给宝宝洗澡"};
        assertEquals(left.length, list.getAdapter().getCount());
        for (int i = 0; i < left.length; i++) {
            assertEquals(left[i], text(rowView(list, i), R.id.tv_favi_charpter_list_title));
        }
    }

    @Test
    public void favouritesAreBackAfterTheAppStartsAgain() {
        toggleFavourite(VideoViewActivity.class, 2, 1, 0, true);
        toggleFavourite(CharpterWebViewActivity.class, 1, 0, 0, true);
        restartApp();
        // Entries come back in the order they were added: the video (FROM 2) first, then 南瓜泥 (FROM
        // 1, item 0).
        assertEquals(2, app().mFaviList.size());
        assertEquals(2, app().mFaviList.get(0).mFrom);
        assertEquals(1, app().mFaviList.get(1).mFrom);
        assertEquals(0, app().mFaviList.get(1).mCharpterDetailId);

        toggleFavourite(VideoViewActivity.class, 2, 1, 0, false);
        toggleFavourite(CharpterWebViewActivity.class, 1, 0, 0, false);
        // Deletions are stored too, so a restart after removing both finds an empty list.
        restartApp();
        assertEquals(0, faviList().getAdapter().getCount());
    }
}
