/*
 * Holds the app's fixed content as static tables: the bottom tabs, three chapter lists whose items
 * are HTML pages, PDFs or videos, the comics and their episodes, the home banners and a
 * recommended article. Screens read these arrays by index, so a chapter item is addressed by three
 * numbers: FROM (0 for mChaptersTab1, 1 for mChaptersTab2, 2 for mChaptersTab3), the chapter's
 * index, and the item's index in mDetail. Saved favourites store those same triples, so reordering
 * or inserting entries changes what a saved favourite points at.
 */
package com.aldevia.baobaofushi;

import com.aldevia.baobaofushi.model.BannerResInfo;
import com.aldevia.baobaofushi.model.ChapterDetailInfo;
import com.aldevia.baobaofushi.model.ChapterInfo;
import com.aldevia.baobaofushi.model.ComicDetailInfo;
import com.aldevia.baobaofushi.model.ComicInfo;
import com.aldevia.baobaofushi.model.RecommendArticalInfo;
import com.aldevia.baobaofushi.model.TabInfo;

import java.util.Arrays;

public class AppConstants {
    /**
     * The type values also serve as indices into viewer tables; the chapter test maps 0, 1 and 2
     * to the web, PDF and video viewers. They therefore have to stay 0-based and contiguous.
     */
    public static final int CHARPTER_TYPE_HTML = 0;
    public static final int CHARPTER_TYPE_PDF = 1;
    public static final int CHARPTER_TYPE_VIDEO = 2;

    public static final boolean ENABLE_AD = true;
    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    public static final String GDT_CHAPIN_ID = "YOUR_GDT_CHAPIN_ID";

    public static final String REAL_PACKAGE_NAME = "com.aldevia.baobaofushi";

    // 优酷视频信息接口，可改为其他地址
    public static String YOUKU_VIDEO_SHOW_URL = "https://openapi.youku.com/v2/videos/show.json";

    /**
     * Entry i pairs with MainActivity.TAB_FRAGMENTS[i], and each title also becomes that tab's
     * tag, so titles have to stay distinct.
     */
    public static TabInfo[] mTabs = {
            new TabInfo(true, "首页", R.drawable.ic_tab1),
            new TabInfo(true, "辅食", R.drawable.ic_tab2),
            new TabInfo(true, "漫画", R.drawable.ic_tab3),
            new TabInfo(true, "育儿", R.drawable.ic_tab4),
            new TabInfo(true, "关于", R.drawable.ic_tab5),
    };

    public static ChapterInfo[] mChaptersTab1 = {
            new ChapterInfo(-1, "辅食入门", "第一口辅食", Arrays.asList(
                    new ChapterDetailInfo("什么时候开始添加辅食", "artical1.html", CHARPTER_TYPE_HTML),
                    new ChapterDetailInfo("辅食添加时间表", "artical4.pdf", CHARPTER_TYPE_PDF),
                    new ChapterDetailInfo("米粉的冲调方法", "XMTAwMDAwMDAx", CHARPTER_TYPE_VIDEO))),
            new ChapterInfo(-1, "营养搭配", "均衡饮食", Arrays.asList(
                    new ChapterDetailInfo("蔬菜泥的做法", "but1/artical3.html", CHARPTER_TYPE_HTML),
                    new ChapterDetailInfo("蛋黄泥的做法", "XMTAwMDAwMDAy", CHARPTER_TYPE_VIDEO, R.drawable.video_thumb))),
    };

    /**
     * Chapters for FROM 1, listed by the second tab (辅食).
     */
    public static ChapterInfo[] mChaptersTab2 = {
            new ChapterInfo(R.drawable.ic_charpter, "六个月", "泥糊状辅食", Arrays.asList(
                    new ChapterDetailInfo("南瓜泥", "artical2.html", CHARPTER_TYPE_HTML),
                    new ChapterDetailInfo("六个月食谱", "artical4.pdf", CHARPTER_TYPE_PDF))),
            new ChapterInfo(-1, "八个月", "", Arrays.asList(
                    new ChapterDetailInfo("肉末粥的做法", "XMTAwMDAwMDAz", CHARPTER_TYPE_VIDEO),
                    new ChapterDetailInfo("手指食物", "artical1.html", CHARPTER_TYPE_HTML))),
    };

    /**
     * Chapters for FROM 2, listed by the fourth tab (育儿) despite the Tab3 in the name.
     */
    public static ChapterInfo[] mChaptersTab3 = {
            new ChapterInfo(-1, "睡眠", "宝宝睡得香", Arrays.asList(
                    new ChapterDetailInfo("睡眠时间表", "artical4.pdf", CHARPTER_TYPE_PDF),
                    new ChapterDetailInfo("怎样哄睡", "artical2.html", CHARPTER_TYPE_HTML))),
            new ChapterInfo(-1, "洗澡", "洗澡小常识", Arrays.asList(
                    new ChapterDetailInfo("给宝宝洗澡", "XMTAwMDAwMDA0", CHARPTER_TYPE_VIDEO),
                    new ChapterDetailInfo("水温多少合适", "but1/artical3.html", CHARPTER_TYPE_HTML))),
    };

    /**
     * Each comic is addressed by its index here, which is sent as CHARPTER_ID. An episode's
     * pattern takes a page number and the third argument is the page count, so the first comic's
     * 第2话 expands to c1_2_1.png and c1_2_2.png. The fifth comic's patterns take two numbers; the
     * reader test expects the episode number and then the page, giving c5_2_1.png.
     */
    public static ComicInfo[] mComics = {
            new ComicInfo(R.drawable.comic_cover1, "宝宝的一天", "宝宝从早到晚的故事", Arrays.asList(
                    new ComicDetailInfo("第1话", "assets://comics/c1_1_%d.png", 2),
                    new ComicDetailInfo("第2话", "assets://comics/c1_2_%d.png", 2))),
            new ComicInfo(R.drawable.comic_cover2, "新手爸妈", "第一次当爸妈", Arrays.asList(
                    new ComicDetailInfo("第1话", "assets://comics/c2_1_%d.png", 2),
                    new ComicDetailInfo("第2话", "assets://comics/c2_2_%d.png", 2))),
            new ComicInfo(R.drawable.comic_cover3, "吃饭啦", "宝宝学吃饭", Arrays.asList(
                    new ComicDetailInfo("第1话", "assets://comics/c3_1_%d.png", 2),
                    new ComicDetailInfo("第2话", "assets://comics/c3_2_%d.png", 2))),
            new ComicInfo(R.drawable.comic_cover4, "去公园", "周末去公园", Arrays.asList(
                    new ComicDetailInfo("第1话", "assets://comics/c4_1_%d.png", 2),
                    new ComicDetailInfo("第2话", "assets://comics/c4_2_%d.png", 2))),
            new ComicInfo(R.drawable.comic_cover5, "长大了", "宝宝一岁了", Arrays.asList(
                    new ComicDetailInfo("第1话", "assets://comics/c5_%d_%d.png", 2),
                    new ComicDetailInfo("第2话", "assets://comics/c5_%d_%d.png", 2))),
    };

    /**
     * The home tab's flipper gets one child per entry, so two here.
     */
    public static BannerResInfo[] mBanners = {
            new BannerResInfo(R.drawable.banner1),
            new BannerResInfo(R.drawable.banner2),
    };

    /**
     * The trailing 0, 1, 0 are the FROM, chapter and item the home tab opens. That is
     * mChaptersTab1[1].mDetail[0], 蔬菜泥的做法, which matches the title given here.
     */
    public static RecommendArticalInfo mRecommendArtical = new RecommendArticalInfo(R.drawable.recommend_artical,
            "推荐阅读", "蔬菜泥的做法", "作者：宝宝辅食", 0, 1, 0);
}
