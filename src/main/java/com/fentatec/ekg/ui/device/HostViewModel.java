/*
 * Turns a chosen Wi-Fi network and password into a device command and sends it through the shared
 * DeviceManager.
 */
package com.fentatec.ekg.ui.device;

import app.api.UserRepository;
import app.device.DeviceManager;

import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;
import com.fentatec.stardata.utils.CommandUtil;

public class HostViewModel extends BaseViewModel {
	public HostViewModel(AppContext appContext, UserRepository repository) {
		super(appContext, repository);
	}
	
	public void setHostNetWork(String ssid, String password){
		// The name and password are each passed twice, alongside two fixed address strings, the
		// signed-in user's id and two flag bytes.
		byte[] command = CommandUtil.configureBaseDeviceNetwork(
				ssid, password, ssid, password, "127.0.0.1",
				mRepository.getUserId(), "203.0.113.10", (byte)0, (byte)1);
		DeviceManager.getInstance().sendCommand(command);
	}
}
