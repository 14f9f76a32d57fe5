/*
 * Handles call-related broadcasts and the band's connected broadcast. Outgoing calls are only
 * logged. The connected broadcast sends the incoming-call command if CallStateListener left
 * callPending set. Any other action registers one CallStateListener with the TelephonyManager, and
 * that listener sets callPending on ringing.
 */
package t9.wristband.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import t9.library.connect.ble.BLETransfer;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;
import t9.library.util.PreferenceUtils;
import t9.wristband.device.WristbandManager;

public class PhoneReceiver extends BroadcastReceiver {
   /**
    * Package-visible so CallStateListener can set it on ringing. A true value means a ring that
    * has not yet reached the wristband; it is cleared after a send in either class.
    */
   static boolean callPending = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("action"+intent.getAction());

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {//如果是去电（拨出去）
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.d("TAG", "call OUT:" + phoneNumber);
        } else if(intent.getAction().equals("t9_action_connected_lite")){


            Logger.debug("jdoe-messsagge-broadcast-手环成功—isRunning为-"+callPending);


            // The same preference gates the direct send in CallStateListener, so turning it off
            // stops both paths.
            if(callPending && PreferenceUtils.getBoolean("incomingCallingEnable", true)){ // 默认开启


                Logger.debug("jdoe-messsagge-broadcast-刚刚连接上的情况下-发送蓝牙指令");


                try {
                    Thread.sleep(1000); // need to wait

                } catch (InterruptedException e) {
                    // An interrupt only prints the trace; the command is still sent.
                    e.printStackTrace();
                }

                WristbandManager.getInstance().onDataReceived(new BLETransfer(3001),
                        ConvertUtils.hexToBytes("FF1E0000"));


                callPending =false;


            }




        }
        else if (phoneStateListener == null) {//如果是来电
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Every other action ends up here; the first one registers the listener, which then
            // hears every later call state itself.
            phoneStateListener = new CallStateListener(this);
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * One listener for the process, since each broadcast gets a new receiver instance.
     */
    static PhoneStateListener phoneStateListener;


}
