package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.manager.FLApiManager;
import com.dorvimex.flive.manager.FLLivePushManager;
import com.dorvimex.flive.model.UserLogin;
import com.dorvimex.flive.service.HeartService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.live_xm.lbs.MapAddressActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingState;

import flylive.stream.client.FlyClient;
import flylive.stream.client.GPUImageCompatibleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AnchorBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String shownAddress; // what the map showed
    private Intent located; // what the map answered

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(BaseKit.class, "application", null); // it keeps the previous test's application
        Looping.server();
        BaseKit.init(); // as the video tab's live page does before the anchor's screens open (Fresco for their images)
        TMSharedPUtil.saveTMUser(app, new Gson().fromJson("{member_id:1,member_name:'演示用户',token:'seed-session-token'}", TMUser.class));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    static JsonObject live(int id) {
        for (JsonElement e : Looping.server().data().getAsJsonArray("bcLives"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static int status(int id) {
        return live(id).get("status").getAsInt();
    }

    static Intent tap(View v) {
        v.performClick();
        return shadowOf((Activity) v.getContext()).getNextStartedActivity();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The anchor's list, loaded and laid out. */
    static RecyclerView rows(LiveHistoryListActivity list) {
        RecyclerView rv = list.findViewById(R.id.cd_recycle_view);
        assertTrue(Looping.runUntil(() -> rv.getAdapter().getItemCount() == 5, 20000));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    static LiveHistoryListActivity list() {
        return Robolectric.buildActivity(LiveHistoryListActivity.class).setup().get();
    }

    @Test
    public void videoTabOpensTheAnchorsLivesWithTheirStatesAndADueOneStartsStreaming() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(Looping.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000));
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, next[0]).setup().get();
        ViewGroup tabs = main.findViewById(com.pelnelix.ventures.zshnmlayhk.R.id.navigation_tabs_ll);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if ("视频".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        View create = main.findViewById(R.id.create_btn);
        assertTrue(Looping.runUntil(() -> create.getVisibility() == View.VISIBLE, 20000)); // member 1 may broadcast
        create.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        RecyclerView rv = rows(Robolectric.buildActivity(LiveHistoryListActivity.class, open).setup().get());
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) states.append(((TextView) rv.getChildAt(i).findViewById(R.id.status_btn)).getText()).append(' ');
        assertEquals("待直播 待直播 直播中 已断开 已完成 ", states.toString());
        Intent start = tap(rv.getChildAt(1).findViewById(R.id.status_btn));
        assertEquals(SWCameraStreamingActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("rtmp://pili-publish.live.example/videoa01/live_9002", start.getStringExtra("stream_publish_url"));
        assertEquals(9002, start.getIntExtra("live_id", 0));
    }

    @Test
    public void aLiveCannotStartBeforeItsTime() {
        RecyclerView rv = rows(list());
        assertNull(tap(rv.getChildAt(0).findViewById(R.id.status_btn))); // 9001 starts tomorrow
        assertEquals("时间未到，暂不能开始直播", ShadowToast.getTextOfLatestToast());
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertNull(tap(list().findViewById(R.id.create_img))); // no camera, no new live
        assertEquals("需要获取相关权限", ShadowToast.getTextOfLatestToast());
    }

    /** Fills the create form as the anchor does; between the steps (if given) taps create. Returns its answers. */
    private String fill(CreateLiveActivity a, long start, long end, boolean tapBetween) throws Exception {
        StringBuilder toasts = new StringBuilder();
        Runnable create = () -> {
            if (!tapBetween) return;
            a.findViewById(R.id.create_btn).performClick();
            toasts.append(ShadowToast.getTextOfLatestToast()).append('|');
        };
        create.run();
        ((EditText) a.findViewById(R.id.title_et)).setText("古镇灯会");
        create.run();
        ((EditText) a.findViewById(R.id.desc_et)).setText("元宵灯会现场");
        create.run();
        a.findViewById(R.id.start_time_layout).performClick();
        a.onDateSet(null, start);
        create.run();
        a.findViewById(R.id.end_time_layout).performClick();
        a.onDateSet(null, end);
        create.run();
        a.findViewById(R.id.type_layout).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "文化旅游").performClick();
        create.run();
        // cover: from the album, then cropped 16:9
        a.findViewById(R.id.get_cover_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent cropIn = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(16f / 9f, cropIn.getFloatExtra("com.pelbelio.news.mobile.live_xm.AspectRatioX", 0) / cropIn.getFloatExtra("com.pelbelio.news.mobile.live_xm.AspectRatioY", 1), 1e-6);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIn).setup().get();
        assertTrue(Looping.runUntil(() -> crop.findViewById(R.id.weixin_act_ucrop).getVisibility() == View.VISIBLE, 10000));
        crop.findViewById(R.id.ensure).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        assertTrue(crop.isFinishing());
        assertTrue(cropped.hasExtra("com.pelbelio.news.mobile.live_xm.OutputUri"));
        assertEquals(16f / 9f, cropped.getFloatExtra("com.pelbelio.news.mobile.live_xm.CropAspectRatio", 0), 0.01);
        shadowOf(a).receiveResult(cropIn, Activity.RESULT_OK, cropped);
        create.run();
        // location: the map's address
        a.findViewById(R.id.location_layout).performClick();
        Intent mapIn = shadowOf(a).getNextStartedActivityForResult().intent;
        MapAddressActivity map = Robolectric.buildActivity(MapAddressActivity.class, mapIn).setup().get();
        TextView address = map.findViewById(R.id.location_tv);
        assertTrue(Looping.runUntil(() -> address.getText().length() > 0, 10000));
        shownAddress = address.getText().toString();
        map.findViewById(R.id.ensure).performClick();
        shadowOf(a).receiveResult(mapIn, Activity.RESULT_OK, located = shadowOf(map).getResultIntent());
        create.run();
        return toasts.toString();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private CreateLiveActivity createScreen() {
        Intent open = tap(list().findViewById(R.id.create_img));
        CreateLiveActivity a = Robolectric.buildActivity(CreateLiveActivity.class, open).setup().get();
        assertTrue(Looping.runUntil(() -> ReflectionHelpers.getField(a, "typeDiaLog") != null, 20000)); // categories in
        return a;
    }

    @Test
    public void createdLiveIsStoredWithItsFormAndTheFormCloses() throws Exception {
        CreateLiveActivity a = createScreen();
        long start = System.currentTimeMillis() + 600_000;
        fill(a, start, start + 3600_000, false);
        int before = Looping.server().data().getAsJsonArray("bcLives").size();
        a.findViewById(R.id.create_btn).performClick();
        assertTrue(Looping.runUntil(a::isFinishing, 20000));
        JsonObject l = Looping.server().data().getAsJsonArray("bcLives").get(before).getAsJsonObject();
        assertEquals("古镇灯会|元宵灯会现场|2|0|1", l.get("title").getAsString() + "|" + l.get("summary").getAsString() + "|"
                + l.get("category_id") + "|" + l.get("status") + "|" + l.get("user_id"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start) + ":00", l.get("start_time").getAsString());
        assertEquals(shownAddress, l.get("address").getAsString());
        assertEquals(located.getDoubleExtra("lat", 0), l.get("latitude").getAsDouble(), 1e-9);
        assertEquals(located.getDoubleExtra("lng", 0), l.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void createNamesTheFirstMissingFieldAndWantsTheEndAfterTheStart() throws Exception {
        CreateLiveActivity a = createScreen();
        long start = System.currentTimeMillis() + 600_000;
        int before = Looping.server().data().getAsJsonArray("bcLives").size();
        assertEquals("请输入直播标题|请输入直播简介|请选择开始时间|请选择结束时间|请选择直播分类|请选择直播封面|无效的位置|结束时间不能早于开始时间|",
                fill(a, start, start + 60_000, true));
        Looping.runUntil(() -> false, 500);
        assertFalse(a.isFinishing());
        assertEquals(before, Looping.server().data().getAsJsonArray("bcLives").size());
    }

    /** The stream screen as the list opens it for live 9002, started once the camera is ready. */
    private SWCameraStreamingActivity streaming() {
        Intent in = new Intent(app, SWCameraStreamingActivity.class).putExtra("stream_publish_url", "rtmp://pili-publish.live.example/videoa01/live_9002")
                .putExtra("live_id", 9002).putExtra("end_time", System.currentTimeMillis() + 3600_000L);
        SWCameraStreamingActivity a = Robolectric.buildActivity(SWCameraStreamingActivity.class, in).setup().get();
        MediaStreamingManager m = ReflectionHelpers.getField(a, "mMediaStreamingManager");
        assertTrue(Looping.runUntil(() -> status(9002) == 1 && ReflectionHelpers.<Boolean>getField(a, "isReady_"), 20000)); // opened
        a.findViewById(R.id.start).performClick();
        assertTrue(Looping.runUntil(m::isStreaming, 5000));
        return a;
    }

    @Test
    public void streamOpensTheLiveAndEndsItOnConfirm() {
        SWCameraStreamingActivity a = streaming();
        a.findViewById(R.id.close_this).performClick();
        confirm();
        assertTrue(Looping.runUntil(() -> status(9002) == 2 && a.isFinishing(), 20000));
        assertEquals("user", live(9002).get("end_reason").getAsString());
        assertEquals("直播已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void droppedStreamReconnectsByItselfOrOnRequest() {
        SWCameraStreamingActivity a = streaming();
        MediaStreamingManager m = ReflectionHelpers.getField(a, "mMediaStreamingManager");
        m.injectError(StreamingState.DISCONNECTED);
        assertFalse(m.isStreaming());
        assertTrue(Looping.runUntil(m::isStreaming, 5000));
        assertEquals("正在重新连接...", ShadowToast.getTextOfLatestToast());
        m.injectError(StreamingState.IOERROR);
        Looping.runUntil(() -> false, 300);
        assertFalse(m.isStreaming());
        confirm(); // 直播已断开，是否重连？
        assertTrue(Looping.runUntil(m::isStreaming, 5000));
        assertEquals(1, status(9002));
    }

    @Test
    public void flPushPreparesCreatesATaskBeatsFiltersAndStops() {
        boolean[] in = {false};
        FLApiManager.getInstance(app).login("anchor01", "fl123456", new BaseCallBack<BaseMain<UserLogin>>() {
            @Override
            public void onSuccess(BaseMain<UserLogin> r) {
                in[0] = true;
            }

            @Override
            public void onError(String e) {
            }

            @Override
            public void tips(int c, String m) {
            }

            @Override
            public void onCompleted() {
            }
        });
        assertTrue(Looping.runUntil(() -> in[0], 20000));
        Intent open = new Intent(app, LivePushActivity.class).putExtra("room_id", "5001").putExtra("live_id", 9002);
        LivePushActivity a = Robolectric.buildActivity(LivePushActivity.class, open).setup().get();
        FlyClient fc = ReflectionHelpers.getField(FLLivePushManager.getInstance(app), "streamClient");
        assertTrue(Looping.runUntil(fc::isStreaming, 20000));
        assertEquals("rtmp://fl-push.live-api.example/live/5001_7001?task=T1", fc.getRtmpAddr());
        JsonObject task = Looping.server().data().getAsJsonArray("flTasks").get(0).getAsJsonObject();
        assertEquals("running|1", task.get("status").getAsString() + "|" + status(9002));
        Intent beat = shadowOf(app).getNextStartedService();
        assertEquals(HeartService.class.getName(), beat.getComponent().getClassName());
        Robolectric.buildService(HeartService.class, beat).create().startCommand(0, 1);
        assertTrue(Looping.runUntil(() -> task.get("heartbeats").getAsInt() >= 1, 10000));

        a.findViewById(R.id.fab_filter).performClick();
        a.findViewById(R.id.fab_filter).performClick();
        assertTrue(((GPUImageCompatibleFilter<?>) fc.getHardVideoFilter()).getGPUImageFilter() instanceof GPUImageExposureFilter);
        a.findViewById(R.id.push_controll_camera).performClick(); // the back camera has the torch
        a.findViewById(R.id.push_controll_lightning).performClick();
        assertTrue(fc.getFlashLight());
        a.findViewById(R.id.push_controll_mic).performClick();
        assertTrue(((AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).isMicrophoneMute());

        a.findViewById(R.id.stop_finished).performClick();
        confirm();
        assertTrue(Looping.runUntil(() -> "stopped".equals(task.get("status").getAsString()) && a.isFinishing(), 20000));
        assertEquals(2, status(9002));
        assertFalse(fc.isStreaming());
    }
}
