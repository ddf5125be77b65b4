/*
 * Hosts a three-tab pager (live list, TV web page, radio web page) under a themed MagicIndicator
 * tab strip. It also shows a create button that opens the live history list only when the server
 * grants the logged-in user live permission. onCreateView wires the button, fetches the app config
 * and calls CountUtils.upload. onViewCreated sets up the title bar and asks for permission.
 * onActivityCreated registers the login listener, reads the stored theme, and only then builds the
 * tabs, because the tab views read themeColor and context. Logging in re-runs the permission
 * request and logging out hides the button.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.pelbelio.news.mobile.base.network.API;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ISubjectService;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.live_xm.AgentWebFragment;
import com.pelbelio.news.mobile.live_xm.LiveHistoryListActivity;
import com.pelbelio.news.mobile.live_xm.LiveListFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.MainViewPagerAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.CountUtils;
import com.pelbelio.news.mobile.live_xm.helper.FragmentBackHelper;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AppConfig;
import com.pelbelio.news.mobile.live_xm.pojo.TResult;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMThemeManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import rx.Subscription;
import rx.functions.Action1;

public class TVFragment extends TMFragment {
    /**
     * Pages in the order live, TV, radio; this order must match the titles given to
     * PagerNavigator, because indicator index i selects page i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Shown only after a permission response with isRet() true and hidden again on logout.
     */
    private View createLiveView;

    /**
     * Holds the RxJava 2 config request; it is cleared in onDetach.
     */
    private Disposables disposables = new Disposables();

    /**
     * RxJava 1 subscription for the permission request, kept so that a repeated request cancels
     * the earlier one and onDestroyView can release it.
     */
    private Subscription permissionSubscription;

    /**
     * Parsed theme color used for the selected tab text and the indicator line.
     */
    private int themeColor;
    /**
     * Assigned in onActivityCreated; dip2px reads it, so indicator sizes can only be computed
     * after that point.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_fragment_layout, container, false);

        viewPager = rootView.findViewById(R.id.news_view_pager);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        createLiveView = rootView.findViewById(R.id.create_btn);
        createLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveHistoryListActivity.class);
                startActivity(intent);

            }
        });

        // The config is fetched on the io scheduler and handled on the main thread. It is saved
        // only when both data and config are non-null; errors are only printed.
        Disposable disposable = Api.getInstance().service.getAppConfig(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TResult<AppConfig>>() {
                    @Override
                    public void accept(TResult<AppConfig> appConfigTResult) throws Exception {
                        if (appConfigTResult.data != null && appConfigTResult.data.config != null) {
                            AppConfiger.getInstance().saveConfig(getContext(), appConfigTResult.data.config);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);

        CountUtils.upload(getContext());

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CommonUtils.initTitleBar(getActivity(), view.findViewById(R.id.title_container));
        // Requested here and again on every login; without a stored user this returns without any
        // request, so the button keeps its layout visibility.
        getLivePermission();

        // An optional "title" argument overrides the header text; without arguments the layout's
        // text stays.
        if (getArguments() != null) {
            String s = getArguments().getString("title");
            TextView title = view.findViewById(R.id.tv_title);
            title.setText(s);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDetach.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        context = getContext();
        String colorStr = TMSharedPUtil.getTMThemeColor(getContext());
        // Color.parseColor throws IllegalArgumentException if the stored string is not a
        // recognised color.
        themeColor = Color.parseColor(colorStr);
        boolean night = TMSharedPUtil.getTMNight(context);
        // The mode is set from the stored night flag before onThemeChanged applies it.
        TMThemeManager.setThemeMode(night ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
        onThemeChanged();

        getCategory();
    }

    private void getCategory() {
        // Clearing first keeps a rebuild from appending a second set of pages.
        fragments.clear();
        fragments.add(new LiveListFragment());

        Bundle bundle = new Bundle();
        bundle.putString("title", "电视");
        // The TV and radio tabs are web pages: the global base API followed by a fixed H5 path.
        bundle.putString("load_url", API.globalBaseAPI() + "/application/tvradio/h5/tvList.html");
        AgentWebFragment agentWebFragment = AgentWebFragment.newInstance(bundle);
        fragments.add(agentWebFragment);

        Bundle bundle1 = new Bundle();
        bundle1.putString("title", "广播");
        bundle1.putString("load_url", API.globalBaseAPI() + "/application/tvradio/h5/gbList.html");
        AgentWebFragment agentWebFragment1 = AgentWebFragment.newInstance(bundle1);
        fragments.add(agentWebFragment1);
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode makes the three titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new PagerNavigator("直播", "电视", "广播"));

        magicIndicator.setNavigator(commonNavigator);

        // Every ViewPager event is forwarded to the indicator so the tab strip follows swipes as
        // well as taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Releases every JZ video player on a page switch, so a video started in one tab
                // stops when another tab is shown.
                JZVideoPlayer.releaseAllVideos();
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private class PagerNavigator extends CommonNavigatorAdapter {
        private List<String> categoryList;

        PagerNavigator(String... titles) {
            categoryList = Arrays.asList(titles);
        }

        @Override
        public int getCount() {
            // A null list counts as zero titles.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
            pagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            pagerTitleView.setTextSize(16);
            pagerTitleView.setSelectedColor(themeColor);
            pagerTitleView.setText(categoryList.get(index));
            // Tapping a title selects the page at the same index.
            pagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
            return pagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setLineWidth(dip2px(18));
            indicator.setLineHeight(dip2px(4));
            indicator.setRoundRadius(dip2px(4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncation,
     * which rounds to the nearest pixel. For example, 18 dp at density 2.75 gives 49.5 + 0.5 = 50.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDestroyView() {
        // Cancelled and cleared so that no response arrives after the view is gone.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
            permissionSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Removed only on detach, so login events keep calling getLivePermission between
        // onDestroyView and onDetach.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        disposables.clear();
        super.onDetach();
    }

    @Override
    public boolean onBackPress() {

        // True means FragmentBackHelper consumed the back press; false lets the caller handle it.
        if (FragmentBackHelper.handleBackPress(this)) {
            return true;
        } else {
            return false;
        }
    }

    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {

        @Override
        public void onLogin() {
            getLivePermission();
        }

        @Override
        public void onLogout() {
            // Logout hides the button at once, without asking the server.
            createLiveView.setVisibility(View.INVISIBLE);
        }
    };

    private void getLivePermission() {
        HashMap<String, Object> params = new HashMap<>();
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        int userId = -1;
        if (tmUser != null) {
            userId = tmUser.getMember_id();
        }
        // Member ids below 1, including the -1 default used when no user is stored, are treated as
        // not logged in.
        if (userId < 1) {
            return;
        }
        params.put("user_id", userId);
        // An earlier in-flight request is cancelled so its late response cannot overwrite the
        // newer result.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        // RxJava 1 request on a new thread, observed on the main thread; only a successful
        // response changes the button, and errors leave its visibility as it was.
        permissionSubscription = NetworkManager.getInstance()
                .create(ISubjectService.class)
                .getPermission(params)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<PermissonRep>() {
                    @Override
                    public void call(PermissonRep permissonRep) {
                        createLiveView.setVisibility(permissonRep.isRet() ? View.VISIBLE : View.INVISIBLE);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
