/*
 * Base for fragments that get a view binding and a view model from their declared type arguments,
 * with the same broadcast, dialog and disposal wiring as BaseActivity. onAttach sets the activity,
 * the context and a fragment-scoped view model. onCreate, which runs after it, builds the progress
 * dialog and registers the receiver with the local broadcast manager, and onCreateView inflates
 * the binding. onDetach calls releaseResources, which unregisters the receiver, disposes
 * subscriptions and drops LiveData observers; onAttach makes the lists again when the fragment is
 * attached anew.
 */
package com.fentatec.ekg.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import app.datepicker.ConfirmDialog;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.app.DaggerAppComponent;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Default {@link Fragment} class for this application.
 */
public abstract class BaseFragment<VB extends ViewBinding, VM extends BaseViewModel> extends Fragment {

    /**
     * Inflated from base_content in onCreate at match-parent size; onCreateView returns the
     * binding root or Fragment's own view, not this one.
     */
    public View contentView;
    public Activity activity;
    public Disposable disposable;
    /**
     * Disposed in releaseResources, where the list is also set to null; onAttach makes a new one
     * on the next attach.
     */
    public List<Disposable> disposables;
    /**
     * Sources whose observers owned by this fragment are removed in releaseResources.
     */
    public List<LiveData> liveDataSources;
    public AppContext appContext;
    public LocalBroadcastManager broadcastManager;
    public ProgressDialog progressDialog;
    public ConfirmDialog alertDialog;

    public IntentFilter actionFilter;
    /**
     * Made by the no-argument Handler constructor, so it posts to the looper of the thread that
     * builds the fragment; onDestroy clears all of its callbacks and messages.
     */
    public Handler handler;
    /** Made from the first type argument in onCreateView; vb is the same object. */
    public VB binding;
    public VB vb;
    /** A view model of this fragment, of the second type argument, made on attach. */
    public VM viewModel;
    public ViewModelProvider viewModelProvider;
    public FragmentActivity mActivity;
    public Context ctx;

    {
        // Made at construction, so the lists exist before the first onAttach as well.
        disposables = new ArrayList<>();
        liveDataSources = new ArrayList<>();
    }

    public BaseFragment() {
        this.handler = new Handler();
    }

    /**
     * Fragment inflates this layout in its own onCreateView, which is used here only when the
     * class has no binding type arguments.
     */
    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
        this.handler = new Handler();
    }

    /**
     * Called from onDetach. The lists are nulled afterwards, so a repeated call skips them.
     */
    public void releaseResources() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // broadcastManager is set in onCreate, so this call needs onCreate to have run first.
        broadcastManager.unregisterReceiver(receiver);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (disposables != null && !disposables.isEmpty()) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
            disposables = null;
        }
        if (liveDataSources != null && !liveDataSources.isEmpty()) {
            for (LiveData liveData : liveDataSources) {
                if (liveData.hasObservers()) {
                    // removeObservers(this) drops only the observers tied to this fragment as
                    // lifecycle owner; observers under another owner stay attached.
                    liveData.removeObservers(this);
                }
            }
            liveDataSources.clear();
            liveDataSources = null;
        }
    }

    /**
     * Register {@link android.content.BroadcastReceiver} with {@link IntentFilter}
     * object that contains {@code Action} names.
     *
     * @param actions array of action names which the fragment wants to handle broadcast.
     *
     * @see #receiver do above unregister/register works with this instance.
     */
    public void registerBroadcastActions(String... actions) {
        // Unregistering first replaces any earlier filter, so the receiver stays registered once
        // and with only the latest action list.
        broadcastManager.unregisterReceiver(receiver);
        actionFilter = new IntentFilter();
        for (String action : actions) {
            actionFilter.addAction(action);
        }
        // The exit and logout actions are added on every call; the default handleBroadcast does
        // nothing with them unless a subclass overrides it.
        actionFilter.addAction("com.fentatec.ekg.APP.EXIT");
        actionFilter.addAction("com.fentatec.ekg.USER.LOGOUT");

        broadcastManager.registerReceiver(receiver, actionFilter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // releaseResources nulls both lists on detach, so a reattached fragment needs new ones
        // before it adds to them.
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        if (liveDataSources == null) {
            liveDataSources = new ArrayList<>();
        }
        // The cast requires the host context to be an Activity.
        activity = (Activity) context;
        appContext = (AppContext) activity.getApplication();
        appContext.getCacheManager();
        mActivity = requireActivity();
        ctx = context;
        // The provider is scoped to this fragment, so its view models live as long as the
        // fragment, not the activity, and are built by the shared factory.
        viewModelProvider = new ViewModelProvider(this, ViewModelFactory.getInstance(appContext));
        Type[] types = BaseActivity.typeArguments(getClass());
        // A model from an earlier attach or set by a subclass is kept; raw subclasses get null
        // types and keep viewModel null.
        if (types != null && viewModel == null) {
            viewModel = (VM) viewModelProvider.get((Class<? extends ViewModel>) types[1]);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.base_content, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // activity was set in onAttach, which runs before onCreate.
        progressDialog = new ProgressDialog(activity, R.style.ProgressDialogTheme);
        progressDialog.setCanceledOnTouchOutside(false);

        broadcastManager = LocalBroadcastManager.getInstance(activity);
        // Registers only the exit and logout actions; subclasses call registerBroadcastActions
        // again to add their own.
        registerBroadcastActions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler work is cleared here, while the rest of the cleanup waits for onDetach.
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    public void handleBroadcast(Context context, Intent intent) {
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so handleBroadcast may touch views.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(context, intent);
        }
    };

    /** Inflates the binding of the first type argument; fragments without one keep Fragment's own view. */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Type[] types = BaseActivity.typeArguments(getClass());
        if (types == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        try {
            // The three-argument inflate with attachToParent false uses the container only for
            // layout parameters; the fragment manager adds the returned root itself.
            binding = vb = (VB) ((Class<?>) types[0]).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + types[0], e);
        }
        return binding.getRoot();
    }

    public VB getBinding() {
        return binding;
    }

    /** The app-wide repository of the Kotlin screens, kept by the application component. */
    public com.fentatec.ekg.data.AppRepository appComponent() {
        // The application's generated component is cast to SingletonC; session and getApp return
        // this same repository.
        return ((DaggerAppComponent.SingletonC) appContext.generatedComponent()).repository();
    }

    public com.fentatec.ekg.data.AppRepository session() {
        return appComponent();
    }

    public com.fentatec.ekg.data.AppRepository getApp() {
        return appComponent();
    }

    /**
     * Fragment-named aliases of BaseActivity's observers, with the same callbacks and disposal.
     */
    public static class BaseFragmentObserver<T> extends BaseActivity.BaseObserver<T> {
    }

    public static class ApiObserver<T> extends BaseActivity.ApiObserver<T> {
    }

    public static class CompleteObserver extends BaseActivity.CompleteObserver {
    }
}
