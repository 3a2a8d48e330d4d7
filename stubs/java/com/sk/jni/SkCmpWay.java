/*
 * Stand-in for the vendor's native compression setup com.sk.jni.SkCmpWay (native code, no registry
 * has it): the stand-in SkCmpAlg keeps no state, so there is nothing to set up.
 */
package com.sk.jni;

public class SkCmpWay {
    public void SkCompAlgInit() {
    }
}
