/*
 * Turns a Wi-Fi name and password into a base-device network command and sends it over the device
 * connection. The command is built by CommandUtil and includes the current user ID from the
 * repository.
 */
package com.fentatec.ekg.ui.device.host;

import app.api.UserRepository;
import app.device.DeviceManager;

import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;
import com.fentatec.stardata.utils.CommandUtil;

public class WifiViewModel extends BaseViewModel {

    public WifiViewModel(AppContext appContext, UserRepository repository) {
        super(appContext, repository);
    }

    // 配网操作
    public void setHostNetWork(String wifiName, String wifiPassword) {
        // The name and password are passed twice, together with fixed address strings, the user ID
        // and two flag bytes, exactly as the command builder expects them.
        byte[] data = CommandUtil.configureBaseDeviceNetwork(wifiName, wifiPassword,
                wifiName, wifiPassword,
                "127.0.0.1", mRepository.getUserId(), "203.0.113.10",
                (byte) 0x00, (byte) 0x01);
        DeviceManager.getInstance().sendCommand(data);
    }
}
