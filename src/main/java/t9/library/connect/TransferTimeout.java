/*
 * Arms one timeout per pending BLE transfer. scheduleTimeout records the transfer, cancels any
 * earlier task and message, and schedules a TimeoutTask on a shared Timer, which sends message 1
 * to TimeoutHandler, which calls the listener's onTransfer.
 */
package t9.library.connect;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.TransferListener;
import t9.library.util.Logger;

public class TransferTimeout {
    /**
     * The default. The constructor replaces it with 1500 or 3000 ms, depending on
     * BleDeviceManager.mode.
     */
    private static final long TIMEOUT_NORMAL_MS = 300;
    private static final long TIMEOUT_MEDIUM_MS = 1500;
    private static final long TIMEOUT_LONG_MS = 3000;

    /**
     * 通道超时引用
     */
    private long timeoutMs = TIMEOUT_NORMAL_MS;
    private TimerTask timeoutTask;
    /** One timer thread for every connector. */
    private static final Timer timer = new Timer();
    BLETransfer transfer;
    TransferListener callback;

    /**
     * 处理TimeTask抛出的超时消息
     */
    final Handler handler = new TimeoutHandler(this);

    /**
     * 构造函数
     */
    public TransferTimeout(TransferListener callback) {
        this.callback = callback;
        // 根据通讯模式选择超时时间
        if (BleDeviceManager.mode == 8193) {
            timeoutMs = TIMEOUT_LONG_MS;
        } else if (BleDeviceManager.mode == 12289) {
            timeoutMs = TIMEOUT_MEDIUM_MS;
        }
        Logger.debug("设置超时时间：" + timeoutMs);
    }

    /**
     * 清除超时任务
     */
    public void cancelTimeout() {
        // A task that has already fired has posted its message; removing it withdraws it.
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        // Message 1 is the one TimeoutTask sends; removing it stops a timeout that already fired
        // but has not yet been handled.
        handler.removeMessages(1);
    }

    /**
     * 使用默认超时时间
     */
    public void startTimeout(BLETransfer transfer) {
        this.scheduleTimeout(transfer, timeoutMs);
    }

    public void write(BLETransfer transfer) { startTimeout(transfer); }

    public void start(BLETransfer transfer) { startTimeout(transfer); }

    public void schedule(BLETransfer transfer) { startTimeout(transfer); }

    public void cancel() { cancelTimeout(); }

    /**
     * Cancelling first means a fresh 300 ms window starts on every call, so only the most recent
     * transfer can time out. The transfer field is not cleared by cancelTimeout.
     */
    public void scheduleTimeout(BLETransfer transfer, Long timeout) {
        this.transfer = transfer;
        cancelTimeout();
        timeoutTask = new TimeoutTask(this);
        timer.schedule(timeoutTask, timeout);
    }
}
