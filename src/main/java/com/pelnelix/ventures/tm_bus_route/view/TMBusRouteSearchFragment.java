/*
 * Lets the user plan bus routes between two typed place names within a city and browse the
 * resulting paths. onCreateView binds the views and click handlers; onActivityCreated then sets up
 * the result list, the route and geocode searches and continuous location updates. A search
 * geocodes the start text, and that callback stores the point and geocodes the end text; the
 * second callback builds a bus route query from both points, the chosen mode and CurrentCity, and
 * the route callback refills busPaths. CurrentCity comes from the first successful location fix or
 * from the city picker, and is also handed to the line and station search screen.
 */
package com.pelnelix.ventures.tm_bus_route.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_bus_route.R;
import com.pelnelix.ventures.tm_bus_route.adapter.TMBusRouteAdapter;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.zaaach.citypicker.CityPickerBuilder;
import com.zaaach.citypicker.adapter.OnPickListener;

import java.util.ArrayList;

public class TMBusRouteSearchFragment extends TMFragment implements View.OnClickListener, AMapLocationListener {
    private int themeColor;
    private int nightThemeColor;
    private Context context;
    private TextView locationTv;
    private EditText startEt;
    private EditText endEt;
    private LinearLayout selectLl;
    /**
     * Created in location() and stopped, destroyed and set to null in onDestroy, so it is non-null
     * only between those two calls.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * City name used by both geocode queries, the bus route query, the city picker and the
     * line/station screen; it stays null until a location fix succeeds or a city is picked.
     */
    public String CurrentCity;
    private ImageView leaseTimeIv;
    private ImageView leaseWalkIv;
    private ImageView leaseChangeIv;
    private ListView routeLv;
    private ImageView deleteStart;
    private ImageView deleteEnd;
    private TMBusRouteAdapter adapter;
    /**
     * Backing list for the route ListView; it is cleared and refilled in place, never reassigned,
     * and the adapter is notified after each change.
     */
    private ArrayList<BusPath> busPaths;
    RouteSearch routeSearch;
    RouteSearch.FromAndTo fromAndTo;
    RouteSearch.BusRouteQuery query;
    /**
     * Slot 0 holds the geocoded start point and slot 1 the end point; both are overwritten on each
     * search before the route query is built.
     */
    LatLonPoint[] latLon = new LatLonPoint[2];
    GeocodeSearch geocodeSearch1;
    GeocodeSearch geocodeSearch2;
    /**
     * Both queries are built together in searchRoute; query2 is sent only after query1's callback
     * succeeds.
     */
    GeocodeQuery query1;
    GeocodeQuery query2;
    /**
     * Texts captured when the search button was pressed; the mode buttons reuse them, so they
     * search the last submitted places, not what is currently typed.
     */
    private String startPoi = "";
    private String endPoi = "";
    /**
     * Mode argument for the bus route query: 0 by default and after the time button, 3 after the
     * walk button, 2 after the change button.
     */
    private int searchType = 0;
    /**
     * Set to false after the first successful fix so later updates from the running client do not
     * overwrite a city chosen in the picker.
     */
    private boolean first = true;
    private RelativeLayout titleRl;
    private TextView startPointTv;
    private TextView endPointTv;
    private TextView leaseTimeTv;
    private TextView leaseWalkTv;
    private TextView leaseChangeTv;
    private View line;
    private RelativeLayout searchRouteBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_bus_route_fragment_layout, container, false);
        locationTv = view.findViewById(R.id.location_tv);
        startEt = view.findViewById(R.id.start_point_et);
        endEt = view.findViewById(R.id.end_point_et);
        selectLl = view.findViewById(R.id.select_ll);
        leaseTimeIv = view.findViewById(R.id.lease_time_iv);
        leaseWalkIv = view.findViewById(R.id.lease_walk_iv);
        leaseChangeIv = view.findViewById(R.id.lease_change_iv);
        routeLv = view.findViewById(R.id.route_lv);
        deleteStart = view.findViewById(R.id.delete_start_btn);
        deleteEnd = view.findViewById(R.id.delete_end_btn);
        titleRl = view.findViewById(R.id.title_rl);
        startPointTv = view.findViewById(R.id.start_point_tv);
        endPointTv = view.findViewById(R.id.end_point_tv);
        leaseTimeTv = view.findViewById(R.id.lease_time_tv);
        leaseWalkTv = view.findViewById(R.id.lease_walk_tv);
        leaseChangeTv = view.findViewById(R.id.lease_change_tv);
        line = view.findViewById(R.id.line);
        // These watchers also fire on programmatic setText, so the delete and swap buttons update
        // the clear icons too: an empty field hides its icon, anything else shows it.
        startEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    deleteStart.setVisibility(View.GONE);
                } else {
                    deleteStart.setVisibility(View.VISIBLE);
                }
            }
        });
        endEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    deleteEnd.setVisibility(View.GONE);
                } else {
                    deleteEnd.setVisibility(View.VISIBLE);
                }
            }
        });
        deleteStart.setOnClickListener(this);
        deleteEnd.setOnClickListener(this);
        view.findViewById(R.id.change_btn).setOnClickListener(this);
        searchRouteBtn = view.findViewById(R.id.search_route_btn);
        searchRouteBtn.setOnClickListener(this);
        view.findViewById(R.id.location_btn).setOnClickListener(this);
        view.findViewById(R.id.lease_time_btn).setOnClickListener(this);
        view.findViewById(R.id.lease_walk_btn).setOnClickListener(this);
        view.findViewById(R.id.lease_change_btn).setOnClickListener(this);
        view.findViewById(R.id.search_line_station_btn).setOnClickListener(this);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The colors are parsed before onThemeChanged is called; initTheme reads these fields.
        context = getContext();
        if (context != null) {
            themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
            nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(context));
            TMThemeManager.ThemeMode themeMode = TMSharedPUtil.getTMNight(context) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY;
            TMThemeManager.setThemeMode(themeMode);
            onThemeChanged();
        }
        busPaths = new ArrayList<>();
        adapter = new TMBusRouteAdapter(getContext(), busPaths);
        routeLv.setAdapter(adapter);
        routeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), TMBusRouteDetailActivity.class);
                // The clicked row position indexes busPaths directly, so the list must match what
                // the adapter shows.
                intent.putExtra("busPath", busPaths.get(i));
                startActivity(intent);
            }
        });
        routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int i) {
                // 1000 is the only code treated as success; on any other code only an error is
                // logged and the list stays as searchRoute left it, empty.
                if (i == 1000) {
                    if (!result.getPaths().isEmpty()) {
                        Log.e("tag", "公交线路距离：" + result.getPaths().get(0).getDistance());
                    }
                    // The sort options row is shown only after the first successful route search.
                    selectLl.setVisibility(View.VISIBLE);
                    busPaths.clear();
                    busPaths.addAll(result.getPaths());
                    adapter.notifyDataSetChanged();
                } else {
                    Log.e("tag", "线路规划失败");
                }
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        // Two separate geocoders are used so each has its own listener: the first resolves the
        // start point and the second the end point.
        geocodeSearch1 = new GeocodeSearch(getContext());
        geocodeSearch2 = new GeocodeSearch(getContext());
        geocodeSearch2.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // A failed or empty geocode ends the chain silently, so no route search is sent
                // and the cleared list stays empty.
                if (i != 1000 || geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                        || geocodeResult.getGeocodeAddressList().isEmpty()) {
                    return;
                }
                // Only the first geocode match is used; other candidates are ignored.
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                latLon[1] = geocodeAddress.getLatLonPoint();
                // Reaching this callback means the start callback already filled latLon[0], since
                // it is what sends query2.
                fromAndTo = new RouteSearch.FromAndTo(latLon[0], latLon[1]);
                // The final argument 0 is passed as the query's night-bus flag, so that option is
                // never enabled here.
                query = new RouteSearch.BusRouteQuery(fromAndTo, searchType, CurrentCity, 0);
                routeSearch.calculateBusRouteAsyn(query);
            }
        });
        geocodeSearch1.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                if (i != 1000 || geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                        || geocodeResult.getGeocodeAddressList().isEmpty()) {
                    return;
                }
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                latLon[0] = geocodeAddress.getLatLonPoint();
                // Sent only from here, which keeps the end point's geocode strictly after the
                // start point's.
                geocodeSearch2.getFromLocationNameAsyn(query2);
            }
        });
        // Starts continuous location updates; only the first successful one sets the city.
        location();
        // Hides the soft keyboard in case a text field took focus when the screen opened.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(startEt.getWindowToken(), 0);
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // In day mode the theme color tints the title, button, labels and divider; in night mode
        // only the title background changes and the other views keep their current colors.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            titleRl.setBackgroundColor(themeColor);
            searchRouteBtn.setBackgroundColor(themeColor);
            startPointTv.setTextColor(themeColor);
            endPointTv.setTextColor(themeColor);
            leaseTimeTv.setTextColor(themeColor);
            leaseWalkTv.setTextColor(themeColor);
            leaseChangeTv.setTextColor(themeColor);
            line.setBackgroundColor(themeColor);
        } else {
            titleRl.setBackgroundColor(nightThemeColor);
        }
    }

    private void location() {
        mlocationClient = new AMapLocationClient(getContext());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        // High-accuracy mode with a 2000 ms interval keeps delivering fixes until onDestroy stops
        // the client.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    private void searchRoute() {
        // If either place is empty nothing happens at all; the old results stay on screen.
        if (!startPoi.equals("") && !endPoi.equals("")) {
            // Old results are cleared right away so stale paths are not shown while the geocoding
            // runs.
            busPaths.clear();
            adapter.notifyDataSetChanged();
            query1 = new GeocodeQuery(startPoi, CurrentCity);
            query2 = new GeocodeQuery(endPoi, CurrentCity);
            // The start point is geocoded first; its callback then geocodes the end point
            geocodeSearch1.getFromLocationNameAsyn(query1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.search_route_btn) {
            // The search button is the only place the typed texts are captured into startPoi and
            // endPoi.
            startPoi = startEt.getText().toString();
            endPoi = endEt.getText().toString();
            searchRoute();
        } else if (id == R.id.lease_time_btn) {
            leaseTimeIv.setVisibility(View.VISIBLE);
            leaseWalkIv.setVisibility(View.GONE);
            leaseChangeIv.setVisibility(View.GONE);
            // Each mode button moves the check icon, stores its mode value and re-runs the search
            // with the last submitted places.
            searchType = 0;
            searchRoute();
        } else if (id == R.id.lease_walk_btn) {
            leaseTimeIv.setVisibility(View.GONE);
            leaseWalkIv.setVisibility(View.VISIBLE);
            leaseChangeIv.setVisibility(View.GONE);
            searchType = 3;
            searchRoute();
        } else if (id == R.id.lease_change_btn) {
            leaseTimeIv.setVisibility(View.GONE);
            leaseWalkIv.setVisibility(View.GONE);
            leaseChangeIv.setVisibility(View.VISIBLE);
            searchType = 2;
            searchRoute();
        } else if (id == R.id.delete_start_btn) {
            startEt.setText("");
        } else if (id == R.id.delete_end_btn) {
            endEt.setText("");
        } else if (id == R.id.change_btn) {
            // Swaps the two field texts through a temporary; startPoi and endPoi are not changed
            // until the next search button press.
            String temp = startEt.getText().toString();
            startEt.setText(endEt.getText().toString());
            endEt.setText(temp);
        } else if (id == R.id.location_btn) {
            // The picker opens on the child fragment manager with the current city marked; picking
            // only changes the city and label and does not start a new search.
            new CityPickerBuilder()
                    .setFragmentManager(getChildFragmentManager())
                    .setCurrentCity(CurrentCity)
                    .setHotCities(new String[]{"北京", "上海", "广州", "深圳", "成都", "重庆"})
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, String cityName) {
                            CurrentCity = cityName;
                            locationTv.setText(CurrentCity);
                        }

                    })
                    .show();
        } else if (id == R.id.search_line_station_btn) {
            // The line/station screen receives the city currently held here, which may still be
            // null if no fix or pick has happened.
            Intent intent = new Intent(getContext(), TMBusLineOrStationActivity.class);
            intent.putExtra("city", CurrentCity);
            startActivity(intent);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (first) {
                    // Every occurrence of the character "市" is removed from the reported city name
                    // before it is stored and shown.
                    CurrentCity = aMapLocation.getCity().replace("市", "");
                    locationTv.setText(CurrentCity);
                    first = false;
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
