package com.pelnelix.ventures.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;

import org.robolectric.Robolectric;

/** Test helper of the tool modules: the app's start, services opened by class name, screens started, list rows. */
public final class Screens {
    /** The real start (base config, theme colours, BASE_URL) up to the main screen's creation, which keeps the night colour. */
    public static Activity start() {
        Looping.server();
        Intent main = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return Robolectric.buildActivity(BottomNavigationActivity.class, main).create().get();
    }

    /** The intent the discover page builds for a native service named by its class. */
    public static Intent service(String cls) {
        Activity from = start();
        Plates.Service s = new Plates.Service();
        s.serviceType = 1;
        s.androidSrc = cls;
        NavigateUtils.navigate(from, s);
        return started(from);
    }

    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        if (!Looping.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 20000))
            throw new AssertionError("nothing started from " + from);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent i) throws Exception {
        return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    public static <T extends Activity> T next(Activity from) throws Exception {
        return open(started(from));
    }

    /** Row i bound in a fresh holder once the list has n rows. */
    public static View row(RecyclerView rv, int n, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        if (!Looping.runUntil(() -> a.getItemCount() >= n, 15000))
            throw new AssertionError("rows: " + a.getItemCount());
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    public static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; ; i++) {
            View row = row(rv, i + 1, i);
            if (texts(row).contains(text + " ")) return row;
        }
    }

    /** The visible texts of a view, each followed by a space. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    public static String texts(Activity a, int id) {
        return texts(a.findViewById(id));
    }
}
