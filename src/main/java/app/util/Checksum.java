package app.util;

/**
 * CRC-32 (IEEE 802.3, the zlib one) kept as a running value: update(b, update(a, 0)) is the CRC of
 * a followed by b, and update of nothing from 0 is 0.
 */
public class Checksum {
    private static final int[] TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            TABLE[n] = c;
        }
    }

    public static int update(byte[] bytes, int crc) {
        int c = ~crc;
        for (byte b : bytes) {
            c = TABLE[(c ^ b) & 0xFF] ^ (c >>> 8);
        }
        return ~c;
    }
}
