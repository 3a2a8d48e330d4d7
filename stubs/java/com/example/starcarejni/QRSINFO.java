/*
 * Stand-in for the vendor's native result struct com.example.starcarejni.QRSINFO (native code, no
 * registry has it): the heart rate and the beats found by the last NativeClass analysis call, as
 * delays in samples back from the sample just analysed.
 */
package com.example.starcarejni;

public class QRSINFO {
    public int m_nHr;
    public int m_nQrsNum;
    public int[] m_nQrsDelay = new int[16];
}
