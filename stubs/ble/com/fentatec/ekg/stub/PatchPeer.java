/*
 * Stands in for the "311Patch" ECG patch (and the dock, "host", it reports on) on the far side of
 * Bluetooth LE, for Robolectric tests. It hangs on Robolectric's Bluetooth shadows: it advertises
 * through ShadowBluetoothLeScanner, answers ShadowBluetoothDevice.connectGatt with a GATT server
 * offering the service GattProfile.ATTR1 names (notify and write characteristics, the 0x2902
 * descriptor), reads each frame the app writes (7F | len LE | cmd | payload | sum | F9, as
 * CommandFrames builds them) and answers with the frames FrameDispatcher311 parses, keeping the
 * patch's own state: clock, settings, alarm switch, storage used by its ECG recording, versions,
 * firmware images received, and the dock's network. ECG packets (0x80) carry a synthetic ECG
 * sampled at 125 Hz, 125 samples a packet, stored uncompressed (see stubs/java SkCmpAlg).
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
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PatchPeer {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int SAMPLING_RATE = 125;
    public static final int SAMPLES = 125;

    public final String address;
    /** The advertised name: the address without colons, the id the app binds and turns back into the address. */
    public final String name;
    public final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // The patch's state.
    public boolean poweredOn = true;
    public int totalMinutes = 7 * 24 * 60;
    /** Seconds of ECG held in the patch's flash; one packet is one second. */
    public int usedSeconds;
    public int power = 4;
    /** Dock code of the status flags: 0 none, 1 high version, 2 low version, 3 checking. */
    public int host;
    /** Collecting state, bits 8-9 of the status flags (0 collecting). */
    public int state;
    /** Lead field of the status flags; the app reads 0 as leads off. */
    public int lead = 3;
    public int alertWord;
    /** Settings word of 0x16/0x17 (channels b0-3, pacemark b4, notch b7-8, HD b9...). */
    public int settingsWord = 1;
    public String masterVersion = "1.0.0";
    public String bleVersion = "1.0.0";
    public int heartRate = 72;
    private long clockBase = System.currentTimeMillis();
    private long clockSetAt = SystemClock.uptimeMillis();

    // The dock behind the patch.
    public String dockSn = "HOST00000001";
    public byte[] dockVersion = {1, 1, 1, 7};
    public int networkStatus = 20;
    public String wifiName = "";
    public String wifiPassword = "";
    /** The user id the app wrote into the dock's network frame (0x1D). */
    public String dockUserId;
    /** Percent of the patch's records the dock has uploaded, its answer to 0x1F. */
    public int uploadProgress;

    // Firmware images received through 0xB0-0xB7: [0] main controller, [1] BLE.
    public final byte[][] firmware = new byte[2][];
    private final ByteArrayOutputStream[] image = new ByteArrayOutputStream[2];
    private final int[] imageLength = new int[2];
    private final int[] nextChunk = new int[2];

    /** Every whole frame the app wrote, in order. */
    public final List<byte[]> written = new ArrayList<>();
    /** ECG packets recorded, by sequence number, for the app's requests (0x10). */
    public final Map<Integer, byte[]> recorded = new LinkedHashMap<>();
    public final List<Integer> acked = new ArrayList<>();
    private int sequence;
    private long samplesTaken;
    private boolean streaming;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean notifying;
    private byte[] lastStatus;
    private byte[] lastHostInfo;

    private PatchPeer(String address) {
        this.address = address;
        this.name = address.replace(":", "");
        this.device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
    }

    private static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Puts a patch with this address ("AA:BB:CC:DD:EE:FF") in range of Robolectric's Bluetooth. */
    public static PatchPeer install(String address) {
        return new PatchPeer(address);
    }

    /** Makes the patch show up in the app's scans: its name and the service UUID it offers. */
    public PatchPeer advertise() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer adv = ByteBuffer.allocate(3 + 18 + 2 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        adv.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        adv.put((byte) 17).put((byte) 0x07);
        adv.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        adv.put((byte) (nameBytes.length + 1)).put((byte) 0x09).put(nameBytes);
        ScanRecord record = ScanRecord.parseFromBytes(adv.array());
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos()));
        return this;
    }

    // region GATT

    private void onConnectGatt(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        if (etCheck) shadow.allowCharacteristicNotification(write); // EcgConnector listens there
        Link link = new Link(shadow.getGattCallback(), newGatt);
        shadow.setGattCallback(link);
        handler.post(() -> {
            if (poweredOn && !shadow.isClosed()) {
                gatt = newGatt;
                app = link.app;
                notifyCharacteristic = notify;
                notifying = false;
                incoming.reset();
                lastStatus = null;
                lastHostInfo = null;
                shadow.notifyConnection(address);
            }
        });
    }

    public boolean isConnected() {
        return gatt != null;
    }

    /** The patch drops the link (as on power-off or restart); the app sees a remote disconnect. */
    public void dropConnection() {
        if (gatt != null) {
            BluetoothGatt old = gatt;
            gatt = null;
            notifying = false;
            shadowOf(old).notifyDisconnection(address);
        }
    }

    /** Forwards the Android callbacks to the app's, and reads what the app writes on the way. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;
        final BluetoothGatt own;

        Link(BluetoothGattCallback app, BluetoothGatt own) {
            this.app = app;
            this.own = own;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == own) {
                gatt = null;
                notifying = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (gatt == own && CLIENT_CONFIG.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt == own && WRITE.equals(characteristic.getUuid())) {
                byte[] value = characteristic.getValue().clone();
                handler.post(() -> receive(value));
            }
            app.onCharacteristicWrite(g, characteristic, status);
        }
    }

    /** Sends one frame as 20-byte notifications, the payload a default ATT MTU carries. */
    private void send(int command, byte[] payload) {
        if (gatt == null || !notifying) {
            return;
        }
        byte[] frame = new byte[payload.length + 6];
        frame[0] = 0x7F;
        frame[1] = (byte) payload.length;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) command;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        int sum = 0;
        for (int i = 3; i < frame.length - 2; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 2] = (byte) sum;
        frame[frame.length - 1] = (byte) 0xF9;
        for (int i = 0; i < frame.length; i += 20) {
            byte[] chunk = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
            notifyCharacteristic.setValue(chunk);
            app.onCharacteristicChanged(gatt, notifyCharacteristic, chunk);
        }
    }

    // endregion

    // region frames from the app

    private void receive(byte[] bytes) {
        incoming.write(bytes, 0, bytes.length);
        byte[] buffer = incoming.toByteArray();
        int start = 0;
        while (start < buffer.length) {
            if (buffer[start] != 0x7F) {
                start++;
                continue;
            }
            if (buffer.length - start < 3) {
                break;
            }
            int length = (buffer[start + 1] & 0xFF) | (buffer[start + 2] & 0xFF) << 8;
            if (buffer.length - start < length + 6) {
                break;
            }
            int sum = 0;
            for (int i = start + 3; i < start + 4 + length; i++) {
                sum += buffer[i] & 0xFF;
            }
            if (buffer[start + 5 + length] != (byte) 0xF9 || buffer[start + 4 + length] != (byte) sum) {
                start++;
                continue;
            }
            byte[] frame = Arrays.copyOfRange(buffer, start, start + length + 6);
            start += frame.length;
            written.add(frame);
            handle(frame[3] & 0xFF, Arrays.copyOfRange(frame, 4, 4 + length));
        }
        incoming.reset();
        incoming.write(buffer, start, buffer.length - start);
    }

    private void handle(int command, byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        switch (command) {
            case 0x10: // request for a recorded packet
                byte[] packet = recorded.get(in.getInt());
                if (packet != null) {
                    send(0x81, packet);
                }
                break;
            case 0x11:
                lastStatus = status();
                send(0x82, lastStatus);
                break;
            case 0x12:
                send(0x83, le(4, packTime(now())));
                break;
            case 0x13:
                clockBase = unpackTime(in.getInt());
                clockSetAt = SystemClock.uptimeMillis();
                break;
            case 0x14:
                send(0x84, le(2, alertWord));
                break;
            case 0x15:
                alertWord = in.getShort() & 0xFFFF;
                send(0x84, le(2, alertWord));
                break;
            case 0x16:
                send(0x85, le(2, settingsWord));
                break;
            case 0x17:
                settingsWord = in.getShort() & 0xFFFF;
                send(0x85, le(2, settingsWord));
                break;
            case 0x19:
                byte[] versions = new byte[40];
                byte[] master = masterVersion.getBytes(StandardCharsets.UTF_8);
                byte[] ble = bleVersion.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(master, 0, versions, 0, Math.min(20, master.length));
                System.arraycopy(ble, 0, versions, 20, Math.min(20, ble.length));
                send(0x89, versions);
                break;
            case 0x1A: // wipe
                usedSeconds = 0;
                recorded.clear();
                break;
            case 0x1B: // restart: the link drops and the patch comes back
                dropConnection();
                break;
            case 0x1C:
                if (host != 0) {
                    lastHostInfo = hostInfo();
                    send(0x8A, lastHostInfo);
                }
                break;
            case 0x1D: // the dock's network: SSID at 0, password at 32, user id at 132
                if (host != 0) {
                    wifiName = text(data, 0, 32);
                    wifiPassword = text(data, 32, 32);
                    dockUserId = text(data, 132, 44);
                    networkStatus = wifiName.isEmpty() ? 20 : 22;
                }
                break;
            case 0x1F:
                if (host != 0) {
                    send(0x1F, new byte[]{(byte) uploadProgress});
                }
                break;
            case 0x20:
                wifiName = "";
                wifiPassword = "";
                networkStatus = 20;
                break;
            case 0x23:
                send(0x23, new byte[]{0});
                break;
            case 0x24: // shutdown
                stopEcg();
                poweredOn = false;
                dropConnection();
                break;
            case 0x80:
            case 0x81:
                acked.add(in.getInt());
                break;
            case 0xB0:
            case 0xB5:
                int target = command == 0xB0 ? 0 : 1;
                imageLength[target] = in.getInt();
                image[target] = new ByteArrayOutputStream();
                nextChunk[target] = 0;
                send(command, new byte[]{0});
                break;
            case 0xB1:
            case 0xB6:
                chunk(command == 0xB1 ? 0 : 1, command, in.getShort() & 0xFFFF, Arrays.copyOfRange(data, 2, data.length));
                break;
            default: // 0xB2: the app's answer to the upgrade result
        }
        pushChanges();
    }

    private void chunk(int target, int command, int number, byte[] content) {
        if (image[target] == null) {
            return;
        }
        if (number == nextChunk[target]) {
            image[target].write(content, 0, content.length);
            nextChunk[target]++;
        }
        send(command, le(4, 0x0011 | Math.min(number, nextChunk[target] - 1) << 16));
        if (image[target].size() >= imageLength[target]) {
            send(command, le(2, 0x0012));
            send(command, le(2, 0x0013));
            firmware[target] = image[target].toByteArray();
            image[target] = null;
            send(target == 0 ? 0xB2 : 0xB7, new byte[]{(byte) (firmware[target].length == imageLength[target] ? 0 : 1)});
        }
    }

    // endregion

    // region state frames

    public int remainingMinutes() {
        return Math.max(0, totalMinutes - usedSeconds / 60);
    }

    public void setRemainingMinutes(int minutes) {
        usedSeconds = (totalMinutes - minutes) * 60;
        pushChanges();
    }

    public void setLead(int lead) {
        this.lead = lead;
        pushChanges();
    }

    /** Puts the patch on a dock of this code (0 takes it off) and tells the app. */
    public void setHost(int host) {
        this.host = host;
        pushChanges();
    }

    public void setNetworkStatus(int networkStatus) {
        this.networkStatus = networkStatus;
        pushChanges();
    }

    /** The dock's upload moves on; while it transfers (network status 23) it reports the percent unasked (0x1F). */
    public void setUploadProgress(int percent) {
        uploadProgress = percent;
        if (host != 0 && networkStatus == 23) {
            send(0x1F, new byte[]{(byte) percent});
        }
    }

    private byte[] status() {
        int remaining = remainingMinutes();
        int flags = (remaining == 0 ? 1 : 0) | (gatt != null ? 1 : 0) << 2 | (power & 7) << 3
                | (host & 3) << 6 | (state & 3) << 8 | (lead & 3) << 10;
        return ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) totalMinutes).putShort((short) remaining).putShort((short) flags).array();
    }

    private byte[] hostInfo() {
        ByteBuffer out = ByteBuffer.allocate(145).order(ByteOrder.LITTLE_ENDIAN);
        out.putShort((short) 0);
        put(out, 62, dockSn, 12);
        out.position(74);
        out.put(dockVersion);
        out.put((byte) networkStatus);
        put(out, 82, wifiName, 32);
        put(out, 114, wifiPassword, 31);
        return out.array();
    }

    /** The patch reports its status, and the dock its info, whenever they change. */
    private void pushChanges() {
        if (gatt == null || !notifying) {
            return;
        }
        byte[] status = status();
        if (lastStatus != null && !Arrays.equals(status, lastStatus)) {
            send(0x82, status);
        }
        lastStatus = status;
        byte[] info = host != 0 ? hostInfo() : null;
        if (info != null && lastHostInfo != null && !Arrays.equals(info, lastHostInfo)) {
            send(0x8A, info);
        }
        lastHostInfo = info;
    }

    // endregion

    // region ECG

    /** Starts sampling: one 0x80 packet of 125 samples each second while the app listens. */
    public void startEcg() {
        if (!streaming) {
            streaming = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopEcg() {
        streaming = false;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!streaming || !poweredOn) {
                return;
            }
            byte[] packet = ecgPacket();
            if (remainingMinutes() > 0) {
                recorded.put(sequence, packet);
                usedSeconds++;
            }
            sequence++;
            send(0x80, packet);
            pushChanges();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Header (sequence u24, packed time u32 at 4, heart rate in bits 10-18 of the u24 at 9 with
     * bit 19 marking it valid), 16 bytes of pace flags, a 16-byte map of 2-byte samples (all set)
     * and the 125 samples.
     */
    private byte[] ecgPacket() {
        ByteBuffer out = ByteBuffer.allocate(12 + 16 + 16 + SAMPLES * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put((byte) sequence).put((byte) (sequence >> 8)).put((byte) (sequence >> 16)).put((byte) 0);
        out.putInt(packTime(now()));
        out.put((byte) 0);
        int flags = 1 << 19 | (heartRate & 0x1FF) << 10;
        out.put((byte) flags).put((byte) (flags >> 8)).put((byte) (flags >> 16));
        out.position(12 + 16);
        for (int i = 0; i < 16; i++) {
            out.put((byte) 0xFF);
        }
        for (int i = 0; i < SAMPLES; i++) {
            out.putShort(sample(samplesTaken++));
        }
        return out.array();
    }

    /** A synthetic lead-I ECG in microvolts: P, QRS and T waves as Gaussians over each beat. */
    private short sample(long n) {
        double beat = 60.0 / Math.max(1, heartRate);
        double t = (n / (double) SAMPLING_RATE) % beat;
        double v = wave(t, 0.16, 0.025, 120) + wave(t, 0.24, 0.008, -150) + wave(t, 0.26, 0.010, 1100)
                + wave(t, 0.28, 0.008, -250) + wave(t, 0.50, 0.045, 300);
        return (short) Math.round(v);
    }

    private static double wave(double t, double center, double width, double amplitude) {
        double d = (t - center) / width;
        return amplitude * Math.exp(-d * d / 2);
    }

    // endregion

    // region ET-Check

    /**
     * Set before the app connects: the peer is an ET-Check electrode tester. EcgConnector listens
     * on the profile's write characteristic (it has no 0x2902 descriptor), so the tester notifies
     * there. Each 0x80 frame holds 50 samples of two channels at 500 Hz: the 12-byte header (lead
     * status, u24 at 9), then the block SkCmpAlg gives back as stored (bitmap of 2-byte samples at
     * 13, channel one's samples from 26, then channel two's).
     */
    public boolean etCheck;

    /** Starts the tester's stream, one frame each 100 ms while connected. */
    public void startEtCheck() {
        handler.postDelayed(etTick, 100);
    }

    private final Runnable etTick = new Runnable() {
        @Override
        public void run() {
            if (gatt == null || !poweredOn) {
                return;
            }
            notifyCharacteristic = gatt.getService(SERVICE).getCharacteristic(WRITE);
            notifying = true;
            ByteBuffer out = ByteBuffer.allocate(12 + 26 + 200).order(ByteOrder.LITTLE_ENDIAN);
            out.put((byte) sequence).put((byte) (sequence >> 8)).put((byte) (sequence++ >> 16));
            out.position(9);
            out.put((byte) lead);
            out.position(12 + 13);
            for (int i = 0; i < 13; i++) {
                out.put((byte) 0xFF);
            }
            for (int i = 0; i < 100; i++) {
                short value = sample((samplesTaken + i % 50) / 4); // 500 Hz from the 125 Hz wave
                out.putShort(i < 50 ? value : (short) (value / 2));
            }
            samplesTaken += 50;
            send(0x80, out.array());
            handler.postDelayed(this, 100);
        }
    };

    // endregion

    // region helpers

    private long now() {
        return clockBase + SystemClock.uptimeMillis() - clockSetAt;
    }

    /** Year-2000 in bits 0-5, month 6-9, day 10-14, hour 15-19, minute 20-25, second 26-31. */
    private static int packTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return (c.get(Calendar.YEAR) - 2000) | (c.get(Calendar.MONTH) + 1) << 6 | c.get(Calendar.DAY_OF_MONTH) << 10
                | c.get(Calendar.HOUR_OF_DAY) << 15 | c.get(Calendar.MINUTE) << 20 | c.get(Calendar.SECOND) << 26;
    }

    private static long unpackTime(int v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + (v & 0x3F), (v >> 6 & 0xF) - 1, v >> 10 & 0x1F, v >> 15 & 0x1F, v >> 20 & 0x3F, v >>> 26);
        return c.getTimeInMillis();
    }

    private static byte[] le(int size, int value) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    private static void put(ByteBuffer out, int at, String text, int max) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.position(at);
        out.put(bytes, 0, Math.min(max, bytes.length));
    }

    private static String text(byte[] data, int at, int max) {
        int end = at;
        while (end < Math.min(data.length, at + max) && data[end] != 0) {
            end++;
        }
        return new String(data, at, end - at, StandardCharsets.UTF_8);
    }

    /** The frames the app wrote with this command code. */
    public List<byte[]> written(int command) {
        List<byte[]> frames = new ArrayList<>();
        for (byte[] frame : written) {
            if ((frame[3] & 0xFF) == command) {
                frames.add(frame);
            }
        }
        return frames;
    }

    // endregion
}
