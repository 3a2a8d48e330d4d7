package com.fentatec.ekg.wxapi;

import com.sk.http.model.SOrder;
import com.fentatec.ekg.databinding.ActivityPayResultBinding;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.store.StoreViewModel;

import app.util.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 订单状态轮询的观察者
 */
public class PayResultObserver extends BaseActivity.BaseObserver<SOrder> {

    public final WXPayEntryActivity activity;

    public PayResultObserver(final WXPayEntryActivity activity) {
        // BaseActivity's observers are static nested classes, so the activity is kept in a
        // field instead of being the enclosing instance.
        super();
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // Stores the poll's disposable so the activity can stop polling when it finishes and
        // once the order is paid.
        WXPayEntryActivity.setSubscription(activity, d);
    }

    @Override
    public void onNext(SOrder order) {
        activity.showResult(order);
        // Disposes as soon as a paid order arrives, so the poll fetches no further.
        if (order.getStatus() >= 2) {
            RxUtils.dispose(WXPayEntryActivity.getSubscription(activity));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An error ends the poll; only a new startPolling call starts another.
        RxUtils.dispose(WXPayEntryActivity.getSubscription(activity));
    }

}
