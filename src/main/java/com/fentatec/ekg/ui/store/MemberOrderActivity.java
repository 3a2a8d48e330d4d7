/*
 * Shows one order fetched by its id and, while it is unpaid, lets the user pay it by WeChat Pay or
 * Alipay. loadOrder fills the views through bindOrder and also stores the order in the static
 * WXPayEntryActivity.currentOrder. The pay button asks the view model for payment parameters for
 * orderId and payType and hands them to the chosen payment SDK. A paid order, or an ORDER_CHANGED
 * broadcast, sends a profile-changed broadcast, and in the broadcast case the screen also closes.
 */
package com.fentatec.ekg.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.state.UIResult;

import com.alipay.sdk.app.PayTask;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.data.model.WxPayReq;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Map;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * an activity to view member order details
 */
public class MemberOrderActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    public SwipeRefreshLayout refreshLayout;

    public TextView orderIdText;
    public TextView priceText;
    public TextView statusText;
    public TextView productText;

    public RadioGroup payTypeGroup;

    public Button payButton;

    public String orderId;

    public StoreViewModel viewModel;

    public IWXAPI wxApi;

    /**
     * Payment method code sent to payOrder: 2 for WeChat and 1 for Alipay. It starts at 2 and
     * changes only when the radio selection changes.
     */
    public int payType = 2;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, MemberOrderActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_order_act);
        setupToolbar(true,null);
        orderIdText = findViewById(R.id.order_id);
        priceText = findViewById(R.id.order_price);
        statusText = findViewById(R.id.status);
        productText = findViewById(R.id.price);
        payTypeGroup = findViewById(R.id.pay_type);
        payButton = findViewById(R.id.pay);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        viewModel = ViewModelFactory.getInstance(appContext).create(StoreViewModel.class);
        super.viewModel = viewModel;

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        orderId = intent.getStringExtra("id");

        // The Intent's id is used for the first load; bindOrder later replaces it with the id of
        // the loaded order.
        loadOrder(orderId);

        refreshLayout.setOnRefreshListener(this);

        payTypeGroup.setOnCheckedChangeListener(this);

        // Registers for order-change broadcasts so that handleBroadcast can react to them below.
        registerBroadcastActions("com.fentatec.ekg.STORE.ORDER_CHANGED");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay) {
            showProgress();
            // The order paid is this screen's orderId, not the shared
            // WXPayEntryActivity.currentOrder that another screen may have set.
            observeSource(viewModel.payOrder(orderId, payType), new Observer<UIResult<WxPayReq>>() {
                @Override
                public void onChanged(UIResult<WxPayReq> wxOrderUIResult) {
                    if (wxOrderUIResult == null) {
                        return;
                    }

                    if (wxOrderUIResult.getData() != null) {
                        final WxPayReq wxOrder = wxOrderUIResult.getData();
                        // The reply's own payType picks the SDK: 2 sends a WeChat PayReq through
                        // wxApi, and 1 runs Alipay; any other value starts no payment.
                        if (wxOrder.getPayType() == 2) {
                            wxApi.sendReq(wxOrder.toPayReq());
                        } else if (wxOrder.getPayType() == 1) {
                            // Alipay runs its blocking pay call off the main thread and reports the result back on it
                            disposable = Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
                                @Override
                                public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                                    PayTask alipay = new PayTask(activity);
                                    // payV2 returns a map whose resultStatus, result and memo
                                    // entries are handed to WXPayEntryActivity.launch.
                                    Map<String, String> result = alipay.payV2(wxOrder.getAlipayParams(), true);

                                    emitter.onNext(result);
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Map<String, String>>() {
                                        @Override
                                        public void accept(Map<String, String> result) throws Exception {
                                            WXPayEntryActivity.launch(activity, result.get("resultStatus"), result.get("result"), result.get("memo"));
                                        }
                                    });
                            // The subscription is kept in disposables as well as in the disposable
                            // field, which the next Alipay payment overwrites.
                            disposables.add(disposable);
                        }
                    }

                    // The error message is shown after any data handling. Progress is hidden for
                    // every non-null result, while a null one leaves it showing.
                    if (wxOrderUIResult.getError() != null) {
                        showResultMessage(wxOrderUIResult);
                    }
                    hideProgress();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadOrder(orderId);
    }

    public final void loadOrder(String orderId) {
        incrementPending();
        observeSource(viewModel.getOrder(orderId), new Observer<UIResult<Order>>() {
            @Override
            public void onChanged(UIResult<Order> orderUIResult) {
                if (orderUIResult == null) {
                    return;
                }

                if (orderUIResult.getData() != null) {
                    // The loaded order is stored in a static field, so it stays readable and
                    // replaceable from outside this screen.
                    WXPayEntryActivity.currentOrder = orderUIResult.getData();
                    bindOrder(WXPayEntryActivity.currentOrder);
                }
                hideProgress();
            }
        });
    }

    public final void bindOrder(Order order) {
        // Replaces orderId with the id the server returned, so later refreshes and payments use
        // that id.
        orderId = order.getId();
        orderIdText.setText(getString(R.string.order_id, order.getId()));
        priceText.setText(order.getDisplayPrice());
        // productText shows the product name through the status format string.
        productText.setText(getString(R.string.status, order.getProductName()));
        // Status values below 2 count as unpaid and show the pay controls. Values of 2 and above
        // count as paid and hide them, and every bind of a paid order, refreshes included, sends
        // the profile-changed broadcast again.
        if (order.getStatus() < 2) {
            statusText.setText(R.string.unpaid);
            payTypeGroup.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
        } else {
            statusText.setText(R.string.paid);
            payTypeGroup.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);

            sendBroadcasts("com.fentatec.ekg.USER.PROFILE_CHANGED");
        }
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        super.handleBroadcast(context, intent);
        // On an order change, the profile broadcast is sent and the screen closes without
        // reloading the order.
        if ("com.fentatec.ekg.STORE.ORDER_CHANGED".equals(intent.getAction())) {
            sendBroadcasts("com.fentatec.ekg.USER.PROFILE_CHANGED");
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves payType as it was.
        if (checkedId == R.id.wechat) {
            payType = 2;
        } else if (checkedId == R.id.alipay) {
            payType = 1;
        }
    }
}
