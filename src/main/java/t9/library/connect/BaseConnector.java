/*
 * Base for BLE command connectors: subclasses run a chain of commands from start(), and this class
 * resets the retry state and the timeout after each completed transfer. It is both the
 * TransferListener handed to its own TransferTimeout and the StateListener that bindReceiver
 * installs on a BleStateReceiver. retry, readData and synchronise all funnel into start.
 */
package t9.library.connect;

import android.content.Context;

import t9.library.T9User;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleStateReceiver;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.listener.StateListener;
import t9.library.connect.ble.listener.TransferListener;

public abstract class BaseConnector implements TransferListener, StateListener {
    protected Context context;
    protected BLETransfer currentTransfer;
    protected BleCallback callback;
    protected TransferTimeout timeout;
    protected T9User user;
    protected int retryCount;

    /**
     * Delegates to the one-argument constructor first, so the timeout exists before the callback
     * is stored.
     */
    public BaseConnector(Context context, BleCallback callback) {
        this(context);
        this.callback = callback;
    }

    public BaseConnector(Context context) {
        this.context = context;
        // 生成页面超时实例对象
        timeout = new TransferTimeout(this);
    }

    /**
     * 设置请求发起类
     */
    public void setUser(T9User user) {
        this.user = user;
    }

    @Override
    public void onDisconnect() {
    }

    /**
     * 完成一个指令的通讯交互
     */
    @Override
    public void onTransferred(BLETransfer transfer) {
        // 清除重试次数
        retryCount = 0;
        // 清除超时器
        timeout.cancelTimeout();
        // 休眠下一次执行
        pause();
    }

    public void bindReceiver(BleStateReceiver receiver) {
        receiver.setListener(this);
    }

    /**
     * Starts the handler's chain of commands. retry, readData and synchronise are the same call.
     */
    public abstract void start();

    public void retry() { start(); }

    public void readData() { start(); }

    public void synchronise() { start(); }

    public void unbindReceiver(BleStateReceiver receiver) {
        receiver.clearListener();
    }

    /**
     * Blocks the calling thread for 20 ms; an interrupt is only printed, not restored.
     */
    protected void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts up to five failures and then reports the limit. From zero, calls one to five return
     * false and leave the count at 1 to 5; the sixth returns true and resets the count to 0.
     */
    protected boolean checkRetryLimit() {
        if (retryCount >= 5) {
            retryCount = 0;
            return true;
        } else {
            retryCount++;
            return false;
        }
    }
}
