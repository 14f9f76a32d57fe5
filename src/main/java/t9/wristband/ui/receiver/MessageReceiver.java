/*
 * Forwards incoming SMS alerts to the wristband. SMS_RECEIVED marks smsPending and either starts a
 * connect through the wristband manager or, when the manager reports isScanningOnly, sends the
 * message command at once. A later connected broadcast sends the command if it is still pending.
 * Both paths send BLETransfer id 3002 with the same hex command.
 */
package t9.wristband.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import t9.library.connect.ble.BLETransfer;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;
import t9.library.util.PreferenceUtils;
import t9.wristband.device.WristbandManager;

public class MessageReceiver extends BroadcastReceiver {
    /**
     * Static because each broadcast goes to a fresh receiver instance, so the pending state must
     * outlive the instance that saw the SMS.
     */
    private static boolean smsPending = false;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            Logger.debug("jdoe-messsagge-broadcast-收到短信广播");

            smsPending = true; //收到短信的状态记录下来

            if (!WristbandManager.getInstance().isScanningOnly()){
                Logger.debug("jdoe-messsagge-broadcast-手环没有连接");

                WristbandManager.getInstance().connectOrScan(); //如果没有连接先连接
            }
            else{ //已经连接直接发送

                if(PreferenceUtils.getBoolean("incomingMessageEnable", true)){ // 默认开启

                    Logger.debug("jdoe-messsagge-broadcast-在之前连接过的状态-发送蓝牙指令");

                    WristbandManager.getInstance().onDataReceived(new BLETransfer(3002),
                            ConvertUtils.hexToBytes("FF1E0001"));


                    smsPending =false;

                }


            }
        }


        // 手环连接成功后，补发收到短信时未能发送的指令
        else if (action.equals("t9_action_connected_lite")) {


            Logger.debug("jdoe-messsagge-broadcast-手环成功—isRunning为-"+smsPending);


            // Both the flag and the preference must hold. Several SMS received while disconnected
            // still lead to a single send.
            if(smsPending && PreferenceUtils.getBoolean("incomingMessageEnable", true)){ // 默认开启

                Logger.debug("jdoe-messsagge-broadcast-刚刚连接上的情况下-发送蓝牙指令");


                try {
                    Thread.sleep(1000); // 连接后稍等再发送指令

                } catch (InterruptedException e) {
                    // An interrupt only prints the trace; the command is still sent.
                    e.printStackTrace();
                }

                WristbandManager.getInstance().onDataReceived(new BLETransfer(3002),
                        ConvertUtils.hexToBytes("FF1E0001"));


                smsPending =false;


            }
        }




    }



}
