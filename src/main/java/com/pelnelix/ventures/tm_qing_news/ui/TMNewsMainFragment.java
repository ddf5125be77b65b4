/*
 * Builds the news home screen: a tab strip bound to a ViewPager with one page per category, plus
 * logo, search, channel-manage and matrix buttons. Once the activity exists, it fetches the
 * categories on an io thread. Hidden ones are dropped, as are live or matrix ones whose classes
 * can't be loaded. The list is saved through ChannelUtils and read back as the stored "my channel"
 * list, and each entry gets a fragment class name before the pager is built. App config (logos,
 * matrix button) is fetched separately, and tracking is set up once if not yet initialized. An OK
 * result from channel management rebuilds the tabs from the stored list, and all subscriptions are
 * cleared on detach.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.ixnevex.tmkit.dev.track.XJConfig;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsMainAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CountUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.Logger;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * @category 新闻首页
 */
public class TMNewsMainFragment extends TMFragment implements TMNewsMainCallback {
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private ImageView imvLogo;
    private Disposables disposables = new Disposables();
    private ImageView imvMatrixa;
    /**
     * Read in onViewCreated and used for the selected tab text and the indicator line.
     * initIndicatorAndPager therefore relies on it already being set.
     */
    private int themeColor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only a host activity that implements TitleChange has its title hidden. Any other host is
        // left unchanged.
        if (getActivity() instanceof TitleChange) {
            TitleChange titleChange = (TitleChange) getActivity();
            titleChange.hideTitle();
        }
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        imvLogo = view.findViewById(R.id.logo);
        imvMatrixa = view.findViewById(R.id.matrixa);
        // The matrix, search and manage clicks all come to this fragment's onClick.
        imvMatrixa.setOnClickListener(this);
        view.findViewById(R.id.search).setOnClickListener(this);
        view.findViewById(R.id.manage).setOnClickListener(this);
        themeColor = ServerConfig.getThemeColor(view.getContext());
        CommonUtils.initTitleBar(getActivity(), view.findViewById(R.id.title_container));
        CountUtils.upload(getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取类目信息
        Disposable categoryDisposable = Api.getInstance().service.getCategory()
                .subscribeOn(Schedulers.io())
                .map(res -> {
                    // When categoryList is null, filtering is skipped and null is still handed to
                    // saveAllChannel.
                    if (res.categoryList != null) {
                        /* 根据引入的依赖来决定是否支持视频和矩阵 如果没有机会就移除 */
                        boolean hasLiveFuc = false;
                        // The lookup only checks whether the class can be loaded; nothing is
                        // instantiated. A ClassNotFoundException leaves the flag false.
                        try {//检测直播通道相关代码是否引入
                            Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.LiveListFragment");
                            hasLiveFuc = true;
                        } catch (ClassNotFoundException e) {
                        }
                        boolean hasMatrix = false;
                        try {
                            Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.MatrixFragment");
                            hasMatrix= true;
                        } catch (ClassNotFoundException e) {
                        }
                        // An explicit Iterator is used so that remove() can delete entries during
                        // the walk. Removing through the list inside a for-each loop would throw
                        // ConcurrentModificationException.
                        Iterator<PCategory.Category> iterator = res.categoryList.iterator();
                        while (iterator.hasNext() ){
                            PCategory.Category category = iterator.next();
                            if (category.isShow == 2){//隐藏的栏目直接移除
                                iterator.remove();
                                continue;
                            }
                            // Only categories with isOther 1 and a matching type name count as
                            // live or matrix. Every other shown category is kept whatever the
                            // probes found.
                            if (isLiveFuc(category) && !hasLiveFuc){//疑似直播类目、但是直播功能未引入
                                iterator.remove();
                            } else if (isMatrix(category) && !hasMatrix){//矩阵类目 但是 矩阵功能未引入
                                iterator.remove();
                            }
                        }
                    }
                    ChannelUtils.saveAllChannel(getActivity(), res.categoryList);
                    // The next step throws this response away and rebuilds the list with
                    // getCategoryFormCache. The tabs therefore follow the stored myChannel list,
                    // not the raw server order.
                    return res;})
                .map(c -> getCategoryFormCache())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initIndicatorAndPager, Throwable::printStackTrace);

        Disposable configDisposable = Api.getInstance().service.getAppConfig(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.data != null && res.data.config != null) {
                        applyConfig(res.data.config);
                    } else {
                        Logger.e("app config error");
                    }
                }, e -> {
                    e.printStackTrace();
                });
        disposables.add(categoryDisposable);
        disposables.add(configDisposable);
        // The tracking config is requested only while TrackHelper is uninitialized. init runs only
        // for code 200 with a non-null data bean; any other response leaves tracking
        // uninitialized.
        if (!TrackHelper.isInit()){//判断是否初始化
            Disposable XJConfigDisposable = Api.getInstance().service.getXjConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        if (res.code==200 && res.getDataBean()!=null){
                            String sceneId = res.getDataBean().getSceneId();
                            String userId = res.getDataBean().getUserId();
                            XJConfig xjConfig = new XJConfig(res.getDataBean().getContentId(),sceneId,res.getDataBean().getClientToken());
                            TrackHelper.init(getContext(), xjConfig);
                        }

                    }, Throwable::printStackTrace);
            disposables.add(XJConfigDisposable);
        }
    }

    private boolean isLiveFuc(PCategory.Category category){
        String typeName = category.typeName;
        // Example: isOther 1 with typeName "radio" returns true, but the same name with isOther 0
        // returns false.
        return category.isOther ==1 && ("live".equals(typeName) || "radio".equals(typeName) || "tv".equals(typeName));
    }

    private boolean isMatrix(PCategory.Category category){
        String typeName = category.typeName;
        return category.isOther ==1 && ("matrixFollow".equals(typeName) || "matrixRecommend".equals(typeName));
    }

    @Override
    public void onDetach() {
        // Clears every subscription gathered in onActivityCreated and onActivityResult.
        disposables.clear();
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            Intent intent = new Intent(getActivity(), TMNewsSearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.manage) {
            Intent intent = new Intent(getActivity(), TMNewsManageActivity.class);
            // The REQUEST_CHANNEL code ties the manage screen's result to the rebuild in
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CHANNEL);
        } else if (id == R.id.matrixa) {
            TMNewsNavigateActivity.navigate2Matrixa(getActivity());
        }
    }

    private void applyConfig(AppConfig.Config config) {
        AppConfiger.getInstance().saveConfig(getContext(), config);
        GlideApp.with(this).load(config.siteHomeLogo).into(imvLogo);
        // When the switch is off, INVISIBLE hides the button but keeps its layout space.
        if (config.matrixSwitch) {
            imvMatrixa.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(config.matrixLogo).into(imvMatrixa);
        } else {
            imvMatrixa.setVisibility(View.INVISIBLE);
        }
    }

    private void initIndicatorAndPager(@NonNull List<PCategory.Category> categoryList) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        PagerNavigator pagerNavigator = new PagerNavigator(categoryList);
        commonNavigator.setAdapter(pagerNavigator);
        // On a later rebuild, such as after channel management, the existing adapter is reused
        // through resetData. Only the first call creates one and sets the offscreen page limit.
        if (mViewPager.getAdapter() instanceof TMNewsMainAdapter) {
            TMNewsMainAdapter adapter = (TMNewsMainAdapter) mViewPager.getAdapter();
            adapter.resetData(categoryList);
        } else {
            TMNewsMainAdapter adapter = new TMNewsMainAdapter(getContext(), getChildFragmentManager(), categoryList);
            // Keeps up to 8 pages on each side of the current page alive.
            mViewPager.setOffscreenPageLimit(8);
            mViewPager.setAdapter(adapter);
        }
        // Every rebuild returns to the first tab.
        mViewPager.setCurrentItem(0);
        magicIndicator.setNavigator(commonNavigator);
        // Binding after setNavigator makes the new tab strip follow the pager's scrolling and
        // selection.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private List<PCategory.Category> getCategoryFormCache() {
        List<PCategory.Category> categoryList = new ArrayList<>();
        ChannelWarp warp = ChannelUtils.getChannelWarp(getActivity());
        // Entries are changed in place, so the typeName and fragmentName written here stay on the
        // stored category objects.
        for (PCategory.Category tmp : warp.myChannel) {
            // Any category whose isOther is not 1 becomes "news", so only special categories keep
            // their own type name.
            if (tmp.isOther != 1) {
                tmp.typeName = "news";
            }
            // Example: a "news" category with an empty url maps to NEWS_FRAGMENT, and one with a
            // url maps to H5Fragment. "radio" and "tv" both map to the same class name.
            tmp.fragmentName = "live".equals(tmp.typeName) ? LIVE_FRAGMENT
                    : "radio".equals(tmp.typeName) ? RADIO_FRAGMENT
                    : "tv".equals(tmp.typeName) ? TV_FRAGMENT
                    : "recommend".equals(tmp.typeName) ? NEW_RECOMMEND
                    : "matrixRecommend".equals(tmp.typeName) ? MATRIX_RECOMMEND
                    : "matrixFollow".equals(tmp.typeName) ? MATRIX_FOLLOW
                    : TextUtils.isEmpty(tmp.url) ? NEWS_FRAGMENT
                    : H5Fragment;
            categoryList.add(tmp);
        }
        return categoryList;
    }

    private static final String NEWS_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPageFragment";
    private static final String H5Fragment = "com.pelnelix.ventures.tm_qing_news.web.H5Fragment";
    private static final String TV_FRAGMENT = "com.pelbelio.news.mobile.live_xm.AgentWebFragment";
    private static final String RADIO_FRAGMENT = "com.pelbelio.news.mobile.live_xm.AgentWebFragment";
    private static final String LIVE_FRAGMENT = "com.pelbelio.news.mobile.live_xm.LiveListFragment";
    private static final String MATRIX_RECOMMEND = "com.ixnevex.matrixnum.ui.MatrixFragment";
    private static final String MATRIX_FOLLOW = "com.ixnevex.matrixnum.ui.AttentionFragment";
    private static final String NEW_RECOMMEND = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPersonalityFragment";


    private static final int REQUEST_CHANNEL = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the current tabs as they are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHANNEL) {
            // The source emits the cached list once, without completing. The cache is read on an
            // io thread and the tabs are rebuilt on the main thread.
            Disposable disposable = Observable.<List<PCategory.Category>>create(e -> e.onNext(getCategoryFormCache()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::initIndicatorAndPager);
            disposables.add(disposable);
        }
    }

    @Override
    public void scrollItem(int position, boolean smoothScroll) {
        // Lets child pages switch tabs through TMNewsMainCallback, with or without animation.
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    /**
     * Supplies the tab strip: one title view per category and a line indicator in the theme color.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<PCategory.Category> categoryList;

        PagerNavigator(List<PCategory.Category> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            // A null list yields zero tabs instead of throwing.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            colorTransitionPagerTitleView.setText(categoryList.get(index).plateName);
            // Tapping a title jumps the pager to that tab's index. ViewPagerHelper then updates
            // the tab strip to match.
            colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            linePagerIndicator.setLineWidth(CommonUtils.dip2px(context, 18));
            linePagerIndicator.setLineHeight(CommonUtils.dip2px(context, 4));
            linePagerIndicator.setRoundRadius(CommonUtils.dip2px(context, 4));
            linePagerIndicator.setColors(themeColor);
            return linePagerIndicator;
        }
    }
}
