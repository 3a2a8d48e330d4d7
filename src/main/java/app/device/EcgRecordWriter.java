/*
 * Collects the ECG packets of one Record in a queue ordered by sequence number. Each live or
 * retransmitted packet is acknowledged through DeviceManager. Gaps in numbering are recorded and
 * requested again one id at a time. Queued packets are appended to the record's cache file once
 * more than nine are waiting and no gap is open. Heart-rate totals build up per packet, and finish
 * flushes the queue and stores the average, minimum and maximum on the record.
 */
package app.device;

import android.util.Log;

import app.util.ZipUtils;

import com.fentatec.ekg.data.model.Record;
import com.fentatec.stardata.utils.ByteUtil;
import com.fentatec.stardata.utils.CommandUtil;
import com.fentatec.stardata.utils.RestoreDataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class EcgRecordWriter {
    public static final String TAG = "c";

    public EcgRecordWriter(Record record) {
        this.record = record;
    }

    /**
     * False until the first packet, which sets the record's start fields and resets the rate
     * statistics.
     */
    public boolean headerWritten = false;
    public Record record;
    /**
     * These starting values are replaced on the first packet, where the maximum restarts at 0.
     */
    public int maxHeartRate = 30;
    public int minHeartRate = 999;
    public long rateSum;
    private int rateCount;
    public boolean hasRateFlag;
    /**
     * Ascending by sequence number, so late retransmissions slot into place before anything is
     * written.
     */
    public volatile PriorityBlockingQueue<EcgPacket> packetQueue = new PriorityBlockingQueue<>();
    /**
     * Ids skipped by live packets. Writing waits until this set is empty.
     */
    public Set<Integer> missingPacketIds = new HashSet<>();
    /**
     * -1 means no packet yet, so the first packet never opens a gap.
     */
    public int lastPacketId = -1;

    public synchronized void appendPacket(byte[] packet) {
        if (!headerWritten) {
            record.setFirstPackageId(ByteUtil.get3BInt(packet, 0));
            record.setStartTime(RestoreDataUtil.parseTime(packet, 4));
            record.setSourceType(0);
            rateSum = 0;
            rateCount = 0;
            maxHeartRate = 0;
            minHeartRate = 999;
            int temp = ByteUtil.get3BInt(packet, 9);
            // Bit 19 of the 3-byte value at offset 9 of the first packet decides, for the whole
            // record, whether rates are counted.
            hasRateFlag = (temp >> 19 & 1) == 1;
            headerWritten = true;
        }

        // Bits 10–18 of that value: 0x012C00 shifted right by 10 and masked gives 75.
        int currentHr = ByteUtil.get3BInt(packet, 9) >> 10 & 0x1ff;
        if (hasRateFlag) {
            rateSum += currentHr;
            rateCount++;
            if (currentHr > maxHeartRate) {
                maxHeartRate = currentHr;
            }
            if (currentHr < minHeartRate) {
                minHeartRate = currentHr;
            }
        }

        EcgPacket ecgPacket = new EcgPacket(packet);
        packetQueue.add(ecgPacket);

        // 应答已收到的数据包
        DeviceManager.getInstance().sendCommand(CommandUtil.getECGPacketReply(ecgPacket.getSequenceNumber()));

        // Example: last id 5 and new id 9 add 6, 7 and 8, then request one of them. A lower or
        // equal id adds no gap but still becomes lastPacketId.
        if (lastPacketId != -1 && ecgPacket.getSequenceNumber() - lastPacketId > 1) {
            for (int id = lastPacketId + 1; id < ecgPacket.getSequenceNumber(); id++) {
                missingPacketIds.add(id);
            }
            requestMissingPackets();
        } else if (packetQueue.size() > 9 && missingPacketIds.isEmpty()) {
            writePacketsToFile();
        }

        lastPacketId = ecgPacket.getSequenceNumber();
    }

    public synchronized void appendRetransmittedPacket(byte[] packet) {
        if (hasRateFlag) {
            // Retransmitted packets add to the average but never change the minimum or maximum.
            rateSum += ByteUtil.get3BInt(packet, 9) >> 10 & 0x1ff;
            rateCount++;
        }
        EcgPacket ecgPacket = new EcgPacket(packet);
        packetQueue.add(ecgPacket);

        DeviceManager.getInstance().sendCommand(CommandUtil.getRetranECGPacketReply(ecgPacket.getSequenceNumber()));

        // Each retransmission asks for the next missing id, so gaps are filled one request at a
        // time. Writing resumes on the next live packet after the set empties.
        missingPacketIds.remove(ecgPacket.getSequenceNumber());
        requestMissingPackets();
    }

    public final void requestMissingPackets() {
        // HashSet order, so the id requested is not necessarily the lowest.
        Iterator<Integer> iterator = missingPacketIds.iterator();
        if (iterator.hasNext()) {
            int packetId = iterator.next();
            DeviceManager.getInstance().sendCommand(CommandUtil.getSpecificECGPacket(packetId));
        }
    }

    public final void writePacketsToFile() {
        if (packetQueue.isEmpty()) {
            return;
        }

        File dataFile = ZipUtils.getCacheFile(record.getFileName());
        if (dataFile == null) {
            return;
        }

        byte[] lastData = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(dataFile, true);
            // Size is taken up front so the loop takes only packets present at the start, and take
            // does not wait for new ones.
            int size = packetQueue.size();
            for (int i = 0; i < size; i++) {
                EcgPacket nextPacket = Objects.requireNonNull(packetQueue.take());
                try {
                    fileOutputStream.write(nextPacket.getData());
                } catch (IOException e) {
                    // The failed packet is re-queued for a later write. Packets already written in
                    // this pass stay in the file.
                    packetQueue.add(nextPacket);
                    throw e;
                }
                lastData = nextPacket.getData();
            }
        } catch (IOException e) {
            Log.e(TAG, "向文件中写心电数据时出现异常-Msg: " + e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The queue is ordered, so the last packet written is the highest id of this pass and sets
        // the record's end id and time.
        if (lastData != null) {
            record.setLastPackageId(ByteUtil.get3BInt(lastData, 0));
            record.setEndTime(RestoreDataUtil.parseTime(lastData, 4));
        }
    }

    public Record finish() {
        writePacketsToFile();

        // The cast applies to rateSum before dividing. A count of 0 gives 0 instead of a division
        // error: sum 300 and count 4 give 75.
        record.setHeartRate((int) rateSum / Math.max(1, rateCount));
        // With the rate flag off, these stay at 999 and 0.
        record.setMinHeartRate(minHeartRate);
        record.setMaxHeartRate(maxHeartRate);
        return record;
    }
}
