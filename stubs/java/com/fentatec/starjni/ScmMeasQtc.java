/*
 * Stand-in for the vendor's native QTc measurement com.fentatec.starjni.ScmMeasQtc (native code, no
 * registry has it): the app initialises it once with the account, device and server it measures
 * for, checks isInit and releases it; the measuring call is made from the app's missing Qtc class,
 * so no measuring member is given here.
 */
package com.fentatec.starjni;

public class ScmMeasQtc {
    private boolean init;

    /** Initialised once a user and a device are given. */
    public boolean init(int mode, String userId, String deviceId, String token, String host, String extra, String version) {
        init = userId != null && !userId.isEmpty() && deviceId != null && !deviceId.isEmpty();
        return init;
    }

    public boolean isInit() {
        return init;
    }

    public void release() {
        init = false;
    }
}
