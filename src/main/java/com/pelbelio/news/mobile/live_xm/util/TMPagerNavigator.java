package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

/**
 * 文字标签 + 线形指示器，点击标签切换 ViewPager
 */
public class TMPagerNavigator extends CommonNavigatorAdapter {
    private final ViewPager viewPager;
    private final List<String> titles;
    private final int color;
    private int lineWidth, lineHeight, radius;
    private int textSize = 16;

    public TMPagerNavigator(ViewPager viewPager, List<String> titles, int color) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.color = color;
    }

    public void setIndicatorSize(int width, int height, int radius) {
        this.lineWidth = width;
        this.lineHeight = height;
        this.radius = radius;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(Color.rgb(90, 90, 90));
        titleView.setSelectedColor(color);
        titleView.setTextSize(textSize);
        titleView.setText(titles.get(index));
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setLineWidth(lineWidth);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(radius);
        indicator.setColors(color);
        return indicator;
    }
}
