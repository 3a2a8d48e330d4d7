/*
 * Static entry points that set up the native ECG code and install a frame dispatcher as the
 * listener of the shared FrameBuffer singleton. Raw device bytes passed to putData are parsed
 * there, and results go to the DataReceiver set on that listener. An init variant that installs a
 * listener must run before setDataReceiver or setLowPassFiltering, because both call getListener
 * on the buffer.
 */
package com.fentatec.stardata;

import app.protocol.frame.FrameBuffer;
import app.protocol.frame.dispatch.DeviceFrameDispatcher;
import app.protocol.frame.dispatch.FrameDispatcher311;

import com.example.starcarejni.NativeClass;
import com.example.starcarejni.QRSINFO;
import com.fentatec.stardata.common.DataReceiver;
import com.fentatec.stardata.common.FixedValues;
import com.fentatec.starjni.EcgWaveDenoise;

import java.util.ArrayList;
import java.util.List;

public class StarData {

    /**
     * Both native inits must return 1. The && stops after a failed first call, and no listener is
     * installed on failure.
     */
    public static boolean init(){
        boolean init_ok = NativeClass.StarcareAlgInit(19) == 1
                && NativeClass.StarcareAlgInitHistoryView(19) == 1;
        if(!init_ok)
            return false;

        FrameBuffer fb = FrameBuffer.getInstance();
        fb.setListener(new FrameDispatcher311(false));

        return true;

    }

    /**
     * Chooses the setup by protocol string; any other string returns false. With patch set,
     * "311Patch" sets up the denoiser at FixedValues.SAMPLING_RATE instead of the native algorithm
     * init.
     */
    public static boolean init(String deviceProtocol, boolean patch){
        if("311Patch".equals(deviceProtocol)) {
            if (patch) {
                EcgWaveDenoise.a(1, FixedValues.SAMPLING_RATE, true);

                FrameBuffer fb = FrameBuffer.getInstance();
                fb.setListener(new FrameDispatcher311(true));
                return true;
            }
            if (init())
                return true;
        }else if("ET-Check".equals(deviceProtocol)) {
            // This branch always enables high-pass; initETCheck lets the caller choose.
            EcgWaveDenoise.a(2, 500, true);

            FrameBuffer fb = FrameBuffer.getInstance();
            fb.setListener(new DeviceFrameDispatcher(true));
            return true;
        }
        return false;
    }

    public static boolean initETCheck(boolean highPass){
        // Returns false without installing a listener when the denoiser setup fails.
        if (!EcgWaveDenoise.a(2, 500,highPass))
            return false;

        FrameBuffer fb = FrameBuffer.getInstance();
        fb.setListener(new DeviceFrameDispatcher(highPass));

        return true;

    }

    /**
     * Sets up only the history-view algorithm with no dispatcher, for offline use through
     * analysisECGData.
     */
    public static boolean initForHistorical() {
        return NativeClass.StarcareAlgInitHistoryView(19) == 1;
    }

    public static void analysisECGData(short type, short[] ecgData, int[] summary_ptr, QRSINFO qrsinfo_ptr, int pacePickState) {
        NativeClass.StarcareAlgAnalysisHistoryView(type, ecgData, summary_ptr, qrsinfo_ptr, pacePickState);
    }

    /**
     * Forwards the value as a device event to whichever dispatcher is currently installed.
     */
    public static void setLowPassFiltering(int i) {
        FrameBuffer fb = FrameBuffer.getInstance();
        fb.getListener().onDeviceEvent(i);
    }

    public static void release() {
        EcgWaveDenoise.Realse();
    }

    /**
     * Copies the bytes in order into a List of Byte, the type that appendAndParse accepts.
     */
    public static void putData(byte[] data) {
        List<Byte> byteList = new ArrayList<>();
        for(byte e : data){
            byteList.add(e);
        }

        FrameBuffer fb = FrameBuffer.getInstance();
        fb.appendAndParse(byteList);
    }

    public static void setDataReceiver(DataReceiver receiver){

        FrameBuffer fb = FrameBuffer.getInstance();
        fb.getListener().setReceiver(receiver);
    }
}
