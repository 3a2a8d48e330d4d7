/*
 * Decodes frames that come from the frame buffer. The command byte at offset 3 picks a parser, and
 * most parsers turn the payload into a data object and pass it to the receiver. ECG frames carry a
 * sequence number, a lead-off word and a compressed block. Their decoded samples, 50 per channel,
 * are gathered until 500 are held, then copied out and given to one background thread for
 * denoising, after which six values per sample are delivered. Decoding runs under the object lock,
 * so the sample lists and sequence state are used by one thread at a time.
 */
package app.protocol.frame.dispatch;

import com.sk.jni.SkCmpAlg;
import com.fentatec.stardata.common.DataReceiver;
import com.fentatec.stardata.data.AlertSwitch;
import com.fentatec.stardata.data.DeviceException;
import com.fentatec.stardata.data.DeviceSettings;
import com.fentatec.stardata.data.DeviceStatus;
import com.fentatec.stardata.data.ETCheckDataPoint;
import com.fentatec.stardata.data.HostInfo;
import com.fentatec.stardata.data.SoftVersion;
import com.fentatec.stardata.utils.ByteUtil;
import com.fentatec.stardata.utils.RestoreDataUtil;
import com.fentatec.starjni.EcgWaveDenoise;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据接收器
 */
public class DeviceFrameDispatcher implements FrameListener {

    public DataReceiver receiver;

    /**
     * Stays at -1 until the first ECG frame, so no loss is reported for that frame.
     */
    public volatile int lastSequence = -1;
    /**
     * Starts at 0, so the first frame reports its lead status only when that status is nonzero.
     */
    public volatile int leadStatus;

    /**
     * Samples for the two channels: 50 are added per decoded frame, and the lists are cleared
     * after each 500.
     */
    public volatile List<Integer> channelOneSamples;
    public volatile List<Integer> channelTwoSamples;

    /**
     * One worker thread keeps blocks of 500 in arrival order and keeps denoising off the calling
     * thread.
     */
    public ExecutorService executor;

    public boolean highPassEnabled;

    public DeviceFrameDispatcher(boolean highPassEnabled) {
        executor = Executors.newSingleThreadExecutor();
        this.highPassEnabled = highPassEnabled;
        channelOneSamples = new ArrayList<>(500);
        channelTwoSamples = new ArrayList<>(500);
    }

    @Override
    public void setReceiver(DataReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public synchronized void onFrame(byte[] frameData) {
        // The switch uses the signed command byte: -128 is 0x80, -126 is 0x82, -125 is 0x83, -124
        // is 0x84, -123 is 0x85, -119 is 0x89, -118 is 0x8A and 35 is 0x23. Other types are
        // ignored. 0x80 is decoded even when no receiver is set, because it also fills the sample
        // lists.
        switch (frameData[3]) {
            case -128: // 心电数据帧
                byte[] data = extractPayload(frameData);
                handleEcgFrame(data);
                break;
            case -126:
                if (null != receiver) {
                    byte[] data2 = extractPayload(frameData);
                    DeviceStatus deviceStatus = DeviceStatus.invoke(data2);
                    receiver.onDeviceStatus(deviceStatus);
                }
                break;
            case -125:
                // The time is read straight from offset 4, the first payload byte, without copying
                // the payload.
                long fileTime = RestoreDataUtil.parseTime(frameData, 4);
                if (null != receiver) {
                    receiver.onTime(fileTime);
                }
                break;
            case -124:
                if (null != receiver) {
                    byte[] data3 = extractPayload(frameData);
                    AlertSwitch alertSwitch = AlertSwitch.invoke(data3);
                    receiver.onAlertSwitch(alertSwitch);
                }
                break;
            case -123:
                if (null != receiver) {
                    byte[] data4 = extractPayload(frameData);
                    DeviceSettings deviceSettings = DeviceSettings.invoke(data4);
                    receiver.onDeviceSettings(deviceSettings);
                }
                break;
            case -118:
                if (null != receiver) {
                    byte[] data5 = extractPayload(frameData);
                    HostInfo hostInfo = HostInfo.invoke(data5);
                    receiver.onHostInfo(hostInfo);
                }
                break;
            case 31: // the dock's upload progress, the reply to 0x1F
                if (null != receiver) {
                    receiver.onProgress(extractPayload(frameData)[0]);
                }
                break;
            case -119:
                if (null != receiver) {
                    byte[] data6 = extractPayload(frameData);
                    SoftVersion softVersion = SoftVersion.invoke(data6);
                    receiver.onSoftVersion(softVersion);
                }
                break;
            case 35:
                if (null != receiver) {
                    byte[] data7 = extractPayload(frameData);
                    DeviceException deviceException = DeviceException.invoke(data7);
                    receiver.onDeviceException(deviceException);
                }
                break;
        }
    }

    /**
     * 处理心电数据帧
     *
     * @param data 心电数据 载荷
     */
    public final synchronized void handleEcgFrame(byte[] data) {
        // 载荷至少包含12字节的帧信息
        if (data == null || data.length < 12) {
            return;
        }
        // 序列号（3 B，偏移0）
        int sequence = ByteUtil.get3BInt(data, 0);
        
        // 上一帧序列号不为-1时，检查本帧序列号与上一帧序列号之差是否大于1
        if (-1 != lastSequence && sequence - lastSequence > 1) {
            // 丢包
            if (null != receiver) {
                // The raw difference is reported, so a last number of 10 and a current one of 13
                // give 3. An equal or smaller number reports nothing.
                receiver.onLostPackets(sequence - lastSequence);
            }
        }
        lastSequence = sequence;

        // 脱落信号（3 B，偏移9）
        int currentLeadStatus = ByteUtil.get3BInt(data, 9);
        if (currentLeadStatus != leadStatus) {
            // 脱落信号变化时
            if (null != receiver) {
                receiver.onLeadStatus(currentLeadStatus);
            }
        }
        leadStatus = currentLeadStatus;

        // 数据（n字节）
        int originalLength = 12;
        // Everything after the 12-byte header is the compressed block, and it may be empty.
        int compressedLength = data.length - originalLength;
        byte[] originalData = new byte[compressedLength];
        System.arraycopy(data, originalLength, originalData, 0, compressedLength);
        // 解压缩心电数据
        final int sDestinationData8Length = 230;// 入参，目标数据区最大数目长度
        byte[] uncompressData = new byte[sDestinationData8Length];
        // The native call fills uncompressData and returns a length. Only a length from 1 to 230
        // is decoded. Otherwise the frame adds no samples, but the 500-sample check below still
        // runs.
        short uncompressLength = SkCmpAlg.SkUncmpAlgPrc(originalData, (short) compressedLength, uncompressData,
                (short) sDestinationData8Length);
        if (uncompressLength > 0 && uncompressLength <= sDestinationData8Length) {
            final int sDstArrayCount = 50;
            short[] ecgWaves = new short[sDstArrayCount * 2];
            // 采样数据从解压结果的下标26开始
            int len = 26;
            // 下标13起的位图：置位表示2字节完整值，否则为相对前一采样的1字节差值
            for (int idx = 0; idx < 100; idx++) {
                // Bits are read from the low bit up, 100 bits across bytes 13 to 25. Example: a
                // set bit with bytes 10 02 gives 0x0210 = 528. A clear bit after it with byte FE
                // adds -2, which gives 526.
                if ((uncompressData[13 + (idx >> 3)] & (1 << (idx & 7))) != 0) {
                    ecgWaves[idx] = (short) ((uncompressData[len + 1] & 0xFF) << 8
                            | (uncompressData[len] & 0xFF));
                    len++;
                    len++;
                } else {
                    // The first sample of each channel has no earlier value of its own. A delta
                    // there drops the whole frame and skips the flush check.
                    if (idx == 0 || idx == 50) {
                        return;
                    }
                    ecgWaves[idx] = (short) (ecgWaves[idx - 1] + uncompressData[len]);
                    len++;
                }
            }
            // The first 50 values go to channel one and the next 50 to channel two.
            for (int idx = 0; idx < 50; idx++) {
                channelOneSamples.add((int) ecgWaves[idx]);
                channelTwoSamples.add((int) ecgWaves[idx + 50]);
            }
        }
        // The lists grow by 50 at a time, so a flush happens on every tenth decoded frame.
        if (channelOneSamples.size() != 500) {
            return;
        }

        // The samples are copied into new arrays because the lists are cleared just below, while
        // the denoising runs later on the executor.
        int[] channelOneSampleData = new int[500];
        int[] channelTwoSampleData = new int[500];
        for (int i = 0; i < 500; i++) {
            channelOneSampleData[i] = channelOneSamples.get(i);
            channelTwoSampleData[i] = channelTwoSamples.get(i);
        }
        // 算法去噪
        denoiseAndDispatch(channelOneSampleData, channelTwoSampleData);

        channelOneSamples.clear();
        channelTwoSamples.clear();
    }

    /**
     * 心电数据去噪处理
     *
     * @param derivation1SampleData 导联1数据
     * @param derivation2SampleData 导联2数据
     */
    public final void denoiseAndDispatch(final int[] derivation1SampleData, final int[] derivation2SampleData) {
        // The receiver is called from the executor thread, not from the thread that delivered the
        // frame.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int[] ecgWave1 = new int[500];
                int[] ecgWave2 = new int[500];

                // 数据去噪
                if (highPassEnabled) {
                    // The last argument is 0 for the first channel and 1 for the second, in both
                    // filter modes.
                    EcgWaveDenoise.DenoiseEcgWaveWithHighPassFilter(derivation1SampleData, ecgWave1, 500, 0);
                    EcgWaveDenoise.DenoiseEcgWaveWithHighPassFilter(derivation2SampleData, ecgWave2, 500, 1);
                } else {
                    EcgWaveDenoise.DenoiseEcgWaveWithoutHighPassFilter(derivation1SampleData, ecgWave1, 500, 0);
                    EcgWaveDenoise.DenoiseEcgWaveWithoutHighPassFilter(derivation2SampleData, ecgWave2, 500, 1);
                }

                List<ETCheckDataPoint> ecgDataPoints = new ArrayList<>();
                for (int i = 0; i < 500; i++) {
                    ETCheckDataPoint ecgDataPoint = new ETCheckDataPoint();
                    ecgDataPoint.putValue(0, ecgWave1[i]);
                    ecgDataPoint.putValue(1, ecgWave2[i]);
                    // Slots 0 and 1 hold the two channels. Slots 2 to 5 are derived with integer
                    // division that truncates. Example: 100 and 60 give -40, -80, 70 and 10.
                    ecgDataPoint.putValue(2, (ecgWave2[i]) - (ecgWave1[i]));
                    ecgDataPoint.putValue(3, (ecgWave1[i] + ecgWave2[i]) / -2);
                    ecgDataPoint.putValue(4, ecgWave1[i] - (ecgWave2[i] / 2));
                    ecgDataPoint.putValue(5, ecgWave2[i] - (ecgWave1[i] / 2));

                    // The same six values are also stored from the samples before denoising.
                    ecgDataPoint.putOriginalValue(0, derivation1SampleData[i]);
                    ecgDataPoint.putOriginalValue(1, derivation2SampleData[i]);
                    ecgDataPoint.putOriginalValue(2, (derivation2SampleData[i]) - (derivation1SampleData[i]));
                    ecgDataPoint.putOriginalValue(3, (derivation1SampleData[i] + derivation2SampleData[i]) / -2);
                    ecgDataPoint.putOriginalValue(4, derivation1SampleData[i] - (derivation2SampleData[i] / 2));
                    ecgDataPoint.putOriginalValue(5, derivation2SampleData[i] - (derivation1SampleData[i] / 2));
                    ecgDataPoints.add(ecgDataPoint);
                }
                if (null != receiver) {
                    receiver.onETCheckDataPoints(ecgDataPoints);
                }
            }
        });
    }


    public static byte[] extractPayload(byte[] frameData) {
        // Copies the declared number of bytes that follow the header, length and command bytes.
        // The checksum and tail are left out.
        short packetLength = ByteUtil.getShort(frameData, 1);
        byte[] payload = new byte[packetLength];
        System.arraycopy(frameData, 4, payload, 0, packetLength);
        return payload;
    }

    @Override
    public void onDeviceEvent(int event) {

    }

}
