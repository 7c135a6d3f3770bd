/*
 * Robolectric tests for comics: the detail screen lists a comic's episodes, reverses their order,
 * and starts or resumes reading; the reader lists an episode's page images and loads them. Reading
 * starts ComicReadActivity with TITLE and POSITION. POSITION is the episode's row in the list as
 * currently ordered, and these tests pin that down in both orders.
 */
package com.aldevia.baobaofushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.aldevia.baobaofushi.activity.ComicDetailActivity;
import com.aldevia.baobaofushi.activity.ComicReadActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ComicTest extends ScreenTestBase {
    /**
     * A comic is addressed by its index in AppConstants.mComics, sent as CHARPTER_ID.
     */
    private static ComicDetailActivity openComic(int comic) {
        return start(ComicDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class)
                .putExtra("CHARPTER_ID", comic));
    }

    private static void assertReading(String title, int position) {
        Intent intent = nextStarted(ComicReadActivity.class);
        assertEquals(title, intent.getStringExtra("TITLE"));
        // The default of -1 makes a missing POSITION fail the check instead of passing as 0.
        assertEquals(position, intent.getIntExtra("POSITION", -1));
    }

    @Test
    public void detailListsEpisodesReversesAndStartsOrContinuesReading() {
        ComicDetailActivity activity = openComic(1);
        View root = activity.getWindow().getDecorView();
        assertEquals("新手爸妈", text(root, R.id.tv_comic_name));
        // 新手爸妈 has two episodes, hence 共2话.
        assertEquals("共2话", text(root, R.id.tv_comic_total_charpter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_banner_container).getVisibility());
        AdapterView<?> episodes = (AdapterView<?>) activity.findViewById(R.id.lv_charpter_list);
        assertEquals("第1话", text(rowView(episodes, 0), R.id.btn_comic_charpter));

        // tv_juji reverses the list, moving 第2话 to row 0.
        activity.findViewById(R.id.tv_juji).performClick();
        assertEquals("第2话", text(rowView(episodes, 0), R.id.btn_comic_charpter));
        // Start reading opens 第1话 in either order; in the reversed list it sits at row 1, so
        // POSITION is 1.
        activity.findViewById(R.id.btn_start_read).performClick();
        assertReading("第1话", 1);

        activity.findViewById(R.id.tv_juji).performClick();
        activity.findViewById(R.id.btn_start_read).performClick();
        assertReading("第1话", 0);

        clickItem(episodes, 1);
        assertReading("第2话", 1);
        // Continue reading resumes the episode tapped last, 第2话 at row 1.
        activity.findViewById(R.id.btn_continue_read).performClick();
        assertReading("第2话", 1);
    }

    @Test
    public void comicReopenedAfterAReverseStartsAtItsFirstEpisode() {
        ActivityController<ComicDetailActivity> first = Robolectric.buildActivity(ComicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class).putExtra("CHARPTER_ID", 1)).setup();
        // The list is reversed and then the activity is torn down. Reopening has to show the
        // normal order again, with 第1话 at row 0.
        first.get().findViewById(R.id.tv_juji).performClick();
        first.get().onBackPressed();
        first.pause().stop().destroy();

        ComicDetailActivity activity = openComic(1);
        assertEquals("第1话", text(rowView((AdapterView<?>) activity.findViewById(R.id.lv_charpter_list), 0), R.id.btn_comic_charpter));
        activity.findViewById(R.id.btn_start_read).performClick();
        assertReading("第1话", 0);
    }

    @Test
    public void continueReadingResumesThisComicsEpisodeInEitherOrder() {
        // Reading comic 0 must not change where comic 1 continues. With nothing read in comic 1,
        // continue opens 第1话 at row 0.
        clickItem((AdapterView<?>) openComic(0).findViewById(R.id.lv_charpter_list), 1);
        assertReading("第2话", 1);

        ComicDetailActivity activity = openComic(1);
        activity.findViewById(R.id.btn_continue_read).performClick();
        assertReading("第1话", 0);

        activity.findViewById(R.id.tv_juji).performClick();
        // In reversed order, row 0 is 第2话, so tapping it sends POSITION 0. After reversing back,
        // continuing gives the same episode at its row in that order, which is 1.
        clickItem((AdapterView<?>) activity.findViewById(R.id.lv_charpter_list), 0);
        assertReading("第2话", 0);
        activity.findViewById(R.id.tv_juji).performClick();
        activity.findViewById(R.id.btn_continue_read).performClick();
        assertReading("第2话", 1);
    }

    private static ListView openEpisode(int comic, int position) {
        // TITLE is fixed because these tests check only the pages; POSITION picks the episode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicReadActivity.class)
                .putExtra("CHARPTER_ID", comic).putExtra("TITLE", "第2话").putExtra("POSITION", position);
        return (ListView) start(ComicReadActivity.class, intent).findViewById(R.id.lv_comic_pic_list);
    }

    private static List<Object> pages(ListView list) {
        List<Object> pages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            pages.add(list.getAdapter().getItem(i));
        }
        return pages;
    }

    @Test
    public void readerListsTheEpisodesPagesAndLoadsThem() throws Exception {
        // Comic 0 at POSITION 1 is 第2话. Its pattern c1_2_%d.png with 2 pages yields two paths
        // numbered from 1.
        ListView list = openEpisode(0, 1);
        assertEquals(List.of("assets://comics/c1_2_1.png", "assets://comics/c1_2_2.png"), pages(list));

        // the rows on screen load first; with those done and the memory cache emptied, a row loads afresh
        for (int i = 0; i < list.getChildCount(); i++) {
            final View shown = list.getChildAt(i);
            idleUntil(() -> shown.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        }
        ImageLoader.getInstance().clearMemoryCache();
        final View page = rowView(list, 0);
        // A visible spinner means the row started a fresh load; once the spinner is GONE, the
        // image view has to hold a drawable.
        assertEquals(View.VISIBLE, page.findViewById(R.id.pb_loading).getVisibility());
        idleUntil(() -> page.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertNotNull(((ImageView) page.findViewById(R.id.iv_comic_pic)).getDrawable());

        // Comic 4's pattern has two placeholders: the episode number fills the first and the page
        // number the second.
        assertEquals(List.of("assets://comics/c5_2_1.png", "assets://comics/c5_2_2.png"), pages(openEpisode(4, 1)));
    }
}
