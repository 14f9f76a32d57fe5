/*
 * Runs on the Looper of the thread that built the TransferTimeout, and passes its pending transfer
 * to the listener when the timer's message arrives.
 */
package t9.library.connect;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
    final TransferTimeout owner;

    TimeoutHandler(TransferTimeout owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 超时后将当前指令交给回调处理
        if (owner.transfer != null) {
            owner.callback.onTransfer(owner.transfer);
        }
    }
}
