/*
 * Turns stored ECG recordings into per-package display segments, each holding sample values, a
 * per-sample R-peak flag, QRS sample positions and an optional event tag. readSegments chooses the
 * path by file name: .ekg files go through EcgPack and are thinned to about 125 values per pack,
 * and any other file is read as fixed 300-byte packages that parse decodes. parse feeds each raw
 * sample through StarData.analysisECGData, reusing one qrsinfo and one pair of one-element arrays
 * across all 125 calls. It then overwrites up to three samples after each flagged peak.
 */
package app.model.record;

import com.example.starcarejni.QRSINFO;
import com.fentatec.ekg.ui.record.EventTag;
import com.fentatec.stardata.StarData;
import com.fentatec.stardata.utils.ByteUtil;
import com.fentatec.stardata.utils.RestoreDataUtil;
import com.sk.rxble.model.EcgPack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EcgSegment
{
    public long startTime;
    /**
     * The initial capacity of 126 fits the 125 samples that one package yields in parse.
     */
    public List<Short> values = new ArrayList<>(125+1);
    public List<Boolean> rPeakFlags = new ArrayList<>(125+1);
    /**
     * Sample positions within the package, computed as the current sample index minus a reported
     * QRS delay, so values can be negative; a position reported twice is kept once.
     */
    public Set<Integer> qrsIndices = new HashSet<>();

    public EventTag eventTag;

    public List<Boolean> getRPeakFlags() {
        return rPeakFlags;
    }

    public Set<Integer> getQrsIndices()
    {
        return qrsIndices;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<Short> getValues() {
        return values;
    }

    public EventTag getEventTag()
    {
        return eventTag;
    }

    public void setEventTag(EventTag eventTag)
    {
        this.eventTag = eventTag;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAverageHeartRate(int averageHeartRate){

    }

    public void setMaxHeartRate(int maxHeartRate){

    }

    public void setMinHeartRate(int minHeartRate){

    }

    /**
     * Reads packCount packages starting at package startPackageIndex*packCount, so
     * startPackageIndex counts pages of packCount; e.g. page 2 with packCount 10 starts at package
     * 20. On any exception the segments read so far are returned, possibly an empty list.
     */
    public static List<EcgSegment> readSegments(File recordFile, int startPackageIndex, int packCount){
        List<EcgSegment> segments = new ArrayList<>();
        if (recordFile.getName().endsWith(".ekg")) { // an EcgHead, then packs of channelLength samples a second
            for (EcgPack pack : EcgPack.fromFile(recordFile, startPackageIndex * packCount, packCount)) {
                EcgSegment segment = new EcgSegment();
                segment.setStartTime(pack.getTime());
                // Thinning step, e.g. 250 samples a pack gives step 2 and 125 values; fewer than
                // 125 samples gives step 1, so every sample is kept. Only channel 0 is used and no
                // R peaks are flagged on this path.
                int step = Math.max(1, pack.getHead().getChannelLength() / 125); // the chart draws 125 samples a second
                for (int i = 0; i < pack.getHead().getChannelLength(); i += step) {
                    segment.getValues().add(pack.getEcgsList()[0][i]);
                    segment.getRPeakFlags().add(false);
                }
                segments.add(segment);
            }
            return segments;
        }
        FileInputStream inputStream = null;
        try{
            inputStream = new FileInputStream(recordFile);
            byte[] arr = new byte[300];
            // Each raw package is 300 bytes, so page 2 with packCount 10 skips 6000 bytes.
            inputStream.skip(startPackageIndex*packCount*300);
            int packCounter = 0;
            while(inputStream.available() > 0 && packCounter < packCount){
                int readCount = 0;
                int n;
                // read may return fewer bytes than asked, so it loops until the buffer is full or
                // the stream ends.
                while(readCount < arr.length && (n = inputStream.read(arr, readCount, arr.length - readCount)) > 0){
                    readCount += n;
                }
                // A trailing partial package is dropped rather than parsed.
                if(readCount < arr.length){
                    break;
                }
                // parse builds a new segment without keeping arr, so the same buffer is refilled
                // for the next package.
                EcgSegment segment = parse(arr);
                segments.add(segment);
                ++packCounter;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return segments;
    }


    /**
     * Layout read here: bytes 0-2 hold the package id, the time is parsed from offset 4, bit 2 of
     * the 3-byte value at offset 9 marks an event, bytes 12-27 hold one input bit per sample, and
     * 125 two-byte samples start at byte 28 and end at byte 277.
     */
    public static EcgSegment parse(byte[] data){
        EcgSegment segment = new EcgSegment();
        segment.setStartTime(RestoreDataUtil.parseTime(data, 4));

        /*3 byte packageId */
        long packageId = ByteUtil.get3BInt(data, 0);

        /* 1 byte event && ecg of every point*/
        int stStartI = 12;
        int val4 = ByteUtil.get3BInt(data, stStartI-3);
        int val1 = ((val4>>2) & 0x01);
        if (val1 == 1)
        {
            // The tag is given type 0 and the package id from bytes 0-2.
            EventTag tag = new EventTag();
            tag.setPackageId(packageId);
            tag.setType(0);
            segment.setEventTag(tag);
        }

        // One-element arrays act as out-parameters: tempArray goes in holding the sample's bit and
        // is read back as its R-peak flag, and ecgArray holds the value to store.
        short[] ecgArray = new short[1];
        int[] tempArray = new int[1];
        QRSINFO qrsinfo = new QRSINFO();
        // Seeded with extremes so the first sample's heart rate sets both.
        int minHeartRate = Integer.MAX_VALUE;
        int maxHeartRate = Integer.MIN_VALUE;
        int totalHeartRate = 0;
        for(int i=0; i < 125; i++){
            byte b = data[stStartI + (i>>3)];
            // Takes bit (i&7) of byte 12+(i>>3) as 0 or 1; e.g. sample 10 reads bit 2 of byte 13.
            tempArray[0] = (b&(1<<(i&7)))>>(i&7);
            // Sample i is read from byte 28+2i, e.g. sample 0 at 28 and sample 124 at 276.
            StarData.analysisECGData(ByteUtil.getShort(data, 28+i*2), ecgArray, tempArray, qrsinfo, 2);
            segment.getRPeakFlags().add(tempArray[0] == 1);
            segment.getValues().add(ecgArray[0]);

            // 计算心率
            totalHeartRate += qrsinfo.m_nHr;
            if(qrsinfo.m_nHr < minHeartRate){
                minHeartRate = qrsinfo.m_nHr;
            }
            if(qrsinfo.m_nHr > maxHeartRate){
                maxHeartRate = qrsinfo.m_nHr;
            }

            for(int j=0; j<qrsinfo.m_nQrsNum; j++){
                // Turns a reported delay back into this package's sample index; e.g. delay 30 at
                // sample 10 gives -20.
                int pos = i - qrsinfo.m_nQrsDelay[j];
                segment.getQrsIndices().add(pos);
            }
        }

        // 填充RPeak
        for(int i=0; i<segment.getRPeakFlags().size(); i++){
            Boolean peakFlag = segment.getRPeakFlags().get(i);
            // After a peak at i, samples up to i+3 are overwritten until the list ends or the next
            // flagged sample: i+1 becomes the peak value plus 100, and i+2 and i+3 copy the peak
            // value; e.g. peak 500 at 40 gives 600, 500, 500.
            if(peakFlag){
                short val = segment.getValues().get(i);
                int k = i + 1;
                while(k < i+4 && k < segment.getValues().size() && !segment.getRPeakFlags().get(k)){
                    if(k == i+1){
                        segment.getValues().set(k, (short) (val+100));
                    }
                    else{
                        segment.getValues().set(k, val);
                    }
                    ++k;
                }
            }
        }

        // Integer division truncates, e.g. a total of 9060 gives 72.
        segment.setAverageHeartRate(totalHeartRate / 125);
        segment.setMinHeartRate(minHeartRate);
        segment.setMaxHeartRate(maxHeartRate);

        return segment;
    }

}
