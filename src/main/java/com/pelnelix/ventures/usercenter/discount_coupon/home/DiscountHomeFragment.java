/*
 * Hosts the coupon home screen: a horizontal title list above a ViewPager of category pages, plus
 * a search entry. On view creation it builds a DiscountHomePresenter, which installs both adapters
 * through setTitleAdapter and setViewPagerAdapter and loads the categories. Page swipes go back to
 * the presenter through onPageSelected, and title taps come in through setPagerCurrentItem.
 * Finally the status bar spacer and the title bar are tinted with the stored theme color.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discount_coupon.DiscountBaseFragment;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountTitleAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.search.DiscountSearchActivity;

public class DiscountHomeFragment extends DiscountBaseFragment implements DiscountHomeContract.View,
        ViewPager.OnPageChangeListener {
    /**
     * Assigned in onViewCreated before the page listener is registered, so onPageSelected always
     * has a presenter to forward to.
     */
    private DiscountHomeContract.Presenter presenter;
    private RecyclerView titleRv;
    private ViewPager contentViewPager;
    private View view;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载视图
        view = inflater.inflate(R.layout.fragment_discount_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof TitleChange){
            ((TitleChange)getActivity()).hideTitle();
        }
        presenter = new DiscountHomePresenter(this, getActivity(), this);
        titleRv = view.findViewById(R.id.title_recycler_view);
        contentViewPager = view.findViewById(R.id.discount_view_pager);
        contentViewPager.addOnPageChangeListener(this);
        // Keeps up to two pages on each side of the current one alive, so nearby category pages
        // are not rebuilt on every swipe.
        contentViewPager.setOffscreenPageLimit(2);
        // Must run after titleRv and contentViewPager are found, because start immediately calls
        // setTitleAdapter and setViewPagerAdapter on them.
        presenter.start();
        // Both the search box container and its text open the search screen through onClick.
        view.findViewById(R.id.search_ll).setOnClickListener(this);
        view.findViewById(R.id.search_tv).setOnClickListener(this);
        // Reads the view field set in onCreateView, so it only works once the layout is inflated.
        initTheme();  //初始化style
    }


    @Override
    public void setTitleAdapter(DiscountTitleAdapter adapter, LinearLayoutManager layoutManager) {
        titleRv.setLayoutManager(layoutManager);
        titleRv.setAdapter(adapter);
    }

    @Override
    public void onClick(android.view.View v) {
        int vId = v.getId();
        //点击搜索框事件
        if(vId == R.id.search_ll || vId == R.id.search_tv){
            Intent intent = new Intent(getActivity(), DiscountSearchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void setViewPagerAdapter(FragmentPagerAdapter adapter) {
        contentViewPager.setAdapter(adapter);
        // Every time an adapter is installed, the pager resets to the first category.
        contentViewPager.setCurrentItem(0);
    }

    @Override
    public void setPagerCurrentItem(int current) {
        contentViewPager.setCurrentItem(current);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the title highlight in step with swipes. Taps travel the other way through
        // setPagerCurrentItem.
        presenter.setSelectTitlePosition(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * 初始化 style
     */
    @Override
    protected void initTheme() {
        //设置状态栏的高度
        View baseLinearStatus = view.findViewById(R.id.base_status_ll);
        // Gives the spacer view the status bar's height in pixels.
        ViewGroup.LayoutParams layoutParams = baseLinearStatus.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        baseLinearStatus.setLayoutParams(layoutParams);

        //设置基线的颜色
        //设置标题颜色
        String themeColor = TMSharedPUtil.getTMThemeColor(getActivity());//get theme color
        // Color.parseColor throws IllegalArgumentException if the stored string is not a color it
        // can parse.
        int finalColor = Color.parseColor(themeColor);//change to int
        baseLinearStatus.setBackgroundColor(finalColor);
        view.findViewById(R.id.discount_home_title).setBackgroundColor(finalColor);
    }

    /**
     * 适配不同奇葩手机
     *
     * @return 状态栏的高度
     */
    protected int getStatusBarHeight() {
        int statusBarHeight = 0;

        try {
            // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
            // when the name is not found, so the size is read only for a positive id.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to 20dp converted to pixels and rounded up. At density 2.75 that is
        // ceil(55.0) = 55 px; at density 1.5 it is 30 px.
        if (statusBarHeight == 0) {
            statusBarHeight = (int) Math.ceil(20 * getResources().getDisplayMetrics().density);
        }

        return statusBarHeight;
    }


}
