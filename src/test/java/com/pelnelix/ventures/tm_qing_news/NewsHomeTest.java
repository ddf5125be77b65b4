package com.pelnelix.ventures.tm_qing_news;

import static com.pelnelix.ventures.tm_qing_news.News.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsManageActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsSearchActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    static String prefs(String file, String key) {
        return app().getSharedPreferences(file, 0).getString(key, "");
    }

    static TMNewsManageActivity manager(Fragment home) {
        home.getView().findViewById(R.id.manage).performClick();
        TMNewsManageActivity m = open(TMNewsManageActivity.class);
        rows(m.findViewById(R.id.my_channel), 8);
        Looping.runUntil(() -> false, 300);
        return m;
    }

    static RecyclerView search(Activity s, String keyword) {
        EditText et = s.findViewById(R.id.search_et);
        et.setText(keyword);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Looping.runUntil(() -> s.findViewById(R.id.search_res_rv) != null, 3000);
        return s.findViewById(R.id.search_res_rv);
    }

    static RecyclerView feed(int channel, String title) {
        TMNewsNavigateActivity.navigate2News(host(), channel, title);
        RecyclerView rv = open(TMNewsNavigateActivity.class).findViewById(R.id.recycler_view);
        rows(rv, 1);
        return rv;
    }

    @Test
    public void homeShowsTheServersChannelsOfModulesInTheBuildAndTheSiteLogo() {
        Fragment home = home();
        View tab = home.getView();
        boolean live = true;
        try {
            Class.forName("com.pelbelio.news.mobile.live_xm.LiveListFragment");
        } catch (ClassNotFoundException e) {
            live = false;
        }
        // the matrix channel's module is not in the build, one channel is hidden, one disabled; the first 8 are shown
        assertEquals(live ? "头条|推荐|本地|专题|直播|广播|体育|科技|" : "头条|推荐|本地|专题|体育|科技|财经|文化|",
                text(tab.findViewById(R.id.magic_indicator)));
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < 4; i++) kinds.append(page(home, i).getClass().getSimpleName()).append(' ');
        assertEquals("TMNewsPageFragment TMNewsPersonalityFragment TMNewsPageFragment H5Fragment ", kinds.toString());
        WebView web = (WebView) view(page(home, 3).getView(), WebView.class);
        assertEquals("http://news-api.example/h5/special.html", shadowOf(web).getLastLoadedUrl());
        ImageView logo = tab.findViewById(R.id.logo);
        Looping.runUntil(() -> logo.getDrawable() != null, 5000);
        assertNotNull(logo.getDrawable());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.matrixa).getVisibility()); // matrixSwitch off
    }

    @Test
    public void feedRowsOfEveryStyleLoadMoreRefreshAndOpenTheirPages() {
        Looping.server();
        Set<String> binders = new TreeSet<>();
        RecyclerView rv = null;
        for (int channel : new int[]{9, 10, 11, 12, 1}) {
            rv = feed(channel, "");
            MultiTypeAdapter a = (MultiTypeAdapter) rv.getAdapter();
            for (int k = 0; k < a.getItemCount(); k++) {
                a.bindViewHolder(a.createViewHolder(rv, a.getItemViewType(k)), k);
                binders.add(a.getTypePool().getItemViewBinder(a.getItemViewType(k)).getClass().getSimpleName());
            }
        }
        assertEquals(binders.toString(), 20, binders.size()); // all registered but the decorations and 2 unused title styles
        MultiTypeAdapter a = (MultiTypeAdapter) rv.getAdapter();
        assertEquals(15, a.getItemCount());
        rv.scrollBy(0, 100000);
        rows(rv, 20);
        assertEquals("要闻5：社区新闻", ((Information) a.getItems().get(15)).informationTitle); // page 2 of 要闻
        Looping.runUntil(() -> false, 500); // the load settles
        rv.scrollBy(0, -100000);
        pullDown(refresh(rv));
        Looping.runUntil(() -> a.getItemCount() == 15, 8000);
        assertEquals(15, a.getItemCount());
        rv.scrollToPosition(11);
        Looping.runUntil(() -> false, 300);
        click(rv, "要闻1：城市公交线路调整");
        assertEquals(BASE + "fcinformation/h5/news/1020", started(H5Activity.class.getName()).getStringExtra("LOAD_URL"));
    }

    @Test
    public void channelNeedingACodeRefusesAWrongOneAndKeepsTheRightOne() {
        Looping.server();
        TMNewsNavigateActivity.navigate2News(host(), 3, "本地");
        RecyclerView rv = open(TMNewsNavigateActivity.class).findViewById(R.id.recycler_view);
        Looping.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_auth_code)).setText("2019");
        d.findViewById(R.id.btn_ensure).performClick();
        Looping.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("授权码错误", ShadowToast.getTextOfLatestToast().trim());
        assertTrue(d.isShowing());
        assertEquals(0, rv.getAdapter().getItemCount());
        ((EditText) d.findViewById(R.id.et_auth_code)).setText("cd2019");
        d.findViewById(R.id.btn_ensure).performClick();
        assertEquals(5, rows(rv, 5).getItemCount());
        assertFalse(d.isShowing());
        assertEquals("cd2019", prefs("tm_qing_news_auth", "auth_3"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertEquals(5, feed(3, "本地").getAdapter().getItemCount()); // asked no more
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void channelManagerMovesChannelsSavesAndTheTabsFollow() {
        Fragment home = home();
        TMNewsManageActivity m = manager(home);
        View mine = m.findViewById(R.id.my_channel), more = m.findViewById(R.id.recommend_channel);
        m.findViewById(R.id.manage_btn).performClick();
        click(mine, "本地");
        click(more, "+图片");
        Looping.runUntil(() -> false, 500);
        m.findViewById(R.id.manage_btn).performClick();
        Looping.runUntil(() -> shadowOf(m).getResultCode() == Activity.RESULT_OK, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        String saved = prefs("tm_qing_news_channel", "my_channel");
        assertTrue(saved, saved.contains("图片") && !saved.contains("本地"));
        assertTrue(text(more).contains("本地"));
        shadowOf(home.getActivity()).receiveResult(new Intent(home.getActivity(), TMNewsManageActivity.class),
                Activity.RESULT_OK, shadowOf(m).getResultIntent());
        Looping.runUntil(() -> text(home.getView().findViewById(R.id.magic_indicator)).endsWith("图片|"), 5000);
        String tabs = text(home.getView().findViewById(R.id.magic_indicator));
        assertTrue(tabs, tabs.startsWith("头条|推荐|专题|") && tabs.endsWith("图片|"));
    }

    @Test
    public void channelManagerKeepsAtLeastOneChannel() {
        TMNewsManageActivity m = manager(home());
        RecyclerView mine = m.findViewById(R.id.my_channel);
        m.findViewById(R.id.manage_btn).performClick();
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
    public void searchFindsTheKeywordInPublishedNews() {
        Fragment home = home();
        home.getView().findViewById(R.id.search).performClick();
        TMNewsSearchActivity s = open(TMNewsSearchActivity.class);
        RecyclerView rv = search(s, "公交");
        assertEquals(4, rows(rv, 4).getItemCount()); // not the unpublished one
        for (Object o : ((MultiTypeAdapter) rv.getAdapter()).getItems())
            assertTrue(((Information) o).informationTitle.contains("公交"));
    }

    @Test
    public void searchHistoryKeepsKeywordsNewestFirstAndClears() {
        Looping.server();
        TMNewsSearchActivity s = Robolectric.buildActivity(TMNewsSearchActivity.class).setup().get();
        search(s, "公交");
        search(s, "社区");
        search(s, "公交");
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
    public void listMoreOfAPlatePagesToItsEnd() {
        RecyclerView feed = page(home(), 0).getView().findViewById(R.id.recycler_view);
        feed.scrollToPosition(rows(feed, 15).getItemCount() - 6); // 要闻's title
        Looping.runUntil(() -> view(feed, "要闻") != null, 3000);
        ((View) view(feed, "要闻").getParent()).findViewById(R.id.news_group_more).performClick();
        TMNewsListMoreActivity more = open(TMNewsListMoreActivity.class);
        assertEquals("要闻", ((TextView) more.findViewById(R.id.title)).getText().toString());
        assertEquals("10,13,end", toEnd(more.findViewById(R.id.recycler_view)));
    }

    @Test
    public void pagedListsStopAtTheirLastPage() {
        Looping.server();
        assertEquals("15,20,23,end", toEnd(feed(1, "头条"))); // 要闻 in pages of its limit, 5
        TMNewsSearchActivity s = Robolectric.buildActivity(TMNewsSearchActivity.class).setup().get();
        assertEquals("10,14,end", toEnd(search(s, "图片")));
        login("seed-session-token");
        com.pelnelix.ventures.tm_qing_news.common.NavigateUtils.navigate2Pic(host(), 1073, 1, "", "");
        Activity g = open(com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity.class);
        Looping.runUntil(() -> "25".equals(((TextView) g.findViewById(R.id.pinglun_num)).getText().toString()), 5000);
        g.findViewById(R.id.rl_pinlun).performClick();
        Activity c = open(com.pelnelix.ventures.tm_qing_news.ui.TMPhotosCommentsActivity.class);
        assertEquals("20,25,end", toEnd(c.findViewById(R.id.recycler_view)));
    }

    @Test
    public void recommendChannelRecallsTheScenesItemsThroughTheRecommendationService() {
        Fragment home = home();
        RecyclerView rv = page(home, 1).getView().findViewById(R.id.recycler_view);
        MultiTypeAdapter a = (MultiTypeAdapter) rows(rv, 7);
        assertEquals(7, a.getItemCount()); // the scene's items, not the video-only one
        for (int k = 0; k < a.getItemCount(); k++) a.bindViewHolder(a.createViewHolder(rv, a.getItemViewType(k)), k);
        assertTrue(TrackHelper.isInit());
    }
}
