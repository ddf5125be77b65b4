package com.pelrorex.paradigmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.ixnevex.tmkit.dev.track.XJConfig;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The recommendation SDK as the news/video screens drive it through TrackHelper, against the stand-in nbrecsys host. */
@RunWith(RobolectricTestRunner.class)
public class ParadigmAPITest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception { // the SDK's singletons outlive a test in the shared sandbox
        field(ParadigmAPI.class, "instance").set(null, null);
        ((Map<?, ?>) field(EventTransfer.class, "instances").get(null)).clear();
        field(TrackHelper.class, "_trackHelper").set(null, null);
    }

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void trackedEventsWaitInTheDatabaseOfflineAndAreUploadedInBatchesOnceOnline() throws Exception {
        JsonArray uploaded = Looping.server().data().getAsJsonArray("paradigmEvents");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        TrackHelper.init(app, new XJConfig("set1", "scene_home", "tok"));
        for (int i = 0; i < 120; i++) TrackHelper.getInstance().trackLike("info_" + i); // past the bulk size of 100: flushes
        Object transferWorker = field(EventTransfer.class, "worker").get(EventTransfer.getInstance(app, app.getPackageName()));
        Handler worker = (Handler) field(transferWorker.getClass(), "handler").get(transferWorker);
        shadowOf(worker.getLooper()).idle(); // its flushes went by offline
        EventStore store = new EventStore(app, app.getPackageName());
        String[] oldest = store.readEvents(EventStore.EventType.EVENTS, 50, null);
        assertEquals("50", oldest[0]);
        JSONArray events = new JSONArray(oldest[1]);
        assertEquals(50, events.length());
        assertEquals("info_0", events.getJSONObject(0).getString("itemId"));
        assertEquals(0, uploaded.size());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TrackHelper.getInstance().trackLike("info_120");
        assertTrue(Looping.runUntil(() -> uploaded.size() == 121, 20000));
        shadowOf(worker.getLooper()).idle();
        assertNull(store.readEvents(EventStore.EventType.EVENTS, 50, null));
        int[] perBatch = new int[4];
        for (int i = 0; i < uploaded.size(); i++) perBatch[uploaded.get(i).getAsJsonObject().get("batch").getAsInt()]++;
        assertEquals("[0, 50, 50, 21]", Arrays.toString(perBatch));
        JsonObject last = uploaded.get(120).getAsJsonObject();
        assertEquals("like", last.get("action").getAsString());
        assertEquals("info_120", last.get("itemId").getAsString());
        assertEquals("set1", last.get("itemSetId").getAsString());
        assertEquals("tok", last.get("clientToken").getAsString());
    }

    @Test
    public void requestRecomsReturnsTheRecalledItemsOfTheSceneWithoutTheItemRead() {
        Looping.server();
        List<String> ids = new ArrayList<>();
        boolean[] answered = {false};
        ParadigmAPI.getInstance(app, "tok").requestRecoms("scene_home", "info_103", "t", "c", items -> {
            for (ParadigmRecomItem item : items) ids.add(item.itemId);
            answered[0] = true;
        });
        assertTrue(Looping.runUntil(() -> answered[0], 20000));
        assertEquals("[info_104, info_101, info_102, video_201, video_202, info_105]", ids.toString());
    }
}
