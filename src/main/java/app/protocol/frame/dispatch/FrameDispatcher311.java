package app.protocol.frame.dispatch;

import com.fentatec.stardata.data.DataPoint;
import com.fentatec.stardata.data.UpgradeStatus;
import com.fentatec.stardata.utils.ByteUtil;
import com.fentatec.stardata.utils.RestoreDataUtil;
import com.fentatec.starjni.EcgWaveDenoise;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatcher for the 311 patch. ECG packets (0x80 live, 0x81 resent) are restored to the 300-byte
 * record layout (12-byte header, 16 bytes of pace flags, 125 samples) and passed on as ECG data;
 * live packets also become one DataPoint per sample carrying the packet's heart rate. Upgrade
 * replies (0xB0-0xB7) go to onUpgradeStatus; every other frame is handled as in
 * DeviceFrameDispatcher.
 */
public class FrameDispatcher311 extends DeviceFrameDispatcher {

    /**
     * @param denoise true when StarData set up the denoiser, so live values are high-pass filtered
     */
    public FrameDispatcher311(boolean denoise) {
        super(denoise);
    }

    @Override
    public synchronized void onFrame(byte[] frameData) {
        int command = frameData[3] & 0xFF;
        if (command == 0x80 || command == 0x81) {
            byte[] packet = RestoreDataUtil.restoreData(extractPayload(frameData));
            if (receiver == null) {
                return;
            }
            if (command == 0x81) {
                receiver.onRetransmissionEcgData(packet);
            } else {
                receiver.onECGData(packet);
                receiver.onDataPoints(toDataPoints(packet));
            }
        } else if (command >= 0xB0 && command <= 0xB7) {
            if (receiver != null) {
                receiver.onUpgradeStatus(new UpgradeStatus(frameData[3], extractPayload(frameData)));
            }
        } else {
            super.onFrame(frameData);
        }
    }

    /**
     * The heart rate sits in bits 10-18 of the 3 bytes at offset 9 and counts only when bit 19 is
     * set; otherwise the points carry 0.
     */
    public List<DataPoint> toDataPoints(byte[] packet) {
        int packetId = ByteUtil.get3BInt(packet, 0);
        int flags = ByteUtil.get3BInt(packet, 9);
        int heartRate = (flags >> 19 & 1) == 1 ? flags >> 10 & 0x1ff : 0;
        int count = RestoreDataUtil.DATA_COUNT;
        int start = RestoreDataUtil.AHEAD_LENGTH + RestoreDataUtil.PACEMARK_FLAG_LENGTH;
        int[] samples = new int[count];
        for (int i = 0; i < count; i++) {
            samples[i] = RestoreDataUtil.getSignedShort(packet, start + i * 2);
        }
        int[] values = samples;
        if (highPassEnabled) {
            values = new int[count];
            EcgWaveDenoise.DenoiseEcgWaveWithHighPassFilter(samples, values, count, 0);
        }
        List<DataPoint> points = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            DataPoint point = new DataPoint();
            point.setPacketId(packetId);
            point.setHeartRate(heartRate);
            point.setValue(values[i]);
            point.setOriginalValue(samples[i]);
            point.setPace((packet[RestoreDataUtil.AHEAD_LENGTH + (i >> 3)] >> (i & 7) & 1) == 1);
            points.add(point);
        }
        return points;
    }
}
