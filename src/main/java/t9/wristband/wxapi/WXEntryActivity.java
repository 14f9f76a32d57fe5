package t9.wristband.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.e.b.b.f.g;
import com.e.b.b.h.a;
import com.e.b.b.h.b;
import com.e.b.b.h.e;

public class WXEntryActivity extends Activity implements b
{
    private a wxApi;
    
    private void handleAuthResponse(g resp)
    {
        Intent intent = new Intent();
        
        // Only a value of 0 in resp.a leads to a broadcast; any other value returns without
        // sending anything.
        switch (resp.a)
        {
            case 0:
            {
                if (resp.a == 0)
                {
                    intent.setAction("WechatReceiver.AUTH.SUCCESSED");
                    intent.putExtra("wechat_auth_code", resp.e);
                }
                else
                {
                    intent.setAction("WechatReceiver.AUTH.FAILED");
                    intent.putExtra("wechat_auth_code", resp.b);
                }
                
                // Restricting the broadcast to this app's own package keeps the extras from
                // reaching receivers in other apps.
                intent.setPackage(this.getPackageName());
                this.sendBroadcast(intent);
            }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void a(com.e.b.b.d.a req)
    {
        switch (req.a())
        {
            default:
                break;
        }
    }
    
    @Override
    public void a(com.e.b.b.d.b resp)
    {
        if (resp instanceof g)
        {
            handleAuthResponse((g)resp);
        }
        
        // Finishes after every response, including ones that are not of type g.
        finish();
    }
    
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        
        wxApi = e.a(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.a("YOUR_WECHAT_APP_ID");
        wxApi.a(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        
        // Replaces the stored intent so later getIntent calls return this one.
        setIntent(intent);
        wxApi.a(intent, this);
    }
    
}
