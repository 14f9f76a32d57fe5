/*
 * Shows a recorded GPS route. initData sets up the Baidu map and requests the route's details,
 * using the id of the GpsLine passed in the intent. The request callback then calls showDetailInfo
 * with the returned line. showDetailInfo shows the distance divided by 1000, the duration as
 * hours:minutes:seconds and the average speed. When there are at least three points, it also draws
 * the route in red with start and end markers and centres the map on the middle point.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.util.ConvertUtils;
import t9.wristband.R;
import t9.wristband.model.GpsLine;
import t9.wristband.model.LocationAddress;
import t9.wristband.request.GpsApi;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class GpsLineDetailActivity extends T9Activity {

    private T9TitleBarLayout mTitleBarLayout;
    private MapView mBaiduMapView;
    private TextView mDistanceTv;
    private TextView mDurationTv;
    private TextView mSpeedTv;

    private BaiduMap mBaiduMap;

    private GpsLine line;

    DualButtonListener titleBarListener = new GpsLineDetailTitleBarListener(this);
    RequestCallback listener = new GpsLineDetailRequestCallback(this);

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.gps_line_detail_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        mBaiduMapView = (MapView) findViewById(R.id.gps_line_detail_map_view);
        mBaiduMapView.showZoomControls(false);

        mDistanceTv = (TextView) findViewById(R.id.gps_line_detail_distance_tv);
        mDurationTv = (TextView) findViewById(R.id.gps_line_detail_duration_tv);
        mSpeedTv = (TextView) findViewById(R.id.gps_line_detail_speed_tv);
    }

    @Override
    protected void initData() {
        mBaiduMap = mBaiduMapView.getMap();
        // Zoom is held between levels 11 and 19; the centring in showDetailInfo uses 18, which
        // falls inside that range.
        mBaiduMap.setMaxAndMinZoomLevel(19, 11);
        mBaiduMap.setBuildingsEnabled(true);
        mBaiduMap.setMyLocationEnabled(true);

        Intent intent = getIntent();
        // The "gps_line" extra is required. Only its GPS id is used, as the key for the detail
        // request.
        line = intent.getParcelableExtra("gps_line");

        GpsApi.getGpsDetailed(this, line.getGpsId(), listener);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_gps_line_detail;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.gps_line_detail_content;
    }

    /**
     * Called by the request callback on success. Everything shown comes from the gpsLine argument,
     * not from the line read from the intent.
     */
    public void showDetailInfo(GpsLine gpsLine) {

        double distance = gpsLine.getDistance();
        // Example: a distance of 12345 becomes 12.345 before it is formatted with the "#.#"
        // pattern.
        String distanceString = ConvertUtils.formatWithPattern(distance / 1000, "#.#");
        mDistanceTv.setText(distanceString);

        // The route's duration in seconds, not a point in time.
        long duration = gpsLine.getDuration();

        // Example: 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 3725 % 60 =
        // 5. The hour has no upper limit.
        int hour = (int) (duration / 3600);
        int minute = (int) ((duration - hour * 3600) / 60);
        int second = (int) (duration % 60);

        String hourString = ConvertUtils.padSingleDigit(String.valueOf(hour));
        String minuteString = ConvertUtils.padSingleDigit(String.valueOf(minute));
        String secondString = ConvertUtils.padSingleDigit(String.valueOf(second));

        mDurationTv.setText(hourString + ":" + minuteString + ":" + secondString);

        // A zero duration skips the speed, which avoids dividing by zero; the speed text then
        // keeps whatever it held before.
        if (duration > 0) {
            // Distance / 1000 per hour of duration. Example: distance 12000 over duration 3600
            // gives 12 / 1.0 = 12.
            double speed = (distance / 1000) / ((double) duration / 3600);
            mSpeedTv.setText(ConvertUtils.formatWithPattern(speed, "#.#"));
        }

        List<LocationAddress> locations = gpsLine.getLocations();

        // Routes with fewer than three points leave the map as it was: no line, no markers and no
        // re-centring.
        if (locations.size() >= 3) {

            List<LatLng> points = new ArrayList<>();

            for (LocationAddress address : locations) {
                LatLng point = new LatLng(address.getLatitude(), address.getLongitude());
                points.add(point);
            }

            // Clearing first removes the overlays from any earlier call before the new line and
            // markers are added.
            mBaiduMap.clear();

            OverlayOptions polylineOption = new PolylineOptions().points(points).color(Color.RED)
                    .width(10);
            mBaiduMap.addOverlay(polylineOption);

            LocationAddress startAddress = locations.get(0);
            LocationAddress endAddress = locations.get(locations.size() - 1);

            OverlayOptions startOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_start_ic))
                    .position(new LatLng(startAddress.getLatitude(), startAddress.getLongitude()));

            OverlayOptions endOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_end_ic))
                    .position(new LatLng(endAddress.getLatitude(), endAddress.getLongitude()));

            mBaiduMap.addOverlay(startOption);
            mBaiduMap.addOverlay(endOption);

            // The middle is chosen by index, not by distance: 5 points give index 2, and 4 points
            // also give index 2.
            LocationAddress centerAddress = locations.get(locations.size() / 2);

            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(centerAddress.getLatitude(),
                    centerAddress.getLongitude()), 18);

            mBaiduMap.setMapStatus(statusUpdate);
        }
    }
}
