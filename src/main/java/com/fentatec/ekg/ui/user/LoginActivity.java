/*
 * Signs the user in with a phone number and an SMS code. Edits to either field call
 * loginDataChanged. The resulting FormState enables the login button, enables the request-code
 * button when no countdown is running, and is cached in phoneError to gate code requests. A
 * successful code request starts a one-second countdown on the button, held in countdownDisposable
 * and disposed in onDestroy. The login result arrives on getUserViewResult, observed once in
 * onCreate, rather than from the login call, and handleLoginUser decides the next screen.
 */
package com.fentatec.ekg.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.model.state.FormState;
import app.model.state.UIResult;
import app.user.UserView;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.main.MainActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposable;

@SuppressWarnings("InnerClassMayBeStatic")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button sendCodeButton;
    public Button loginButton;
    public TextView versionText;
    public UserViewModel viewModel;
    /**
     * Null when the last FormState reported no phone error, and also before any FormState has
     * arrived.
     */
    public Integer phoneError;
    /**
     * Stays nonzero from the first countdown tick until completion resets it, which is how the
     * FormState observer knows not to re-enable the button mid-countdown.
     */
    public long countdownSeconds = 0;
    private Disposable countdownDisposable;

    public static void startNewTask(Context appContext) {
        Intent intent = new Intent(appContext, LoginActivity.class);
        // NEW_TASK is required by Android when starting an activity from a non-activity Context;
        // SINGLE_TOP reuses an instance already at the top of the stack instead of creating
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.requestCode: {
                String phone = phoneEdit.getText().toString();
                // Focus moves to the code field even when the request below is not sent.
                codeEdit.requestFocus();
                // A request is sent only when no phone error is cached and the field is not empty;
                // the button is disabled at once so a second tap cannot send another request
                // before the result arrives.
                if (phoneError == null && !TextUtils.isEmpty(phone)) {
                    sendCodeButton.setEnabled(false);
                    observeSource(viewModel.getSMSCode("+86", phone), new Observer<UIResult>() {
                        @Override
                        public void onChanged(UIResult result) {
                            if (result == null) {
                                return;
                            }
                            if (result.isSuccess()) {
                                // Count down 60 seconds on the button before a new code may be requested
                                countdownDisposable = Observable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long time) throws Exception {
                                                // intervalRange emits 0 through 60 with no initial
                                                // delay, giving 61 ticks one second apart, so the
                                                // label runs 60s, 59s down to 0s; for example, tick
                                                // 15 shows 45s.
                                                countdownSeconds = 60L - time;
                                                sendCodeButton.setText(countdownSeconds + "s");
                                            }
                                        })
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                // After the 0s tick, completion restores the label
                                                // and enabled state and zeroes countdownSeconds so
                                                // FormState updates control the button again.
                                                countdownSeconds = 0;
                                                sendCodeButton.setText(getString(R.string.request_code));
                                                sendCodeButton.setEnabled(true);
                                            }
                                        })
                                        .subscribe();
                            } else if (result.getError() != null) {
                                // A failed request re-enables the button at once; a result with
                                // neither success nor an error leaves it disabled.
                                countdownSeconds = 0;
                                sendCodeButton.setEnabled(true);
                                showResultMessage(result);
                            }
                        }
                    });
                }
                break;
            }
            case R.id.login: {
                if (isIdle()) {
                    showProgress();
                    // Nothing is returned here; the result comes through the getUserViewResult
                    // observer, which also hides the progress.
                    viewModel.loginBySMSCode(phoneEdit.getText().toString(), codeEdit.getText().toString());
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);
        super.viewModel = this.viewModel;

        phoneEdit = findViewById(R.id.phone);
        codeEdit = findViewById(R.id.code);
        sendCodeButton = findViewById(R.id.requestCode);
        loginButton = findViewById(R.id.login);
        versionText = findViewById(R.id.version);
        versionText.setText("v01.00.01.65");

        observeSource(viewModel.getFormState(), new Observer<FormState>() {
            @Override
            public void onChanged(FormState state) {
                if (state == null) {
                    return;
                }
                loginButton.setEnabled(state.isDataValid());
                phoneError = state.getPhoneError();
                // While the countdown runs, the button stays disabled whatever the validation
                // says.
                if (countdownSeconds == 0) {
                    sendCodeButton.setEnabled(phoneError == null);
                }
            }
        });
        observeSource(viewModel.getUserViewResult(), new Observer<UIResult<UserView>>() {
            @Override
            public void onChanged(UIResult<UserView> result) {
                if (result == null) {
                    return;
                }
                // On success the data goes to handleLoginUser; on failure a message is shown.
                // Progress is hidden in both cases.
                if (result.isSuccess()) {
                    handleLoginUser(result.getData());
                } else {
                    showResultMessage(result);
                }
                hideProgress();
            }
        });
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.loginDataChanged(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        };
        phoneEdit.addTextChangedListener(afterTextChangedListener);
        codeEdit.addTextChangedListener(afterTextChangedListener);
    }

    public final void handleLoginUser(UserView user) {
        // When the user is not selected, nothing happens and the screen stays open, not even
        // finish is called.
        if (user.isSelected()) {
            if (user.hasFirstName()) {
                // When intent carries a requestCode extra, the user is returned to the caller as
                // the result instead of opening the main screen; a user without a first name goes
                // to InputActivity whether or not the extra is present.
                if (intent.hasExtra("requestCode")) {
                    Intent data = new Intent();
                    data.putExtra("data", user);
                    setResult(RESULT_OK, data);
                } else {
                    MainActivity.start(activity);
                }
            } else {
                InputActivity.start(activity);
            }
            // Runs on all three selected paths, so the RESULT_OK data set above reaches the
            // caller.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The countdown stays null until a code request succeeds; disposing it stops ticks that
        // would otherwise keep updating the button of a destroyed activity.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

}
