package com.fentatec.ekg.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.datepicker.ConfirmDialog;

import com.fentatec.ekg.ui.app.AppContext;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Default {@link Fragment} class for this application.
 */
public abstract class BaseFragment extends Fragment {

    public View contentView;
    public Activity activity;
    public Disposable disposable;
    public List<Disposable> disposables;
    public List<LiveData> liveDataSources;
    public AppContext appContext;
    public LocalBroadcastManager broadcastManager;
    public ProgressDialog progressDialog;
    public ConfirmDialog alertDialog;

    public IntentFilter actionFilter;
    public Handler handler;

    {
        // The initializer runs before the constructor, so both lists exist before any subclass
        // code.
        disposables = new ArrayList<>();
        liveDataSources = new ArrayList<>();
    }

    public BaseFragment() {
        this.handler = new Handler();
    }

    /**
     * Called from u0. The lists are nulled afterwards, so a repeated call skips them.
     */
    public void releaseResources() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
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
                if (liveData.g()) {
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
        // Unregistering first means each call replaces the earlier filter instead of merging into
        // it.
        broadcastManager.unregisterReceiver(receiver);
        actionFilter = new IntentFilter();
        for (String action : actions) {
            actionFilter.addAction(action);
        }
        // Exit and logout are always in the filter, but the default handleBroadcast below ignores
        // them.
        actionFilter.addAction("com.fentatec.ekg.APP.EXIT");
        actionFilter.addAction("com.fentatec.ekg.USER.LOGOUT");

        broadcastManager.registerReceiver(receiver, actionFilter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so attaching to any other context throws
        // ClassCastException.
        activity = (Activity) context;
        appContext = (AppContext) activity.getApplication();
        appContext.getCacheManager();
    }

    @Override
    public void m0(@Nullable Bundle savedInstanceState) {
        super.m0(savedInstanceState);
        contentView = getLayoutInflater().inflate(2131492971, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        progressDialog = new ProgressDialog(activity, 2131820769);
        progressDialog.setCanceledOnTouchOutside(false);

        // activity is set in onAttach, which runs before this, so the manager gets a non-null
        // context.
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        registerBroadcastActions();
    }

    @Override
    public void r0() {
        super.r0();
        // A null token drops every pending callback and message on this fragment's handler.
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void u0() {
        super.u0();
        releaseResources();
    }

    /**
     * Empty by default. Subclasses must override it to react to exit, logout or their own actions.
     */
    public void handleBroadcast(Context context, Intent intent) {
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(context, intent);
        }
    };

}
