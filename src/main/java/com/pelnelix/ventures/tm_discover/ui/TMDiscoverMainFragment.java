/*
 * Builds the discover screen: a pull-to-refresh grid that fetches the index plates, lists their
 * services under section titles, inserts the user's recent services, and then fills the weather
 * plate using the device location. A refresh always follows the same chain. autoRefresh or a pull
 * calls getDiscoverList, which replaces the adapter items and then asks for coarse location
 * permission. If permission is granted, startLoc takes one location fix and passes the district to
 * getWeather, whose completion ends the refresh. Every subscription goes into the shared
 * disposables so onDetach can cancel them.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.CountUtils;
import com.pelnelix.ventures.tm_discover.common.Disposables;
import com.pelnelix.ventures.tm_discover.common.HistoryManger;
import com.pelnelix.ventures.tm_discover.network.Api;
import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;
import com.pelnelix.ventures.tm_discover.pojo.WeatherPlate;
import com.pelnelix.ventures.tm_discover.viewbinder.PagerGridViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.RecordTitleViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.RecordViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.ServiceViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.TitleViewBinder;
import com.pelnelix.ventures.tm_discover.viewbinder.WeatherViewBinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TMDiscoverMainFragment extends TMFragment {

    private static final String WEATHER_API_URL = "https://ali-weather.showapi.com/area-to-weather";

    /**
     * Collects every subscription made by the refresh chain, including the nested permission
     * request, so they can all be cancelled together in onDetach.
     */
    private Disposables disposables = new Disposables();
    /**
     * Only one location client is kept; startLoc destroys the previous one before creating a new
     * one, and onDetach stops it.
     */
    private AMapLocationClient locClient;
    private MultiTypeAdapter adapter;
    private RefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_discover_main_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // The inflated root view is itself the refresh layout, so it is cast directly, while the
        // list is a child inside it.
        refreshLayout = ((RefreshLayout) view);
        initRefreshAndLoad(getContext());
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        adapter.register(WeatherPlate.class, new WeatherViewBinder());
        // The linker returns an index into the binders passed to to(). A title with haveClear set
        // uses RecordTitleViewBinder (0) and any other title uses TitleViewBinder (1). Only the
        // recent-use header built in getDiscoverList sets haveClear.
        adapter.register(TitleType.class).to(new RecordTitleViewBinder(),
                new TitleViewBinder()).withLinker((position, title) -> title.haveClear ? 0 : 1);
        adapter.register(Plates.Service.class).to(new RecordViewBinder(), new ServiceViewBinder()).withLinker((position, service) -> service.isLoc ? 0 : 1);
        // A plate with more than four services gets the second binder, and four or fewer gets the
        // first. For example, 6 services gives length 6 and index 1, while a null list counts as 0
        // and gives index 0.
        adapter.register(Plates.Plate.class).to(new PagerGridViewBinder(1,4),
                new PagerGridViewBinder(2,4)).withLinker((position, plate) -> {
                    int length = plate.serviceLists != null ? plate.serviceLists.size() : 0;
                    return length > 4 ? 1 : 0;
                });
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        // The grid has four columns. Weather plates, banner plates and titles take all four, so
        // each sits on its own row, while every service takes one column and services fill rows of
        // four.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object obj = adapter.getItems().get(position);
                return (obj instanceof WeatherPlate || obj instanceof Plates.Plate || obj instanceof TitleType) ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Triggers the refresh listener set in initRefreshAndLoad, so the first load runs through
        // the same getDiscoverList chain as a manual pull.
        refreshLayout.autoRefresh();
        CountUtils.upload(getContext());
    }

    @Override
    public void onDetach() {
        // Stops a location fix that may still be running, so its listener does not call getWeather
        // after the fragment has left.
        if (locClient != null)
            locClient.stopLocation();
        disposables.clear();
        disposables = null;
        HistoryManger.getInstance().destroy();
        super.onDetach();
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));

        refreshLayout.setFooterHeight(80);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容

        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);

        // The refresh is not finished here. The chain started by getDiscoverList ends it from the
        // permission, weather or error callbacks.
        refreshLayout.setOnRefreshListener((layout) -> getDiscoverList());

        refreshLayout.setEnableLoadMore(false);
    }

    private void getDiscoverList() {
        // Takes a copy of the history on the calling thread before the background work starts, so
        // the map step works on a fixed list.
        List<Plates.Service> records = new ArrayList<>(HistoryManger.getInstance().getCache(getContext()));
        Disposable disposable = Api.getInstance().service.getIndex(2)
                .subscribeOn(Schedulers.io())
                .map(plateList -> {
                   // A missing response or plate list becomes an error, which reaches the error
                   // consumer below and ends the refresh as failed.
                   if (plateList == null || plateList.plateList == null)
                       throw new IllegalArgumentException("服务数据异常");
                   Items items = new Items();
                   WeatherPlate weatherPlate;
                   for (Plates.Plate plate : plateList.plateList){
                       // Weather plates are wrapped so the weather fetched later can be attached
                       // to them. Banner plates go in unchanged and are bound by the plate linker.
                       if ("weather".equals(plate.templateName)){
                           weatherPlate = new WeatherPlate();
                           weatherPlate.plate = plate;
                           items.add(weatherPlate);
                       }
                       else if ("banner".equals(plate.templateName)){
                           items.add(plate);
                       }else{
                           // Any other template with no services is skipped completely, so no
                           // title appears without entries under it.
                           if (plate.serviceLists == null || plate.serviceLists.isEmpty())
                               continue;
                           TitleType titleType = new TitleType();
                           titleType.title = plate.plateName;
                           items.add(titleType);
                           items.addAll(plate.serviceLists);
                       }
                   }
                   if (!records.isEmpty()){
                       TitleType recordTitle = new TitleType();
                       recordTitle.title = "最近使用";
                       recordTitle.haveClear = true;
                       int at = 0;//放在天气、轮播之后
                       // Finds the first section title, so the recent-use block goes after the
                       // leading weather and banner items. For example, [weather, banner, title,
                       // …] gives at = 2. If there is no title at all, at equals the size and the
                       // block is appended at the end.
                       while (at < items.size() && !(items.get(at) instanceof TitleType))
                           at++;
                       items.add(at, recordTitle);
                       items.addAll(at + 1, records);
                   }
                   return items;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Refills the same Items instance the adapter already holds, rather than
                    // setting a new list.
                    Items tempItems = (Items) adapter.getItems();
                    tempItems.clear();
                    tempItems.addAll(items);
                    adapter.notifyDataSetChanged();
                    // Permission is asked only after the list is shown, and the refresh indicator
                    // keeps running until the weather arrives or permission is refused.
                    Disposable disposable1 = new RxPermissions(TMDiscoverMainFragment.this).request(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(granted -> {
                               if (granted){
                                   startLoc();
                               }else{
                                   Toast.makeText(getContext(), "获取定位权限失败", Toast.LENGTH_SHORT).show();
                                   // When permission is refused, the refresh ends normally and the
                                   // weather plate is shown without weather data.
                                   refreshLayout.finishRefresh();
                               }
                            });
                    disposables.add(disposable1);
                }, throwable -> {
                    refreshLayout.finishRefresh(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * Fetches weather for a district name and stores it on the first weather plate in the list.
     * Its outcome is what finally ends the refresh.
     */
    private void getWeather(String city){
        Disposable disposable = Api.getInstance().service.getWeather(WEATHER_API_URL, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tmWeather -> {
                    for (Object object : adapter.getItems()){
                        if (object instanceof WeatherPlate){
                            ((WeatherPlate) object).weather = tmWeather.weather;
                            // Only the first WeatherPlate receives the data. If the list has none,
                            // the result is dropped, but the adapter is still notified.
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                },throwable -> {
                    refreshLayout.finishRefresh(false);
                    throwable.printStackTrace();
                },() -> refreshLayout.finishRefresh(true));
        disposables.add(disposable);
    }

    private void startLoc(){
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix using the latest location, so the listener below is expected to
        // fire once for each startLoc call.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        // Destroys the client from an earlier refresh before replacing it, so repeated refreshes
        // do not leave old clients running.
        if (locClient != null)
            locClient.onDestroy();
        locClient = new AMapLocationClient(getContext());
        locClient.setLocationListener(aMapLocation -> {
            String area = aMapLocation.getDistrict();
            // When no district can be resolved, a fixed fallback district name is used so the
            // weather request still runs and ends the refresh.
            if (area == null || area.isEmpty()){
                getWeather("武侯区");
            }else{
                getWeather(area);
            }
            locClient.stopLocation();
        });
        locClient.setLocationOption(mLocationOption);
        locClient.startLocation();
    }

}
