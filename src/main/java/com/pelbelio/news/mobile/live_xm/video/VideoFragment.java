/*
 * Builds a tabbed video section: a ViewPager of child fragments, one per category, kept in step
 * with a MagicIndicator tab strip. In onActivityCreated it applies the stored theme, then loads
 * categories. On API 23 and up it first requests storage permission. The server's category list is
 * saved through ChannelUtils, and the user's own channel list is read back and turned into pages
 * by addFragment. Returning from channel management with RESULT_OK rebuilds the pages from that
 * cached list without calling the server. A login listener and a permission request decide whether
 * the create button is shown. RxJava 2 work goes into disposables and the RxJava 1 request into
 * permissionSubscription, and onDetach releases both.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.pelbelio.news.mobile.base.network.API;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ISubjectService;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.AgentWebFragment;
import com.pelbelio.news.mobile.live_xm.LiveHistoryListActivity;
import com.pelbelio.news.mobile.live_xm.LiveListFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.MainViewPagerAdapter;
import com.pelbelio.news.mobile.live_xm.audio.AudioPlayManger;
import com.pelbelio.news.mobile.live_xm.chanel.ChanelManageActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.CountUtils;
import com.pelbelio.news.mobile.live_xm.helper.FragmentBackHelper;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.ApiRes;
import com.pelbelio.news.mobile.live_xm.pojo.AppConfig;
import com.pelbelio.news.mobile.live_xm.pojo.TResult;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.util.ChannelUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment;
import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.ixnevex.tmkit.dev.track.XJConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMThemeManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import rx.functions.Action1;

public class VideoFragment extends TMFragment {

    /**
     * Component id that makes addFragment build a LiveListFragment for a category instead of a
     * plain video list.
     */
    private static final String TYPE_LIVE = "videoa01";

    /**
     * Component ids for radio and tv make addFragment load a fixed web page in an
     * AgentWebFragment.
     */
    private static final String TYPE_RADIO = "radio";

    private static final String TYPE_TV = "tv";

    /**
     * Request code for the channel management screen; onActivityResult rebuilds the tabs only for
     * this code.
     */
    public static final int CHANEL_ADD = 0x1111;

    private ViewPager viewPager;

    private MagicIndicator magicIndicator;

    /**
     * Pages in the same order as the category list, so page i and tab title i always describe the
     * same category; addFragment clears and refills it on every rebuild.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MainViewPagerAdapter adapter;

    private ImageView ivAdd;

    private View createLiveView;

    private Context context;

    /**
     * Holds every RxJava 2 subscription this fragment starts, so onDetach can dispose them all at
     * once.
     */
    private Disposables disposables = new Disposables();

    /**
     * Parsed in onActivityCreated and used for the selected tab title and the indicator line.
     */
    private int themeColor;

    private int nightThemeColor;

    /**
     * RxJava 1 subscription kept apart from disposables, which holds RxJava 2 Disposables; each
     * getLivePermission call that sends a request overwrites it.
     */
    private rx.Subscription permissionSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment_layout, container, false);
        viewPager = view.findViewById(R.id.news_view_pager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        ivAdd = view.findViewById(R.id.iv_add);
        createLiveView = view.findViewById(R.id.create_btn);

        createLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LiveHistoryListActivity.class);
                startActivity(intent);
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChanelManageActivity.class);
                startActivityForResult(intent, CHANEL_ADD);
            }
        });

        // Fetches app config in the background and saves it only when both data and data.config
        // are present; failures are only printed.
        Disposable disposable = Api.getInstance().service.getAppConfig(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TResult<AppConfig>>() {
                    @Override
                    public void accept(TResult<AppConfig> message) throws Exception {
                        if (message.data != null && message.data.config != null) {
                            AppConfiger.getInstance().saveConfig(getContext(), message.data.config);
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
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CommonUtils.initTitleBar(getActivity(), view.findViewById(R.id.title_container));
        // Runs at view creation so the create button reflects whoever is logged in now, not only
        // later login changes.
        getLivePermission();
        // Without arguments the title view keeps whatever text the layout gives it.
        if (getArguments() != null) {
            String title = getArguments().getString("title");

            TextView tv = view.findViewById(R.id.tv_title);
            tv.setText(title);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister call in onDetach.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        context = getContext();

        // Color.parseColor throws if a stored theme string is not a valid color, so these
        // preferences must hold parseable values.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(context));
        boolean isNight = TMSharedPUtil.getTMNight(context);
        TMThemeManager.setThemeMode(isNight ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
        onThemeChanged();

        // Below Android M, permissions are granted at install, so categories load at once;
        // otherwise the storage request runs first and loads them afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getCategory();
        } else {
            readExternalStorage();
        }

        // Tracking is set up at most once: only while TrackHelper reports no init, and only if the
        // response has code 200 and a data bean.
        if (!TrackHelper.isInit()) {//用户数据初始化

            Disposable disposable = Api.getInstance().service
                    .getXjConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.code == 200 && data.getDataBean() != null) {
                            String contentid = data.getDataBean().getContentId();
                            String contentPos = data.getDataBean().getSceneId();
                            XJConfig xjConfig = new XJConfig(contentid, contentPos, data.getDataBean().getClientToken());
                            TrackHelper.init(getContext(), xjConfig);
                        }

                    }, Throwable::printStackTrace);
            disposables.add(disposable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANEL_ADD:
                //频道修改完成回调
                if (resultCode == Activity.RESULT_OK) {
                    Disposable disposable = Observable.create(new ObservableOnSubscribe<List<VideoCategory>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<VideoCategory>> e) {
                            // Reads the user's saved channel list on the io thread and emits it
                            // once; the page rebuild then happens on the main thread.
                            List<VideoCategory> list = getCategoryFormCache();
                            e.onNext(list);
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<VideoCategory>>() {
                                @Override
                                public void accept(List<VideoCategory> datas) {
                                    addFragment(datas);
                                }
                            });
                    disposables.add(disposable);
                }
                break;
            default:
                break;
        }
    }

    public void readExternalStorage() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The Boolean result is not checked, so getCategory runs whether the user grants or
        // denies. The toast appears only if the request stream itself errors.
        Disposable disposable = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        getCategory();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.showToast("需要获取相关权限");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reloads categories when the first requested permission in the result array was granted.
        if (PackageManager.PERMISSION_GRANTED == grantResults[0]) {
            getCategory();
        }
    }


    /**
     * The map step runs on the io thread because it comes before observeOn. It saves the full
     * server list, then returns the user's channel subset from the cache. The tabs therefore
     * follow the user's channel choice, not the raw server order.
     */
    private void getCategory() {

        Disposable disposable = Api.getInstance().service.getCategory(1, 1)
                .subscribeOn(Schedulers.io())
                .map(new Function<ApiRes<List<VideoCategory>>, List<VideoCategory>>() {

                    @Override
                    public List<VideoCategory> apply(ApiRes<List<VideoCategory>> res) throws Exception {
                        ChannelUtils.saveAllChannel(getActivity(), res.data);
                        return getCategoryFormCache();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VideoCategory>>() {
                    @Override
                    public void accept(List<VideoCategory> data) {
                        addFragment(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Returns the myChannel list from the channel wrapper that ChannelUtils keeps for this
     * activity.
     */
    private List<VideoCategory> getCategoryFormCache() {
        return ChannelUtils.getChannelWarp(getActivity()).myChannel;
    }

    /**
     * Replaces all pages and tabs from the given list. Each category adds exactly one fragment, so
     * fragment indexes and tab indexes line up.
     */
    private void addFragment(@NonNull List<VideoCategory> categories) {

        fragments.clear();
        ivAdd.setVisibility(View.VISIBLE);

        for (int i = 0; i < categories.size(); i++) {
            VideoCategory category = categories.get(i);
            // Special pages need is_component == 1 and a non-empty component_id. An unknown id
            // falls through to the plain list below. For example, id "tv" gives the tvList web
            // page, while id "x" gives a VideoListFragment with the category's plate_id.
            if (category.getIs_component() == 1 && !TextUtils.isEmpty(category.getComponent_id())) {

                String type = category.getComponent_id();

                if (TYPE_LIVE.equals(type)) {//直播插件
                    LiveListFragment liveFm = new LiveListFragment();
                    this.fragments.add(liveFm);
                    continue;
                } else if (TYPE_RADIO.equals(type)) {//广播
                    Bundle bundle = new Bundle();
                    bundle.putString("title", category.getPlate_name());
                    // The page address is the global base API plus a fixed path. It is passed with
                    // the category name under the "load_url" and "title" keys.
                    String url = API.globalBaseAPI() + "/application/tvradio/h5/gbList.html";
                    bundle.putString("load_url", url);
                    this.fragments.add(AgentWebFragment.newInstance(bundle));
                    continue;
                } else if (TYPE_TV.equals(type)) {//电视
                    Bundle bundle = new Bundle();
                    bundle.putString("title", category.getPlate_name());
                    String url = API.globalBaseAPI() + "/application/tvradio/h5/tvList.html";
                    bundle.putString("load_url", url);
                    this.fragments.add(AgentWebFragment.newInstance(bundle));
                    continue;
                }

            }
            //默认普通plate_id
            VideoListFragment listFragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("plate_id", category.getPlate_id());
            listFragment.setArguments(bundle);
            this.fragments.add(listFragment);
        }

        // A fresh adapter replaces any previous pages, and the pager returns to the first tab on
        // every rebuild.
        adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        // This local shadows the adapter field. It gets the same categories list as the pages, so
        // the tab titles match the fragments.
        PagerNavigator adapter = new PagerNavigator(categories);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);

        // Earlier listeners are removed first, so repeated rebuilds don't stack duplicate
        // listeners that would each forward events to the indicator.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                // Changing pages stops all video and audio playback before the indicator is moved,
                // so media from the old tab doesn't keep playing.
                JZVideoPlayer.releaseAllVideos();
                AudioPlayManger.releaseAll();
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
    }

    /**
     * Supplies one colored title per category plus a rounded underline, both using themeColor.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<VideoCategory> categoryList;

        PagerNavigator(List<VideoCategory> categories) {
            this.categoryList = categories;
        }

        @Override
        public int getCount() {
            // A null list yields no tabs instead of an exception.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            simplePagerTitleView.setSelectedColor(themeColor);
            simplePagerTitleView.setText(categoryList.get(index).getPlate_name());
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title moves the pager to the same index, which works because tabs
                    // and pages share one ordering.
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }


        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            // Line sizes are given in dp and converted with dip2px, which needs the context field
            // set in onActivityCreated.
            indicator.setLineWidth(dip2px(18));
            indicator.setLineHeight(dip2px(4));
            indicator.setRoundRadius(dip2px(4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }

    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5 before truncating,
     * which rounds. For example, 18 dp at density 2.75 gives 49.5 + 0.5 = 50 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Logging in re-checks the create-button permission; logging out hides the button at once
     * without a request.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            getLivePermission();
        }

        @Override
        public void onLogout() {
            createLiveView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Sends a request only for a stored user with member id 1 or more. With no user or a lower id,
     * nothing is sent and the button keeps its current state.
     */
    private void getLivePermission() {
        HashMap<String, Object> params = new HashMap<>();
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        int memberid = -1;
        if (tmUser != null) {
            memberid = tmUser.getMember_id();
        }
        if (memberid >= 1) {
            params.put("user_id", memberid);
            permissionSubscription = NetworkManager.getInstance().create(ISubjectService.class)
                    .getPermission(params)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PermissonRep>() {
                        @Override
                        public void call(PermissonRep rep) {
                            // INVISIBLE hides the button but keeps its layout space, so the title
                            // bar doesn't shift.
                            if (rep.isRet()) {
                                createLiveView.setVisibility(View.VISIBLE);
                            } else {
                                createLiveView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void onDetach() {
        // Releases the login listener, all RxJava 2 work and the RxJava 1 request, so no callback
        // touches views after detach.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        disposables.clear();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        super.onDetach();
    }

    @Override
    public boolean onBackPress() {
        // Back handling is delegated to FragmentBackHelper, which receives this fragment.
        return FragmentBackHelper.handleBackPress(this);
    }
}
