/*
 * Receives WeChat SDK callbacks in an activity and turns authorization results into broadcasts
 * within the app. onCreate and onNewIntent pass the incoming intent to the shared IWXAPI instance,
 * which calls back onReq or onResp here. onResp hands SendAuth responses to handleAuthResponse,
 * which broadcasts an action with an extra, and then the activity closes.
 */
package t9.wristband.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    /**
     * Set in onCreate, so it is ready before onNewIntent uses it.
     */
    private IWXAPI wxApi;
    
    private void handleAuthResponse(SendAuth.Resp resp)
    {
        Intent intent = new Intent();
        
        // Every response is broadcast: 0 as success with the code, any other value as failure.
        switch (resp.errCode)
        {
            default:
            {
                if (resp.errCode == 0)
                {
                    intent.setAction("WechatReceiver.AUTH.SUCCESSED");
                    intent.putExtra("wechat_auth_code", resp.code);
                }
                else
                {
                    intent.setAction("WechatReceiver.AUTH.FAILED");
                    // On failure this key holds the error string rather than a code, so receivers
                    // must check the action before reading it.
                    intent.putExtra("wechat_auth_code", resp.errStr);
                }
                
                // Limits delivery to receivers in this app's own package.
                intent.setPackage(this.getPackageName());
                this.sendBroadcast(intent);
            }
                break;
        }
    }
    
    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req)
    {
        // Requests of every type are ignored.
        switch (req.getType())
        {
            default:
                break;
        }
    }
    
    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp)
    {
        if (resp instanceof SendAuth.Resp)
        {
            handleAuthResponse((SendAuth.Resp)resp);
        }
        
        // Finishes after every response, including ones that are not of type SendAuth.Resp.
        finish();
    }
    
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        
        // Replaces the stored intent so that later getIntent calls return this one, not the intent
        // that created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    
}
