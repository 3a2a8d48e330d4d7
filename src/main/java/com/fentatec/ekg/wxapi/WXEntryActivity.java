/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the intent to
 * api.handleIntent, which calls back onReq or onResp. onReq finishes the activity for every
 * request type. onResp only logs the response, and for a login response it also logs the auth
 * code.
 */
package com.fentatec.ekg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * 微信登录、分享回调与处理。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Log tag shared by all instances.
     */
    private static String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // The handler holds the activity only through a WeakReference and handles no message
        // types.
        new ActivityHandler(this);
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before the SDK handles it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onReq:" + new Gson().toJson(req));
        // Each branch, and the default case, reaches finish(), so the activity never stays open
        // after a request.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                closeActivity();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
        finish();
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp:" + new Gson().toJson(resp));
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // The cast relies on the response type being COMMAND_SENDAUTH.
                Log.d(TAG, "code:" + ((SendAuth.Resp) resp).code);
                break;
        }
    }

    private static class ActivityHandler extends Handler {

        /**
         * Weak reference, so a pending message cannot keep a finished activity alive.
         */
        private WeakReference<WXEntryActivity> mWeakReference;

        ActivityHandler(WXEntryActivity wxShareEntryActivity) {
            mWeakReference = new WeakReference<>(wxShareEntryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            WXEntryActivity wxEntryActivity = mWeakReference.get();
            if (null != wxEntryActivity) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }
}
