/*
 * Turns repository LiveData of Result into LiveData of UIResult for the store screens. A success
 * carries its data, a failure caused by ApiException carries its message resource id, and any
 * other failure carries R.string.error_unknown. Each method returns a new Transformations.map, so
 * the mapping runs on the main thread for each value while the result is observed. Any result that
 * is not a success is cast to Result.Failure. The membership-card methods skip LiveData and use
 * UserViewModel's static helpers to turn remote calls into RxJava 3 Single and Completable values.
 */
package com.fentatec.ekg.ui.store;

import androidx.lifecycle.LiveData;

import androidx.arch.core.util.Function;
import androidx.lifecycle.Transformations;

import app.api.ApiException;
import app.api.Result;
import app.api.UserRepository;
import app.model.state.UIResult;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Fee;
import com.fentatec.ekg.data.model.MemberSet;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.data.model.WxPayReq;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;

import com.fentatec.ekg.ui.user.UserViewModel;
import com.sk.common.LocalUser;
import com.sk.http.model.SMemberSet;

import app.network.CallLiveData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Holds no state of its own; every method works through mRepository from BaseViewModel.
 */
public class StoreViewModel extends BaseViewModel {

  public StoreViewModel(AppContext appContext, UserRepository repository) {
    super(appContext, repository);
  }

  /**
   * Maps fetchFees(type) with the shared rule: data on success, otherwise an error resource id.
   */
  public LiveData<UIResult<List<Fee>>> fees(String type) {
    return Transformations.map(mRepository.fetchFees(type), new Function<Result<List<Fee>>, UIResult<List<Fee>>>() {
      @Override
      public UIResult<List<Fee>> apply(Result<List<Fee>> result) {
        if (result.isSuccess()) {
          return new UIResult<>(((Result.Success<List<Fee>>) result).getData());
        }
        Exception e = ((Result.Failure<List<Fee>>) result).getException();
        if (e instanceof ApiException) {
          int error = ((ApiException) e).getMessageResId();
          return new UIResult<>(error);
        }
        return new UIResult<>(R.string.error_unknown);
      }
    });
  }

  public LiveData<UIResult<List<MemberSet>>> memberSets() {
    return Transformations.map(mRepository.getMemberSets(), new Function<Result<List<MemberSet>>,
        UIResult<List<MemberSet>>>() {
      @Override
      public UIResult<List<MemberSet>> apply(Result<List<MemberSet>> result) {
        if (result.isSuccess()) {
          return new UIResult<>(((Result.Success<List<MemberSet>>) result).getData());
        }
        Exception e = ((Result.Failure<List<MemberSet>>) result).getException();
        if (e instanceof ApiException) {
          int error = ((ApiException) e).getMessageResId();
          return new UIResult<>(error);
        }
        return new UIResult<>(R.string.error_unknown);
      }
    });
  }

  /**
   * Reads an existing order through fetchOrderStatus; OrderActivity calls it on every refresh.
   */
  public LiveData<UIResult<Order>> getOrder(String id) {
    return Transformations.map(mRepository.fetchOrderStatus(id), new Function<Result<Order>, UIResult<Order>>() {
      @Override
      public UIResult<Order> apply(Result<Order> result) {
        if (result.isSuccess()) {
          return new UIResult<>(((Result.Success<Order>) result).getData());
        }
        Exception e = ((Result.Failure<Order>) result).getException();
        if (e instanceof ApiException) {
          int error = ((ApiException) e).getMessageResId();
          return new UIResult<>(error);
        }
        return new UIResult<>(R.string.error_unknown);
      }
    });
  }

  /**
   * Returns the Order that fetchOrder yields for attrId; paying it is a separate payOrder call.
   */
  public LiveData<UIResult<Order>> buyMember(String attrId) {
    return Transformations.map(mRepository.fetchOrder(attrId), new Function<Result<Order>, UIResult<Order>>() {
      @Override
      public UIResult<Order> apply(Result<Order> result) {
        if (result.isSuccess()) {
          return new UIResult<>(((Result.Success<Order>) result).getData());
        }
        Exception e = ((Result.Failure<Order>) result).getException();
        if (e instanceof ApiException) {
          int error = ((ApiException) e).getMessageResId();
          return new UIResult<>(error);
        }
        return new UIResult<>(R.string.error_unknown);
      }
    });
  }

  /**
   * The only mapping that also passes the exception's own message along with the resource id; the
   * returned WxPayReq's payType decides the payment channel in OrderActivity.
   */
  public LiveData<UIResult<WxPayReq>> payOrder(String id, int payType) {
    return Transformations.map(mRepository.requestWxPay(id, payType), new Function<Result<WxPayReq>,
        UIResult<WxPayReq>>() {
      @Override
      public UIResult<WxPayReq> apply(Result<WxPayReq> result) {
        if (result.isSuccess()) {
          return new UIResult<>(((Result.Success<WxPayReq>) result).getData());
        }
        Exception e = ((Result.Failure<WxPayReq>) result).getException();
        if (e instanceof ApiException) {
          int error = ((ApiException) e).getMessageResId();
          return new UIResult<>(error, e.getMessage());
        }
        return new UIResult<>(R.string.error_unknown);
      }
    });
  }

  /**
   * Delegates to UserViewModel's static helper with this model's repository.
   */
  public LocalUser getLocalUser() {
    return UserViewModel.localUser(mRepository);
  }

  /**
   * The member set a physical membership card stands for.
   */
  public Single<SMemberSet> findMembershipByCardNo(String cardNo) {
    // Wraps the remote lookup in a CallLiveData and turns its fetch into a Single through
    // UserViewModel.single.
    return UserViewModel.single(() -> new CallLiveData<>(UserViewModel.remoteApi().findMembershipByCardNo(cardNo)).fetch());
  }

  /**
   * Activates a physical membership card with the password printed on it.
   */
  public Completable activatePhysicalCard(String cardNo, String password) {
    // Card number and password go in one request body, which UserViewModel.body builds from
    // alternating key and value arguments.
    return UserViewModel.completable(() -> new CallLiveData(UserViewModel.remoteApi().activatePhysicalCard(
        UserViewModel.body("cardNo", cardNo, "password", password))).fetch());
  }
}
