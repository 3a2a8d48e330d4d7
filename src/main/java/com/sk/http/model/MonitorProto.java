/*
 * Builds the monitor upload by hand in protocol-buffer wire format, without generated code.
 * Callers fill a MonitorData.Builder, add items from MonitorItem.Builder, call build and then
 * toByteArray. Each message writes its fields in ascending number through a private Writer. Each
 * item is serialized on its own and embedded in the message as a length-delimited field 9. Writer
 * skips zero numbers and empty strings as proto3 does, but always writes embedded bytes.
 */
package com.sk.http.model;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The real-time monitor upload in protocol-buffer wire format, as proto3 would encode:
 * <pre>
 * message MonitorData { string org = 1; int32 type = 2; int32 sequence = 3; int32 id = 4;
 *     string phone = 5; string remark = 6; string deviceNo = 7; string uniqueKey = 8;
 *     repeated MonitorItem items = 9; }
 * message MonitorItem { int32 hr = 1; repeated sint32 ecg = 2; double latitude = 3;
 *     double longitude = 4; double altitude = 5; int32 steps = 6; int32 distance = 7;
 *     int32 calorie = 8; int32 slope = 9; int32 event = 10; }
 * </pre>
 */
public final class MonitorProto {

    /**
     * Only a holder for the nested types; never instantiated.
     */
    private MonitorProto() {
    }

    public static final class MonitorData {
        private final Builder builder;

        private MonitorData(Builder builder) {
            // Keeps the builder itself, not a copy, so setters called on it after build still
            // change what toByteArray writes.
            this.builder = builder;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            // Strings go out as UTF-8 under wire type 2, integers as varints under wire type 0.
            Writer w = new Writer();
            w.string(1, builder.org);
            w.int32(2, builder.type);
            w.int32(3, builder.sequence);
            w.int32(4, builder.id);
            w.string(5, builder.phone);
            w.string(6, builder.remark);
            w.string(7, builder.deviceNo);
            w.string(8, builder.uniqueKey);
            // Each item becomes its own field-9 entry, in the order added. An item whose fields
            // are all zero still gives a key and a zero length, so the item count is kept.
            for (MonitorItem item : builder.items) {
                w.bytes(9, item.toByteArray());
            }
            return w.out.toByteArray();
        }

        public static final class Builder {
            private String org = "";
            private int type;
            private int sequence;
            private int id;
            private String phone = "";
            private String remark = "";
            private String deviceNo = "";
            private String uniqueKey = "";
            /**
             * Holds items already built, so each one is a snapshot taken when addItems was called.
             */
            private final List<MonitorItem> items = new ArrayList<>();

            public String getOrg() {
                return org;
            }

            public void setOrg(String org) {
                this.org = org;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getDeviceNo() {
                return deviceNo;
            }

            public void setDeviceNo(String deviceNo) {
                this.deviceNo = deviceNo;
            }

            public String getUniqueKey() {
                return uniqueKey;
            }

            public void setUniqueKey(String uniqueKey) {
                this.uniqueKey = uniqueKey;
            }

            public Builder addItems(MonitorItem.Builder item) {
                // Builds the item now; later changes to that item builder do not reach this
                // message.
                items.add(item.build());
                return this;
            }

            public MonitorData build() {
                return new MonitorData(this);
            }
        }
    }

    public static final class MonitorItem {
        private final MonitorItem.Builder builder;

        private MonitorItem(MonitorItem.Builder builder) {
            this.builder = builder;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            Writer w = new Writer();
            w.int32(1, builder.hr);
            // An empty ECG list writes nothing for field 2, which a reader sees as an empty
            // repeated field.
            if (!builder.ecg.isEmpty()) {
                Writer packed = new Writer();
                for (int value : builder.ecg) {
                    // Zigzag encoding for sint32: -1 maps to 1, 1 to 2 and -2 to 3. Masking to 32
                    // bits stops the long from being sign-extended, so Integer.MIN_VALUE maps to
                    // 0xFFFFFFFF and takes five bytes, not ten.
                    packed.varint(((value << 1) ^ (value >> 31)) & 0xFFFFFFFFL);
                }
                // All samples go into one packed, length-delimited field rather than one key per
                // sample.
                w.bytes(2, packed.out.toByteArray());
            }
            // Coordinates and altitude are written as fixed 64-bit doubles; float64 skips zeros.
            w.float64(3, builder.latitude);
            w.float64(4, builder.longitude);
            w.float64(5, builder.altitude);
            w.int32(6, builder.steps);
            w.int32(7, builder.distance);
            w.int32(8, builder.calorie);
            w.int32(9, builder.slope);
            w.int32(10, builder.event);
            return w.out.toByteArray();
        }

        public static final class Builder {
            private int hr;
            private final List<Integer> ecg = new ArrayList<>();
            private double latitude;
            private double longitude;
            private double altitude;
            private int steps;
            private int distance;
            private int calorie;
            private int slope;
            private int event;

            public int getHr() {
                return hr;
            }

            public void setHr(int hr) {
                this.hr = hr;
            }

            public Builder addAllEcg(Iterable<Integer> values) {
                for (Integer value : values) {
                    ecg.add(value);
                }
                return this;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getAltitude() {
                return altitude;
            }

            public void setAltitude(double altitude) {
                this.altitude = altitude;
            }

            public int getSteps() {
                return steps;
            }

            public void setSteps(int steps) {
                this.steps = steps;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public int getCalorie() {
                return calorie;
            }

            public void setCalorie(int calorie) {
                this.calorie = calorie;
            }

            public int getSlope() {
                return slope;
            }

            public void setSlope(int slope) {
                this.slope = slope;
            }

            public int getEvent() {
                return event;
            }

            public void setEvent(int event) {
                this.event = event;
            }

            public MonitorItem build() {
                // Copies every field, including the ECG list, so the built item stays fixed if
                // this builder is changed or reused afterwards.
                Builder copy = new Builder();
                copy.hr = hr;
                copy.ecg.addAll(ecg);
                copy.latitude = latitude;
                copy.longitude = longitude;
                copy.altitude = altitude;
                copy.steps = steps;
                copy.distance = distance;
                copy.calorie = calorie;
                copy.slope = slope;
                copy.event = event;
                return new MonitorItem(copy);
            }
        }
    }

    /**
     * Writes fields; zero and empty values are left out, as proto3 does.
     */
    private static final class Writer {
        /**
         * Collects the encoded bytes; the enclosing toByteArray reads it once all fields are
         * written.
         */
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        void varint(long value) {
            // Writes seven bits per byte, low group first, and sets the high bit while more bytes
            // follow: 300 gives 0xAC then 0x02. The unsigned shift also ends the loop for negative
            // values.
            while ((value & ~0x7FL) != 0) {
                out.write((int) ((value & 0x7F) | 0x80));
                value >>>= 7;
            }
            out.write((int) value);
        }

        void int32(int field, int value) {
            if (value != 0) {
                // The key is the field number shifted left three bits, with wire type 0 in the low
                // bits. A negative int is sign-extended to a long and so takes ten bytes, as
                // proto3 encodes int32.
                varint(field << 3);
                varint(value);
            }
        }

        void float64(int field, double value) {
            if (value != 0) {
                // Wire type 1 is a fixed 64-bit value; its bits follow in little-endian order, low
                // byte first.
                varint((field << 3) | 1);
                long bits = Double.doubleToLongBits(value);
                for (int i = 0; i < 8; i++) {
                    out.write((int) (bits >>> (8 * i)) & 0xFF);
                }
            }
        }

        void bytes(int field, byte[] value) {
            // Wire type 2 writes the key, then the byte length as a varint, then the bytes; field
            // 9, for example, gives key 74.
            varint((field << 3) | 2);
            varint(value.length);
            out.write(value, 0, value.length);
        }

        void string(int field, String value) {
            // Null and empty strings are both left out, so a reader gets the proto3 default of an
            // empty string.
            if (value != null && !value.isEmpty()) {
                bytes(field, value.getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
