/*
 * Stand-in for the vendor's native arrhythmia analysis com.fentatec.qrsjni.ScmArrAna (native code,
 * no registry has it): the app only creates and releases it; no analysis member is called.
 */
package com.fentatec.qrsjni;

public class ScmArrAna {
    public void release() {
    }
}
