/*
 * Runs on the shared Timer thread and posts message 1 to the timeout's handler, so the listener is
 * called on the handler's thread.
 */
package t9.library.connect;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final TransferTimeout owner;

    TimeoutTask(TransferTimeout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (TransferTimeout.class) {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
