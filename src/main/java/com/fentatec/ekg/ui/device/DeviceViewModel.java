/*
 * Backs the bound-device list with LiveData, and also offers an Rx API for newer screens over
 * DeviceManager, BleManager and the app repository's belt link. The list path turns repository
 * fetches into DeviceView results on deviceViewsResult. The Rx methods wrap patch commands as
 * Completables that fail when no patch is connected, and read replies by turning LiveData into
 * streams with changes. They drive scanning, connecting, recording, stored-file transfer and
 * firmware upgrade. Two pieces of state link calls: scanned lets connect reuse a device found by
 * scanResult, and upload lets uploadEcg receive the save result that stopRecord starts.
 */
package com.fentatec.ekg.ui.device;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.api.ApiException;
import app.api.Result;
import app.api.UserRepository;
import app.model.device.DeviceView;
import app.model.state.UIResult;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Device;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ble.BleManager;
import app.ble.GattProfile;
import app.ble.callback.DeviceScanListener;
import app.device.DeviceManager;
import com.fentatec.ekg.data.AppRepository;
import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.ui.app.DaggerAppComponent;
import com.fentatec.starble.data.BleDevice;
import com.fentatec.stardata.data.DataPoint;
import com.fentatec.stardata.utils.CommandUtil;
import com.sk.common.FileProgress;
import com.sk.common.HeartRateSample;
import com.sk.common.LocalUser;
import com.sk.common.Qtc;
import com.sk.common.Workout;
import com.sk.http.model.SDevice;
import com.sk.http.model.SRecord;
import com.sk.http.model.SUpdate;
import com.sk.jni.Native;
import com.sk.rxble.model.AlarmStatus;
import com.sk.rxble.model.EcgFile;
import com.sk.rxble.model.EcgHead;
import com.sk.rxble.model.EcgPack;
import com.sk.rxble.model.PDock;
import com.sk.rxble.model.PDockNet;
import com.sk.rxble.model.PProgress;
import com.sk.rxble.model.SysVersion;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public class DeviceViewModel extends BaseViewModel {
    public MediatorLiveData<UIResult<List<DeviceView>>> deviceViewsResult = new MediatorLiveData<>();

    public Observer<Result<List<Device>>> devicesObserver = new Observer<Result<List<Device>>>() {
        @Override
        public void onChanged(Result<List<Device>> result) {
            // A success maps each Device to a DeviceView by id and posts the list, but null data
            // posts nothing. A failure posts the ApiException's message resource, or the generic
            // failure message for any other exception.
            if (result.isSuccess()) {
                Result.Success<List<Device>> success = (Result.Success<List<Device>>) result;
                List<Device> devices = success.getData();
                if(devices != null) {
                    List<DeviceView> deviceViews = new ArrayList<>();
                    DeviceView deviceView;
                    Device device;
                    for (int i = 0; i < devices.size(); i++) {
                        device = devices.get(i);
                        deviceView = new DeviceView(device.getId());
                        deviceViews.add(deviceView);
                    }
                    deviceViewsResult.setValue(new UIResult<List<DeviceView>>(deviceViews));
                }
            } else {
                Result.Failure<List<Device>> failure = (Result.Failure<List<Device>>) result;
                Exception e = failure.getException();
                if (e instanceof ApiException) {
                    deviceViewsResult.setValue(new UIResult<List<DeviceView>>(((ApiException) e).getMessageResId()));
                } else {
                    deviceViewsResult.setValue(new UIResult<List<DeviceView>>(R.string.message_operation_failure));
                }
            }
        }
    };

    public DeviceViewModel(AppContext appContext, UserRepository userRepository) {
        super(appContext, userRepository);
        // The save-result observer stays registered for the whole life of this view model, so
        // uploadEcg can catch the outcome of a save begun by stopRecord.
        saveRecordResult.observeForever(uploaded);
    }

    public void getUserDevices() {
        // Each call adds the latest fetch LiveData as a source with the same observer, so every
        // fetch's result is mapped into deviceViewsResult.
        deviceViewsResult.addSource(mRepository.fetchDevices(),devicesObserver);
    }

    public MediatorLiveData<UIResult<List<DeviceView>>> getDeviceViewsResult() {
        return deviceViewsResult;
    }

    public LiveData<UIResult> bindDevice(String deviceId) {
        return toUIResult(mRepository.bindDevice(deviceId, "311Patch"));
    }

    public LiveData<UIResult> unbindDevice(String deviceId) {
        // Unbinding goes through unbindDevice with the device id; the screen reloads the
        // list on success.
        return toUIResult(mRepository.unbindDevice(deviceId));
    }

    // region the newer screens' Rx API, over DeviceManager and the app repository

    private final Map<String, BleDevice> scanned = new HashMap<>();

    public AppRepository repository() {
        return ((DaggerAppComponent.SingletonC) mAppContext.generatedComponent()).repository();
    }

    /** A LiveData's non-null values as a stream, observed on the main thread. */
    public static <T> Observable<T> changes(LiveData<T> live) {
        // Only non-null values are emitted. observeForever hands over the current value at once
        // when one is set, so the first item may be an old value. Observers are added and removed
        // on the main thread, as LiveData requires, hence the subscribeOn and the scheduled
        // removal.
        return Observable.<T>create(emitter -> {
            Observer<T> observer = value -> {
                if (value != null) emitter.onNext(value);
            };
            live.observeForever(observer);
            emitter.setCancellable(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> live.removeObserver(observer)));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Sends a command to the connected patch; fails when none is connected. */
    private Completable send(byte[] command) {
        return Completable.fromAction(() -> {
            // The check runs on subscription, not when the Completable is built, so the connection
            // state is read at send time.
            if (!DeviceManager.getInstance().isDeviceConnected()) throw new IllegalStateException("No device connected");
            DeviceManager.getInstance().sendCommand(command);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** What the app's device protocol has no command for. */
    private static UnsupportedOperationException unsupported(String what) {
        return new UnsupportedOperationException(what + " is not supported by the connected device");
    }

    /** The repository's ECG packs, and the patch's points while subscribed. */
    public Observable<HeartRateSample> ecg() {
        // The patch stream sets DeviceManager's data point receiver on subscription and sets it
        // back to null on disposal. Empty batches are dropped before toPack, which needs at least
        // one point.
        Observable<EcgPack> patch = Observable.create(emitter -> {
            DeviceManager.getInstance().setDataPointReceiver(points -> {
                if (!points.isEmpty()) emitter.onNext(toPack(points));
            });
            emitter.setCancellable(() -> DeviceManager.getInstance().setDataPointReceiver(null));
        });
        // Repository packs and patch packs are merged into one stream, and each becomes a
        // HeartRateSample.
        return Observable.merge(repository().getEcgPackChanges(), patch).map(HeartRateSample::new);
    }

    /** One batch of the patch's points as a one-channel pack; rates out of 29..303 are no rate. */
    private static EcgPack toPack(List<DataPoint> points) {
        EcgHead head = new EcgHead("311Patch", DeviceManager.getInstance().getDeviceName());
        head.setChannelLength(points.size());
        EcgPack pack = new EcgPack(head);
        // All points go to channel 0, after the channel length has been set to the batch size. The
        // id, rate and validity come from the last point. Example: a last rate of 29 is valid,
        // while 28 or 304 are not.
        for (int i = 0; i < points.size(); i++) pack.getEcgsList()[0][i] = (short) points.get(i).value;
        DataPoint last = points.get(points.size() - 1);
        pack.setId(last.packetId);
        pack.setTime(System.currentTimeMillis());
        pack.setHeartRate(last.heartRate);
        pack.setHeartRateValid(last.heartRate > 28 && last.heartRate < 304);
        return pack;
    }

    public Observable<com.sk.rxble.model.Device> device() {
        return repository().getDeviceChanges();
    }

    public Observable<PDock> dock() {
        return repository().getDockChanges();
    }

    public Observable<Qtc> qtc() {
        return repository().getQtcChanges();
    }

    public Observable<PProgress> progress() {
        return repository().getProgressChanges();
    }

    /** The account's bound devices, from the server. */
    public Observable<List<com.sk.rxble.model.Device>> devices() {
        // take(1) ends the stream after the first fetch result. A failure is rethrown as the
        // stream's error, and null data gives an empty list. Each bound device gets an SDevice
        // carrying the account's user id.
        return changes(mRepository.fetchDevices()).take(1).map(result -> {
            if (!result.isSuccess()) throw ((Result.Failure<List<Device>>) result).getException();
            List<com.sk.rxble.model.Device> list = new ArrayList<>();
            List<Device> bound = ((Result.Success<List<Device>>) result).getData();
            if (bound != null) for (Device d : bound) {
                com.sk.rxble.model.Device device = new com.sk.rxble.model.Device(d.getId(), d.getType());
                device.setData(new SDevice(d.getId(), d.getType(), mRepository.getUserId(), 0, null, false, 0f, 0));
                list.add(device);
            }
            return list;
        });
    }

    public com.sk.rxble.model.Device getDevice() {
        return repository().getDevice();
    }

    public Single<PDock> getDock() {
        // The dock reply is awaited only after the command is sent; firstOrError fails if the dock
        // stream ends with nothing.
        return send(CommandUtil.getBaseDeviceInfo()).andThen(repository().getDockChanges().firstOrError());
    }

    public LocalUser getLocalUser() {
        return repository().getLocalUser();
    }

    /** Nearby devices of the type while subscribed. */
    public Observable<com.sk.rxble.model.Device> scanResult(String deviceType) {
        return Observable.<com.sk.rxble.model.Device>create(emitter -> {
            BleManager.getInstance().startScan(new DeviceScanListener() {
                @Override
                public void onScanStarted(List<BleDevice> devices) {
                }

                @Override
                public void onDeviceFound(BleDevice device) {
                    // Only devices that advertise the type's service pass: "C-Belt" uses ATTR2's
                    // UUID and every other type uses ATTR1's.
                    if (!advertises(device.scanRecord, ("C-Belt".equals(deviceType) ? GattProfile.ATTR2 : GattProfile.ATTR1).getServiceUuid())) return;
                    // The name, or the address when there is none, keys the scanned map and names
                    // the emitted device, so connect can find it again.
                    String name = device.getName() != null ? device.getName() : device.getAddress();
                    scanned.put(name, device);
                    emitter.onNext(new com.sk.rxble.model.Device(name, deviceType));
                }

                @Override
                public void onScanFinished(List<BleDevice> devices) {
                    // The scan ending completes the stream and a failure ends it with an error;
                    // disposal stops the scan.
                    emitter.onComplete();
                }

                @Override
                public void onScanFailed(int status) {
                    emitter.tryOnError(new IllegalStateException("Scan failed: " + status));
                }
            });
            emitter.setCancellable(() -> BleManager.getInstance().stopScan());
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Whether the scan record lists the service among its 16-, 32- or 128-bit service UUIDs. */
    private static boolean advertises(byte[] record, String service) {
        // Walks the advertising record as length-prefixed structures: byte i is the length and
        // byte i+1 the type. A zero length or the end of the array stops the walk, and the next
        // structure starts at i plus the length plus one.
        for (int i = 0; record != null && i + 1 < record.length && record[i] != 0; i += (record[i] & 0xFF) + 1) {
            // Types 2 and 3 carry 16-bit UUIDs, 4 and 5 carry 32-bit and 6 and 7 carry 128-bit
            // ones; the inner loop's condition skips all other types. end keeps reads inside both
            // the structure and the array.
            int type = record[i + 1], size = type < 4 ? 2 : type < 6 ? 4 : 16, end = Math.min(record.length, i + 1 + (record[i] & 0xFF));
            for (int at = i + 2; type >= 2 && type <= 7 && at + size <= end; at += size) {
                java.nio.ByteBuffer uuid = java.nio.ByteBuffer.wrap(record, at, size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // Short UUIDs are placed on the Bluetooth base UUID. Example: 16-bit 0x180D gives
                // high 0x0000180D00001000 plus the fixed low half, which prints as
                // 0000180d-0000-1000-8000-00805f9b34fb. A 128-bit UUID is read as two
                // little-endian longs, low half first, and the comparison ignores case.
                long low = size == 16 ? uuid.getLong() : 0x800000805F9B34FBL;
                long high = size == 16 ? uuid.getLong() : (size == 2 ? uuid.getShort() & 0xFFFFL : uuid.getInt() & 0xFFFFFFFFL) << 32 | 0x1000L;
                if (new java.util.UUID(high, low).toString().equalsIgnoreCase(service)) return true;
            }
        }
        return false;
    }

    /** Connects and emits the device once connected. */
    public Observable<com.sk.rxble.model.Device> connect(com.sk.rxble.model.Device device) {
        // A device seen by scanResult connects through its BleDevice; otherwise its name goes to
        // DeviceSearchViewModel.doConnect as a text id. The stream then waits for the first device
        // change that reports connected.
        BleDevice ble = scanned.get(device.getDeviceName());
        return Completable.fromAction(() -> new DeviceSearchViewModel(mAppContext, mRepository).doConnect(ble != null ? ble : device.getDeviceName()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .andThen(repository().getDeviceChanges().filter(com.sk.rxble.model.Device::isConnected).take(1));
    }

    public Observable<Integer> disconnect() {
        return Observable.fromCallable(() -> {
            // Emits STATE_DISCONNECTED once disconnect has been called; it does not wait for the
            // link to drop.
            DeviceManager.getInstance().disconnect();
            return com.sk.rxble.model.Device.STATE_DISCONNECTED;
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public void close() {
        if (DeviceManager.getInstance().isDeviceConnected()) DeviceManager.getInstance().disconnect();
    }

    public Completable reboot() {
        return send(CommandUtil.restartDevice());
    }

    public Completable powerOff() {
        return send(CommandUtil.shutdown());
    }

    public Completable eraseStorage() {
        return send(CommandUtil.wipeDeviceCache());
    }

    public boolean startRecord(long startTime) {
        // Returns false when no device is connected. Otherwise the record's file name is
        // userId/ecg/ plus a random UUID. The running SRecord, with the start time, is set on the
        // repository's device, and then recording starts.
        if (!DeviceManager.getInstance().isDeviceConnected()) return false;
        Record record = new Record();
        record.setUserId(mRepository.getUserId());
        record.setDeviceId(DeviceManager.getInstance().getDeviceName());
        record.setFileName(record.getUserId() + java.io.File.separator + "ecg" + java.io.File.separator + java.util.UUID.randomUUID());
        SRecord running = new SRecord(record.getUserId(), record.getDeviceId(), "311Patch", 0, 0, record.getFileName(), 0);
        running.setStartTime(startTime);
        getDevice().setRecord(running);
        DeviceManager.getInstance().startRecording(record);
        return true;
    }

    /** Stops recording and starts saving it; null when nothing was recorded. */
    public SRecord stopRecord() {
        String deviceId = DeviceManager.getInstance().getDeviceName();
        // stopRecord(true) comes from BaseViewModel, and a false from it yields null. The returned
        // record has an empty file name and no id; uploadEcg fills these in from the saved Record.
        return stopRecord(true) ? new SRecord(mRepository.getUserId(), deviceId == null ? "" : deviceId, "311Patch", 0, 0, "", 0) : null;
    }

    /** The outcome a running uploadEcg waits for, taken before BaseActivity's observer (old screens' record screen) sees it. */
    private io.reactivex.rxjava3.core.SingleEmitter<UIResult<Object>> upload;
    private final Observer<UIResult<Object>> uploaded = result -> {
        // Acts only while an uploadEcg subscription is waiting. The emitter is taken and cleared
        // first, then saveRecordResult is reset to null. That null comes back here and is dropped
        // by the null check, so the outcome reaches that subscriber once.
        if (result != null && upload != null) {
            io.reactivex.rxjava3.core.SingleEmitter<UIResult<Object>> waiting = upload;
            upload = null;
            saveRecordResult.setValue(null);
            waiting.onSuccess(result);
        }
    };

    /** The saved record once its upload, started by stopRecord, has ended. */
    public Single<SRecord> uploadEcg(SRecord record) {
        if (record == null) return Single.error(new IllegalStateException("No record"));
        // C-Belt records are saved and uploaded by RecordViewModel.uploadEcg; other records wait
        // for the save result instead.
        if ("C-Belt".equals(record.getDeviceType())) return Single.fromCallable(() -> {
            record.save();
            return record;
        }).flatMap(new com.fentatec.ekg.ui.record.RecordViewModel(mAppContext, mRepository)::uploadEcg);
        // The emitter is stored on the main thread. Only a save result posted while it waits
        // completes it, and a second subscription replaces the first's emitter. A result whose
        // data is not a Record fails with its error message, else with its error resource, else
        // with the generic failure text.
        return Single.<UIResult<Object>>create(emitter -> upload = emitter).subscribeOn(AndroidSchedulers.mainThread()).map(result -> {
            if (!(result.getData() instanceof Record)) throw new IllegalStateException(result.getErrorMessage() != null ? result.getErrorMessage()
                    : mAppContext.getString(result.getError() != null ? result.getError() : R.string.message_operation_failure));
            Record saved = (Record) result.getData();
            record.setRecordId(saved.getId());
            record.setFileName(saved.getFileName());
            record.setFileSize(saved.getFileSize());
            record.setStartTime(saved.getStartTime());
            return record;
        });
    }

    /** The workout the device is running. */
    public Single<Workout> getWorkout() {
        return Single.fromCallable(() -> {
            com.sk.rxble.model.Device device = getDevice();
            // Fails rather than emitting null when there is no device or no workout.
            if (device == null || device.getWorkout() == null) throw new IllegalStateException("No workout");
            return device.getWorkout();
        });
    }

    public Single<Workout> startWorkout(Workout workout) {
        return repository().getBelt().startWorkout(workout);
    }

    public Single<Workout> stopWorkout(Workout workout) {
        return repository().getBelt().stopWorkout(workout);
    }

    /** The workout the belt has started, which the live workout screen records; fails while none runs. */
    public Single<Workout> startWorkoutRecord() {
        return getWorkout().map(workout -> {
            if (!workout.isWorkout() || !workout.isStarted()) throw new IllegalStateException("No workout running");
            return workout;
        });
    }

    /** Puts the belt in ECG mode (workout type 9, no target). */
    public Completable startEcg() {
        Workout ecg = new Workout();
        ecg.setType(9);
        ecg.setTarget(new com.sk.common.Target(1, 0, 0L));
        return startWorkout(ecg).ignoreElement();
    }

    /** Stored ECG files of the belt (mode 0 holter, 1 after a stop). */
    public Observable<Long> getEcgFileCount(int mode) {
        // Sends request 0x30 with the mode byte and reads the count as an int from the matching
        // reply's buffer.
        return repository().getBelt().request(0x30, new byte[]{(byte) mode}, 0x30)
                .map(pack -> (long) repository().getBelt().buffer(pack).getInt()).toObservable();
    }

    /** The belt's stored files, each with a new record for its packets. */
    public Observable<List<EcgFile>> getEcgFiles(int mode) {
        return repository().getBelt().request(0x31, new byte[]{(byte) mode}, 0x31).map(pack -> {
            java.nio.ByteBuffer buffer = repository().getBelt().buffer(pack);
            List<EcgFile> files = new ArrayList<>();
            // The reply starts with a short file count. Each file is parsed from the buffer in
            // turn and given a new record under userId/ecg/ with a random name.
            for (int i = buffer.getShort(); i > 0; i--) {
                EcgFile file = new EcgFile();
                file.parse(2, buffer);
                SRecord record = new SRecord(mRepository.getUserId(), getDevice().getDeviceName(), "C-Belt", 0, 0,
                        mRepository.getUserId() + "/ecg/" + java.util.UUID.randomUUID() + ".ekg.sc", 0); // .sc: its ECG zipped, as the records list reads it
                // Set to one below the file's first packet, so a start id of 1 gives 0.
                record.setLastPackageId(file.getStartId() - 1);
                file.setRecord(record);
                files.add(file);
            }
            return files;
        }).toObservable();
    }

    /** Receives a stored file's packets from startPackage on into the record; emits the record as it grows. */
    public Observable<Object> startEcgFile(int id, int startPackage, SRecord record) {
        // defer builds a fresh chain for each subscription. doOnSubscribe writes the request for
        // this file id and start packet at that point, as 8 bytes in native order: id, then
        // startPackage.
        return Observable.<Object>defer(() -> repository().getBelt().getFrames()
                .takeUntil(pack -> (pack.getCmd() & 0xFF) == 0x34)
                .filter(pack -> (pack.getCmd() & 0xFF) == 0x33)
                .map(pack -> {
                    // Frames are read until one with command 0x34, which ends the stream; only
                    // 0x33 frames become packs. Each pack is added to the record and appended to
                    // its .ekg file, and the record is emitted every time. timeout fails the
                    // stream when 8 seconds pass without such an emission.
                    EcgPack ecg = repository().getBelt().ecgPack(pack);
                    record.addPack(ecg);
                    // The record's .ekg file: the head once, then each pack, as EcgPack.fromFile reads it.
                    java.io.File ekg = record.getFile(mAppContext, SRecord.FILE_EKG);
                    // head is true only when the file did not exist and ensureFileExists reports
                    // success, so the head is written once, before the first pack.
                    boolean head = !ekg.exists() && app.util.FileUtils.ensureFileExists(ekg);
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(ekg, true)) {
                        if (head) out.write(ecg.getHead().toBytes(3));
                        out.write(ecg.toBytes(3));
                    }
                    return (Object) record;
                })
                .doOnSubscribe(d -> repository().getBelt().write(0x32, java.nio.ByteBuffer.allocate(8)
                        .order(java.nio.ByteOrder.nativeOrder()).putInt(id).putInt(startPackage).array())))
                .subscribeOn(AndroidSchedulers.mainThread()).timeout(8L, TimeUnit.SECONDS);
    }

    /** The record once all its packets are in, with its .hr and .st made and each file zipped for the upload. */
    public Observable<Object> replenishEcgRecord(SRecord record) {
        // Runs on subscription. It marks the record with state Integer.MAX_VALUE and makes .hr and
        // .st from it. It then zips each of .ekg, .hr and .st that exists into its own zip file.
        return Observable.fromCallable(() -> {
            record.setState(Integer.MAX_VALUE);
            // The native QTC measurer is initialised once, with the local user and this record's
            // device.
            if (!Native.getInstance().getScmMeasQtc().isInit()) {
                Native.getInstance().getScmMeasQtc().init(2, getLocalUser().getUserId(), record.getDeviceId(), getLocalUser().getToken(), "https://api.vendor.example", "", "v1");
            }
            record.createHrAndStFile(mAppContext, Native.getInstance().getScmMeasQtc());
            for (String suffix : new String[]{SRecord.FILE_EKG, SRecord.FILE_HR, SRecord.FILE_ST}) {
                java.io.File file = record.getFile(mAppContext, suffix);
                if (!file.exists()) continue;
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(record.getZipFile(mAppContext, suffix)))) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
                    // Each file is read whole into memory and written as the single entry of its
                    // zip.
                    zip.write(kotlin.io.FilesKt.readBytes(file));
                }
            }
            // The record's size is taken from the zipped .ekg file.
            record.setFileSize(record.getZipFile(mAppContext, SRecord.FILE_EKG).length());
            return record;
        });
    }

    /** Sent at once: the holter screen calls it as each file completes. */
    public void completeEcgFile(boolean complete) {
        // Written straight away rather than returned as a Completable. It sends 0x35 when the file
        // is complete and 0x37 otherwise, the same command abortEcgFile sends.
        repository().getBelt().write(complete ? 0x35 : 0x37, null);
    }

    public Completable abortEcgFile() {
        return repository().getBelt().send(0x37, null);
    }

    public Completable cleanHolterFileCount(int count) {
        // The count goes out as a 4-byte int in native order.
        return repository().getBelt().send(0x36, java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.nativeOrder()).putInt(count).array());
    }

    public Observable<Integer> getOrientation() {
        // Reads the first content byte of reply 0x12 as the orientation; the byte is signed, so
        // values above 127 come out negative.
        return repository().getBelt().request(0x12, null, 0x12).map(pack -> (int) pack.getContent()[0]).toObservable();
    }

    /** Sends the dock's Wi-Fi settings through the patch. */
    public Completable setDockNet(PDockNet net) {
        // The dock's Wi-Fi and hotspot names and passwords go out in one command through the
        // patch, together with the account's user id.
        return send(CommandUtil.configureBaseDeviceNetwork(net.getWifiName(), net.getWifiPwd(), net.getHotspotName(), net.getHotspotPwd(),
                "127.0.0.1", mRepository.getUserId(), "203.0.113.10", (byte) 0, (byte) 1));
    }

    public Single<SysVersion> getSysVersion() {
        // Takes the first non-null value the soft version LiveData gives after the send, which may
        // be one it already held; timeout fails after 5 seconds. The types are fixed to
        // SUpdate.TYPE_311APOL and TYPE_311BLE, which checkUpgrade then asks for.
        return send(CommandUtil.getDeviceSoftwareVersion())
                .andThen(changes(DeviceManager.getInstance().getSoftVersionLive()).firstOrError())
                .timeout(5L, TimeUnit.SECONDS)
                .map(soft -> {
                    SysVersion version = new SysVersion();
                    version.setType(SUpdate.TYPE_311APOL);
                    version.setBleType(SUpdate.TYPE_311BLE);
                    version.setMcuVersion(soft.getMasterVersion());
                    version.setBleVersion(soft.getBleVersion());
                    return version;
                });
    }

    public Single<AlarmStatus> getAlarmStatus() {
        // defer reads the alert LiveData after the command is sent. If it already holds a value,
        // that replayed value is skipped, so only the next alert counts as the reply. The
        // five-second timeout covers both the send and the wait.
        return send(CommandUtil.getAlarmStatus())
                .andThen(Observable.defer(() -> changes(DeviceManager.getInstance().getAlertData())
                        .skip(DeviceManager.getInstance().getAlertData().getValue() != null ? 1 : 0)).firstOrError())
                .timeout(5L, TimeUnit.SECONDS)
                .map(alert -> new AlarmStatus(alert.getLowPower(), 0, alert.getLeadOff(), alert.getBleStatus() != 0, alert.getFlash() != 0));
    }

    public Single<AlarmStatus> setAlarmStatus(AlarmStatus status) {
        // Emits the same status it was given, once the switch command is sent.
        return send(CommandUtil.setAlarmSwitch(status.isVibrationEnabled(), status.isLightEnabled())).toSingleDefault(status);
    }

    /** Updates newer than the device's versions. */
    public Observable<List<SUpdate>> checkUpgrade(SysVersion version, int type) {
        // Asks for updates of both types as "type,bleType". An update whose type ends in BLE is
        // compared with the BLE version, and any other with the MCU version. It is kept when the
        // device's version is unknown or older.
        return changes(mRepository.fetchUpdates(version.getType() + "," + version.getBleType())).take(1).map(result -> {
            if (!result.isSuccess()) throw ((Result.Failure<List<Update>>) result).getException();
            List<SUpdate> updates = new ArrayList<>();
            List<Update> list = ((Result.Success<List<Update>>) result).getData();
            if (list != null) for (Update u : list) {
                String current = u.getType().endsWith("BLE") ? version.getBleVersion() : version.getMcuVersion();
                if (current == null || compareVersions(u.getVersion(), current) > 0)
                    updates.add(new SUpdate(0, u.getType(), u.getVersion(), u.getMemo(), u.getFileName(), u.getSize(), false));
            }
            return updates;
        });
    }

    /** Compares two versions part by part, each run of digits as a number. */
    public static int compareVersions(String a, String b) {
        // Leading non-digits are dropped, digit runs become parts, and leading zeros are removed;
        // a missing part counts as empty. A longer part is bigger, and parts of equal length
        // compare as text. Example: "V1.10" against "1.9" gives 10 over 9 by length, so the result
        // is positive; "1.0" equals "1".
        String[] x = a.replaceAll("^\\D+", "").split("\\D+"), y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceFirst("^0+", "") : "", q = i < y.length ? y[i].replaceFirst("^0+", "") : "";
            if (p.length() != q.length()) return Integer.compare(p.length(), q.length());
            int c = p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    /** Downloads every update from its address into the cache, as the app's own update is; emits their progress. */
    public Observable<FileProgress[]> downloadUpgrade(List<SUpdate> updates) {
        // All updates share one FileProgress array, each entry pointing at a cache file named by
        // its update type; every emission is that same array.
        FileProgress[] files = new FileProgress[updates.size()];
        List<Observable<FileProgress[]>> steps = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            SUpdate update = updates.get(i);
            int index = i;
            files[i] = new FileProgress(update.getFileName(), new java.io.File(getCacheDir("upgrade"), update.getType()), update.getSize(), 0L, 0, update.getType());
            // Downloads run one after another through concat. Each stops after a failure or a
            // status of 4 or more. A failure or status 5 becomes an error, and status 4 marks the
            // entry with state Integer.MAX_VALUE.
            steps.add(changes(mRepository.downloadFromUrl(update.getFileName(), files[i].getFile())).takeUntil(result -> !result.isSuccess()
                    || ((Result.Success<com.fentatec.ekg.data.model.FileProgress>) result).getData().getStatus() >= 4).map(result -> {
                if (!result.isSuccess()) throw ((Result.Failure<?>) result).getException();
                com.fentatec.ekg.data.model.FileProgress p = ((Result.Success<com.fentatec.ekg.data.model.FileProgress>) result).getData();
                if (p.getStatus() == 5) throw new IllegalStateException(mAppContext.getString(R.string.message_operation_failure));
                files[index].setTotal(p.getFileLength());
                files[index].setLength(p.getCurrentLength());
                if (p.getStatus() == 4) files[index].setState(Integer.MAX_VALUE);
                return files;
            }));
        }
        return Observable.concat(steps);
    }

    /** Sends one downloaded image to the patch through the old screens' upgrade over its frames (DeviceInfoViewModel); emits the bytes sent. */
    public Observable<FileProgress> upgrade(FileProgress file) {
        return Observable.<FileProgress>create(emitter -> {
            DeviceInfoViewModel sender = new DeviceInfoViewModel(mAppContext, mRepository);
            // The whole image is read and split into 1024-byte chunks; BLE images go to
            // setBleUpgradeContent, and all others to setMstUpgradeContent.
            List<byte[]> chunks = com.fentatec.stardata.utils.ByteUtil.splitByteAry(java.nio.file.Files.readAllBytes(file.getFile().toPath()), 1024);
            if (SUpdate.TYPE_311BLE.equals(file.getInfo())) sender.setBleUpgradeContent(chunks);
            else sender.setMstUpgradeContent(chunks);
            long start = file.getLength();
            sender.setUiListener(new DeviceInfoViewModel.UpgradeUiListener() {
                public void onDownloadStarted() {}
                public void onDownloadProgress(int percent) {}
                public void onDownloadFailed() {}
                public void onUpgradeStarted() {}
                public void onUpgradeProgress(int percent) {
                    // Progress adds the percent of the total to the length held at subscription.
                    // Example: start 0, total 200000 and 50 percent give 100000.
                    file.setLength(start + file.getTotal() * percent / 100);
                    emitter.onNext(file);
                }
                public void onUpgradeCompleted() {
                    emitter.onComplete();
                }
                public void onUpgradeFailed() {
                    emitter.tryOnError(new IllegalStateException(mAppContext.getString(R.string.msg_upgrade_error)));
                }
            });
            // Disposal stops the sender's resending.
            emitter.setCancellable(sender::stopUpgradeResend);
            sender.startUpgrade();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Binds a device to the account; emits the bound devices. */
    public Observable<List<com.sk.rxble.model.Device>> bindDevice(String deviceId, String type) {
        // A failed bind becomes the stream's error; a success is followed by a fresh devices()
        // fetch, whose list is emitted.
        return changes(mRepository.bindDevice(deviceId, type)).take(1).flatMap(result -> {
            if (!result.isSuccess()) throw ((Result.Failure<?>) result).getException();
            return devices();
        });
    }

    // endregion
}
