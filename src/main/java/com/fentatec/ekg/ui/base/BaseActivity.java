package com.fentatec.ekg.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import app.device.DeviceManager;
import app.datepicker.ConfirmDialog;
import app.model.record.RecordSummary;
import app.model.state.UIResult;
import app.util.Logger;
import app.util.ViewUtils;

import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.app.DaggerAppComponent;
import com.fentatec.ekg.ui.device.DeviceInfoActivity;
import com.fentatec.ekg.ui.record.RecordActivity;
import com.fentatec.ekg.ui.user.LoginActivity;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.ekg.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.SingleObserver;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Base for the app's activities. It counts pending work behind one progress dialog, tracks
 * LiveData sources and Rx disposables so finish() can release them, and sends local broadcasts to
 * handleBroadcast.
 */
public abstract class BaseActivity<VB extends ViewBinding, VM extends BaseViewModel> extends AppCompatActivity {

    /**
     * Static, so one setLogEnabled call turns logging on or off for every activity. The default is
     * false.
     */
    public static boolean logEnabled;

    /**
     * Show debug level log statements in {@code logcat}.
     * @param enabled {@code true} to allow logs. Default value is {@code false}.
     */
    public static void setLogEnabled(boolean enabled) {
        BaseActivity.logEnabled = enabled;
    }

    public final String tag;
    public Activity activity;
    public List<Disposable> disposables;
    public Disposable disposable;
    public VM viewModel;
    /**
     * The screen's view binding, made from the first type argument in onCreate. Raw subclasses,
     * which set their own layout, leave it null. vb and mBinding are the same object.
     */
    public VB binding;
    public VB vb;
    public VB mBinding;
    /** The same view model as viewModel, under the names some screens use. */
    public VM mViewModel;
    public VM vm;
    public ViewModelProvider viewModelProvider;
    /** This activity, under the names the screens use for it. */
    public Context context;
    public Context ctx;
    public Context mContext;
    public AppCompatActivity appCompatActivity;
    public final Logger logger = new Logger(getClass().getSimpleName());
    /** Screen switches a few screens turn off in onCreate. */
    public final Options pageConfig = new Options();
    public final Options options = new Options();
    public final Options appState = new Options();
    public io.reactivex.rxjava3.disposables.Disposable subscription;
    public List<LiveData> liveDataSources;
    public View contentView;
    public Intent intent;

    public Toolbar toolbar;
    public TextView titleView;

    public Handler handler;
    public AppContext appContext;
    public LocalBroadcastManager localBroadcastManager;

    public ProgressDialog progressDialog;
    public ConfirmDialog alertDialog;

    public IntentFilter actionFilter;
    /**
     * Counts showProgress calls not yet matched by hideProgress. The dialog stays up while this is
     * above zero.
     */
    public int pendingCount = 0;

    {
        // The initializer runs before the constructor body, so both lists exist before any
        // subclass code can touch them.
        liveDataSources = new ArrayList<>();
        disposables = new ArrayList<>();
        // getClass() runs on the real instance, so the tag is the concrete subclass name, not
        // "BaseActivity".
        tag = getClass().getSimpleName();
    }

    public BaseActivity() {
        // A Handler made without a Looper binds to the thread that builds the activity.
        this.handler = new Handler();
    }

    /** Decrement pending counter and hide the progress dialog when nothing is pending. */
    public void hideProgress() {
        // Clamped so that an extra hideProgress leaves the count at 0, not -1. Otherwise the next
        // showProgress would only bring it back to 0.
        if (--pendingCount < 0) {
            pendingCount = 0;
        }
        // Needs onCreate to have run, because progressDialog is created there.
        if (pendingCount == 0 && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        updateRefreshState();
    }

    /**
     * Handle remain storage check from device status.<br>
     * If remaining storage time is 0 and the device is not on its base,
     * recording is stopped and, if needed, the user is asked to open the device settings.
     *
     * @param status BLE device status.
     */
    public void handleStorageStatus(DeviceStatus status) {
        // Acts only when the remaining storage time is exactly 0 and the base is not connected.
        if (status.getRemainingStorageTime() == 0 && !DeviceManager.getInstance().isBaseConnected()) {
            stopRecordingIfNeeded();
            if (!DeviceManager.getInstance().getFirmwareFile().testAndSet()) {
                // The settings dialog is offered once per connection. Its
                // positive button opens device info with settings.
                showConfirmDialog(R.fraction.legacy_storage_full, R.fraction.legacy_open_settings, R.fraction.legacy_cancel, () -> DeviceInfoActivity.startWithSettings(activity, true));
            }
        }
    }

    /**
     * Getter.
     * @return {@code true} if activity does not show progress dialog.
     */
    public boolean isIdle() {
        return pendingCount <= 0;
    }

    /**
     * Check activity status.
     * @return {@code true} if activity is finished or destroyed, otherwise {@code false}.
     */
    public boolean isActivityGone() {
        return isDestroyed() || isFinishing();
    }

    /**
     * Check if {@link ConfirmDialog} is showing.
     * @return {@code true} if dialog is showing.
     */
    public boolean isAlertDialogShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /** Increment pending counter. */
    public void incrementPending() {
        pendingCount++;
    }

    /**
     * Show debug log statements in {@code logcat}.
     * To show log, {@link #logEnabled} variable must set to {@code true}.
     * @param message log message.
     */
    public void logDebug(String message) {
        if (logEnabled) {
            Logger.log(tag, message);
        }
    }

    /**
     * Register observer for {@link LiveData} sources.
     * Contains unique source instance in list.
     *
     * @param source {@link LiveData} instance.
     * @param observer {@link Observer} instance.
     * @param <T> data type.
     */
    public <T> void observeSource(LiveData<T> source, Observer<T> observer) {
        // LiveData does not override equals, so this checks identity. Each source is observed at
        // most once per activity, and the first observer passed for it wins. Later observers for
        // the same source are silently dropped.
        if (!liveDataSources.contains(source)) {
            source.observe(this, observer);
            liveDataSources.add(source);
        }
    }

    /** Observe LiveData from ViewModel and devices. */
    public final void observeViewModel() {
        if (viewModel != null) {
            observeSource(viewModel.getSaveRecordResult(), new Observer<UIResult<Object>>() {
                @Override
                public void onChanged(UIResult<Object> result) {
                    // Null values are ignored and leave the pending count alone.
                    if (result != null) {
                        // Balances the showProgress in stopRecordingIfNeeded. Any non-null result,
                        // success or failure, ends one pending unit.
                        hideProgress();
                        if (result.isSuccess()) {
                            Record record = (Record) result.getData();
                            viewModel.getSaveRecordResult().setValue(null);
                            if (record != null) {
                                RecordSummary summary = new RecordSummary(record);
                                RecordActivity.launch(BaseActivity.this, summary);
                            }
                        } else {
                            viewModel.getSaveRecordResult().setValue(null);
                            showErrorCode(result.getError());
                        }
                    }
                }
            });
        }
        // Device observers are registered even when there is no view model.
        observeSource(DeviceManager.getInstance().getDeviceLiveData(), new Observer<BleDevice>() {
            @Override
            public void onChanged(BleDevice device) {
                onDeviceChanged(device);
            }
        });
        observeSource(DeviceManager.getInstance().getStatusLive(), new Observer<DeviceStatus>() {
            @Override
            public void onChanged(DeviceStatus status) {
                onDeviceStatus(status);
            }
        });
    }

    /**
     * Handle received broadcast.
     * @param context {@link Context} instance.
     * @param intent {@link Intent} instance.
     */
    public void handleBroadcast(Context context, Intent intent) {
        // Exit closes every activity. Logout closes all but LoginActivity, so the login screen
        // opened by showErrorCode survives the broadcast.
        if (Objects.equals(intent.getAction(), "com.fentatec.ekg.APP.EXIT")) {
            finish();
        } else if (Objects.equals(intent.getAction(), "com.fentatec.ekg.USER.LOGOUT") && !getClass().equals(LoginActivity.class)) {
            finish();
        }
    }

    /**
     * Callback when ECG device state is changed.
     * @param device ECG device.
     */
    public void onDeviceChanged(BleDevice device) {
        // A non-null ECG counter value is treated as a recording in progress, the same test
        // stopRecordingIfNeeded uses.
        if (device == null && DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
            stopRecordingIfNeeded();
        }
    }

    /**
     * Callback when ECG device status is changed.
     * @param status ECG device status.
     */
    public void onDeviceStatus(DeviceStatus status) {
        if (status != null) {
            // A lead value of 0 stops the recording. The storage check still runs for every
            // non-null status.
            if (status.getLead() == 0) {
                stopRecordingIfNeeded();
            }
            handleStorageStatus(status);
        }
    }

    /**
     * Runs on each finish() call and again from onDestroy.
     */
    public void releaseResources() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        localBroadcastManager.unregisterReceiver(receiver);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (subscription != null) {
            subscription.dispose();
        }
        if (disposables != null && !disposables.isEmpty()) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
            // The list is nulled after clearing, so a repeated call skips this block.
            disposables = null;
        }
        if (liveDataSources != null && !liveDataSources.isEmpty()) {
            for (LiveData liveData : liveDataSources) {
                if (liveData.hasObservers()) {
                    liveData.removeObservers(this);
                }
            }
            liveDataSources.clear();
            // Nulled here as well, so a second release does not touch observers again.
            liveDataSources = null;
        }
    }

    /**
     * Register {@link android.content.BroadcastReceiver} with {@link IntentFilter}
     * object that contains {@code Action} names.
     *
     * @param actions array of action names which activity wants to handle broadcast.
     *
     * @see #receiver do above unregister/register works with this instance.
     */
    public void registerBroadcastActions(String... actions) {
        // Unregistering first means each call replaces the filter instead of adding to it. For
        // example, calling ("A") and then ("B") leaves only B plus the exit and logout actions.
        localBroadcastManager.unregisterReceiver(receiver);
        actionFilter = new IntentFilter();
        for (String action : actions) {
            actionFilter.addAction(action);
        }
        // Exit and logout are always added, so the default handleBroadcast works in every
        // subclass.
        actionFilter.addAction("com.fentatec.ekg.APP.EXIT");
        actionFilter.addAction("com.fentatec.ekg.USER.LOGOUT");

        localBroadcastManager.registerReceiver(receiver, actionFilter);
    }

    public void sendBroadcasts(String... actions) {
        for (String action : actions) {
            localBroadcastManager.sendBroadcast(new Intent(action));
        }
    }

    public void setupToolbar(boolean showBack, String title) {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        titleView = findViewById(R.id.title);
        if (titleView != null) {
            // A null title falls back to the activity's own title.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setText(getTitle());
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void showResultMessage(UIResult result) {
        // A message text wins. A null or empty text falls back to the error resource.
        if (TextUtils.isEmpty(result.getErrorMessage())) {
            showErrorCode(result.getError());
        } else {
            showToast(result.getErrorMessage());
        }
    }

    /**
     * The boxed Integer is unboxed for the comparison, so a null argument throws.
     */
    public void showErrorCode(@StringRes @NonNull Integer errorRes) {
        // Only this resource id triggers the full logout. The view model data is cleared, other
        // activities close through the broadcast, and login opens in a new task. Every other id is
        // only shown as a long toast.
        if (errorRes == R.string.invalid_parameter) {
            if (viewModel != null) {
                viewModel.logout();
            }
            sendBroadcasts("com.fentatec.ekg.USER.LOGOUT");
            LoginActivity.startNewTask(activity);
        } else {
            showToastRes(errorRes, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void finish() {
        // The base finish() runs first; releasing follows on every call.
        super.finish();
        releaseResources();
    }

    public void showToast(String text) {
        showToastText(text, Toast.LENGTH_LONG);
    }

    public void showProgress() {
        // Increments even when the dialog is already showing, so each call needs its own
        // hideProgress.
        incrementPending();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        updateRefreshState();
    }

    public void showConfirmDialog(@StringRes int message, @StringRes int positive, @StringRes int negative, ConfirmDialog.PositiveListener listener) {
        showConfirmDialogFull(message, positive, negative, listener, null);
    }

    public void showConfirmDialogFull(@StringRes int message, @StringRes int positive, @StringRes int negative, ConfirmDialog.PositiveListener pListener, ConfirmDialog.NegativeListener nListener) {
        // One dialog is reused. Each call overwrites the message, buttons and positive listener.
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(this);
        }
        alertDialog.setMessage(message);
        alertDialog.setPositiveText(positive);
        alertDialog.setNegativeText(negative);
        alertDialog.setPositiveListener(pListener);
        // The negative listener is replaced as well; a null one clears any earlier listener.
        alertDialog.setNegativeListener(nListener);
        alertDialog.show();
    }

    public void showDefaultError() {
        showToastRes(R.fraction.legacy_unknown_error, Toast.LENGTH_LONG);
    }

    /**
     * Stop a running ECG recording. A recording whose counter is below 300 is discarded
     * with a warning, a longer one is saved while the progress dialog is shown.
     */
    public void stopRecordingIfNeeded() {
        if (DeviceManager.getInstance().getEcgCounterLive().getValue() != null) {
            // Recordings with a counter below 300 are discarded with a short message, so 299 is
            // dropped and 300 is saved. Progress is shown only if the upload actually started.
            if (DeviceManager.getInstance().getEcgCounterLive().getValue() < 300L) {
                showShortMessage(R.fraction.legacy_record_too_short);
                viewModel.stopRecord(false);
            } else if (viewModel.stopRecord(true)) {
                showProgress();
            }
        }
    }

    public void showShortMessage(@StringRes int message) {
        showToastRes(message, Toast.LENGTH_SHORT);
    }

    public void showToastRes(@StringRes int res, int length) {
        Toast toast = Toast.makeText(activity, res, length);
        Logger.logToast(toast);
        toast.show();
    }

    /**
     * helper for show notification after check empty of given text.
     * @param text notice message.
     */
    public void showToastIfNotEmpty(String text) {
        if (!TextUtils.isEmpty(text)) {
            showToastText(text, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // activity must be set before getInstance below, and before any toast is shown.
        activity = this;
        ViewUtils.setLightStatusBar(this, false);
        appContext = (AppContext) getApplication();
        appContext.getCacheManager();
        contentView = getLayoutInflater().inflate(R.layout.base_content, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setCanceledOnTouchOutside(false);

        // Has to be assigned before registerBroadcastActions, which unregisters and registers with
        // it.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // Built straight from the factory rather than through a ViewModelProvider, so each
        // onCreate gets a new SampleViewModel.
        viewModel = (VM) ViewModelFactory.getInstance(appContext).create(SampleViewModel.class);
        registerBroadcastActions();
        context = ctx = mContext = appCompatActivity = this;
        viewModelProvider = new ViewModelProvider(this, ViewModelFactory.getInstance(appContext));
        Type[] types = typeArguments(getClass());
        if (types != null) {
            // Screens declared with <VB, VM> get their binding as content view and a view model
            // kept by the provider, before their own onCreate code runs.
            binding = vb = mBinding = inflateBinding((Class<?>) types[0], getLayoutInflater());
            setContentView(binding.getRoot());
            viewModel = mViewModel = vm = (VM) viewModelProvider.get((Class<? extends ViewModel>) types[1]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so posted work cannot run after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        releaseResources();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home button acts like back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        observeViewModel();
    }

    /**
     * send notice with given text and duration time.
     * @param text notice message.
     * @param length toast duration.
     */
    public void showToastText(String text, int length) {
        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(activity, text, length);
            Logger.logToast(toast);
            toast.show();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the custom toolbar title in step with the framework title.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    /**
     * A single receiver instance, so every unregister/register pair acts on the same object.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.onReceive(context, intent);
        }
    };

    /** Receives the registered broadcasts; screens override it or handleBroadcast. */
    public void onReceive(Context context, Intent intent) {
        handleBroadcast(context, intent);
    }

    /**
     * The type arguments of the first class above {@code type} declared with a view binding as
     * its first argument (BaseActivity<VB, VM> itself or a Hilt_ base), or null for raw subclasses.
     */
    public static Type[] typeArguments(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                if (args.length == 2 && args[0] instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) args[0])) {
                    return args;
                }
            }
        }
        return null;
    }

    /** Calls the binding class's static inflate(LayoutInflater). */
    @SuppressWarnings("unchecked")
    public static <B> B inflateBinding(Class<?> bindingClass, LayoutInflater inflater) {
        try {
            return (B) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass, e);
        }
    }

    public VB binding() {
        return binding;
    }

    public VB getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public VM requireViewModel() {
        return viewModel;
    }

    public VM viewModel() {
        return viewModel;
    }

    public ViewModelProvider getViewModelProvider() {
        return viewModelProvider;
    }

    public AppContext appContext() {
        return appContext;
    }

    /** The app-wide repository of the Kotlin screens, kept by the application component. */
    public com.fentatec.ekg.data.AppRepository getUserRepository() {
        return ((DaggerAppComponent.SingletonC) appContext.generatedComponent()).repository();
    }

    public com.fentatec.ekg.data.AppRepository getSession() {
        return getUserRepository();
    }

    public void setTitle(boolean showBack, String title) {
        setupToolbar(showBack, title);
    }

    public void initToolbar(boolean showBack, String title) {
        setupToolbar(showBack, title);
    }

    /** Shows the progress dialog when {@code show} is true; each shown one needs a hideLoading. */
    public void showLoading(boolean show) {
        if (show) {
            showProgress();
        }
    }

    public void setLoading(boolean show) {
        showLoading(show);
    }

    public void showLoadingDialog() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void dismissLoading() {
        hideProgress();
    }

    /** Refreshes views that follow the pending count; called whenever it changes. */
    public void updateRefreshState() {
    }

    /** True when a network is connected; otherwise tells the user and returns false. */
    public boolean canRequest() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showShortMessage(R.string.toast_network_unavailable);
        return false;
    }

    /** True while the app runs under a test harness or the monkey. */
    public boolean isTestMode() {
        return ActivityManager.isRunningInTestHarness() || ActivityManager.isUserAMonkey();
    }

    public void handleApiError(Throwable error) {
        showToast(error.getMessage());
    }

    /**
     * Observer for the view models' RxJava 3 streams. It subscribes to an Observable, Single,
     * Maybe or Completable alike, so screens pass one instance wherever they subscribe. Items reach
     * onNext, then onData, then onResult; a single result goes to onNext as well.
     */
    public static class BaseObserver<T> implements io.reactivex.rxjava3.core.Observer<T>, SingleObserver<T>, MaybeObserver<T>, CompletableObserver {
        private io.reactivex.rxjava3.disposables.Disposable upstream;

        @Override
        public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
            upstream = d;
            onStart(d);
        }

        /** An ended request reads as disposed (RxUtils.isDisposed), so the screen may send the next. */
        protected void done() {
            if (upstream != null) upstream.dispose();
        }

        public void onStart(io.reactivex.rxjava3.disposables.Disposable d) {
        }

        @Override
        public void onNext(T t) {
            onData(t);
        }

        public void onData(T t) {
            onResult(t);
        }

        public void onResult(T t) {
        }

        @Override
        public void onSuccess(T t) {
            onNext(t);
            done();
        }

        @Override
        public void onError(Throwable e) {
            Logger.log(getClass().getSimpleName(), String.valueOf(e));
            done();
        }

        @Override
        public void onComplete() {
            onFinish();
            done();
        }

        public void onFinish() {
        }
    }

    /** Observer of a request: each item, or the single result, goes to onSuccess. */
    public static class ApiObserver<T> extends BaseObserver<T> {
        private boolean inNext;

        @Override
        public void onNext(T t) {
            inNext = true;
            try {
                onSuccess(t);
            } finally {
                inNext = false;
            }
        }

        @Override
        public void onSuccess(T t) {
            onResult(t);
            if (!inNext) done();
        }
    }

    public static class ResultObserver<T> extends ApiObserver<T> {
    }

    public static class BaseDockObserver<T> extends BaseObserver<T> {
    }

    /** Observer of a request without a result: completion goes to onSuccess(). */
    public static class SimpleObserver extends BaseObserver<Object> {
        @Override
        public void onComplete() {
            super.onComplete();
            onSuccess();
        }

        public void onSuccess() {
        }
    }

    public static class RequestCallback extends SimpleObserver {
    }

    /** Observers of a Completable: they override onComplete. */
    public static class BaseCompletableObserver extends BaseObserver<Object> {
    }

    public static class CompleteObserver extends BaseCompletableObserver {
    }

    public static class CompletionObserver extends BaseCompletableObserver {
    }

    public static class BaseCompletable extends BaseCompletableObserver {
    }

    public static class ActionObserver extends BaseCompletableObserver {
    }

    public static class LoadingObserver extends BaseCompletableObserver {
    }

    public static class ProgressObserver extends BaseCompletableObserver {
    }

    public static class Options {
        public boolean enabled = true;
        public boolean holterMode = true;
        public boolean debugMode = true;
        public boolean bypassLockScreen = true;
    }
}
