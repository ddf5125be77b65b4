package com.pelnelix.ventures.usercenter;

import static com.pelnelix.ventures.usercenter.Centre.count;
import static com.pelnelix.ventures.usercenter.Centre.row;
import static com.pelnelix.ventures.usercenter.Centre.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.discount_coupon.DiscountGoodsActivity;
import com.pelnelix.ventures.usercenter.discount_coupon.common.DiscountShared;
import com.pelnelix.ventures.usercenter.discount_coupon.home.DiscountHomeFragment;
import com.pelnelix.ventures.usercenter.discount_coupon.search.DiscountSearchActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.quavovik.tm_own_find.view.FindThreeFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static String title(View list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.discount_title_tv)).getText().toString();
    }

    /** The coupon mall as the member centre's second advert opens it. */
    private static FindThreeFragmentActivity mall() {
        Fragment centre = Centre.open();
        ViewPager adverts = (ViewPager) ((ViewGroup) centre.getView().findViewById(R.id.new_user_center_banner)).getChildAt(0);
        Centre.await(() -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == 2);
        Centre.layout(adverts);
        adverts.getChildAt(1).performClick();
        Intent intent = shadowOf(centre.getActivity()).getNextStartedActivity();
        assertEquals("com.pelnelix.ventures.zshnmlayhk.find.normal", intent.getAction());
        assertEquals(DiscountHomeFragment.class.getName(), intent.getStringExtra("url"));
        assertEquals(FindThreeFragmentActivity.class.getName(), centre.getActivity().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(FindThreeFragmentActivity.class, intent).setup().get();
    }

    private static DiscountSearchActivity search() {
        return Centre.click(mall(), R.id.search_ll, DiscountSearchActivity.class);
    }

    private static List<String> words(View flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) flow).getChildCount(); i++) out.add(((TextView) ((ViewGroup) flow).getChildAt(i)).getText().toString());
        return out;
    }

    private static List<String> history() {
        return DiscountShared.getDiscountHistoryList(RuntimeEnvironment.getApplication());
    }

    @Test
    public void switchesAreSaved() {
        Context app = RuntimeEnvironment.getApplication();
        View centre = Centre.open().getView();
        boolean push = TMSharedPUtil.getTMPush(app), wifi = TMSharedPUtil.getTMOnlyWiFiLoad(app), autoplay = TMSharedPUtil.getTMListVideoAutoPlay(app);
        for (int id : new int[]{R.id.push_sw, R.id.onlyWiFiLoadImg, R.id.listVideoAutoPlay}) centre.findViewById(id).performClick();
        assertEquals(!push, TMSharedPUtil.getTMPush(app));
        assertEquals(!wifi, TMSharedPUtil.getTMOnlyWiFiLoad(app));
        assertEquals(!autoplay, TMSharedPUtil.getTMListVideoAutoPlay(app));
    }

    @Test
    public void couponMallListsHotCouponsAndASearchOpensACoupon() {
        FindThreeFragmentActivity mall = mall();
        Centre.await(() -> count(mall.findViewById(R.id.title_recycler_view)) == 4);
        Centre.await(() -> count(mall.findViewById(R.id.discount_hot_rv)) == 7);
        DiscountSearchActivity search = Centre.click(mall, R.id.search_ll, DiscountSearchActivity.class);
        Centre.type(search, R.id.discount_search_et, "耳机");
        tap(search, R.id.discount_search_tv);
        View found = search.findViewById(R.id.discount_search_result_rv);
        Centre.await(() -> count(found) == 1);
        row(found, 0).performClick();
        assertEquals("/cl01yhq_kusqs/goods/5.html", Centre.next(search, DiscountGoodsActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void categoryListSortsByPriceUpThenDown() {
        FindThreeFragmentActivity mall = mall();
        View titles = mall.findViewById(R.id.title_recycler_view);
        Centre.await(() -> count(titles) == 4);
        row(titles, 2).performClick(); // 食品
        ViewPager pages = mall.findViewById(R.id.discount_view_pager);
        assertEquals(2, pages.getCurrentItem());
        View food = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView();
        View list = food.findViewById(R.id.discount_normal_rv);
        Centre.await(() -> count(list) == 3);
        food.findViewById(R.id.order_price_ll).performClick();
        Centre.await(() -> "花椒 250克".equals(title(list, 0)));
        assertEquals("茂县甜樱桃 2斤装", title(list, 2));
        food.findViewById(R.id.order_price_ll).performClick();
        Centre.await(() -> "茂县甜樱桃 2斤装".equals(title(list, 0)));
        assertEquals("花椒 250克", title(list, 2));
    }

    @Test
    public void couponSearchShowsHotWordsAndATapSearchesIt() {
        DiscountSearchActivity search = search();
        View hot = search.findViewById(R.id.discount_search_hot_flow_layout), found = search.findViewById(R.id.discount_search_result_rv);
        Centre.await(() -> words(hot).size() == 6);
        assertEquals(Arrays.asList("樱桃", "耳机", "连衣裙", "苹果", "充电宝", "花椒"), words(hot));
        ((ViewGroup) hot).getChildAt(3).performClick();
        Centre.await(() -> count(found) == 1);
        assertEquals("苹果", Centre.text(search, R.id.discount_search_et));
        assertEquals("高山苹果 5斤礼盒", title(found, 0));
        assertEquals(View.GONE, search.findViewById(R.id.search_hot_ll).getVisibility());
        assertEquals(Arrays.asList("苹果"), history());
    }

    @Test
    public void couponSearchSuggestsWhileTypingAndASuggestionSearches() {
        DiscountSearchActivity search = search();
        View index = search.findViewById(R.id.discount_search_index_rv), found = search.findViewById(R.id.discount_search_result_rv);
        Centre.type(search, R.id.discount_search_et, "果");
        Centre.await(() -> count(index) == 2);
        assertEquals(View.VISIBLE, index.getVisibility());
        assertEquals("苹果", ((TextView) row(index, 0)).getText().toString());
        assertEquals("高山苹果 5斤礼盒", ((TextView) row(index, 1)).getText().toString());
        row(index, 1).performClick();
        Centre.await(() -> count(found) == 1);
        assertEquals("高山苹果 5斤礼盒", Centre.text(search, R.id.discount_search_et));
        assertEquals(View.GONE, index.getVisibility());
    }

    @Test
    public void couponSearchHistoryKeepsTenNewestFirstAndClears() {
        List<String> old = new ArrayList<>();
        for (int i = 0; i < 10; i++) old.add("旧" + i);
        DiscountShared.setDataList(RuntimeEnvironment.getApplication(), old);
        DiscountSearchActivity search = search();
        View flow = search.findViewById(R.id.discount_search_history_flow_layout), found = search.findViewById(R.id.discount_search_result_rv);
        assertEquals(old, words(flow));
        Centre.type(search, R.id.discount_search_et, "花椒");
        tap(search, R.id.discount_search_tv);
        Centre.await(() -> count(found) == 1);
        tap(search, R.id.discount_search_delete_iv);
        List<String> shown = new ArrayList<>(old.subList(0, 9));
        shown.add(0, "花椒");
        assertEquals(shown, words(flow));
        ((ViewGroup) flow).getChildAt(6).performClick(); // 旧5 again moves to the front
        assertEquals("旧5", Centre.text(search, R.id.discount_search_et));
        shown.remove("旧5");
        shown.add(0, "旧5");
        assertEquals(shown, history());
        tap(search, R.id.discount_search_clear);
        assertEquals(View.GONE, search.findViewById(R.id.search_history_rl).getVisibility());
        assertEquals(0, history().size());
    }
}
