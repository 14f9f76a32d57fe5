/*
 * Reacts to phone call states for the wristband. On ringing it asks the wristband manager to
 * connect, or, if the manager reports isScanningOnly, it sends the incoming-call command right
 * away. It shares the static PhoneReceiver.callPending flag with PhoneReceiver, which sends the
 * command later when the connected broadcast arrives.
 */
package t9.wristband.ui.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import t9.library.connect.ble.BLETransfer;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;
import t9.library.util.PreferenceUtils;
import t9.wristband.device.WristbandManager;

class CallStateListener extends PhoneStateListener {
    final PhoneReceiver phoneReceiver;

    CallStateListener(PhoneReceiver phoneReceiver) {
        this.phoneReceiver = phoneReceiver;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state){
            case TelephonyManager.CALL_STATE_RINGING: //CALL_STATE_RINGING   电话进来的状态，响铃的状态

                // Set before the connection check so that a ring arriving while disconnected can
                // still be sent by PhoneReceiver once the connect finishes.
                PhoneReceiver.callPending =true;

                if (!WristbandManager.getInstance().isScanningOnly()){
                    Logger.debug("jdoe-messsagge-broadcast-手环没有连接");

                    WristbandManager.getInstance().connectOrScan(); //如果没有连接先连接
                }

                else {//已经连接了，所以直接执行

                    if(PreferenceUtils.getBoolean("incomingCallingEnable", true)){
                        Logger.debug("jdoe-messsagge-broadcast-在之前连接过的状态-发送蓝牙指令");

                        WristbandManager.getInstance().onDataReceived(new BLETransfer(3001),
                                ConvertUtils.hexToBytes("FF1E0000"));

                        // Cleared only after a send. If the preference is off, the flag stays true
                        // and the preference is checked again on the next connected broadcast.
                        PhoneReceiver.callPending =false;


                    }
                }


                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:    //CALL_STATE_OFFHOOK,  接听的状态
                System.out.println("接听");
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                System.out.println("挂断");      //  CALL_STATE_IDLE  ,挂断状态

                break;
        }
    }
}
