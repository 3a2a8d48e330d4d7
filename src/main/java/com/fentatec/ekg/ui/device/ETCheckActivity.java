/*
 * Shows a live ECG check screen. Data points from the shared EcgConnector go into a queue, and a
 * background thread paces drawing by posting a runnable to the UI thread that moves up to ten
 * points per tick into ecgView. Streaming starts when the activity starts or a device appears in
 * the connector's device LiveData, and stops on stop or when that device becomes null. Popup
 * lists, built on first use, choose channels, voltage gain and speed gain, and two switches set
 * the parser source and the filter. Lead status and lost packet counts come from observed LiveData
 * and are shown as text.
 */
package com.fentatec.ekg.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import androidx.lifecycle.Observer;

import app.device.EcgConnector;
import app.datepicker.DeviceListDialog;
import app.popup.list.ListPopupWindow;
import app.popup.list.StringListAdapter;

import com.fentatec.ekg.R;
import com.fentatec.ekg.views.ETCheckView;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.ETCheckDataPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ETCheckActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView packetLossView;
    public TextView leadStatusView;

    public SwitchCompat dataSourceSwitch;
    public SwitchCompat filterSwitch;

    public TextView voltageGainView;
    public String[] voltageGainOptions;
    public ListPopupWindow voltageGainPopup;

    public TextView speedGainView;
    public String[] speedGainOptions;
    public ListPopupWindow speedGainPopup;

    public TextView channelView;
    public String[] channelOptions;
    public ListPopupWindow channelPopup;

    public ETCheckView ecgView;
    public DeviceListDialog loadingDialog;
    public TextView deviceNameView;

    // 待绘制的数据点队列
    public LinkedBlockingQueue<ETCheckDataPoint> dataQueue = new LinkedBlockingQueue<>();
    /**
     * Runs on the UI thread each tick. It polls at most ten points, stops early once the queue is
     * empty, and hands them to ecgView in arrival order, so an empty list is still passed when
     * nothing is queued. Checking running here drops ticks that were already posted before
     * stopStreaming.
     */
    public Runnable drainRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                List<ETCheckDataPoint> pendingList = new ArrayList<>(10);
                pendingList.clear();
                for (int i = 0; i < 10; i++) {
                    ETCheckDataPoint p = dataQueue.poll();
                    if (p == null) break;

                    pendingList.add(p);
                }

                ecgView.appendData(pendingList);
            }
        }
    };
    /**
     * Written on the UI thread by start and stop, and read by the drain thread and drainRunnable;
     * while false, addDataPoints discards incoming points.
     */
    public boolean running = false;
    /**
     * Sleep between drain ticks in milliseconds, reset to 2 on each start and then recomputed by
     * addDataPoints from the queue length.
     */
    public long drainIntervalMs = 2;
    /**
     * Names the current drain thread; a loop keeps running only while it is still this value, so a
     * restart makes any earlier thread exit.
     */
    private volatile Thread drainThread;

    /**
     * Called from the connector's data points listener; points that arrive while not running are
     * dropped.
     */
    public final void addDataPoints(List<ETCheckDataPoint> dataPoints) {
        if (running) {
            dataQueue.addAll(dataPoints);

            // 起始画图速率应当跟上数据速率
            // 计算画图间隔，匹配数据速率
            int queueSize = dataQueue.size();
            if (queueSize > 0) {
                // The interval is 10000 divided by the backlog, rounded: 500 queued points give 20
                // ms and 5000 give 2 ms. At ten points per tick, a backlog of n needs n/10 ticks
                // of 10000/n ms each, so the sleeps alone add up to about 1000 ms.
                drainIntervalMs = Math.round(10000.0f / queueSize);
            }
        }
    }

    public final void startStreaming() {
        // 重置
        if (!EcgConnector.getInstance().isDeviceConnected() || running) return;

        // Points left from an earlier session are discarded so drawing resumes with fresh data.
        dataQueue.clear();
        drainIntervalMs = 2;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeps first, then posts; runOnUiThread only queues drainRunnable on the main
                // thread, so this loop does not wait for drawing.
                while (running && drainThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(drainIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(drainRunnable);
                }
            }
        });

        // drainThread is set before running becomes true and before start, so the new loop's first
        // check finds itself current.
        drainThread = thread;
        running = true;
        thread.start();
    }

    public final void stopStreaming() {
        if (!running) return;

        // Only the flag is cleared; the drain thread sees it after its current sleep and exits,
        // and drainThread keeps pointing at it until the next start.
        running = false;
        dataQueue.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_data_source:
                // The switch has already toggled when the click arrives, so the parser is
                // initialised for the newly chosen source.
                EcgConnector.getInstance().initDataParser(dataSourceSwitch.isChecked());
                break;
            case R.id.v_check_filter:
                ecgView.setNeedFilter(filterSwitch.isChecked());
                break;
            case R.id.v_check_channels:
                // The popup is built once and reused; its listener updates the label and passes
                // the chosen index straight to ecgView as the channel setting.
                if (channelPopup == null) {
                    channelPopup = new ListPopupWindow(getApplicationContext(),
                            channelOptions, new StringListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            channelView.setText(String.format("Channels: %s",
                                    channelOptions[position]));
                            channelPopup.dismiss();
                            ecgView.setChannels(position);
                        }
                    });
                }

                channelPopup.showAsDropDown(channelView, 0, 10);
                break;
            case R.id.v_check_loading:
                // The device name label doubles as the button that reopens the device list dialog.
                loadingDialog.show();
                break;
            case R.id.v_check_voltage_gain:
                if (voltageGainPopup == null) {
                    voltageGainPopup = new ListPopupWindow(getApplicationContext(),
                            voltageGainOptions, new StringListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            voltageGainView.setText(String.format(getString(R.string.voltage_gain_unit),
                                    voltageGainOptions[position]));
                            voltageGainPopup.dismiss();

                            // Positions 0 to 3 map to gains 5, 10, 20 and 40; any further option
                            // changes only the label.
                            switch (position) {
                                case 0:
                                    ecgView.setVoltageGain(5.0f);
                                    break;
                                case 1:
                                    ecgView.setVoltageGain(10.0f);
                                    break;
                                case 2:
                                    ecgView.setVoltageGain(20.0f);
                                    break;
                                case 3:
                                    ecgView.setVoltageGain(40.0f);
                                    break;
                            }
                        }
                    });
                }
                voltageGainPopup.showAsDropDown(voltageGainView, 0, 10);
                break;
            case R.id.v_check_speed_gain:
                if (speedGainPopup == null) {
                    speedGainPopup = new ListPopupWindow(getApplicationContext(),
                            speedGainOptions, new StringListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            speedGainView.setText(String.format(getString(R.string.speed_gain_unit),
                                    speedGainOptions[position]));
                            speedGainPopup.dismiss();

                            // Positions 0 to 3 map to speeds 6.25, 12.5, 25 and 50, each double
                            // the one before.
                            switch (position) {
                                case 0:
                                    ecgView.setSpeedGain(6.25f);
                                    break;
                                case 1:
                                    ecgView.setSpeedGain(12.5f);
                                    break;
                                case 2:
                                    ecgView.setSpeedGain(25.0f);
                                    break;
                                case 3:
                                    ecgView.setSpeedGain(50.0f);
                                    break;
                            }
                        }
                    });
                }
                speedGainPopup.showAsDropDown(speedGainView, 0, 10);
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_et_check);

        packetLossView = findViewById(R.id.v_check_loss_packet);
        leadStatusView = findViewById(R.id.v_check_lead_status);

        dataSourceSwitch =  findViewById(R.id.v_data_source);
        dataSourceSwitch.setOnClickListener(this);
        filterSwitch =  findViewById(R.id.v_check_filter);
        filterSwitch.setOnClickListener(this);

        deviceNameView = findViewById(R.id.v_check_loading);
        deviceNameView.setOnClickListener(this);

        voltageGainView = findViewById(R.id.v_check_voltage_gain);
        // Width and height are zero until layout has run, so the size is read in a posted runnable
        // and then given to StringListAdapter.setItemSize.
        voltageGainView.post(new Runnable() {
            @Override
            public void run() {
                StringListAdapter.setItemSize(voltageGainView.getWidth(), voltageGainView.getHeight());
            }
        });
        voltageGainOptions = getResources().getStringArray(R.array.app_droplist_voltage_gain);
        // The labels start on option 1 for voltage gain and option 2 for speed gain; no gain is
        // sent to ecgView here.
        voltageGainView.setText(String.format(getString(R.string.voltage_gain_unit),
                voltageGainOptions[1]));

        speedGainView = findViewById(R.id.v_check_speed_gain);
        speedGainOptions = getResources().getStringArray(R.array.app_droplist_speed_gain);
        speedGainView.setText(String.format(getString(R.string.speed_gain_unit),
                speedGainOptions[2]));

        channelView = findViewById(R.id.v_check_channels);
       channelOptions = getResources().getStringArray(R.array.app_droplist_ecg_channels);

        ecgView = findViewById(R.id.v_check_ecg);

        loadingDialog = new DeviceListDialog(this);
        // The device list opens at once; the device observer closes it when a device arrives.
        loadingDialog.show();

        // A null device means disconnected: streaming stops and the label turns deep red with a
        // connect prompt. A device starts streaming, closes the dialog and shows its name in the
        // theme colour.
        EcgConnector.getInstance().getDeviceLiveData().observe(this,
                new Observer<BleDevice>() {
            @Override
            public void onChanged(BleDevice bleDevice) {
                if (bleDevice == null) {
                    stopStreaming();
                    deviceNameView.setText("连接设备");
                    deviceNameView.setTextColor(getColor(R.color.deep_red));
                } else {
                    startStreaming();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    deviceNameView.setText(bleDevice.getName());
                    deviceNameView.setTextColor(getColor(R.color.theme));
                }
            }
        });

        // Registers this activity as the connector's data points listener; onDestroy sets it back
        // to null.
        EcgConnector.getInstance().setDataPointsListener(new EcgConnector.DataPointsListener() {
            @Override
            public void onDataPoints(List<ETCheckDataPoint> dataPoints) {
                addDataPoints(dataPoints);
            }
        });

        EcgConnector.getInstance().getLeadStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer leadStatus) {
                // A null status maps to -1 and shows only the label prefix. Code 3 means all three
                // electrodes are connected and 0 means all are detached; 1, 2 and 4 name the left
                // leg, left arm and right arm electrode as detached.
                switch (leadStatus == null ? -1 : leadStatus) {
                    case 3:
                        leadStatusView.setText("导联状态：三个电极正常连接");
                        break;
                    case 4:
                        leadStatusView.setText("导联状态：右手电极脱落");
                        break;
                    case 1:
                        leadStatusView.setText("导联状态：左腿电极脱落");
                        break;
                    case 2:
                        leadStatusView.setText("导联状态：左手电极脱落");
                        break;
                    case 0:
                        leadStatusView.setText("导联状态：三电极均脱落");
                        break;
                        default:
                            leadStatusView.setText("导联状态：");
                }
            }
        });

        EcgConnector.getInstance().getLostPacketsLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // String concatenation shows a null count as the text null.
                packetLossView.setText("丢包数：" + integer);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the connector from calling addDataPoints on this destroyed
        // activity.
        EcgConnector.getInstance().setDataPointsListener(null);

        // The dialog and any popups are dismissed so none stays attached to the finishing
        // activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (voltageGainPopup != null) {
            voltageGainPopup.dismiss();
        }

        if (speedGainPopup != null) {
            speedGainPopup.dismiss();
        }

        if (channelPopup != null) {
            channelPopup.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts drawing when visible again; this does nothing if no device is connected.
        startStreaming();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the drain loop while hidden; incoming points are dropped until the next start.
        stopStreaming();
    }

}
