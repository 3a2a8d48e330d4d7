/*
 * Stands in for the "C-Belt" chest belt on the far side of Bluetooth LE, for Robolectric tests. Like
 * PatchPeer it hangs on Robolectric's Bluetooth shadows (service GattProfile.ATTR2, advertised by
 * advertise()), but speaks the belt's frames (com.sk.rxble.model.Pack: 7F | len | cmd | payload |
 * sum | F7) as
 * app's CBeltLink writes and parses them: status (SysStatus v2) and workout (Workout struct 2),
 * workout start/stop, real-time ECG packs (compact EcgPack layout 2, 250 samples a second of a
 * generated ECG at heartRate bpm), and stored ECG files (count, list, packets, clean).
 */
package com.fentatec.ekg.stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sk.common.Workout;
import com.sk.rxble.model.Pack;
import com.sk.rxble.model.SysStatus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class CBeltPeer {
    public static final UUID SERVICE = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final long EPOCH = 1577779200000L;

    public final String address;
    public final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public int heartRate = 72;
    public int battery = 3;
    public int lead = 1;
    public int orientation = 1;
    /** The workout the belt runs, null when idle. */
    public Workout workout;
    /** Stored ECG files: each a list of its packets' start ids; a packet is one second. */
    public final List<int[]> files = new ArrayList<>();
    public int cleanedCount = -1;
    public final List<Integer> commands = new ArrayList<>();
    private int sequence;
    private final Pack.Builder builder = new Pack.Builder();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private final Runnable streamer = this::stream;

    private CBeltPeer(String address) {
        this.address = address;
        this.name = address.replace(":", "");
        BluetoothDevice device = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
    }

    public static CBeltPeer install(String address) {
        return new CBeltPeer(address);
    }

    /** Makes the belt show up in the app's scans: its name and its service, a SIG-base UUID advertised in 16 bits. */
    public CBeltPeer advertise() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer adv = ByteBuffer.allocate(3 + 4 + 2 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        adv.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        adv.put((byte) 3).put((byte) 0x03).putShort((short) (SERVICE.getMostSignificantBits() >>> 32));
        adv.put((byte) (nameBytes.length + 1)).put((byte) 0x09).put(nameBytes);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(address),
                ScanRecord.parseFromBytes(adv.array()), -50, SystemClock.elapsedRealtimeNanos()));
        return this;
    }

    /** Adds a stored file of this many seconds of ECG. */
    public CBeltPeer storeFile(int seconds) {
        int start = sequence + 1;
        sequence += seconds;
        files.add(new int[]{start, seconds, (int) ((System.currentTimeMillis() - EPOCH) / 1000) - seconds});
        return this;
    }

    private void onConnectGatt(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // A disconnect is passed on to the app but leaves gatt set, so the stub keeps
                // delivering frames, including the one-second ECG stream, to the app's callback
                // after the link drops; a real peripheral cannot notify over a closed link.
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                appCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                handler.post(() -> receive(value));
                appCallback.onCharacteristicWrite(g, c, status);
            }
        });
        handler.post(() -> {
            gatt = newGatt;
            app = appCallback;
            notifyCharacteristic = notify;
            shadow.notifyConnection(address);
            handler.postDelayed(streamer, 1000);
        });
    }

    /**
     * Frames go out as soon as the link is up, whether or not the app has written the client
     * configuration descriptor on NOTIFY; a real GATT server sends notifications only after the
     * client enables them there.
     */
    private void send(int command, byte[] payload) {
        if (gatt == null) {
            return;
        }
        byte[] frame = Pack.bytes((byte) command, payload);
        for (int i = 0; i < frame.length; i += 20) {
            byte[] chunk = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
            notifyCharacteristic.setValue(chunk);
            app.onCharacteristicChanged(gatt, notifyCharacteristic, chunk);
        }
    }

    private void receive(byte[] bytes) {
        builder.append(bytes);
        for (java.util.Iterator<Pack> it = builder.iterator(); it.hasNext(); ) {
            Pack pack = it.next();
            commands.add(pack.getCmd() & 0xFF);
            handle(pack.getCmd() & 0xFF, ByteBuffer.wrap(pack.getContent() == null ? new byte[0] : pack.getContent())
                    .order(ByteOrder.nativeOrder()));
        }
        builder.clear();
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    private void handle(int command, ByteBuffer in) {
        switch (command) {
            case 0x01: // status and workout
                SysStatus status = new SysStatus();
                status.setBattery(battery);
                status.setChannelStatus(lead);
                status.setStatus(workout != null && workout.isStarted() ? SysStatus.STATUS_ON : SysStatus.STATUS_INIT + 1);
                status.setStorage((short) (24 * 60 - sequence / 60));
                status.setRemain((short) (workout != null && workout.getType() == 6
                        ? Math.max(0, workout.getTarget().getValue() / 60 - (int) ((System.currentTimeMillis() - workout.getStartTime()) / 60000)) : 0));
                send(0x01, status.toBytes(2));
                if (workout != null) send(0x02, workout.toBytes(2));
                break;
            case 0x10: // start workout
                Workout asked = new Workout();
                asked.parse(2, in);
                asked.setStartTime(System.currentTimeMillis() / 1000 * 1000);
                asked.setState(Workout.STATE_WORKING);
                workout = asked;
                send(0x02, workout.toBytes(2));
                break;
            case 0x11: // stop workout
                if (workout != null) {
                    Workout done = workout;
                    done.setState(Workout.STATE_FINISH);
                    done.setEndTime(System.currentTimeMillis());
                    if (done.getType() == 6) storeFile((int) Math.max(1, (done.getEndTime() - done.getStartTime()) / 1000));
                    send(0x02, done.toBytes(2));
                    workout = null;
                } else {
                    Workout idle = new Workout();
                    idle.setType(9);
                    idle.setState(Workout.STATE_FINISH);
                    send(0x02, idle.toBytes(2));
                }
                break;
            case 0x12: // orientation
                send(0x12, new byte[]{(byte) orientation});
                break;
            case 0x30: // stored file count
                send(0x30, buffer(4).putInt(files.size()).array());
                break;
            case 0x31: // stored file list
                ByteBuffer list = buffer(2 + files.size() * 31).putShort((short) files.size());
                for (int i = 0; i < files.size(); i++) {
                    int[] f = files.get(i);
                    list.putShort((short) files.size()).put((byte) i).putInt(i + 1).putInt(f[0]).putInt(f[2])
                            .putInt(f[2] + f[1]).putInt(f[1]).putShort((short) 0).put((byte) 0).put((byte) 0)
                            .put((byte) 0).put((byte) 0).putShort((short) 0);
                }
                send(0x31, list.array());
                break;
            case 0x32: // send a stored file's packets from a packet id on
                int id = in.getInt();
                int from = in.getInt();
                int[] f = files.get(id - 1);
                for (int p = Math.max(from, f[0]); p < f[0] + f[1]; p++) {
                    send(0x33, ecgPack(p, f[2] + p - f[0]));
                }
                send(0x34, buffer(4).putInt(id).array());
                break;
            case 0x36: // clean the holter files counted so far
                cleanedCount = in.getInt();
                files.clear();
                break;
            default:
                break;
        }
    }

    /** One second of ECG: id, time, status word (lead, heart rate, valid), mask all set, 250 shorts. */
    private byte[] ecgPack(int id, int seconds) {
        ByteBuffer b = buffer(12 + 32 + 500);
        b.putInt(id).putInt(seconds);
        b.putInt(lead | (heartRate & 0x1ff) << 7 | (workout == null ? 0 : workout.getType() & 0x1f) << 16 | 1 << 22);
        for (int i = 0; i < 32; i++) b.put((byte) 0xFF);
        double beat = 60.0 / heartRate;
        for (int i = 0; i < 250; i++) {
            double t = ((id - 1) * 250 + i) / 250.0 % beat;
            b.putShort((short) (1000 * Math.exp(-Math.pow((t - 0.2) / 0.012, 2)) + 150 * Math.exp(-Math.pow((t - 0.45) / 0.05, 2))));
        }
        return b.array();
    }

    private void stream() {
        if (gatt == null) return;
        sequence++;
        send(0x20, ecgPack(sequence, (int) ((System.currentTimeMillis() - EPOCH) / 1000)));
        handler.postDelayed(streamer, 1000);
    }
}
