package com.pelbelio.news.mobile.live_xm;

import static com.pelbelio.news.mobile.live_xm.VideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.video.VideoFragment;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        assertTrue(Looping.runUntil(() -> ((com.pili.pldroid.player.widget.PLVideoTextureView) over.findViewById(R.id.video_texture_view1)).isPlaying(), 8000));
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
        LiveH5Activity bridge = (LiveH5Activity) shadowOf(VideoTest.web(h5.getWindow().getDecorView())).getJavascriptInterface("tmObj");
        // what the page's script hands to tmObj.livenewsCallback
        Matcher m = Pattern.compile("livenewsCallback\\('(.*?)'\\)").matcher(VideoTest.http("live/h5/4.html"));
        assertTrue(m.find());
        bridge.livenewsCallback(m.group(1));
        Looping.runUntil(() -> false, 200);
        assertEquals("网络直播：非遗市集", ((TextView) h5.findViewById(R.id.dc_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, h5.findViewById(R.id.share).getVisibility());
        assertTrue(bridge.getTMUser().contains("\"member_nickname\":\"演示用户\""));
    }
}
