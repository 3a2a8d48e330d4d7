/*
 * Drives a firmware upgrade of a connected device for a view model, and sends a few one-shot
 * device commands. readyUpgrade takes a list of updates and downloads them one at a time on a
 * worker pool. Each download is split into chunks and stored as either the ble or the mst image,
 * depending on the update type; after the last download, startUpgrade begins the transfer. The
 * transfer is a command/reply exchange: upgradeListener reacts to status replies from
 * DeviceManager, sending the mst image first when present and then the ble image, one chunk at a
 * time. Each outgoing start or chunk command arms a 3-second Handler timer that resends it until
 * the matching reply removes it; the package index fields are the shared cursor between replies
 * and timers.
 */
package com.fentatec.ekg.ui.device;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;

import app.api.UserRepository;
import app.device.DeviceManager;

import app.network.ApiService;

import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;
import com.fentatec.stardata.data.DeviceSettings;
import com.fentatec.stardata.data.UpgradeStatus;
import com.fentatec.stardata.utils.ByteUtil;
import com.fentatec.stardata.utils.CommandUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceInfoViewModel extends BaseViewModel {
    /**
     * Queue of pending downloads. download() removes items from the front, and the field is set to
     * null once the last file is stored.
     */
    public List<Update> updateList;
    public UpgradeUiListener uiListener;
    /**
     * Chunked images. They start empty so startUpgrade and the -78 branch can test size() before
     * any download, and the setters replace them wholesale rather than appending.
     */
    public List<byte[]> mstUpgradeContent = new ArrayList<>();
    public List<byte[]> bleUpgradeContent = new ArrayList<>();
    public ExecutorService fixedThreadPool;
    /**
     * Resends the mst start command. startMstUpgrade re-arms this same runnable, so it repeats
     * every 3 s until the -80 reply removes it.
     */
    public Runnable startMstUpgradeResend = new Runnable() {
        @Override
        public void run() {
            startMstUpgrade();
        }
    };

    public Runnable startBleUpgradeResend = new Runnable() {
        @Override
        public void run() {
            startBleUpgrade();
        }
    };
    /**
     * Index of the chunk awaiting acknowledgement. The reply handler and the content resend timers
     * share it, and it is reset to 0 when the device accepts the start command.
     */
    public short mstUpgradePackageIndex;
    public short bleUpgradePackageIndex;
    /**
     * Created on the main looper, so every resend timer runs on the main thread.
     */
    public Handler mHandler;
    /**
     * Installed by startUpgrade. Each case is one reply type read from status.getCommand(); for
     * the start and result replies, content[0] == 0 means success.
     */
    public DeviceManager.UpgradeListener upgradeListener = new DeviceManager.UpgradeListener() {
        @Override
        public void onUpgradeStatus(UpgradeStatus status) {
            switch (status.getCommand()) {
                case -80:
                    // The reply has arrived, so the pending start resend is cancelled whatever the
                    // outcome.
                    mHandler.removeCallbacks(startMstUpgradeResend);
                    if (status.getContent()[0] == 0) {
                        Log.d(TAG, "Patch已接收到启动主控升级的命令,总共有" + mstUpgradeContent.size() + "个包需要发送");
                        mstUpgradePackageIndex = 0;
                        // The first chunk goes out straight away and arms mstContentResend. Later
                        // chunks are sent from handle0xB1Or0xB6 as each acknowledgement comes in.
                        DeviceManager.getInstance().sendCommand(CommandUtil.sendUpgradeContent((byte) -79, mstUpgradePackageIndex, mstUpgradeContent.get(mstUpgradePackageIndex)));
                        mHandler.postDelayed(mstContentResend, 3000);
                        if (uiListener != null) {
                            uiListener.onUpgradeStarted();
                        }
                    } else {
                        Log.d(TAG, "启动主控升级失败");
                        if (uiListener != null) {
                            uiListener.onUpgradeFailed();
                        }
                    }
                    break;
                case -79:
                    handle0xB1Or0xB6((byte) -79, status.getContent());
                    break;
                case -78:
                    // The result reply is acknowledged to the device before branching on it.
                    DeviceManager.getInstance().sendCommand(CommandUtil.mstUpgradeResultResponse());
                    if (status.getContent()[0] == 0) {
                        // With a ble image waiting, the upgrade continues with it. Otherwise the
                        // mst image was the only one, so completion is reported and the device is
                        // told to restart.
                        if(bleUpgradeContent.size()>0) {
                            startBleUpgrade();
                        }else {
                            if (uiListener != null) {
                                uiListener.onUpgradeCompleted();
                            }
                            DeviceManager.getInstance().sendCommand(CommandUtil.restartDevice());
                        }
                    } else {
                        Log.d(TAG, "主控版本相同，无需升级");
                        if (uiListener != null) {
                            uiListener.onUpgradeFailed();
                        }
                    }
                    break;
                case -75:
                    mHandler.removeCallbacks(startBleUpgradeResend);
                    if (status.getContent()[0] == 0) {
                        Log.d(TAG, "Patch已接收到启动蓝牙升级的命令,总共有" + bleUpgradeContent.size() + "个包需要发送");
                        bleUpgradePackageIndex = 0;
                        DeviceManager.getInstance().sendCommand(CommandUtil.sendUpgradeContent((byte) -74, bleUpgradePackageIndex, bleUpgradeContent.get(bleUpgradePackageIndex)));
                        mHandler.postDelayed(bleContentResend, 3000);
                        // onUpgradeStarted is reported here only when no mst image exists;
                        // otherwise it was already reported at the -80 reply.
                        if (mstUpgradeContent.size() == 0) {
                            if (uiListener != null) {
                                uiListener.onUpgradeStarted();
                            }
                        }
                    } else {
                        Log.d(TAG, "蓝牙版本相同，无需升级");
                        if (uiListener != null) {
                            uiListener.onUpgradeFailed();
                        }
                    }
                    break;
                case -74:
                    handle0xB1Or0xB6((byte) -74, status.getContent());
                    break;
                case -73:
                    if (status.getContent()[0] == 0) {
                        if (uiListener != null) {
                            uiListener.onUpgradeCompleted();
                        }
                        DeviceManager.getInstance().sendCommand(CommandUtil.restartDevice());
                    } else {
                        Log.d(TAG, "蓝牙升级失败");
                        if (uiListener != null) {
                            uiListener.onUpgradeFailed();
                        }
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Resends the current mst chunk and re-arms itself every 3 s. It stops only through
     * removeCallbacks from an acknowledgement, the 0x0012 status, stopUpgradeResend or onCleared.
     */
    public Runnable mstContentResend = new Runnable() {
        @Override
        public void run() {
            DeviceManager.getInstance().sendCommand(CommandUtil.sendUpgradeContent((byte) -79, mstUpgradePackageIndex, mstUpgradeContent.get(mstUpgradePackageIndex)));
            Log.e(TAG, "重发主控第" + mstUpgradePackageIndex + "号包");
            mHandler.postDelayed(mstContentResend, 3000);
        }
    };
    /**
     * Same loop as mstContentResend, but for the ble image, using bleUpgradePackageIndex.
     */
    public Runnable bleContentResend = new Runnable() {
        @Override
        public void run() {
            DeviceManager.getInstance().sendCommand(CommandUtil.sendUpgradeContent((byte) -74, bleUpgradePackageIndex, bleUpgradeContent.get(bleUpgradePackageIndex)));
            Log.e(TAG, "重发主控第" + bleUpgradePackageIndex + "号包");
            mHandler.postDelayed(bleContentResend, 3000);
        }
    };

    public DeviceInfoViewModel(AppContext appContext, UserRepository repository) {
        super(appContext, repository);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The update list comes from the repository's LiveData; readyUpgrade is called separately with
     * the list to install.
     */
    public LiveData<List<Update>> getUpdates() {
        return mRepository.getUpdateListLive();
    }

    /**
     * Replaces any previous queue and starts the first download; a null or empty list does
     * nothing.
     */
    public void readyUpgrade(List<Update> updateList) {
        this.updateList = updateList;
        download();
    }

    private void download() {
        if (updateList == null || updateList.size() == 0) {
            return;
        }
        // The pool is created lazily with two threads and reused for each file in the queue.
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(2);
        }
        // The item is removed before the request starts, so a failed download is not retried by
        // later calls on the same list.
        Update update = updateList.get(0);
        updateList.remove(update);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Each download builds its own Retrofit instance with a single-thread callback
                // executor. onResponse and onFailure therefore run off the main thread, and both
                // shut that executor down.
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl("https://api.vendor.example:10000/");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                builder.callbackExecutor(executor);
                Retrofit retrofit = builder.build();
                ApiService apiService = retrofit.create(ApiService.class);
                Call<ResponseBody> call = apiService.downloadFile(update.getFileName());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (uiListener != null) {
                            uiListener.onDownloadStarted();
                        }
                        InputStream is = null;
                        try {
                            is = response.body().byteStream();
                            // The buffer holds exactly update.getSize() bytes. A longer body makes
                            // put throw, which the catch reports as a download failure, and
                            // array() yields the full backing array of that size.
                            ByteBuffer buffer = ByteBuffer.allocate((int) update.getSize());
                            long total = 0;
                            int len;
                            byte[] bytes = new byte[2048];
                            while ((len = is.read(bytes)) != -1) {
                                buffer.put(bytes, 0, len);
                                total += len;
                                if (uiListener != null) {
                                    // The percentage uses the declared size; for example, 51200
                                    // bytes read out of 204800 gives 25.
                                    uiListener.onDownloadProgress((int) (total * 100 / update.getSize()));
                                }
                            }
                            // The type decides which image the chunks replace (split with 1024 as
                            // the chunk argument). Any type other than this one is stored as the
                            // mst image.
                            if ("SCI311_BLE".equals(update.getType())) {
                                setBleUpgradeContent(ByteUtil.splitByteAry(buffer.array(), 1024));
                            } else {
                                setMstUpgradeContent(ByteUtil.splitByteAry(buffer.array(), 1024));
                            }
                            // The next file is downloaded by a recursive call that queues a new
                            // task on the pool. The transfer starts only once the queue is empty,
                            // so both images are in place first.
                            if (updateList.size() > 0) {
                                download();
                            } else {
                                updateList = null;
                                startUpgrade();
                            }

                        } catch (Exception e) {
                            if (uiListener != null) {
                                uiListener.onDownloadFailed();
                            }
                        } finally {
                            executor.shutdown();
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // 下载失败
                        executor.shutdown();
                        if (uiListener != null) {
                            uiListener.onDownloadFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the list reference; download() also uses these setters to store each image.
     */
    public void setBleUpgradeContent(List<byte[]> bleUpgradeContent) {
        this.bleUpgradeContent = bleUpgradeContent;
    }

    public void setMstUpgradeContent(List<byte[]> mstUpgradeContent) {
        this.mstUpgradeContent = mstUpgradeContent;
    }

    /**
     * Returns false with no side effects when no device is connected. Otherwise it builds a record
     * whose file name is userId, "ecg" and a random UUID joined by File.separator.
     */
    public boolean startRecord() {
        if (DeviceManager.getInstance().isDeviceConnected()) {
            Record record = new Record();
            record.setUserId(mRepository.getUserId());
            record.setDeviceId(DeviceManager.getInstance().getDeviceName());
            record.setFileName(record.getUserId() + File.separator + "ecg" + File.separator + UUID.randomUUID().toString());
            DeviceManager.getInstance().startRecording(record);
            return true;
        } else {
            return false;
        }
    }

    public void switchMotorAndLed(boolean isMotorOn, boolean isLedOn) {
        DeviceManager.getInstance().sendCommand(CommandUtil.setAlarmSwitch(isMotorOn, isLedOn));
    }

    /**
     * 清除设备缓存
     */
    public void erase() {
        DeviceManager.getInstance().sendCommand(CommandUtil.wipeDeviceCache());
    }

    /**
     * 关机
     */
    public void shutDown() {
        DeviceManager.getInstance().sendCommand(CommandUtil.shutdown());
    }

    /**
     * Reads the current settings value; if none has been published yet, no command is sent.
     * Otherwise only the pacemark flag changes (1 or 0), and the whole settings object is sent
     * back.
     */
    public void configFunction(boolean withPacemark) {
        DeviceSettings settings = DeviceManager.getInstance().getSettingsLive().getValue();
        if (settings != null) {
            settings.setPacemark(withPacemark ? 1 : 0);
            DeviceManager.getInstance().sendCommand(CommandUtil.setDeviceSettings(settings));
        }
    }

    /**
     * The listener must be set before the start command so the device's reply reaches
     * upgradeListener. The mst image goes first when present; the ble image follows from the -78
     * reply.
     */
    public void startUpgrade() {
        DeviceManager.getInstance().setUpgradeListener(upgradeListener);
        if (mstUpgradeContent.size() > 0) {
            startMstUpgrade();
        } else {
            startBleUpgrade();
        }
    }

    private void startBleUpgrade() {
        // The start command carries the total byte length of all chunks; for example, chunks of
        // 1024, 1024 and 300 bytes give 2348.
        int length = 0;
        for (byte[] bytes : bleUpgradeContent) {
            length += bytes.length;
        }
        DeviceManager.getInstance().sendCommand(CommandUtil.startUpgrade((byte) -75, length));
        // Arms the start resend, which the -75 reply or stopUpgradeResend removes.
        mHandler.postDelayed(startBleUpgradeResend, 3000);
    }

    private void startMstUpgrade() {
        int length = 0;
        for (byte[] bytes : mstUpgradeContent) {
            length += bytes.length;
        }
        DeviceManager.getInstance().sendCommand(CommandUtil.startUpgrade((byte) -80, length));
        mHandler.postDelayed(startMstUpgradeResend, 3000);
    }

    /**
     * Handles chunk status replies for both images. command is -79 for mst and -74 for ble, and
     * the first short of the content is the sub-status.
     */
    private void handle0xB1Or0xB6(byte command, byte[] status) {
        short subStatus = ByteUtil.getShort(status, 0);
        switch (subStatus) {
            // 无需处理的状态
            case 0x0010:
            case 0x0014:
            case 0x0020:
                break;
            case 0x0011:
                // The acknowledged package number sits in the second short of the content.
                short packageNo = ByteUtil.getShort(status, 2);
                if (command == -79) {
                    // A match means the current chunk arrived: cancel its timer, report progress,
                    // then send the next chunk with a fresh timer. After the last chunk no timer
                    // is armed, and the device's result reply ends the phase.
                    if (mstUpgradePackageIndex == packageNo) {
                        mHandler.removeCallbacks(mstContentResend);
                        Log.d(TAG, "主控" + mstUpgradePackageIndex + "号升级包发送成功");
                        if (uiListener != null) {
                            // Progress covers both images. For example, with 3 mst and 2 ble
                            // chunks, acknowledging mst chunk 0 gives 1/5 of 100 = 20.
                            uiListener.onUpgradeProgress((int) (((mstUpgradePackageIndex + 1) * 1d / (mstUpgradeContent.size() + bleUpgradeContent.size())) * 100d));
                        }
                        mstUpgradePackageIndex++;
                        if (mstUpgradePackageIndex < mstUpgradeContent.size()) {
                            DeviceManager.getInstance().sendCommand(CommandUtil.sendUpgradeContent(command, mstUpgradePackageIndex, mstUpgradeContent.get(mstUpgradePackageIndex)));
                            mHandler.postDelayed(mstContentResend, 3000);
                        }
                    } else {
                        // A different number makes the current chunk go out again at once, while
                        // its pending resend timer is left running.
                        Log.e(TAG, "主控" + mstUpgradePackageIndex + "号升级包发送失败");
                        DeviceManager.getInstance().sendCommand(CommandUtil.sendUpgradeContent(command, mstUpgradePackageIndex, mstUpgradeContent.get(mstUpgradePackageIndex)));
                    }
                } else {
                    if (bleUpgradePackageIndex == packageNo) {
                        Log.d(TAG, "蓝牙" + bleUpgradePackageIndex + "号升级包发送成功");
                        mHandler.removeCallbacks(bleContentResend);
                        if (uiListener != null) {
                            // Ble progress adds the mst chunks already sent. For example, after
                            // all 3 mst chunks, ble chunk 0 gives (0 + 3 + 1) × 100 / 5 = 80.
                            uiListener.onUpgradeProgress((int) (((bleUpgradePackageIndex + mstUpgradePackageIndex + 1) * 100d / (mstUpgradeContent.size() + bleUpgradeContent.size()))));
                        }
                        bleUpgradePackageIndex++;
                        if (bleUpgradePackageIndex < bleUpgradeContent.size()) {
                            DeviceManager.getInstance().sendCommand(CommandUtil.sendUpgradeContent(command, bleUpgradePackageIndex, bleUpgradeContent.get(bleUpgradePackageIndex)));
                            mHandler.postDelayed(bleContentResend, 3000);
                        }
                    } else {
                        Log.e(TAG, "蓝牙" + bleUpgradePackageIndex + "号升级包发送失败");
                        DeviceManager.getInstance().sendCommand(CommandUtil.sendUpgradeContent(command, bleUpgradePackageIndex, bleUpgradeContent.get(bleUpgradePackageIndex)));
                    }
                }
                break;
            // The transfer-finished status only cancels the chunk timer; the later result reply
            // (-78 or -73) decides success.
            case 0x0012:
                if (command == -79) {
                    Log.d(TAG, "主控升级文件传输完成");
                    mHandler.removeCallbacks(mstContentResend);
                } else {
                    Log.d(TAG, "蓝牙升级文件传输完成");
                    mHandler.removeCallbacks(bleContentResend);
                }
                break;
            case 0x0013:
                if (command == -79) {
                    Log.d(TAG, "正在进行主控升级文件CRC校验");
                } else {
                    Log.d(TAG, "正在进行蓝牙升级文件CRC校验");
                }
                break;
            // Any other sub-status is only logged, and the resend timer keeps running.
            default:
                if (command == -79) {
                    Log.d(TAG, "主控升级文件传输出错-Status:" + subStatus);
                } else {
                    Log.d(TAG, "蓝牙升级文件传输出错-Status:" + subStatus);
                }
        }
    }

    public void setUiListener(UpgradeUiListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * Cancels all four resend loops but leaves the listener and indices as they are, so a later
     * reply can still advance the upgrade.
     */
    public void stopUpgradeResend() {
        if (mHandler != null) {
            mHandler.removeCallbacks(startMstUpgradeResend);
            mHandler.removeCallbacks(startBleUpgradeResend);
            mHandler.removeCallbacks(mstContentResend);
            mHandler.removeCallbacks(bleContentResend);
        }
    }

    /**
     * Removing every callback keeps resend loops from outliving the view model. shutdown() stops
     * new tasks but lets already queued downloads run.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdown();
        }
    }

    /**
     * UI callbacks. The download ones are called on the Retrofit callback executor thread, not the
     * main thread.
     */
    public interface UpgradeUiListener {
        void onDownloadStarted();

        void onDownloadProgress(int percent);

        void onDownloadFailed();

        void onUpgradeStarted();

        void onUpgradeProgress(int percent);

        void onUpgradeCompleted();

        void onUpgradeFailed();
    }
}
