/*
 * Binds and connects patches for the search screen. The server bind uses the type "311Patch". A
 * connection takes either a scanned BleDevice or a text id, which is first turned into a
 * colon-separated address.
 */
package com.fentatec.ekg.ui.device;

import androidx.lifecycle.LiveData;

import app.api.UserRepository;
import app.device.DeviceManager;
import app.model.state.UIResult;

import com.fentatec.ekg.data.model.Device;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;
import com.fentatec.starble.data.BleDevice;

import java.util.List;

public class DeviceSearchViewModel extends BaseViewModel {
    public DeviceSearchViewModel(AppContext appContext, UserRepository userRepository) {
        super(appContext, userRepository);
    }

    public LiveData<UIResult> bindPatchDevice(String deviceId) {
        return toUIResult(mRepository.bindDevice(deviceId, "311Patch"));
    }

    public static final CharSequence MAC_DELIMITER = ":";

    public void doConnect(Object object) {
        if (object instanceof BleDevice) {
            DeviceManager.getInstance().connect(object);
            return;
        }
        // insert a delimiter after every two characters to form a MAC address
        StringBuilder macBuilder = new StringBuilder(object.toString());
        // Example: "AABBCCDDEEFF" has length 12, so len is 6 and colons go in at 2, 5, 8, 11 and
        // 14, giving "AA:BB:CC:DD:EE:FF". Each insert shifts the later pairs by one, hence i * 3 -
        // 1.
        int len = macBuilder.length() / 2;
        for (int i = 1; i < len; i++) {
            macBuilder.insert(i * 3 - 1, MAC_DELIMITER);
        }
        DeviceManager.getInstance().connect(macBuilder.toString());
    }

    public List<Device> getDevices() {
        // Returns whatever value the repository's device LiveData holds now, possibly null, so
        // callers check it.
        return mRepository.getDevices().getValue();
    }

}
