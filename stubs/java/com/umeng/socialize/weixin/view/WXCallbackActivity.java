// Stand-in for Umeng share's WeChat callback screen: hands WeChat's answer to the real OpenSDK's handleIntent and closes; nothing is shared from here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("WXCallbackActivity", "onReq " + req.getType());
    }

    /**
     * The response is only logged here, while Umeng share passes WeChat's answer on to the share's
     * listener, which this stub never calls.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXCallbackActivity", "onResp errCode=" + resp.errCode);
    }
}
