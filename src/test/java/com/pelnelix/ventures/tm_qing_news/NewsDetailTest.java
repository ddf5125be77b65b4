package com.pelnelix.ventures.tm_qing_news;

import static com.pelnelix.ventures.tm_qing_news.News.*;
import static org.junit.Assert.assertEquals;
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
        Looping.runUntil(() -> count("stars", "information_id", 1073) == 1, 5000);
        assertEquals(R.mipmap.tm_qing_news_star2, res(collect));
        assertTrue(Looping.server().data().getAsJsonArray("stars").toString().contains("pic_type"));
        collect.performClick();
        Looping.runUntil(() -> count("stars", "information_id", 1073) == 0, 5000);
        assertEquals(R.mipmap.tm_qing_news_star1, res(collect));

        enter(g.findViewById(R.id.et_input), "好看");
        Looping.runUntil(() -> tv(g, R.id.pinglun_num).equals("26"), 5000);
        assertEquals("26", tv(g, R.id.pinglun_num));
        assertEquals(scans + 1, data("fcinformation/Information/informationInfo?information_id=1073").get("scan_num").getAsInt());
        g.findViewById(R.id.share).performClick();
        assertEquals(8, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length); // the share platforms
    }
}
