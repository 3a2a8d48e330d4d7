/*
 * Contract between the frame buffer, which hands over whole frames, and their decoder.
 */
package app.protocol.frame.dispatch;

import com.fentatec.stardata.common.DataReceiver;

public interface FrameListener {

    void setReceiver(DataReceiver receiver);

    void onFrame(byte[] frameData);

    void onDeviceEvent(int event);

}
