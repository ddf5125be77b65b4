/*
 * Lets the user pick a point on an AMap map and returns its coordinates and formatted address to
 * the caller. onCreate reads starting lat/lng from the intent, and a one-shot location request
 * replaces them with the device position if the fix succeeds. Every outcome of that request calls
 * init(), which creates the geocoder, registers the camera listener and animates to the current
 * lat/lng. Each finished camera move makes the map centre the new point and starts an asynchronous
 * reverse geocode, and onRegeocodeSearched writes the address to street and the label. The ensure
 * button returns lat, lng and addr with RESULT_OK, or shows a toast while point is still null.
 */
package com.pelbelio.news.mobile.live_xm.lbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

public class MapAddressActivity extends AppCompatActivity implements AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {
    MapView mapView;
    private AMap amap = null;
    double lng = 0.0;
    double lat = 0.0;
    TextView locationTv;
    GeocodeSearch geocoderSearch;
    LatLng point;
    /**
     * Gates reverse geocoding in onCameraChangeFinish. A map touch and init() set it to true, and
     * nothing in this class sets it back to false.
     */
    private boolean isGeo = false;

    private AMapLocationClient mLocationClient;

    /**
     * Holds the last formatted address returned by reverse geocoding. It stays null until a search
     * answers, so the result intent can carry a null addr.
     */
    private String street;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_map_address);
        mapView = (MapView) findViewById(R.id.mapview);
        // The MapView is given the activity's lifecycle calls here and in onSaveInstanceState,
        // onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        locationTv = (TextView) findViewById(R.id.location_tv);
        // 初始化地图控制器对象
        amap = mapView.getMap();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        //设置地图的监听事件
        amap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                //手动移开的地图
                isGeo = true;
            }
        });
        // These defaults apply only when the caller sends no lat/lng extras, and both values are
        // overwritten if the location fix succeeds.
        lat = getIntent().getDoubleExtra("lat", 30.4969792709);
        lng = getIntent().getDoubleExtra("lng", 104.047908783);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapAddressActivity.this.finish();
            }
        });

        findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // point is set by updateLocation and by each finished camera move, so it is null
                // only until init() runs from the location callback.
                if (point == null) {
                    Toast.makeText(MapAddressActivity.this, "获取位置失败，拖动地图试试", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("lat", point.latitude);
                    intent.putExtra("lng", point.longitude);
                    // street holds the most recent answer, which can belong to an earlier camera
                    // position if the newest search has not returned yet.
                    intent.putExtra("addr", street);
                    setResult(Activity.RESULT_OK, intent);
                    MapAddressActivity.this.finish();
                }
            }
        });
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Every branch ends in init(), so the map is always set up, using either the fix
                // or the intent/default coordinates.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        lat = amapLocation.getLatitude();
                        lng = amapLocation.getLongitude();
                        init();
                    } else {
                        Toast.makeText(MapAddressActivity.this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
                        init();
                    }
                } else {
                    Toast.makeText(MapAddressActivity.this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
                    init();
                }
            }
        };
        //初始化定位参数
        AMapLocationClientOption mLocationOption;
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 获取一次定位结果：
        mLocationOption.setOnceLocation(true);
//给定位客户端对象设置定位参数
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationClient.setLocationOption(mLocationOption);
//停止定位
        mLocationClient.stopLocation();
//启动定位
        mLocationClient.startLocation();
    }

    /**
     * 初始化地图和逆地理编码
     */
    private void init() {
        amap.setMapType(AMap.MAP_TYPE_NORMAL);// 设置地图模式 矢量地图模式
        amap.getUiSettings().setZoomControlsEnabled(true);
        // The geocoder and camera listener are created here and not in onCreate. Camera moves
        // before the location callback therefore start no geocoding, because geocoderSearch is
        // still null then.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Forced to true so that the camera animation started by updateLocation below also
        // triggers a reverse geocode when it finishes.
        isGeo = true;
        amap.setOnCameraChangeListener(this);
        updateLocation(lat, lng);
    }

    /**
     * Stores the coordinates and sets point at once, so ensure works before geocoding answers. It
     * then animates the camera to zoom level 15, and the end of that animation reaches
     * onCameraChangeFinish.
     */
    public void updateLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        point = new LatLng(lat, lng);
// 指定屏幕中心的经纬度，位于地图窗口的中心位置。
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(point, 15f);
        amap.animateCamera(mCameraUpdate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // The location client is stopped and released together with the map.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Intermediate camera changes are ignored, so a single drag leads to one search from
     * onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    private void updateMapState(CameraPosition cameraPosition) {
        this.point = cameraPosition.target;
        LatLonPoint pt = new LatLonPoint(point.latitude, point.longitude);
        // Searches within a 200 metre radius of the map centre, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(pt, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }


    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //地图拖动之后回显 中国字
        if (isGeo) {
            updateMapState(cameraPosition);
        }
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A null result or a null address leaves street and the label unchanged.
        if (regeocodeResult == null) {
            return;
        }
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        if (address != null) {
            street = address.getFormatAddress();
            locationTv.setText(street);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
