/*
 * Stand-in for the vendor's native ECG decompressor com.sk.jni.SkCmpAlg (native code, no registry
 * has it). The devices' compression format is not known, so this stand-in reads the payload as
 * stored uncompressed: it copies src to dst and returns the length (a stand-in device must send
 * its frames uncompressed).
 */
package com.sk.jni;

public class SkCmpAlg {
    /** Copies up to srcLen bytes of src into dst (at most dstLen); returns the bytes written. */
    public static short SkUncmpAlgPrc(byte[] src, short srcLen, byte[] dst, short dstLen) {
        int n = Math.min(Math.min(srcLen, src.length), Math.min(dstLen, dst.length));
        if (n < 0) return 0;
        System.arraycopy(src, 0, dst, 0, n);
        return (short) n;
    }
}
