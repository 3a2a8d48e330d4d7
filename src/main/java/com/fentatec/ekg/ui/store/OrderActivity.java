/*
 * Shows one order fetched by id and lets the user pay it by Alipay, WeChat Pay or membership, with
 * payType (1, 2 or 4) tracking the chosen method. onRefresh starts two independent loads, the
 * order and the user's membership, and whichever finishes later redraws the price from payType,
 * with membership showing a zero amount. The loaded order is kept in the static
 * WXPayEntryActivity.currentOrder, which the radio listener and the membership handler read back
 * to reprice. Paying asks the view model for a request whose own payType picks the channel; Alipay
 * and membership outcomes are passed to WXPayEntryActivity.launch. An ORDER_CHANGED broadcast
 * closes the screen.
 */
package com.fentatec.ekg.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.state.UIResult;
import app.user.UserView;
import app.util.LocaleUtils;

import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Member;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.data.model.WxPayReq;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.user.UserViewModel;
import com.fentatec.ekg.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderActivity extends BaseActivity implements View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {
  public StoreViewModel storeViewModel;
  public UserViewModel userViewModel;

  public TextView orderIdText, priceText, statusText, productNameText;
  public ImageView feeImage;
  public SwipeRefreshLayout refreshLayout;
  public RadioGroup paymentGroup;
  public RadioButton membershipRadio;
  public Button payButton;

  // 1: alipay, 2: wechat pay, 4: membership
  public int payType = 2;
  /**
   * orderId is replaced by the server's id in showOrder; orderType decides whether the fee image
   * is shown and is passed on to FeeActivity.
   */
  public String orderId, orderType;

  // wechat pay
  public IWXAPI wxApi;

  /**
   * Both extras may be null; an empty or missing type hides the fee image in onCreate, because
   * TextUtils.isEmpty treats null as empty.
   */
  public static void start(Context context, String id, String type) {
    Intent intent = new Intent(context, OrderActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order);
    setupToolbar(true, null);
    orderIdText = findViewById(R.id.order_id_view);
    priceText = findViewById(R.id.price_view);
    statusText = findViewById(R.id.status_view);
    feeImage = findViewById(R.id.report_image);
    productNameText = findViewById(R.id.product_name_view);
    paymentGroup = findViewById(R.id.payment_group);
    membershipRadio = findViewById(R.id.membership_radio);
    payButton = findViewById(R.id.pay_button);
    refreshLayout = findViewById(R.id.refresh_layout);
    refreshLayout.setColorSchemeResources(R.color.colorAccent);


    // The base activity's viewModel field and storeViewModel refer to the same instance.
    viewModel = storeViewModel = ViewModelFactory.getInstance(appContext).create
        (StoreViewModel.class);
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    // get member
    userViewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);
    // Results without data, such as errors, are ignored here, so the membership radio keeps its
    // layout state.
    observeSource(userViewModel.getUserViewResult(), new Observer<UIResult<UserView>>() {
      @Override
      public void onChanged(UIResult<UserView> result) {
        if (result == null) return;
        if (result.getData() != null) {
          applyMemberInfo(result.getData());
        }
      }
    });

    orderId = intent.getStringExtra("id");
    orderType = intent.getStringExtra("type");
    if (TextUtils.isEmpty(orderType)) feeImage.setVisibility(View.GONE);
    else feeImage.setVisibility(View.VISIBLE);
    // onRefresh is invoked directly for the first load; the swipe listener attached next only
    // covers later pulls.
    onRefresh();
    refreshLayout.setOnRefreshListener(this);
    paymentGroup.setOnCheckedChangeListener(this);

    // Handled in handleBroadcast, which relays the change and finishes the screen.
    registerBroadcastActions("com.fentatec.ekg.STORE.ORDER_CHANGED");
  }

  @Override
  public void hideProgress() {
    super.hideProgress();
    // Also stops the swipe spinner, so each path that ends progress clears a pull-to-refresh too;
    // the null check covers calls made before the layout field is assigned.
    if (refreshLayout != null) refreshLayout.setRefreshing(false);
  }

  @Override
  public void handleBroadcast(Context context, Intent intent) {
    super.handleBroadcast(context, intent);
    // The order change is relayed as RECORD_CHANGED before the screen closes.
    if ("com.fentatec.ekg.STORE.ORDER_CHANGED".equals(intent.getAction())) {
      sendBroadcasts("com.fentatec.ekg.RECORD.RECORD_CHANGED");
      finish();
    }
  }

  @Override
  public void onRefresh() {
    // The two requests are independent and may complete in either order, which is why both
    // showOrder and applyMemberInfo redraw the price.
    loadOrder(orderId);
    userViewModel.getUserInfo();
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any other checked id leaves payType unchanged.
    if (checkedId == R.id.wechat_radio) payType = 2;
    else if (checkedId == R.id.alipay_radio) payType = 1;
    else if (checkedId == R.id.membership_radio) payType = 4;

    // Before the order has loaded there is nothing to reprice; showOrder sets the price when it
    // arrives.
    Order order = WXPayEntryActivity.currentOrder;
    if (order != null) {
      // Membership is shown as free: the order's currency symbol followed by a formatted 0.0.
      if (payType == 4) {
        priceText.setText(LocaleUtils.getCurrencySymbol(WXPayEntryActivity.currentOrder
            .getCurrency()) + LocaleUtils.formatAmount(0.0));
      }
      else {
        priceText.setText(order.getDisplayPrice());
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.pay_button) {
      // The request is sent with the current payType, but the returned request's payType, not the
      // local one, selects the channel below.
      showProgress();
      observeSource(storeViewModel.payOrder(orderId,
          payType), new Observer<UIResult<WxPayReq>>() {
        @Override
        public void onChanged(UIResult<WxPayReq> result) {
          if (result == null) return;
          if (result.getData() != null) {
            WxPayReq req = result.getData();
            if (req.getPayType() == 1) {
              // PayTask.payV2 blocks while the Alipay flow runs, so it is run on the io scheduler
              // and its result map is delivered on the main thread.
              disposable = Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
                @Override
                public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                  e.onNext(new PayTask(activity).payV2(req.getAlipayParams(), true));
                }
              }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) throws Exception {
                      // The resultStatus, result and memo entries of the Alipay map are forwarded
                      // unchanged.
                      WXPayEntryActivity.launch(activity, result.get("resultStatus"), result
                          .get("result"), result.get("memo"));
                    }
                  });
              // Kept in the base activity's disposables together with its other subscriptions.
              disposables.add(disposable);
            }
            else if (req.getPayType() == 2) {
              // WeChat Pay is handed to the WeChat app through wxApi; its outcome does not come
              // back through this observer.
              wxApi.sendReq(req.toPayReq());
            }
            else if (req.getPayType() == 4) {
              // Membership needs no third-party step, so a fixed status string with empty result
              // and memo goes straight to WXPayEntryActivity.
              WXPayEntryActivity.launch(activity, "9000", "", "");
            }
          }
          // Data and error are checked separately; progress is hidden for any non-null result.
          if (result.getError() != null) {
            showResultMessage(result);
          }
          hideProgress();
        }
      });
    }
    else if (v.getId() == R.id.report_image) {
      // orderType is non-empty whenever this image is visible, since onCreate hides it otherwise.
      FeeActivity.start(activity, orderType);
    }
  }

  public final void loadOrder(String orderId) {
    // Counts this load as pending in the base activity; the observer's hideProgress runs only for
    // a non-null result.
    incrementPending();
    observeSource(storeViewModel.getOrder(orderId), new Observer<UIResult<Order>>() {
      @Override
      public void onChanged(UIResult<Order> result) {
        if (result == null) return;
        if (result.getData() != null) {
          // Stored statically so the radio listener and applyMemberInfo can reprice without
          // refetching.
          Order order = WXPayEntryActivity.currentOrder = result.getData();
          showOrder(order);
        }
        hideProgress();
      }
    });
  }

  public final void showOrder(Order order) {
    // Later pay requests use the id returned by the server.
    orderId = order.getId();
    orderIdText.setText(getString(R.string.order_id_format, order.getId()));
    if (payType == 4)
      priceText.setText(LocaleUtils.getCurrencySymbol(order.getCurrency()) + LocaleUtils
          .formatAmount(0.0));
    else priceText.setText(order.getDisplayPrice());
    productNameText.setText(order.getProductName());
    // Status values below 2 are treated as unpaid and show the payment controls; any other value
    // hides them and announces RECORD_CHANGED.
    if (order.getStatus() < 2) {
      statusText.setText(R.string.payment_statue_new);
      paymentGroup.setVisibility(View.VISIBLE);
      payButton.setVisibility(View.VISIBLE);
    }
    else {
      statusText.setText(R.string.payment_statue_paid);
      paymentGroup.setVisibility(View.GONE);
      payButton.setVisibility(View.GONE);
      sendBroadcasts("com.fentatec.ekg.RECORD.RECORD_CHANGED");
    }
  }

  public final void applyMemberInfo(UserView userView) {
    // Chooses the default method: membership when it is active and either has a limit of
    // Integer.MAX_VALUE or a positive count; otherwise WeChat Pay with the membership radio
    // disabled.
    if (userView.isMembershipActive()) {
      Member member = userView.getMembership();
      // used receives the value of getMembershipReportRemain, so it is the remaining count.
      int used = member.getMembershipReportRemain(), limit = member
          .getMembershipReportLimit();
      // A limit of Integer.MAX_VALUE is shown as the plain label with no count.
      if (limit == Integer.MAX_VALUE) { // set focus
        membershipRadio.setText(R.string.payment_membership);
        membershipRadio.setEnabled(true);
        paymentGroup.check(R.id.membership_radio);
        // payType is set explicitly because RadioGroup.check does not call the listener when that
        // radio is already checked.
        payType = 4;
      }
      else if (used > 0) { // remain part
        // Only the count is coloured, for example limit 10 with 7 remaining gives "7/10".
        String title = getString(R.string.payment_membership) + " ", part = used +
            "/" + limit;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(title).append(part);
        builder.setSpan(new ForegroundColorSpan(getColor(R.color.colorPrimary)), title
            .length(), title.length() + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        membershipRadio.setText(builder);
        membershipRadio.setEnabled(true);
        paymentGroup.check(R.id.membership_radio);
        payType = 4;
      }
      else {
        // With nothing remaining the label reads zero, e.g. "0/10", and membership cannot be
        // chosen.
        membershipRadio.setText(getString(R.string.payment_membership) + " " + used +
            "/" + limit);
        membershipRadio.setEnabled(false);
        paymentGroup.check(R.id.wechat_radio);
        payType = 2;
      }
    }
    else {
      // Inactive membership: label without a count, radio disabled, WeChat Pay selected.
      membershipRadio.setText(R.string.payment_membership);
      membershipRadio.setEnabled(false);
      paymentGroup.check(R.id.wechat_radio);
      payType = 2;
    }
    // Reprices for the chosen method if the order has already loaded; otherwise showOrder does it
    // on arrival.
    Order order = WXPayEntryActivity.currentOrder;
    if (order != null) {
      if (payType == 4) {
        priceText.setText(LocaleUtils.getCurrencySymbol(WXPayEntryActivity.currentOrder
            .getCurrency()) + LocaleUtils.formatAmount(0.0));
      }
      else {
        priceText.setText(order.getDisplayPrice());
      }
    }
  }
}
