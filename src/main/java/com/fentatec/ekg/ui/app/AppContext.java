/*
 * Sets up shared services once per process, before any activity starts. These are preferences,
 * logging, the dialog button texts, the REST client base URL, the BLE manager with its service
 * UUIDs, and the file and zip helpers. It is also a LifecycleOwner: its registry moves to STARTED
 * during onCreate and back to CREATED in onTerminate, which gives observers a lifecycle for the
 * whole process.
 */
package com.fentatec.ekg.ui.app;

import android.app.Application;
import android.os.StrictMode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.ble.BleManager;
import app.ble.ConnectionConfig;
import app.ble.GattProfile;
import app.network.RetrofitClient;
import app.prefs.AppPreferenceManager;
import app.util.DialogUtils;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ZipUtils;

import com.facebook.stetho.Stetho;
import com.fentatec.ekg.R;
import com.fentatec.stardata.StarData;
import com.fentatec.stardata.utils.StarFileUtil;

import androidx.multidex.MultiDex;

import java.io.File;

public class AppContext extends Hilt_AppContext implements LifecycleOwner {
    public final String TAG = AppContext.class.getSimpleName();
    public LifecycleRegistry lifecycleRegistry;
    public AppPreferenceManager cacheManager;

    /**
     * Returns the preference manager created in onCreate. It is null until onCreate has run.
     */
    public AppPreferenceManager getCacheManager() {
        return cacheManager;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.setEnabled(false);

        Logger.log(TAG, "onCreate");

        // Applying a policy built without detections lets file:// URIs be shared
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        vmPolicyBuilder.detectFileUriExposure();

        // PrefsUtils has to be initialized here because SplashActivity and AgreementActivity read
        // and write it as soon as they start.
        PrefsUtils.init(this);
        Logger.setLogDir(new File(getCacheDir(), "log"));
        cacheManager = new AppPreferenceManager(this);

        DialogUtils.setButtonTexts(R.string.txt_cancel, R.string.txt_ok);

        // The ekg.api.url system property can override the base URL. When it is not set, the
        // built-in default is passed to RetrofitClient.
        RetrofitClient.init(System.getProperty("ekg.api.url", "https://api.vendor.example:10000/"));

        lifecycleRegistry = new LifecycleRegistry(this);
        // Sending ON_CREATE and then ON_START moves the registry to STARTED. An observer that is
        // added later is brought up to that state.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);

        Stetho.initializeWithDefaults(this);

        StarData.init();
        BleManager bleManager = BleManager.getInstance();
        bleManager.init(this);
        // Collects one service UUID per GattProfile constant, in enum order, for the connection
        // config.
        String[] uuidArray = new String[GattProfile.values().length];
        for (int i = 0; i < GattProfile.values().length; i++) {
            uuidArray[i] = GattProfile.values()[i].getServiceUuid();
        }
        ConnectionConfig.ConnectionConfigBuilder configBuilder = ConnectionConfig.newBuilder();
        configBuilder.setMaxParallelAndInterval(3, 500L);
        configBuilder.setScanTimeoutMillis(5000);
        configBuilder.setAutoReconnect(false);
        configBuilder.setServiceUuids(uuidArray);
        configBuilder.build();
        StarFileUtil.init(this);
        MultiDex.install(this);
        ZipUtils.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // ON_STOP moves the registry back to CREATED, so observers that were active because of the
        // STARTED state become inactive.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
