/*
 * Shows a live heart-rate reading and ECG waveform from the connected device, with a drawer item
 * and a button that both open device search. onDeviceStatus decides when measuring runs. While it
 * runs, the DeviceManager receiver pushes data points into pointQueue, and an interval timer on
 * the main thread pulls them out one at a time to update the heart-rate text, the beating heart
 * and the wave view. The measuring flag is written only in onDeviceStatus, from the value returned
 * by startMeasurement or stopMeasurement.
 */
package com.fentatec.ekg.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.device.DeviceManager;
import com.google.android.material.navigation.NavigationView;
import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.device.DeviceSearchActivity;
import com.fentatec.ekg.views.WaveView;
import com.fentatec.library.TimeCountView;
import com.fentatec.library.heartbeat.HeartBeatView;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DataPoint;
import com.fentatec.stardata.data.DeviceStatus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainActivity2
        extends BaseActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    public DrawerLayout drawerLayout;
    public TextView heartRateView, deviceNameView;
    public HeartBeatView heartBeatView;
    public ImageView connectionIcon;
    public AlphaAnimation blinkAnimation;
    public boolean measuring;
    public WaveView waveView;
    public TimeCountView timeCountView;
    public TimeCountView.TimeCountListener timeCountListener = new TimeCountView.TimeCountListener() {
        @Override
        public void onCountdownFinished() {

        }

        @Override
        public void onCycleComplete() {
        }
    };

    /**
     * Holds the polling subscription, so onDestroy can dispose it even if stopMeasurement never
     * ran.
     */
    public CompositeDisposable disposables2 = new CompositeDisposable();
    public Disposable subscription;
    /**
     * Buffer between the device callback and the UI timer. LinkedBlockingQueue is thread-safe, so
     * the receiver can add points from whatever thread it runs on while the main thread polls.
     */
    public LinkedBlockingQueue<DataPoint> pointQueue = new LinkedBlockingQueue<>();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);

        View openNavButton = findViewById(R.id.navigation_search);
        openNavButton.setOnClickListener(this);

        heartRateView = findViewById(R.id.heart_rate);

        heartBeatView = findViewById(R.id.heart_beat);
        heartBeatView.setScaleFactor(-0.5f);

        deviceNameView = findViewById(R.id.device_name);
        connectionIcon = findViewById(R.id.connection_icon);
        blinkAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.blink_animation);

        waveView = findViewById(R.id.wave_view);
        timeCountView = findViewById(R.id.time_count);
        timeCountView.setListener(timeCountListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the polling timer. The receiver is set only by startMeasurement and
        // cleared by stopMeasurement, so it needs clearing here only while a measurement is still
        // running.
        disposables2.dispose();
        if (measuring) {
            DeviceManager.getInstance().setDataPointReceiver(null);
        }
    }

    /**
     * Readings from 30 to 302 bpm are shown and set the beat speed. Anything else, for example 29
     * or 303, blanks the text and stops the heart animation.
     */
    public final void updateHeartRate(DataPoint dataPoint) {
        int rate = dataPoint.getHeartRate();
        if (rate > 29 && rate < 303) {
            heartRateView.setText(String.valueOf(rate));
            heartBeatView.setDurationBasedOnBPM(rate);
            heartBeatView.startBeating();
        } else {
            heartRateView.setText(getResources().getString(R.string.empty));
            heartBeatView.stopBeating();
        }
    }

    /**
     * Returns the new value for measuring and does not set the field itself. A repeat call while
     * measuring returns at once, so a run of non-zero lead statuses never starts a second timer or
     * resets the wave mid-recording.
     */
    public final boolean startMeasurement() {
        if (measuring) {
            return true;
        }
        waveView.reset();
        // Clearing drops points left from an earlier session before the new receiver starts
        // filling the queue.
        pointQueue.clear();
        DeviceManager.getInstance().setDataPointReceiver(pointQueue::addAll);

        // poll one queued point every 8 ms on the main thread
        Observable.interval(8, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                        disposables2.add(subscription);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Only one point is taken per tick, so the display drains at most 125
                        // points a second (1000 / 8); points that arrive faster wait in the queue.
                        DataPoint dataPoint = pointQueue.poll();
                        if (dataPoint != null) {
                            updateHeartRate(dataPoint);
                            waveView.addPoint(dataPoint);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        timeCountView.start();

        return true;
    }

    /**
     * Always returns false, the new value for measuring. The early return protects
     * subscription.dispose(), because subscription is assigned only after a measurement has
     * started.
     */
    public final boolean stopMeasurement() {
        if (!measuring) {
            return false;
        }
        timeCountView.stop();
        subscription.dispose();
        DeviceManager.getInstance().setDataPointReceiver(null);
        waveView.reset();

        heartRateView.setText(getResources().getString(R.string.empty));
        heartBeatView.stopBeating();
        return false;
    }

    @Override
    public void onDeviceChanged(BleDevice device) {
        super.onDeviceChanged(device);
        if (device != null) {
            connectionIcon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(device.getName())) {
                // With no device name, the address is shown without its colons, so a six-pair
                // address becomes twelve characters.
                deviceNameView.setText(device.getAddress().replaceAll(":", ""));
            } else {
                deviceNameView.setText(device.getName());
            }
        } else {
            connectionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeviceStatus(DeviceStatus status) {
        super.onDeviceStatus(status);
        // A lead value of 0 or no status shows the blinking pairing icon and stops measuring. Any other value
        // clears the blink and starts measuring, or keeps it running.
        if (status == null || status.getLead() == 0) {
            connectionIcon.setImageResource(R.mipmap.ic_bluetooth_pairing);
            connectionIcon.startAnimation(blinkAnimation);
            measuring = stopMeasurement();
        } else {
            connectionIcon.clearAnimation();
            measuring = startMeasurement();
        }
    }

    /**
     * Returning false leaves the tapped item unhighlighted; the drawer closes after any item, not
     * just search.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.navigation_search) {
            startActivity(new Intent(this, DeviceSearchActivity.class));
        } else {
            menuItem.getItemId();
        }

        drawerLayout.closeDrawers();
        return false;
    }

    @Override
    public void onClick(View v) {
        // The open button shares the navigation_search id, so it opens the same device search
        // screen as the drawer item.
        int id = v.getId();
        if (id == R.id.navigation_search) {
            startActivity(new Intent(this, DeviceSearchActivity.class));
        }
    }
}
