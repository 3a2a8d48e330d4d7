/*
 * Receives a broadcast and registers the app with the WeChat SDK through a newly created IWXAPI.
 * The receiver does not check the action; it only logs it.
 */
package com.fentatec.ekg.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台通过广播的方式将 app 注册到微信中。
 */
public class AppRegister extends BroadcastReceiver {
    public final String tag = AppRegister.class.getSimpleName();

    public AppRegister() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(tag, "onReceive:" + intent.getAction());
        // A new API object is created on every broadcast and is not kept after registerApp.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null, false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }
}
