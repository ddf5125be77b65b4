package com.pelnelix.ventures.tm_qing_news;

import static com.pelnelix.ventures.tm_qing_news.News.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMPhotosCommentsActivity;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.SubCommentsDialog;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    static TMNewsPhotosActivity gallery() {
        Looping.server();
        NavigateUtils.navigate2Pic(host(), 1073, 1, "info_1073", "图集1");
        TMNewsPhotosActivity g = open(TMNewsPhotosActivity.class);
        Looping.runUntil(() -> ((ViewPager) g.findViewById(R.id.view_pager)).getAdapter() != null, 10000);
        return g;
    }

    static String tv(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JsonObject data(String path) throws Exception {
        return new JsonParser().parse(http(path)).getAsJsonObject().getAsJsonObject("data");
    }

    static JsonObject comment25() throws Exception {
        return data("fcinformation/Comment/commentList?information_id=1073&login_member_id=1&index=1&page_size=1&status=1")
                .getAsJsonArray("list").get(0).getAsJsonObject();
    }

    static int count(String table, String key, int value) {
        int n = 0;
        for (JsonElement e : Looping.server().data().getAsJsonArray(table))
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsInt() == value) n++;
        return n;
    }

    static void enter(EditText et, String s) {
        et.setText(s);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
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

    /** The H5 page of news 1019 and its JS bridge, after the page's script ran informationCallback as a browser would. */
    static Object article(H5Activity[] h) throws Exception {
        H5Activity.startH5(host(), "市政府召开常务会议", BASE + "fcinformation/h5/news/1019", null, null);
        h[0] = open(H5Activity.class);
        WebView web = (WebView) view(h[0].findViewById(R.id.common_content_ll), WebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface("tmObj");
        String json = http(shadowOf(web).getLastLoadedUrl()).replaceAll("(?s).*informationCallback\\('(.*?)'\\).*", "$1");
        js(bridge, "informationCallback", json);
        Looping.runUntil(() -> false, 500);
        return bridge;
    }

    @Test
    public void galleryPagesRelatedGridStarCommentShareAndViewCount() throws Exception {
        Looping.server();
        login("seed-session-token");
        int scans = data("fcinformation/Information/informationInfo?information_id=1073").get("scan_num").getAsInt();
        TMNewsPhotosActivity g = gallery();
        ViewPager pager = g.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount()); // 4 pictures and the related page
        assertEquals("1/4[原创]说明1", tv(g, R.id.intro));
        assertEquals("25", tv(g, R.id.pinglun_num));
        pager.setCurrentItem(4);
        Looping.runUntil(() -> false, 300);
        assertEquals("推荐", tv(g, R.id.tvTitle));
        assertEquals(View.INVISIBLE, g.findViewById(R.id.bottomContainer).getVisibility());
        assertEquals(4, rows((RecyclerView) view(pager, RecyclerView.class), 4).getItemCount());
        pager.setCurrentItem(0);

        View collect = g.findViewById(R.id.collect);
        collect.performClick();
        Looping.runUntil(() -> res(collect) == R.mipmap.tm_qing_news_star2, 5000);
        assertEquals(1, count("stars", "information_id", 1073));
        assertTrue(Looping.server().data().getAsJsonArray("stars").toString().contains("pic_type"));
        collect.performClick();
        Looping.runUntil(() -> res(collect) == R.mipmap.tm_qing_news_star1, 5000);
        assertEquals(0, count("stars", "information_id", 1073));

        enter(g.findViewById(R.id.et_input), "好看");
        Looping.runUntil(() -> tv(g, R.id.pinglun_num).equals("26"), 5000);
        assertEquals("26", tv(g, R.id.pinglun_num));
        assertEquals(scans + 1, data("fcinformation/Information/informationInfo?information_id=1073").get("scan_num").getAsInt());
        g.findViewById(R.id.share).performClick();
        assertEquals(8, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length); // the share platforms
    }

    @Test
    public void commentsListLikeUnlikeRepliesAndSend() throws Exception {
        login("seed-session-token");
        TMNewsPhotosActivity g = gallery();
        Looping.runUntil(() -> tv(g, R.id.pinglun_num).equals("25"), 5000);
        g.findViewById(R.id.rl_pinlun).performClick();
        TMPhotosCommentsActivity c = open(TMPhotosCommentsActivity.class);
        RecyclerView rv = c.findViewById(R.id.recycler_view);
        assertEquals(20, rows(rv, 20).getItemCount());
        assertEquals("全部评论(25)", tv(c, R.id.num));
        Looping.runUntil(() -> false, 300);
        View first = rv.getChildAt(0);
        assertEquals("回复3", ((TextView) first.findViewById(R.id.reply_num)).getText().toString());
        first.findViewById(R.id.star_num).performClick();
        Looping.runUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(3, comment25().get("like_count").getAsInt());
        first.findViewById(R.id.star_num).performClick();
        Looping.runUntil(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(0, comment25().get("like_id").getAsInt());
        assertEquals(2, comment25().get("like_count").getAsInt());

        first.findViewById(R.id.reply_num).performClick();
        Looping.runUntil(() -> false, 300);
        DialogFragment replies = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag(SubCommentsDialog.class.getName());
        RecyclerView sub = replies.getView().findViewById(R.id.recycler_view);
        assertEquals(3, rows(sub, 3).getItemCount());
        replies.dismiss();

        ((EditText) c.findViewById(R.id.et_input)).setText("说得好");
        c.findViewById(R.id.send).performClick();
        Looping.runUntil(() -> tv(c, R.id.num).equals("全部评论(26)"), 5000);
        assertEquals("全部评论(26)", tv(c, R.id.num));
        Looping.runUntil(() -> false, 300);
        assertEquals("说得好", ((TextView) rv.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void articlePageBridgeStarsTellsTheUserAndKeepsFootprints() throws Exception {
        Looping.server();
        login("seed-session-token");
        H5Activity[] h = new H5Activity[1];
        Object bridge = article(h);
        WebView web = (WebView) view(h[0].findViewById(R.id.common_content_ll), WebView.class);
        assertEquals(BASE + "fcinformation/h5/news/1019/1?fc_token=seed-session-token", shadowOf(web).getLastLoadedUrl());
        View star = h[0].findViewById(R.id.star);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(R.mipmap.tm_qing_news_star_white, res(star));
        assertTrue(((String) js(bridge, "getTMUser")).contains("\"member_id\":1"));
        Looping.runUntil(() -> count("footprints", "article_id", 1019) == 1, 5000);

        star.performClick();
        Looping.runUntil(() -> res(star) == R.mipmap.tm_qing_news_star_yellow, 5000);
        assertEquals(1, count("stars", "information_id", 1019));
        assertTrue(Looping.server().data().getAsJsonArray("stars").toString().contains("fcinformation/h5/news/1019"));
        assertFalse(http(shadowOf(web).getLastLoadedUrl()).contains("\"star_id\":0")); // the page now knows the star

        js(bridge, "outlinkCallback", "{article_id:1031,app_id:'fcinformation',url:'http://news-api.example/h5/outside.html'}");
        Looping.runUntil(() -> count("footprints", "article_id", 1031) == 1, 5000);
        assertEquals(1, count("footprints", "article_id", 1031));
        h[0].findViewById(R.id.share).performClick();
        assertEquals(8, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void navigateStartersOpenServicesByTypeAndChannels() {
        Looping.server();
        login("seed-session-token");
        String[] shown = new String[4];
        int k = 0;
        for (int id : new int[]{101, 102, 103, 0}) {
            if (id > 0) TMNewsNavigateActivity.navigate2Service(host(), id);
            else TMNewsNavigateActivity.navigate2News(host(), 9, "体育");
            TMNewsNavigateActivity n = open(TMNewsNavigateActivity.class);
            Looping.runUntil(() -> view(n.findViewById(R.id.content_ll), View.class) != n.findViewById(R.id.content_ll)
                    || ((android.view.ViewGroup) n.findViewById(R.id.content_ll)).getChildCount() > 0, 5000);
            View content = n.findViewById(R.id.content_ll);
            WebView web = (WebView) view(content, WebView.class);
            RecyclerView rv = (RecyclerView) view(content, RecyclerView.class);
            shown[k++] = tv(n, R.id.title) + " " + (web != null ? shadowOf(web).getLastLoadedUrl() : rows(rv, 7).getItemCount());
        }
        assertEquals("体育频道 7", shown[0]); // native service 101: channel 9 in the page
        assertEquals("外部服务 http://news-api.example/h5/service.html", shown[1]);
        assertTrue(shown[2], shown[2].startsWith("在线申请 http://news-api.example/h5/apply.html?user_id=1"));
        assertEquals("体育 7", shown[3]);
    }

    @Test
    public void writesNeedALiveLogin() throws Exception {
        TMNewsPhotosActivity g = gallery();
        Looping.runUntil(() -> tv(g, R.id.pinglun_num).equals("25"), 5000);
        g.findViewById(R.id.collect).performClick();
        assertNotNull(started(loginAction()));
        enter(g.findViewById(R.id.et_input), "好看");
        assertNotNull(started(loginAction()));
        g.findViewById(R.id.rl_pinlun).performClick();
        TMPhotosCommentsActivity c = open(TMPhotosCommentsActivity.class);
        RecyclerView rv = c.findViewById(R.id.recycler_view);
        rows(rv, 20);
        Looping.runUntil(() -> false, 300);
        rv.getChildAt(0).findViewById(R.id.star_num).performClick();
        assertNotNull(started(loginAction()));
        H5Activity[] h = new H5Activity[1];
        Object bridge = article(h);
        h[0].findViewById(R.id.star).performClick();
        assertNotNull(started(loginAction()));
        js(bridge, "goToLogin");
        assertNotNull(started(loginAction()));
        assertEquals(0, count("stars", "member_id", 1) - 3); // only the user centre's seed stars
        assertEquals("25", tv(g, R.id.pinglun_num));

        login("stale-token"); // a session the server no longer knows
        rv.getChildAt(0).findViewById(R.id.star_num).performClick();
        Looping.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast()); // the server's refusal
        assertEquals(2, comment25().get("like_count").getAsInt());
    }
}
