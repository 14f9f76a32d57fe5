/*
 * Records a walking or running track on a Baidu map and uploads it when the user stops. The start
 * button resets the map, the point lists and the counters, then starts the location client and a
 * one-second timer. Each location fix moves the map marker and recentres the view. The fix is then
 * filtered by speed; a kept fix is stored, adds its leg to the distance and speed shown, and
 * extends the red track line. Stopping halts location updates and the timer, then sends the stored
 * points through GpsApi, with a retry dialog if the upload fails.
 */
package t9.wristband.ui.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import t9.library.net.request.RequestListener;
import t9.library.holder.ObjectHolder;
import t9.library.util.ConvertUtils;
import t9.library.util.LogUtils;
import t9.library.util.ScreenUtils;
import t9.library.util.TimeUtils;
import t9.wristband.R;
import t9.wristband.model.LocationAddress;
import t9.wristband.request.GpsApi;
import t9.wristband.ui.animation.SpinningAnimation;
import t9.wristband.ui.listener.T9TitleBarListener;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.dialog.DialogButtonCallback;
import t9.wristband.ui.widget.dialog.T9Dialog;
import t9.wristband.ui.widget.dialog.T9DialogBuilder;

public class GpsRecordActivity extends T9Activity implements View.OnClickListener {

    private T9TitleBarLayout mTitleBarLayout;
    private MapView mBaiduMapView;
    private ImageView mStartCircleImageView;
    private ImageButton mStartPanelBtn;
    private ImageButton mStartBtn;
    private ImageButton mStopBtn;

    private TextView mDistanceTv;
    TextView mDurationTv;
    private TextView mSpeedTv;
    private SpinningAnimation rotateAnimation;
    private BaiduMap mBaiduMap;
    LocationClient locationClient;
    /**
     * Set only by updateCenterPoint and never reset, so zoom 18 is used only for the first
     * centring in the activity's life, not for each recording.
     */
    private boolean firstUpdate = true;
    private List<LatLng> latLngList;
    private List<LocationAddress> locationDataList;
    /**
     * Sum in metres of the legs that updateLocationParams accepted; the Baidu DistanceUtil results
     * are added here.
     */
    private double distances;
    /**
     * Whole seconds since the current recording started. The timer thread increments it, and the
     * handler and the speed calculation read it on the UI side.
     */
    double seconds;

    private Timer mTimer;
    private DurationTask mDurationTask;

    /**
     * Runs on the Timer's own thread, so it only bumps the counter and posts message 1; the
     * handler then redraws the duration text.
     */
    private class DurationTask extends TimerTask {

        @Override
        public void run() {
            seconds++;
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * initBaiduMap reads mBaiduMapView, which initUI assigns, so this depends on initUI having run
     * first.
     */
    @Override
    protected void initData() {
        locationDataList = new ArrayList<LocationAddress>();
        latLngList = new ArrayList<LatLng>();

        mTimer = new Timer();
        rotateAnimation = new SpinningAnimation(1000);

        initBaiduMap();
        initBaiduLocation();
    }

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.gps_record_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        mBaiduMapView = (MapView) findViewById(R.id.gps_record_map_view);
        mBaiduMapView.showZoomControls(false);

        mStartCircleImageView = (ImageView) findViewById(R.id.gps_record_panel_circle_btn);
        mStartPanelBtn = (ImageButton) findViewById(R.id.gps_record_panel_btn);
        mStartBtn = (ImageButton) findViewById(R.id.gps_record_panel_start_btn);
        mStopBtn = (ImageButton) findViewById(R.id.gps_record_panel_stop_btn);
        mStartBtn.setClickable(false);
        mStartPanelBtn.setOnClickListener(this);
        mStopBtn.setOnClickListener(this);

        mDistanceTv = (TextView) findViewById(R.id.gps_record_distance_tv);
        mDurationTv = (TextView) findViewById(R.id.gps_record_duration_tv);
        mSpeedTv = (TextView) findViewById(R.id.gps_record_speed_tv);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_gps_record;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.gps_record_content;
    }

    @Override
    public void onBackPressed() {

        // The panel button stays selected from start until stop, so pressing back while recording
        // asks before leaving.
        if (mStartPanelBtn.isSelected()) {
            showRecordingDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(mStartPanelBtn)) {
            // start GPS SERVICE
            mStartCircleImageView.startAnimation(rotateAnimation);
            mStartPanelBtn.setSelected(true);
            mStopBtn.setSelected(true);
            mStartPanelBtn.setClickable(false);
            mStopBtn.setClickable(true);

            // Everything from the previous recording is discarded here, including points that
            // failed to upload, so each recording starts from zero distance and time.
            mBaiduMap.clear();
            locationDataList.clear();
            latLngList.clear();
            seconds = 0;
            distances = 0;
            locationClient.start();

            // A TimerTask can be scheduled only once, so each start needs a new task on the shared
            // Timer.
            mDurationTask = new DurationTask();
            // With delay 0 the first run happens at once, so seconds is 1 almost as soon as
            // recording starts.
            mTimer.scheduleAtFixedRate(mDurationTask, 0, 1000);
        } else if (v.equals(mStopBtn)) {
            // stop GPS SERVICE
            rotateAnimation.cancel();
            mStartPanelBtn.setSelected(false);
            mStopBtn.setSelected(false);
            mStartPanelBtn.setClickable(true);
            mStopBtn.setClickable(false);
            mDistanceTv.setText("");
            mSpeedTv.setText("");
            locationClient.stop();

            // Cancelling the task stops the counting but leaves mTimer alive, so a later start can
            // schedule a new task on it.
            if (mDurationTask != null) {
                mDurationTask.cancel();
                mDurationTask = null;
            }

            // An upload happens only if at least one fix passed the filter in
            // updateLocationParams.
            if (locationDataList.size() > 0) {
                // 上传数据
                uploadLocationData();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Location updates stop before mBaiduMap is nulled, because the location listener draws on
        // the map. The timer and the map view are released with the screen.
        locationClient.stop();
        mTimer.cancel();
        mBaiduMapView.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mBaiduMap = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBaiduMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBaiduMapView.onResume();
    }

    // 初始化百度地图
    public void initBaiduMap() {
        mBaiduMap = mBaiduMapView.getMap();
        // The user can zoom only between levels 11 and 19. updateCenterPoint later asks for the
        // maximum, 19.
        mBaiduMap.setMaxAndMinZoomLevel(19, 11);
        mBaiduMap.setBuildingsEnabled(true);
        mBaiduMap.setMyLocationEnabled(true);
        // 设置定位图层配置信息
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        mBaiduMap.setMyLocationConfigeration(configuration);
    }

    // 初始化百度定位Client
    public void initBaiduLocation() {
        locationClient = new LocationClient(this);
        // 注册定位监听
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // 打开GPS
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // Requests a fix every 10 000 ms, so in practice legs are about ten seconds apart.
        option.setScanSpan(1000 * 10);
        // 设置获取地址结果
        option.setIsNeedAddress(true);
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setLocationNotify(false);
        // 设置从网络获取位置信息类型
        option.setAddrType("all");
        locationClient.setLocOption(option);
    }

    // 绘制当前位置
    public void updateLocationPoint(BDLocation location) {
        // 获取经纬度
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // 在地图上显示位置
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(1f)
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(locationData);
        updateCenterPoint(latLng);
    }

    // 更新中心点
    public void updateCenterPoint(LatLng latLng) {
        MapStatusUpdate status;
        Projection projection = mBaiduMap.getProjection();
        Point p = projection.toScreenLocation(latLng);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHieght = ScreenUtils.getScreenHeight(this);
        // Bounds of the central box: the middle two thirds of the width and the middle third of
        // the height. On a 1080×1920 screen that is x 180..900 and y 640..1280.
        int[] pointPlace = {screenWidth / 6, screenWidth * 5 / 6, screenHieght / 3, screenHieght * 2 / 3};
        float zoom = mBaiduMap.getMaxZoomLevel();
        // The first centring uses zoom 18 instead of the maximum.
        if (firstUpdate) {
            zoom = 18f;
            firstUpdate = false;
        }
        // Inside the box, the map is re-targeted with the point kept where it already is on
        // screen, and tilt and rotation are reset. Outside the box, the point is moved to the
        // centre.
        if (p.x >= pointPlace[0] && p.x <= pointPlace[1] && p.y >= pointPlace[2] && p.y <= pointPlace[3]) {
            MapStatus ms = new MapStatus.Builder().overlook(0).rotate(0).target(latLng).targetScreen(p).zoom(zoom)
                    .build();
            status = MapStatusUpdateFactory.newMapStatus(ms);
        } else {
            // 中心店移动到屏幕正中
            status = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
        }
        mBaiduMap.animateMapStatus(status);
    }

    /**
     * Decides whether a fix joins the recording. It returns early, storing nothing, when the
     * reported speed or the running average is too high, so callers detect acceptance only by a
     * change in locationDataList's size.
     */
    public void updateLocationParams(BDLocation location) {
        LogUtils.debug("瞬时速度：" + location.getSpeed());
        // A fix whose reported speed is above 15 is dropped before anything is stored or drawn.
        float maxSpeedPerMS = 15;
        // 超过54km/h
        if (location.getSpeed() > maxSpeedPerMS) {
            return;
        }
        LocationAddress address = new LocationAddress(location.getLatitude(), location.getLongitude());
        address.setCity(buildLocationAddress(location));
        String time = TimeUtils.getCurrentTime();
        double distance = 0;
        // The first stored point has no previous point, so it records distance 0 and the reported
        // speed.
        if (locationDataList.size() > 0) {
            int lastIndex = locationDataList.size() - 1;
            LocationAddress lastOne = locationDataList.get(lastIndex);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            LatLng lastLatLng = new LatLng(lastOne.getLatitude(), lastOne.getLongitude());
            // 计算两点之间的距离
            distance = DistanceUtil.getDistance(lastLatLng, latLng);

            // The previous point's time string is read back through getLogDate, and duration is
            // the whole seconds since then.
            long lastTime = TimeUtils.toMillis(lastOne.getLogDate());
            long duration = (System.currentTimeMillis() - lastTime) / 1000;
            // Leg speed is metres per whole second. For example, 120 m with 40 s since the last
            // point is stored as 3.
            address.setTrackInfo(time, distance, distance / duration);

            // This is the average over the whole recording, this leg included: kilometres divided
            // by hours from the timer count. For example, 1500 m in 600 s gives 1.5 / (600 / 3600)
            // = 9 km/h. A fix rejected here adds nothing to distances.
            double speedKMH = ((distances + distance) / 1000) / (seconds / 3600);
            // Once seconds is 0, a positive distance gives an infinite speed, which is above 54
            // and so rejected.
            if (speedKMH > 54) {
                // 速度超过54km/h
                return;
            }
            distances += distance;
            // Kilometres to at most one decimal, for example 1530 m shows as 1.5.
            mDistanceTv.setText(ConvertUtils.formatWithPattern(distances / 1000, "#.#"));
            mSpeedTv.setText(ConvertUtils.formatWithPattern(speedKMH, "#.#"));

            LogUtils.debug("距离:" + distance + "--------->时间：" + duration + "-------->速度：" + speedKMH);

        } else {
            address.setTrackInfo(time, 0, location.getSpeed());
        }
        // Only accepted fixes reach this point, and each becomes the previous point for the next
        // leg.
        locationDataList.add(address);
    }

    // 绘制轨迹
    public void paintLocationLine(LatLng latLng) {
        latLngList.add(latLng);
        // The line is drawn only once three points exist. clear() removes the previous polyline so
        // only one overlay shows the whole track, but it also removes any other overlays.
        if (latLngList.size() >= 3) {
            mBaiduMap.clear();
            // 轨迹连线
            PolylineOptions polyline = new PolylineOptions().points(latLngList).color(Color.RED).width(10);
            mBaiduMap.addOverlay(polyline);
        }
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        public void onReceiveLocation(BDLocation location) {
            // The marker follows every fix; only a fix that updateLocationParams stores joins the
            // line.
            updateLocationPoint(location);

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // updateLocationParams returns no result, so the size before and after the call shows
            // whether this fix was stored.
            int stored = locationDataList.size();
            updateLocationParams(location);
            if (locationDataList.size() > stored) {
                paintLocationLine(latLng);
            }
        };
    };

    /**
     * Confirming calls finish() without uploading, so the recorded points are lost. onDestroy then
     * stops location updates and the timer.
     */
    public void showRecordingDialog() {
        new T9DialogBuilder(this).cancelable(true)
                .content(R.string.gps_record_give_up)
                .negativeText(R.string.gps_record_cancle)
                .positiveText(R.string.gps_record_conform).callback(new DialogButtonCallback() {

                    @Override
                    public void onPositive(T9Dialog dialog) {
                        finish();
                    }
                }).build().show();
    }

    public void showUploadLocationDataFailedDialog() {
        // The dialog cannot be cancelled and does not dismiss itself, so each button dismisses it
        // explicitly. Retry re-sends the same locationDataList.
        new T9DialogBuilder(this).cancelable(false).autoDismiss(false)
                .content(R.string.gps_record_upload_failed)
                .negativeText(R.string.gps_record_upload_give_up)
                .positiveText(R.string.gps_record_upload_retry)
                .callback(new DialogButtonCallback() {

                    @Override
                    public void onNegative(T9Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(T9Dialog dialog) {
                        dialog.dismiss();
                        uploadLocationData();
                    }
                }).build().show();
    }

    // 上传数据
    public void uploadLocationData() {
        // Sends every stored point. The list is kept until the next start, so a retry uploads
        // identical data.
        String userId = getCurrentUser().getUserId();
        GpsApi.saveUserGps(mContext, userId, locationDataList, requestListener);
    }

    T9TitleBarListener titleBarListener = new T9TitleBarListener() {

        @Override
        public void onLeftClicked(int position, View leftView) {
            onBackPressed();
        }

        @Override
        public void onRightClicked(int position, View rightView) {
            // Starts location updates without clearing state or starting the timer. Fixes still
            // pass through the same listener and filter.
            locationClient.start();
        }
    };

    /**
     * Joins city, district, street and number with no separators, skipping empty parts. If every
     * part is empty, it returns "".
     */
    public String buildLocationAddress(BDLocation location) {
        String city = location.getCity();
        String district = location.getDistrict();
        String street = location.getStreet();
        String streetNumber = location.getStreetNumber();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);
        }
        if (!TextUtils.isEmpty(district)) {
            builder.append(district);
        }
        if (!TextUtils.isEmpty(street)) {
            builder.append(street);
        }
        if (!TextUtils.isEmpty(streetNumber)) {
            builder.append(streetNumber);
        }
        return builder.toString();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Example: 3725 s gives h = 1, m = (3725 − 3600) / 60 = 2 and s = 5. The hour part is
            // shown only when h is non-zero, so 125 s shows only minutes and seconds.
            int h = (int) (seconds / 3600);
            int m = (int) ((seconds - h * 3600) / 60);
            int s = (int) ((seconds) % 60);

            String mm = ConvertUtils.padSingleDigit(String.valueOf(m));
            String ss = ConvertUtils.padSingleDigit(String.valueOf(s));

            if (h != 0) {
                mDurationTv.setText(h + ":" + mm + ":" + ss);
            } else {
                mDurationTv.setText(mm + ":" + ss);
            }
        }
    };

    /**
     * Failure, no network and a server reply that is not a success all end in the retry dialog.
     * Only a successful holder shows the success notice.
     */
    RequestListener<ObjectHolder> requestListener = new RequestListener<ObjectHolder>() {

        @Override
        public void onRequestStart(int apiAction) {
            showProgressDialog(R.string.gps_record_upload_ing);
        }

        @Override
        public void onRequestFail(int apiAction, String message) {
            showUnderTitleErrorNotice(R.string.account_update_failed);
            dismissProgressDialog();
            showUploadLocationDataFailedDialog();
        }

        @Override
        public void onRequestSuccess(int apiAction, ObjectHolder holder) {
            dismissProgressDialog();
            if (holder.isSuccess()) {
                showUnderTitleNormalNotice(R.string.gps_record_upload_successed);
            } else {
                showUnderTitleErrorNotice(R.string.account_update_failed);
                showUploadLocationDataFailedDialog();
            }
        }

        @Override
        public void onNetworkUnvaliable() {
            showUnderTitleErrorNotice(R.string.network_unvaliable);
            showUploadLocationDataFailedDialog();
        }
    };
}
