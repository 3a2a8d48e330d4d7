/*
 * Shows the outcome of a payment and waits for the order to settle. It is entered either through
 * launch, with the result code in the "type" extra, or from the WeChat SDK through handleIntent
 * and onResp. "9000" from launch and errCode 0 from WeChat both count as success. On success, if
 * the static currentOrder is set, it shows the paying state and polls storeViewModel.getOrder,
 * sending each status to a PayResultObserver. Any other code shows the failure icon with that code
 * in the message. currentOrder is shared by every instance and must be set before the result
 * arrives, or the screen falls back to showDefaultError.
 */
package com.fentatec.ekg.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.model.state.UIResult;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.store.StoreViewModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Static, so it outlives the activity. The payment flow sets it, and polling replaces it with
     * each fetched order.
     */
    public static Order currentOrder;
    private StoreViewModel storeViewModel;
    private IWXAPI wxApi;
    private TextView statusText;
    private ProgressBar progressBar;
    private ImageView statusIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        setupToolbar(true, null);
        statusIcon = findViewById(R.id.icon_status);
        statusText = findViewById(R.id.text_status_tip);
        progressBar = findViewById(R.id.loading_progress);
        storeViewModel = ViewModelFactory.getInstance(appContext).create(StoreViewModel.class);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // A "type" extra means the activity came from launch; without one, the intent is treated
        // as a WeChat callback.
        if (intent.hasExtra("type")) {
            String type = intent.getStringExtra("type");
            if (TextUtils.equals(type, "9000")) {
                if (currentOrder != null) {
                    showLoading();
                    startPolling(currentOrder.getId());
                } else {
                    showDefaultError();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.icon_status_fail);
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.message_pay_failure, type));
            }
        } else {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void showDefaultError() {
        progressBar.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.icon_status_success);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setText(R.string.message_default_error);
        sendBroadcasts("com.fentatec.ekg.STORE.ORDER_CHANGED");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("WXPayEntryActivity", "onReq:" + (new Gson().toJson(req)));
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onResp:" + (new Gson().toJson(resp)));
        // Only pay responses are handled; any other response type is only logged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                // 微信支付成功
                if (currentOrder != null) {
                    showLoading();
                    startPolling(currentOrder.getId());
                } else {
                    showDefaultError();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.icon_status_fail);
                statusIcon.setVisibility(View.VISIBLE);
                // The failure message includes the numeric errCode; for example, errCode -2 shows
                // "-2".
                statusText.setText(getString(R.string.message_pay_failure, String.valueOf(resp.errCode)));
            }
        }
    }


    private void startPolling(String id) {
        PayResultObserver payResult = new PayResultObserver(this);
        // First tick after 1 s, then one every 2 s. The ticks are moved to the main thread, since
        // observeSource attaches a LiveData observer there.
        disposable = Observable.interval(1L, 2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick asks for the order again and observes the new LiveData that
                        // getOrder returns.
                        observeSource(
                                storeViewModel.getOrder(id),
                                new Observer<UIResult<Order>>() {
                                    @Override
                                    public void onChanged(UIResult<Order> result) {
                                        if (result == null) {
                                            return;
                                        }
                                        // A result with no data is ignored. Otherwise the fetched
                                        // order replaces currentOrder, and only its status is
                                        // copied into the SOrder passed on.
                                        if (result.getData() != null) {
                                            currentOrder = result.getData();
                                            com.sk.http.model.SOrder polled = new com.sk.http.model.SOrder();
                                            polled.setStatus(currentOrder.getStatus());
                                            payResult.onNext(polled);
                                        }
                                    }
                                });
                    }
                });
        // Stored both in disposable and in disposables, so the interval is tracked with the
        // activity's other subscriptions.
        disposables.add(disposable);
        // The observer gets an RxJava 3 Disposable that disposes the RxJava 2 interval, so
        // disposing it from the observer stops the polling.
        payResult.onSubscribe(io.reactivex.rxjava3.disposables.Disposable.fromAction(disposable::dispose));
    }

    public static void launch(Context context, String resultStatus, String result, String memo) {
        final Intent intent = new Intent(context, WXPayEntryActivity.class);
        // onCreate reads only "type"; the "result" and "extra" values are carried but not read in
        // this class.
        intent.putExtra("type", resultStatus);
        intent.putExtra("result", result);
        intent.putExtra("extra", memo);
        context.startActivity(intent);
    }

    /**
     * Static accessors give outside code read and write access to an instance's subscription
     * field.
     */
    public static io.reactivex.rxjava3.disposables.Disposable getSubscription(WXPayEntryActivity activity) {
        return activity.subscription;
    }

    public static void setSubscription(WXPayEntryActivity activity, io.reactivex.rxjava3.disposables.Disposable d) {
        activity.subscription = d;
    }

    /** Shows a polled order: a settled one (status 2 or more) ends on the success screen. */
    public void showResult(com.sk.http.model.SOrder order) {
        // Statuses below 2 change nothing, so the paying state stays on screen.
        if (order.getStatus() >= 2) {
            showDefaultError();
        }
    }

    /**
     * 显示"支付中"状态。
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.GONE);
        statusText.setText(R.string.message_payment_paying);
    }
}
