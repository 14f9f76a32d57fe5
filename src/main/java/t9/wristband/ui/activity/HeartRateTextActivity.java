/*
 * Test screen for the BLE heart-rate handler. initBLEWapper hands the base class a
 * HeartRateHandler wired to the inherited manager and to callBack, whose callbacks only log.
 * Pressing the test button builds an XML element holding ten generated heart-rate samples for the
 * current user and device and logs it; nothing is sent.
 */
package t9.wristband.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

import org.jdom2.Element;

import t9.library.util.DateUtils;
import t9.library.util.Logger;
import t9.library.util.XmlUtils;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.handler.HeartRateHandler;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.model.HeartRate;
import t9.wristband.R;

public class HeartRateTextActivity extends T9BLEActivity implements View.OnClickListener {

    private TextView textContent;
    private Button sendButton;

    @Override
    protected int setContentView() {
        return R.layout.activity_heart_rate_text;
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        textContent = (TextView) findViewById(R.id.text_heart_rate);

        sendButton = (Button) findViewById(R.id.test_heart_rate_button);
        sendButton.setOnClickListener(this);

    }

    @Override
    protected HeartRateHandler initBLEWapper() {
        return new HeartRateHandler(this, manager, callBack);
    }

    /**
     * Receive callbacks only write debug logs; delayed ignores the transfer it is given.
     */
    BleCallback callBack = new BleCallback() {
        @Override
        public void receivedHeartRate() {
            Logger.debug("收到心率的数据回调");
        }

        @Override
        public void delayed(BLETransfer transfer) {
        }

        @Override
        public void connected(boolean success) {
            Logger.debug("tester-连接成功");
        }
    };

    @Override
    public void onClick(View v) {
        // Only the test button is handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.test_heart_rate_button:
                sendHeartRateCommand();
                break;
        }
    }

    private void sendHeartRateCommand() {
        Logger.debug("onclick-sendHeartRateCommand");
        testMakeXml();
    }

    private void testMakeXml() {
        Element tempElement = new Element("HeartRates");
        tempElement.setAttribute("UserId", getCurrentUser().getUserId());
        tempElement.setAttribute("DevId", getCurrentUser().getDeviceId());
        Calendar calendar = Calendar.getInstance();
        // Only the hour is forced to 8; minutes and seconds keep their current values, so at
        // 14:37:12 the first sample is at 08:37:12.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        long minute = 60 * 1000;
        long current = calendar.getTimeInMillis();
        Random random = new Random();
        // Ten samples spaced one minute apart: i = 9 gives start + 9 minutes.
        for (int i = 0; i < 10; i++) {
            HeartRate heartRate = new HeartRate();
            heartRate.setTime(DateUtils.formatSlashDateTime(current + (i * minute)));
            // nextDouble is in [0, 1), so after truncation the rate lies in 60 to 119; 0.5 gives
            // 90.
            heartRate.setRate((int) (60 + 60 * random.nextDouble()));
            tempElement.addContent(heartRate.toElement());
        }
        // The built element is only logged.
        Logger.debug("当初制造的假数据-" + XmlUtils.elementToString(tempElement));
    }
}
