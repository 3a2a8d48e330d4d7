/*
 * Holds one raw packet and its sequence number, and orders packets by that number so a priority
 * queue releases the lowest first.
 */
package app.device;

public class EcgPacket implements Comparable<EcgPacket> {
    public byte[] data;
    public int sequenceNumber;

    public EcgPacket(byte[] data) {
        this.data = data;
        this.sequenceNumber = parseSequenceNumber(data);
    }

    public static int parseSequenceNumber(byte[] data) {
        // Little-endian 24-bit read of bytes 0–2: bytes 0x01, 0x02, 0x00 give 0x000201 = 513.
        // Needs at least three bytes.
        return ((data[2] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[0] & 0xFF);
    }

    @Override
    public int compareTo(EcgPacket o) {
        // Never returns 0: equal numbers give -1 in both directions, so duplicates have no fixed
        // relative order.
        return sequenceNumber > o.sequenceNumber ? 1 : -1;
    }

    public byte[] getData() {
        return data;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }
}
