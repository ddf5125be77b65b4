package com.pelnelix.ventures.tm_qing_news;

import static org.junit.Assert.*;
import static com.pelnelix.ventures.tm_qing_news.News.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import com.google.gson.*;
import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.ui.*;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.SubCommentsDialog;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import java.lang.reflect.Method;
import java.util.*;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The news tab of the main screen, the screens its rows open (started with the intent the app builds), then the rules. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    static String prefs(String file, String key) {
        return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    static TMNewsManageActivity manager(Fragment home) {
        home.getView().findViewById(R.id.manage).performClick();
        TMNewsManageActivity m = open(TMNewsManageActivity.class);
        rows(m.findViewById(R.id.my_channel), 8);
        Looping.runUntil(() -> false, 300);
        m.findViewById(R.id.manage_btn).performClick(); // edit mode
        return m;
    }

    static RecyclerView search(Activity s, String keyword) {
        enter(s.findViewById(R.id.search_et), keyword);
        Looping.runUntil(() -> s.findViewById(R.id.search_res_rv) != null, 3000);
        return s.findViewById(R.id.search_res_rv);
    }

    /** A channel's feed as the channel manager opens it. */
    static RecyclerView feed(int channel) {
        TMNewsNavigateActivity.navigate2News(host(), channel, "");
        RecyclerView rv = open(TMNewsNavigateActivity.class).findViewById(R.id.recycler_view);
        rows(rv, 1);
        return rv;
    }

    /** Gallery 1073 (25 comments, comment 25 with 3 replies and 2 likes), its details in. */
    static TMNewsPhotosActivity gallery() {
        Looping.server();
        NavigateUtils.navigate2Pic(host(), 1073, 1, "info_1073", "图集1");
        TMNewsPhotosActivity g = open(TMNewsPhotosActivity.class);
        await(() -> tv(g.findViewById(R.id.pinglun_num)), "25");
        return g;
    }

    static TMPhotosCommentsActivity comments(TMNewsPhotosActivity g) {
        g.findViewById(R.id.rl_pinlun).performClick();
        TMPhotosCommentsActivity c = open(TMPhotosCommentsActivity.class);
        rows(c.findViewById(R.id.recycler_view), 20);
        Looping.runUntil(() -> false, 300);
        return c;
    }

    static JsonObject data(String path) throws Exception {
        return new JsonParser().parse(http("fcinformation/" + path)).getAsJsonObject().getAsJsonObject("data");
    }

    static int likes25() throws Exception {
        return data("Comment/commentList?information_id=1073&login_member_id=1&page_size=1&status=1")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("like_count").getAsInt();
    }

    static int count(String table, String key, int value) {
        int n = 0;
        for (JsonElement e : Looping.server().data().getAsJsonArray(table))
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsInt() == value) n++;
        return n;
    }

    static int res(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static Object js(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getDeclaredMethods())
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        throw new NoSuchMethodException(name);
    }

    /** News 1019's H5 page; its script's informationCallback run on the bridge as a browser would. */
    static H5Activity article() throws Exception {
        H5Activity.startH5(host(), "市政府召开常务会议", BASE + "fcinformation/h5/news/1019", null, null);
        H5Activity h = open(H5Activity.class);
        String json = http(shadowOf(web(h)).getLastLoadedUrl()).replaceAll("(?s).*informationCallback\\('(.*?)'\\).*", "$1");
        js(bridge(h), "informationCallback", json);
        Looping.runUntil(() -> false, 500);
        return h;
    }

    static WebView web(Activity a) {
        return (WebView) view(a.findViewById(android.R.id.content), WebView.class);
    }

    static Object bridge(H5Activity h) {
        return shadowOf(web(h)).getJavascriptInterface("tmObj");
    }

    @Test
    public void homeShowsTheChannelsOfTheBuildAndTheLogo() {
        Fragment home = home();
        boolean live = getClass().getClassLoader().getResource("com/pelbelio/news/mobile/live_xm/LiveListFragment.class") != null;
        // the matrix channel's module is not in the build, one channel is hidden, one disabled; the first 8 are shown
        assertEquals(live ? "头条|推荐|本地|专题|直播|广播|体育|科技|" : "头条|推荐|本地|专题|体育|科技|财经|文化|",
                text(home.getView().findViewById(R.id.magic_indicator)));
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < 4; i++) kinds.append(page(home, i).getClass().getSimpleName()).append(' ');
        assertEquals("TMNewsPageFragment TMNewsPersonalityFragment TMNewsPageFragment H5Fragment ", kinds.toString());
        WebView web = (WebView) view(page(home, 3).getView(), WebView.class);
        assertEquals("http://news-api.example/h5/special.html", shadowOf(web).getLastLoadedUrl());
        ImageView logo = home.getView().findViewById(R.id.logo);
        assertTrue(Looping.runUntil(() -> logo.getDrawable() != null, 5000));
        assertEquals(View.INVISIBLE, home.getView().findViewById(R.id.matrixa).getVisibility()); // matrixSwitch off
    }

    @Test
    public void feedShowsEveryRowStyleLoadsMoreRefreshesAndOpens() {
        Looping.server();
        Set<String> binders = new TreeSet<>();
        RecyclerView rv = null;
        for (int channel : new int[]{9, 10, 11, 12, 1}) {
            MultiTypeAdapter a = (MultiTypeAdapter) (rv = feed(channel)).getAdapter();
            for (int k = 0; k < a.getItemCount(); k++) {
                a.bindViewHolder(a.createViewHolder(rv, a.getItemViewType(k)), k);
                binders.add(a.getTypePool().getItemViewBinder(a.getItemViewType(k)).getClass().getSimpleName());
            }
        }
        assertEquals(binders.toString(), 20, binders.size()); // all registered but the decorations and 2 unused title styles
        MultiTypeAdapter a = (MultiTypeAdapter) rv.getAdapter();
        assertEquals(15, a.getItemCount()); // 头条: banner, ticker, service grid, 精选 4, 要闻 5, 3 titles
        rv.scrollBy(0, 100000);
        rows(rv, 20);
        assertEquals("要闻5：社区新闻", ((Information) a.getItems().get(15)).informationTitle); // page 2 of 要闻
        Looping.runUntil(() -> false, 500); // the load settles
        rv.scrollBy(0, -100000);
        pullDown(refresh(rv));
        assertEquals(15, (int) await(a::getItemCount, 15));
        rv.scrollToPosition(11);
        Looping.runUntil(() -> false, 300);
        click(rv, "要闻1：城市公交线路调整");
        assertEquals(BASE + "fcinformation/h5/news/1020", started(H5Activity.class.getName()).getStringExtra("LOAD_URL"));
    }

    @Test
    public void channelManagerMovesAndSavesAndTheTabsFollow() {
        Fragment home = home();
        TMNewsManageActivity m = manager(home);
        View more = m.findViewById(R.id.recommend_channel);
        click(m.findViewById(R.id.my_channel), "本地");
        click(more, "+图片");
        m.findViewById(R.id.manage_btn).performClick();
        assertEquals(Activity.RESULT_OK, (int) await(() -> shadowOf(m).getResultCode(), Activity.RESULT_OK));
        String saved = prefs("tm_qing_news_channel", "my_channel");
        assertTrue(saved, saved.contains("图片") && !saved.contains("本地"));
        assertTrue(text(more).contains("本地"));
        shadowOf(home.getActivity()).receiveResult(new Intent(home.getActivity(), TMNewsManageActivity.class),
                Activity.RESULT_OK, shadowOf(m).getResultIntent());
        View tabs = home.getView().findViewById(R.id.magic_indicator);
        Looping.runUntil(() -> text(tabs).endsWith("图片|"), 5000);
        assertTrue(text(tabs), text(tabs).startsWith("头条|推荐|专题|") && text(tabs).endsWith("图片|"));
    }

    @Test
    public void searchFindsTheKeywordInPublishedNews() {
        home().getView().findViewById(R.id.search).performClick();
        RecyclerView rv = search(open(TMNewsSearchActivity.class), "公交");
        assertEquals(4, rows(rv, 4).getItemCount()); // not the unpublished one
        for (Object o : ((MultiTypeAdapter) rv.getAdapter()).getItems())
            assertTrue(((Information) o).informationTitle.contains("公交"));
    }

    @Test
    public void listMoreOfAPlatePagesToItsEnd() {
        RecyclerView feed = page(home(), 0).getView().findViewById(R.id.recycler_view);
        feed.scrollToPosition(rows(feed, 15).getItemCount() - 6); // 要闻's title
        Looping.runUntil(() -> view(feed, "要闻") != null, 3000);
        ((View) view(feed, "要闻").getParent()).findViewById(R.id.news_group_more).performClick();
        TMNewsListMoreActivity more = open(TMNewsListMoreActivity.class);
        assertEquals("要闻", tv(more.findViewById(R.id.title)));
        RecyclerView rv = more.findViewById(R.id.recycler_view);
        assertEquals("10,13,end", toEnd(rv));
        ReflectionHelpers.setField(more, "plateId", 99999);
        refresh(rv).autoRefresh(); // a plate with nothing in it
        assertTrue(Looping.runUntil(() -> refresh(rv).getState() == RefreshState.None
                && rv.getAdapter().getItemCount() == 0, 8000));
    }

    @Test
    public void recommendChannelShowsTheScenesRecall() {
        RecyclerView rv = page(home(), 1).getView().findViewById(R.id.recycler_view);
        MultiTypeAdapter a = (MultiTypeAdapter) rows(rv, 7);
        assertEquals(7, a.getItemCount()); // the scene_home items, not the video-only one
        for (int k = 0; k < a.getItemCount(); k++) a.bindViewHolder(a.createViewHolder(rv, a.getItemViewType(k)), k);
        assertTrue(TrackHelper.isInit());
        // a news item with two covers takes the many-covers row
        MultiTypeAdapter two = new MultiTypeAdapter(Collections.singletonList(new Gson().fromJson(
                "{type:32,title:'两图',cover_url:'a.png,b.png',publish_time:'2019-05-06 09:30:00'}", PersonalityBean.class)));
        CommonUtils.registerPersonality(two);
        two.bindViewHolder(two.createViewHolder(rv, two.getItemViewType(0)), 0);
    }

    @Test
    public void recommendChannelAnswersASecondPullWithANewBatch() {
        RecyclerView rv = page(home(), 1).getView().findViewById(R.id.recycler_view);
        MultiTypeAdapter a = (MultiTypeAdapter) rows(rv, 7);
        String first = ((PersonalityBean) a.getItems().get(0)).getItem_id();
        refresh(rv).autoRefresh(); // the page is too short for pullDown to reach the header
        assertTrue(Looping.runUntil(() -> a.getItemCount() == 7
                && !first.equals(((PersonalityBean) a.getItems().get(0)).getItem_id()), 8000));
    }

    /** 头条's 便民服务 (4 cells, one row) and 科技's 科技服务 (6 cells, two rows) show their cells whole. */
    @Test
    public void serviceGridsShowTheirCells() {
        Looping.server();
        for (int[] channelCells : new int[][]{{1, 4}, {10, 6}}) {
            RecyclerView feed = feed(channelCells[0]);
            RecyclerView[] grid = new RecyclerView[1];
            assertTrue(Looping.runUntil(() -> {
                for (int k = 0; grid[0] == null && k < feed.getChildCount(); k++)
                    grid[0] = (RecyclerView) view(feed.getChildAt(k), RecyclerView.class);
                return grid[0] != null && grid[0].getChildCount() == channelCells[1];
            }, 5000));
            View last = grid[0].getChildAt(channelCells[1] - 1);
            assertTrue(last.findViewById(R.id.title_tv).getHeight() > 0 && last.getBottom() <= grid[0].getHeight());
        }
    }

    @Test
    public void radioChannelLoadsTheServersRadioList() {
        WebView web = (WebView) view(page(home(), 5).getView(), WebView.class);
        assertEquals(BASE + "application/tvradio/h5/gbList.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void galleryPagesStarCommentShareAndViewCount() throws Exception {
        Looping.server();
        login("seed-session-token");
        int scans = data("Information/informationInfo?information_id=1073").get("scan_num").getAsInt();
        TMNewsPhotosActivity g = gallery();
        ViewPager pager = g.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount()); // 4 pictures and the related page
        assertEquals("1/4[原创]说明1", tv(g.findViewById(R.id.intro)));
        pager.setCurrentItem(4);
        Looping.runUntil(() -> false, 300);
        assertEquals("推荐", tv(g.findViewById(R.id.tvTitle)));
        assertEquals(View.INVISIBLE, g.findViewById(R.id.bottomContainer).getVisibility());
        assertEquals(4, rows(view(pager, RecyclerView.class), 4).getItemCount());
        pager.setCurrentItem(0); // a picture, which can be shared

        View star = g.findViewById(R.id.collect);
        star.performClick();
        assertEquals(R.mipmap.tm_qing_news_star2, (int) await(() -> res(star), R.mipmap.tm_qing_news_star2));
        assertEquals(1, count("stars", "information_id", 1073));
        assertTrue(Looping.server().data().getAsJsonArray("stars").toString().contains("pic_type"));
        star.performClick();
        assertEquals(R.mipmap.tm_qing_news_star1, (int) await(() -> res(star), R.mipmap.tm_qing_news_star1));
        assertEquals(0, count("stars", "information_id", 1073));

        enter(g.findViewById(R.id.et_input), "好看");
        assertEquals("26", await(() -> tv(g.findViewById(R.id.pinglun_num)), "26"));
        assertEquals(scans + 1, data("Information/informationInfo?information_id=1073").get("scan_num").getAsInt());
        g.findViewById(R.id.share).performClick();
        assertEquals(8, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length); // the share platforms
    }

    @Test
    public void commentsListLikeUnlikeRepliesAndSend() throws Exception {
        login("seed-session-token");
        TMPhotosCommentsActivity c = comments(gallery());
        RecyclerView rv = c.findViewById(R.id.recycler_view);
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals("全部评论(25)", tv(c.findViewById(R.id.num)));
        View first = rv.getChildAt(0); // comment 25, the newest
        assertEquals("回复3", tv(first.findViewById(R.id.reply_num)));
        first.findViewById(R.id.star_num).performClick();
        assertEquals("点赞成功", await(ShadowToast::getTextOfLatestToast, "点赞成功"));
        assertEquals(3, likes25());
        first.findViewById(R.id.star_num).performClick();
        assertEquals("取消点赞成功", await(ShadowToast::getTextOfLatestToast, "取消点赞成功"));
        assertEquals(2, likes25());

        first.findViewById(R.id.reply_num).performClick();
        Looping.runUntil(() -> false, 300);
        DialogFragment replies = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag(SubCommentsDialog.class.getName());
        assertEquals(3, rows(replies.getView().findViewById(R.id.recycler_view), 3).getItemCount());
        replies.dismiss();

        enter(c.findViewById(R.id.et_input), "说得好");
        c.findViewById(R.id.send).performClick();
        assertEquals("全部评论(26)", await(() -> tv(c.findViewById(R.id.num)), "全部评论(26)"));
        Looping.runUntil(() -> false, 300);
        assertEquals("说得好", tv(rv.getChildAt(0).findViewById(R.id.content)));
    }

    @Test
    public void articlePageBridgeStarAndFootprints() throws Exception {
        Looping.server();
        login("seed-session-token");
        H5Activity h = article();
        String url = shadowOf(web(h)).getLastLoadedUrl();
        assertEquals(BASE + "fcinformation/h5/news/1019/1?fc_token=seed-session-token", url);
        View star = h.findViewById(R.id.star);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(R.mipmap.tm_qing_news_star_white, res(star));
        assertTrue(((String) js(bridge(h), "getTMUser")).contains("\"member_id\":1"));
        assertEquals(1, (int) await(() -> count("footprints", "article_id", 1019), 1));

        star.performClick();
        assertEquals(R.mipmap.tm_qing_news_star_yellow, (int) await(() -> res(star), R.mipmap.tm_qing_news_star_yellow));
        assertEquals(1, count("stars", "information_id", 1019));
        assertTrue(Looping.server().data().getAsJsonArray("stars").toString().contains("fcinformation/h5/news/1019"));
        assertFalse(http(url).contains("\"star_id\":0")); // the page now knows the star

        js(bridge(h), "outlinkCallback", "{article_id:1031,app_id:'fcinformation',url:'http://news-api.example/h5/outside.html'}");
        assertEquals(1, (int) await(() -> count("footprints", "article_id", 1031), 1));
        h.findViewById(R.id.share).performClick();
        assertEquals(8, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void startersOpenServicesByTypeAndChannels() {
        Looping.server();
        login("seed-session-token");
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{101, 102, 103, 0}) {
            if (id > 0) TMNewsNavigateActivity.navigate2Service(host(), id);
            else TMNewsNavigateActivity.navigate2News(host(), 9, "体育");
            TMNewsNavigateActivity n = open(TMNewsNavigateActivity.class);
            Looping.runUntil(() -> web(n) != null || n.findViewById(R.id.recycler_view) != null, 5000);
            shown.append(tv(n.findViewById(R.id.title))).append(' ').append(web(n) != null
                    ? shadowOf(web(n)).getLastLoadedUrl() : rows(n.findViewById(R.id.recycler_view), 7).getItemCount()).append('\n');
        }
        // native service 101 shows channel 9's feed; 102 its outside page; 103 its page with the member's id
        assertTrue(shown.toString(), shown.toString().matches("体育频道 7\n外部服务 http://news-api\\.example/h5/service\\.html\n"
                + "在线申请 http://news-api\\.example/h5/apply\\.html\\?user_id=1\\b.*\n体育 7\n"));
    }

    @Test
    public void authCodeWrongRefusedRightKept() {
        Looping.server();
        TMNewsNavigateActivity.navigate2News(host(), 3, "本地");
        RecyclerView rv = open(TMNewsNavigateActivity.class).findViewById(R.id.recycler_view);
        Looping.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        enter(d.findViewById(R.id.et_auth_code), "2019");
        d.findViewById(R.id.btn_ensure).performClick();
        Looping.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("授权码错误", ShadowToast.getTextOfLatestToast().trim());
        assertTrue(d.isShowing());
        assertEquals(0, rv.getAdapter().getItemCount());
        enter(d.findViewById(R.id.et_auth_code), "cd2019");
        d.findViewById(R.id.btn_ensure).performClick();
        assertEquals(5, rows(rv, 5).getItemCount());
        assertFalse(d.isShowing());
        assertEquals("cd2019", prefs("tm_qing_news_auth", "auth_3"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertEquals(5, feed(3).getAdapter().getItemCount()); // not asked again
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void channelManagerKeepsAtLeastOneChannel() {
        TMNewsManageActivity m = manager(home());
        RecyclerView mine = m.findViewById(R.id.my_channel);
        for (int k = 0; k < 8; k++) {
            mine.getChildAt(0).performClick();
            Looping.runUntil(() -> false, 600);
        }
        assertEquals("至少保留1个", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine.getAdapter().getItemCount());
        m.findViewById(R.id.manage_btn).performClick();
        Looping.runUntil(() -> prefs("tm_qing_news_channel", "my_channel").startsWith("[{"), 5000);
        assertEquals(1, prefs("tm_qing_news_channel", "my_channel").split("plate_id").length - 1);
    }

    @Test
    public void searchHistoryNewestFirstAndCleared() {
        Looping.server();
        TMNewsSearchActivity s = Robolectric.buildActivity(TMNewsSearchActivity.class).setup().get();
        for (String k : new String[]{"公交", "社区", "公交"}) search(s, k);
        TMNewsSearchActivity again = Robolectric.buildActivity(TMNewsSearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.search_history_rv);
        rows(history, 2);
        Looping.runUntil(() -> false, 300);
        assertEquals("公交|社区|", text(history));
        click(history, "社区");
        assertEquals(6, rows(again.findViewById(R.id.search_res_rv), 6).getItemCount());
        again.findViewById(R.id.clear_history_btn).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        RecyclerView none = Robolectric.buildActivity(TMNewsSearchActivity.class).setup().get().findViewById(R.id.search_history_rv);
        Looping.runUntil(() -> false, 500);
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void pagedListsStopAtTheirLastPage() {
        Looping.server();
        assertEquals("15,20,23,end", toEnd(feed(1))); // 头条's 要闻 in pages of its limit, 5
        assertEquals("10,14,end", toEnd(search(Robolectric.buildActivity(TMNewsSearchActivity.class).setup().get(), "图片")));
        assertEquals("20,25,end", toEnd(comments(gallery()).findViewById(R.id.recycler_view)));
    }

    @Test
    public void writesNeedALiveLogin() throws Exception {
        TMNewsPhotosActivity g = gallery();
        g.findViewById(R.id.collect).performClick();
        assertNotNull(started(loginAction()));
        enter(g.findViewById(R.id.et_input), "好看");
        assertNotNull(started(loginAction()));
        RecyclerView rv = comments(g).findViewById(R.id.recycler_view);
        rv.getChildAt(0).findViewById(R.id.star_num).performClick();
        assertNotNull(started(loginAction()));
        H5Activity h = article();
        h.findViewById(R.id.star).performClick();
        assertNotNull(started(loginAction()));
        js(bridge(h), "goToLogin");
        assertNotNull(started(loginAction()));
        assertEquals(3, count("stars", "member_id", 1)); // only the user centre's seed stars
        assertEquals("25", tv(g.findViewById(R.id.pinglun_num)));

        login("stale-token"); // a session the server does not know
        rv.getChildAt(0).findViewById(R.id.star_num).performClick();
        assertEquals("请先登录", await(ShadowToast::getTextOfLatestToast, "请先登录")); // the server's refusal
        assertEquals(2, likes25());
    }
}
