/*
 * Describes one ECG file entry from the device: parse reads a fixed 31-byte header, then
 * workoutCount Workout entries, each continuing from the same buffer position. Second counts are
 * turned into milliseconds with a fixed offset added. writeToParcel and the Parcel constructor
 * move the same fields in the same order, including the separately attached SRecord. Equality and
 * hashing depend on id alone, and isComplete compares length with that attached record.
 */
package com.sk.rxble.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sk.common.Workout;
import com.sk.http.model.SRecord;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EcgFile implements Parsable, Parcelable, Serializable {

    public EcgFile() {
    }

    @Override
    public int bytes(int version) {
       // Reports 0 for every version even though parse consumes at least 31 bytes plus the workout
       // entries.
       return 0;
    }

    public int getCount() {
        return count;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEvent() {
        return event;
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public int getNo() {
        return no;
    }

    public SRecord getRecord() {
        return record;
    }

    public int getStartId() {
        return startId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getWorkoutCount() {
        return workoutCount;
    }

    public List<Workout> getWorkouts() {
        return workouts;
    }

    public boolean isComplete() {
        // True when length equals either the record's duration or its length; record is null until
        // setRecord or the Parcel constructor supplies one, and calling this then throws a
        // NullPointerException.
        return length == record.getDuration() || length == record.getLength();
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isExported() {
        return exported;
    }

    @Override
    public boolean parse(int version, ByteBuffer byteBuffer) {
        // Fields are read in the buffer's own byte order, which the caller sets. Reads are signed,
        // so a count above 32767 or a no byte above 127 comes back negative.
        count = byteBuffer.getShort(); //  (2b)
        no = byteBuffer.get(); //  (1b)
        id = byteBuffer.getInt(); //  (4b)
        startId = byteBuffer.getInt(); // (4b)
        // Raw values are seconds added to a fixed millisecond offset, so a raw value of 60 gives
        // 60000 plus the offset. The cast to long comes before the multiply, so the product cannot
        // overflow int.
        startTime = (long) byteBuffer.getInt() * 1000L + 1577779200000L; // (4b)

        endTime = (long) byteBuffer.getInt() * 1000L + 1577779200000L; // (4b)
        length = byteBuffer.getInt(); // (4b)
        workoutCount = byteBuffer.getShort(); // (2b)
        event = byteBuffer.get(); // (1b)
        // Only a byte of exactly 1 counts as true; 0, 2 or any other value reads as false.
        exported = byteBuffer.get() == (byte)(1); // (1b)
        deleted = byteBuffer.get() == (byte)(1); // (1b)
        // The three reserved bytes are consumed so that the workouts start 31 bytes after the
        // header began.
        byteBuffer.get(); // reserved (1b)
        byteBuffer.getShort(); // reserved (2b)
        // A new list replaces any earlier one on each parse. A zero or negative workoutCount,
        // possible since it is a signed short, leaves the list empty and reads no further bytes.
        workouts = new ArrayList<>();
        if (workoutCount > 0){
            for(int i = 0 ; i < workoutCount ; i++) {
                Workout workout = new Workout();
                workout.parse(version,byteBuffer);
                workouts.add(workout);
            }
        }
        return true;
    }

    /**
     * total ECGFiles
     */
    private int count; // 1
    /**
     * order number of amount of eecg records
     */
    private int no; // 2
    /**
     * id of startId
     */
    private int id; // 4
    /**
     * start id value history data
     */
    private int startId; // 4
    /**
     * start time of measure session
     */
    private long startTime; // 4;

    private long endTime; // 4;

    private int length; // 4;
    /**
     * workout
     */
    private int workoutCount; // 2;
    /**
     * event
     */
    private int event; // 1;
    /**
     * Status exported
     */
    private boolean exported; // 1;
    /**
     * Status deleted;
     */
    private boolean deleted; // 1;
    /**
     * Health Service ECG record data
     */
    private SRecord record;

    @Override
    public byte[] toBytes(int version) {
        // No encoding is produced; null is returned for every version.
        return null;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setExported(boolean exported) {
        this.exported = exported;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setRecord(SRecord record) {
        this.record = record;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWorkoutCount(int workoutCount) {
        this.workoutCount = workoutCount;
    }

    private List<Workout> workouts;

    public void setWorkouts(List<Workout> workouts) {
        this.workouts = workouts;
    }

    @Override
    public String toString() {
        // Leaves out deleted and workouts.
        return "EcgFile{" +
                "count=" + count +
                ", no=" + no +
                ", id=" + id +
                ", startId=" + startId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", length=" + length +
                ", workoutCount=" + workoutCount +
                ", event=" + event +
                ", exported=" + exported +
                ", record=" + record +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly.
        dest.writeInt(this.count);
        dest.writeInt(this.no);
        dest.writeInt(this.id);
        dest.writeInt(this.startId);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.length);
        dest.writeInt(this.workoutCount);
        dest.writeInt(this.event);
        dest.writeByte((byte) (this.exported ? 1 : 0));
        dest.writeByte((byte) (this.deleted ? 1 : 0));
        // writeTypedList and writeTypedObject record a null marker when workouts or record is
        // null, and createTypedArrayList and readTypedObject turn it back into null.
        dest.writeTypedList(this.workouts);
        dest.writeTypedObject(this.record, flags);
    }

    public EcgFile(Parcel in) {
        this.count = in.readInt();
        this.no = in.readInt();
        this.id = in.readInt();
        this.startId = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.length = in.readInt();
        this.workoutCount = in.readInt();
        this.event = in.readInt();
        this.exported = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.workouts = in.createTypedArrayList(Workout.CREATOR);
        this.record = in.readTypedObject(SRecord.CREATOR);
    }

    public static final Creator<EcgFile> CREATOR = new Creator<EcgFile>() {
        @Override
        public EcgFile createFromParcel(Parcel source) {
            return new EcgFile(source);
        }

        @Override
        public EcgFile[] newArray(int size) {
            return new EcgFile[size];
        }
    };


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        EcgFile o = (EcgFile) obj;
        // Two entries with equal id are equal whatever their times or flags, so a hash set keeps
        // only one of them.
        return id == o.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id );
    }
}
