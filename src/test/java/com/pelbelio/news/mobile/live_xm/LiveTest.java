package com.pelbelio.news.mobile.live_xm;

import static com.pelbelio.news.mobile.live_xm.VideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.uicore.WebActivity;
import com.pelbelio.news.mobile.live_xm.adapter.PicLiveAdapter;
import com.pelbelio.news.mobile.live_xm.video.TVFragment;
import com.pelbelio.news.mobile.live_xm.video.VideoFragment;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        Looping.runUntil(() -> rv.findViewHolderForAdapterPosition(i) != null, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void liveListShowsEachLiveByItsTimesAndOpensItsRoom() {
        VideoFragment home = VideoTest.home();
        RecyclerView rv = VideoTest.page(home, 3).getView().findViewById(R.id.cd_recycle_view);
        assertTrue(Looping.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4, 10000));
        // newest start first: 3 (next year), 4 and 1 (on now), 2 (over)
        String[] expected = {"城市规划发布会（预告）|待直播...", "网络直播：非遗市集|直播中...", "城市马拉松全程直播|直播中...", "新年音乐会|回放"};
        for (int i = 0; i < 4; i++) {
            View r = row(rv, i);
            assertEquals(expected[i], ((TextView) r.findViewById(R.id.title_tv)).getText() + "|" + ((TextView) r.findViewById(R.id.text)).getText());
        }
        row(rv, 1).performClick();
        Intent h5 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveH5Activity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra(LiveH5Activity.H5_URL).endsWith("/live/h5/4.html"));
        row(rv, 2).performClick();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoNewPlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1, room.getIntExtra(VideoNewPlayActivity.PARAM_LIVE_ID, 0));
    }

    @Test
    public void liveRowShowsItsLikesBesideItsComments() {
        VideoTest.login();
        VideoNewPlayActivity room = room(1); // 2 comments
        TextView likes = room.findViewById(R.id.praise_count_tv);
        room.findViewById(R.id.praise_count_ib).performClick();
        assertTrue(Looping.runUntil(() -> "1".equals(likes.getText().toString()), 8000));
        RecyclerView rv = VideoTest.page(VideoTest.home(), 3).getView().findViewById(R.id.cd_recycle_view);
        assertTrue(Looping.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4, 10000));
        View r = row(rv, 2);
        assertEquals("城市马拉松全程直播|1|2", ((TextView) r.findViewById(R.id.title_tv)).getText() + "|"
                + ((TextView) r.findViewById(R.id.like_count_tv)).getText() + "|" + ((TextView) r.findViewById(R.id.comment_able_count_tv)).getText());
    }

    static VideoNewPlayActivity room(int id) {
        VideoTest.start();
        VideoNewPlayActivity room = Robolectric.buildActivity(VideoNewPlayActivity.class,
                new Intent().putExtra(VideoNewPlayActivity.PARAM_LIVE_ID, id)).setup().get();
        TextView title = room.findViewById(R.id.title_tv);
        Looping.runUntil(() -> title.getText().length() > 0, 10000);
        return room;
    }

    @Test
    public void liveRoomShowsItsTabsAndTakesALikeAStarAndAComment() {
        VideoTest.login();
        VideoNewPlayActivity room = room(1);
        ViewPager tabs = room.findViewById(R.id.view_pager);
        assertEquals(4, tabs.getAdapter().getCount());
        TextView likes = room.findViewById(R.id.praise_count_tv);
        assertEquals("0", likes.getText().toString());
        room.findViewById(R.id.praise_count_ib).performClick();
        assertTrue(Looping.runUntil(() -> "1".equals(likes.getText().toString()), 8000));
        room.findViewById(R.id.praise_count_ib).performClick();
        assertTrue(Looping.runUntil(() -> "0".equals(likes.getText().toString()), 8000));
        room.findViewById(R.id.collect_ib).performClick();
        assertEquals("城市马拉松全程直播", VideoTest.record("stars", "videoa01", "live_id", 1).get("title").getAsString());
        ((TextView) room.findViewById(R.id.et_send)).setText("冲刺了！");
        room.findViewById(R.id.send_comment_ib).performClick();
        RecyclerView comments = tabs.getChildAt(0).findViewById(R.id.cd_recycle_view);
        assertTrue(Looping.runUntil(() -> text(comments).contains("冲刺了！|"), 8000));
    }

    @Test
    public void liveRoomPlaysByStatusPlaybackWithItsControllerPreviewWithout() {
        // only the playback address can be played here
        DataSource playback = DataSource.toDataSource("http://127.0.0.1:8085/live/media/concert.mp4");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(playback) ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null);
        VideoNewPlayActivity over = room(2);
        assertTrue(Looping.runUntil(() -> ((PLVideoTextureView) over.findViewById(R.id.video_texture_view1)).isPlaying(), 8000));
        assertEquals(View.VISIBLE, over.findViewById(R.id.media_controller).getVisibility());
        VideoNewPlayActivity preview = room(3);
        assertEquals(View.GONE, preview.findViewById(R.id.media_controller).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.full_screen_ib).getVisibility());
    }

    @Test
    public void liveH5PageTitlesTheScreenAndGetsTheUserThroughItsBridge() throws Exception {
        VideoTest.login();
        VideoTest.start();
        LiveH5Activity h5 = Robolectric.buildActivity(LiveH5Activity.class,
                new Intent().putExtra(LiveH5Activity.H5_URL, "http://127.0.0.1:8085/live/h5/4.html")).setup().get();
        WebView web = VideoTest.web(h5.getWindow().getDecorView());
        LiveH5Activity bridge = (LiveH5Activity) shadowOf(web).getJavascriptInterface("tmObj");
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:8085/live/h5/4.html", null);
        // what the page's script hands to tmObj.livenewsCallback
        Matcher m = Pattern.compile("livenewsCallback\\('(.*?)'\\)").matcher(VideoTest.http("live/h5/4.html"));
        assertTrue(m.find());
        bridge.livenewsCallback(m.group(1));
        Looping.runUntil(() -> false, 200);
        assertEquals("网络直播：非遗市集", ((TextView) h5.findViewById(R.id.dc_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, h5.findViewById(R.id.share).getVisibility());
        assertTrue(bridge.getTMUser().contains("\"member_nickname\":\"演示用户\""));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/page.html", null);
        assertEquals(null, bridge.getTMUser()); // a page of another host gets no user
    }

    @Test
    public void picLiveVideoPostOpensThePlayerWhichPlaysItTextPostsOpenNothing() {
        DataSource clip = DataSource.toDataSource("http://127.0.0.1:8085/live/media/post2.mp4");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(clip) ? new ShadowMediaPlayer.MediaInfo(30000, 0) : null);
        VideoNewPlayActivity room = room(1);
        ViewPager tabs = room.findViewById(R.id.view_pager);
        tabs.setCurrentItem(1);
        RecyclerView[] posts = new RecyclerView[1];
        assertTrue(Looping.runUntil(() -> (posts[0] = (RecyclerView) VideoTest.find(tabs, v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof PicLiveAdapter)) != null
                && posts[0].getAdapter().getItemCount() == 3, 8000));
        row(posts[0], 0).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View video = row(posts[0], 1);
        assertTrue(text(video).endsWith("|前方十公里处的画面。|"));
        video.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), play.getComponent().getClassName());
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, play).setup().get();
        assertTrue(Looping.runUntil(() -> ((PLVideoTextureView) player.findViewById(R.id.pl_texture)).isPlaying(), 8000));
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    /** The main screen with one more tab, the fragment the app config names there, shown. */
    static Fragment tab(Class<?> fragment) {
        ReflectionHelpers.setStaticField(BaseKit.class, "application", null); // it keeps an earlier test's application
        JsonObject t = new JsonObject();
        t.addProperty("title", "直播");
        t.addProperty("fragment", fragment.getName());
        Looping.server().data().getAsJsonObject("configFiles").getAsJsonObject("TMAppConfig.json").getAsJsonObject("navigation").getAsJsonArray("tabs").add(t);
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, VideoTest.start()).setup().get();
        ViewGroup tabs = main.findViewById(R.id.navigation_tabs_ll);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        return main.getSupportFragmentManager().findFragmentByTag(fragment.getName());
    }

    @Test
    public void oldLiveListShowsLivesByKindAndOpensTheirPagesAndTheAnchorsList() throws Exception {
        VideoTest.login();
        Fragment live = tab(LiveFragment.class);
        RecyclerView rv = live.getView().findViewById(R.id.cd_recycle_view);
        assertTrue(Looping.runUntil(() -> rv.getAdapter().getItemCount() == 4, 10000));
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < 4; i++) kinds.append(((TextView) row(rv, i).findViewById(R.id.video_ty)).getText()).append(' ');
        assertEquals("直播 图文 直播 回看 ", kinds.toString());
        View create = live.getView().findViewById(R.id.live_btn);
        assertEquals(View.VISIBLE, create.getVisibility()); // member 1 may broadcast
        create.performClick();
        assertEquals(LiveHistoryListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        row(rv, 1).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecondWebActivity.class.getName(), page.getComponent().getClassName());
        SecondWebActivity web = Robolectric.buildActivity(SecondWebActivity.class, page).setup().get();
        String url = shadowOf(VideoTest.web(web.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8085/live/h5/4.html?news_id=4&tag=1&user_id=1", url);
        assertTrue(VideoTest.http(url.substring(22)).contains("<title>网络直播：非遗市集</title>"));
    }

    @Test
    public void textImageLiveListOpensItsPageWithoutAMemberWhenLoggedOut() throws Exception {
        RecyclerView rv = tab(LiveNewsFragment.class).getView().findViewById(R.id.cd_recycle_view);
        assertTrue(Looping.runUntil(() -> rv.getAdapter().getItemCount() == 1, 10000));
        assertTrue(text(row(rv, 0)).contains("图文直播：防汛一线|"));
        row(rv, 0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        String url = shadowOf(VideoTest.web(web.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8085/live/h5/tw1.html?id=1&tag=1", url);
        assertTrue(VideoTest.http(url.substring(22)).contains("<title>图文直播：防汛一线</title>"));
    }

    @Test
    public void tvTabShowsLiveTvAndRadioPagesAndOpensTheAnchorsListForAPermittedMember() {
        VideoTest.login();
        Fragment tv = tab(TVFragment.class);
        assertEquals("LiveListFragment AgentWebFragment:tvList.html AgentWebFragment:gbList.html", VideoTest.pages(tv));
        View create = tv.getView().findViewById(R.id.create_btn);
        assertTrue(Looping.runUntil(() -> create.getVisibility() == View.VISIBLE, 8000));
        create.performClick();
        assertEquals(LiveHistoryListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tvTabShowsTheCreateButtonOnceAPermittedMemberLogsIn() {
        View create = tab(TVFragment.class).getView().findViewById(R.id.create_btn);
        assertEquals(View.INVISIBLE, create.getVisibility());
        VideoTest.login();
        assertTrue(Looping.runUntil(() -> create.getVisibility() == View.VISIBLE, 8000));
    }
}
