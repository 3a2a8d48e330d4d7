/*
 * Holds a dock's network, server and connection settings and writes them out as a fixed 232-byte
 * record for type 1; every other type yields an empty array. toBytes starts with the 128-byte
 * PDockNet record, then writes the hotspot address, a 32-byte user id, padding, the server address
 * and port, two flag bytes, two zeroed 11-byte runs, and the second address and port. parse reads
 * nothing and returns false. Native byte order affects only the two 16-bit ports.
 */
package com.sk.rxble.model;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@SuppressWarnings("unused")
public class PDockConfig implements Parsable, Serializable {
    private PDockNet net;
    /**
     * Written byte for byte with no length field; together with serverIp and cpsIp it may take at
     * most 32 bytes of the record.
     */
    private byte[] hotspotIp;
    private String userId;
    /**
     * Not written by toBytes; it only appears in toString.
     */
    private String sn;
    private byte[] serverIp;
    private int serverPort;
    private boolean hotspot;
    private boolean reconnect;
    private byte[] cpsIp;
    private int cpsPort;

    public PDockNet getNet() {
        return net;
    }

    public void setNet(PDockNet net) {
        this.net = net;
    }

    public byte[] getHotspotIp() {
        return hotspotIp;
    }

    public void setHotspotIp(byte[] hotspotIp) {
        this.hotspotIp = hotspotIp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public byte[] getServerIp() {
        return serverIp;
    }

    public void setServerIp(byte[] serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public boolean isHotspot() {
        return hotspot;
    }

    public void setHotspot(boolean hotspot) {
        this.hotspot = hotspot;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public byte[] getCpsIp() {
        return cpsIp;
    }

    public void setCpsIp(byte[] cpsIp) {
        this.cpsIp = cpsIp;
    }

    public int getCpsPort() {
        return cpsPort;
    }

    public void setCpsPort(int cpsPort) {
        this.cpsPort = cpsPort;
    }

    @Override
    public int bytes(int type) {
        // The fixed fields take 200 bytes (128 net, 32 user id, 12 padding, 2 + 2 ports, 2 flags,
        // 22 zeroed), leaving 32 for the three IP arrays. A shorter total leaves the tail zero,
        // and a longer one throws BufferOverflowException.
        if (type == 1) return 232;
        else return 0;
    }

    @Override
    public boolean parse(int type, ByteBuffer buffer) {
        // Consumes no bytes from the buffer for any type.
        return false;
    }

    @Override
    public byte[] toBytes(int type) {
        ByteBuffer buf = ByteBuffer.allocate(bytes(type)).order(ByteOrder.nativeOrder());
        if (type == 1) {
            // net must be set, or a NullPointerException is thrown; its type-1 form is exactly 128
            // bytes.
            buf.put(net.toBytes(type));
            buf.put(hotspotIp);
            ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
            // The user id is encoded in the platform default charset into a zeroed 32-byte slot.
            // Shorter text is zero-padded, and more than 32 bytes throws BufferOverflowException.
            buffer.put(userId.getBytes());
            buf.put(buffer.array());
            byte[] padding = new byte[12];
            buf.put(padding);
            buf.put(serverIp);
            // Only the low 16 bits are kept; for example, 70000 is written as 4464.
            buf.putShort((short) serverPort);
            // Each flag takes one byte, 1 for true and 0 for false.
            buf.put((byte) (hotspot ? 1 : 0));
            buf.put((byte) (reconnect ? 1 : 0));
            byte[] uDrive = new byte[11];
            buf.put(uDrive);
            byte[] ftpPadding = new byte[11];
            buf.put(ftpPadding);
            buf.put(cpsIp);
            buf.putShort((short) cpsPort);
        }
        return buf.array();
    }

    @Override
    public String toString() {
        return "PDockConfig{" +
                "net=" + net +
                ", hotspotIp=" + Arrays.toString(hotspotIp) +
                ", userId='" + userId + '\'' +
                ", sn='" + sn + '\'' +
                ", serverIp=" + Arrays.toString(serverIp) +
                ", serverPort=" + serverPort +
                ", hotspot=" + hotspot +
                ", reconnect=" + reconnect +
                ", cpsIp=" + Arrays.toString(cpsIp) +
                ", cpsPort=" + cpsPort +
                '}';
    }
}
