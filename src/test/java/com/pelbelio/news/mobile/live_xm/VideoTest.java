package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jzvd.JZUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelio.news.mobile.live_xm.audio.AudioPlayService;
import com.pelbelio.news.mobile.live_xm.chanel.ChanelManageActivity;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoMoreActivity;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.view.AdPlayer;
import com.pelbelio.news.mobile.live_xm.view.AudioView;
import com.pelbelio.news.mobile.live_xm.view.MyJzplayer;
import com.pelbelio.news.mobile.live_xm.video.VideoFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.qrcode.utils.NavigateUtils;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    static void login() {
        TMSharedPUtil.saveTMUser(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{member_id:1,member_code:'M1',member_nickname:'演示用户',token:'seed-session-token'}", TMUser.class));
    }

    /** The real start (server config, theme); the main screen's intent it hands over. */
    static Intent start() {
        Looping.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        Looping.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /** The real start, then the main screen's second tab (视频) once its plate pages are in. */
    static VideoFragment home() {
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, start()).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigation_tabs_ll)).getChildAt(1).performClick();
        VideoFragment home = (VideoFragment) main.getSupportFragmentManager().findFragmentByTag(VideoFragment.class.getName());
        ViewPager pager = home.getView().findViewById(R.id.news_view_pager);
        Looping.runUntil(() -> pager.getAdapter() != null, 20000);
        return home;
    }

    static String pages(Fragment home) {
        PagerAdapter a = ((ViewPager) home.getView().findViewById(R.id.news_view_pager)).getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) a).getItem(i);
            b.append(f.getClass().getSimpleName()).append(f.getArguments() == null ? "" : f.getArguments().getString("load_url", "").replaceAll(".*/", ":")).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void videoHomeShowsItsPlatesAndTheChannelManagerChangesThem() {
        login();
        VideoFragment home = home();
        assertEquals("VideoListFragment VideoListFragment VideoListFragment LiveListFragment AgentWebFragment:tvList.html AgentWebFragment:gbList.html", pages(home));
        View create = home.getView().findViewById(R.id.create_btn);
        assertTrue(Looping.runUntil(() -> create.getVisibility() == View.VISIBLE, 10000));
        home.getView().findViewById(R.id.iv_add).performClick();
        ShadowActivity main = shadowOf(home.getActivity());
        Intent manage = main.peekNextStartedActivityForResult().intent;
        assertEquals(ChanelManageActivity.class.getName(), manage.getComponent().getClassName());
        ChanelManageActivity manager = Robolectric.buildActivity(ChanelManageActivity.class, manage).setup().get();
        RecyclerView mine = manager.findViewById(R.id.my_channel);
        Looping.runUntil(() -> mine.getChildCount() == 6, 2000);
        mine.getChildAt(0).performClick();
        Looping.runUntil(() -> false, 200);
        assertEquals(1, ((RecyclerView) manager.findViewById(R.id.recommend_channel)).getAdapter().getItemCount());
        manager.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        main.receiveResult(manage, Activity.RESULT_OK, null);
        assertTrue(Looping.runUntil(() -> pages(home).startsWith("VideoListFragment VideoListFragment LiveListFragment"), 5000));
    }

    static Fragment page(VideoFragment home, int i) {
        ViewPager pager = home.getView().findViewById(R.id.news_view_pager);
        pager.setCurrentItem(i);
        Looping.runUntil(() -> false, 300);
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    static String text(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The first view in the tree that passes the test. */
    static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), test);
            if (v != null) return v;
        }
        return null;
    }

    static String kinds(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (Object o : ((MultiTypeAdapter) rv.getAdapter()).getItems())
            b.append(o instanceof VideoItem ? ((VideoItem) o).getVideo_id() : o.getClass().getSimpleName()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void plateListShowsItsPartsLoadsMoreAndOpensTheMoreScreen() {
        VideoFragment home = home();
        RecyclerView rv = page(home, 0).getView().findViewById(R.id.recycle_view);
        // banner, plate title and horizontal binders bound from the first answer
        assertTrue(Looping.runUntil(() -> text(rv).startsWith("春日花海迎来赏花高峰|精选|更多|老街美食探店|"), 10000));
        assertEquals("VideoPlate VideoTitle VideoPlate VideoTitle 105 106", kinds(rv));
        View layout = (View) rv.getParent();
        assertTrue(Looping.runUntil(() -> {
            rv.scrollBy(0, 100000); // to the end, which asks for the next page
            return kinds(rv).endsWith("106 107") && text(layout).contains("没有更多数据了");
        }, 15000));
        assertTrue(text(rv).contains("图书馆夜读活动|"));
        rv.scrollBy(0, 100000);
        Looping.runUntil(() -> false, 1000);
        assertEquals(7, rv.getAdapter().getItemCount());
        rv.scrollToPosition(3);
        Looping.runUntil(() -> false, 200);
        ((View) find(rv, t -> t instanceof TextView && "最新".equals(((TextView) t).getText().toString())).getParent()).findViewById(R.id.text_more).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(13, more.getIntExtra(VideoMoreActivity.PLATE_ID, 0));
        VideoMoreActivity screen = Robolectric.buildActivity(VideoMoreActivity.class, more).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(Looping.runUntil(() -> list.getAdapter().getItemCount() == 3, 8000));
        assertEquals("105 106 107", kinds(list));
    }

    static String http(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:8085/" + path).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Opens a video's detail as the QR code module does, by reflection through StartVideoDetailUtil. */
    static VideoPlayActivity detail(int id) {
        start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigateUtils.navigate2Video(from, id);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), i.getComponent().getClassName());
        VideoPlayActivity v = Robolectric.buildActivity(VideoPlayActivity.class, i).setup().get();
        TextView title = v.findViewById(R.id.title_tv);
        Looping.runUntil(() -> title.getText().length() > 0, 10000);
        Looping.runUntil(() -> false, 1000); // and its first refresh
        return v;
    }

    @Test
    public void videoDetailShowsCommentsAndRepliesTakesACommentAndAFollow() throws Exception {
        login();
        VideoPlayActivity v = detail(101);
        assertEquals("春日花海迎来赏花高峰", ((TextView) v.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView comments = v.findViewById(R.id.cd_recycle_view);
        assertTrue(Looping.runUntil(() -> comments.getChildCount() == 2, 10000));
        assertTrue(text(comments).contains("停车方便吗？|") && text(comments).contains("花开得真好看|"));
        comments.getChildAt(1).findViewById(R.id.tv_comment_button).performClick();
        RecyclerView replies = v.findViewById(R.id.rv_child_comment);
        assertTrue(Looping.runUntil(() -> v.findViewById(R.id.ll_child_comment).getVisibility() == View.VISIBLE && replies.getChildCount() == 1, 8000));
        assertTrue(text(replies).contains("周末去看看|"));
        v.findViewById(R.id.ib_close_child).performClick();
        ((TextView) v.findViewById(R.id.et_send)).setText("花期到几月？");
        v.findViewById(R.id.send_comment_ib).performClick();
        assertTrue(Looping.runUntil(() -> text(comments).contains("花期到几月？|"), 8000));
        assertEquals(3, comments.getAdapter().getItemCount());
        v.findViewById(R.id.matrix_video_attent).performClick();
        assertTrue(Looping.runUntil(() -> "已关注".equals(((TextView) v.findViewById(R.id.matrix_video_attent)).getText().toString()), 8000));
        // opening counted one view on the server
        assertTrue(http("fcvideo/video/videoInfo?video_id=101").contains("\"scan_num\":1,"));
    }

    @Test
    public void videoLikeAsksForALoginThenTogglesItsCount() {
        VideoPlayActivity v = detail(101);
        CheckBox like = v.findViewById(R.id.praise_count_ib);
        TextView count = v.findViewById(R.id.praise_count_tv);
        assertEquals("5", count.getText().toString());
        like.performClick();
        assertFalse(like.isChecked());
        assertEquals(v.getPackageName() + ".usercenter.login", shadowOf(v).getNextStartedActivity().getAction());
        login();
        like.performClick();
        assertTrue(Looping.runUntil(() -> "6".equals(count.getText().toString()), 8000));
        assertTrue(like.isChecked());
        like.performClick();
        assertTrue(Looping.runUntil(() -> "5".equals(count.getText().toString()), 8000));
        assertFalse(like.isChecked());
    }

    @Test
    public void commentLikeWhileLoggedOutAsksForALoginAndFreesTheBox() {
        VideoPlayActivity v = detail(101);
        RecyclerView comments = v.findViewById(R.id.cd_recycle_view);
        assertTrue(Looping.runUntil(() -> comments.getChildCount() == 2, 10000));
        CheckBox like = comments.getChildAt(0).findViewById(R.id.praise_count_ib);
        like.performClick();
        assertEquals(v.getPackageName() + ".usercenter.login", shadowOf(v).getNextStartedActivity().getAction());
        assertFalse(like.isChecked());
        assertTrue(like.isEnabled());
    }

    @Test
    public void followWhileLoggedOutAsksForALogin() {
        VideoPlayActivity v = detail(101);
        v.findViewById(R.id.matrix_video_attent).performClick();
        assertEquals(v.getPackageName() + ".usercenter.login", shadowOf(v).getNextStartedActivity().getAction());
    }

    @Test
    public void danmakuSwitchStartsOffAndItsFirstTapShowsThem() {
        VideoPlayActivity v = detail(101);
        ((MyJzplayer) ((ViewGroup) v.findViewById(R.id.play_container)).getChildAt(0)).fullscreenButton.performClick();
        MyJzplayer full = v.findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        Looping.runUntil(() -> false, 300); // its danmaku prepared
        assertFalse(full.cbDM.isChecked());
        assertFalse(full.dmView.isShown());
        full.cbDM.performClick();
        assertTrue(full.dmView.isShown());
    }

    /** Favourites and history reopen an item by the class and paramStr its record names, as the user centre does. */
    static String reopen(JsonObject mark) throws Exception {
        JsonObject android = new JsonParser().parse(mark.get("extend").getAsString()).getAsJsonObject().getAsJsonObject("androidInfo");
        Class<? extends Activity> screen = Class.forName(android.get("src").getAsString()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("paramStr", android.get("paramStr").getAsString())).setup().get();
        TextView title = a.findViewById(R.id.title_tv);
        Looping.runUntil(() -> title.getText().length() > 0, 10000);
        return screen.getSimpleName() + ":" + title.getText();
    }

    static JsonObject record(String list, String app, String key, int id) {
        JsonObject[] found = new JsonObject[1];
        Looping.runUntil(() -> {
            for (JsonElement e : Looping.server().data().getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(key) && o.get(key).getAsInt() == id && app.equals(o.get("app_id").getAsString())) return (found[0] = o) != null;
            }
            return false;
        }, 8000);
        return found[0];
    }

    @Test
    public void starredAndVisitedVideoReopensFromItsRecords() throws Exception {
        login();
        VideoPlayActivity v = detail(101);
        v.findViewById(R.id.cb_star).performClick();
        assertEquals("VideoPlayDetailActivity:春日花海迎来赏花高峰", reopen(record("stars", "fcvideo", "video_id", 101)));
        assertEquals("VideoPlayDetailActivity:春日花海迎来赏花高峰", reopen(record("footprints", "fcvideo", "article_id", 101)));
    }

    @Test
    public void videoWithAnAdShowsItWhenPausedAndAnAudioGetsTheAudioPlayer() {
        VideoPlayActivity v = detail(102);
        MyJzplayer player = (MyJzplayer) ((ViewGroup) v.findViewById(R.id.play_container)).getChildAt(0);
        AdPlayer ad = v.findViewById(R.id.ad_player);
        player.onStatePause(); // the player reports a pause (no media engine plays here)
        assertTrue(Looping.runUntil(() -> ad.getVisibility() == View.VISIBLE, 8000));
        assertTrue(JZUtils.getCurrentFromDataSource(ad.dataSourceObjects, ad.currentUrlMapIndex).toString().endsWith("/live/media/ad1.mp4"));
        VideoPlayActivity audio = detail(201);
        assertTrue(((ViewGroup) audio.findViewById(R.id.play_container)).getChildAt(0) instanceof AudioView);
    }

    static WebView web(View root) {
        return (WebView) find(root, v -> v instanceof WebView);
    }

    @Test
    public void backOnTheVideoTabFirstGoesBackInTheTvPageThenClosesTheScreen() {
        VideoFragment home = home();
        WebView tv = web(page(home, 4).getView());
        assertTrue(shadowOf(tv).getLastLoadedUrl().endsWith("/application/tvradio/h5/tvList.html"));
        // the page's history once a channel was opened in it
        shadowOf(tv).pushEntryToHistory(shadowOf(tv).getLastLoadedUrl());
        shadowOf(tv).pushEntryToHistory("http://127.0.0.1:8085/live/media/tv1.m3u8");
        Activity main = home.getActivity();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(tv.canGoBack());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tvChannelTapOpensTheLivePlayerOnItsAddress() throws Exception {
        WebView tv = web(page(home(), 4).getView());
        AndroidInterface bridge = (AndroidInterface) shadowOf(tv).getJavascriptInterface("tmObj");
        // what the page's first channel hands to tmObj.nativePlayVideo
        Matcher m = Pattern.compile("nativePlayVideo\\('(.*?)','(.*?)'\\)").matcher(http("application/tvradio/h5/tvList.html"));
        assertTrue(m.find());
        bridge.nativePlayVideo(m.group(1), m.group(2));
        Looping.runUntil(() -> false, 200);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(m.group(1), play.getStringExtra(LivePlayerActivity.PLAY_URL));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // not the radio page beside it
    }

    @Test
    public void audioPlaysThroughTheBackgroundServiceAndTheSecondTapPausesIt() {
        DataSource clip = DataSource.toDataSource("http://127.0.0.1:8085/live/media/a201.mp3");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(clip) ? new ShadowMediaPlayer.MediaInfo(600000, 0) : null);
        AudioView audio = (AudioView) ((ViewGroup) detail(201).findViewById(R.id.play_container)).getChildAt(0);
        audio.startButton.performClick();
        ServiceController<AudioPlayService> service =
                Robolectric.buildService(AudioPlayService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(Looping.runUntil(() -> "10:00".equals(audio.totalTimeTextView.getText().toString()), 8000));
        assertEquals(R.drawable.jz_click_pause_selector, shadowOf(audio.startButton.getDrawable()).getCreatedFromResId());
        audio.startButton.performClick();
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertEquals(R.mipmap.play_player, shadowOf(audio.startIb.getDrawable()).getCreatedFromResId());
    }
}
