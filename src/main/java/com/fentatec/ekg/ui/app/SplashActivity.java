/*
 * Startup screen that decides where the user goes next. While it is shown, it fetches a logged-in
 * user's profile, runs OssManager.init on an IO thread, and counts the launch. A once-per-second
 * timer then sends the user to MainActivity, InputActivity, LoginActivity or AgreementActivity and
 * finishes this screen. The target depends on login state, whether the profile is filled in, and
 * the saved agreement choice.
 */
package com.fentatec.ekg.ui.app;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.network.OssManager;
import app.model.state.UIResult;
import app.user.UserView;
import app.util.PrefsUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.main.MainActivity;
import com.fentatec.ekg.ui.user.InputActivity;
import com.fentatec.ekg.ui.user.LoginActivity;
import com.fentatec.ekg.ui.user.UserViewModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @ClassName: SplashActivity
 */
public class SplashActivity extends BaseActivity {

    public UserViewModel userViewModel;
    public IWXAPI wxApi;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming every back key stops the user from leaving before routing has happened.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setLogEnabled(false);

        userViewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);
        viewModel = userViewModel;

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        if (userViewModel.isLoggedIn()) {
            // The pending count raised here is paired with hideProgress, which runs when the first
            // non-null profile result arrives.
            incrementPending();
            observeSource(userViewModel.getUserViewResult(), new Observer<UIResult<UserView>>() {
                @Override
                public void onChanged(@Nullable UIResult<UserView> result) {
                    if (result == null) {
                        return;
                    }
                    hideProgress();
                }
            });
            userViewModel.getUserInfo();
        }

        // Emits a single item on an IO thread only so that OssManager.init runs off the main
        // thread. The subscription is not kept.
        Observable
                .just(1)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        OssManager.init(appContext);
                    }
                });
        // Counts launches, so a first start turns 0 into 1.
        int startUpTimes = PrefsUtils.getInt("startUpTimes", 0);
        PrefsUtils.putInt("startUpTimes", startUpTimes + 1);

        // intervalRange(0, 2, 1, 1, SECONDS) emits 0 after one second and 1 after two seconds,
        // then completes. Routing happens on the first tick if isIdle() is true and otherwise on
        // the second tick, so the splash stays up for one or two seconds.
        disposable = Observable.intervalRange(0, 2, 1,1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Disposing first means the second tick cannot route a second time after
                        // finish.
                        if (isIdle() || aLong >= 1) {
                            disposable.dispose();
                            // A logged-in user with an incomplete profile goes to InputActivity. A
                            // logged-out user goes to login only if the agreement was accepted
                            // earlier.
                            if (userViewModel.isLoggedIn()) {
                                if (userViewModel.isFilledUserInfo()) {
                                    MainActivity.start(activity);
                                } else {
                                    InputActivity.start(activity);
                                }
                            } else {
                                // Is agree with privacy
                                boolean agree =
                                        PrefsUtils.getBoolean("agreeWithProtocol",
                                                false);
                                if (agree) {
                                    LoginActivity.startNewTask(activity);
                                } else {
                                    AgreementActivity.launch(activity);
                                }
                            }
                            finish();
                        }
                    }
                });
    }
}
