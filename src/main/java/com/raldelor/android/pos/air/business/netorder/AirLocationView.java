/*
 * Lets the user choose a place on an AMap map inside a dialog, then passes its address and
 * coordinates to a LocationCallback. The selected point and the address text can be set in four
 * ways: a one-shot high-accuracy location fix, a tap on the map, a finished camera move, or a pick
 * from the input suggestions. A finished camera move that the code did not start itself sends a
 * reverse-geocode request, and its result replaces the address. The shared skipNextRegeocode flag
 * stops the code's own camera moves from sending a second lookup. Typed text is debounced through
 * a main-thread Handler before input tips are requested for the current city.
 */
package com.raldelor.android.pos.air.business.netorder;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickThrottle;
import unnamed.DateUtils;
import unnamed.DimenUtil;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * 描述：定位View
 */

public class AirLocationView extends BaseDialogFragment implements AMapLocationListener, LocationSource {
    public static final String TAG = AirLocationView.class.getSimpleName();

    public static AirLocationView newInstance() {
        return new AirLocationView();
    }

    private AMap aMap;
    private AutoCompleteTextView addressInput;
    private TextureMapView mapView;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Set from the location fix and used as the city of every input-tip query. It stays empty
     * until a fix succeeds.
     */
    private String city = "";
    /**
     * The point passed to the callback on confirm. It is null until a fix, tap, tip pick or camera
     * move sets it, and confirm shows the failure toast while it is null.
     */
    private LatLonPoint selectedPoint;
    private List<Tip> tips = new ArrayList<>();
    /**
     * The text passed on confirm. It is replaced by the fix, a tip pick or a reverse-geocode
     * result, but typing into the input never updates it.
     */
    private String address = "";
    private AMapLocationClient locationClient;//定位客户端
    private AMapLocationClientOption locationOption;//定位参数
    private OnLocationChangedListener locationChangedListener;//地图定位监听
    private LocationCallback callback;
    private GeocodeSearch geocodeSearch;
    private Marker marker;
    /**
     * Set just before each camera move the code makes itself, so the next onCameraChangeFinish
     * only records the point and is then cleared. This keeps the address from the fix or tip
     * instead of replacing it with a reverse-geocoded one.
     */
    private boolean skipNextRegeocode = false;
    private ArrayAdapter<String> tipsAdapter;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_air_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews assigns mapView, so it must run before mapView.onCreate. initMap needs the
        // created map, and initAddressInput needs addressInput.
        bindViews(view);
        mapView.onCreate(savedInstanceState);
        initMap();
        initAddressInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate stops and destroys the location client. A later activate from the map
        // therefore builds a new client and asks for a fresh one-shot fix.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // locationClient is already null here if deactivate ran during onPause.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    private void bindViews(View view) {
        addressInput = (AutoCompleteTextView) view.findViewById(R.id.actv_location_address);
        mapView = (TextureMapView) view.findViewById(R.id.mv_location_map);
        cancelButton = (TextView) view.findViewById(R.id.btn_location_cancel);
        confirmButton = (TextView) view.findViewById(R.id.btn_location_confirm);
        // Setting any listener, even null, makes the root clickable. Touches on it are then
        // consumed instead of reaching views behind the dialog.
        view.findViewById(R.id.llyt_location_root).setOnClickListener(null);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    private void initMap() {
        // The map and its settings are fetched and applied once. The listeners and geocodeSearch
        // are set again on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMapSettings();
        }
        aMap.setOnCameraChangeListener(cameraListener);
        aMap.setOnMapClickListener(mapClickListener);
        // The center marker is added only after the map has loaded, because it projects the camera
        // target to screen pixels.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addCenterMarker();
            }
        });
        geocodeSearch = new GeocodeSearch(getHostContext());
        geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
    }

    private void initAddressInput() {
        addressInput.addTextChangedListener(textWatcher);
        addressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tip tip = null;
                // The adapter item is the name string shown in the list.
                String name = (String) addressInput.getAdapter().getItem(position);
                for (Tip t : tips) {
                    if (TextUtils.equals(t.getName(), name)) {
                        tip = t;
                        break;
                    }
                }
                // If no tip matches, or the matching tip has no coordinates, the map, point and
                // text stay unchanged.
                if (tip == null || tip.getPoint() == null) {
                    return;
                }
                moveMarkerUp();
                // The camera move below fires onCameraChangeFinish. The flag stops that callback
                // from replacing the tip's address with a reverse-geocoded one.
                skipNextRegeocode = true;
                double lat = tip.getPoint().getLatitude();
                double lon = tip.getPoint().getLongitude();
                selectedPoint = new LatLonPoint(lat, lon);
                LatLng latLng = new LatLng(lat, lon);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                // District and name are joined with no separator.
                address = tip.getDistrict() + tip.getName();
                // setText also runs the TextWatcher, so this text can start another tips request
                // if the previous edit was more than 100 ms earlier.
                addressInput.setText(address);
                addressInput.setSelection(address.length());
                Logger.log("Result", "Tip:\nAddress - " + tip.getAddress() + "\nDistrict - " + tip.getDistrict() + "\nName - " + tip.getName());
            }
        });
    }

    private void setupMapSettings() {
        // Registers this fragment as the location source, so the map calls activate and
        // deactivate.
        aMap.setLocationSource(this); // 设置定位监听
        aMap.getUiSettings().setZoomControlsEnabled(true); // 是否添加缩放控件
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getMyLocationStyle().showMyLocation(false);
    }

    private void addCenterMarker() {
        // setPositionByPixels pins the marker to the screen pixel of the camera target rather than
        // to a map coordinate. It stays at the view's center while the map moves under it.
        LatLng latLng = aMap.getCameraPosition().target;
        Point point = aMap.getProjection().toScreenLocation(latLng);
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.defaultMarker(0)));
        marker.setPositionByPixels(point.x, point.y);
        marker.setZIndex(1);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that fall inside the throttle interval are dropped for both buttons.
            if (!ClickThrottle.checkInterval()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_location_cancel:
                    removeSelf();
                    break;
                case R.id.btn_location_confirm:
                    // Both a non-empty address and a point are required. With no callback set,
                    // confirm only closes the dialog. The dialog is removed whether or not the
                    // data was sent.
                    if (!TextUtils.isEmpty(address) && selectedPoint != null) {
                        if (callback != null) {
                            callback.onLocationSelected(address, selectedPoint.getLatitude(), selectedPoint.getLongitude());
                        }
                    } else {
                        ToastUtils.showToast("获取定位失败");
                    }
                    removeSelf();
                    break;
            }
        }
    };

    private AMap.OnCameraChangeListener cameraListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Every finished move bounces the marker and takes the new center as the point. This
            // includes moves started by a fix, tap or tip pick, where the flag only suppresses the
            // lookup.
            moveMarkerUp();
            selectedPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            if (skipNextRegeocode) {
                skipNextRegeocode = false;
            } else {
                requestRegeocode();
            }
        }
    };

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getHostContext());
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置单次定位
            locationOption.setOnceLocation(true);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener turns any fix that still arrives into a no-op in
        // onLocationChanged.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate, and null fixes, are ignored.
        if (locationChangedListener == null || aMapLocation == null) {
            return;
        }
        // Only error code 0 is handled as a fix. Any other code shows a toast with the code and
        // its error info.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // The fix moves the camera, so the flag keeps the fix's own address instead of
            // starting a reverse geocode.
            skipNextRegeocode = true;
            locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            // Stored for later input-tip queries, which are limited to this city.
            city = aMapLocation.getCity();
            address = aMapLocation.getAddress();
            addressInput.setText(address);
            addressInput.setSelection(address.length());
            Logger.log("Result", "AMapLocation:\nAddress - " + aMapLocation.getAddress() + "\nAoiName - " + aMapLocation.getAoiName() + "\nCity - " + aMapLocation.getCity() + "\nDescription - " + aMapLocation.getDescription() + "\nDistrict - " + aMapLocation.getDistrict() + "\nPoiName - " + aMapLocation.getPoiName());
        } else {
            ToastUtils.showToast("定位失败(" + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo() + ")");
        }
    }

    //文本搜索
    private void requestInputTips() {
        // This local shadows the address field, which is not changed here. Blank or
        // whitespace-only input sends no query.
        String address = addressInput.getText().toString().trim();
        if (!TextUtils.isEmpty(address)) {
            InputtipsQuery inputquery = new InputtipsQuery(address, city);
            Inputtips inputTips = new Inputtips(getHostContext(), inputquery);
            inputquery.setCityLimit(true);
            inputTips.setInputtipsListener(tipsListener);
            // The result is delivered asynchronously to tipsListener.
            inputTips.requestInputtipsAsyn();
        }
    }

    /**
     * 输入提示结果的回调
     */
    private Inputtips.InputtipsListener tipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> list, int rCode) {
            // Only rCode 1000 is treated as success. Any other code shows a toast containing it.
            if (rCode == 1000) {
                // On an empty success, the old tips and adapter stay in place.
                if (!ListUtils.isNullOrEmpty(list)) {
                    // The adapter holds the tips' names; onItemClick finds the Tip by the clicked
                    // name, since the adapter's filter may hide some of them.
                    tips = list;
                    List<String> listString = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        listString.add(list.get(i).getName());
                    }
                    // A new adapter replaces the previous suggestions each time instead of adding
                    // to them.
                    tipsAdapter = new ArrayAdapter<>(getHostContext(), R.layout.item_location_input, listString);
                    addressInput.setAdapter(tipsAdapter);
                    tipsAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToast("检索失败(" + rCode + ")");
            }
        }
    };

    /**
     * 逆地理编码搜索结果的回调
     */
    private GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // The progress dialog shown by requestRegeocode is dismissed on every result, whether
            // it succeeded or failed.
            ProgressDialogs.dismiss(AirLocationView.this);
            if (rCode == 1000) {
                // A successful result without a formatted address leaves the address and text
                // unchanged.
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    // Like the other setText calls, this goes through the TextWatcher.
                    addressInput.setText(address);
                    addressInput.setSelection(address.length());
                    Logger.log("Result", "RegeocodeResult\nBuilding - " + regeocodeResult.getRegeocodeAddress().getBuilding() + "\nCity - " + regeocodeResult.getRegeocodeAddress().getCity() + "\nDistrict - " + regeocodeResult.getRegeocodeAddress().getDistrict() + "\nFormatAddress - " + regeocodeResult.getRegeocodeAddress().getFormatAddress() + "\nProvince - " + regeocodeResult.getRegeocodeAddress().getProvince());
                }
            } else {
                ToastUtils.showToast("检索失败(" + rCode + ")");
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        }
    };

    /**
     * 响应逆地理编码
     */
    private void requestRegeocode() {
        // No request is made until a point exists. Each request shows a progress dialog that
        // geocodeListener dismisses.
        if (selectedPoint != null) {
            ProgressDialogs.show(AirLocationView.this);
            // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            RegeocodeQuery query = new RegeocodeQuery(selectedPoint, 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }
    }

    //地图点击监听
    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // The flag stops the camera move from starting a lookup, and the lookup is then
            // requested directly. Each tap therefore sends exactly one reverse geocode, without
            // waiting for the camera to finish moving.
            moveMarkerUp();
            selectedPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            skipNextRegeocode = true;
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            requestRegeocode();
        }
    };

    /**
     * 使marker有弹跳效果
     */
    private void moveMarkerUp() {
        // The marker exists only after the map has loaded, so no bounce happens before then.
        if (marker != null) {
            LatLng latLng = marker.getPosition();
            // The animation target is the point 50 dp above the marker on screen. For example, a
            // marker at pixel (540, 800) with 50 dp equal to 150 px gives a target at (540, 650).
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= DimenUtil.dipToPx(getHostContext(), 50);
            LatLng startLatLng = aMap.getProjection().fromScreenLocation(point);
            TranslateAnimation translateAnimation = new TranslateAnimation(startLatLng);
            translateAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // The fraction rises from 0 to 0.5 at the midpoint and falls back to 0 at the
                    // end. Input 0.25 gives 0.375, 0.5 gives 0.5, 0.75 gives about 0.067, and 1
                    // gives 0. The marker moves halfway, about 25 dp, toward the target and
                    // returns to where it started.
                    if (input <= 0.5) {
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            translateAnimation.setDuration(500);
            marker.setAnimation(translateAnimation);
            marker.startAnimation();
        }
    }

    /**
     * 延迟处理输入提示
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The text is read when the message fires, so a delayed message uses the latest input
            // rather than the text at the time it was sent.
            requestInputTips();
        }
    };

    /**
     * Elapsed-realtime timestamp of the last text change, set in onTextChanged.
     */
    private long millisInput;
    private TextWatcher textWatcher = new TextWatcher() {
        // True when an edit comes more than 100 ms after the previous one. For example, edits at
        // 1000 ms and 1050 ms leave it false for the second edit, so that edit schedules nothing.
        private boolean inputChanged = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // This runs before onTextChanged updates millisInput, so the gap is measured from the
            // previous edit.
            long currentMillisInput = SystemClock.elapsedRealtime();
            if (currentMillisInput - millisInput > 100) {
                inputChanged = true;
            } else {
                inputChanged = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            millisInput = SystemClock.elapsedRealtime();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (inputChanged) {
                if (!TextUtils.isEmpty(addressInput.getText().toString().trim())
                        ) {
                    // The input's tag holds the time of the last scheduled request, taken from
                    // DateUtils.currentMillis.
                    long now = DateUtils.currentMillis();
                    // For edits at 0, 300 and 1200 ms: the edit at 0 schedules a request for 600
                    // ms. The edit at 300 is within 700 ms, so it drops that request and
                    // reschedules it for 900 ms. The edit at 1200 is 900 ms after the tag, so it
                    // sends a request at once.
                    if (addressInput.getTag() == null) {
                        handler.sendEmptyMessageDelayed(1, 600);
                    } else if (now - (long) addressInput.getTag() < 700) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 600);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    addressInput.setTag(now);
                }
            }
        }
    };

    /**
     * 定位的回调
     */
    public interface LocationCallback {
        /**
         * Called at most once, on confirm, and only when both an address and a point are set.
         */
        void onLocationSelected(String address, double latitude, double longitude);
    }
}
