package com.pelnelix.ventures.tm_discover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.tm_discover.pojo.WeatherPlate;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void explore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Looping.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        Looping.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, next[0]).setup().get();
        ViewGroup bar = main.findViewById(com.pelnelix.ventures.zshnmlayhk.R.id.navigation_tabs_ll);
        for (int i = 0; i < bar.getChildCount(); i++) if ("发现".contentEquals(((TextView) bar.getChildAt(i)).getText())) bar.getChildAt(i).performClick();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("com.pelnelix.ventures.tm_discover.ui.TMDiscoverMainFragment");
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        MultiTypeAdapter a = (MultiTypeAdapter) rv.getAdapter();
        System.out.println("T ok " + Looping.runUntil(() -> !a.getItems().isEmpty() && ((WeatherPlate) a.getItems().get(0)).weather != null, 20000));
        for (Object o : a.getItems()) System.out.println("T row " + o.getClass().getSimpleName() + " " + new com.google.gson.Gson().toJson(o));
        rv.measure(1080, 20000); rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("T view " + texts(rv.getChildAt(i)));
    }
}
