/*
 * Runs an HTTP server inside the test on the loopback address and points the video lookup URL at
 * it. The tests check the chapter detail list and the home tab. The duration must show formatted,
 * and the thumbnail must be fetched from the URL in the answer. A result must be kept in Hawk
 * under "<id>_VideoSecs" so a reopened list makes no second lookup, unless the answer had no
 * duration. A row with a bundled thumbnail must make no lookup. The server records every request
 * path and query in mRequests and answers from mAnswers by video_id. The app's background work and
 * the server's threads touch these collections while the test reads them, hence the concurrent
 * types.
 */
package com.aldevia.baobaofushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.aldevia.baobaofushi.activity.CharpterDetailListActivity;
import com.aldevia.baobaofushi.activity.MainActivity;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Youku lookup against a server on the loopback address that answers show.json per video_id. */
public class VideoThumbnailTest extends ScreenTestBase {
    private HttpServer mServer;
    private String mAddress;
    private final Map<String, String> mAnswers = new ConcurrentHashMap<>();
    private final List<String> mRequests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            mRequests.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            // If the query has no video_id, replaceAll leaves the whole query unchanged. The map
            // lookup then misses and the answer is empty.
            String videoId = query == null ? "" : query.replaceAll(".*video_id=([^&]*).*", "$1");
            byte[] body = mAnswers.getOrDefault(videoId, "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange that there is no body, so unknown ids and
            // thumbnail fetches get an empty 200.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        mAddress = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // This runs after the base class's @Before, so it replaces the unreachable URL for these
        // tests.
        AppConstants.YOUKU_VIDEO_SHOW_URL = mAddress + "/v2/videos/show.json";
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        mServer.stop(0);
    }

    private void answer(String videoId, String duration) {
        mAnswers.put(videoId, "{\"thumbnail\":\"" + mAddress + "/" + videoId + ".png\""
                + (duration == null ? "" : ",\"duration\":\"" + duration + "\"") + "}");
    }

    private long lookups(String videoId) {
        // The trailing "&" counts a request only when another parameter follows video_id. It also
        // keeps one id from matching a longer id that starts with it.
        return mRequests.stream().filter(r -> r.contains("show.json?video_id=" + videoId + "&")).count();
    }

    private static AdapterView<?> openChapter(int from, int charpterId) {
        // No CHARPTER_DETAIL_ID is passed, so the screen gets only the source and chapter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharpterDetailListActivity.class)
                .putExtra("FROM", from).putExtra("CHARPTER_ID", charpterId);
        return (AdapterView<?>) start(CharpterDetailListActivity.class, intent).findViewById(R.id.lv_charpter_detail_list);
    }

    private static View videoSecs(AdapterView<?> list, int position) {
        return rowView(list, position).findViewById(R.id.tv_charpter_detail_list_video_secs);
    }

    @Test
    public void chapterListShowsTheDurationAndLoadsTheThumbnailThenUsesTheCache() throws Exception {
        // The test expects 65.6 seconds to show as 66 seconds, "01:06".
        answer("XMTAwMDAwMDA0", "65.6");
        final AdapterView<?> list = openChapter(2, 1);
        idleUntil(() -> videoSecs(list, 0).getVisibility() == View.VISIBLE);
        assertEquals("01:06", ((android.widget.TextView) videoSecs(list, 0)).getText().toString());
        // The thumbnail fetch is logged as a bare path with no query, which shows the app
        // requested the URL from the answer.
        idleUntil(() -> mRequests.contains("/XMTAwMDAwMDA0.png"));
        assertEquals(1, lookups("XMTAwMDAwMDA0"));

        AdapterView<?> again = openChapter(2, 1);
        // No idleUntil is used here, so the duration must already be visible from the cache when
        // the list opens. The sleep gives any stray background lookup time to reach the server
        // before the count is checked.
        assertEquals(View.VISIBLE, videoSecs(again, 0).getVisibility());
        Thread.sleep(300);
        assertEquals(1, lookups("XMTAwMDAwMDA0"));
    }

    @Test
    public void answerWithoutDurationShowsNoneAndIsAskedAgain() throws Exception {
        answer("XMTAwMDAwMDAz", null);
        final AdapterView<?> list = openChapter(1, 1);
        // The Hawk key appears even though the answer had no duration, yet the row stays GONE.
        // Opening the list again must still make a second lookup.
        idleUntil(() -> Hawk.contains("XMTAwMDAwMDAz_VideoSecs"));
        assertEquals(View.GONE, videoSecs(list, 0).getVisibility());

        openChapter(1, 1);
        idleUntil(() -> lookups("XMTAwMDAwMDAz") == 2);
    }

    @Test
    public void bundledThumbnailIsNeverAskedFor() throws Exception {
        AdapterView<?> list = openChapter(0, 1);
        // For FROM 0, row 1 has an image as soon as the list opens, and its id never reaches the
        // server.
        assertNotNull(((ImageView) rowView(list, 1).findViewById(R.id.iv_charpter_detail_list_thumb)).getDrawable());
        Thread.sleep(300);
        assertFalse(lookups("XMTAwMDAwMDAy") > 0);
    }

    @Test
    public void homeTabShowsTheDurationAfterAChapterTap() throws Exception {
        answer("XMTAwMDAwMDAx", "125");
        FragmentActivity activity = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The lookup already runs while the home screen starts, before any tap. The tap on the
        // first grid item then fills lv_charpter_list, where row 2 shows 125 s as "02:05" with
        // still only one lookup.
        idleUntil(() -> Hawk.contains("XMTAwMDAwMDAx_VideoSecs"));
        clickItem((AdapterView<?>) activity.findViewById(R.id.gv_gridview), 0);
        AdapterView<?> items = (AdapterView<?>) activity.findViewById(R.id.lv_charpter_list);
        assertEquals("02:05", ((android.widget.TextView) videoSecs(items, 2)).getText().toString());
        assertEquals(1, lookups("XMTAwMDAwMDAx"));
    }
}
