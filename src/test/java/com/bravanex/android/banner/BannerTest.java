package com.bravanex.android.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news banner (BannerViewBinder): a cyclic carousel that shows its items and moves on by itself. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void carouselShowsItsItemsInTurnAndWrapsAroundByItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(400, 200));
        banner.setCyclicEnable(true);
        banner.setAutoInterval(5000);
        banner.setScrollDurationFactor(5);
        Adapter<String> adapter = new Adapter<String>() {
            @NonNull
            @Override
            public View getItemView(@NonNull ViewGroup container, @NonNull String item, int position) {
                TextView tv = new TextView(container.getContext());
                tv.setText(item);
                return tv;
            }
        };
        banner.setAdapter(adapter);
        List<Integer> selected = new ArrayList<>();
        banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        adapter.setData(Arrays.asList("a", "b", "c"));
        adapter.notifyDataSetChanged();
        banner.autoPay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", shown(banner));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        for (String item : new String[]{"b", "c", "a"}) { // turns start every 5 s; each is looked at 4 s later, its scroll over
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(item, shown(banner));
        }
        assertEquals(Arrays.asList(0, 1, 2, 0), selected); // autoPay starts at the first item
    }

    // text of the page at the banner's scroll position, once a frame has run its page-turn scroll
    private static String shown(Banner banner) {
        banner.computeScroll();
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (page.getLeft() == banner.getScrollX()) return ((TextView) page).getText().toString();
        }
        return null;
    }
}
