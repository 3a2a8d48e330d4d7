/*
 * Collects incoming bytes in one shared list and cuts complete frames out of it. Each frame is 7F,
 * a two-byte little-endian length, a command byte, the payload, a checksum and F9, and each valid
 * frame goes to the listener. Bytes are appended and scanned under the object lock. readIndex
 * keeps its place across calls, so a partial frame is picked up again when more bytes arrive.
 */
package app.protocol.frame;

import app.protocol.frame.dispatch.FrameListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 帧缓冲区
 * 负责缓存接收到的数据，解析和验证帧
 */
public class FrameBuffer {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object.
     */
    public static volatile FrameBuffer instance;

    /**
     * 原始数据缓冲区
     */
    public List<Byte> buffer;

    /**
     * Scan position in buffer. It is reset to 0 once a frame and everything before it has been
     * removed.
     */
    public int readIndex;

    public FrameListener listener;

    public FrameBuffer() {
        buffer = Collections.synchronizedList(new ArrayList<>());
        readIndex = 0;
        buffer.clear();
    }

    public static FrameBuffer getInstance() {
        if (null == instance) {
            synchronized (FrameBuffer.class) {
                if (null == instance) {
                    instance = new FrameBuffer();
                }
            }
        }
        return FrameBuffer.instance;
    }

    public FrameListener getListener() {
        return listener;
    }

    /**
     * 添加数据到缓冲区 并处理数据
     *
     * @param bytes 要添加的数据
     */
    public synchronized void appendAndParse(List<Byte> bytes) {
        buffer.addAll(bytes);
        parseFrames();
    }

    /**
     * 解析完整的通讯帧
     */
    public final void parseFrames() {
        while (readIndex < buffer.size()) {
            // 至少要有帧头(1)+长度(2) 三个字节才可能是一帧
            if (buffer.get(readIndex) != 0x7f) {
                readIndex++;
                continue;
            }
            if (buffer.size() - readIndex < 3) {
                break;
            }
            // Example: an empty request 7F 00 00 47 47 F9 has length 0, so it needs 6 bytes, with
            // the checksum at offset 4 and the tail at offset 5.
            int packetLength = (buffer.get(readIndex + 1) & 0xFF) | ((buffer.get(readIndex + 2) & 0xFF) << 8);
            // A length over 4096 is treated as a false header, so the scan moves on one byte
            // instead of waiting for more data.
            if (packetLength > 4096) {
                readIndex++;
                continue;
            }
            if (buffer.size() < readIndex + packetLength + 6) {
                break;
            }
            if (buffer.get(readIndex + 5 + packetLength) != (byte) 0xf9) {
                readIndex++;
                continue;
            }
            int checkSum = 0;
            for (int i = 3; i < 4 + packetLength; i++) {
                // Bytes are added as signed values, but only the low 8 bits are compared, and
                // those equal the low 8 bits of the unsigned sum.
                checkSum += buffer.get(readIndex + i);
            }
            if (buffer.get(readIndex + 4 + packetLength) != (byte) (checkSum & 0xFF)) {
                readIndex++;
                continue;
            }
            byte[] frame = new byte[packetLength + 6];
            for (int i = 0; i < frame.length; i++) {
                frame[i] = buffer.get(readIndex + i);
            }
            // The listener must be set before the first complete frame arrives, because it is
            // called without a null check.
            listener.onFrame(frame);
            // 清理已处理数据
            if (readIndex + frame.length > 0) {
                // Removes the frame together with any unmatched bytes that came before it.
                buffer.subList(0, readIndex + frame.length).clear();
            }
            readIndex = 0;
        }
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }
}
