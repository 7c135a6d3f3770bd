/*
 * Robolectric tests for the main screen. They cover each tab's title and fragment, the home tab's
 * banners, recommendation and chapter lists, and navigation from the chapter and comic tabs. They
 * also cover the About tab and the drawer entries that open favourites, the store page or the
 * About tab. A fresh MainActivity is started before each test, and most checks tap a view and then
 * inspect the intent that was started.
 */
package com.aldevia.baobaofushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.aldevia.baobaofushi.activity.AboutFragment;
import com.aldevia.baobaofushi.activity.CharpterDetailListActivity;
import com.aldevia.baobaofushi.activity.CharpterWebViewActivity;
import com.aldevia.baobaofushi.activity.ComicDetailActivity;
import com.aldevia.baobaofushi.activity.FaviListActivity;
import com.aldevia.baobaofushi.activity.MainActivity;
import com.aldevia.baobaofushi.activity.Tab1Fragment;
import com.aldevia.baobaofushi.activity.Tab2Fragment;
import com.aldevia.baobaofushi.activity.Tab3Fragment;
import com.aldevia.baobaofushi.activity.Tab4Fragment;
import com.aldevia.baobaofushi.activity.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

public class MainActivityTest extends ScreenTestBase {
    private MainActivity mActivity;
    private FragmentTabHost mTabHost;

    @Before
    public void startApp() {
        mActivity = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        mTabHost = (FragmentTabHost) mActivity.findViewById(android.R.id.tabhost);
    }

    private AdapterView<?> list(int id) {
        return (AdapterView<?>) mActivity.findViewById(id);
    }

    private void showTab(int index) {
        // Idling runs the pending fragment work, so the tab's views exist before the test looks
        // them up.
        mTabHost.setCurrentTab(index);
        idle();
    }

    @Test
    public void fiveTabsWithTheirTitlesAndFragments() {
        String[] titles = {"首页", "辅食", "漫画", "育儿", "关于"};
        Class<?>[] fragments = {Tab1Fragment.class, Tab2Fragment.class, Tab3Fragment.class, Tab4Fragment.class, AboutFragment.class};
        for (int i = 0; i < titles.length; i++) {
            showTab(i);
            // Both the tab's tag and its fragment's tag are its title, matching how MainActivity
            // adds tabs.
            assertEquals(titles[i], shadowOf(shadowOf(mTabHost).getSpecByTag(titles[i])).getIndicatorLabel());
            assertEquals(fragments[i], mActivity.getSupportFragmentManager().findFragmentByTag(titles[i]).getClass());
        }
    }

    @Test
    public void homeTabShowsBannerRecommendationChaptersAndItems() {
        // The ViewFlipper has one child per AppConstants.mBanners entry, so two here.
        assertEquals(AppConstants.mBanners.length, ((ViewFlipper) mActivity.findViewById(R.id.fragment_tab1_banner)).getChildCount());
        assertEquals("蔬菜泥的做法", text(mActivity.getWindow().getDecorView(), R.id.fragment_tab1_recommend_artical_title));

        mActivity.findViewById(R.id.layout_fragment_tab1_recommend_artical).performClick();
        // The recommendation opens FROM 0, chapter 1, item 0 as an HTML article.
        assertExtras(nextStarted(CharpterWebViewActivity.class), 0, 1, 0);

        AdapterView<?> items = list(R.id.lv_charpter_list);
        // The item list starts on chapter 0, which has three items; picking chapter 1 in the grid
        // shows its two.
        assertEquals(3, items.getAdapter().getCount());
        clickItem(list(R.id.gv_gridview), 1);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("蛋黄泥的做法", text(rowView(items, 1), R.id.tv_charpter_detail_list_title));
        clickItem(items, 1);
        Intent intent = nextStarted(VideoViewActivity.class);
        // Row 1 of chapter 1 is the video 蛋黄泥的做法, so the video viewer gets 0, 1, 1. The lookup
        // defaults SHOW_ADD_FAVI to false, so the extra has to be set to true explicitly.
        assertExtras(intent, 0, 1, 1);
        assertTrue(intent.getBooleanExtra("SHOW_ADD_FAVI", false));
    }

    @Test
    public void chapterTabsOpenTheirChapterLists() {
        showTab(1);
        // Tab 1 lists mChaptersTab2, so taps there send FROM 1.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_banner_container).getVisibility());
        clickItem(list(R.id.lv_charpter_list), 1);
        Intent intent = nextStarted(CharpterDetailListActivity.class);
        assertEquals(1, intent.getIntExtra("FROM", -1));
        assertEquals(1, intent.getIntExtra("CHARPTER_ID", -1));

        // Tab 3 lists mChaptersTab3 and sends FROM 2, not 3.
        showTab(3);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_banner_container).getVisibility());
        clickItem(list(R.id.lv_charpter_list), 0);
        intent = nextStarted(CharpterDetailListActivity.class);
        assertEquals(2, intent.getIntExtra("FROM", -1));
        assertEquals(0, intent.getIntExtra("CHARPTER_ID", -1));
    }

    @Test
    public void comicTabOpensTheTappedComic() {
        showTab(2);
        // Row 4 is the fifth comic, 长大了, sent as CHARPTER_ID 4.
        clickItem(list(R.id.lv_comic_list), 4);
        assertEquals(4, nextStarted(ComicDetailActivity.class).getIntExtra("CHARPTER_ID", -1));
    }

    @Test
    public void aboutTabOpensFavouritesAndTheStorePage() {
        showTab(4);
        mActivity.findViewById(R.id.layout_favi).performClick();
        nextStarted(FaviListActivity.class);
        mActivity.findViewById(R.id.layout_score).performClick();
        assertStorePage();

        // a device without an app store: the tap does nothing
        shadowOf(app()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents
        // that no activity handles. The store intent therefore fails, and nothing is recorded as
        // started.
        mActivity.findViewById(R.id.layout_score).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static void assertStorePage() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The id part is AppConstants.REAL_PACKAGE_NAME.
        assertEquals("market://details?id=com.aldevia.baobaofushi", intent.getDataString());
    }

    /** Runs the drawer's slide frame by frame, as drawing does on a device. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            // 60 steps of 16 ms cover about 960 ms, enough for the drawer's slide to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerEntriesOpenFavouritesStoreAndAbout() {
        DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        AdapterView<?> menu = list(R.id.lv_drawer_menu);
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("我的收藏夹", text(rowView(menu, 0), R.id.tv_drawer_list_item_menu));

        ArrayList<View> navigation = new ArrayList<>();
        // The toolbar's navigation button is found by its content description, 打开菜单.
        mActivity.findViewById(R.id.toolbar).findViewsWithText(navigation, "打开菜单", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        navigation.get(0).performClick();
        settle(drawer);
        // The drawer has to be fully open before the menu rows are tapped.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        clickItem(menu, 0);
        nextStarted(FaviListActivity.class);
        clickItem(menu, 1);
        assertStorePage();
        shadowOf(app()).checkActivities(true);
        // As on the About tab, with activity checks on, the rating entry starts nothing.
        clickItem(menu, 1);
        assertNull(shadowOf(app()).getNextStartedActivity());
        clickItem(menu, 2);
        settle(drawer);
        // The About entry switches to the 关于 tab and closes the drawer; settle lets the closing
        // slide finish before the check.
        assertEquals("关于", mTabHost.getCurrentTabTag());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
