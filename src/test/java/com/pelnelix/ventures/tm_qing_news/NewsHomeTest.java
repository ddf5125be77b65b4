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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsManageActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsSearchActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Test
    public void homeShowsTheServersChannelsOfModulesInTheBuildAndTheSiteLogo() {
        Fragment home = home();
        View tab = home.getView();
        // live, radio and matrix channels are left out (not in the build), hidden and disabled ones too; 8 shown
        assertEquals("头条|推荐|本地|专题|体育|科技|财经|文化|", text(tab.findViewById(R.id.magic_indicator)));
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < 4; i++) kinds.append(page(home, i).getClass().getSimpleName()).append(' ');
        assertEquals("TMNewsPageFragment TMNewsPersonalityFragment TMNewsPageFragment H5Fragment ", kinds.toString());
        android.webkit.WebView web = (android.webkit.WebView) News.view(page(home, 3).getView(), android.webkit.WebView.class);
        assertEquals("http://news-api.example/h5/special.html", shadowOf(web).getLastLoadedUrl());
        Looping.runUntil(() -> ((ImageView) tab.findViewById(R.id.logo)).getDrawable() != null, 5000);
        assertNotNull(((ImageView) tab.findViewById(R.id.logo)).getDrawable());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.matrixa).getVisibility());
    }

    @Test
    public void feedRowsOfEveryStyleLoadMoreRefreshAndOpenTheirPages() {
        Fragment home = home();
        Set<String> binders = new TreeSet<>();
        for (int p : new int[]{4, 5, 6, 7, 0}) { // 体育 科技 财经 文化 头条
            RecyclerView rv = page(home, p).getView().findViewById(R.id.recycler_view);
            MultiTypeAdapter a = (MultiTypeAdapter) rows(rv, 1);
            for (int k = 0; k < a.getItemCount(); k++) {
                RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(k));
                a.bindViewHolder(h, k);
                binders.add(a.getTypePool().getItemViewBinder(a.getItemViewType(k)).getClass().getSimpleName());
            }
        }
        System.out.println("T binders " + binders);
        assertEquals(20, binders.size());
        RecyclerView rv = page(home, 0).getView().findViewById(R.id.recycler_view);
        MultiTypeAdapter a = (MultiTypeAdapter) rv.getAdapter();
        StringBuilder b = new StringBuilder();
        for (Object o : a.getItems()) b.append(o instanceof Information ? ((Information) o).informationId : o.getClass().getSimpleName()).append(' ');
        System.out.println("T rows " + b);
        rv.scrollBy(0, 100000);
        rows(rv, 20);
        assertEquals("要闻5：社区新闻", ((Information) a.getItems().get(15)).informationTitle);
        rv.scrollToPosition(0);
        Looping.runUntil(() -> false, 500);
        pullDown(refresh(rv));
        Looping.runUntil(() -> a.getItemCount() == 15, 8000);
        assertEquals(15, a.getItemCount());
        rv.scrollToPosition(10);
        Looping.runUntil(() -> false, 300);
        click(rv, "市政府召开常务会议");
        Intent h5 = started(H5Activity.class.getName());
        assertEquals(BASE + "fcinformation/h5/news/1019", h5.getStringExtra("LOAD_URL"));
    }
}
